package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;

/**
 * Interface implemented by runtime objects 
 * that hold mutable information about the interaction with a view.
 * Detailed information about the interaction with an object that interacts with a view  
 * may be accessible through a an object interaction context.
 * <p>
 * Object interaction is accessible from a view interaction.
 * </p>
 * 
 * @see IlpObjectInteractionContext
 * @see IlpViewInteractor
 * @see IlpObjectInteractor
 */
public interface IlpViewInteractionContext extends IlpInteractionContext
{
    /**     
     * Returns the collection of representation objects which the mouse intersects in this
     * context.
     * @return a {@link Collection} of {@link IlpRepresentationObject} or an empty {@link Collection}.
     */
    public Collection getRepresentationObjects();    

    /**
     * Adds the given representation object to the collection.
     * @param ilpRepObject an {@link IlpRepresentationObject}.
     * @throws IllegalArgumentException if <em>ilpRepObject</em> is null.
     */
    public void addRepresentationObject(
        IlpRepresentationObject ilpRepObject);
      
    /**
     * Removes the given representation object from the collection.  Nothing
     * happens if the object is not present in the collection.
     * @param ilpRepObject  an {@link IlpRepresentationObject}.
     * @return true if the object was found.
     */
    public boolean removeRepresentationObject(IlpRepresentationObject ilpRepObject);

    /**
     * Returns the collection of graphic objects which the mouse intersects in this
     * context.
     * 
     * @return a {@link Collection} of {@link IlpGraphic} or an empty {@link Collection}
     */
    public Collection getGraphics();
    
    /**
     * Adds the given graphic to the collection.
     * @param graphic an {@link IlpGraphic}.
     * @throws IllegalArgumentException if <em>graphic</em> is null.
     */
    public void addGraphic(IlpGraphic graphic);
    
    /**
     * Removes the given graphic from the collection.
     * @param graphic an {@link IlpGraphic}.
     * @return true if the object was found.
     */
    public boolean removeGraphic(IlpGraphic graphic);

    /**
     * Returns the object interaction context attached with this view interaction context.
     * This method is useful when the event was delegated to the object interactor.
     * @return the object interaction context.
     */
    public IlpObjectInteractionContext getObjectContext();
    
    /**
     * Sets the object interaction context for the current interaction.
     * This method is useful when the event was delegated to the object interactor.
     */
    public void setObjectContext(IlpObjectInteractionContext objectContext);
}
