/*
 * Describes a network as a tree of representation objects reached from getRootObjects, walked down
 * with getChildren and up with getParent, while isNode and isLink tell the two kinds apart. Links
 * name their ends through getFrom and getTo, and registered listeners are told of model changes.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;
import java.util.List;

public interface IlpNetworkModel
{
    Collection getRootObjects();
    boolean isLeaf(IlpRepresentationObject node);
    List getChildren(IlpRepresentationObject node);
    IlpNetworkNode getParent(IlpRepresentationObject node);
    boolean isNode(IlpRepresentationObject object);
    boolean isLink(IlpRepresentationObject object);
    IlpRepresentationObject getFrom(IlpRepresentationObject link);
    IlpRepresentationObject getTo(IlpRepresentationObject link);
    void addNetworkModelListener(NetworkModelListener l);
    void removeNetworkModelListener(NetworkModelListener l);
}
