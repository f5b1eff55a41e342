// Stand-in for the graphics framework's manager layer (not available here): only the members this project calls.
package ilog.views;

import ilog.views.io.IlvOutputStream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One layer of a manager: its graphics in drawing order, a name, a
 * visibility and selectability, visibility filters and properties.
 */
public class IlvManagerLayer extends IlvIndexedSet {
    IlvManager manager;
    int index = -1;
    private String name;
    private boolean visible = true;
    private boolean selectable = true;
    private Vector filters;
    private final Vector hiddenIn = new Vector();
    private Map properties;

    /**
     * Creates a layer that is in no manager yet.
     */
    public IlvManagerLayer() {
    }

    /**
     * Returns the manager of the layer, or null.
     */
    public IlvManager getManager() {
        return manager;
    }

    /**
     * Returns the index of the layer in its manager, or -1.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the name of the layer.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the layer.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns true if the layer is shown.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Shows or hides the layer; the manager's views are repainted.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible)
            return;
        this.visible = visible;
        if (manager != null)
            manager.repaintViews();
    }

    /**
     * Returns true if the layer is shown in view: it is visible and every
     * visibility filter accepts it.
     */
    public boolean isVisible(IlvManagerView view) {
        if (!visible || hiddenIn.contains(view))
            return false;
        if (filters != null)
            for (int i = 0; i < filters.size(); i++)
                if (!((IlvLayerVisibilityFilter)filters.elementAt(i)).isVisible(this, view))
                    return false;
        return true;
    }

    /**
     * Shows or hides the layer in one view only.
     */
    void setVisible(IlvManagerView view, boolean visible) {
        hiddenIn.removeElement(view);
        if (!visible)
            hiddenIn.addElement(view);
    }

    /**
     * Adds a visibility filter.
     */
    public void addVisibilityFilter(IlvLayerVisibilityFilter filter) {
        if (filters == null)
            filters = new Vector();
        filters.addElement(filter);
        if (manager != null)
            manager.repaintViews();
    }

    /**
     * Removes a visibility filter.
     */
    public void removeVisibilityFilter(IlvLayerVisibilityFilter filter) {
        if (filters != null && filters.removeElement(filter) && manager != null)
            manager.repaintViews();
    }

    /**
     * Returns true if the objects of the layer can be selected.
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Sets whether the objects of the layer can be selected.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns the property stored under key, or null.
     */
    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    /**
     * Stores a property; a null value removes it.
     */
    public void setProperty(String key, Object value) {
        if (properties == null)
            properties = new HashMap();
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    /**
     * Writes the objects of the layer.
     */
    public void write(IlvOutputStream stream) throws IOException {
        for (IlvGraphicEnumeration e = getElements(); e.hasMoreElements();)
            stream.writeObject(e.nextElement());
    }
}
