package ilog.cpl.graphic;

import ilog.cpl.graphic.attachment.IlpDefaultAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;

/**
 * Implementation of the <a
 * href="IlpGraphic.html"><code>IlpGraphic</code></a> interface for
 * graphics without children.
 */
public class IlpLeafGraphic
    extends IlpAbstractGraphic
{
    
    protected IlpLeafGraphic(IlpGraphicView view, IlpRepresentationObject ro) {
        super(view, ro);
        // Each leaf gets its own default attachment manager, because computeAttachmentCoordinates
        // delegates to it.
        setAttachmentManager(new IlpDefaultAttachmentManager());
    }
    
    protected IlpLeafGraphic(IlpGraphicView view,
                           IlpRepresentationObject ro,
                           IlpAttribute attribute) {
        super(view, ro, attribute);
        setAttachmentManager(new IlpDefaultAttachmentManager());
    }
    
    
    /**
     * Creates a <a href="IlpLeafGraphic.html"><code>IlpLeafGraphic</code></a>
     * with a default attachment manager.
     * @param view <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a> in which this <a
     * href="IlpGraphic.html"><code>IlpGraphic</code></a> will be added.
     * @param ro <a href="IlpRepresentationObject.html"><code>IlpRepresentationObject</code></a> that corresponds to the
     * <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.
     * @param c <code>JComponent</code> that corresponds to the <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.
     */
    public IlpLeafGraphic(IlpGraphicView view, IlpRepresentationObject ro, JComponent c) {
        this(view,ro);
        // The constructors use the no-invalidate setter, so the Start/End change events of
        // setComponent are not fired while the graphic is being built.
        setComponentNoInvalidate(c);
    }
    
    /**
     * Creates a <a href="IlpLeafGraphic.html"><code>IlpLeafGraphic</code></a>
     * with a default attachment manager.
     * @param view <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a> in which this <a
     * href="IlpGraphic.html"><code>IlpGraphic</code></a> will be added.
     * @param ro <a href="IlpRepresentationObject.html"><code>IlpRepresentationObject</code></a> that corresponds to the
     * <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.
     * @param a <a href="IlpAttribute.html"><code>IlpAttribute</code></a> that corresponds to the
     * <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.
     * @param c <code>JComponent</code> that corresponds to the <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.
     */
    public IlpLeafGraphic(IlpGraphicView view,
                         IlpRepresentationObject ro,
                         IlpAttribute a,
                         JComponent c) {
        this(view,ro, a);
        setComponentNoInvalidate(c);
    }
    
    /* ----------------------------------------------------------------------
     IlpAttachable implementation
     ---------------------------------------------------------------------- */
    
    /**
     * Returns the bounding rectangle of the graphic component.
     * @return The rectangle of the component.
     */
    public IlpRect getAttachmentBounds() {
        // The bounds are cached from the component's preferred size on first use and are not
        // refreshed here when the size changes. computeFixedCoordinates recomputes them.
        if (attachRect == null) {
            // A component must be set before this is called.
            Dimension d = component.getPreferredSize();
            attachRect = new IlpRect(0f,0f,(float)d.getWidth(), (float)d.getHeight());
        }
        return attachRect;
    }
    
    /* ----------------------------------------------------------------------
     IlpAttachmentManager & IlpAbstractAttachmentManager implementation
     ---------------------------------------------------------------------- */
    public void computeFixedCoordinates() {
        // The cached rectangle is reused when present, so holders of it see the update. It always
        // ends at origin (0,0) with the preferred size, for example 80x20 gives (0,0,80,20).
        if(attachRect == null) {
            attachRect = new IlpRect();
        } else {
            attachRect.x = 0;
        }
        attachRect.y = 0;
        Dimension d = component.getPreferredSize();
        attachRect.width = (float) d.getWidth();
        attachRect.height = (float) d.getHeight();
    }
    
    /**
     * Updates the absolute coordinates of the component. This method calls
     * computeAttachmentCoordinates() of the attachManager.
     */
    public void computeAttachmentCoordinates() {
        attachManager.computeAttachmentCoordinates(this);
    }

    /* ----------------------------------------------------------------------
       IlpComponentGraphic implementation
       ---------------------------------------------------------------------- */

    /**
     * Returns the component associated with this graphic.
     * @return a Swing component
     */
    public JComponent getComponent() {
        return this.component;
    }

    /**
     * Sets the component for this graphic.
     */
    public void setComponent(JComponent c) {
        // The Start and End events bracket the change, so listeners can treat the component swap
        // as one update.
        fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange, this));
        super.setComponent(c);
        fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, this));
    }

    /**
     * Leaf graphic: do nothing.
     */
    public void addChild(IlpGraphic g) {
    }

    /**
     * Leaf graphic: do nothing.
     */
    public void removeChild(IlpGraphic g) {
    }


    /**
     * Leaf graphic: do nothing.
     */
    public void removeChildren() {
    }

    /**
     * Leaf graphic: return an empty collection.
     */
    public Collection getChildren() {
        // The same immutable empty list is always returned, so callers cannot add to it.
        return Collections.EMPTY_LIST;
    }

    public int getChildCount() {
        return 0;
    }

}
