/*
 * Places each child component of an IlpComponentGraphic at the integer bounds of its graphic's
 * attachment bounds, passed through the container's transform when there is one. The preferred and
 * minimum sizes are the composite's attachment size plus insets. The add and remove callbacks do
 * nothing, because placement is read from the composite on every layout pass.
 */
package ilog.cpl.graphic;

import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Iterator;

public class IlpComponentGraphicLayout implements LayoutManager, Serializable {
    
    public IlpComponentGraphicLayout(){
    }
    
    public void addLayoutComponent(String name, Component comp) {
    }
    
    public void removeLayoutComponent(Component comp) {
    }
    
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            if (parent instanceof IlpComponentGraphic){
                IlvRect attRect = ((IlpComponentGraphic)parent).getCompositeGraphic().getAttachmentBounds();
                // With insets of 2 on each side and an attachment width of 100 from widthFloor,
                // the preferred width is 104.
                return new Dimension(insets.left + insets.right + attRect.widthFloor(), insets.top + insets.bottom + attRect.heightFloor());
            }
            else {
                // Containers of any other type get only their insets.
                return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
            }
        }
    }
    
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }
    
    public void layoutContainer(Container parent) {
        if (parent instanceof IlpComponentGraphic) {
            synchronized (parent.getTreeLock()) {
                Insets insets = parent.getInsets();
                int ncomponents = parent.getComponentCount();
                // A container with no components returns here, even if the composite has children.
                if (ncomponents == 0) {
                    return; //nothing
                }
                
                IlpComponentGraphic ccg = (IlpComponentGraphic) parent;
                IlpCompositeGraphic compGraphic = ccg.getCompositeGraphic();
                
                AffineTransform transformer = ccg.getTransformer();
                
                //Maintain the transformation needed by the CompositeGraphic - setting the good bounds to components
                Iterator iter = compGraphic.getChildren().iterator();
                while (iter.hasNext()) {
                    IlpGraphic cgg = (IlpGraphic)iter.next();
                    Rectangle2D.Float r2f =  cgg.getAttachmentBounds();
                    // A Shape is used so that the transformed result can replace it. getBounds
                    // rounds outward: scaling (0.25,0,10.5,4) by 2 gives (0.5,0,21,8), which
                    // becomes x 0 and width 22.
                    Shape shape = new Rectangle2D.Float(r2f.x,r2f.y,r2f.width,r2f.height);
                    if (transformer!=null){
                        shape = transformer.createTransformedShape(shape);
                    }
                    cgg.getComponent().setBounds(shape.getBounds());
                }
            }
        }
    }
}
