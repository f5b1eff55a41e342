/*
 * Makes a Swing JComponent behave as an IlvGraphic, with the component's bounds serving as the
 * graphic's geometry. The bounding box is read from those bounds. Move, translate, resize,
 * moveResize and applyTransform write the new geometry to the component first and then, except
 * applyTransform, call the superclass. Drawing paints the component through a graphics context
 * shifted to those bounds and, if given, the view transformer. The wrapper also records the
 * element that owns it.
 */
package ilog.tgo.composite;

import ilog.cpl.graphic.IlpComponentGraphic;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Adapts a JComponent to an IlvGraphic.
 *
 */
public class IltGraphicComponentWrapper extends IlvGraphic
implements IltcOwnedByElement{
	private JComponent component;

	private IltcGraphicElement owningElement = null;

	public IltGraphicComponentWrapper(JComponent component) {
		super();
		this.component = component;
	}

	public JComponent getComponent() {
		return component;
	}
	
	public IlvRect boundingBox(IlvTransformer t)
	{
		// An empty rectangle means the component has no size yet, so it is placed at the origin
		// with its preferred size; this call therefore changes the component. Example: a preferred
		// size of 40x20 gives bounds (0,0,40,20).
		Rectangle bb = component.getBounds();
		if(bb.isEmpty()){
			Dimension d = component.getPreferredSize();
			component.setBounds(0, 0, d.width, d.height);
			bb = component.getBounds();
		}
		IlvRect boundingBox = new IlvRect(bb.x, bb.y, bb.width, bb.height);
		// With a transformer the box is mapped and rounded to whole pixels; without one it is only
		// rounded.
		if (t != null)
			t.applyFloor(boundingBox);
		else
			boundingBox.floor();
		return boundingBox;
	}

	/**
	 * copy is not really supported in this class.
	 * <p>
	 * Overrides <code>IlvGraphic.copy</code>.
	 *  
	 * @return null.
	 */
	public IlvGraphic copy(){
		return null;
	}

	public void applyTransform(IlvTransformer t)
	{
		if(t != null){
			// Maps the untransformed box through t and writes it back as the component bounds; a
			// null transformer changes nothing.
			IlvRect boundingBox = boundingBox(null);
			t.apply(boundingBox);
			Rectangle rect = new Rectangle();
			rect.setRect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
			component.setBounds(rect);
		}
	}

	public void draw(Graphics g, IlvTransformer t)
	{
		Rectangle rect = component.getBounds();
		if (g instanceof Graphics2D) {
			Graphics2D g2d = (Graphics2D)g;
			AffineTransform af = g2d.getTransform();
			try {
				if (t != null) {
					// The IlvTransformer matrix is passed in AffineTransform's order (x11, x21,
					// x12, x22, x0, y0), so the component is drawn in view coordinates.
					g2d.transform(new AffineTransform(t.getx11(),
							t.getx21(),
							t.getx12(),
							t.getx22(),
							t.getx0(),
							t.gety0()));
				}
				// IlpComponentGraphic components are painted with their origin at the centre of
				// the bounds, others at the top-left corner; bounds (10,10,40,20) give a shift of
				// (30,20) or (10,10).
				if(component instanceof IlpComponentGraphic){
					g2d.transform(AffineTransform.getTranslateInstance(rect.x + .5 * rect.width, rect.y + .5 * rect.height));
				}else{
					g2d.transform(AffineTransform.getTranslateInstance(rect.x, rect.y));
				}
				component.paint(g2d);				
			} finally {
				// Restored in finally so that later drawing on the same Graphics2D is unaffected,
				// even if paint throws.
				g2d.setTransform(af);
			}
		} else {
			IlvRect boundingBox = new IlvRect(rect.x, rect.y, rect.width, rect.height);
			if (t != null)
				t.applyFloor(boundingBox);
			else
				boundingBox.floor();
			// Without Graphics2D, a child context clipped and translated to the transformed box is
			// used, and it is disposed in finally.
			Graphics gpaint = g.create((int)boundingBox.x, (int)boundingBox.y,
					(int)boundingBox.width, (int)boundingBox.height);
			try {
				component.paint(gpaint);
			} finally {
				gpaint.dispose();
			}
		}
	}

	public void translate(float dx,float dy)
	{        
		Point tmp = component.getLocation();
		// Fractional deltas are truncated for the component but passed whole to the superclass; dx
		// = 1.7 moves the component by 1 pixel.
		component.setLocation(new Point(tmp.x + (int)dx, tmp.y + (int)dy)); 
		super.translate(dx, dy);
	}
	
	public void move(float x, float y)
	{
		component.setLocation((int)x, (int)y);
		super.move(x, y);
	}
	
	public void resize(float w, float h)
	{
		component.setSize((int)w, (int)h);
		super.resize(w, h);
	}

	public void scale(double rx, double ry)
	{
        // Scaling keeps the position and only resizes by the factors: 40x20 with rx = 2 and ry =
        // 0.5 becomes 80x10.
        Rectangle2D.Float boundingBox =boundingBox(null);
        resize((float)(rx*boundingBox.width),
               (float)(ry*boundingBox.height));
	}

	public void moveResize(IlvRect rect)
	{
		component.setBounds(rect.xFloor(), rect.yFloor(), rect.widthFloor(), rect.heightFloor());
		super.moveResize(rect);
	}

	public IltcGraphicElement getOwningElement() {
		return owningElement;
	}

	public void setOwningElement(IltcGraphicElement owner) {
		this.owningElement = owner;
	}
}
