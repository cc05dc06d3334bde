/*
 * A Predicate that matches items by id, where kind picks the item type cast. Callers must pass
 * objects matching that type, or the cast throws ClassCastException.
 */
package app.bratelor.device;

import java.util.function.Predicate;

import device.DeviceData;
import device.SceneData;

public final class IdPredicate implements Predicate {
    public final String expectedId;
    public final int kind;

    public IdPredicate(String expectedId, int kind) {
        this.kind = kind;
        this.expectedId = expectedId;
    }

    @Override
    public final boolean test(Object o) {
        switch (kind) {
            case 0: return ((DeviceData) o).id.equals(expectedId);
            case 1: return ((DeviceData) o).id.equals(expectedId);
            case 2: return ((SceneData) o).id.equals(expectedId);
            default:
                // The tag compared here is the scene id that SceneAdapter.onBindViewHolder stores
                // on infoLayout.
                return ((SceneViewHolder) o).infoLayout.getTag().equals(expectedId);
        }
    }
}
