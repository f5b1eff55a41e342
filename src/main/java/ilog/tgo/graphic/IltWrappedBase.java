/*
 * A graphic element that shows a Swing component instead of drawing its own graphic: createGraphic
 * returns null and createComponent returns the component held in the root's InnerComponent
 * setting. initResources reads the centre point from a root graphic setting. initRect then sizes
 * the rectangle to the component's preferred size around that point and copies the result onto the
 * component's bounds. initResources must therefore run before initRect or resizeRect. Links attach
 * to the whole rectangle.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class IltWrappedBase extends IltBaseElement {
    public static IltGraphicSetting CenterPoint;
    public static IltGraphicSetting InnerComponent;
    /**
     * Null until initResources runs, so resizeRect and initRect throw a NullPointerException if
     * they are called before it.
     */
    protected IlvPoint _centerPoint;
    static Class ownClass;

    public IltWrappedBase(IltcGraphicElementAggregate owningAggregate) {
        super(owningAggregate, (JComponent)null);
    }

    public void initResources() {
        super.initResources();
        this._centerPoint = (IlvPoint)this.getRoot().getGraphicSetting(IltBaseElement.ShapeInManager);
    }

    public IlvPoint getCenterPoint() {
        return this._centerPoint;
    }

    /**
     * Centres the rectangle on _centerPoint and rounds the corner up with ceil, while width and
     * height stay fractional. For example, centre x 10 and size 5 give 10 - 2.5 = 7.5, so x
     * becomes 8.
     */
    public void resizeRect(float size, float ySize) {
        Rectangle2D.Float rect = this._rect;
        rect.x = (int)Math.ceil((double)(this._centerPoint.x - 0.5F * size));
        rect.y = (int)Math.ceil((double)(this._centerPoint.y - 0.5F * ySize));
        rect.width = size;
        rect.height = ySize;
        this.invalidateBoundingBox();
    }

    public IlvGraphic createGraphic() {
        return null;
    }

    public JComponent createComponent() {
        return (JComponent)this.getRoot().getGraphicSetting(InnerComponent);
    }

    /**
     * The InnerComponent setting must hold a component here. Its default is null, which would make
     * getPreferredSize throw. The component bounds use the floored values of the rounded
     * rectangle.
     */
    public void initRect() {
        super.initRect();
        JComponent component = (JComponent)this.getRoot().getGraphicSetting(InnerComponent);
        Dimension size = component.getPreferredSize();
        this.resizeRect((float)size.width, (float)size.height);
        component.setBounds(this._rect.xFloor(), this._rect.yFloor(), this._rect.widthFloor(), this._rect.heightFloor());
    }

    public IlvRect linkConnectionRect() {
        return this.getRect();
    }

    /**
     * The body is empty, but calling a static method makes Java run the class's static
     * initializer, which creates both settings.
     */
    public static void ForceInit(IltForceClassInit forceInit) {
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so the static initializer can
     * resolve its class without a try block.
     */
    static Class classForName(String className) {
        Class returnValue;
        try {
            returnValue = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        return returnValue;
    }

    static {
        // ownClass is resolved once and then reused. The Trace begin and end calls bracket
        // creation of both settings. The CenterPoint default is the origin and the InnerComponent
        // default is null.
        Trace.BeginInit(ownClass == null ? (ownClass = classForName("ilog.tgo.graphic.IltWrappedBase")): ownClass);
        CenterPoint = new IltGraphicSetting("IltWrappedBase.CenterPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic node) {
                return new IlvPoint(0.0F, 0.0F);
            }
        });
        InnerComponent = new IltGraphicSetting("IltWrappedBase.InnerComponent", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic node) {
                return null;
            }
        });
        IltUncollectable.Register(ownClass == null ? (ownClass = classForName("ilog.tgo.graphic.IltWrappedBase")): ownClass);
        Trace.EndInit(ownClass == null ? (ownClass = classForName("ilog.tgo.graphic.IltWrappedBase")): ownClass);
    }
}
