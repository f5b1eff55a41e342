/*
 * Keeps structural relations between object ids (parent and child containment, and link endpoints)
 * and asks the data source to notify listeners when they change. Each id maps in id2Structure to a
 * flat list of alternating class keys and relation objects; a lookup finds a key with indexOf and
 * reads the element after it. A containment relation object is shared by its container and every
 * child, and a link id is listed in the extremity relation of each endpoint, so the setters update
 * both sides before firing. Events go through dataSource only for ids it resolves to a non-null
 * IlpObject.
 */
package ilog.cpl.datasource;

import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.datasource.structure.IlpLinkExtremity;
import ilog.cpl.model.IlpObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//This class manages object structure
public class IlpStructureManager {
	/**
	 * Maps each id to an ArrayList of pairs, such as [IlpChild.class, parentRelation,
	 * IlpLink.class, linkRelation]. Every add path checks indexOf first, so a class key appears at
	 * most once per list. Removing a relation removes both entries of its pair.
	 */
	protected Map id2Structure = new HashMap();

	protected IlpAbstractDataSource dataSource;

	public IlpStructureManager(IlpAbstractDataSource ds) {
		this.dataSource = ds;
	}

	/**
	 * Returns null when the id has no entry or lacks the given key. The key is matched with
	 * equals, which for Class is identity.
	 */
	public Object getStructuralInterface(Class structuralCl, Object id) {
		Object obj = id2Structure.get(id); // the cached relation is an
											// ArrayList, [Class1, structure1,
											// Class2, structure2,...]
		if (obj != null) {
			List list = (List) obj;
			int index = list.indexOf(structuralCl);
			if (index != -1)
				return list.get(index + 1);
		}
		return null;
	}

	public void removeObject(Object id) {
		Object r = id2Structure.get(id);
		if (r != null) {
			ArrayList list = (ArrayList) r;
			// Iterate over a copy because resetParent, setChildren and setLink remove pairs from
			// the live list, which would break the iterator. The copy is shallow, so o is still
			// the live relation.
			ArrayList clone = (ArrayList) list.clone();
			for (Iterator it = clone.iterator(); it.hasNext();) {
				// Elements are read two at a time, key then relation.
				Class c = (Class) it.next();
				Object o = it.next();
				if (c == IlpStructureManager.ilpChildClass)
					this.resetParent(id);
				else if (c == IlpStructureManager.ilpContainerClass)
					this.setChildren(id, Collections.EMPTY_LIST);
				else if (c == IlpStructureManager.ilpLinkClass)
					this.setLink(id, null, null);
				else if (c == IlpStructureManager.ilpLinkExtremityClass) {
					// This id is an endpoint, so clear it from each link that refers to it. The
					// endpoint lists themselves are left alone, since this id's whole entry is
					// dropped below.
					for (Iterator linkit = ((IlpLinkExtremityRelation) o)
							.iterator(); linkit.hasNext();) {
						Object linkObj = linkit.next();
						IlpObject iobj = dataSource.getObject(linkObj);

						IlpLinkRelation r2 = (IlpLinkRelation) this
								.getStructuralInterface(
										IlpStructureManager.ilpLinkClass,
										linkObj);
						if (id.equals(r2.getFrom(null)))
							r2.setFrom(null);
						if (id.equals(r2.getTo(null)))
							r2.setTo(null);
						if (iobj != null)
							dataSource.fireObjectStructureChanged(iobj,
									IlpStructureManager.ilpLinkClass);
					}
				}
			}
			id2Structure.remove(id);
		}
	}

