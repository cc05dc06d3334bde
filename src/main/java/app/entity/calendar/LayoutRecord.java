/*
 * Mutable record of a name, a label, four edge coordinates, flags and a timestamp, each starting
 * at zero or null.
 */
package app.entity.calendar;

public final class LayoutRecord {
   public String name;
   public String label;
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int flags;
   public long timestamp;
}
