package ui.state.defaults;

/**
 * Adds default-related constants.
 */
public interface DefaultsHolder {

    /**
     * Gets the {@link DefaultValues} instance.
     */
    DefaultValues defaults = DefaultValues.instance;
}
