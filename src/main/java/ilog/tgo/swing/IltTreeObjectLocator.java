/*
 * Maps a point in the tree's coordinates to the graphic, component or graphic element under it.
 * Each lookup asks the JTree for the row at the point. A direct row hit returns that node's own
 * graphic, component or element. A miss falls back to the closest row and tests only that node's
 * link component. getContext combines get and getElement into an interactor context.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElement;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltObjectLocator;
import ilog.views.IlvPoint;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Find the graphic 
 * associated to the object which tree path is
 * located at a given point
 **/
public class IltTreeObjectLocator implements IltObjectLocator
{
	/**
	 * Cast to JTree on every lookup, so it must be a JTree. After release the lookups dereference
	 * null.
	 */
	private IltTree tree;

	public IltTreeObjectLocator(IltTree tree)
	{
		this.tree = tree;
	}

	void release(){
		this.tree = null;
	}

	private IltCompositeGraphic findCompositeGraphic(IltObjectTreeNode node,IlvPoint pt)
	{
		IltComponentGraphic rep = findComponent(node, pt);
		return rep==null ? null : rep.getCompositeGraphic();
	}

	private IltGraphicElement findGraphicElement(IltObjectTreeNode node,
		IlvPoint pt)
	{
		// Queries the link with the point unchanged, unlike the row-hit branch of getElement,
		// which makes the point row-relative.
		IltComponentGraphic gph = node.getLinkComponent();
		if( gph != null ){

			IltGraphicElement element = 
				gph.getGraphicElement(pt);

			return element;
		}

		return null;
	}

	private IltComponentGraphic  findComponent(IltObjectTreeNode node,
		IlvPoint pt)
	{
		IltComponentGraphic gph = node.getLinkComponent();
		if( gph != null ){

			// The link counts only when it contains the floored point, so a point between rows
			// that misses the link yields null.
			if( gph.contains(pt.xFloor(),
				pt.yFloor()) ){
				return gph;
			}else{
				return null;
			}
		}
		return null;
	}

	public IltGraphic get(IlvPoint pt)
	{
		// A row hit returns the node graphic without any hit test. On a miss only the closest
		// row's link is tested, and a node that is not an IltObjectTreeNode yields null.
		TreePath path = ((JTree)tree).getPathForLocation(pt.xFloor(), pt.yFloor());
		if (path == null) {
			TreePath oth = ((JTree)tree).getClosestPathForLocation(pt.xFloor(), pt.yFloor());
			if( oth != null ){
				Object comp = oth.getLastPathComponent();
				if (comp instanceof IltObjectTreeNode) 
				{
					IltObjectTreeNode node = (IltObjectTreeNode)comp;
					// We give the graphic
					return findCompositeGraphic(node,pt);
				}
			}
		}
		else { // We have a tree node
			Object comp = path.getLastPathComponent();
			if (comp instanceof IltObjectTreeNode) 
			{
				IltObjectTreeNode node = (IltObjectTreeNode)comp;
				// We give the graphic
				return node.getGraphic();
			}
		}
		return null;
	}

	public IltGraphicElementName getElementName(IlvPoint pt)
	{
		IltGraphicElement gelement = getElement(pt);
		if (gelement != null ) {
			return gelement.getElementName();
		} else 
			return null;
	}

	public IltGraphicElement getElement(IlvPoint pt)
	{

		TreePath path = ((JTree)tree).getPathForLocation(pt.xFloor(), 
			pt.yFloor());
		if (path == null) {
			TreePath oth = ((JTree)tree).getClosestPathForLocation(pt.xFloor(), pt.yFloor());
			if( oth != null ){
				Object comp = oth.getLastPathComponent();
				if (comp instanceof IltObjectTreeNode) 
				{
					IltObjectTreeNode node = (IltObjectTreeNode)comp;
					return findGraphicElement(node,pt);
				}
			}
		}
		else { // We have a tree node
			Object comp = path.getLastPathComponent();
			if (comp instanceof IltObjectTreeNode) 
			{
				IltObjectTreeNode node = (IltObjectTreeNode)comp;
				// Transform the point into the coordinates of the path bounds
				Rectangle pathBounds = ((JTree)tree).getPathBounds(path);
				int xe = pt.xFloor() - pathBounds.x;
				int ye = pt.yFloor() - pathBounds.y;
				return node.getGraphicElement(new IlvPoint(xe,ye) );
			}
		}
		return null;
	}  

	public IltObjectInteractorContext getContext(IlvPoint pt)
	{

		// get and getElement each resolve the row on their own, so the point is looked up twice.
		IltObjectInteractorContext result =
			IltCompositeInteractions.GetObjectContext(this.get(pt),this.getElement( pt ),tree) ;

		return result;
	}

	/**
	 * Follows the same hit and closest-row fallback as get, but returns component graphics.
	 */
	public IltComponentGraphic getComponent(IlvPoint pt)
	{
		TreePath path = ((JTree)tree).getPathForLocation(pt.xFloor(), pt.yFloor());
		if (path == null) {
			TreePath oth = ((JTree)tree).getClosestPathForLocation(pt.xFloor(), pt.yFloor());
			if( oth != null ){
				Object comp = oth.getLastPathComponent();
				if (comp instanceof IltObjectTreeNode) 
				{
					IltObjectTreeNode node = (IltObjectTreeNode)comp;
					// We give the graphic
					return findComponent(node,pt);
				}
			}
		}
		else { // We have a tree node
			Object comp = path.getLastPathComponent();
			if (comp instanceof IltObjectTreeNode) 
			{
				IltObjectTreeNode node = (IltObjectTreeNode)comp;
				// We give the graphic
				return node.getComponent();
			}
		}
		return null;
	}
}
