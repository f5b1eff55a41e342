/*
 * A Swing component that holds one child component per graphic of an IlpCompositeGraphic and keeps
 * that set in step with the composite's children. At construction it installs default specifics,
 * lets them initialize it, adds each child's component, and only then listens for changes. Each
 * change removes the components at its start and re-adds the current ones at its end, both run on
 * the event dispatch thread. Painting draws an optional back component first and then the
 * children. Hit testing asks the back component or the child graphics. The specifics supply the
 * transform that the layout applies to the children's bounds.
 */
package ilog.cpl.graphic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class IlpComponentGraphic extends JComponent implements GraphicChangeListener {
    
    public static final boolean verboseComponent = false;
    
    private IlpCompositeGraphic compositeGraphic = null;
    
    private IlpComponentSpecifics specifics = null;
    

    
    /**
     * Creates a new instance of IlpComponentGraphic
     */
    public IlpComponentGraphic(IlpCompositeGraphic compositeGraphic) {
        super();
        
        // Must be non-null here, because the constructor registers this component as a listener on
        // it.
        this.compositeGraphic = compositeGraphic;
        
        // Default specifics are set before the next line so that initialization has something to
        // delegate to.
        this.specifics = new IlpDefaultComponentSpecifics();

        this.initializeGraphic();
        
        // The components are added before this component starts listening, so the first change's
        // removal finds them in place.
        this.addAllObjects();
        
        compositeGraphic.addGraphicChangeListener(this);
    }
    
    /**
     * Gets the composite graphic associated with this component.
     * @return the composite graphic associated with this component.
     */
    public IlpCompositeGraphic getCompositeGraphic() {
        return this.compositeGraphic;
    }
    
    /**
     * Replacing the specifics does not run initializeGraphic again; only later calls such as
     * getTransformer see the new object.
     */
    public void setSpecifics(IlpComponentSpecifics newSpecifics) {
        this.specifics = newSpecifics;
    }

    public IlpComponentSpecifics getSpecifics() {
        return this.specifics;
    }

    public void initializeGraphic() {
        if (this.specifics != null) this.specifics.initializeGraphic(this);        
    }
    
    public AffineTransform getTransformer() {
        // Null when there are no specifics; the layout then uses the untransformed attachment
        // bounds.
        if (this.specifics != null) return this.specifics.getTransformer(this);
        return null;
    }
    
    /** 
     * Returns a layer for the specified graphic.
     * @param graphic the graphic for which the layer is returned.
     * @return a layer for the specified graphic.
     */ 
    public int getLayer(IlpGraphic graphic) {
        // Basic implementation: all components on the same layer.
        return 0;
    }

    /**
     * When set, it is painted under the children, gets the same bounds as this component and takes
     * over contains.
     */
    protected Component backComponent = null;
    
    public void setBackComponent(Component backComponent) {
        this.backComponent = backComponent;
    }
 
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        if (this.backComponent != null) {
            Graphics gc = null;
            try {
                // A copy of the Graphics keeps any state changes made by the back component out of
                // the children's painting; the finally block disposes it even if paint throws.
                gc = g.create();
                backComponent.paint(gc);
            }
            finally {
                if(gc != null) gc.dispose();
            }
        }    
    }
    
    protected void paintChildren(Graphics g) {
        synchronized (getTreeLock()) {
            int numChildren = getComponentCount();
            
            if ((numChildren-1) < 0) {
                return;
            }
            
            Component children[] = getComponents();
            
            Component child;
            Graphics cg = null;
            Rectangle rect = null;
            
            // Children are painted from the last index to the first, so index 0 ends on top.
            // Because addAllObjects appends in the composite's order, the composite's first child
            // is drawn above the others. Each child gets a Graphics clipped and translated to its
            // bounds: bounds (10,20,30,40) put its origin at (10,20) with a 30x40 clip.
            for (int i = children.length - 1; i >= 0; i--) {
                child = children[i];
                if (child != null && child.isVisible()) {
                    rect = child.getBounds();
                    cg = g.create(rect.x, rect.y, rect.width, rect.height);
                    // A child without its own foreground inherits this component's foreground.
                    cg.setColor(child.getForeground() == null ? this.getForeground() : child.getForeground());
                    try {
                        child.paint(cg);
                    } finally {
                        cg.dispose();
                    }
                }
            }
        }
    
    }

    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
    }
    
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        if (this.backComponent != null) {
            this.backComponent.setBounds(x, y, width, height);
        }    
    }
        
    /**
     * With no back component, the point is moved into each child component's coordinates before
     * the graphic is asked: point (50,60) with a child at (40,40) tests (10,20). The first hit
     * returns true.
     */
    public boolean contains(final int x, final int y) {
        if (this.backComponent != null) return this.backComponent.contains(x,y);
        else {
            if (this.compositeGraphic != null) {
                Iterator it = compositeGraphic.getChildren().iterator();
                while (it.hasNext()) {
                    IlpGraphic child = (IlpGraphic)it.next();
                    Rectangle bounds = child.getComponent().getBounds();
                    if (child.contains(new Point(x-bounds.x ,y-bounds.y))) return true;
                }
                return false;
            }
            else {
                return super.contains(x,y);
            }   
        }
    }
    
    //// Handles changes in CompositeGraphic structure (placing the Components)
    
    public void startChangingGraphic(GraphicChangeEvent e) {
        // Removal at the start and re-adding at the end of a change keep the components in step
        // with the composite's children. Both run on the event dispatch thread.
        // The components to remove are taken now, before the children can change.
        final List oldComponents = new ArrayList();
        if (compositeGraphic != null) {
            Iterator it = compositeGraphic.getChildren().iterator();
            while (it.hasNext()) {
                oldComponents.add(((IlpGraphic)it.next()).getComponent());
            }
        }
        // The snapshot taken above is used so that the removal still targets the components
        // present at the start, even if it runs later through invokeLater.
        IlpComponentGraphic.InvokeSwing(new Runnable() {
            public void run () {
                for (int i = 0; i < oldComponents.size(); i++) {
                    remove((Component)oldComponents.get(i));
                }
            }
        });
    }
    
    public void endChangingGraphic(GraphicChangeEvent e) {
        // When called off the event dispatch thread, invokeLater runs tasks in order, so this
        // re-add runs after the removal queued by startChangingGraphic.
        IlpComponentGraphic.InvokeSwing(new Runnable() {
            public void run () {
                addAllObjects();
            }
        });
    }
      
    protected void removeAllObjects() {
        if (compositeGraphic != null) {
            Iterator it = compositeGraphic.getChildren().iterator();
            while (it.hasNext()) {
                IlpGraphic child = (IlpGraphic)it.next();
                remove(child.getComponent());
            }
        }
        else return;
    }
     
    
    protected void addAllObjects() {
        if (compositeGraphic != null) {
            Iterator it = compositeGraphic.getChildren().iterator();
            while (it.hasNext()) {
                IlpGraphic child = (IlpGraphic)it.next();
                // add appends, so component order follows the composite's child order.
                add(child.getComponent());
            }
        }
        else return;
        
        // Without a parent, force the layout directly.
        if(getParent() == null) {
            // Without a parent, layout is forced recursively. With a parent, revalidate and
            // repaint ask Swing to lay out and paint again.
            IlpComponentGraphic.ForceComponentValidation(this);
        }
        else {
            revalidate();
            repaint();
        };
    }
    
    
    
    /**
     * Children are laid out before their container. Once the outer task runs on the event dispatch
     * thread, the nested calls run at once, so the traversal is depth-first.
     */
    public static void ForceComponentValidation(final Component c) {
        InvokeSwing(new Runnable() {
            public void run() {
                  // Lay out the children before the component itself.
                  if(c instanceof Container) {
                    Component[] children = ((Container)c).getComponents();
                    for(int i = 0; i < children.length; i++) {
                        ForceComponentValidation(children[i]);
                    }
                  }
                  c.doLayout();
            }
        });
    }
      
    /**
     * Runs the task at once on the event dispatch thread. Otherwise it queues the task and returns
     * without waiting.
     */
    public static void InvokeSwing(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        }
        else {
            SwingUtilities.invokeLater(r);
        }
    }
  
 }
