/*
 * Immutable pair of an index and a count, both set once by the constructor.
 */
package app.entity.calendar;

public final class Slot {
   public final int index;
   public final int count;

   public Slot(int index, String value, int count) {
      this.index = index;
      this.count = count;
   }
}
