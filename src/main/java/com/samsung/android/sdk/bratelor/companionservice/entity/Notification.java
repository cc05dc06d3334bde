/*
 * Holds one notification's title, body, message and ids, its date, its icon decoration and an
 * array of action buttons.
 */
package com.samsung.android.sdk.bratelor.companionservice.entity;

import androidx.annotation.Keep;

@Keep
public final class Notification {
    public String bodyText;
    public String messageDate;
    public String messageId;
    public String notificationCode;
    public String notificationId;
    public String notificationMessage;
    public String titleText;
    @Keep
    public final class Decoration {

        public String imageUrl;
        public String subIcon;
        public String mainIcon;
    }

    public NotificationAction[] actions;
    public Decoration decoration;

    /**
     * Both fields start non-null: actions as an empty array, and a Decoration bound to this
     * notification because Decoration is an inner class.
     */
    public Notification() {
        this.decoration = new Decoration();
        this.actions = new NotificationAction[0];
    }
}