	/**
	 * Endpoints are compared by reference. For setLink(L, A, B) followed by setLink(L, A, C), A
	 * keeps its entry, L is removed from B's extremity list and added to C's. Passing null for
	 * both ends detaches the link from its endpoints but keeps its link relation.
	 */
	public void setLink(Object linkObj, Object fromObj, Object toObj) {
		IlpLinkRelation link = getOrCreateLinkRelation(linkObj);
		Object orgFrom = link.getFrom(null);
		if (orgFrom != null && orgFrom != fromObj)
			this.removeLinkExtremityRelation(orgFrom, link);
		Object orgTo = link.getTo(null);
		if (orgTo != null && orgTo != toObj)
			this.removeLinkExtremityRelation(orgTo, link);

		link.setFrom(fromObj);
		if (fromObj != null && orgFrom != fromObj) {
			addLinkExtremityRelation(fromObj, link);
		}
		link.setTo(toObj);
		if (toObj != null && orgTo != toObj) {
			addLinkExtremityRelation(toObj, link);
		}
		IlpObject iobj = dataSource.getObject(linkObj);
		if (iobj != null)
			dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpLinkClass);
	}

	/**
	 * Precondition: extremity must already hold an extremity relation listing link; otherwise the
	 * lookup fails.
	 */
	protected void removeLinkExtremityRelation(Object extremity,
			IlpLinkRelation link) {
		List list = (List) this.id2Structure.get(extremity);
		int index = list.indexOf(IlpStructureManager.ilpLinkExtremityClass);
		IlpLinkExtremityRelation ler = (IlpLinkExtremityRelation) list
				.get(index + 1);
		ler.remove(link.link);
		if (ler.size() == 0) { // Remove relation if empty
			// Removing at index twice drops the key and then the relation that shifted into its
			// place. The id's map entry stays even if its list becomes empty.
			list.remove(index);
			list.remove(index);
		}
	}

	protected void addLinkExtremityRelation(Object extremity, IlpLinkRelation link) {
		List list = (List) this.id2Structure.get(extremity);
		if (list == null) {
			list = new ArrayList(2);
			this.id2Structure.put(extremity, list);
		}
		int index = list.indexOf(IlpStructureManager.ilpLinkExtremityClass);
		if (index == -1) { // Create one-to-many relation
			list.add(IlpStructureManager.ilpLinkExtremityClass);
			// A new extremity relation starts out holding this link's id.
			ArrayList extremitylist = new IlpLinkExtremityRelation(this);
			extremitylist.add(link.link);
			list.add(extremitylist);
		} else
			((IlpLinkExtremityRelation) list.get(index + 1)).add(link.link);
	}

	public void setParent(Object child, Object parent) {
		// Events fire only if the child was not already in parent's relation. Then the new parent
		// and the child are notified, and internalSetParent notifies any previous parent.
		boolean clz = internalSetParent(child, getOrCreateContainmentRelation(parent));
		if (clz) {
			IlpObject iobj = dataSource.getObject(parent);
			if (iobj != null)
				dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpContainerClass);
			iobj = dataSource.getObject(child);
			if (iobj != null)
				dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpChildClass);
		}
	}

	/**
	 * Returns false with no change when child is already listed. Otherwise it moves the child out
	 * of any previous relation and replaces its IlpChild value with parent, so a child has at most
	 * one parent.
	 */
	protected boolean internalSetParent(Object child, IlpContainmentRelation parent) {
		if (parent.containsChild(child))
			return false;
		Object obj = id2Structure.get(child);
		if (obj != null) {
			List list = (List) obj;
			int index = list.indexOf(ilpChildClass);
			if (index != -1) {
				IlpContainmentRelation pr = (IlpContainmentRelation) list.get(index + 1);
				pr.removeChild(child); // Remove the child from the old parent
				parent.addChild(child);
				list.set(index + 1, parent);
				IlpObject oldParent = dataSource.getObject(pr.getParent(null));
				if (oldParent != null)
					dataSource.fireObjectStructureChanged(oldParent, ilpContainerClass);
			} else {
				list.add(ilpChildClass);
				parent.addChild(child);
				list.add(parent);
			}
		} else {
			ArrayList list = new ArrayList(2);
			list.add(ilpChildClass);
			parent.addChild(child);
			list.add(parent);
			id2Structure.put(child, list);
		}
		return true;
	}

	public void setChildren(Object parent, List children) {
		IlpContainmentRelation relation = this.getOrCreateContainmentRelation(parent);
		// The snapshot is needed because clearChildren and the calls below mutate or replace the
		// live list.
		ArrayList oldChildren = (ArrayList) relation.children;// only do one copy for oldChildren
		if (oldChildren != null)
			oldChildren = (ArrayList) oldChildren.clone();
		relation.clearChildren();
		// Duplicates in children are skipped, because containsChild is true by then. Children
		// already in the old set are struck from the snapshot without a child event, since their
		// parent is unchanged. Example: old [A,B], new [B,C]: B gets no event, C gets one, and A
		// is reset below.
		for (Iterator it = children.iterator(); it.hasNext();) {
			Object child = it.next();
			boolean clz = internalSetParent(child, relation);
			if (clz) {
				if (oldChildren != null && oldChildren.contains(child))
					oldChildren.remove(child);
				else {
					IlpObject iobj = dataSource.getObject(child);
					if (iobj != null)
						dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpChildClass);
				}
			}
		}
		if (oldChildren != null) {// reset parent for removed old children
			for (Iterator it = oldChildren.iterator(); it.hasNext();)
				this.resetParent(it.next());
		}

		// The container event fires last and only once, even when the set of children is
		// unchanged.
		IlpObject iobj = dataSource.getObject(parent);
		if (iobj != null)
			dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpContainerClass);

	}

	public void resetParent(Object child) {
		// Does nothing when child has no parent. Otherwise it removes the IlpChild pair and
		// notifies the old parent and the child.
		Object obj = id2Structure.get(child);
		if (obj != null) {
			List list = (List) obj;
			int index = list.indexOf(ilpChildClass);
			if (index != -1) {
				IlpContainmentRelation pr = (IlpContainmentRelation) list.get(index + 1);
				pr.removeChild(child);// Remove the child from the old parent
				list.remove(index);
				list.remove(index);
				IlpObject oldParent = dataSource.getObject(pr.getParent(null));
				IlpObject iobj = dataSource.getObject(child);
				if (oldParent != null)
					dataSource.fireObjectStructureChanged(oldParent, ilpContainerClass);
				if (iobj != null)
					dataSource.fireObjectStructureChanged(iobj, IlpStructureManager.ilpChildClass);
			}
		}
	}

	/**
	 * Class keys used in the pair lists; removeObject compares them with ==.
	 */
	static Class ilpChildClass = IlpChild.class;

	protected IlpContainmentRelation getContainmentRelation(Object obj) {
		// Works like getStructuralInterface for the IlpContainer key, returning null when absent.
		Object r = id2Structure.get(obj);
		if (r != null) {
			List list = (List) r;
			int index = list.indexOf(ilpContainerClass);
			if (index != -1)
				return (IlpContainmentRelation) list.get(index + 1);
		}
		return null;
	}

	protected IlpContainmentRelation getOrCreateContainmentRelation(Object obj) {
		// Appends a new empty relation pair to an existing list, or creates a two-slot list for an
		// id seen for the first time.
		Object r = id2Structure.get(obj);
		IlpContainmentRelation pr;
		if (r != null) {
			List list = (List) r;
			int index = list.indexOf(ilpContainerClass);
			if (index != -1)
				pr = (IlpContainmentRelation) list.get(index + 1);
			else {
				pr = new IlpContainmentRelation(obj);
				list.add(ilpContainerClass);
				list.add(pr);
			}
		} else {
			List list = new ArrayList(2);
			pr = new IlpContainmentRelation(obj);
			list.add(ilpContainerClass);
			list.add(pr);
			this.id2Structure.put(obj, list);
		}
		return pr;
	}

	static Class ilpContainerClass = IlpContainer.class;

	protected IlpLinkRelation getOrCreateLinkRelation(Object obj) {
		// Same scheme for the IlpLink key; a new relation starts with null endpoints.
		Object r = id2Structure.get(obj);
		IlpLinkRelation pr;
		if (r != null) {
			List list = (List) r;
			int index = list.indexOf(ilpLinkClass);
			if (index != -1)
				pr = (IlpLinkRelation) list.get(index + 1);
			else {
				pr = new IlpLinkRelation(obj);
				list.add(ilpLinkClass);
				list.add(pr);
			}
		} else {
			List list = new ArrayList(2);
			pr = new IlpLinkRelation(obj);
			list.add(ilpLinkClass);
			list.add(pr);
			this.id2Structure.put(obj, list);
		}
		return pr;
	}

	/*
	 * This class represents the relationship between a container and its children
	 */
	class IlpContainmentRelation implements IlpChild, IlpContainer {
		/**
		 * One instance is stored under the container's own IlpContainer key and under the IlpChild
		 * key of every child, so getParent on any child yields the container.
		 */
		Object parent; // parent is the container, children is the object IlpObject
		/**
		 * Null when empty, in which case getChildren returns an empty list; otherwise getChildren
		 * returns this live list.
		 */
		List children;

		public IlpContainmentRelation(Object parent) {
			this.parent = parent;
		}

		public Object getParent(IlpObject object) {
			return this.parent;
		}

		public Collection getChildren(IlpObject object) {
			if (children == null)
				return Collections.EMPTY_LIST;
			return children;
		}

		public boolean containsChild(Object child) {
			if (children == null)
				return false;
			return this.children.contains(child);
		}

		public void clearChildren() {
			if (children != null)
				this.children.clear();
		}

		public void addChild(Object child) {
			if (children == null)
				children = new ArrayList();
			this.children.add(child);
		}

		/**
		 * Nulling children when the last one is removed keeps the null-means-empty rule that
		 * containsChild and getChildren rely on.
		 */
		public void removeChild(Object child) {
			if (children != null) {
				this.children.remove(child);
				if (children.size() == 0)
					children = null;
			}
		}
	}

	/**
	 * Holds the ids of links that have this id as an endpoint. setLink(L, A, A) adds L twice, once
	 * per end. getLinks returns the list itself.
	 */
	static class IlpLinkExtremityRelation extends ArrayList implements IlpLinkExtremity {
		IlpLinkExtremityRelation(IlpStructureManager m) {
			manager = m;
		}

		private final IlpStructureManager manager;

		public Collection getLinks(IlpObject self) {
			return this;
		}
	}

	static Class ilpLinkExtremityClass = IlpLinkExtremity.class;

	/**
	 * Endpoint ids for one link id; the getters ignore their argument.
	 */
	class IlpLinkRelation implements IlpLink {
		Object link;
		Object from;
		Object to;

		public IlpLinkRelation(Object link) {
			this.link = link;
		}

		public void setFrom(Object from) {
			this.from = from;
		}

		public void setTo(Object to) {
			this.to = to;
		}

		public Object getLink() {
			return link;
		}

		public Object getFrom(IlpObject self) {
			return from;
		}

		public Object getTo(IlpObject self) {
			return to;
		}
	}

	static Class ilpLinkClass = IlpLink.class;

}
