package app.entity.calendar;

public final class TimestampItem extends ListItem {
    /**
     * Boxed, so it may be null, unlike beginMillis. Unboxing null throws NullPointerException.
     */
    public Long timestamp;
    public int startValue;
    public int endValue;

    @Override
    public int getItemType() {
        return 1;
    }
}
