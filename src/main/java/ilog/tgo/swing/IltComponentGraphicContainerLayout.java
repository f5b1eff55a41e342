/*
 * Sizes each child of a component-graphic container to the floored bounding box of its graphic,
 * computed with the container's transformer. Its parent layout places only wrapper children. This
 * one also places nested component graphics, using the box of all their composite parts. Preferred
 * and minimum sizes still come from the inherited methods.
 */
package ilog.tgo.swing;

import ilog.tgo.composite.IltComponentGraphicWrapper;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Container;

/**
 * Layout for the IltComponentGraphic containers.
 */
public class IltComponentGraphicContainerLayout extends IltComponentGraphicLayout {

  static {
     Trace.BeginInit(IltComponentGraphicContainerLayout.class);
     Trace.EndInit(IltComponentGraphicContainerLayout.class);
  }

  /**
   * Constructor
   */
  public IltComponentGraphicContainerLayout() {
  }

  // --------------------------------------------------------------
  // ----- Implementation of the LayoutManager Interface -----
  // --------------------------------------------------------------
  /**
   * Layout the container
   */
  public void layoutContainer(Container target) {
    if (!(target instanceof IltComponentGraphic))
      return;
    // Holding the AWT tree lock keeps the child list stable while it is walked by index up to the
    // count read below.
    synchronized (target.getTreeLock()) {
      target.getInsets ();
      int nmembers = target.getComponentCount ();
      if (nmembers == 0)
        return;
      // One transformer, taken from the container, is applied to every child's box, so all
      // children are placed in the same coordinate space.
      IlvTransformer transformer = ((IltComponentGraphic)target).getTransformer();
      IlvRect bb;
      for (int i = 0; i < nmembers; i++) {
        Component comp = target.getComponent (i);
        if (comp instanceof IltComponentGraphic) {
          // For a nested component graphic, the box covers all parts of its composite graphic, not
          // just the base shape, so decorations stay inside its bounds.
          bb = ((IltComponentGraphic)comp).getCompositeGraphic().boundingBoxAllParts (transformer);
		  // Each coordinate and size is floored to the integers that setBounds needs.
		  comp.setBounds(bb.xFloor(), bb.yFloor(), bb.widthFloor(), bb.heightFloor());           
        }
        else if (comp instanceof IltComponentGraphicWrapper) {
          bb = ((IltComponentGraphicWrapper)comp).getGraphic().boundingBox (transformer);
          comp.setBounds(bb.xFloor(), bb.yFloor(), bb.widthFloor(), bb.heightFloor());
        }
      }
    }
  }
  
}
