/*
 * Holds the title and content string resource ids for one settings row, with ItemContent listing
 * the ids in use.
 */
package com.lorbevik.applock.entity;

import app.scan.AppResources;

public class SettingItemInfo {
    private int titleId;
    private int contentId;

    public int getContent() {
        return contentId;
    }

    public void setContent(int contentId) {
        this.contentId = contentId;
    }

    public SettingItemInfo(int titleId, int contentId) {
        this.titleId = titleId;
        this.contentId = contentId;
    }

    public int getTitle() {
        return titleId;
    }

    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public static class ItemContent {
        public static final int SCREEN_OFF = AppResources.StringRes.relock_screen_off;
        public static final int QUITTING = AppResources.StringRes.relock_quitting;
        /**
         * Same resource as INTRUDER_ATTEMPT, so the two constants cannot be told apart by value.
         */
        public static final int INCORRECT_ATTEMPTS = AppResources.StringRes.intruder_selfie_incorrect_attempts;
        public static final int CHANGE_PASSWORD = AppResources.StringRes.passcode_change_password;
        public static final int CHANGE_PASSWORD_PIN = AppResources.StringRes.passcode_change_password_pin;
        public static final int CHANGE_PASSWORD_PATTERN = AppResources.StringRes.passcode_change_password_pattern;
        public static final int QUESTION = AppResources.StringRes.passcode_question;
        public static final int FINGERPRINT = AppResources.StringRes.passcode_fingerprint;
        /**
         * Equals GroupContent.INTRUDER_SELFIE, because both read the same string resource.
         */
        public static final int INTRUDER = AppResources.StringRes.intruder_selfie;
        public static final int INTRUDER_ATTEMPT = AppResources.StringRes.intruder_selfie_incorrect_attempts;
        public static final int INTRUDER_PHOTOS = AppResources.StringRes.intruder_selfie_intruder_photos;
        /**
         * Alias of INTRUDER_PHOTOS; both names give the same id.
         */
        public static final int INTRUDER_ABLUM = INTRUDER_PHOTOS;
        public static final int RATE_STARS = AppResources.StringRes.locker_feedback_rate_stars;
        /**
         * Same id as GroupContent.FEED_BACK.
         */
        public static final int FEEDBACK = AppResources.StringRes.locker_feedback;
    }
}
