package ilog.cpl.graphic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The state in which a graphic renderer is invoked: selection, focus, expansion,
 * whether children are displayed, and arbitrary properties.
 */
public class IlpGraphicRendererContext {

    /**
     * Indicates whether or not the graphic is selected
     */
    protected boolean selected;

    /**
     * Indicates whether or not the graphic has focus
     */
    protected boolean focus;

    /**
     * Indicates whether or not the graphic is expanded
     */
    protected boolean expanded;

    /**
     * Indicates whether or not the graphic should display children
     */
    protected boolean showChildren;


    /**
     * Arbitrary properties are stored in this table.
     */
    protected Map properties = null;

    /**
     * Builds a new context.
     */
    public IlpGraphicRendererContext(boolean selected, boolean expanded, boolean hasFocus, boolean displayChildren) {
        // The argument order (selected, expanded, hasFocus, displayChildren) differs from the
        // field order, so callers must pass focus third.
        this.selected = selected;
        this.focus = hasFocus;
        this.expanded = expanded;
        this.showChildren = displayChildren;
        // The property map starts absent and is created only when the first non-null value is set.
        this.properties = null;
    }

    /**
     * Returns a boolean indicating whether or not the graphic is selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns a boolean indicating whether or not the graphic has
     * focus.
     */
    public boolean hasFocus() {
        return focus;
    }
    
    /**
     * Returns a boolean indicating whether or not the graphic is expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns a boolean indicating whether or not the graphic should display its children
     */
    public boolean displayChildren() {
        return showChildren;
    }

    /**
     * Returns an arbitrary property which have been previously stored under name <code>key</code>.
     */
    public Object getProperty(Object key) {
        if (properties != null) {
            return properties.get(key);
        }

        return null;
    }

    /**
     * Sets an arbitrary property which can later be retrieved.
     * To delete a property, use null for the value.
     */
    public void setProperty(Object key, Object value) {
        if (value != null) {
            if (properties == null) {
                // A synchronized map allows concurrent get and put calls. It is built lazily so
                // contexts without properties cost no map.
                properties = Collections.synchronizedMap(new HashMap());
            }

            properties.put(key, value);
        }
        else {
            if (properties != null) {
                properties.remove(key);
                if (properties.size() == 0) {
                    // The map is dropped once it is empty, so getProperty returns null and
                    // hasProperty returns false again.
                    properties = null;
                }
            }
        }
    }

    /**
     * Queries an arbitrary property.
     */
    public boolean hasProperty(Object key) {
        return properties != null ? properties.containsKey(key) : false;
    }
}
