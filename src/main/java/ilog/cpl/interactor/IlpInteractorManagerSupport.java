package ilog.cpl.interactor;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Support class for adapters which map attributes to object
 * interactors.
 * 
 * Basically, if you wish to implement a new interactor manager that performs
 * no different compared to a basic hash-map, use this class. This class
 * gives the basic foundation: the possibility to map an object interactor to a key.
 * 
 *
 */
public class IlpInteractorManagerSupport
    implements IlpMutableInteractorManager
{
    /**
     * Holds an object interactor and its attribute interactor for an representation object.
     */
    static public class InteractorEntry
    {
      	/**
      	 * An entry counts as empty only when both the object interactor and the attribute map are
      	 * null.
      	 */
      	protected IlpObjectInteractor interactor;	
      	/**
      	 * We use a simple hash map for storing attribute interactors.
      	 * It is created lazily and dropped again once it becomes empty.
	 	 */
	    protected HashMap attributeInteractors;
    
		/**
		 * Create an Entry associated with an object interactor.
		 */    
		public InteractorEntry(IlpObjectInteractor interactor)
		{
	  		this.interactor = interactor;
	  		this.attributeInteractors = null;
		}
	
		/**
		 * Create an Entry associated with an object interactor on a property.
		 */    
		public InteractorEntry(IlpAttribute attr, IlpObjectInteractor interactor)
		{
	  		this.interactor = null;
	  		// With a null interactor the map stays null, so the new entry is empty.
	  		setObjectInteractor(attr, interactor);
		}
		
        /**
         * Gets the object interactor of the Entry.
         */    
        public IlpObjectInteractor getObjectInteractor()
        {
            return interactor;        
        }

		/**
		 * Sets the object interactor of the Entry.
		 */    
		public void setObjectInteractor(IlpObjectInteractor interactor)
		{
		  	this.interactor = interactor;
		}	
		
		/**
		 * Gets the interactor associated with an attribute of the Entry.
		 */    
		public IlpObjectInteractor getObjectInteractor(IlpAttribute attr)
		{
			if (attributeInteractors != null)
	  			return (IlpObjectInteractor) attributeInteractors.get(attr);
			return null;
		}
		
		/**
		 * Sets the interactor associated with an attribute of the Entry.
		 */    
		public void setObjectInteractor(IlpAttribute attr, IlpObjectInteractor interactor)
		{
			// A null interactor removes the mapping, and the map is dropped once empty so that
			// isEmpty() holds.
			if (interactor != null)
			{
				if (attributeInteractors == null)
		  			attributeInteractors = new HashMap();
	    		attributeInteractors.put(attr, interactor);	
			}
			else if (attributeInteractors != null) {
				attributeInteractors.remove(attr);
				if (attributeInteractors.isEmpty())
					attributeInteractors = null;
			}
		}
		
		/**
		 * Tells if the entry holds neither an object interactor nor attribute interactors.
		 */    
		public boolean isEmpty()
		{
		  	return (interactor == null) && (attributeInteractors == null);
		}
		
		/**
		 * Disposes the entry and all its child information.
		 */    
		public void dispose()
		{
      		interactor = null;
      		if (attributeInteractors != null)
      		{
        		attributeInteractors.clear();
        		attributeInteractors = null;
      		}
		}
    }
	// ------------------------ adapter starts here ------------------------

    protected IlpInteractorManager manager;
    /**
     * One map holds two kinds of keys: interaction kinds map to interactors, and representation
     * objects map to InteractorEntry. The getter casts rely on this split.
     */
    protected Map interactors;
    protected Map getInteractorMap()
    {
      // Created on first use; every access goes through this method.
      if (interactors == null)
        interactors = Collections.synchronizedMap(new HashMap());
      return interactors;
    }
    
    /**
     * Constructor. Take in parameter the interactor manager.
     */
    public IlpInteractorManagerSupport(IlpInteractorManager manager)
    {
        this.manager = manager;
        this.interactors = null;
    }
	
	// ------------------------ interactors ------------------------
	
    public IlpObjectInteractor getObjectInteractor(Object interactionKind)
    {
        // Overloads are chosen by static type, so a representation object passed as Object is
        // looked up here.
        return (IlpObjectInteractor) getInteractorMap().get(interactionKind);
    }
      
    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject drs)
    {
      	InteractorEntry entry = (InteractorEntry) getInteractorMap().get(drs);
      	if (entry != null)
        	return entry.getObjectInteractor();
	  	return null;
    }

    public IlpObjectInteractor getObjectInteractor(
        IlpRepresentationObject drs, IlpAttribute attr)
    {
        // Falls back to the interactor registered with the attribute itself as interaction kind.
        // For example, if the entry of drs has nothing for attr, getObjectInteractor(attr) is
        // used.
        IlpObjectInteractor result = null;
        if (drs != null)
        {
            InteractorEntry entry = (InteractorEntry) getInteractorMap().get(drs);
            if (entry != null)
                result = entry.getObjectInteractor(attr);
        }
        if (result == null)
            result = getObjectInteractor(attr);
        return result;
    }

    public void setObjectInteractor(
        Object interactionKind, IlpObjectInteractor interactor)
    {
        // A null kind is ignored, and a null interactor removes the mapping.
        if (interactionKind == null)
            return; 
        if (interactor == null)
            getInteractorMap().remove(interactionKind);
        else
            getInteractorMap().put(interactionKind, interactor);
    }
      
    public void setObjectInteractor(
        IlpRepresentationObject drs, IlpObjectInteractor interactor)
    {
        if (drs == null)
            return;    
        InteractorEntry entry = (InteractorEntry) getInteractorMap().get(drs);
        // A null interactor never creates an entry, and an existing entry stays in the map even if
        // it becomes empty. Only removeObjectInteractors removes entries.
        if (entry == null)
        {
            if (interactor == null)
            	return;
            InteractorEntry newEntry = new InteractorEntry(interactor);
            getInteractorMap().put(drs, newEntry);
        }
        else
        {
            entry.setObjectInteractor(interactor);
        }
	}
    
	public void setObjectInteractor(IlpRepresentationObject drs, IlpAttribute attr,
    	IlpObjectInteractor interactor)
	{
		// Without drs, the interactor is registered under the attribute as interaction kind and
		// applies to every object.
		if (drs != null)
		{
			InteractorEntry entry = (InteractorEntry) getInteractorMap().get(drs);
			if (entry == null)
			{
				if (interactor == null)
			   		return;
			   	InteractorEntry newEntry = new InteractorEntry(attr, interactor);
			 	getInteractorMap().put(drs, newEntry);
			}
			else
			{
				entry.setObjectInteractor(attr, interactor);
			}
	  	}
	  	else
	  	{
	   		setObjectInteractor(attr, interactor);
	  	}
	}
	
	public void removeObjectInteractors(IlpRepresentationObject drs)
	{
		InteractorEntry entry =  
	  		(InteractorEntry) getInteractorMap().get(drs);
		if (entry != null)
		{
	  		// The entry is cleared before it leaves the map.
	  		entry.dispose();
	  		this.getInteractorMap().remove(drs);
		}		
	}	
}
