/*
 * Holds one page of the ZB task list. ZBListFragment's loader parses it with Gson and then
 * descends from code and data through zb_task_data to the zb_task_list array. Each level is its
 * own bean, so a level missing from the reply leaves a null that the loader's chain of getters
 * reaches before the list.
 */
package com.synevia.wzking.home.task.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of /tasks/zb_task_list: one page of ZB tasks. */
public class ZBTaskEntry implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ZbTaskDataBean zb_task_data;

        public ZbTaskDataBean getZb_task_data() {
            return zb_task_data;
        }

        public static class ZbTaskDataBean implements Serializable {
            private List<ZbTaskListBean> zb_task_list;

            public List<ZbTaskListBean> getZb_task_list() {
                return zb_task_list;
            }

            /** One task: its reward, texts, state (0 done today, 1 do, 2 upload, 3 in review, 4 claim) and page. */
            public static class ZbTaskListBean implements Serializable {
                /**
                 * award stays a string, so the reward is shown as sent without any number parsing.
                 */
                private String award;
                private String name;
                private String logo;
                private String desc;
                /**
                 * An int compared against the states listed above; a value outside them has no
                 * meaning defined here.
                 */
                private int status;
                private String tag_type;
                private String url;

                public String getAward() {
                    return award;
                }

                public String getName() {
                    return name;
                }

                public String getLogo() {
                    return logo;
                }

                public String getDesc() {
                    return desc;
                }

                public int getStatus() {
                    return status;
                }

                public String getTag_type() {
                    return tag_type;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
