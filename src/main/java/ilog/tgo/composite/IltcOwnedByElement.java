package ilog.tgo.composite;

/**
 * This interface indicates that the objects implementing it
 * could be part of a graphic element.
 */
public interface IltcOwnedByElement {
    /**
     * @return the graphic element owning this graphic object.
     */
    IltcGraphicElement getOwningElement();
    /**
     * Set this graphic object to be a part of a graphic element.
     * @param element the graphic element owning this graphic object.
     */
    void setOwningElement(IltcGraphicElement element);
}
