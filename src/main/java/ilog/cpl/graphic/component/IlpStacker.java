/*
 * Lays out child graphics in a row or column, with a fixed gap between neighbours and each child
 * aligned across the stacking axis. The constructors take spacing, orientation and alignment
 * either from styles or from arguments. checkValues then forces them into a valid combination.
 * computeFixedCoordinates sizes the stacker from its children's attachment bounds.
 * computeChildrenAttachmentCoordinates then places each child's attachment rectangle inside that
 * size. The placement reads the container bounds written by the sizing step, so sizing has to run
 * first for children to land inside the stacker.
 */
package ilog.cpl.graphic.component;

import ilog.cpl.graphic.IlpComponentGraphic;
import ilog.cpl.graphic.IlpCompositeGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpInnerComponentSpecifics;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Composite graphic that stacks its children along a given orientation.
 * Use a graphic attachment to install it in the parent.
 * <p>
 * Orientation values: 4 (left to right), 2 (right to left),
 * 3 (top to bottom), 1 (bottom to top).
 * Alignment values: 0 (middle); 1 (top) and 3 (bottom) for horizontal
 * orientations; 2 (left) and 4 (right) for vertical orientations.
 */
public class IlpStacker extends IlpCompositeGraphic {

    /**
     * Gap added between two consecutive children only, never before the first or after the last
     * one.
     */
    private int spacing;

    /**
     * Stacking direction code, kept as 4, 2, 3 or 1 by checkValues once construction ends.
     */
    private int orientation;

    /**
     * Cross-axis alignment code; checkValues keeps it consistent with the orientation, using 0
     * when the pair does not match.
     */
    private int alignment;

    static {
        // Registers class-level defaults: spacing 3, orientation 4 (left to right) and alignment 0
        // (middle).
        final IlpStyle style = IlpStyleManagerInitializer
                .GetInstance().createStyle(
                        IlpStacker.class);

        style.setValue(IlpGraphic.StackerSpacing, new Integer(3));
        style.setValue(IlpGraphic.StackerOrientation,
                       new Integer(4));
        style.setValue(IlpGraphic.StackerAlignment, new Integer(
                                            0));
    }

    /**
     * Creates a new stacker.
     *
     * @param view
     *            The view.
     * @param representationObject
     *            The representation object to be displayed.
     */
    public IlpStacker(final IlpGraphicView view,
                      final IlpRepresentationObject representationObject) {
        this(view, representationObject, null);
    }

    /**
     * Creates a new stacker.
     *
     * @param view
     *            The view.
     * @param representationObject
     *            The representation object to be displayed.
     * @param role
     *            The role
     */
    public IlpStacker(final IlpGraphicView view,
                      final IlpRepresentationObject representationObject,
                      final IlpAttribute role) {
        super(view, representationObject, role);

        // Both styles stay null when there is no view, so initResourcesFromStyles falls back to
        // the class style registered in the static block.
        IlpStyle style = null;
        IlpStyle classStyle = null;
        if (view != null) {
            if (role != null) {
                // With a role, the style is looked up for that role of the object rather than for
                // the object as a whole.
                style = view.getStyleManager().getStyle(
                                                   representationObject, role);
            } else {
                style = view.getStyleManager().getStyle(representationObject);
            }

            classStyle = view.getStyleManager().getStyle(this.getClass());
        }
        initResourcesFromStyles(style, classStyle);

        // Style values may hold any integers, so they are normalized here just as the
        // explicit-value constructor does.
        checkValues();
    }

    public IlpStacker(final IlpGraphicView view,
                      final IlpRepresentationObject representationObject,
                      final IlpAttribute role,
                      final int orientation,
                      final int alignment,
                      final int spacing) {
        super(view, representationObject, role);

        this.spacing = spacing;
        this.orientation = orientation;
        this.alignment = alignment;

        checkValues();
    }

    /**
     * Fills the three fields through getStyleValue, using the per-object style and a default
     * style. The default is the view's class style, or the initializer's style for this class when
     * that is null.
     */
    protected void initResourcesFromStyles(IlpStyle objectStyle,
                                           IlpStyle classStyle) {
        IlpStyle defaultStyle = classStyle;
        if (defaultStyle == null) {
            defaultStyle = IlpStyleManagerInitializer
                    .GetInstance().getStyle(
                                      IlpStacker.class);
        }

        spacing = (Integer) getStyleValue(objectStyle, defaultStyle,
                                          IlpGraphic.StackerSpacing);
        orientation = (Integer) getStyleValue(objectStyle, defaultStyle,
                                              IlpGraphic.StackerOrientation);
        alignment = (Integer) getStyleValue(objectStyle,
                                            defaultStyle,
                                            IlpGraphic.StackerAlignment);
    }

    /**
     * Repairs inconsistent settings. For example, orientation 3 with alignment 1 (top, a
     * horizontal option) becomes alignment 0. An unknown orientation such as 7 resets both fields
     * to 4 and 0.
     */
    protected void checkValues() {

        if (orientation == 4 ||
            orientation == 2) {
            // Horizontal: top, bottom or middle
            if (alignment != 1 &&
                    alignment != 3 &&
                    alignment != 0) {
                alignment = 0;
            }
        } else if (orientation == 3 ||
                   orientation == 1) {
            // Vertical: left, right or middle
            if (alignment != 2 &&
                    alignment != 4 &&
                    alignment != 0) {
                alignment = 0;
            }
        } else {
            orientation = 4;
            alignment = 0;
        }

    }

