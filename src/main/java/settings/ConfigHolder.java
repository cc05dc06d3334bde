/*
 * Static holder for a mutable current config and a fixed default config.
 */
package settings;

import app.dispatch.MultiTypeHolder;

public abstract class ConfigHolder {
    public static MultiTypeHolder currentConfig;
    public static final MultiTypeHolder defaultConfig = new MultiTypeHolder(null, null, 1, null);
}
