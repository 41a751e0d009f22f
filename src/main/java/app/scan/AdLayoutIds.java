package app.scan;

/**
 * Resource names used by the ad views, the fan menu and the lock screen, pointing at R.
 */
public final class AdLayoutIds {

    /**
     * Only the ad-view ids; the same values appear again in id below, so either class gives the
     * same number.
     */
    public static final class Ids {
        /**
         * These fields copy R's values when the class loads; they are compile-time constants only
         * where R's fields are, so they can't always be switch labels.
         */
        public static final int ad_body_text = R.id.ad_body_text;
        public static final int ad_call_to_action_text = R.id.ad_call_to_action_text;
        public static final int ad_choices_panel = R.id.ad_choices_panel;
        public static final int ad_icon_view = R.id.ad_icon_view;
        public static final int ad_image_view = R.id.ad_image_view;
        public static final int ad_media_view_admob = R.id.ad_media_view_admob;
        public static final int ad_media_view_facebook = R.id.ad_media_view_facebook;
        public static final int ad_mopub_privacy_view = R.id.ad_mopub_privacy_view;
        public static final int ad_privacy_view = R.id.ad_privacy_view;
        public static final int ad_title_text = R.id.ad_title_text;
    }

    /**
     * Same value as layout.layout_native_ad_view below.
     */
    public static final class Layouts {
        public static final int layout_native_ad_view = R.layout.layout_native_ad_view;
    }

    /**
     * The lower-case class names match R's own nested classes, so code written against R.color,
     * R.dimen and the rest can point here by changing only the outer class.
     */
    public static final class color {
        public static final int fan_menu_center_bg_color_end = R.color.fan_menu_center_bg_color_end;
        public static final int fan_menu_center_bg_color_start = R.color.fan_menu_center_bg_color_start;
        public static final int fan_menu_common_white_color = R.color.fan_menu_common_white_color;
        public static final int fan_menu_select_text_bg_color1 = R.color.fan_menu_select_text_bg_color1;
        public static final int fan_menu_select_text_bg_color2 = R.color.fan_menu_select_text_bg_color2;
        public static final int fan_menu_select_text_bg_color3 = R.color.fan_menu_select_text_bg_color3;
        public static final int fan_menu_select_text_color2 = R.color.fan_menu_select_text_color2;
    }

    /**
     * Dimension resource ids, not sizes; read the pixel value through the Resources of a Context.
     */
    public static final class dimen {
        public static final int fan_menu_center_text_offset_x = R.dimen.fan_menu_center_text_offset_x;
        public static final int fan_menu_center_text_width_half = R.dimen.fan_menu_center_text_width_half;
        public static final int fan_menu_center_view_width = R.dimen.fan_menu_center_view_width;
        public static final int fan_menu_select_text_bg_radius = R.dimen.fan_menu_select_text_bg_radius;
        public static final int fan_menu_select_text_padding_center = R.dimen.fan_menu_select_text_padding_center;
        public static final int fan_menu_toast_radius = R.dimen.fan_menu_toast_radius;
    }

    /**
     * Torch icons for the off and on states of the lock-screen torch button.
     */
    public static final class drawable {
        public static final int locker_ic_torch_off = R.drawable.locker_ic_torch_off;
        public static final int locker_ic_torch_on = R.drawable.locker_ic_torch_on;
    }