    /**
     * @return The orientation of the children.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @return The alignment of children.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * @return The spacing between children.
     */
    public int getSpacing() {
        return spacing;
    }

    /**
     * Builds the component through the superclass, then attaches inner-component specifics to it;
     * the cast expects the created component to be an IlpComponentGraphic.
     */
    protected void createComponent() {
        super.createComponent();
        ((IlpComponentGraphic) this.component).setSpecifics(new IlpInnerComponentSpecifics());
    }

    /**
     * Recomputes the attachment bounds.
     */
    public void computeFixedCoordinates() {
        // The superclass step runs first, then the stacker's own size is recomputed from the
        // children.
        super.computeFixedCoordinates();
        computeAttachmentBounds();
    }

    /**
     * Forces the recomputation of the attachments bounds.
     */
    public void computeAttachmentBounds() {
        // Sums sizes along the stacking axis and keeps the largest size across it. For example,
        // horizontal children of widths 10 and 20 and heights 8 and 12, with spacing 3, give width
        // 33 and height 12. With no children the result is 0 by 0.
        final Iterator iterator = this.getChildren().iterator();
        float width = 0f;
        float height = 0f;

        if (orientation == 4 ||
            orientation == 2) {
            // Horizontal
            while (iterator.hasNext()) {
                final Rectangle2D.Float refRectangle = ((IlpAttachable)iterator
                        .next()).getAttachmentBounds();

                width += refRectangle.width;

                if (height < refRectangle.height) {
                    height = refRectangle.height;
                }
                if (iterator.hasNext()) {
                    width += spacing;
                }

            }
        } else if (orientation == 3 ||
                   orientation == 1) {
            while (iterator.hasNext()) {
                final Rectangle2D.Float refRectangle = ((IlpAttachable)iterator
                        .next()).getAttachmentBounds();

                height += refRectangle.height;

                if (width < refRectangle.width) {
                    width = refRectangle.width;
                }
                if (iterator.hasNext()) {
                    height += spacing;
                }
            }
        }
        // The stacker's own attachment rectangle is overwritten in place, anchored at the origin
        // with the computed size.
        final Rectangle2D.Float boudnsRef = this.getAttachmentBounds();
        boudnsRef.width = width;
        boudnsRef.height = height;
        boudnsRef.y = 0;
        boudnsRef.x = 0;
    }

    protected void computeChildrenAttachmentCoordinates() {
        // Children are positioned inside the container size last computed by
        // computeAttachmentBounds. Their attachment rectangles are changed in place.
        super.computeChildrenAttachmentCoordinates();
        final Iterator iterator = getChildren().iterator();

        if (!iterator.hasNext())
            return;

        final float containerWidth = getAttachmentBounds().width;

        final float containerHeight = getAttachmentBounds().height;

        // Right-to-left and bottom-to-top start from the far edge and move backwards. For example,
        // a width of 33 starts x at 33, relative to the container's x.
        float x = (orientation == 2) ? getAttachmentBounds().x +
                  containerWidth : getAttachmentBounds().x;
        float y = (orientation == 1) ? getAttachmentBounds().y +
                  containerHeight : getAttachmentBounds().y;

        if (orientation == 4 ||
            orientation == 2) {
            while (iterator.hasNext()) {
                final Rectangle2D.Float rectangle = ((IlpAttachable)iterator
                        .next()).getAttachmentBounds();

                if (alignment == 3) { // bottom
                    rectangle.y = y + containerHeight - rectangle.height;
                } else if (alignment == 0) { // middle
                    // Centers the child across the axis. For example, container height 20 and
                    // child height 10 give y offset 5.
                    rectangle.y = y + 0.5f * containerHeight - 0.5f *
                                  rectangle.height;
                } else { // top
                    rectangle.y = y;
                }
                if (orientation == 4) {
                    rectangle.x = x;

                    x = x + rectangle.width + spacing;
                } else { // right to left
                    // Steps back by the child's width before placing it. With a container width of
                    // 33 and widths 10 then 20 at spacing 3, the first child lands at 23 and the
                    // second at 0.
                    rectangle.x = x -= rectangle.width;

                    x -= spacing;
                }
            }
        } else if (orientation == 3 ||
                   orientation == 1) {
            while (iterator.hasNext()) {
                final Rectangle2D.Float rectangle = ((IlpAttachable)iterator
                        .next()).getAttachmentBounds();

                if (alignment == 4) { // right
                    rectangle.x = x + containerWidth - rectangle.width;

                } else if (alignment == 0) { // middle
                    rectangle.x = x + 0.5f * containerWidth - 0.5f *
                                  rectangle.width;
                } else { // left
                    rectangle.x = x;
                }

                if (orientation == 3) {
                    rectangle.y = y;

                    y = y + rectangle.height + spacing;
                } else {
                    // Same backward stepping as the horizontal right-to-left case, applied to
                    // heights from the container's bottom edge.
                    rectangle.y = y -= rectangle.height;

                    y -= spacing;
                }
            }
        }
    }

}
