/*
 * Keeps an ordered list of child state holders without duplicates, a parallel list of per-child
 * relation objects and a separate list of outside links. The relation list is aligned by index
 * with the child list but may be shorter, and any missing tail entry reads as a null relation.
 * Each change keeps both lists aligned and then reports itself to the attached listener chain
 * through fireChildrenModelChanged, with an event ID from 1 to 4. Serialization writes relations
 * padded to the child count, and reading rebuilds the short form.
 */
package ilog.tgo.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public class IltDefaultChildrenModel implements IltChildrenModel, Serializable, Cloneable
{
    public int getChildCount() {
    	return children.size();
    }

    public IltStateHolder getChild(int index) {
    	return (IltStateHolder)children.elementAt(index);
    }

	/**
	 * Returns null for a valid child index that lies past the end of the shorter relation list.
	 * Otherwise it reads the relation directly, so an index outside the child range throws from
	 * elementAt.
	 */
	public Object getChildRelation(int index) {
    	return 
			index >= 0 && index < getChildCount() && index >= childRelations.size() 
				? null 
				: childRelations.elementAt(index);
	}

    public int getIndexOfChild(IltStateHolder o) {
		return children.indexOf(o);
	}

    public java.util.Enumeration getChildren() {
    	return children.elements();
    }

	public java.util.Enumeration getOutsideLinks() {
		return outsideLinks.elements();
	}

	public void addChildrenModelListener(IltChildrenModelListener l) {
		listener = IltChildrenModelEventMulticaster.add(listener,l);
    }
    
	public void removeChildrenModelListener(IltChildrenModelListener l) {
		listener = IltChildrenModelEventMulticaster.remove(listener,l);
    }
    
	/**
	 * Dispatches on the event ID to the matching listener method. IDs other than 1 to 4 are
	 * dropped, and nothing happens while no listener is attached.
	 */
	public void fireChildrenModelChanged(IltChildrenModelEvent e) {
		if(listener != null) {
			switch(e.getID()) {
				case 1: // child added
					listener.childAdded(e); break;
				case 2: // child removed
					listener.childRemoved(e); break;
				case 3: // child relation changed
					listener.childRelationChanged(e); break;
				case 4: // all children changed
					listener.allChildrenChanged(e); break;
			}
		}
	}
	
	/**
	 * Appends only if the child is absent, and a duplicate is ignored without an event. The
	 * relation list is left untouched, so the new child reads as having a null relation.
	 */
	public void addChild(IltStateHolder child) {
		if(!children.contains(child)) {
			int index = children.size();
			children.addElement(child);
			fireChildrenModelChanged(new IltChildrenModelEvent(this, 1, index, child));
		}
	}

	/**
	 * Pads the relation list with nulls up to the new child count before storing a non-null
	 * relation. Example: with three children and one relation, adding with relation R gives index
	 * 3, pads the relation list to four and stores R at index 3.
	 */
	public void addChild(IltStateHolder child, Object relation) {
		if(!children.contains(child)) {
			int index = children.size();
			children.addElement(child);
			if(relation != null) {
				childRelations.setSize(children.size()); // Try to make the child relations vector the same size as the child vector
				childRelations.setElementAt(relation,index);
			}
			fireChildrenModelChanged(new IltChildrenModelEvent(this, 1, index, child));
		}
    }

    /**
     * Unlike the appending overloads, inserting a child that is already present throws an Error. A
     * null is inserted into the relation list only when that list reaches past the index, so later
     * relations shift along with their children; a shorter list needs no change.
     */
    public void addChild(IltStateHolder child, int index) {
		if(!children.contains(child)) {
			children.insertElementAt(child, index);
			if(childRelations.size() > index)
				childRelations.insertElementAt(null,index);
			fireChildrenModelChanged(new IltChildrenModelEvent(this, 1, index, child));
		}
		else
			throw new Error("IltDefaultChildrenModel already contains " + child);
	}

    /**
     * When the relation list already reaches past the index, the relation is inserted there and
     * later ones shift. Otherwise a non-null relation is stored after padding. Example: with one
     * relation, inserting at index 3 with R pads the list to four and sets R at index 3.
     */
    public void addChild(IltStateHolder child, int index, Object relation) {
		if(!children.contains(child)) {
			children.insertElementAt(child, index);
			if(childRelations.size() > index)
				childRelations.insertElementAt(relation,index);
			else {
				if(relation != null) {
					childRelations.setSize(index + 1); // Try to make the child relations vector the same size as the child vector
					childRelations.setElementAt(relation,index);
				}
			}
			fireChildrenModelChanged(new IltChildrenModelEvent(this,1,index,child));
		}
		else
			throw new Error("IltDefaultChildrenModel already contains " + child);
	}

    /**
     * Removes the relation at the same index only if the relation list reaches that far. An absent
     * child is a silent no-op with no event.
     */
    public void removeChild(IltStateHolder child) {
		int index = children.indexOf(child);
		if(index >= 0) {
			children.removeElementAt(index);
			if(index < childRelations.size())
				childRelations.removeElementAt(index);
			fireChildrenModelChanged(new IltChildrenModelEvent(this,2, index, child));
        }
    }

    /**
     * Clears children and relations but keeps the outside links. The event uses ID 4 and carries
     * no index or child.
     */
    public void removeAllChildren() {
    	children.setSize(0);
		childRelations.setSize(0);
        fireChildrenModelChanged(new IltChildrenModelEvent(this,4));
    }

	/**
	 * Throws for a child not in the model and grows the relation list with nulls as needed. It
	 * fires ID 3 with the old and new relation even when they are equal.
	 */
	public void setChildRelation(IltStateHolder child, Object rel) {
        int index = children.indexOf(child);
		if(index == -1)
			throw new RuntimeException("Cannot set a child relation on an object that is not in the model");
		if(index >= childRelations.size())
			childRelations.setSize(index + 1);
		Object oldRel = childRelations.elementAt(index);
		childRelations.setElementAt(rel, index);
		fireChildrenModelChanged(new IltChildrenModelEvent(this,3,index,child,oldRel,rel));
    }

    /**
     * Copies the elements in order and skips duplicates; every element must be an IltStateHolder
     * or the cast fails.
     */
    public IltDefaultChildrenModel(java.util.Enumeration children) {
    	while(children.hasMoreElements()) {
			IltStateHolder sh = (IltStateHolder)children.nextElement();
			if(!this.children.contains(sh))
		    	this.children.addElement(sh);
		}
	}

    public IltDefaultChildrenModel(IltStateHolder[] children) {
    	for(int i = 0; i < children.length; ++i)
			if(!this.children.contains(children[i]))
		    	this.children.addElement(children[i]);
	}
    
    public IltDefaultChildrenModel(
    	java.util.Enumeration children,
    	java.util.Enumeration outsideLinks)
	{
    	this(children);
    	while(outsideLinks.hasMoreElements()) {
			IltAbstractLink link = (IltAbstractLink)outsideLinks.nextElement();
			if(!this.outsideLinks.contains(link))
		    	this.outsideLinks.addElement(link);
		}
	}

    public IltDefaultChildrenModel(
    	IltStateHolder[] children,
    	IltAbstractLink[] outsideLinks)
	{
    	this(children);
    	for(int i = 0; i < outsideLinks.length; ++i)
			if(!this.outsideLinks.contains(outsideLinks[i]))
		    	this.outsideLinks.addElement(outsideLinks[i]);
    }
    
    public IltDefaultChildrenModel() {
    }

	/**
	 * Copies the three lists so the clone can change them on its own. The elements themselves and
	 * the listener reference are shared with the original.
	 */
	public Object clone() {
		IltDefaultChildrenModel result = null;
		try {
			result = (IltDefaultChildrenModel)super.clone();
		}
		catch(CloneNotSupportedException e) {
			throw new InternalError();
		}
		result.children = (Vector)children.clone();
		result.childRelations = (Vector)childRelations.clone();
		result.outsideLinks = (Vector)outsideLinks.clone();
		return result;
	}
	
	private Vector children = new Vector(); // Vector of IltStateHolder
	private Vector childRelations = new Vector(); // Vector of Object
	private Vector outsideLinks = new Vector(); // Vector of IltAbstractLink
   
    private IltChildrenModelListener listener = null;

	/**
	 * Writes format version 2: the child count, then each child followed by its relation, with
	 * getChildRelation supplying null at padded positions, then the outside link count and the
	 * links. The listener is not written.
	 */
	private void writeObject(java.io.ObjectOutputStream s) throws IOException {
		s.writeByte(2); // Version
		int size = children.size();
		s.writeInt(size);
		for(int i = 0; i < size; ++i) {
			s.writeObject(children.elementAt(i));
			s.writeObject(getChildRelation(i));
		}
		size = outsideLinks.size();
		s.writeInt(size);
		for(int i = 0; i < size; ++i) {
			s.writeObject(outsideLinks.elementAt(i));
		}
    }

	/**
	 * Both formats read child and relation pairs, and the relation list is rebuilt only up to the
	 * last non-null relation. Version 1 carries no outside links, so that list stays empty. The
	 * listener is reset to null, and any other version throws.
	 */
	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		switch(version) {
			case 1:
			case 2:
				int n = s.readInt();
				children = new Vector(n);
				childRelations = new Vector();
				children.setSize(n);
				for(int i = 0; i < n; ++i) {
					Object ch = s.readObject();
					Object cr = s.readObject();
					children.setElementAt(ch,i);
					if(cr != null) {
						childRelations.setSize(i+1); // Try to make the child relations vector the same size as the child vector
						childRelations.setElementAt(cr,i);
					}
				}
				outsideLinks = new Vector();
				listener = null;
				if(version == 2) {
					n = s.readInt();
					outsideLinks.setSize(n);
					for(int i = 0; i < n; ++i) {
						outsideLinks.setElementAt(s.readObject(), i);
					}
				}
				break;
			default:
				throw new IlInvalidSerialVersionException(this,version);
		}
    }

    static final long serialVersionUID = -5859993488092077019L;
}
