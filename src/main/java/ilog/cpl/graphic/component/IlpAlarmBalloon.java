/*
 * Draws an alarm balloon: a rounded rectangle with a drop shadow and a triangular pointer on one
 * side, whose sizes and colors come from styles. initResourcesFromStyles copies style values into
 * the balloon's fields, and createBackComponent builds a BalloonComponent that picks one pointer
 * object from the orientation code. When painting or hit testing, the component lays out the body
 * with getBaseBounds, leaving room for the pointer and shadow, and then hands the body corners to
 * the pointer. The pointer and component do not copy depth, distance, radius, colors or shadow
 * thickness; they read them from the balloon on every call, so setters take effect on the next
 * paint. getHotSpot passes the attachment size, less the shadow and pointer depth, to the pointer,
 * which returns its tip position.
 */
package ilog.cpl.graphic.component;

import ilog.cpl.graphic.IlpComponentGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Class for drawing Alarm Balloon.
 */
public class IlpAlarmBalloon extends IlpBalloon {

    /**
     * Constructor.
     */
    public IlpAlarmBalloon(IlpGraphicView graphicView,
                           IlpRepresentationObject object,
                           IlpGraphic attachment) {
        // Passes a null attribute, so the balloon is built from the representation object and
        // attachment alone.
        this(graphicView, object, null, attachment);
    }

    /**
     * Constructor.
     */
    public IlpAlarmBalloon(IlpGraphicView graphicView,
                           IlpRepresentationObject object,
                           IlpAttribute attribute,
                           IlpGraphic attachment) {
        super(graphicView, object, attribute, attachment);
    }

    /**
     * Constructor.
     */
    public IlpAlarmBalloon(IlpGraphicView graphicView,
                           IlpRepresentationObject object,
                           IlpAttribute attribute,
                           IlpGraphic attachment,
                           Insets margins,
                           int orientation,
                           int pointerDepth,
                           int shadowThickness,
                           Color balloonColor,
                           Color balloonBorderColor,
                           Color balloonShadowColor,
                           int radius,
                           int pointerDistance) {
        // The superclass stores the shared geometry and colors; only the two fields specific to
        // this balloon are set below.
        super(graphicView, object, attribute, attachment,
              margins, orientation, pointerDepth, shadowThickness,
              balloonColor, balloonBorderColor, balloonShadowColor);
        // The radius is used as both arc width and arc height when the body is drawn and hit
        // tested.
        this.radius = radius;
        this.pointerDistance = pointerDistance;
    }

    /**
     * Handles the radius of the rounded balloon.
     */
    protected int radius;

    /**
     * Handles the horizontal distance between the upper-left corner and 
     * the pointer.
     */
    protected int pointerDistance;

    /**
     * Initializes the resources.
     */
    protected void initResources() {
        super.initResources();
    }

