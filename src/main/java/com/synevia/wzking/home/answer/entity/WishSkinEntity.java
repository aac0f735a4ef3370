/*
 * Maps a wish-skin response through Gson's @SerializedName keys. The top level holds code, data,
 * encrypt and message, and WishSkinData holds all_count, count, current_count, icon and name.
 * Unlike RareBoxEntity, both levels have setters for every field, and getCode and setCode use a
 * plain int, so no boxing or null unboxing can occur.
 */
package com.synevia.wzking.home.answer.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishSkinEntity implements Serializable {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private WishSkinData data;
    @SerializedName("encrypt")
    private boolean encrypt;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public WishSkinData getData() {
        return data;
    }

    public void setData(WishSkinData data) {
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

    public static class WishSkinData implements Serializable {
        /**
         * The three counts are Strings exactly as received, so any comparison or arithmetic must
         * parse them first. The same three counts also appear on QuestionEntity.BlindInfoBean
         * under snake_case field names.
         */
        @SerializedName("all_count")
        private String allCount;
        @SerializedName("count")
        private String count;
        @SerializedName("current_count")
        private String currentCount;
        @SerializedName("icon")
        private String icon;
        @SerializedName("name")
        private String name;

        public String getAllCount() {
            return allCount;
        }

        public void setAllCount(String allCount) {
            this.allCount = allCount;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(String currentCount) {
            this.currentCount = currentCount;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
