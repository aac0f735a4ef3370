/*
 * Holds the earnings-page reply: a status code and a data object with the task_info_jingxuan list,
 * a grid of task types, the balance texts and the user's withdrawal settings. The
 * task_info_jingxuan items drive NewTaskAdapter, whose questionnaire items pass question_list on
 * as an Intent extra. ExtractInfoBean's fields match the parameters of
 * WxWithdrawActivity.startWithDrawActivity: type, tips, mutable and needed fields, reject text,
 * clause and clause URL.
 */
package com.synevia.wzking.home.task.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of /tasks/new_task_info: the earnings page. */
public class TaskEntityNew implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<TaskInfoJingxuanBean> task_info_jingxuan;
        private List<TaskListBean> task_list;
        private TxInfoBean tx_info;
        private ExtractInfoBean extract_info;

        public List<TaskInfoJingxuanBean> getTask_info_jingxuan() {
            return task_info_jingxuan;
        }

        public List<TaskListBean> getTask_list() {
            return task_list;
        }

        public TxInfoBean getTx_info() {
            return tx_info;
        }

        public ExtractInfoBean getExtract_info() {
            return extract_info;
        }

        /** One selected task: a questionnaire (its questions) or a task with its own page. */
        public static class TaskInfoJingxuanBean implements Serializable {
            private String name;
            private String desc;
            private String award;
            /**
             * NewTaskAdapter compares this with the literal "questionnaire"; any other value, or
             * null, makes a tap open url instead.
             */
            private String type;
            private String url;
            /**
             * Declared as ArrayList rather than List so NewTaskAdapter can put it straight into an
             * Intent as a Serializable extra. It is null when the reply omits it, and the extra is
             * then null too.
             */
            private ArrayList<TaskEntity.AnswerListBean> question_list;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getAward() {
                return award;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public ArrayList<TaskEntity.AnswerListBean> getQuestion_list() {
                return question_list;
            }
        }

        /** One task type of the grid. */
        public static class TaskListBean implements Serializable {
            private String icon;
            private String desc;
            private String name;
            private String url;

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }

        /** The withdrawable balance and its texts. */
        public static class TxInfoBean implements Serializable {
            /**
             * A double. WxWithdrawActivity shows its amount with two decimals, so 12.5 appears as
             * 12.50.
             */
            private double cash_coupon_balance;
            private String desc;
            private String coupon_desc;

            public double getCash_coupon_balance() {
                return cash_coupon_balance;
            }

            public String getDesc() {
                return desc;
            }

            public String getCoupon_desc() {
                return coupon_desc;
            }
        }

        /** How this user withdraws. */
        public static class ExtractInfoBean implements Serializable {
            /**
             * Kept apart from type. On submit, WxWithdrawActivity sends type from its Intent extra
             * and extract_type from AccountManager, not from this bean.
             */
            private int extract_type;
            private int type;
            private String withdraw_tips;
            /**
             * mutable_fields and need_fields are plain strings; nothing here splits or validates
             * them.
             */
            private String mutable_fields;
            private String need_fields;
            private String reject_desc;
            private String clause;
            /**
             * If passed on as clause_url, an empty or null value leaves the clause text in
             * WxWithdrawActivity without a page to open.
             */
            private String clause_url;
            private int box_tx_type;

            public int getExtract_type() {
                return extract_type;
            }

            public int getType() {
                return type;
            }

            public String getWithdraw_tips() {
                return withdraw_tips;
            }

            public String getMutable_fields() {
                return mutable_fields;
            }

            public String getNeed_fields() {
                return need_fields;
            }

            public String getReject_desc() {
                return reject_desc;
            }

            public String getClause() {
                return clause;
            }

            public String getClause_url() {
                return clause_url;
            }

            public int getBox_tx_type() {
                return box_tx_type;
            }
        }
    }
}
