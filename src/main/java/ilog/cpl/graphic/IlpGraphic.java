package ilog.cpl.graphic;

import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpSwingConstantKey;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * The <code>IlpGraphic</code> is the visual representation of a representation object
 * displayed in an <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>.
 *
 * <p>
 * A graphic belongs to a view, is associated with a representation object and optionally
 * an attribute, is displayed by a Swing component, can be attached to other graphics and
 * can contain child graphics.
 * </p>
 *
 * @see IlpGraphicView
 * @see IlpRepresentationObject
 */
public interface IlpGraphic extends IlpAttachable, IlpGraphicContainment {
    /**
     * Defines the internal insets of a graphic.
     */
    public static final IlpIntegerKey CenteredInsets = IlpIntegerKey.New("IlpGraphic.CenteredInsets", 0);

    /**
     * Defines the spacing between children of a stacker graphic.
     * @see #StackerOrientation
     */
    public static final IlpIntegerKey StackerSpacing = IlpIntegerKey.New("IlpGraphic.StackerSpacing", 3);

    /**
     * Defines the orientation of a stacker graphic.
     */
    public static final IlpSwingConstantKey StackerOrientation = IlpSwingConstantKey.New("IlpGraphic.StackerOrientation", 4);

    /**
     * Defines the alignment of a stacker graphic.
     */
    public static final IlpSwingConstantKey StackerAlignment = IlpSwingConstantKey.New("IlpGraphic.StackerAlignment", 0);

    /**
     * Defines the thickness of the shadow of an info balloon graphic.
     */
    public static final IlpIntegerKey InfoBalloonShadowThickness = IlpIntegerKey.New("IlpGraphic.InfoBalloonShadowThickness", 0);

    /**
     * Defines the depth of the pointer of an info balloon graphic.
     */
    public static final IlpIntegerKey InfoBalloonPointerDepth = IlpIntegerKey.New("IlpGraphic.InfoBalloonPointerDepth", 0);

    /**
     * Defines the orientation of the pointer of an info balloon graphic.
     */
    public static final IlpSwingConstantKey InfoBalloonOrientation = IlpSwingConstantKey.New("IlpGraphic.InfoBalloonOrientation", 2);

    /**
     * Defines the color of an info balloon graphic.
     */
    public static final IlpColorKey InfoBalloonColor = IlpColorKey.New("IlpGraphic.InfoBalloonColor", Color.white);

    /**
     * Defines the shadow color of an info balloon graphic.
     */
    public static final IlpColorKey InfoBalloonShadowColor = IlpColorKey.New("IlpGraphic.InfoBalloonShadowColor", Color.white);

    /**
     * Defines the border color of an info balloon graphic.
     */
    public static final IlpColorKey InfoBalloonBorderColor = IlpColorKey.New("IlpGraphic.InfoBalloonBorderColor", Color.black);

    /**
     * Defines the thickness of the shadow of an alarm balloon graphic.
     */
    public static final IlpIntegerKey AlarmBalloonShadowThickness = IlpIntegerKey.New("IlpGraphic.AlarmBalloonShadowThickness", 0);

    /**
     * Defines the depth of the pointer of an alarm balloon graphic.
     */
    public static final IlpIntegerKey AlarmBalloonPointerDepth = IlpIntegerKey.New("IlpGraphic.AlarmBalloonPointerDepth", 0);

    /**
     * Defines the orientation of the pointer of an alarm balloon graphic.
     */
    public static final IlpSwingConstantKey AlarmBalloonOrientation = IlpSwingConstantKey.New("IlpGraphic.AlarmBalloonOrientation", 2);

    /**
     * Defines the color of an alarm balloon graphic.
     */
    public static final IlpColorKey AlarmBalloonColor = IlpColorKey.New("IlpGraphic.AlarmBalloonColor", Color.white);

    /**
     * Defines the shadow color of an alarm balloon graphic.
     */
    public static final IlpColorKey AlarmBalloonShadowColor = IlpColorKey.New("IlpGraphic.AlarmBalloonShadowColor", Color.white);

    /**
     * Defines the border color of an alarm balloon graphic.
     */
    public static final IlpColorKey AlarmBalloonBorderColor = IlpColorKey.New("IlpGraphic.AlarmBalloonBorderColor", Color.black);

    /**
     * Defines the radius of an alarm balloon graphic.
     */
    public static final IlpIntegerKey AlarmBalloonRadius = IlpIntegerKey.New("IlpGraphic.AlarmBalloonRadius", 0);

    /**
     * Defines the distance of the pointer of an alarm balloon graphic.
     */
    public static final IlpIntegerKey AlarmBalloonPointerDistance = IlpIntegerKey.New("IlpGraphic.AlarmBalloonPointerDistance", 0);

    /**
     * Gets the <code>IlpGraphicView</code> to which this <code>IlpGraphic</code> belongs.
     * @see IlpGraphicView
     */
    public IlpGraphicView getView();

    /**
     * Returns the representation object to which this graphic belongs.
     */
    public IlpRepresentationObject getRepresentationObject();
    
    /**
     * Returns the attribute associated with this graphic.
     */
    public IlpAttribute getAttribute();
    
    /**
     * Returns the Swing component that displays this graphic.
     */
    public JComponent getComponent();
    
    /**
     * Returns the parent graphic of this graphic.
     */
    public IlpGraphic getParent();
    
    /**
     * Sets the parent graphic of this graphic.
     * @param parent The new parent.
     */
    public void setParent(IlpGraphic parent);

    /**
     * Tests whether the specified point is in this graphic.
     */
    public boolean contains(Point p);
    
    /**
     * Adds a listener to this <code>IlpGraphic</code>.
     * @param listener The listener to add
     */
    public void addGraphicChangeListener(GraphicChangeListener listener);
    
    /**
     * Removes a listener from this <code>IlpGraphic</code>.
     * @param listener The listener to remove
     */
    public void removeGraphicChangeListener(GraphicChangeListener listener);
    
    /**
     * Notifies all interested <code>GraphicChangeListener</code>s of a graphic change.
     * @param event The event to fire.
     */
    public void fireEvent(GraphicChangeEvent event);
}
