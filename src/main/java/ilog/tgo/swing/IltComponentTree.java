/*
 * A graphic manager that shows model objects as nodes of an IltTree instead of placing free
 * components. Each object gets one IltObjectTreeNode, kept in a map from object to node.
 * createGraphic fills that map. addGraphic, removeGraphic and computeGraphic move nodes into and
 * out of the tree model through the tree's model adapter. The _shouldAdd flag lets computeGraphic
 * build a node without addGraphic appending it under the root. Colors, painting, transformer, grid
 * and locator come from the tree.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltObjectLocator;
import ilog.tgo.model.IltObject;
import ilog.util.IlAVector;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The graphic manager of the IltTree.
 */
public class IltComponentTree extends IltComponentManager {
  
  /**
   * Keys are model objects and values are their tree nodes. getObjects enumerates the keys and
   * getNodes the values.
   */
  private IlAVector  nodes;
  /**
   * While false, addGraphic leaves nodes out of the model. computeGraphic clears it while building
   * a graphic so it can insert the node itself.
   */
  protected boolean _shouldAdd = true;
  
  /**
   * Constructor
   */
  public IltComponentTree(IltTree tree) {
    super(tree);
    nodes = new IlAVector();
  }

  public IltTree getTree() {
    return (IltTree)getContainer();
  }

  public IlvTransformer getZoomTransformer() {
    return null;
  }

  public IltGraphic createGraphic(IltObject object) {
    IltObjectTreeNode node = new IltObjectTreeNode(object);
    // The node is registered before updateTree, so lookups by object during the update find it.
    nodes.put(object, node);
    node.updateTree(this);
    return node.getComponent();
  }

  public  void addGraphic (IltGraphic graphic) {
    DefaultMutableTreeNode node = getNode(IltObject.FromGraphic(graphic));

    // The node must come from createGraphic. Otherwise an Error is thrown.
    if (node!=null) {
	  if(_shouldAdd) {
		IltTree tree = getTree();
		TreeModel  model = ((javax.swing.JTree)tree).getModel();
		Object root = model.getRoot();
		if (!(root instanceof MutableTreeNode))
		  throw new IllegalArgumentException("Parent node does not accept new children.");
	    // The default is to append the node as the last child of the root.
	    int index = model.getChildCount(root);
	  
	    // If the node already sits under the root, the child count includes it, so the index drops
	    // by one. For example, with three root children including the node, the index becomes 2,
	    // the last slot.
	    if(node.getParent() == root) {
		index--;
	    }
		else if (node.getParent() != null) {
		   // A node under another parent is detached before it is inserted under the root.
		   tree.getTreeModelAdapter().removeNodeFromParent(node);
		}
        tree.getTreeModelAdapter().insertNodeInto((MutableTreeNode)node,(MutableTreeNode)root,index);
	  }
    }
    else {
       throw new Error("Adding graphic but the node has not been created." );
    }
  }

  /**
   * Objects without a node are ignored. Otherwise the map entry is dropped, the node is detached
   * from the model and then disposed.
   */
  public void removeGraphic (IltGraphic graphic) {
    IltObject obj = IltObject.FromGraphic(graphic);
    IltObjectTreeNode node = (IltObjectTreeNode)nodes.get(obj);
    if (node != null) {
      nodes.remove(obj);
      IltTree tree = getTree();
      tree.getTreeModelAdapter().removeNodeFromParent((MutableTreeNode)node);
      node.dispose();
    }               
  }
  
  public void computeGraphic (IltObject object,
                              Object position) {
    if(position instanceof IltTreeNodePosition) {
      IltObjectTreeNode node = getNode(object);

      // For an unknown object, the graphic is built with _shouldAdd cleared so the node is not
      // appended at the root. The default update is then applied to the new node.
      if(node == null) {
        _shouldAdd = false;
		object.computeGraphic(this);
		_shouldAdd = true;
        node = getNode(object);
        node.applyDefaultGraphicUpdate(this,object);
      }
      IltTreeNodePosition treeNodePos = (IltTreeNodePosition)position;      
      MutableTreeNode parent = treeNodePos.getParent();
      IltTree tree = getTree();
      ((javax.swing.JTree)tree).getModel();
      if(parent != null) {
		int index = treeNodePos.getIndex();
		int count = parent.getChildCount();
		// An index of -1 means append after the last child.
		if ( index == -1 ) {
		  index = count;
		} 
		// When appending under the node's current parent, the count includes the node itself. For
		// example, with four children the index 4 becomes 3.
		if (index == count && node.getParent() == parent) 
		  index--;
		// Any current parent, including the target parent, gives up the node before the insert.
		if (node.getParent() != null) {
		   tree.getTreeModelAdapter().removeNodeFromParent(node);
		}
        tree.getTreeModelAdapter().insertNodeInto((MutableTreeNode)node,parent,index);
      }
      else {
        // With no parent, the node becomes the root of a new model. The tree legend's
        // ExpandContainer setting decides path expansion.
        boolean expandPath = tree.getLegend().getBoolean(IltTree.ExpandContainer);
        tree.setModel(new IltTreeModel(node,expandPath));
      }
    }
    else {
      // Positions that are not tree positions are handled by the object itself.
      object.computeGraphicAtPosition(this,position,position);
    }
  }

  public void ensureVisible(IlvPoint point) {
    getTree().ensureVisible(point);
  }

  /**
   * 
   * @return Color the default color used for the ghost graphic
   */
  public Color getDefaultGhostColor() { 
    return getTree().getDefaultGhostColor();
  }
  
  /**
   * 
   * @return Color the default color used for XOR drawing
   */
  public Color getDefaultXORColor() { 
    return getTree().getDefaultXORColor();
  }

  /**
   * Return the graphics context of the tree
   */
  public java.awt.Graphics  getGraphics() {
	return ((javax.swing.JComponent)getTree()).getGraphics();
  }

  /**
   * @return the mapper of world coordinates to window ones.
   */
  public IlvTransformer getTransformer() {
    return getTree().getTransformer();
  }
  
  /**
   * Set the cursor
   */
  public void setCursor(Cursor cursor){
    ((java.awt.Component)getTree()).setCursor(cursor);
  }
  
  /**
   * Snap to grid.
   */
  public void snapToGrid(IlvPoint point) {
    getTree().snapToGrid(point);
  }

  public IltObjectLocator getObjectLocator() {
    return getTree().getObjectLocator();
  }
  
  public Enumeration getObjects() {
    return nodes.keys();
  }

  public Enumeration getNodes() {
    return nodes.elements();
  }

  public IltObjectTreeNode getNode(IltObject object) {
    return (IltObjectTreeNode)nodes.get(object);           
  }
  
}
