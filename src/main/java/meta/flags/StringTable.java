/*
 * Looks up strings and qualified names by integer index, and tells whether an index is predefined.
 */
package meta.flags;

public interface StringTable {
    String getQualifiedName(int index);

    String getString(int index);

    boolean isPredefined(int index);
}
