/*
 * Models the whole exchange-page reply: a code and one data object whose nested beans are the item
 * types the exchange adapters bind, namely AwardListBean, SignListBean, NoviceTaskBean,
 * FragmentTaskBean, PostExchangeBean, SkinLiBean and DetailsListBean. Each award carries its own
 * DescInfoBean and level details, and the page has a DescInfoBean of its own as well. Every nested
 * bean is Serializable and exposes getters only, except SkinLiBean, which also has setters. Unset
 * fields read as Java defaults: null for objects and lists, 0 or false for primitives.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of /fragment/fragment_info: the exchange page. */
public class ExchangeEntry implements Serializable {
    /**
     * A primitive int, so a reply without a code reads 0 and cannot be told apart from a real 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Any getter here returns null when its part is missing; the adapters given a null list show
     * no rows.
     */
    public static class DataBean implements Serializable {
        private List<AwardListBean> award_list;
        /**
         * Shares AwardListBean with award_list, so either list fits ExchangeRewardItemAdapter.
         */
        private List<AwardListBean> wn_award_list;
        /**
         * Its sign_list and signed_day are the list and count that ExchangeSignAdapter takes.
         */
        private SignInTaskBean sign_in_task;
        private List<NoviceTaskBean> novice_task;
        private WnFragmentBean wn_fragment;
        private GuessFragmentBean guess_fragment;
        /**
         * A single object, while ExchangeTaskAdapter takes a list of this type, so it must be put
         * in a list before it is shown there.
         */
        private FragmentTaskBean fragment_task;
        private List<PostExchangeBean> post_exchange;
        private SignInDataBean sign_in_data;
        /**
         * The same type each award carries in its own desc_info.
         */
        private DescInfoBean desc_info;
        private CommonInfoBean common_info;

        public List<AwardListBean> getAward_list() {
            return award_list;
        }

        public List<AwardListBean> getWn_award_list() {
            return wn_award_list;
        }

        public SignInTaskBean getSign_in_task() {
            return sign_in_task;
        }

        public List<NoviceTaskBean> getNovice_task() {
            return novice_task;
        }

        public WnFragmentBean getWn_fragment() {
            return wn_fragment;
        }

        public GuessFragmentBean getGuess_fragment() {
            return guess_fragment;
        }

        public FragmentTaskBean getFragment_task() {
            return fragment_task;
        }

        public List<PostExchangeBean> getPost_exchange() {
            return post_exchange;
        }

        public SignInDataBean getSign_in_data() {
            return sign_in_data;
        }

        public DescInfoBean getDesc_info() {
            return desc_info;
        }

        public CommonInfoBean getCommon_info() {
            return common_info;
        }

        /** One award that fragments are exchanged for. */
        public static class AwardListBean implements Serializable {
            private String id;
            private String title;
            private String icon;
            /**
             * A String here, unlike the boolean in SkinLiBean, so it is compared as text rather
             * than tested as a flag.
             */
            private String is_favor;
            /**
             * ExchangeRewardItemAdapter shows this text as-is in the row's description line.
             */
            private String fragment;
            private DescInfoBean desc_info;
            /**
             * Its details_list is the list that LevelDescAdapter renders.
             */
            private LevelInfoDetailBean level_info_detail;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getIs_favor() {
                return is_favor;
            }

            public String getFragment() {
                return fragment;
            }

            public DescInfoBean getDesc_info() {
                return desc_info;
            }

            public LevelInfoDetailBean getLevel_info_detail() {
                return level_info_detail;
            }
        }

        /** The texts and state of an award's detail area (and of the page's own desc_info). */
        public static class DescInfoBean implements Serializable {
            private int is_exchange;
            private long expire_time;
            private String desc_top;
            private String desc_middle;
            private String desc_btn;
            private String desc_bottom;
            private String limit_toast;
            private String toast;
            private String ratio;
            private String icon;

            public int getIs_exchange() {
                return is_exchange;
            }

            public long getExpire_time() {
                return expire_time;
            }

            public String getDesc_top() {
                return desc_top;
            }

            public String getDesc_middle() {
                return desc_middle;
            }

            public String getDesc_btn() {
                return desc_btn;
            }

            public String getDesc_bottom() {
                return desc_bottom;
            }

            public String getLimit_toast() {
                return limit_toast;
            }

            public String getToast() {
                return toast;
            }

