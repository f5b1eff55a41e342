/*
 * Maps each representation object to one entry that holds an optional main graphic plus graphics
 * keyed by attribute. The map is synchronized. An entry is dropped once it holds no graphic of
 * either kind, so a missing key means nothing is registered for that object.
 */
package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IlpDefaultGraphicHolder implements IlpGraphicHolder {

  /**
   * Keys are representation objects; values are HolderEntry instances.
   */
  protected Map graphics;

  public IlpDefaultGraphicHolder() {
    graphics = Collections.synchronizedMap(new HashMap());
  }

  public IlpGraphic getGraphic(IlpRepresentationObject ro) {
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    return (entry != null ? entry.getGraphic() : null);
  }
  
  public IlpGraphic getGraphic(IlpRepresentationObject ro, IlpAttribute attr) {
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    return (entry != null ? entry.getGraphic(attr) : null);
  }

  /**
   * For an existing entry this replaces only the main graphic and leaves its attribute graphics
   * untouched.
   */
  public void addGraphic(IlpRepresentationObject ro, IlpGraphic graphic) {
    
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    if (entry == null) {
      entry = new HolderEntry(graphic);
      graphics.put(ro, entry);
    }
    else {
      entry.setGraphic(graphic);
    }
  }

  public void addGraphic(IlpRepresentationObject ro, IlpAttribute attr, IlpGraphic graphic) {
    // Holding the map's own lock keeps the lookup and the insert of a new entry together.
    synchronized (graphics) {
      HolderEntry entry = (HolderEntry)graphics.get(ro);
      if (entry == null) {
        entry = new HolderEntry(attr, graphic);
        graphics.put(ro, entry);
      }
      else {
        entry.setGraphic(attr, graphic);
      }
    }
  }

  /**
   * Returns the empty set when nothing is registered for the object.
   */
  public Collection getGraphics(IlpRepresentationObject ro) {
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    if (entry == null) {
      return Collections.EMPTY_SET;
    }
    return entry.getGraphics();
  }

  /**
   * Clears only the main graphic; the entry stays while any attribute graphics remain.
   */
  public void removeGraphic(IlpRepresentationObject ro) {
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    if (entry != null) {
      entry.setGraphic(null);
      if (entry.isEmpty()) {
        graphics.remove(ro);
      }
    }
  }

  public void removeGraphic(IlpRepresentationObject ro, IlpAttribute attr) {
    HolderEntry entry = (HolderEntry)graphics.get(ro);
    if (entry != null) {
      entry.setGraphic(attr, null);
      if (entry.isEmpty()) {
        graphics.remove(ro);
      }
    }
  }

  /**
   * Drops the whole entry, main and attribute graphics alike.
   */
  public void removeGraphics(IlpRepresentationObject ro) {
    graphics.remove(ro);
  }
  
  public static class HolderEntry {
    protected IlpGraphic graphic;
    /**
     * Null whenever no attribute graphic is stored, which isEmpty relies on.
     */
    protected HashMap attributeGraphics;
    
    public HolderEntry(IlpGraphic g) {
      graphic = g;
      attributeGraphics = null;
    }
    
    public HolderEntry(IlpAttribute attr, IlpGraphic g) {
      graphic = null;
      setGraphic(attr, g);
    }
    
    public IlpGraphic getGraphic() {
      return graphic;
    }
    
    public void setGraphic(IlpGraphic g) {
      graphic = g;
    }
    
    public IlpGraphic getGraphic(IlpAttribute attr) {
      return (attributeGraphics != null ? 
              (IlpGraphic)attributeGraphics.get(attr)
              : null);
    }

    /**
     * A null graphic removes the attribute, and when the last one goes the map is set back to
     * null.
     */
    public void setGraphic(IlpAttribute attr, IlpGraphic g) {
      if (g != null) {
        if (attributeGraphics == null) {
          attributeGraphics = new HashMap();
        }
        attributeGraphics.put(attr, g);
      }
      else if (attributeGraphics != null) {
        attributeGraphics.remove(attr);
        if (attributeGraphics.isEmpty()) {
          attributeGraphics = null;
        }
      }
    }
    
    /**
     * Returns a read-only copy with the attribute graphics first, in hash-map order, and the main
     * graphic last when present.
     */
    public Collection getGraphics() {
      ArrayList gvec;
      if (attributeGraphics != null) {
        gvec = new ArrayList(attributeGraphics.values());
      }
      else {
        gvec = new ArrayList(1);
      }
      if (graphic != null) {
        gvec.add(graphic);
      }
      return Collections.unmodifiableList(gvec);
    }
    
    public boolean isEmpty() {
      return graphic == null && attributeGraphics == null;
    }
  }

}
