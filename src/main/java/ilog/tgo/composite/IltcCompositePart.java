/*
 * Presents one layer of a composite graphic as a standalone JViews graphic that can sit in a
 * manager layer of its own. Each traversal, drawing and hit test delegates to compositeGraphic and
 * keeps only the elements whose M field is this part's layer. The manager's inverse zoom
 * transformer is folded into every transformer before it reaches the elements, so they are drawn
 * and tested consistently with the composite manager. As a graphic bag it only forwards redraw
 * requests to the bag holding it; its mutating bag methods throw Error and getObjects reports no
 * children.
 */
package ilog.tgo.composite;

import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvRegion;
import ilog.views.IlvTransformer;
import ilog.views.shared.IlvEmptyGraphicEnumeration;

import java.awt.Graphics;

public class IltcCompositePart
    extends IlvGraphic
    implements IlvGraphicBag,
               IltcAuxiliaryIlvGraphic
{

    /**
     * Owner of the elements; its manager supplies the zoom transformers used by draw, boundingBox
     * and contains.
     */
    IltcCompositeGraphic compositeGraphic;
    /**
     * An element belongs to this part only when its M is this exact object, compared by reference.
     */
    IltcLayer layer;

    /**
     * Cached bounds set outside this file; it starts null and must be set before boundingBox is
     * called. boundingBoxInternal clones it before transforming, so callers never change the
     * stored rectangle.
     */
    IlvRect boundingRect = null;

    public void initPaletteResources(){
        
    }

    
    public IltcCompositePart(
        IltcCompositeGraphic ig,
        IltcLayer layer
        ) {
        compositeGraphic = ig;
        this.layer = layer;
    }

    public IltcCompositeGraphic getGraphic() {
        return compositeGraphic;
    }

    
    
    /**
     * Visits every element of the composite but passes on only those on this part's layer;
     * elements of other layers are skipped silently.
     */
    public void apply(
        final IltcApplyToElement f) {
        compositeGraphic.apply(new IltcApplyToElement() {
            public void apply(
                IltcGraphicElement e) {
                if ((e.M == layer) ){
                    f.apply(e);
                }
            }
        });
    }

    
    
    /**
     * Same layer filter as apply(IltcApplyToElement), but f receives the element's underlying
     * IlvGraphic together with arg.
     */
    public void apply(
        final IlvApplyObject f,
        final Object arg) {
        compositeGraphic.apply(new IltcApplyToElement() {
            public void apply(
                IltcGraphicElement e) {
                if ((e.M == layer) ) {
                    f.apply(e.getGraphic(), arg);
                }
            }
        });
    }

    /**
     * Elements of other layers answer null, so the result is whatever compositeGraphic.call makes
     * of those per-element answers.
     */
    public Object call(
        final IltcCallOnElement f) {
        return compositeGraphic.call(new IltcCallOnElement() {
                public Object call(
                    IltcGraphicElement e) {
                    if (e.M == layer) {
                        return f.call(e);
                    } else {
                        return null;
                    }
                }
            });
    }

    
    /**
     * As call(IltcCallOnElement), but f receives the element's IlvGraphic instead of the element.
     */
    public Object call(
        final IlpCallObject f) {
        return compositeGraphic.call(new IltcCallOnElement() {
                public Object call(
                    IltcGraphicElement e) {
                    if (e.M == layer) {
                        return f.call(e.getGraphic());
                    } else {
                        return null;
                    }
                }
            });
    }

    public IlvGraphic copy() {
        return null;
        
    }

    /**
     * With an inverse zoom m and a view transformer t, the elements are drawn with m composed with
     * t; when there is no zoom, t is used unchanged and may be null.
     */
    public void draw(
        Graphics gc,
        IlvTransformer t) {
        IlvTransformer m =
            compositeGraphic.manager._getInverseZoomTransformer();
        if (m != null) {
            // compose changes the transformer it is called on, so cloning keeps the manager's
            // shared inverse zoom transformer intact.
            m = (IlvTransformer)m.clone();
            if (t != null) {
                m.compose(t);
            }
            t = m;
        }
        drawInternal(gc, t);
    }

    
    /**
     * Draws the layer's elements in the order compositeGraphic.apply visits them, all with the
     * same already-combined transformer.
     */
    protected void drawInternal(
        final Graphics gc,
        final IlvTransformer t) {
        compositeGraphic.apply(new IltcApplyToElement() {
                public void apply(
                    IltcGraphicElement element) {
                    if (element.M == layer) {
                        element.getGraphic().draw(gc,t);
                    }
                }
            });
    }

    /**
     * Combines transformers exactly as draw does, so the reported box matches what is painted.
     */
    public IlvRect boundingBox(
        IlvTransformer t) {
        IlvTransformer m =
            compositeGraphic.manager._getInverseZoomTransformer();
        if (m != null) {
            m = (IlvTransformer)m.clone();
            if (t != null) {
                m.compose(t);
            }
            t = m;
        }
        return boundingBoxInternal(t);
    }

    protected IlvRect boundingBoxInternal(
        IlvTransformer t) {
        IlvRect bb = (IlvRect)boundingRect.clone();
        if (t != null) {
            t.apply(bb);
        }
        return bb;
    }

    public void applyTransform(
        IlvTransformer t) {
        throw new Error(
            "programming error - ilog.tgo.composite.IltcCompositePart cannot applyTransform");
    }

    /**
     * When a zoom is set, the point is mapped by the zoom and t gets the inverse zoom composed in,
     * as in draw; epsilon is passed on unchanged.
     */
    public boolean contains(
        IlvPoint point,
        IlvPoint epsilon,
        IlvTransformer t) {
        if (compositeGraphic.manager._getZoomTransformer() != null) {
            // Cloned so the caller's point is not moved by the zoom mapping.
            point = (IlvPoint)point.clone();
            compositeGraphic.manager._getZoomTransformer().apply(point);
            IlvTransformer m = (IlvTransformer)compositeGraphic.manager._getInverseZoomTransformer()
                .clone();
            if (t != null) {
                m.compose(t);
            }
            t = m;
        }
        
        final IlvPoint p0 = point;
        final IlvTransformer t0 = t;
        // Each layer element containing the point answers itself and every other element answers
        // null; the part counts as hit when compositeGraphic.call returns a non-null element.
        IltcGraphicElement e =
            (IltcGraphicElement)compositeGraphic.call(
            new IltcCallOnElement() {
            public Object call(
                IltcGraphicElement e) {
                if (e.M == layer
                    && e.getGraphic()
                    .contains(p0, epsilon,t0)) {
                    return e;
                } else {
                    return null;
                }
            }
        });
        return (e != null);

    }

    /**
     * The part's contents come only from compositeGraphic, so this and the other mutating bag
     * methods throw Error instead of changing anything.
     */
    public void addObject(
        IlvGraphic obj,
        boolean withUndo) {
        throw new Error("ilog.tgo.composite.IltcCompositePart.addObject called");
    }

    public void removeObject(
        IlvGraphic obj,
        boolean withUndo) {
        throw new Error(
            "ilog.tgo.composite.IltcCompositePart.removeObject called");
    }

    /**
     * Redraws obj's area in the bag holding this part: obj's untransformed bounding box is mapped
     * through the inverse zoom transformer and sent as a one-rectangle region. Nothing happens
     * when the part is in no bag or the composite has no manager.
     */
    public void reDrawObj(
        IlvGraphic obj) {
        IlvGraphicBag b = getGraphicBag();
        if (b != null) {
            // Holds the outer bag's lock while the region is computed and submitted.
            synchronized (b) {
                IltcCompositeManager jm = compositeGraphic._getManager();
                if (jm != null) {
                    IlvRect r = obj.boundingBox(null);
                    IlvTransformer m = jm._getInverseZoomTransformer();
                    if (m != null) {
                        m.apply(r);
                    }
                    IlvRegion region = new IlvRegion();
                    region.add(r);
                    b.reDrawRegion(region);
                }
            }
        }

    }

    /**
     * Forwards the region unchanged; unlike reDrawObj, no zoom mapping is done here.
     */
    public void reDrawRegion(
        IlvRegion r) {
        IlvGraphicBag b = getGraphicBag();
        if (b != null){
            b.reDrawRegion(r);
        }

    }

    public void reshapeObject(
        IlvGraphic obj,
        IlvRect rect,
        boolean withUndo) {
        throw new Error(
            "ilog.tgo.composite.IltcCompositePart.reshapeObject called");
    }

    public void moveObject(
        IlvGraphic obj,
        float x,
        float y,
        boolean withUndo) {
        throw new Error(
            "ilog.tgo.composite.IltcCompositePart.moveObject called");
    }

    public void applyToObject(
        IlvGraphic obj,
        IlvApplyObject applyObj,
        Object arg,
        boolean withUndo) {
        throw new Error(
            "ilog.tgo.composite.IltcCompositePart.applyToObject called");
    }

    public boolean setObjectName(
        IlvGraphic obj,
        String name) {
        throw new Error(
            "ilog.tgo.composite.IltcCompositePart.setObjectName called");

    }

    /**
     * Elements are never reported as children of this bag.
     */
    public IlvGraphicEnumeration getObjects() {
        return IlvEmptyGraphicEnumeration.instance;
    }


    /**
     * An anonymous class cannot assign to a local of the enclosing method, so the hit found in
     * getObjectInside is carried out through this field.
     */
    private static abstract class GetObjectLambda implements IltcApplyToElement {
        IlvGraphic result = null;

        public abstract void apply(
            IltcGraphicElement element);
    }

    
    /**
     * Finds the element graphic under view point p for manager m shown in view v. The point is
     * mapped back through the view's drawing transformer and the inverse zoom; each matching
     * element overwrites result, so the last one visited wins and null means no hit.
     */
    IlvGraphic getObjectInside(
        final IlvPoint p,
        IlvManager m,
        IlvManagerView v) {
        // The cast requires this part to sit in an IltcCompositePartLayer of m, and the next check
        // requires that layer's composite manager to wrap m itself.
        IltcCompositePartLayer mlayer = (IltcCompositePartLayer)m.getManagerLayer(
            this);
        if (mlayer.manager.getManager() != m) {
            throw new Error("IltcCompositePart.getObjectInside assertion failed");
        }
        final IlvTransformer t =
            IlpViewsUtilities.compose(
            mlayer.manager._getInverseZoomTransformer(),
            m.getDrawingTransformer(v));
        final IlvPoint ip = (IlvPoint)p.clone();
        if (t != null) {
            t.inverse(ip);
        }
        // Visibility in v is tested only when v displays m; for other views only visibility in m
        // counts, and an invisible layer throws Error.
        if (layer.isVisible(m)
            && (v.getManager() == m ? layer.isVisible(v) : true)) {
            GetObjectLambda l = new GetObjectLambda() {
                public void apply(
                    IltcGraphicElement e) {
                    if (e.M == layer
                        && e.getGraphic().contains(ip, p, t)) {
                        result = e.getGraphic();
                    }
                }
            };
            compositeGraphic.apply(l);
            return l.result;
        } else {
            throw new Error("IltcCompositePart.getObjectInside called on invisible layer");
        }
    }
}
