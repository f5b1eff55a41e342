/*
 * Keeps Swing's selection of tree paths and presents it as the tree nodes at the paths' ends (the
 * representation objects) or as those nodes' business objects. Writes go one way: the mapper turns
 * a business object into its node, the node becomes a root-to-node path built by walking its
 * parents, and the inherited path methods apply it. Reads go back: the last component of each
 * selected path is kept only when it is a representation object. The business-object methods find
 * nothing until a mapper is set.
 */
package ilog.cpl.tree;

import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The selection model of an <code>IlpTreeView</code>: the selected tree paths, read and set as the
 * representation objects at their ends (the tree nodes) or as the business objects of those nodes,
 * which the representation object mapper turns into nodes.
 */
public class IlpDefaultTreeSelectionModel extends DefaultTreeSelectionModel
    implements IlpTreeSelectionModel {

    /**
     * Stays null until setRepresentationObjectMapper is called; while it is null, isObjectSelected
     * returns false and addSelectionObject and removeSelectionObject do nothing.
     */
    protected IlpRepresentationObjectMapper mapper;

    /**
     * Returns the path from the root to a tree node, or null for another object.
     */
    protected TreePath getPath(Object ro) {
        // Null means getPaths drops the object, so anything that is not a TreeNode is ignored by
        // the add, set and remove methods.
        if (!(ro instanceof TreeNode))
            return null;
        List nodes = new ArrayList();
        // Inserting each parent at the front puts the path in root-first order: for node C under B
        // under root A, the list becomes [C], then [B, C], then [A, B, C].
        for (TreeNode n = (TreeNode) ro; n != null; n = n.getParent())
            nodes.add(0, n);
        return new TreePath(nodes.toArray());
    }

    protected TreePath[] getPaths(Collection ros) {
        List paths = new ArrayList();
        for (Iterator i = ros.iterator(); i.hasNext(); ) {
            TreePath path = getPath(i.next());
            if (path != null)
                paths.add(path);
        }
        // With no usable node the array is empty, and setSelectionPaths then clears the selection,
        // so setSelectionRepresentationObjects with no nodes empties the selection.
        return (TreePath[]) paths.toArray(new TreePath[paths.size()]);
    }

    protected IlpRepresentationObject toRepresentationObject(TreePath path) {
        Object o = (path == null) ? null : path.getLastPathComponent();
        return (o instanceof IlpRepresentationObject) ? (IlpRepresentationObject) o : null;
    }

    protected IlpRepresentationObject map(IlpObject object) {
        return (mapper == null || object == null) ? null : mapper.getRepresentationObject(object);
    }

    public IlpRepresentationObject getSelectedRepresentationObject() {
        return toRepresentationObject(getSelectionPath());
    }

    public Collection getSelectedRepresentationObjects() {
        TreePath[] paths = getSelectionPaths();
        // The inherited getSelectionPaths returns null rather than an empty array when nothing is
        // selected.
        if (paths == null)
            return Collections.EMPTY_LIST;
        List ros = new ArrayList(paths.length);
        for (int i = 0; i < paths.length; i++) {
            IlpRepresentationObject ro = toRepresentationObject(paths[i]);
            if (ro != null)
                ros.add(ro);
        }
        return ros;
    }

    public boolean isRepresentationObjectSelected(IlpRepresentationObject ro) {
        // The path is rebuilt from the node's current parents and matched with TreePath equality,
        // so a node that has moved since it was selected is tested at its new place.
        TreePath path = getPath(ro);
        return path != null && isPathSelected(path);
    }

    public void addSelectionRepresentationObject(IlpRepresentationObject ro) {
        addSelectionRepresentationObjects(Collections.singletonList(ro));
    }

    public void addSelectionRepresentationObjects(Collection ros) {
        addSelectionPaths(getPaths(ros));
    }

    public void setSelectionRepresentationObject(IlpRepresentationObject ro) {
        setSelectionRepresentationObjects(Collections.singletonList(ro));
    }

    public void setSelectionRepresentationObjects(Collection ros) {
        setSelectionPaths(getPaths(ros));
    }

    public void removeSelectionRepresentationObject(IlpRepresentationObject ro) {
        removeSelectionRepresentationObjects(Collections.singletonList(ro));
    }

    public void removeSelectionRepresentationObjects(Collection ros) {
        removeSelectionPaths(getPaths(ros));
    }

    public IlpRepresentationObject getLeadSelectionRepresentationObject() {
        return toRepresentationObject(getLeadSelectionPath());
    }

    public IlpObject getSelectedObject() {
        IlpRepresentationObject ro = getSelectedRepresentationObject();
        return (ro == null) ? null : ro.getIlpObject();
    }

    public Collection getSelectedObjects() {
        List objects = new ArrayList();
        for (Iterator i = getSelectedRepresentationObjects().iterator(); i.hasNext(); )
            objects.add(((IlpRepresentationObject) i.next()).getIlpObject());
        return objects;
    }

    public boolean isObjectSelected(IlpObject object) {
        // Goes through the mapper because a business object is selected only through its node.
        IlpRepresentationObject ro = map(object);
        return ro != null && isRepresentationObjectSelected(ro);
    }

    public void addSelectionObject(IlpObject object) {
        IlpRepresentationObject ro = map(object);
        if (ro != null)
            addSelectionRepresentationObject(ro);
    }

    public void removeSelectionObject(IlpObject object) {
        IlpRepresentationObject ro = map(object);
        if (ro != null)
            removeSelectionRepresentationObject(ro);
    }

    public void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper) {
        this.mapper = mapper;
    }

    public IlpRepresentationObjectMapper getRepresentationObjectMapper() {
        return mapper;
    }
}
