package app.scan;

/**
 * Resource names used by the app lock and its dialogs, pointing at R.
 */
public final class AppResources {

    /**
     * Each constant holds the same int as its R field, so either can be passed to the resource
     * APIs.
     */
    public static final class ArrayRes {
        public static final int security_questions = R.array.security_questions;
        public static final int week_str = R.array.week_str;
    }

    public static final class ColorRes {
        public static final int blue_main = R.color.blue_main;
    }

    public static final class DimenRes {
        public static final int album_padding_right = R.dimen.album_padding_right;
        public static final int permission_default_hand_bottom = R.dimen.permission_default_hand_bottom;
        public static final int permission_default_hand_right = R.dimen.permission_default_hand_right;
        public static final int permission_first_left = R.dimen.permission_first_left;
        public static final int permission_first_top = R.dimen.permission_first_top;
        public static final int permission_hand_bottom = R.dimen.permission_hand_bottom;
        public static final int permission_hand_bottom_two = R.dimen.permission_hand_bottom_two;
        public static final int permission_hand_right = R.dimen.permission_hand_right;
        public static final int permission_second_right = R.dimen.permission_second_right;
        public static final int permission_second_top = R.dimen.permission_second_top;
        public static final int permission_three_top = R.dimen.permission_three_top;
    }

    public static final class DrawableRes {
        public static final int common_btn_selector = R.drawable.common_btn_selector;
        public static final int lock_clean_btn_bg_false = R.drawable.lock_clean_btn_bg_false;
        public static final int lock_state_false = R.drawable.lock_state_false;
        public static final int lock_state_true = R.drawable.lock_state_true;
        public static final int lock_toggle_close = R.drawable.lock_toggle_close;
        public static final int lock_toggle_open = R.drawable.lock_toggle_open;
        public static final int locker_check_false = R.drawable.locker_check_false;
        public static final int locker_check_true = R.drawable.locker_check_true;
        public static final int recommend_check_false = R.drawable.recommend_check_false;
        public static final int recommend_check_true = R.drawable.recommend_check_true;
        public static final int setting_item_selected = R.drawable.setting_item_selected;
        public static final int setting_item_unselected = R.drawable.setting_item_unselected;
        public static final int success_lock_state = R.drawable.success_lock_state;
    }

    /**
     * View ids looked up in the app lock layouts. Keep the names as they stand, since other code
     * refers to them.
     */
    public static final class IdRes {
        public static final int album_delete = R.id.album_delete;
        public static final int album_edit = R.id.album_edit;
        public static final int album_list = R.id.album_list;
        public static final int bt_button = R.id.bt_button;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_ok = R.id.btn_ok;
        public static final int cb_action = R.id.cb_action;
        public static final int checkbox_one = R.id.checkbox_one;
        public static final int checkbox_two = R.id.checkbox_two;
        public static final int clean_dialog_cancel = R.id.clean_dialog_cancel;
        public static final int clean_dialog_delete = R.id.clean_dialog_delete;
        public static final int clean_dialog_finger_cancel = R.id.clean_dialog_finger_cancel;
        public static final int clean_dialog_finger_ok = R.id.clean_dialog_finger_ok;
        public static final int imageView = R.id.imageView;
        public static final int img_blurtooth = R.id.img_blurtooth;
        public static final int img_check = R.id.img_check;
        public static final int img_icon = R.id.img_icon;
        public static final int img_lock_recent = R.id.img_lock_recent;
        public static final int img_unstalling = R.id.img_unstalling;
        public static final int img_warning = R.id.img_warning;
        public static final int img_wifi = R.id.img_wifi;
        public static final int iv_hand = R.id.iv_hand;
        public static final int iv_selected_part_bg = R.id.iv_selected_part_bg;
        public static final int iv_toggle_camera = R.id.iv_toggle_camera;
        public static final int iv_toggle_storage = R.id.iv_toggle_storage;
        public static final int listviewApp = R.id.listviewApp;
        public static final int ll_selected_part = R.id.ll_selected_part;
        public static final int lock_content = R.id.lock_content;
        public static final int lv_main = R.id.lv_main;
        public static final int progress = R.id.progress;
        public static final int progress_main = R.id.progress_main;
        public static final int question_answer = R.id.question_answer;
        public static final int question_ok = R.id.question_ok;
        public static final int question_spinner = R.id.question_spinner;
        public static final int question_text = R.id.question_text;
        public static final int remind_app_name = R.id.remind_app_name;
        public static final int remind_cancel = R.id.remind_cancel;
        public static final int remind_ok = R.id.remind_ok;
        public static final int rl_back = R.id.rl_back;
        public static final int rl_blurtooth = R.id.rl_blurtooth;
        public static final int rl_check = R.id.rl_check;
        public static final int rl_commend = R.id.rl_commend;
        public static final int rl_item = R.id.rl_item;
        public static final int rl_item_one = R.id.rl_item_one;
        public static final int rl_item_two = R.id.rl_item_two;
        public static final int rl_main = R.id.rl_main;
        public static final int rl_photo = R.id.rl_photo;
        public static final int rl_question = R.id.rl_question;
        public static final int rl_recent = R.id.rl_recent;
        public static final int rl_setting = R.id.rl_setting;
        public static final int rl_usage = R.id.rl_usage;
        public static final int rl_view = R.id.rl_view;
        public static final int rl_view_one = R.id.rl_view_one;
        public static final int rl_view_two = R.id.rl_view_two;
        public static final int rl_wifi = R.id.rl_wifi;
        public static final int set_pwd_indicator = R.id.set_pwd_indicator;
        public static final int set_pwd_keyboard = R.id.set_pwd_keyboard;
        public static final int set_pwd_pattern = R.id.set_pwd_pattern;
        public static final int set_pwd_switch = R.id.set_pwd_switch;
        public static final int set_pwd_title = R.id.set_pwd_title;
        public static final int setting_list = R.id.setting_list;
        public static final int snooper_info_content = R.id.snooper_info_content;
        public static final int success_list = R.id.success_list;
        public static final int success_ok = R.id.success_ok;
        public static final int switchCompat = R.id.switchCompat;
        public static final int tv_advice = R.id.tv_advice;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_protect = R.id.tv_protect;
        public static final int tv_title = R.id.tv_title;
        public static final int view = R.id.view;
        public static final int view_line = R.id.view_line;
    }

