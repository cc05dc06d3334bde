/*
 * Abstract base for list entries holding a time range, day and minute bounds, a color, title,
 * status and summary. Each subclass reports its kind through getItemType.
 */
package app.entity.calendar;

public abstract class ListItem {
   public long beginMillis;
   public long endMillis;
   public int startDay;
   public int endDay;
   public int startMinute;
   public int endMinute;
   public int color;
   public String title;
   public int status;
   public CharSequence summary;
   public boolean allDay;

   public abstract int getItemType();
}
