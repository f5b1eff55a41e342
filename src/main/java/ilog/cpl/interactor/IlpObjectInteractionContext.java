package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * 
 * Interface implemented by runtime objects 
 * that hold mutable information about the interaction with an object.
 * Detailed information about the interaction with the object is accessible.
 * Actually servers as a container for a couple of different variables 
 * that describe the current gesture applied onto an object.
 * 
 * @see IlpObjectInteractor
 * @see IlpObjectInteractor#processEvent(IlpInteractionContext, java.awt.AWTEvent)
 * @see IlpViewInteractor
 * @see IlpViewInteractionContext
 */
public interface IlpObjectInteractionContext
    extends IlpInteractionContext
{   
    /**
     * Returns the graphic object with which the mouse has interacted.
     * The graphic object is the last one that was under the mouse cursor.
     * @return the graphic object with which the mouse has interacted or null.
     */
    public IlpGraphic getGraphic();
      
    /**
     * Returns the representation object with which the mouse has interacted.  
     * The representation object is the last one that was under the mouse cursor.
     * @return the representation object with which the mouse has interacted or null.
     */
    public IlpRepresentationObject getRepresentationObject();
}