    /**
     * A superset of Ids: the ad views plus the fan menu dialog, its toast and the lock-screen
     * views.
     */
    public static final class id {
        public static final int ad_body_text = R.id.ad_body_text;
        public static final int ad_call_to_action_text = R.id.ad_call_to_action_text;
        public static final int ad_choices_panel = R.id.ad_choices_panel;
        public static final int ad_icon_view = R.id.ad_icon_view;
        public static final int ad_image_view = R.id.ad_image_view;
        public static final int ad_media_view_admob = R.id.ad_media_view_admob;
        public static final int ad_media_view_facebook = R.id.ad_media_view_facebook;
        public static final int ad_mopub_privacy_view = R.id.ad_mopub_privacy_view;
        public static final int ad_privacy_view = R.id.ad_privacy_view;
        public static final int ad_title_text = R.id.ad_title_text;
        public static final int fan_toast_layout = R.id.fan_toast_layout;
        public static final int fan_toast_text = R.id.fan_toast_text;
        public static final int fanmenu_dialog_bg = R.id.fanmenu_dialog_bg;
        public static final int fanmenu_dialog_cancel = R.id.fanmenu_dialog_cancel;
        public static final int fanmenu_dialog_content = R.id.fanmenu_dialog_content;
        public static final int fanmenu_dialog_layout = R.id.fanmenu_dialog_layout;
        public static final int fanmenu_dialog_select_nun = R.id.fanmenu_dialog_select_nun;
        public static final int fanmenu_dialog_submit = R.id.fanmenu_dialog_submit;
        public static final int fanmenu_dialog_title = R.id.fanmenu_dialog_title;
        public static final int fanmenu_select_text_view_favorite = R.id.fanmenu_select_text_view_favorite;
        public static final int fanmenu_select_text_view_recently = R.id.fanmenu_select_text_view_recently;
        public static final int fanmenu_select_text_view_toolbox = R.id.fanmenu_select_text_view_toolbox;
        public static final int locker_battery_charging_icon = R.id.locker_battery_charging_icon;
        public static final int locker_battery_level = R.id.locker_battery_level;
        public static final int locker_battery_percentage = R.id.locker_battery_percentage;
        public static final int locker_btn_setting = R.id.locker_btn_setting;
        public static final int locker_camera = R.id.locker_camera;
        public static final int locker_ic_app_icon = R.id.locker_ic_app_icon;
        public static final int locker_ic_app_title = R.id.locker_ic_app_title;
        public static final int locker_ic_torch = R.id.locker_ic_torch;
        public static final int locker_layout_ad = R.id.locker_layout_ad;
        public static final int locker_layout_ad_below = R.id.locker_layout_ad_below;
        public static final int locker_layout_boost = R.id.locker_layout_boost;
        public static final int locker_layout_torch = R.id.locker_layout_torch;
        public static final int locker_mobile_strength = R.id.locker_mobile_strength;
        public static final int locker_shimmer = R.id.locker_shimmer;
        public static final int locker_tool = R.id.locker_tool;
        public static final int locker_torch_surface_container = R.id.locker_torch_surface_container;
        public static final int locker_txt_boost_title = R.id.locker_txt_boost_title;
        public static final int locker_txt_date = R.id.locker_txt_date;
        public static final int locker_txt_time = R.id.locker_txt_time;
        public static final int locker_txt_torch_hint = R.id.locker_txt_torch_hint;
        public static final int locker_wifi_strength = R.id.locker_wifi_strength;
        public static final int root = R.id.root;
    }

    /**
     * The lock screen uses its own native-ad layout, separate from layout_native_ad_view.
     */
    public static final class layout {
        public static final int fan_dialog_item_layout = R.layout.fan_dialog_item_layout;
        public static final int layout_fragment_locker = R.layout.layout_fragment_locker;
        public static final int layout_native_ad_view = R.layout.layout_native_ad_view;
        public static final int layout_native_ad_view_locker = R.layout.layout_native_ad_view_locker;
    }

    /**
     * String resource ids; get the text through Context.getString.
     */
    public static final class string {
        public static final int fan_menu_dialog_favorite_title = R.string.fan_menu_dialog_favorite_title;
        public static final int fan_menu_dialog_max_select = R.string.fan_menu_dialog_max_select;
        public static final int fan_menu_dialog_toolbox_title = R.string.fan_menu_dialog_toolbox_title;
        public static final int locker_ram = R.string.locker_ram;
        public static final int locker_torch_switch_off = R.string.locker_torch_switch_off;
        public static final int locker_torch_switch_on = R.string.locker_torch_switch_on;
    }
}
