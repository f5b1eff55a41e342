/*
 * Pairs a model object with the composite graphic that a given grapher creates for it, and draws
 * that graphic by drawing each of its elements with the same Graphics and transformer. The
 * constructor must create the graphic before fetching it, so the stored graphic is the one built
 * for this grapher. A static initializer registers the class with Trace and IltUncollectable when
 * the class is first initialized.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/** 
 * A <code>IltObjectWithGraphic</code> is a pair of an object and its graphic.
 * It centralizes the method to draw an object in a view.
 */
public class IltObjectWithGraphic {
    IltCompositeGraphic graphic;

    
    public IltObjectWithGraphic(IltObject object, 
                                IltCompositeGrapher grapher) {
        // createGraphic runs first so that getGraphicNotNull finds a graphic for this grapher; the
        // cast means the grapher must yield an IltCompositeGraphic or construction throws
        // ClassCastException.
        object.createGraphic(grapher);
        graphic = 
            (IltCompositeGraphic)object.getGraphicNotNull(grapher);
    }

    /** 
     * Draws the graphic.
     */
    public void draw(final Graphics g, final IlvTransformer t) {
        drawInternal(g, t);
    }

    /** 
     * Returns the graphic of the object.
     */
    public IltCompositeGraphic getGraphic() {
        return graphic;
    }

    // Internal methods
    // ---------------------------------------------------------------------------------
    // Draw
    // ---------------------------------------------------------------------------------
    protected void drawInternal(final Graphics g, final IlvTransformer t) {
        graphic.apply(new IltcApplyToElement() {

                public void apply(IltcGraphicElement element) {
                    // Each element draws its own graphic with the shared Graphics and transformer,
                    // in the order the composite's apply visits them.
                    element.getGraphic().draw(g, t); 
                }
            });
    }

    /**
     *  The bounding box of the drawing operations, if any.  
     */
    public IlvRect boundingBox(IlvTransformer t) {
        return graphic.boundingBoxAllParts(t);
    }

    static Class objectWithGraphicClass;

    static {
        // Each of the three calls loads the class into objectWithGraphicClass only while it is
        // still null, so the lookup happens once and the same Class reaches BeginInit, Register
        // and EndInit.
        Trace.BeginInit(objectWithGraphicClass == null ? 
                        objectWithGraphicClass = 
                        loadClass("ilog.tgo.graphic.IltObjectWithGraphic"): 
                        objectWithGraphicClass);
        IltUncollectable.Register(objectWithGraphicClass == null ? 
                       objectWithGraphicClass = 
                       loadClass("ilog.tgo.graphic.IltObjectWithGraphic") : 
                       objectWithGraphicClass);

        Trace.EndInit(objectWithGraphicClass == null ? 
                      objectWithGraphicClass = 
                      loadClass("ilog.tgo.graphic.IltObjectWithGraphic") : 
                      objectWithGraphicClass);
    }
    
    /**
     * To force the call of the static constructor.
     */
    public static void ForceInit(IltForceClassInit constant) {
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException cne)  {
            // A missing class becomes an unchecked NoClassDefFoundError, so the static initializer
            // needs no checked exception handling.
            throw new NoClassDefFoundError(cne.getMessage());
        }
    }

} // IltObjectWithGraphic
