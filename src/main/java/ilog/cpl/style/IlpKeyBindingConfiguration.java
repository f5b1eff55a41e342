package ilog.cpl.style;

import java.util.HashMap;

/**
 * A map holding a key binding configuration.
 * 
 */
public class IlpKeyBindingConfiguration extends HashMap {
    /**
     * Starts empty, with the default HashMap capacity and load factor.
     */
    public IlpKeyBindingConfiguration() {
        super();
    }
}
