package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The default view interaction context.
 * This interaction context is used to hold transient information needed
 * to bookkeep conditional events.
 * <p>
 * The intermediate state during interaction of a view may be shared between the
 * view interactor and the object interactor being delegated during the process
 * of object interactor. That is because we can delegate from view processing
 * to object processing.
 * Thus, this interaction context acts as repository for that state.
 */
public class IlpDefaultViewInteractionContext
    extends IlpDefaultInteractionContext
    implements IlpViewInteractionContext
{
    protected IlpObjectInteractionContext objectContext;
    protected Set representationObjects;
    protected Set graphics;
  
    /**
     * Constructor 
     * @param view the view in which the interaction takes place. 
     */
    public IlpDefaultViewInteractionContext(IlpGraphicView view)
    {
        super(view);
        // Both collections are sets, so adding the same graphic or representation object twice
        // keeps one entry.
        this.representationObjects = new HashSet();
        this.graphics = new HashSet();
    }
    
    // Implementation of IlpViewInteractionContext

    public Collection getRepresentationObjects()
    {
        // A read-only view, not a copy: it shows later adds, removes and reset.
        return Collections.unmodifiableCollection(representationObjects);
    }
    
    public void addRepresentationObject(IlpRepresentationObject object)
    {
        if (object == null)
          throw new IllegalArgumentException(
              "Cannot add null representation object"); //$NON-NLS-1$
        representationObjects.add(object);
    }
      
    public boolean removeRepresentationObject(IlpRepresentationObject object)
    {
        return representationObjects.remove(object);
    }
    
    public Collection getGraphics()
    {
        return Collections.unmodifiableCollection(graphics);
    }

    public void addGraphic(IlpGraphic graphic)
    {
        if (graphic == null)
            throw new IllegalArgumentException(
                "Cannot add null graphic"); //$NON-NLS-1$
        // The representation object is added before the graphic, so a graphic without one is
        // rejected before anything is recorded.
        addRepresentationObject(graphic.getRepresentationObject());
        graphics.add(graphic);
    }

    public boolean removeGraphic(IlpGraphic graphic)
    {
        // This also drops the graphic's representation object, even if it was added on its own as
        // well.
        if (graphic != null)
            removeRepresentationObject(graphic.getRepresentationObject());
        return graphics.remove(graphic);
    }
    
    public IlpObjectInteractionContext getObjectContext()
    {
        return objectContext;        
    }

    public void setObjectContext(IlpObjectInteractionContext objectContext)
    {
        logger.log(Level.FINEST,
            "Object context setted to " + objectContext); //$NON-NLS-1$
        this.objectContext = objectContext;
    }
        
    // Implementation of IlpInteractionContext
    
    /**
     * Resets the context to its intial state.
     * In this class, we also have to clean the list of graphics
     * and representation objects.
     */
    public void reset()
    {
        logger.log(Level.FINEST, "Context reset"); //$NON-NLS-1$
        // The object context is not cleared here, so it can be reused by the next delegated event.
        super.reset();
        representationObjects.clear();
        graphics.clear();
    }

    /** The logger. */ 
    private static final Logger logger =
        Logger.getLogger((IlpDefaultViewInteractionContext.viewInteractionContextClass == null ?
            viewInteractionContextClass = classForName("ilog.cpl.interactor.IlpDefaultViewInteractionContext")
        :
            IlpDefaultViewInteractionContext.viewInteractionContextClass).getName());
    
    /**
     * Assigned inside the logger initializer above; it has no initializer of its own, so that
     * value is not overwritten afterwards.
     */
    static Class viewInteractionContextClass;
    
    static Class classForName(String name) {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException ex)
        {
            // Converts the checked exception to an error so the lookup can be used inside a static
            // field initializer.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
