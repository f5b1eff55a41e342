/*
 * Groups a primary composite part layer with a secondary part layer that is created lazily, just
 * above it, the first time a selected object asks for a layer. Bounding boxes, mapping, naming,
 * visibility and element enumeration go to the primary layer and, once it exists, to the secondary
 * one, so callers see one logical layer spanning one or two manager indices. Visibility filters
 * are kept in a local list and passed to the primary layer only. Removing both layers from the
 * manager is done by destroy.
 */
package ilog.tgo.composite;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.views.IlpLayer;
import ilog.util.IlEmptyEnumerator;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvIndexedSet;
import ilog.views.IlvLayerVisibilityFilter;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A layer made of a part layer and, once needed, a secondary
 * part layer holding the selected objects.
 */
public class IltcLayer
    implements IlpLayer
{
    /**
     * Created and inserted by the constructor; every index-based method reads its current index
     * from the manager.
     */
    IltcCompositePartLayer partLayer;
    /**
     * Null until getSecondaryLayer is first called, so every forwarding method checks it first.
     */
    private IltcSecondaryCompositePartLayer secondaryPartLayer;
    String name = null;
    /**
     * Created on the first added filter and reset to null when the last one is removed, so null
     * means no filter is recorded.
     */
    Vector visibilityFilters = null;

    IltcLayer nextLayer;
    IltcLayer otherLayer;
    
    public IlvRect computeBBox(IlvTransformer t) {
        // Clones let the result be enlarged or replaced without changing the rectangles the part
        // layers returned.
        IlvRect bbox =
            (IlvRect)partLayer.computeBBox(t).clone();
        if (secondaryPartLayer != null) {
            final IlvRect secondaryBbox =
                (IlvRect)secondaryPartLayer.computeBBox(t).clone();
            // An empty primary box is replaced by the secondary box; otherwise a non-empty
            // secondary box is added, e.g. primary (0,0,10,10) and secondary (20,0,5,5) give
            // (0,0,25,10).
            if (bbox.isEmpty()) {
                bbox = secondaryBbox;
            } else if (!secondaryBbox.isEmpty()) {
                bbox.add(secondaryBbox);
            }
        }
        
        return bbox;
    }
    
    public int getStartIndex() {
        return partLayer.getIndex();
    }

    /**
     * The end index is exclusive: a primary layer at index 4 gives 5 alone and 6 once the
     * secondary layer exists, which relies on the secondary being inserted directly above the
     * primary.
     */
    public int getEndIndex() {
        return partLayer.getIndex() +
            (secondaryPartLayer == null ? 1 : 2);
    }
    
    public String getName() {
        return name;
    }

    /**
     * The secondary layer gets the same name with " (selected)" appended and a null name clears
     * both; a secondary created later receives the suffixed name in getSecondaryLayer.
     */
    public void setName(String name) {
        this.name = name;
        if (this.name != null) {
            partLayer.setName(this.name);
            if (secondaryPartLayer != null) {
                secondaryPartLayer.setName(
                                           this.name +
                                           " (selected)");
            }
        } else {
            partLayer.setName(null);
            if (secondaryPartLayer != null) {
                secondaryPartLayer.setName(null);
            }
        }
    }

    /**
     * Objects of the primary layer are visited before those of the secondary layer; the two map
     * variants below follow the same order.
     */
    public void map(IlvApplyObject applyObject,Object arg) {
        partLayer.map(applyObject,arg);
        if (secondaryPartLayer != null) {
            secondaryPartLayer.map(applyObject,arg);
        }
    }

    public void mapInside(IlvRect bbox,
                          IlvRect clip,
                          IlvApplyObject applyObject,
                          Object arg,
                          IlvTransformer t){
        partLayer.mapInside(bbox,clip,applyObject,arg,t);
        if (secondaryPartLayer != null) {
            secondaryPartLayer.mapInside(bbox,clip,applyObject,arg,t);
        }   
    }

    public void mapIntersects(IlvRect bbox,
                              IlvRect clip,
                              IlvApplyObject applyObject,
                              Object arg,
                              IlvTransformer t){
        partLayer.mapIntersects(bbox,clip,applyObject,arg,t);
        if (secondaryPartLayer != null) {
            secondaryPartLayer.mapIntersects(bbox,clip,applyObject,arg,t);
        }
    }

    /**
     * The filter is recorded locally and given to the primary layer only; the secondary layer does
     * not receive it here or when it is created.
     */
    public void addVisibilityFilter(IlvLayerVisibilityFilter filter) {
        if (visibilityFilters == null) {
            visibilityFilters = new Vector(2);
        }
        visibilityFilters.addElement(filter);
        partLayer.addVisibilityFilter(filter);
    }

    /**
     * Removal is forwarded to the primary layer even when the filter was never recorded in the
     * local list.
     */
    public void removeVisibilityFilter(IlvLayerVisibilityFilter filter) {
        if (visibilityFilters != null) {
            visibilityFilters.removeElement(filter);
            if (visibilityFilters.size() == 0) {
                visibilityFilters = null;
            }
        }
        partLayer.removeVisibilityFilter(filter);
    }

    /**
     * Returns the shared empty enumerator when no filter is recorded.
     */
    public Enumeration getVisibilityFilters() {
        if (visibilityFilters != null) {
            return visibilityFilters.elements();
        }
        return IlEmptyEnumerator.Empty;
    }

    /**
     * Adds the recorded filters to the given layer in insertion order; does nothing when none are
     * recorded.
     */
    void addVisibilityFiltersTo(IlvManagerLayer layer) {
        if (visibilityFilters != null) {
            for (int i=0,cnt=visibilityFilters.size();
                 i<cnt;
                 i++) {
                layer.addVisibilityFilter(
                                          (IlvLayerVisibilityFilter)
                                          visibilityFilters.elementAt(i));
            }
        }
    }

    /**
     * Removes each recorded filter from the given layer, in the same order they were added.
     */
    void removeVisibilityFiltersFrom(IlvManagerLayer layer) {
        if (visibilityFilters != null) {
            for (int i=0,cnt=visibilityFilters.size();
                 i<cnt;
                 i++) {
                layer.removeVisibilityFilter(
                                          (IlvLayerVisibilityFilter)
                                          visibilityFilters.elementAt(i));
            }
        }
    }

    /**
     * Visibility is read from the primary layer's index alone, in both the manager and the view
     * variant.
     */
    public boolean isVisible(IlvManager mgr) {
        return mgr.isVisible(partLayer.getIndex());
    }

    public boolean isVisible(IlvManagerView view) {
        return view.isVisible(partLayer.getIndex());
    }

    /**
     * The secondary layer takes the same flag, so selected objects show and hide with the rest of
     * the layer.
     */
    public void setVisible(IlvManager mgr, boolean vis) {
        mgr.setVisible(partLayer.getIndex(),vis,true);
        if (secondaryPartLayer != null) {
            mgr.setVisible(secondaryPartLayer.getIndex(),vis,true);
        }
    }

    /**
     * This per-view variant changes only the primary layer's index.
     */
    public void setVisible(IlvManager mgr,
                           IlvManagerView view,
                           boolean vis) {
        mgr.setVisible(view,
                       partLayer.getIndex(),
                       vis,
                       true);
    }

    public IltcLayer(IlvManager mgr,
                     int index,
                     IltcCompositeManager compositeMgr) {
        partLayer = new IltcCompositePartLayer(compositeMgr);
        addVisibilityFiltersTo(partLayer);
        // The primary layer is inserted at the requested index and made non-selectable there.
        mgr.addLayer(partLayer,index);
        mgr.setSelectable(index,false);
        if (name != null) {
            partLayer.setName(name);
        }
        secondaryPartLayer = null;
    }

    /**
     * Removes the primary layer and, if it was created, the secondary one, each by the index it
     * holds at the moment of removal.
     */
    protected void destroy(IlvManager mgr){
        mgr.removeLayer(partLayer.getIndex(),false);
        removeVisibilityFiltersFrom(partLayer);
        if (secondaryPartLayer != null) {
            mgr.removeLayer(secondaryPartLayer.getIndex(),false);
        }
    }

    /**
     * Creates the secondary layer once, at the index just above the primary, copying the primary's
     * current visibility in the manager and making it non-selectable; later calls return the same
     * instance.
     */
    IltcCompositePartLayer getSecondaryLayer(IlvManager mgr) {
        if (secondaryPartLayer == null) {
            int nextIndex = partLayer.getIndex() + 1;
            secondaryPartLayer =
                new IltcSecondaryCompositePartLayer(partLayer);
            mgr.addLayer(secondaryPartLayer,
                         nextIndex);
            mgr.setVisible(nextIndex,
                           isVisible(mgr),
                           false);
            mgr.setSelectable(nextIndex,
                              false);
            if (name != null) {
                secondaryPartLayer.setName(name +
                                           " (selected)");
            }
        }
        return secondaryPartLayer;
    }

    public IlvManagerLayer getLayerFor(IlvManager mgr,
                                       IlpGraphic object) {
        // The cast requires a composite graphic; when its _isSelected flag is set the secondary
        // layer is returned, created if needed, otherwise the primary layer.
        if (((IltcCompositeGraphic)object)._isSelected) {
            return getSecondaryLayer(mgr);
        } else {
            return partLayer;
        }
    }

    /**
     * Without a secondary layer the primary enumeration is returned as is; otherwise both are
     * chained, primary elements first.
     */
    public IlvGraphicEnumeration getElements() {
        IlvGraphicEnumeration partElems = partLayer.getElements();
        if (secondaryPartLayer != null) {
            return (new UnionIlvGraphicEnumerator(partElems,
                                                  secondaryPartLayer.getElements()));
        } else {
            return partElems;
        }
    }

    /**
     * Counts the primary layer's objects, plus the secondary layer's once it exists.
     */
    public int getCardinal() {
        int partElems = partLayer.getCardinal();
        if (secondaryPartLayer != null) {
            return partElems + secondaryPartLayer.getCardinal();
        } else {
            return partElems;
        }
    }

    /**
     * Chains two enumerations: the first is drained, then dropped by setting it to null, and the
     * second supplies the rest.
     */
    public static class UnionIlvGraphicEnumerator
        implements IlvGraphicEnumeration {

        private IlvGraphicEnumeration first;
        private IlvGraphicEnumeration second;
        /**
         * Set when hasMoreElements has already seen that first has more, so nextElement need not
         * ask first again.
         */
        private boolean peeked;

        public boolean hasMoreElements() {
            if (first != null) {
                if (peeked) return true;
                if (first.hasMoreElements()) {
                    peeked = true;
                    return true;
                } else {
                    // Releasing the drained first enumeration makes later calls go straight to the
                    // second.
                    first = null;
                }
            }
            return second.hasMoreElements();
        }

        public IlvGraphic nextElement() {
            if (first != null) {
                if (peeked || first.hasMoreElements()) {
                    peeked = false;
                    return first.nextElement();
                } else {
                    first = null;
                }
            }
            // Once both are exhausted, the second enumeration's own nextElement decides what
            // happens.
            return second.nextElement();
        }

        /**
         * Constructor.
         */
        public UnionIlvGraphicEnumerator(IlvGraphicEnumeration first,
                                         IlvGraphicEnumeration second) {
            this.first = first;
            this.second = second;
            peeked = false;
        }
    }
}
