/*
 * Declares an empty interface with no members.
 */
package app.callback;

@SuppressWarnings("unused")
public interface MemoEditable {
}
