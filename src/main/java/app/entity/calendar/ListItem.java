package app.entity.calendar;

public abstract class ListItem {
   public long createdAt;
   public long updatedAt;
   public int startX;
   public int startY;
   public int endX;
   public int endY;
   public int color;
   public String title;
   public int status;
   public CharSequence summary;
   public boolean selected;

   /**
    * Identifies the concrete row kind. TimestampItem returns 1.
    */
   public abstract int getItemType();
}
