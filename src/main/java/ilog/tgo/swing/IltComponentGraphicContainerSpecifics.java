package ilog.tgo.swing;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Specifics for the IltComponentGraphic containers.
 */
public class IltComponentGraphicContainerSpecifics extends IltDefaultComponentSpecifics {

  static {
     Trace.BeginInit(IltComponentGraphicContainerSpecifics.class);
     Trace.EndInit(IltComponentGraphicContainerSpecifics.class);
  }

  /**
   * Constructor
   */
  public IltComponentGraphicContainerSpecifics () {
  }

  /**
   * Container graphics get the container layout, which also places nested component graphics, not
   * only wrappers.
   */
  public void initializeCreatedGraphic (IltComponentGraphic graphic, IltGraphicManager manager)
  {
    ((Container)graphic).setLayout (new IltComponentGraphicContainerLayout ());
  }

  /**
   * Compute the composite bounding box including the
   * bounding boxes of the sub parts of the composite
   * @param t The transformer
   * @param graphic the component graphic
   * @return The new bounding box
   */
  public IlvRect getBoundingBox (IlvTransformer t, IltComponentGraphic graphic) {
    // Get the composite box
	IlvRect bb = graphic.getCompositeGraphic().boundingBoxAllParts(t);

    // The composite box is grown in place by each component graphic child's full box. Wrappers and
    // other children do not count toward it.
    int count= ((Container )graphic).getComponentCount();
    if(count > 0) {
		Component[] children = ((Container )graphic).getComponents();
		for (int k=0; k<children.length; k++) {
		  Component child = children[k];
		  if (child instanceof IltComponentGraphic) {
			 IlvRect subBb=((IltComponentGraphic)child).getCompositeGraphic().boundingBoxAllParts(t);
	         bb.add (subBb);
		  }
		  
		}
    }
   
    return bb;
  }

  public Dimension getPreferredSize(IltComponentGraphic graphic) {
    // The null transformer gives the untransformed box. The size is floored, so a 10.8 by 4.2 box
    // prefers 10 by 4.
    IlvRect box = getBoundingBox(null,graphic);
	return new Dimension(box.widthFloor(), box.heightFloor());
  }


  /**
   * Add a graphic to the container graphic
   */
  public void addGraphic (IltGraphic graphic, IltComponentGraphic container) {
    // Non-component graphics are ignored. Index 0 puts the new child first in the child order. The
    // transformer is recomputed after every change to the children.
    if (graphic instanceof Component) {
      ((Container )container).add((Component)graphic,0);
	  container.computeTransformer();
    }
  }

  /**
   * Remove a graphic from the container graphic
   */
  public void removeGraphic (IltGraphic graphic, IltComponentGraphic container) {
    if (graphic instanceof Component) {
      ((Container )container).remove((Component)graphic);
      container.computeTransformer();
    }
  }
  
}