    public static final class LayoutRes {
        public static final int activity_snooper_info = R.layout.activity_snooper_info;
        public static final int locker_activity_album = R.layout.locker_activity_album;
        public static final int locker_activity_lock = R.layout.locker_activity_lock;
        public static final int locker_activity_main = R.layout.locker_activity_main;
        public static final int locker_activity_permission_remind = R.layout.locker_activity_permission_remind;
        public static final int locker_activity_question = R.layout.locker_activity_question;
        public static final int locker_activity_set_pwd = R.layout.locker_activity_set_pwd;
        public static final int locker_activity_setting = R.layout.locker_activity_setting;
        public static final int locker_activity_success = R.layout.locker_activity_success;
        public static final int locker_album_item = R.layout.locker_album_item;
        public static final int locker_delete_dialog = R.layout.locker_delete_dialog;
        public static final int locker_dialog_exit_main_permission = R.layout.locker_dialog_exit_main_permission;
        public static final int locker_dialog_leave = R.layout.locker_dialog_leave;
        public static final int locker_dialog_lock_apps = R.layout.locker_dialog_lock_apps;
        public static final int locker_dialog_permission_guide = R.layout.locker_dialog_permission_guide;
        public static final int locker_finger_dialog = R.layout.locker_finger_dialog;
        public static final int locker_item_setting_child = R.layout.locker_item_setting_child;
        public static final int locker_item_setting_group = R.layout.locker_item_setting_group;
        public static final int locker_item_setting_radio_group = R.layout.locker_item_setting_radio_group;
        public static final int locker_list_item_app = R.layout.locker_list_item_app;
        public static final int locker_list_item_group = R.layout.locker_list_item_group;
        public static final int locker_list_item_head = R.layout.locker_list_item_head;
        public static final int locker_list_item_success_app = R.layout.locker_list_item_success_app;
        public static final int locker_recommend_item_child = R.layout.locker_recommend_item_child;
    }

