/*
 * Maps a rare-box response through Gson's @SerializedName, so each JSON key is fixed by its
 * annotation and the Java field names can change without affecting parsing. The outer code,
 * encrypt and message wrap a RareBoxData that holds the blind_pool item list, an info_status flag
 * and a level_name. The nested classes offer getters only, apart from
 * BlindPoolItem.setSelectStatus. Their other values are therefore set only by reflective field
 * writes, as Gson performs.
 */
package com.synevia.wzking.home.answer.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RareBoxEntity implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private RareBoxData data;
    @SerializedName("encrypt")
    private boolean encrypt;
    @SerializedName("message")
    private String message;

    /**
     * Boxes the int field into an Integer, so the result is never null and reads 0 when the code
     * key was absent.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * The argument must not be null, because unboxing it into the int field throws
     * NullPointerException.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public RareBoxData getData() {
        return data;
    }

    public void setData(RareBoxData data) {
        this.data = data;
    }

    public boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class RareBoxData implements Serializable {
        @SerializedName("blind_pool")
        private List<BlindPoolItem> blindPool;
        @SerializedName("info_status")
        private boolean infoStatus;
        @SerializedName("level_name")
        private String levelName;

        public List<BlindPoolItem> getBlindPool() {
            return blindPool;
        }

        public boolean getInfoStatus() {
            return infoStatus;
        }

        public String getLevelName() {
            return levelName;
        }

        public static class BlindPoolItem implements Serializable {
            @SerializedName("_id")
            private String itemId;
            @SerializedName("icon")
            private String icon;
            @SerializedName("name")
            private String name;
            /**
             * The probability arrives and stays as a String, so it must be parsed before any
             * numeric use.
             */
            @SerializedName("probability")
            private String probability;
            @SerializedName("select_status")
            private int selectStatus;

            private String extraText;

            private String extraLabel;

            public String getExtraText() {
                return extraText;
            }

            public String getExtraLabel() {
                return extraLabel;
            }

            public String getItemId() {
                return itemId;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getProbability() {
                return probability;
            }

            public int getSelectStatus() {
                return selectStatus;
            }

            /**
             * Takes an Integer but stores an int. A null argument throws NullPointerException on
             * unboxing, and any other value replaces what was read from select_status.
             */
            public void setSelectStatus(Integer selectStatus) {
                this.selectStatus = selectStatus;
            }
        }
    }
}
