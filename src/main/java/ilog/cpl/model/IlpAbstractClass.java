/*
 * Base for model classes that form a single-inheritance tree: each keeps a name, one superclass
 * link and an optional list of subclasses. It answers hierarchy questions by walking superclass
 * links upward. Attribute lookup, listener handling and instance creation are left to subclasses.
 */
package ilog.cpl.model;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class IlpAbstractClass
implements IlpClass {

	protected String name;
	protected IlpClass superClass;
	protected List subClasses;

	protected IlpAbstractClass(String name, IlpClass superClass, List subClasses) {
		this.name = name;
		this.superClass = superClass;
		this.subClasses = subClasses;
	}
	public String getName() {
		return this.name;
	}
	public IlpClass getSuperClass() {
		return this.superClass;
	}
	/**
	 * A null list yields the shared empty list; otherwise callers get a read-only view, so later
	 * changes to the list show through.
	 */
	public Collection getSubClasses() {
		if (this.subClasses == null)
			return Collections.EMPTY_LIST;
		else
			return Collections.unmodifiableCollection(this.subClasses);
	}
	/**
	 * Strict test: a class is not its own subclass. With C extends B extends A, C.isSubClassOf(A)
	 * compares B with A, then asks B, whose superclass matches.
	 */
	public boolean isSubClassOf(IlpClass ic) {
		if (this.superClass != null)
			if (this.superClass.equals(ic))
				return true;
			else
				return this.superClass.isSubClassOf(ic);
		else
			return false;
	}
	/**
	 * Walks up from ic, so this holds when ic is this class or any descendant.
	 */
	public boolean isAssignableFrom(IlpClass ic) {
		if (ic.equals(this))
			return true;
		else if (ic.getSuperClass() != null)
			return isAssignableFrom(ic.getSuperClass());
		else
			return false;
	}

	public abstract IlpObject newInstance(IlpClass cls, Object value, boolean setDefaultValue);
	public abstract IlpObject newInstance(Object value, boolean setDefaultValue);


	public abstract void fireEvent(AttributeGroupEvent event);
	public abstract void removeAttributeGroupListener(AttributeGroupListener listener);
	public abstract void addAttributeGroupListener(AttributeGroupListener listener);
	public abstract boolean hasAttribute(IlpAttribute attribute);
	public abstract IlpAttribute getAttribute(String name);
	public abstract Collection getDeclaredAttributes();
	public abstract Collection getAttributes();
 
}