    public static final class StringRes {
        public static final int intruder_selfie = R.string.intruder_selfie;
        public static final int intruder_selfie_incorrect_attempts = R.string.intruder_selfie_incorrect_attempts;
        public static final int intruder_selfie_intruder_photos = R.string.intruder_selfie_intruder_photos;
        public static final int lock_state_locked = R.string.lock_state_locked;
        public static final int lock_state_unlocked = R.string.lock_state_unlocked;
        public static final int locker_album_more = R.string.locker_album_more;
        public static final int locker_feedback = R.string.locker_feedback;
        public static final int locker_feedback_rate_stars = R.string.locker_feedback_rate_stars;
        public static final int locker_share = R.string.locker_share;
        public static final int passcode = R.string.passcode;
        public static final int passcode_change_password = R.string.passcode_change_password;
        public static final int passcode_change_password_pattern = R.string.passcode_change_password_pattern;
        public static final int passcode_change_password_pin = R.string.passcode_change_password_pin;
        public static final int passcode_fingerprint = R.string.passcode_fingerprint;
        public static final int passcode_question = R.string.passcode_question;
        public static final int question_wrong_answer = R.string.question_wrong_answer;
        public static final int recommend_button = R.string.recommend_button;
        public static final int recommend_group_installed = R.string.recommend_group_installed;
        public static final int recommend_group_locked = R.string.recommend_group_locked;
        public static final int recommend_group_suggested = R.string.recommend_group_suggested;
        public static final int recommend_head_blurtooth = R.string.recommend_head_blurtooth;
        public static final int recommend_head_recent = R.string.recommend_head_recent;
        public static final int recommend_head_unstalling = R.string.recommend_head_unstalling;
        public static final int recommend_head_wifi = R.string.recommend_head_wifi;
        public static final int recommend_type_browser = R.string.recommend_type_browser;
        public static final int recommend_type_communication = R.string.recommend_type_communication;
        public static final int recommend_type_payment = R.string.recommend_type_payment;
        public static final int recommend_type_shopping = R.string.recommend_type_shopping;
        public static final int recommend_type_social_or_system = R.string.recommend_type_social_or_system;
        public static final int relock_mode = R.string.relock_mode;
        public static final int relock_quitting = R.string.relock_quitting;
        public static final int relock_screen_off = R.string.relock_screen_off;
        public static final int set_pwd_confirm = R.string.set_pwd_confirm;
        public static final int set_pwd_draw_pattern = R.string.set_pwd_draw_pattern;
        public static final int set_pwd_enter_pin = R.string.set_pwd_enter_pin;
        public static final int set_pwd_not_match = R.string.set_pwd_not_match;
        public static final int set_pwd_too_short = R.string.set_pwd_too_short;
        public static final int set_pwd_use_pattern = R.string.set_pwd_use_pattern;
        public static final int set_pwd_use_pin = R.string.set_pwd_use_pin;
        public static final int usage_guide_tip = R.string.usage_guide_tip;
    }

    public static final class StyleRes {
        public static final int upgrade_dialog_style = R.style.upgrade_dialog_style;
    }

    /**
     * Lower-case holders sit next to the *Res ones. They also point at R and cover further dimen,
     * drawable, id and layout entries.
     */
    public static final class dimen {
        public static final int snooper_top_padding = R.dimen.snooper_top_padding;
    }

    public static final class drawable {
        public static final int ic_launch = R.drawable.ic_launch;
    }

    public static final class id {
        public static final int app_set_icon = R.id.app_set_icon;
        public static final int app_set_time = R.id.app_set_time;
        public static final int app_set_week = R.id.app_set_week;
        public static final int lock_ad_btn_bg = R.id.lock_ad_btn_bg;
        public static final int locker_head_ad_back = R.id.locker_head_ad_back;
        public static final int locker_head_ad_content = R.id.locker_head_ad_content;
        public static final int pattern_lock_pv = R.id.pattern_lock_pv;
        public static final int pin_lock_hint = R.id.pin_lock_hint;
        public static final int pin_lock_indic = R.id.pin_lock_indic;
        public static final int pin_lock_keyboard = R.id.pin_lock_keyboard;
        public static final int snooper_app_name = R.id.snooper_app_name;
        public static final int snooper_icon = R.id.snooper_icon;
        public static final int snooper_info_back = R.id.snooper_info_back;
        public static final int snooper_info_infos = R.id.snooper_info_infos;
        public static final int snooper_info_set = R.id.snooper_info_set;
    }

    public static final class layout {
        public static final int locker_snooper_info_view = R.layout.locker_snooper_info_view;
        public static final int locker_view_app_set_head = R.layout.locker_view_app_set_head;
        public static final int locker_view_locker_head_ad = R.layout.locker_view_locker_head_ad;
        public static final int locker_view_pattern_locker = R.layout.locker_view_pattern_locker;
        public static final int locker_view_pin_locker = R.layout.locker_view_pin_locker;
    }
}
