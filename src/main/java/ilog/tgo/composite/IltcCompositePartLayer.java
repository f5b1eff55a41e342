/*
 * Manager layer that holds composite parts and stands in their composite graphic when an object is
 * picked. getObject turns a hit on a part into the composite graphic's interactiveProxy, while
 * getObjectPart returns the part itself. quadtreeRemoveAll and quadtreeAddAll bracket a bulk
 * change to the parts through IlvIndexedSet's beforeUpdate and afterUpdate, reporting each step
 * when the inner manager is an IltDebugManager.
 */
package ilog.tgo.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvIndexedSet;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvOutputStream;

import java.io.IOException;

public class IltcCompositePartLayer
    extends IlvManagerLayer {

    /**
     * Composite manager whose inner _manager is checked for IltDebugManager hooks.
     */
    IltcCompositeManager manager;
    
    public IltcCompositePartLayer(
        IltcCompositeManager m) {
        this.manager=m;
        setProperty("JTGO_LAYER",Boolean.TRUE);
    }
    
    public IlvGraphic getObject(
        IlvPoint p,
        IlvPoint epsilon,
        IlvTransformer t) {
        IlvGraphic obj = super.getObject(p, epsilon, t);
        // Any other non-null object breaks the rule that this layer holds only IltcCompositePart
        // instances, so the pick fails with Error.
        if (obj instanceof IltcCompositePart) {
            return ((IltcCompositePart)obj).getGraphic().interactiveProxy;
        } else if (obj != null) {
            throw new Error("ilog.tgo.composite.IltcCompositePartLayer has been invaded by other objects");
        } else {
            return null;
        }
    }
    
    public IlvGraphic getObjectPart(
        IlvPoint p,
        IlvPoint epsilon,
        IlvTransformer t) {
        return super.getObject(p, epsilon, t);
    }

    /**
     * Meant to be followed by quadtreeAddAll once the change is done; only the removal pass is
     * wrapped in quadtreeRemoveBegin and quadtreeRemoveEnd.
     */
    public void quadtreeRemoveAll() {
        if (manager._manager instanceof IltDebugManager) {
            ((IltDebugManager)manager._manager).quadtreeRemoveBegin();
        }
        IlvGraphicEnumeration e = ((IlvIndexedSet)this).getElements();
        while (e.hasMoreElements()) {
            IlvGraphic obj = e.nextElement();
            ((IlvIndexedSet)this).beforeUpdate(obj,null);
            if (manager._manager instanceof IltDebugManager) {
                ((IltDebugManager)manager._manager).quadtreeRemove(obj,this);
            }
        }    
        if (manager._manager instanceof IltDebugManager) {
            ((IltDebugManager)manager._manager).quadtreeRemoveEnd();
        }
    }

    public void quadtreeAddAll() {
        IlvGraphicEnumeration e = ((IlvIndexedSet)this).getElements();
        while (e.hasMoreElements()) {
            IlvGraphic obj = e.nextElement();
            ((IlvIndexedSet)this).afterUpdate(obj,null);
            if (manager._manager instanceof IltDebugManager) {
                ((IltDebugManager)manager._manager).quadtreeAdd(obj,this);
            }
        }
    }

    /**
     * Writes nothing, so the layer adds no content to the output stream.
     */
    public void write(
        IlvOutputStream w)
        throws IOException {
    }
}
