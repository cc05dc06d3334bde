/*
 * Mutable holder of a string key and a string value, both initially null.
 */
package app.entity.calendar;

public final class LabelPair {
   public String key;
   public String value;
}