    /**
     * Initializes the resources from the styles.
     */
    protected void initResourcesFromStyles(IlpStyle attachmentStyle,
                                           IlpStyle balloonStyle) {
        super.initResourcesFromStyles(attachmentStyle, balloonStyle);
        // An explicit balloon style takes priority; otherwise the style registered for this class
        // by the static initializer supplies the defaults. The class object is loaded once and
        // cached in balloonClass.
        IlpStyle defaultStyle= (balloonStyle != null) ? balloonStyle :
            IlpStyleManagerInitializer.GetInstance().getStyle(
                         (balloonClass==null) ?
                                 (balloonClass=loadClass("ilog.cpl.graphic.component.IlpAlarmBalloon"))
                                 :balloonClass);
        // Each value is looked up through getStyleValue with the attachment style and the default
        // style. The integer entries are cast to Integer and unboxed, so a missing or non-Integer
        // value throws here rather than leaving a field at zero.
        this.orientation =
            ((Integer)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonOrientation)).intValue();
        this.pointerDepth =
            ((Integer)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonPointerDepth)).intValue();
        this.shadowThickness =
            ((Integer)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonShadowThickness)).intValue();
        this.radius =
            ((Integer)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonRadius)).intValue();
        this.pointerDistance =
            ((Integer)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonPointerDistance)).intValue();
        this.balloonColor =
            (Color)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonColor);
        this.balloonBorderColor =
            (Color)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonBorderColor);
        this.balloonShadowColor =
            (Color)getStyleValue(attachmentStyle, defaultStyle,
                                    IlpGraphic.AlarmBalloonShadowColor);
    }

    /**
     * Creates the back Component upon which the balloon is drawn.
     */
    protected void createBackComponent() {
        // The component is built only once, so the pointer kind is fixed by the orientation at
        // that time. A later orientation change reaches drawing only through
        // BalloonComponent.setOrientation.
        if (backComponent == null)
            backComponent = new BalloonComponent(this, getOrientation());
    }

    /**
     * Attaches the same back component that this balloon draws on to the given component graphic.
     */
    protected void setBackComponent(IlpComponentGraphic componentGraphic) {
        componentGraphic.setBackComponent(getBackComponent());
    }

    /**
     * Returns the hotspot of the balloon.
     */
    public IlpPoint getHotSpot() {
        // Requires that the back component already exists as a BalloonComponent. A null component
        // fails on the call below, and any other component type fails on the cast.
        IlpRect attachmentBounds = getAttachmentBounds();
        IlpRect rect = new IlpRect(attachmentBounds);
        // The shadow is removed on both axes, matching how getBaseBounds shrinks the body.
        rect.width -= (float)getShadowThickness();
        rect.height -= (float)getShadowThickness();
        // Orientation codes 3 and 7 put the pointer at the side, so its depth comes off the width.
        // Every other code places it above or below, so the depth comes off the height. Example:
        // bounds of 130x70 with a shadow of 2 and a depth of 10 under code 2 become 128x58.
        switch (getOrientation()) {
            case 3 :
            case 7 :
                rect.width -= (float)getPointerDepth();
                break;
            default:
                rect.height -= (float)getPointerDepth();
                break;
        }
        // The pointer returns its tip in coordinates relative to this reduced rectangle.
        return ((BalloonComponent)getBackComponent()).getHotSpot(rect);
    }

    /**
     * Sets the horizontal distance between the upper left corner and the
     * pointer.
     */
    public void setPointerDistance(int distance) {
        // Only values above zero and left of the centered position move the pointer; other values
        // leave it centered. No repaint is triggered here.
        this.pointerDistance = distance;
    }

    /**
     * Retrieves the horizontal distance between the upper left corner and the
     * pointer.
     */
    public int getPointerDistance() {
        return pointerDistance;
    }

    /**
     * Gets the balloon radius.
     */
    public int getRadius() {
        return radius;
    }

    /**
     * An abstract class for defining the look of the balloon pointer.
     */
    protected abstract class BalloonPointer {

        /**
         * Draws the balloon pointer.
         */
        public abstract void draw(Graphics g, int x0, int y0, int x1, int y1);

        /**
         * Determines whether the balloon pointer contains the point (x, y).
         */
        public abstract boolean contains(int x, int y,
                                         int x0, int y0, int x1, int y1);

        /**
         * Gets the hot spot of the balloon pointer.
         */
        public abstract IlpPoint getHotSpot(IlpRect bounds);
    }

    /**
     * West pointer of the balloon.
     */
    class WestPointer extends BalloonPointer {

        /**
         * Draws a valid Pointer for the component.
         */
        public void draw(Graphics g, int x0, int y0, int x1, int y1) {
            // This pointer sits on the right edge at x1 and points right, forming a right triangle
            // whose vertical side is centered on the body's height.
            int deep = getPointerDepth();
            // Example: for y0=0, y1=49 and a depth of 10, y10 is (39>>1)=19, so the side runs from
            // 19 to 29 and the tip is at (x1+10, 19).
            int y10 = (y0 + y1 - deep) >> 1;
            int y11 = y10, y12 = y10 + deep;
            int x10 = x1, x11 = x1 + deep, x12 = x1;
            // A copy shifted 2 pixels right and down is filled first in the shadow color, so the
            // body-colored triangle is drawn on top of its shadow.
            g.setColor(balloonShadowColor);
            int[] xs = { x10 + 2, x11 + 2, x12 + 2 };
            int[] ys = { y10 + 2, y11 + 2, y12 + 2 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonColor);
            xs = new int[] { x10, x11, x12 };
            ys = new int[] { y10, y11, y12 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonBorderColor);
            // Only the two outer edges are stroked; the side touching the body stays open, so the
            // pointer blends into the body.
            g.drawPolyline(xs, ys, 3);
        }

        /**
         * Tests if the corresponding pointer contains the event x, y.
         */
        public boolean contains(int x, int y,
                                int x0, int y0, int x1, int y1) {
            // A cheap test on the x range comes first. The y range and cross-product sign tests on
            // the triangle's edges are computed only when x can fall inside.
            int deep = getPointerDepth();
            if (x >= x1 && x <= x1 + deep) { 
                int y10 = (y0 + y1 - deep) >> 1;
                int y11 = y10, y12 = y10 + deep;
                int x10 = x1, x11 = x1 + deep;
                if (y >= y10 && y <= y12 &&
                    (y-y10) * (x-x11) <= (y-y11) * (x-x10) &&
                    (y-y11) * (x-x1) <= (y-y12) * (x-x11))
                    return true;
            }
            return false;
        }

        /**
         * Gets the hotspot of the corresponding pointer.
         */
        public IlpPoint getHotSpot(IlpRect rect) {
            int x = 0, y = 0;
            int deep = getPointerDepth();
            // The y position is half the remaining height plus the shadow thickness plus 1.
            // Example: a height of 48 with a depth of 10 and a shadow of 2 gives (38>>1)+2+1=22.
            y = ((rect.heightFloor() - deep) >> 1)
                + getShadowThickness() + 1;
            // The tip lies one pointer depth beyond the body's width.
            x = rect.widthFloor() + deep;
            return new IlpPoint(x, y);
        }
    }

    /**
     * East pointer of the balloon.
     */
    class EastPointer extends BalloonPointer {

        /**
         * Draws a valid pointer for the component.
         */
        public void draw(Graphics g, int x0, int y0, int x1, int y1) {
            int deep = getPointerDepth();
            int y_decal = (y1-y0)/2-deep/2;
            int y10 = (y0 + y1 - deep) >> 1;
            int y11 = y10, y12 = y10 + deep;
            // This pointer sits on the left edge at x0 and points left, with its tip at (x0-deep,
            // y10). getBaseBounds moves the body right by the depth to leave this room.
            int x10 = x0, x11 = x0 - deep, x12 = x0;
            // Unlike the right-side pointer, no shifted shadow copy is drawn before the fill.
            g.setColor(balloonColor);
            int[] xs = { x10, x11, x12 };
            int[] ys = { y10, y11, y12 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonBorderColor);
            g.drawPolyline(xs, ys, 3);
        }

        /**
         * Tests if the corresponding pointer contains the event x, y.
         */
        public boolean contains(int x, int y,
                                int x0, int y0, int x1, int y1) {
            int deep = getPointerDepth();
            // The x range test runs from x0 back to x0 minus the depth, mirroring the right-side
            // pointer.
            if (x <= x0 && x >= x0 - deep) { 
                int y10 = (y0 + y1 - deep) >> 1;
                int y11 = y10, y12 = y10 + deep;
                int x10 = x0, x11 = x0 - deep;
                if (y >= y10 && y <= y12 &&
                    (x-x10) * (y-y11) <= (x-x11) * (y-y10) &&
                    (x-x11) * (y-y12) <= (x-x0) * (y-y11))
                    return true;
            }
            return false;
        }

        /**
         * Gets the hotspot of the corresponding pointer.
         */
        public IlpPoint getHotSpot(IlpRect rect) {
            int x = 0, y = 0;
            int deep = getPointerDepth();
            y = ((rect.heightFloor() - deep) >> 1)
                + getShadowThickness() + 1;
            // The tip is at the left edge of the component, so x is a constant and does not depend
            // on the width.
            x = 1;
            return new IlpPoint(x, y);
        }
    }

    /**
     * North pointer of the balloon.
     */
    class NorthPointer extends BalloonPointer {

        /**
         * Draws a valid pointer for the component.
         */
        public void draw(Graphics g, int x0, int y0, int x1, int y1) {
            int dist = getPointerDistance();
            int deep = getPointerDepth();
            // The default position is near the horizontal middle, shifted right by the shadow
            // thickness. Example: x0=0, x1=99, a depth of 10 and a shadow of 2 give (89>>1)+2=46.
            int x10 = ((x0 + x1 - deep) >> 1) + getShadowThickness();
            // With the numbers above, a distance of 20 moves the pointer to x=20. A distance of 60
            // is not below 46, so the pointer stays centered, and a distance of 0 (the default
            // style) also keeps it centered.
            if (dist > 0 && dist < x10-x0)
                x10 = x0 + dist;
            int x11, x12;
            // With code 2 the vertical side is on the left, and the tip points straight down from
            // x10. With any other code, both the tip and the vertical side are at x10+deep.
            if (getOrientation() == 2) {
                x11 = x10;
                x12 = x10 + deep;
            } else {
                x11 = x10 + deep;
                x12 = x10 + deep;
            }
            // This pointer hangs below the body from y1; getBaseBounds keeps the body at the top
            // and takes the depth off its height.
            int y10 = y1, y11 = y1 + deep, y12 = y1;
            // As with the right-side pointer, a shadow copy offset by 2 pixels is filled first.
            g.setColor(balloonShadowColor);
            int[] xs = { x10 + 2, x11 + 2, x12 + 2 };
            int[] ys = { y10 + 2, y11 + 2, y12 + 2 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonColor);
            xs = new int[] { x10, x11, x12 };
            ys = new int[] { y10, y11, y12 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonBorderColor);
            g.drawPolyline(xs, ys, 3);
        }

        /**
         * Tests if the corresponding pointer contains the event x, y.
         */
        public boolean contains(int x, int y,
                                int x0, int y0, int x1, int y1) {
            int dist = getPointerDistance();
            int deep = getPointerDepth();
            // Hit testing is skipped unless y falls within the depth band below the body.
            if (y >= y1 && y <= y1 + deep) { 
                int x10 = ((x0 + x1 - deep) >> 1) + getShadowThickness();
                if (dist > 0 && dist < x10-x0)
                    x10 = x0 + dist;
                int x11, x12;
                if (getOrientation() == 2) {
                    x11 = x10;
                    x12 = x10 + deep;
                } else {
                    x11 = x10 + deep;
                    x12 = x10 + deep;
                }
                int y10 = y0, y11 = y0 - deep;
                if (x >= x10 && x <= x12 &&
                    (y-y10) * (x-x11) <= (y-y11) * (x-x10) &&
                    (y-y11) * (x-x12) <= (y-y0) * (x-x11))
                    return true;
            }
            return false;
        }

        /**
         * Gets the hotspot of the corresponding pointer.
         */
        public IlpPoint getHotSpot(IlpRect rect) {
            int x = 0, y = 0;
            int deep = getPointerDepth();
            // The tip is one depth below the body. The x value uses only the width, depth and
            // shadow thickness, not the pointer distance. Example: a width of 128, a depth of 10
            // and a shadow of 2 give x=((118)>>1)+3=62 for code 2.
            y = rect.heightFloor() + deep;
            // For other codes, adding the depth moves x to the right-hand tip, since
            // (w-deep)/2+deep equals (w+deep)/2.
            if (getOrientation() == 2)
                x = ((rect.widthFloor() - deep) >> 1)
                    + getShadowThickness() + 1;
            else
                x = ((rect.widthFloor() + deep) >> 1)
                    + getShadowThickness() + 1;
            return new IlpPoint(x, y);
        }
    }

    /**
     * South pointer of the balloon.
     */
    class SouthPointer extends BalloonPointer {

        /**
         * Draws a valid pointer for the component.
         */
        public void draw(Graphics g, int x0, int y0, int x1, int y1) {
            int deep = getPointerDepth();
            // The horizontal placement and the distance rule are the same as for the pointer below
            // the body.
            int x10 = ((x0 + x1 - deep) >> 1) + getShadowThickness();
            int dist = getPointerDistance();
            if (dist > 0 && dist < x10-x0)
                x10 = x0 + dist;
            int x11, x12;
            // Code 4 keeps the vertical side on the left, while codes 5 and 6 put the tip and the
            // side at x10+deep.
            if (getOrientation() == 4) {
                x11 = x10;
                x12 = x10 + deep;
            } else {
                x11 = x10 + deep;
                x12 = x10 + deep;
            }
            // This pointer rises above the body from y0, with its tip at y0-deep. getBaseBounds
            // moves the body down by the depth for codes 4 to 6.
            int y10 = y0, y11 = y0 - deep, y12 = y0;
            // No shadow copy is drawn for this pointer.
            g.setColor(balloonColor);
            int[] xs = { x10, x11, x12 };
            int[] ys = { y10, y11, y12 };
            IlGraphicPrim.FillPolygon(g, xs, ys, 3);
            g.setColor(balloonBorderColor);
            g.drawPolyline(xs, ys, 3);
        }

        /**
         * Tests if the corresponding pointer contains the event x, y.
         */
        public boolean contains(int x, int y,
                                int x0, int y0, int x1, int y1) {
            int deep = getPointerDepth();
            int dist = getPointerDistance();
            // The y band tested is the depth-high strip above the body.
            if (y <= y0 && y >= y0 - deep) { 
                int x10 = ((x0 + x1 - deep) >> 1) + getShadowThickness();
                if (dist > 0 && dist < x10-x0)
                    x10 = x0 + dist;
                int x11, x12;
                if (getOrientation() == 4) {
                    x11 = x10;
                    x12 = (x10 + deep);
                } else {
                    x11 = x10 + deep;
                    x12 = (x10 + deep);
                }
                int y10 = y1, y11 = y1 + deep;
                if (x >= x10 && x <= x12 &&
                    (x-x10) * (y-y11) <= (x-x11) * (y-y10) &&
                    (x-x11) * (y-y10) <= (x-x12) * (y-y11))
                    return true;
            }
            return false;
        }

        /**
         * Gets the hotspot of this corresponding pointer.
         */
        public IlpPoint getHotSpot(IlpRect rect) {
            // The tip is at the top of the component, so y is the constant 1; x follows the same
            // rule as the pointer below the body.
            int x = 0, y = 1;
            if (getOrientation() == 4)
                x = ((rect.widthFloor() - getPointerDepth()) >> 1)
                    + getShadowThickness() + 1;
            else
                x = ((rect.widthFloor() + getPointerDepth()) >> 1)
                    + getShadowThickness() + 1;
            return new IlpPoint(x, y);
        }
    }

    /**
     * The back component class for IlpAlarmBalloon.
     */
    public static class BalloonComponent extends JComponent {

        /**
         * Chosen from the orientation code and replaced only by setOrientation.
         */
        protected BalloonPointer pointer;
        private final IlpAlarmBalloon balloon;

        /**
         * Constructor.
         */
        public BalloonComponent(IlpAlarmBalloon balloon, int orientation) {
            // The balloon must be stored before setOrientation, because creating a pointer needs
            // it as the enclosing instance.
            this.balloon = balloon;
            setOrientation(orientation);
        }

        /**
         * Sets a valid pointer for the specified orientation.
         */
        public void setOrientation(int orientation) {
            // Replaces the pointer without repainting; the body layout in getBaseBounds reads the
            // balloon's orientation separately.
            pointer = createAlarmBalloonPointer(orientation);
        }

        /**
         * Creates the pointer of the balloon attachment at the specified
         * orientation.
         */
        protected BalloonPointer createAlarmBalloonPointer(int orientation) {
            BalloonPointer pointer = null;
            // Code 3 selects the left-side pointer, codes 4 to 6 the top pointer, and code 7 the
            // right-side pointer. Any other code, including the default style's 2, falls back to
            // the pointer below the body.
            switch (orientation) {
                // The pointer classes are inner classes of the balloon, so this static nested
                // class creates them with the balloon as their explicit outer instance.
                case 3: pointer = balloon.new EastPointer(); break;
                case 4:
                case 5:
                case 6: pointer = balloon.new SouthPointer(); break;
                case 7: pointer = balloon.new WestPointer(); break;
                default: pointer = balloon.new NorthPointer(); break;
            }
            return pointer;
        }

        /**
         * Gets the position of the rectangular drawing area. It is localized 
         * according to the position and size of the Draw Area.
         */
        public IlpRect getBaseBounds() {
            // Starts from the component's own bounds and removes the shadow from the right and
            // bottom. The pointer depth comes off the side where the pointer sits.
            int deep = balloon.getPointerDepth();
            int shadowThickness = balloon.getShadowThickness();
            Rectangle r = getBounds();
            IlpRect rect = new IlpRect();
            // Example: a 120x60 component with a depth of 10 and a shadow of 2 gives (0,10,118,48)
            // for codes 4 to 6, (10,0,108,58) for code 3, (0,0,108,58) for code 7, and
            // (0,0,118,48) otherwise.
            switch (balloon.getOrientation()) {
                case 4 :
                case 5 :
                case 6 :
                    // Only codes 4 to 6 and code 3 shift the origin, because their pointers lie
                    // above or to the left of the body.
                    rect.y = deep; 
                    rect.width  = (float)r.getWidth() - (float)shadowThickness;
                    rect.height = (float)r.getHeight() - deep - (float)shadowThickness;
                    break;
                case 3 :
                    rect.x = deep;
                    rect.width  = (float)r.getWidth() - deep - (float)shadowThickness;
                    rect.height =  (float)r.getHeight() - (float)shadowThickness;
                    break;
                case 7 :
                    rect.width = (float)r.getWidth() - deep - (float)shadowThickness;
                    rect.height =  (float)r.getHeight() - (float)shadowThickness;
                    break;
                default:
                    rect.width = (float)r.getWidth() - (float)shadowThickness;
                    rect.height = (float)r.getHeight() - deep - (float)shadowThickness;
                    break;
            }
            return rect;
        }

        /**
         * Returns the hotspot of the pointer for the given bounds.
         */
        public IlpPoint getHotSpot(IlpRect rect) {
            // Delegates to the current pointer, which gives each orientation its own tip rule.
            return pointer.getHotSpot(rect);
        }

        /**
         * Draws the Balloon Component.
         */
        public void paint(Graphics g) {
            int deep = balloon.getPointerDepth();
            int shadowThickness = balloon.getShadowThickness();
            int arcWidth = balloon.getRadius();
            int x0, y0, x1, y1;
            IlvRect rect = getBaseBounds();
            x0 = rect.xFloor();
            y0 = rect.yFloor();
            // Subtracting 1 turns the width and height into inclusive right and bottom pixel
            // coordinates.
            x1 = x0 + rect.widthFloor()  - 1;
            y1 = y0 + rect.heightFloor() - 1;
            // The caller's color is saved and restored in the finally block, so it is unchanged
            // after paint returns or throws.
            synchronized (g) {
                Color currentColor = g.getColor();
                try {
                    // The shadow is drawn as two filled and outlined copies offset by 1 and 2
                    // pixels, independent of the shadow thickness value.
                    g.setColor(balloon.balloonShadowColor);
                    IlGraphicPrim.FillRoundRect(g, x0 + 1, y0 + 1,
                                                x1 + 1, y1 + 1,
                                                arcWidth, arcWidth);
                    IlGraphicPrim.DrawRoundRect(g, x0 + 1, y0 + 1,
                                                x1 + 1, y1 + 1,
                                                arcWidth, arcWidth);
                    IlGraphicPrim.FillRoundRect(g, x0 + 2, y0 + 2,
                                                x1 + 2, y1 + 2,
                                                arcWidth, arcWidth);
                    IlGraphicPrim.DrawRoundRect(g, x0 + 2, y0 + 2,
                                                x1 + 2, y1 + 2,
                                                arcWidth, arcWidth);
                    // The body is drawn over the shadow, and its border is drawn after the fill so
                    // the fill does not cover it.
                    g.setColor(balloon.balloonColor);
                    IlGraphicPrim.FillRoundRect(g, x0, y0, x1, y1,
                                                arcWidth, arcWidth);
                    g.setColor(balloon.balloonBorderColor);
                    IlGraphicPrim.DrawRoundRect(g, x0, y0, x1, y1,
                                                arcWidth, arcWidth);
                    // The pointer is drawn last, over the body's border, using the same corner
                    // coordinates.
                    pointer.draw(g, x0, y0, x1, y1);
                } finally {
                    g.setColor(currentColor);
                }
            }
        }

        /**
         * Determines if the point x, y is in the BalloonComponent.
         */
        public boolean contains(int x, int y) {
            // The same layout as paint is used, so hit testing matches what is drawn.
            IlvRect rect = getBaseBounds();
            int x0 = rect.xFloor();
            int y0 = rect.yFloor();
            int x1 = x0 + rect.widthFloor() - 1;
            int y1 = y0 + rect.heightFloor() - 1;
            // The first pass tests the body and pointer. The second pass shifts the point back by
            // 2 on both axes, so a point on the shadow copy also counts as inside. Example: (x1+2,
            // y1+2) fails the first pass and becomes (x1, y1) on the second.
            for (int i = 0; i < 2; i++) {
                if (IlGraphicPrim.InsideRoundRect(x, y, x0, y0, x1, y1,
                                                  balloon.getRadius(),
                                                  balloon.getRadius()))
                    return true;
                boolean b = pointer.contains(x, y, x0, y0, x1, y1);
                if (b)
                    return b;
                x-= 2;
                y-= 2;
            }
            return false;
        }
    }

    /**
     * Caches the class object for both the static style setup and style lookups.
     */
    static Class balloonClass;
    /**
     * Turns a checked lookup failure into an error, so callers need no handler.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    static {
        // Registers this class's default style once, when the class is initialized;
        // initResourcesFromStyles falls back to it when no balloon style is given.
        IlpStyle style =
            IlpStyleManagerInitializer.GetInstance().createStyle(
                         (balloonClass==null) ?
                                 (balloonClass=loadClass("ilog.cpl.graphic.component.IlpAlarmBalloon"))
                                 :balloonClass);
        // Default code 2 selects the pointer below the body, with its vertical side on the left.
        style.setValue(IlpGraphic.AlarmBalloonOrientation, new Integer(2));
        style.setValue(IlpGraphic.AlarmBalloonColor, new Color(242,242,242));
        style.setValue(IlpGraphic.AlarmBalloonBorderColor, Color.black);
        style.setValue(IlpGraphic.AlarmBalloonShadowColor, new Color(153,153,153));
        style.setValue(IlpGraphic.AlarmBalloonShadowThickness, new Integer(2));
        // A distance of 0 keeps the pointer at its centered position.
        style.setValue(IlpGraphic.AlarmBalloonPointerDistance, new Integer(0));
        // Default pointer depth and radius, in pixels.
        style.setValue(IlpGraphic.AlarmBalloonPointerDepth, new Integer(10));
        style.setValue(IlpGraphic.AlarmBalloonRadius, new Integer(7));
    }
}
