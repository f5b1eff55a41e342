package ilog.tgo.graphic;

import ilog.views.IlvPoint;

/** 
 * Interface to find a IltObject representation at a location.
 */
public interface IltObjectLocator {

    /** 
     * Returns the representation under a location.
     */
    public IltGraphic get(IlvPoint location);

    /** 
     * Returns the element under a location.
     */
    public IltGraphicElementName getElementName(IlvPoint location);

    /** 
     * Returns the context for interacting on a location.
     */
    public IltObjectInteractorContext getContext(IlvPoint location);

}
