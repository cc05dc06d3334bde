/*
 * Holds eight ColorIds color resource identifiers in a fixed order. An index into accountColors
 * selects one of them, so valid indices run from 0 to 7.
 */
package app.entity.calendar;

import app.resources.ColorIds;

public abstract class AccountColorIds {
    public static final int[] accountColors = {
            ColorIds.task_account_color00,
            ColorIds.task_account_color01,
            ColorIds.task_account_color02,
            ColorIds.task_account_color03,
            ColorIds.task_account_color04,
            ColorIds.task_account_color05,
            ColorIds.task_account_color06,
            ColorIds.task_account_color07
    };
}
