package ilog.tgo.swing;

import ilog.tgo.composite.IltComponentGraphicWrapper;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Layout for the IltComponentGraphic.
 */
public class IltComponentGraphicLayout
  implements LayoutManager, Serializable {
  
  /**
   * Constructor
   */
  public IltComponentGraphicLayout() {
  }

  // --------------------------------------------------------------
  // ----- Implementation of the LayoutManager Interface -----
  // --------------------------------------------------------------
   /**
   * Adds the specified component with the specified name to the layout.
   * @param name the component name
   * @param comp the component to be added
   */
  public void addLayoutComponent(String name, Component comp) {
  }

  /**
   * Removes the specified component from the layout.
   * @param comp the component to remove
   */
  public void removeLayoutComponent(Component comp) {
  }

  /**
   * Determines the preferred size of the container.
   */
  public Dimension preferredLayoutSize(Container target) {
    // The tree lock keeps the insets and children stable while the size is computed.
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();

      // A component graphic's own preferred size is padded by the insets. Any other container gets
      // only its insets, so with no insets it reports 0 by 0.
      if (target instanceof IltComponentGraphic) {
        Dimension d = ((IltComponentGraphic)target).getPreferredSize();
        return new Dimension(insets.left + insets.right + d.width,
                             insets.top + insets.bottom + d.height);
      }
      else {
        return new Dimension(insets.left + insets.right,
                             insets.top + insets.bottom);
      }
    }
  }


  /**
   * Determines the minimum size of the container.
   */
  public Dimension minimumLayoutSize(Container target) {
    // Minimum and preferred sizes are always equal here.
    return preferredLayoutSize(target);
  }

  /**
   * Layout the container
   */
  public void layoutContainer(Container target) {
    if (!(target instanceof IltComponentGraphic))
      return;
    synchronized (target.getTreeLock()) {
      // The insets are read but not used. Children are placed by their transformed boxes alone,
      // with no inset offset.
      target.getInsets ();
      int nmembers = target.getComponentCount ();
      if (nmembers == 0)
        return;
      IlvRect bb;
      IlvTransformer transformer = ((IltComponentGraphic)target).getTransformer();
      // This layout places only wrappers. Nested component graphics keep their bounds unless the
      // container layout subclass is used.
      Component[] members = target.getComponents ();
      for (int i = 0; i < nmembers; i++) {
        Component comp = members[i];
        if (comp instanceof IltComponentGraphicWrapper) {
          bb = ((IltComponentGraphicWrapper)comp).getGraphic().boundingBox(transformer);
          comp.setBounds(new Rectangle(bb.xFloor(), bb.yFloor(), bb.widthFloor(), bb.heightFloor()));
        }
      }
    }
  }
  
  /**
   * The class is resolved by name when the class is initialized.
   */
  private static java.lang.Class ownClass =
      classForName("ilog.tgo.swing.IltComponentGraphicLayout");
  static {
     Trace.BeginInit(ownClass);
     Trace.EndInit(ownClass);
  }        
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
          // Rethrown as an unchecked error, so the static initializer needs no checked exception
          // handling.
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