            public String getRatio() {
                return ratio;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * Pairs an exchange text with the detail lines that LevelDescAdapter parses as HTML.
         */
        public static class LevelInfoDetailBean implements Serializable {
            private String desc_exchange;
            private List<DetailsListBean> details_list;

            public String getDesc_exchange() {
                return desc_exchange;
            }

            public List<DetailsListBean> getDetails_list() {
                return details_list;
            }
        }

        /** One line of an award's level details. */
        public static class DetailsListBean implements Serializable {
            /**
             * Parsed as HTML by LevelDescAdapter, so markup here shows as styling.
             */
            private String desc;

            public String getDesc() {
                return desc;
            }
        }

        /** The more-skins area. */
        public static class CommonInfoBean implements Serializable {
            /**
             * Passed to ExchangeMoreSkinAdapter, a value of 2 enlarges the skin icons to 96 dp;
             * any other value gives 64 dp.
             */
            private int pack_flag;
            private int status;
            /**
             * The list ExchangeMoreSkinAdapter binds as icon and name rows.
             */
            private List<SkinLiBean> skin_li;
            private String desc_top;
            private String desc_middle;
            private String desc_bottom;
            private String title;
            private String ratio;
            private String icon;
            private String toast;

            public int getPack_flag() {
                return pack_flag;
            }

            public int getStatus() {
                return status;
            }

            public List<SkinLiBean> getSkin_li() {
                return skin_li;
            }

            public String getDesc_top() {
                return desc_top;
            }

            public String getDesc_middle() {
                return desc_middle;
            }

            public String getDesc_bottom() {
                return desc_bottom;
            }

            public String getTitle() {
                return title;
            }

            public String getRatio() {
                return ratio;
            }

            public String getIcon() {
                return icon;
            }

            public String getToast() {
                return toast;
            }
        }

        /**
         * The only bean here with setters, so its name, icon and favour can change after parsing;
         * a true is_favor puts a heart before the name in ExchangeMoreSkinAdapter.
         */
        public static class SkinLiBean implements Serializable {
            private String name;
            private String icon;
            private boolean is_favor;
            private String toast;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isIs_favor() {
                return is_favor;
            }

            public void setIs_favor(boolean is_favor) {
                this.is_favor = is_favor;
            }

            public String getToast() {
                return toast;
            }
        }

        /** The video task that earns fragments. */
        public static class FragmentTaskBean implements Serializable {
            private boolean is_limit;
            private String ad_type;
            private long count_down;

            public boolean isIs_limit() {
                return is_limit;
            }

            public String getAd_type() {
                return ad_type;
            }

            public long getCount_down() {
                return count_down;
            }
        }

        /** Universal fragments: the balance and the button beside it. */
        public static class WnFragmentBean implements Serializable {
            private String desc;
            private String left_btn;
            /**
             * Kept as a String, so any arithmetic on the balance needs parsing first.
             */
            private String wn_fragment_balance;
            private int can_watch_video;
            private String ad_type;

            public String getDesc() {
                return desc;
            }

            public String getLeft_btn() {
                return left_btn;
            }

            public String getWn_fragment_balance() {
                return wn_fragment_balance;
            }

            public int getCan_watch_video() {
                return can_watch_video;
            }

            public String getAd_type() {
                return ad_type;
            }
        }

        /**
         * award_count is a String, the same type that setAwardInfo in HomeFragmentItemAdapter
         * takes for the count it adds after " +".
         */
        public static class GuessFragmentBean implements Serializable {
            private String award_count;

            public String getAward_count() {
                return award_count;
            }
        }

        public static class SignInTaskBean implements Serializable {
            private List<SignListBean> sign_list;
            /**
             * Counts the leading signed days: ExchangeSignAdapter marks positions 0 to signed_day
             * - 1, so 2 marks the first two entries of sign_list.
             */
            private int signed_day;

            public List<SignListBean> getSign_list() {
                return sign_list;
            }

            public int getSigned_day() {
                return signed_day;
            }

            /** One day of the sign-in row and its award. */
            public static class SignListBean implements Serializable {
                /**
                 * Shown as the row's title text.
                 */
                private String day;
                /**
                 * Shown only while the day is unsigned; a signed row shows the signed text in its
                 * place.
                 */
                private String award;

                public String getDay() {
                    return day;
                }

                public String getAward() {
                    return award;
                }
            }
        }

        public static class SignInDataBean implements Serializable {
            private String desc;
            private boolean is_novice;

            public String getDesc() {
                return desc;
            }

            public boolean isIs_novice() {
                return is_novice;
            }
        }

        /** One novice task. */
        public static class NoviceTaskBean implements Serializable {
            /**
             * ExchangeNewTaskAdapter binds title and desc to the two text views of each row.
             */
            private String title;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }

        /** One other reward, exchanged on a web page. */
        public static class PostExchangeBean implements Serializable {
            /**
             * ExchangeOtherRewardAdapter shows the title and loads the icon with a fallback image.
             */
            private String title;
            private String icon;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
