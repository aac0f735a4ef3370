/*
 * Holds the reply that lists a user's fragments: a status code plus one data object with the
 * fragment list, a description pair, the exchange card, a box state, the last award, a toast text,
 * a position string and a won-skin text. The classes have only getters, so every value comes from
 * the reply's keys of the same snake_case names, and a key the reply leaves out stays null, 0 or
 * false. Every class is Serializable, so the whole reply can go into an Intent or Bundle, nested
 * beans included.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of /fragment/fragment_list: the fragments under the question and what goes with them. */
public class HomeFragmentEntry implements Serializable {
    /**
     * Status code of the reply; nothing in these classes checks it, so callers compare it
     * themselves.
     */
    private int code;
    /**
     * Null when the reply has no data object, so callers check it before reaching any nested bean.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null rather than empty when the key is missing; each element describes one skin's
         * fragments.
         */
        private List<FragmentListBean> fragment_list;
        private DescInfoBean desc_info;
        private BoxExchangeInfoBean box_exchange_info;
        private BoxInfo box_info;
        private AwardInfoBean award_info;
        /**
         * toast and position are kept as plain strings; no parsing or default value is applied
         * here.
         */
        private String toast;
        private String position;
        private WinDescInfoBean win_desc_info;

        public List<FragmentListBean> getFragment_list() {
            return fragment_list;
        }

        public DescInfoBean getDesc_info() {
            return desc_info;
        }

        public BoxExchangeInfoBean getBox_exchange_info() {
            return box_exchange_info;
        }

        public BoxInfo getBox_info() {
            return box_info;
        }

        public AwardInfoBean getAward_info() {
            return award_info;
        }

        public String getToast() {
            return toast;
        }

        public String getPosition() {
            return position;
        }

        public WinDescInfoBean getWin_desc_info() {
            return win_desc_info;
        }

        /** One skin's fragments. */
        public static class FragmentListBean implements Serializable {
            private String name;
            private String icon;
            /**
             * count and is_favor stay strings as sent, so a caller doing arithmetic or a yes/no
             * test has to parse them itself.
             */
            private String count;
            private String is_favor;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getCount() {
                return count;
            }

            public String getIs_favor() {
                return is_favor;
            }
        }

        public static class DescInfoBean implements Serializable {
            private String right_desc;
            private String desc;

            public String getRight_desc() {
                return right_desc;
            }

            public String getDesc() {
                return desc;
            }
        }

        /** The exchange card and the seconds it has left. */
        public static class BoxExchangeInfoBean implements Serializable {
            /**
             * Held as a long; since it counts seconds left rather than a clock time, it only makes
             * sense relative to when the reply was received.
             */
            private long expire_time;
            private String icon;

            public long getExpire_time() {
                return expire_time;
            }

            public String getIcon() {
                return icon;
            }
        }

        public static class BoxInfo implements Serializable {
            /**
             * status is an int whose values are not interpreted here; the flag's getter is
             * isIs_gte_100, the bean pattern of putting "is" before the field name.
             */
            private int status;
            private String name;
            private boolean is_gte_100;

            public boolean isIs_gte_100() {
                return is_gte_100;
            }

            public int getStatus() {
                return status;
            }

            public String getName() {
                return name;
            }
        }

        /** The fragment (1-based index) that the last answer rewarded, and how many. */
        public static class AwardInfoBean implements Serializable {
            /**
             * Because award_index counts from 1, the matching row of fragment_list is award_index
             * - 1: a value of 3 means list index 2. award_count stays a string.
             */
            private int award_index;
            private String award_count;

            public int getAward_index() {
                return award_index;
            }

            public String getAward_count() {
                return award_count;
            }
        }

        /** A skin won with its fragments. */
        public static class WinDescInfoBean implements Serializable {
            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
