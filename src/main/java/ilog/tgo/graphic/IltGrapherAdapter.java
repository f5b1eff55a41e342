package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.graphlayout.IlvRelativeLinkConnector;

/**
 * GrapherAdapter for the Composite Grapher.
 */
public class IltGrapherAdapter extends IlvGrapherAdapter {

  IltCompositeGrapher compositeGrapher;
    
  /**
   * Creates an IltGrapherAdapter attached to an IltCompositeGrapher.
   * @param grapher the IltCompositeGrapher to attach this GrapherAdapter to.
   */
  public IltGrapherAdapter(IltcCompositeGrapher grapher) {
    super((IlvGrapher)grapher.getManager());
    // Only the proxy layer and the optional subnetwork layer take part in layout.
    addLayer(grapher.getProxyLayer());
    IlvManagerLayer subNetworkLayer = grapher.getLayerPolicy().getSubNetworkLayer();
    if (subNetworkLayer != null) {
      addLayer(subNetworkLayer);
    }
    this.compositeGrapher = (IltCompositeGrapher) grapher;
    // Registers this adapter in the composite grapher's adapter table.
    compositeGrapher._grapherAdapters.put(this, Boolean.TRUE);
    // Mode 2 is the only coordinates mode that computeBoundingBox accepts; any other mode makes it
    // throw.
    setCoordinatesMode(2);
  }

  /**
   * See decription in the super method.
   * @see ilog.views.graphlayout.IlvGrapherAdapter#moveNode(java.lang.Object, float, float, boolean)
   */
  @Override
public void moveNode(Object node, float x, float y, boolean animation) {
    // The animation flag is ignored, and moves are always animated.
    super.moveNode(node, x, y, true);
  }  
  
  /**
   * See decription in the super method.
   * @see ilog.views.graphlayout.IlvGrapherAdapter#reshapeLink(java.lang.Object, ilog.views.IlvPoint, ilog.views.IlvPoint[], int, int, ilog.views.IlvPoint, boolean)
   */
  @Override
public void reshapeLink(Object link,
			  IlvPoint from,
			  IlvPoint[] intermediatePoints,
			  int start,
			  int length,
			  IlvPoint to,
			  boolean animation) {
    // Transitions are always used, whatever the animation argument says.
    final boolean useTransition = true;
    if (getGrapher() == null)
      throw new RuntimeException("No encapsulated grapher. You cannot use the IlvGrapherAdapter after a call to the dispose method");
    final IlvLinkImage linkImage = (IlvLinkImage) link;
    IlvTransformer zoomTransformer = compositeGrapher._getZoomTransformer();
    // In mode 2, the inverse of the reference transformer is composed with the zoom transformer
    // before the points are transformed.
    if (getCoordinatesMode() == 2) {
      IlvTransformer refTransformer = getReferenceTransformer();
      if (refTransformer != null) {
	IlvTransformer inverse = new IlvTransformer();
	refTransformer.computeInverse(inverse);
	zoomTransformer = IlpViewsUtilities.compose(inverse, zoomTransformer);
      }
    }
    if (zoomTransformer != null) {
      // computes the new points taking into account the zoom
      // Transformer
      if (from != null)
	zoomTransformer.apply(from);
      if (to != null)
	zoomTransformer.apply(to);
      
      // intermediatePoints must be non-null whenever length is greater than 0.
      for (int i = start; i < start+length; i++) {
	zoomTransformer.apply(intermediatePoints[i]);
      }
    }
    // With no points given, a link with more than two points loses its intermediate points. A link
    // with two or fewer points goes through the else branch.
    if(from == null && to == null && (intermediatePoints == null || length == 0) && linkImage.getPointsCardinal() > 2){
      // set to null the control points of the link
      // this will revert to the "default" display mode for the given link
      ((IlvManager)(getGrapher())).applyToObject(linkImage, new IlvApplyObject() {
	  public void apply(IlvGraphic obj, Object arg) {
	    linkImage.setIntermediateLinkPoints(null,0,0);
	  }
	}, null, useTransition);
    }
    else{
      // from and to are copied here, while the intermediate array stays shared with the caller.
      final IlvPoint fromPoint = from != null ? new IlvPoint(from):null;
      final IlvPoint toPoint =  to != null ? new IlvPoint(to):null ;
      final IlvPoint[] intermediatePoints_ = intermediatePoints;
      final int startIndex_ = start;
      final int length_ = length;
      final IlvTransformer referenceTransformer = getReferenceTransformer();
      boolean noReferenceTransformer = referenceTransformer == null || referenceTransformer.isIdentity();
      
      ((IlvManager)(getGrapher())).applyToObject(linkImage,new IlvApplyObject()  {
	  public void apply(IlvGraphic obj, Object arg) {
	    // A layout proxy receives all its points in one call. Other links get the intermediate
	    // points first and then move their end points.
	    if (linkImage instanceof IltCompositeLinkLayoutProxy){
	      IltCompositeLinkLayoutProxy linkLayoutProxy = (IltCompositeLinkLayoutProxy)linkImage;
	      linkLayoutProxy.setLinkPoints(fromPoint, toPoint, intermediatePoints_, startIndex_, length_);
	    }
	    else{
	      linkImage.setIntermediateLinkPoints(intermediatePoints_,startIndex_,length_);
	      if(fromPoint != null)
		linkImage.movePoint(0,fromPoint.x,fromPoint.y, referenceTransformer);
	      if(toPoint != null)
		linkImage.movePoint(linkImage.getPointsCardinal() - 1,toPoint.x,toPoint.y, referenceTransformer);
	    }
	  }
	}, null,useTransition);
      
    }
  }
  
  /**
   * See decription in the super method.
   * @see ilog.views.graphlayout.IlvGrapherAdapter#hasMoveableConnectionPoint(java.lang.Object, boolean)
   */
  @Override
public boolean hasMoveableConnectionPoint(Object link,
					    boolean from) {
    IlvLinkConnector connector =
      IlvLinkConnector.Get(from ?
			   ((IlvLinkImage)link).getFrom() :
			   ((IlvLinkImage)link).getTo());
    // An end is movable when it has no connector, a relative connector, or an IltLinkConnector.
    return 
      connector == null ||//no connector => fixed point
      connector instanceof IlvRelativeLinkConnector ||//RelativePoint
      connector instanceof IltLinkConnector;//ConnectionPoint
  }

  /**
   * See decription in the super method.
   * @see ilog.views.graphlayout.IlvGrapherAdapter#createGraphModel(java.lang.Object)
   */
  @Override
protected IlvGraphModel createGraphModel(Object network) {
    // network must be an IltNetwork, otherwise a ClassCastException is thrown.
    return ((IltNetwork)network).getCompositeGrapher().getGraphModel();
  }

  /**
   * Computes the bounding box of the specified object.
   * @param object Object.
   * @return The bounding box of the specified object.
   */
  public IlvRect boundingBox(Object object) {
    return computeBoundingBox(object);
  }

  private IlvRect computeBoundingBox(Object object) {
    IlvGraphic g = (IlvGraphic) object;
    // Only mode 2 computes a box, using the reference transformer. Every other mode throws.
    switch (getCoordinatesMode() ) {
    case 0:
      throw new IllegalArgumentException("unsupported coordinates mode: " + getCoordinatesMode());
    case 1:
      throw new IllegalArgumentException("unsupported coordinates mode: " + getCoordinatesMode());
    case 2:
      return g.boundingBox(getReferenceTransformer());
    default: 
      throw new IllegalArgumentException("unsupported coordinates mode: " + getCoordinatesMode());
    }
  }
}
