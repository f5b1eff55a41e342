/*
 * Lets a class have its superclass, subclasses, attributes and attached attribute groups changed
 * after creation.
 */
package ilog.cpl.model;

public interface IlpMutableClass extends IlpClass, IlpMutableAttributeGroup {
    public void setSuperClass(IlpClass superClass);
    public void addSubClass(IlpClass subClass);
    public void removeSubClass(IlpClass subClass);
    public void addAttributeGroup(IlpAttributeGroup ag);
    public void removeAttributeGroup(IlpAttributeGroup ag);
}
