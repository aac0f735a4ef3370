/*
 * Holds one question and the state around it as a plain serializable bean. It carries the question
 * text with its answer options and right answer, level and game counters, and many flags and texts
 * grouped into nested static classes for invites, lucky draws, boxes, scroll messages and the
 * blind box. Each field has a getter and setter that only store or return the value or reference
 * as given, with no checks, copies or derived values. Every nested class also implements
 * Serializable, so the whole graph can go through Java serialization as long as the List objects
 * put in it are serializable too.
 */
package com.synevia.wzking.home.answer.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionEntity implements Serializable {
    /**
     * Primitive int fields such as this one default to 0 and can never be null, so a value that
     * was never set looks the same as an explicit 0. The String, List and nested-object fields
     * stay null instead.
     */
    private int game_level;
    private String play_url;
    /**
     * Held as a String rather than a number. toString prints it without quotes while the other
     * Strings are quoted, so in a log it reads like a numeric field.
     */
    private String question_id;
    private String title;
    private int total_game_count;
    private int next_extract;
    /**
     * setAnswer_list stores the caller's list reference itself, so later changes to that list show
     * through getAnswer_list. The field is null until set. For Java serialization of the whole
     * entity, the list's runtime class must be Serializable, as ArrayList is.
     */
    private List<AnswerListBean> answer_list;
    /**
     * A plain String with no link in this class to answer_list, so nothing here checks that it
     * matches the answer_id of any AnswerListBean.
     */
    private String right_answer;
    private int can_luck;
    private int next_luck_level;
    private int can_luck_level;
    private int show_novice_extract;
    private int invite_rule;
    private String invite_url;
    /**
     * Null until set. When present, toString prints it through InviteData.toString; when absent,
     * it prints the word null.
     */
    private InviteData invite_data;
    private String show_novice_desc;
    /**
     * Kept as a String beside the int next_extract, so any numeric use of it needs a parse first.
     */
    private String next_extract_amount;
    private int show_novice_draw;
    private String music_id;
    private int evaluation_rule;
    private String video_url;
    private int show_video;
    private String cover_url;
    /**
     * Its accessors are getShow_friend and setShow_friend, without the trailing s. A search for
     * getShow_friends finds nothing, and bean-introspecting tools report a property named
     * show_friend.
     */
    private int show_friends;
    private DayIcon day_icon;
    private int show_answer_flag;
    private int show_sign_flag;
    private DescInfo desc_info;
    private int show_favor_window;

    public int getShow_favor_window() {
        return show_favor_window;
    }

    public void setShow_favor_window(int show_favor_window) {
        this.show_favor_window = show_favor_window;
    }

    /**
     * Returns wn_toast_flag, which is declared below these accessors rather than with the fields
     * above. Java lets methods use fields declared later in the class, and like the other int
     * flags it reads 0 until set.
     */
    public int getWn_toast_flag() {
        return wn_toast_flag;
    }

    public void setWn_toast_flag(int wn_toast_flag) {
        this.wn_toast_flag = wn_toast_flag;
    }

    private int wn_toast_flag;
    private ForceScrollEntry force_scroll;
    private int screen_flag;
    private int lucky_game_max;
    private String lucky_desc;
    private List<LuckyLevels> lucky_levels;
    private String lucky_draw_desc;
    private int lucky_draw_time;
    private int lucky_extract_level;
    private int lucky_game_count;
    private boolean lucky_phone;
    private LuckyDelayTx lucky_delay_tx;
    private int last_level_desc;
    /**
     * Unlike most show_ flags here, which are int, this one and lucky_phone are boolean. Their
     * getters therefore use the is prefix, and they default to false rather than 0.
     */
    private boolean show_lucky_phone_window;
    private String lucky_phone_msg;
    private int lucky_phone_count;
    private String lucky_phone_bg;
    private String big_extract_notice_btn;
    private String big_extract_notice_msg;
    private int show_big_extract_notice;
    private String continuous_btn;
    private String continuous_content;
    private String continuous_title;
    private String continuous_win;

    /**
     * Another boolean flag among the int ones, read through isShow_scroll_msg and false until set.
     */
    private boolean show_scroll_msg;
    private BoxInfo box_info;
    private List<ScrollMsgListBean> scroll_msg_list;
    private BlindInfoBean blind_info;//盲盒
    /**
     * A String, so comparisons against an expected type must use equals rather than ==. It stays
     * null when never set, so a null check or a constant-first equals call is needed.
     */
    private String question_type;//类型

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }


    public BlindInfoBean getBlind_info() {
        return blind_info;
    }

    public void setBlind_info(BlindInfoBean blind_info) {
        this.blind_info = blind_info;
    }

    public boolean isShow_scroll_msg() {
        return show_scroll_msg;
    }

    public void setShow_scroll_msg(boolean show_scroll_msg) {
        this.show_scroll_msg = show_scroll_msg;
    }

    public BoxInfo getBox_info() {
        return box_info;
    }

    public void setBox_info(BoxInfo box_info) {
        this.box_info = box_info;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this entity. The result is null if the setter was never called or was given null.
     */
    public List<ScrollMsgListBean> getScroll_msg_list() {
        return scroll_msg_list;
    }

    public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
        this.scroll_msg_list = scroll_msg_list;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_title() {
        return continuous_title;
    }

    public void setContinuous_title(String continuous_title) {
        this.continuous_title = continuous_title;
    }

    public String getContinuous_content() {
        return continuous_content;
    }

    public void setContinuous_content(String continuous_content) {
        this.continuous_content = continuous_content;
    }

    public String getContinuous_btn() {
        return continuous_btn;
    }

    public void setContinuous_btn(String continuous_btn) {
        this.continuous_btn = continuous_btn;
    }

    public int getShow_big_extract_notice() {
        return show_big_extract_notice;
    }

    public void setShow_big_extract_notice(int show_big_extract_notice) {
        this.show_big_extract_notice = show_big_extract_notice;
    }

    public String getBig_extract_notice_msg() {
        return big_extract_notice_msg;
    }

    public void setBig_extract_notice_msg(String big_extract_notice_msg) {
        this.big_extract_notice_msg = big_extract_notice_msg;
    }

    public String getBig_extract_notice_btn() {
        return big_extract_notice_btn;
    }

    public void setBig_extract_notice_btn(String big_extract_notice_btn) {
        this.big_extract_notice_btn = big_extract_notice_btn;
    }

    public String getLucky_phone_bg() {
        return lucky_phone_bg;
    }

    public void setLucky_phone_bg(String lucky_phone_bg) {
        this.lucky_phone_bg = lucky_phone_bg;
    }

    public int getLucky_phone_count() {
        return lucky_phone_count;
    }

    public void setLucky_phone_count(int lucky_phone_count) {
        this.lucky_phone_count = lucky_phone_count;
    }

    public String getLucky_phone_msg() {
        return lucky_phone_msg;
    }

    public void setLucky_phone_msg(String lucky_phone_msg) {
        this.lucky_phone_msg = lucky_phone_msg;
    }

    public boolean isShow_lucky_phone_window() {
        return show_lucky_phone_window;
    }

    public void setShow_lucky_phone_window(boolean show_lucky_phone_window) {
        this.show_lucky_phone_window = show_lucky_phone_window;
    }

    public int getLast_level_desc() {
        return last_level_desc;
    }

    public void setLast_level_desc(int last_level_desc) {
        this.last_level_desc = last_level_desc;
    }

    public LuckyDelayTx getLucky_delay_tx() {
        return lucky_delay_tx;
    }

    public void setLucky_delay_tx(LuckyDelayTx lucky_delay_tx) {
        this.lucky_delay_tx = lucky_delay_tx;
    }

    public boolean isLucky_phone() {
        return lucky_phone;
    }

    public void setLucky_phone(boolean lucky_phone) {
        this.lucky_phone = lucky_phone;
    }

    /**
     * Reads and writes the field show_friends. Only the accessor pair drops the s, so code moving
     * between the field and its property must use both spellings.
     */
    public int getShow_friend() {
        return show_friends;
    }

    public void setShow_friend(int show_friend) {
        this.show_friends = show_friend;
    }

    public DayIcon getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIcon day_icon) {
        this.day_icon = day_icon;
    }

    public int getShow_answer_flag() {
        return show_answer_flag;
    }

    public void setShow_answer_flag(int show_answer_flag) {
        this.show_answer_flag = show_answer_flag;
    }

    public int getShow_sign_flag() {
        return show_sign_flag;
    }

    public void setShow_sign_flag(int show_sign_flag) {
        this.show_sign_flag = show_sign_flag;
    }

    public DescInfo getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(DescInfo desc_info) {
        this.desc_info = desc_info;
    }

    public ForceScrollEntry getForce_scroll() {
        return force_scroll;
    }

    public void setForce_scroll(ForceScrollEntry force_scroll) {
        this.force_scroll = force_scroll;
    }

    public int getScreen_flag() {
        return screen_flag;
    }

    public void setScreen_flag(int screen_flag) {
        this.screen_flag = screen_flag;
    }

    public int getLucky_game_max() {
        return lucky_game_max;
    }

    public void setLucky_game_max(int lucky_game_max) {
        this.lucky_game_max = lucky_game_max;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public void setLucky_desc(String lucky_desc) {
        this.lucky_desc = lucky_desc;
    }

    public List<LuckyLevels> getLucky_levels() {
        return lucky_levels;
    }

    /**
     * Stores the given reference as is, so the caller and this entity share one list of
     * LuckyLevels afterwards.
     */
    public void setLucky_levels(List<LuckyLevels> lucky_levels) {
        this.lucky_levels = lucky_levels;
    }

    public String getLucky_draw_desc() {
        return lucky_draw_desc;
    }

    public void setLucky_draw_desc(String lucky_draw_desc) {
        this.lucky_draw_desc = lucky_draw_desc;
    }

    public int getLucky_draw_time() {
        return lucky_draw_time;
    }

    public void setLucky_draw_time(int lucky_draw_time) {
        this.lucky_draw_time = lucky_draw_time;
    }

    public int getLucky_extract_level() {
        return lucky_extract_level;
    }

    public void setLucky_extract_level(int lucky_extract_level) {
        this.lucky_extract_level = lucky_extract_level;
    }

    public int getLucky_game_count() {
        return lucky_game_count;
    }

    public void setLucky_game_count(int lucky_game_count) {
        this.lucky_game_count = lucky_game_count;
    }

    public int getShow_novice_draw() {
        return show_novice_draw;
    }

    public void setShow_novice_draw(int show_novice_draw) {
        this.show_novice_draw = show_novice_draw;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }


    public int getInvite_rule() {
        return invite_rule;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getShow_video() {
        return show_video;
    }

    public void setShow_video(int show_video) {
        this.show_video = show_video;
    }

    public void setInvite_rule(int invite_rule) {
        this.invite_rule = invite_rule;
    }

    public InviteData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(InviteData invite_data) {
        this.invite_data = invite_data;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public int getEvaluation_rule() {
        return evaluation_rule;
    }

    public void setEvaluation_rule(int evaluation_rule) {
        this.evaluation_rule = evaluation_rule;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }


    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public String getNext_extract_amount() {
        return next_extract_amount;
    }

    public void setNext_extract_amount(String next_extract_amount) {
        this.next_extract_amount = next_extract_amount;
    }


    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    public String getShow_novice_desc() {
        return show_novice_desc;
    }

    public void setShow_novice_desc(String show_novice_desc) {
        this.show_novice_desc = show_novice_desc;
    }

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * Gives a debug text built by string concatenation; it does not list every field.
     */
    @Override
    public String toString() {
        // Only the first sixteen declared fields, game_level through show_novice_desc, are
        // printed, so fields from next_extract_amount onward never appear in this text. Strings
        // other than question_id are wrapped in single quotes and a null prints as 'null'. For
        // example, game_level 3 with no play_url starts the text as QuestionEntity{game_level=3,
        // play_url='null', question_id=null, ... The answer_list part uses List.toString over
        // entries that have no toString of their own.
        return "QuestionEntity{" +
                "game_level=" + game_level +
                ", play_url='" + play_url + '\'' +
                ", question_id=" + question_id +
                ", title='" + title + '\'' +
                ", total_game_count=" + total_game_count +
                ", next_extract=" + next_extract +
                ", answer_list=" + answer_list +
                ", right_answer='" + right_answer + '\'' +
                ", can_luck=" + can_luck +
                ", next_luck_level=" + next_luck_level +
                ", can_luck_level=" + can_luck_level +
                ", show_novice_extract=" + show_novice_extract +
                ", invite_rule=" + invite_rule +
                ", invite_url='" + invite_url + '\'' +
                ", invite_data=" + invite_data +
                ", show_novice_desc='" + show_novice_desc + '\'' +
                '}';
    }

    /**
     * Groups the invite texts and two int statuses. Its own toString supplies the invite_data part
     * of QuestionEntity.toString.
     */
    public static class InviteData implements Serializable {

        /**
         * Starts at -5 rather than 0, so an InviteData whose task_status was never set reads -5
         * while share_status reads 0. If Gson fills this class, it runs the implicit no-argument
         * constructor, so an absent task_status key also leaves -5.
         */
        private int task_status=-5;
        private int share_status;
        private String second_title;
        private String notice;
        private String icon;
        private String first_title;
        private String button;

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getShare_status() {
            return share_status;
        }

        public void setShare_status(int share_status) {
            this.share_status = share_status;
        }

        public String getSecond_title() {
            return second_title;
        }

        public void setSecond_title(String second_title) {
            this.second_title = second_title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFirst_title() {
            return first_title;
        }

        public void setFirst_title(String first_title) {
            this.first_title = first_title;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        @Override
        public String toString() {
            // Opens with a bare brace and no class name. Inside QuestionEntity.toString, a fresh
            // instance therefore reads invite_data={task_status=-5, share_status=0,
            // second_title='null', notice='null', icon='null', first_title='null', button='null'}.
            return "{" +
                    "task_status=" + task_status +
                    ", share_status=" + share_status +
                    ", second_title='" + second_title + '\'' +
                    ", notice='" + notice + '\'' +
                    ", icon='" + icon + '\'' +
                    ", first_title='" + first_title + '\'' +
                    ", button='" + button + '\'' +
                    '}';
        }
    }

    /**
     * Carries the same head and msg strings as ScrollMsgListBean, with a name in place of a type.
     * QuestionEntity holds one of these as a single object, while the scroll messages come as a
     * list.
     */
    public static class ForceScrollEntry implements Serializable{
        private String name;
        private String head;
        private String msg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    public static  class DescInfo implements Serializable{
        private String desc_btn;

        private String title;

        private String desc_top;

        public String getDesc_btn() {
            return desc_btn;
        }

        public void setDesc_btn(String desc_btn) {
            this.desc_btn = desc_btn;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc_top() {
            return desc_top;
        }

        public void setDesc_top(String desc_top) {
            this.desc_top = desc_top;
        }
    }


    /**
     * Pairs a bottom text with an int icon_status that defaults to 0 when never set. No status
     * values are defined in this class.
     */
    public static class DayIcon implements Serializable {
        private String bottom_desc;
        private int icon_status;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }
    }

    /**
     * One entry of lucky_levels, holding an int level and status with an icon String. Its
     * icon_type field is declared before its accessors and the other fields after.
     */
    public static class LuckyLevels implements Serializable {
        /**
         * Starts at -1 rather than 0, so an entry whose icon_type was never set can be told apart
         * from one explicitly set to 0. status and level, by contrast, default to 0.
         */
        private int icon_type=-1;

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        private int status;
        private int level;
        private String icon;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Has no toString override, so QuestionEntity.toString prints each entry of answer_list as the
     * full class name plus an at sign and a hexadecimal hash, such as
     * com.synevia.wzking.home.answer.entity.QuestionEntity$AnswerListBean@ followed by hex digits.
     */
    public static class AnswerListBean implements Serializable {

        private String answer_id;
        private String answer_name;
        /**
         * The only camelCase field in this bean. If a name-based mapper fills it, the key it reads
         * is viewType, not view_type.
         */
        private int viewType;
        /**
         * An int rather than a boolean, so it can hold any integer. It defaults to 0 when never
         * set.
         */
        private int wrong_mask;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }
    }

    public static class ScrollMsgListBean implements Serializable {

        private String type;
        private String head;
        private String msg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


    /**
     * Box details with two int game counters and a boolean flag; the icon, name and toast stay
     * null until set.
     */
    public static class BoxInfo implements Serializable {
        private String icon;
        private String name;
        private int status;
        private String toast;
        /**
         * need_game_count and win_game_count are plain ints with no check between them here, so
         * nothing in this class keeps either one non-negative or keeps one below the other.
         */
        private int need_game_count;
        private int win_game_count;
        /**
         * Because the field name already begins with is_, the bean getter comes out as
         * isIs_gte_100. A search for getIs_gte_100 or isGte_100 will not find it.
         */
        private boolean is_gte_100 ;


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

        public int getNeed_game_count() {
            return need_game_count;
        }

        public void setNeed_game_count(int need_game_count) {
            this.need_game_count = need_game_count;
        }

        public int getWin_game_count() {
            return win_game_count;
        }

        public void setWin_game_count(int win_game_count) {
            this.win_game_count = win_game_count;
        }

        public String getToast() {
            return toast;
        }

        public void setToast(String toast) {
            this.toast = toast;
        }
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isIs_gte_100() {
            return is_gte_100;
        }

        public void setIs_gte_100(boolean is_gte_100) {
            this.is_gte_100 = is_gte_100;
        }
    }

    /**
     * Three display strings, with the cash figure in tx_cash kept as text rather than a number, so
     * any arithmetic on it needs a parse first.
     */
    public static class LuckyDelayTx implements Serializable{
        private String button_desc;
        private String tx_cash;
        private String tx_desc;

        public String getButton_desc() {
            return button_desc;
        }

        public void setButton_desc(String button_desc) {
            this.button_desc = button_desc;
        }

        public String getTx_cash() {
            return tx_cash;
        }

        public void setTx_cash(String tx_cash) {
            this.tx_cash = tx_cash;
        }

        public String getTx_desc() {
            return tx_desc;
        }

        public void setTx_desc(String tx_desc) {
            this.tx_desc = tx_desc;
        }
    }
    /**
     * Blind-box state held on QuestionEntity.blind_info. The counts are kept as Strings, while
     * wish, status and crystal are ints that default to 0 when never set.
     */
    public static class BlindInfoBean implements Serializable  {

        private String prefix;
        /**
         * current_count, count and all_count are Strings as received, so comparing or adding them
         * needs a parse first. For example, Integer.parseInt throws NumberFormatException on null
         * or non-digit text.
         */
        private String current_count;
        private String count;
        private int wish;
        private String all_count;
        private String name;
        private String icon;
        private String title;
        private int status;
        private int crystal;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public int getCrystal() {
            return crystal;
        }

        public void setCrystal(int crystal) {
            this.crystal = crystal;
        }

        public String getAll_count() {
            return all_count;
        }

        public void setAll_count(String all_count) {
            this.all_count = all_count;
        }

        public String getCurrent_count() {
            return current_count;
        }

        public void setCurrent_count(String current_count) {
            this.current_count = current_count;
        }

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getWish() {
            return wish;
        }

        public void setWish(int wish) {
            this.wish = wish;
        }
    }
}
