/*
 * Holds one shared MultiRoleTask, built with argument 21 when the class loads.
 */
package image.cache;

import app.core.MultiRoleTask;

public abstract class SizeLimits {
    public static final MultiRoleTask limit = new MultiRoleTask(21);
}
