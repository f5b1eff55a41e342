package ilog.tgo.model;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.common.IltBaseSystem;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.tgo.model.state.event.IltStateEvent;
import ilog.tgo.model.state.event.IltStateListener;
import ilog.tgo.model.state.event.IltStateSystemEvent;
import ilog.tgo.model.state.event.IltStateSystemListener;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapperFactory;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

/**
 * <p> State system constitutes the global (hierarchical) state pool of the
 * objects managed by an Xgo diagram.  These objects may check whether a state
 * exists in the system, add a new state, navigate the hierarchy, and generate
 * events when the system is modified.
 * </p>
 * <p> When referenced by <code>IltObjectState</code> instance, it provides the
 * necessary states to define an <code>IltObjectState</code>.
 * </p>
 *
 */

public class IltStateSystem extends IltBaseSystem
	implements IltStateCollection, IltStateListener {
	
	//-----------------------------------------------------------------
	// Public interface

	/**
	 * Creates a new IltStateSystem instance or assign the corresponding
	 * IltStateSystem object in the registry.
	 * @param name a <code>String</code> value that contains the new
	 * 			   system name
	 * @return new or existing <code>IltStateSystem</code> with the
	 * 		   specified name
	 */
	public static IltStateSystem New(final String name) {
		// Systems are looked up by name, so repeated calls with the same name return the same
		// instance.
		IltStateSystem stateSystem = IltStateSystemController.GetStateSystem(name);

		// If null, then we need to create one.
		if (stateSystem == null) {
	 	   stateSystem = new IltStateSystem(name);
	 	   // Only a newly created system is passed to InitStateSystem.
	 	   IltStateSystemController.InitStateSystem(stateSystem);
		}

		return stateSystem;
	} // New


	/**
	 * Create a new IltStateSystem instance with the following name and mapper.
	 * An instance is created only if there does not exist other one
	 * with the same name; otherwise the mapper is assigned to the existing
	 * system.
	 * @param name a <code>String</code> value that contains the new
	 * 			   system name.
	 * @param mapper the mapper attached to the state system.
	 */
	public static IltStateSystem New(final String name,
									 final IltStateSystemMapper mapper) {
		IltStateSystem stateSystem = IltStateSystemController.GetStateSystem(name);
	
		// If null, then we need to create one.
		if (stateSystem == null) {
		  // An existing system keeps its states but has its mapper replaced.
		  stateSystem = new IltStateSystem(name, mapper);
		  IltStateSystemController.InitStateSystem(stateSystem);
		} else
		  // Assign the mapper to the IltStateSystem previously constructed.
		  stateSystem.setMapper(mapper);
	
		return stateSystem;
	} // New

	/** Creates a new state system; only created within the scope of this
	 * package.
	 * @param name the state system name. */
	IltStateSystem(final String name) {
		super(name);
		initialize();

	} // IltStateSystem

	/** Creates a new state system; only created within the scope of this
	 * package.
	 * @param name the state system name.
	 * @param mapper the mapper reference. */
	IltStateSystem(final String name,
		   	  final IltStateSystemMapper mapper) {
		super(name, mapper);
		initialize();
	} // IltStateSystem

	/** Initializes the state system. */
	protected void initialize() {
		// The table, the list of used systems and the primary path are reset, so any earlier
		// content is discarded.
		stateTable = new IltStateTable();
		otherSystems = new Vector();
		_primaryStatePath = null;
	}

	/** Marks a path as being primary as compared to other paths. */
	public void setPrimaryStatePath(final IltStatePath spath) {
		_primaryStatePath = spath;
	}

	/** Gets the primary state path. */
	public IltStatePath getPrimaryStatePath() {
		return _primaryStatePath;
	}

	/** Adds a top-level state.
	 * @param state the state to add.
	 * @return true if added successfully. */ 
    public boolean add(IltState state) {
    	return add(null, state);
    }

	/** Removes a top-level state.
	 * @param state the state to remove.
	 * @return true if removed successfully. */ 
    public boolean remove(IltState state) {
    	return remove(null, state);
    }

	/**
	 * Checks whether a state is defined in the system.
	 * The state system other than the current one are navigated to find 
	 * the state.
	 * @param state the state to find.
	 * @return true if the state was found; returns false otherwise.
	 */
    public boolean has(IltState state) {
		return has(state, true);
    }

	/**
	 * Checks whether a state is defined in the system.
	 * @param state the state to find.
	 * @param recursive If true, the search will navigate the other systems in
	 * 		  use.
	 * @return true if the state was found; returns false otherwise.
	 */
	public boolean has(IltState state, boolean recursive) {
		// Only this level honours recursive=false. Each used system is queried with its
		// one-argument has, which searches that system's own used systems as well.
		boolean result = hasRecursivelly(state);
	
		if (! result && recursive) {
			Enumeration others = otherSystems.elements();
	
			while (others.hasMoreElements())
			if (result =
				((IltStateSystem)others.nextElement()).has(state)) break;
		}
	
		return result;
	} // has

	/** Gets an enumeration over the states. */
	public Enumeration states() {
		return stateTable.states();
	}

	/** Gets a vector of the states. */
	public Vector getStates() {
		return stateTable.getStates();
	}

	/** Adds a state by specifying its parent state.
	 * @param spath the parent state path.
	 * @param state the state to add.
     * @return true if added successfully. */ 
	public boolean add(IltStatePath spath, IltState state) {
		// A null state is refused before anything changes or any event is fired.
		if (state == null)
			return false;
	
		boolean result = false;
	
		// A parent that is not an aggregate leaves result false, so nothing is added and no event
		// is fired.
		if (spath != null) {
	    	IltState parentState =
		spath.getLastPathComponent();
	    	if (parentState instanceof IltAggregateState)
		result = ((IltAggregateState)parentState).add(state);
		} else
	    	result = stateTable.add(state);

     	if (result && hasListeners())
			fireStateAdded(new IltStateSystemEvent(this,
									  new IltStatePath(spath, state)));
		return result;
	}

	/** Removes a state by specifying its parent state.
	 * @param spath the parent state path.
	 * @param state the state to remove.
     * @return true if removed successfully. */ 
	public boolean remove(IltStatePath spath, IltState state) {
		boolean result = false;

		// The mapper is told to drop the path whether or not the removal succeeded. Only the event
		// depends on result.
		if (state != null) {
			if (spath != null) {
				IltState parentState = spath.getLastPathComponent();
				if (parentState instanceof IltAggregateState) {
					result = ((IltAggregateState)parentState).remove(state);
				}
			} else result = stateTable.remove(state);

			IltStatePath sPath = new IltStatePath(spath, state);

       		// Call the mapper to perform necessary cleanup work.
       		((IltStateSystemMapper)getMapper()).remove(sPath);

       		if (result && hasListeners())
       			fireStateRemoved(new IltStateSystemEvent(this, sPath));
       			
		}

		return result;
	}

	/**
	 * Checks whether a state is defined within the system.
	 * @param spath the state path to find.
	 * @return true if the state path was found; returns false otherwise.
	 */
	public boolean has(IltStatePath spath) {
		return has(spath, true);
	}
	
	/**
	 * Checks whether a state is defined within the system.
	 * @param spath the state path to find.
	 * @param recursive true if the other systems in use are searched too.
	 * @return true if the state path was found; returns false otherwise.
	 */
	public boolean has(IltStatePath spath, boolean recursive) {
		// A null path is reported as absent without consulting other systems.
		boolean isThere = false;
	
		if (spath != null) {
		    isThere = hasLocal(spath);
		    
			if (!isThere && recursive) {
				Enumeration others = otherSystems.elements();
	
				while (others.hasMoreElements())
				if (isThere =
					((IltStateSystem)others.nextElement()).has(spath)) break;
			}
		}	
	
		return isThere;
	}

	/**
	 * Recursively tests whether a state is defined in the system.
	 * @param state the state to find.
	 * @return true if the state was found; returns false otherwise.
	 */
    public boolean hasRecursivelly(IltState state) {
    	return stateTable.hasRecursivelly(state);
    }

	/**
	 * Checks whether a state is defined within the system.
	 * Other state systems are not tested.
	 * @param state the state to find.
	 * @return true if the state was found; returns false otherwise.
	 */
    public boolean hasLocal(IltState state) {
    	return stateTable.has(state);
    }

	/**
	 * Checks whether a path is defined within the system.
	 * Other state systems are not tested.
	 * @param spath the state path to find.
	 * @return true if the state was found; returns false otherwise.
	 */
    public boolean hasLocal(IltStatePath spath) {
    	if (spath == null)
    	   return false;

		boolean found = false;

    	// A one-component path only needs its state in the top-level table.
    	if (spath.getParentPath() == null)
    	   found = hasLocal(spath.getLastPathComponent());
    	else {
    		IltState pathComponents[] = spath.getStates();
    		int count = pathComponents.length;
    		IltState comp = null;
    		int index = 0;

    		if (count == 0)
    		   found = false;
    		else {
				comp = null;
				found = true;
    		
    			// Find if each path component has a parent-child relationship
    			// with its parent.
				while (found && index < count) {
	 		 		IltState nextComp = pathComponents[index++];

					if (comp == null)
						found = stateTable.has(nextComp);
					else if (comp instanceof IltAggregateState)
						found = ((IltAggregateState)comp).has(nextComp);
					else
						found = false;

					comp = nextComp;
				}
    		}
   		}

    	return found;
    }

	/*
	 * Returns the IltState paths matching the locator, defined in this
	 * system or in other systems already used by this system.
	 * @param locator the IltState locator
	 * @param getAll true to collect all matching paths; false to stop at
	 * the first system that has a match
	 */
	private IltStatePath[] getPaths(IltStateLocator locator, boolean getAll)
	{
		IltStatePath allPaths[] = null;
		
		// Collect all matching paths in this system first
		Vector localPaths = new Vector();
		Enumeration states = states();
		while (states.hasMoreElements())
		{
			IltState state = (IltState)states.nextElement();
			// When getAll is false, the scan stops at the first top-level state that yields any
			// match.
			state.collectPaths(localPaths, null, locator, getAll);
			if (!getAll && localPaths.size() > 0)
				break;
		}

		// Other systems are searched when all paths are wanted, or when nothing matched locally.
		if (getAll ||
			(!getAll && localPaths.size() == 0))
		{
			// Search in other systems
			Enumeration othersPaths = otherSystems.elements();
			while (othersPaths.hasMoreElements())
			{
				IltStatePath otherPaths[] = ((IltStateSystem)othersPaths.nextElement()).
							getPaths(locator, getAll);

				if (otherPaths != null) {
					if (!getAll) {
						allPaths = otherPaths;
						break;
					}
					for (int i=0; i<otherPaths.length; i++)
						localPaths.addElement(otherPaths[i]);
				}
			}
		}
		
		// The result is null when nothing matched anywhere. It is never an empty array.
		if (allPaths != null || localPaths.size() > 0)
		{
			int nbAllPaths = (allPaths != null ? allPaths.length : 0);
			int nbLocalPaths = localPaths.size();
		
			// Local paths come first, then those from other systems. For example, 2 local and 3
			// others give an array of 5, with the local ones at indexes 0 and 1.
			IltStatePath totalPaths[] = new IltStatePath[nbAllPaths + nbLocalPaths];
            int index = 0;
            if (localPaths.size() > 0)
            {
    			Enumeration e = localPaths.elements();
    			while (e.hasMoreElements())
    				totalPaths[index++] = (IltStatePath)e.nextElement();
            }
            
    		if (allPaths != null)
    			for (int i=0; i<allPaths.length; i++)
    				totalPaths[index++] = allPaths[i];
    	
    		allPaths = totalPaths;
    		
			if (ilog.tgo.IltSystem.XGOVerbose)
				for (int i=0; i<totalPaths.length; i++)
					System.out.println("IltStateSystem.getAllPaths - " + i + ") " + allPaths[i]);
		}
		
		return allPaths;
	}
	
	/**
	 * Returns all IltState paths defined in this system or other systems
	 * that satisfy the specified locator criteria.
	 * @param locator the IltState locator
	 * @return an array of all paths defined in this system or in other
	 * state system already used by this system
	 */
	public IltStatePath[] getAllPaths(IltStateLocator locator)
	{
		return getPaths(locator, true);
	}

	/**
	 * Returns all IltState paths of the specified state defined
	 * in this system or other systems already used by this system.
	 * @return an array of all paths defined in this system or in other
	 * state system already used by this system
	 */
	public IltStatePath[] getAllPaths(IltState state)
	{
		return getAllPaths(IltState.FromStateLocator(state));
	}

	/**
	 * Get the only path with state name matching the specified name.
	 * If other paths of the same type exist, the first one will be returned.
	 * @param name the name of the path state
	 * @return an IltStatePath that contains specified last state name
	 */
	public IltStatePath getPath(String name)
	{
		IltStatePath onlyPath = null;
		// Because the search stops early, a local match is preferred over one in a used system.
		IltStatePath allPaths[] = getPaths(IltState.FromNameLocator(name), false);
		if (allPaths != null)
			onlyPath = allPaths[0];
			
		return onlyPath;
	}

	/**
	 * String representation of the state system. 
	 * Only the toplevel state table will be printed out.
	 */
    public String toString() {
		return "-- Printing state system : " + getName() + "\n" +
	   		stateTable.toString();
    } // toString

	/**
	 * Adds a top-level state and marks its path as the primary state path.
	 * @param state State to be added to hierarchy
	 */
    public IltStatePath addPrimary(IltState state) {
    	return addPrimary(null, state);
    } // addPrimary

	/**
	 * Adds a state and marks its path as the primary state path.
	 * @param spath the parent path of the state
	 * @param state State to be added to hierarchy
	 * @return added state path, or null if the state was not added
	 */
    public IltStatePath addPrimary(IltStatePath spath, IltState state) {
		IltStatePath result = null;

		// The primary path is replaced and a primary mapper is created only when the state was
		// actually added.
		if (add(spath, state)) {
	    	result = new IltStatePath(spath, state);
		    setPrimaryStatePath(result);
	    	((IltStateSystemMapper)getMapper()).createPrimaryStateMapper(result);

		}

		return result;
    } // addPrimary


	/**
	 * Adds a top-level secondary state.
	 * @param state the state to add
	 * @return added state path
	 */
    public IltStatePath addSecondary(IltState state) {
    	return addSecondary(null, state);
    } // addSecondary

	/**
	 * Adds a secondary state.
	 * @param spath the parent path of the state
	 * @param state the state to add
	 * @return added state path, or null if the state was not added
	 */
    public IltStatePath addSecondary(IltStatePath spath, IltState state) {
		IltStatePath result = null;
	
		// The secondary mapper is created only for a successfully added state.
		if (add(spath, state)) {
	    	result = new IltStatePath(spath, state);

       		// Need to create the secondary mapper for this state path.
       		((IltStateSystemMapper)getMapper()).createSecondaryStateMapper(result);
		
		}

		return result;
    } // addSecondary


	/**
	 * Add/update the mapped states for this container/graphic using the
	 * current mapper.
	 * @param object the object container the states.
	 * @param gr the dipslay current for the object.
	 */
    public void map(IltObject object, IltCompositeGraphic gr) {
		IltStateSystemMapper mapper = (IltStateSystemMapper)getMapper();
	
		if (mapper != null) {
	 		// Traverse the state system ; check if the mapper has a mapped state
	 		// for the specific object/state.
	 		IltObjectState objectState = object.getObjectState();
	 		if (objectState != null) {
	 			IltStatePath spath =
		  			new IltStatePath((IltStatePath)null, (IltState)null);
	 	   		Object defaultValue = null;
	 	   		IltState state = null;
	 	 		Enumeration statesE = stateTable.states();
	 	 		while (statesE.hasMoreElements()) {
					state = (IltState)statesE.nextElement();
					if (state instanceof IltAggregateState)
						mapStateRecursively(mapper, object, gr,
				   						(IltStatePath)null, state);
					else {
			    		defaultValue = state.getDefault();
			    		// Only states with a default that the object does not already hold are
			    		// mapped, so existing values are not overwritten.
			    		if (defaultValue != null && !objectState.has(state)) {
							spath.setLastPathComponent(state);
							mapper.mapState(object, gr, spath,
					  						defaultValue);
			    		} // if
	 	   			} // if
	 			} // while

	 			// Free up some references.
	 			defaultValue = null;
	 			spath = null;
	 		} // if
		} // if

		// Ask other state systems to map the object.
		Enumeration othersE = otherSystems.elements();
		// Used systems are asked to map the object even when this system has no mapper or the
		// object has no object state.
		while (othersE.hasMoreElements()) {
			IltStateSystem system = (IltStateSystem)othersE.nextElement();
			system.map(object, gr);
		}
    } // map


	/** Recursive implementation of map. */
    private void mapStateRecursively(IltStateSystemMapper mapper,
									 IltObject object,
			   					   	 IltCompositeGraphic graphic, 
									 IltStatePath parent,
									 IltState state) {
    	// Aggregates only extend the path. Only leaf states with a default are mapped.
    	if (state instanceof IltAggregateState) {
    		IltStatePath spath = new IltStatePath(parent, state);
    		for (Enumeration e = ((IltAggregateState)state).states();
    			 e.hasMoreElements(); )
    	   		mapStateRecursively(mapper, object, graphic,
			    				spath, (IltState)e.nextElement());
    	} else {
    		Object defaultValue = state.getDefault();
    		if (defaultValue != null) {
    			IltObjectState objectState = object.getObjectState();
    			IltStatePath spath = new IltStatePath(parent, state);
    			if (objectState != null && !objectState.has(spath))
					// Map the state here
					mapper.mapState(object, graphic, spath, defaultValue);
    		}
    	}
    } // mapStateRecusively


	/**
	 * Maps individual state path or some of its descendant's states
	 * already mapped with a value.
	 * @param object the object container the states.
	 * @param graphic the dipslay current for the object.
	 * @param spath a state path to add
	 * @param value the value mapped with the state path
	 */
    public void mapState(IltObject object,
						 IltCompositeGraphic graphic,
						 IltStatePath spath,
			   			 Object value) {
    	// If the state path is not defined in this system, delegate the
    	// mapping to the other systems in use.
    	if (! hasLocal(spath)) {
    		Enumeration systemE = otherSystems.elements();
    	 	while (systemE.hasMoreElements()) {
    			IltStateSystem system = (IltStateSystem)systemE.nextElement();
    			system.mapState(object, graphic, spath, value);
    	 	}
    	 	return;
		} else {
			IltStateSystemMapper mapper = (IltStateSystemMapper)getMapper();
		
	 		if (mapper != null)
	 	   		mapper.mapState(object, graphic, spath, value);
	
		}  

		// Check if last component of the state path corresponds to an aggregated
		// state; then traverse the aggregation state value and map value of each
		// state.
		if (spath.getLastPathComponent() instanceof IltAggregateState) {
			// When the last component is an aggregate, value must be an IltAggregateStateValue,
			// otherwise the cast throws.
			IltStateValueTable table = (IltAggregateStateValue)value; 
			// One child path is reused and relabeled for each sub-state. Each recursive call
			// receives the same object with a different last component.
			IltStatePath parent = new IltStatePath(spath, null);
			IltState state = null;
			Object aValue = null;
			for (Enumeration states = table.states(), values = table.values();
				 (states.hasMoreElements() && values.hasMoreElements()); ) {
	    		state = (IltState)states.nextElement();
	    		aValue = values.nextElement();
	    		parent.setLastPathComponent(state);
	    		mapState(object, graphic, parent, aValue);
			}
		} // if
    } // mapState


	// -------------------------------------------------------------------
	// EventListener implementation.

	/** Tests whether the listener is instance of IltStateSystemListener. */
	protected boolean validateListener(EventListener listener) {
		return listener instanceof IltStateSystemListener;
	}

	/**
	 * Adds a listener to catch both <code>IltStateSystemEvent</code>s
	 * and <code>IltStateEvent</code>s.
	 */
    public void addAllListener(EventListener listener) {
       // Add the state system listener.
       addListener(listener);

       // Add the listener for the top states in the system. If any of the
       // states have substates, the event catching should be done recursivelly.
       Enumeration e = states();
       // This system, not the given listener, is registered on the top-level states. State events
       // reach the listener through stateChanged.
       while (e.hasMoreElements())
           ((IltState)e.nextElement()).addAllListener(this);
    }

	/** Removes a listener. */
	public void removeAllListener(EventListener listener) {
		// Remove the state system listener.
	    removeListener(listener);
   
	    // Remove the listener for the top states in the system. If any of the
	    // states have substates, the event catching should be done recursivelly.
	    Enumeration e = states();
	    while (e.hasMoreElements())
	    	((IltState)e.nextElement()).removeAllListener(this);
	}

	// Utility method for propagating the status changes to the listeners
	// of this state system.
	public void stateChanged(IltStateEvent event) {
		fireStateChanged(event);
	}

	public void fireStateAdded(IltStateSystemEvent event) {
		notify(IltStateSystemEvent.Type.StateAdded, event);
	}
	
	public void fireStateRemoved(IltStateSystemEvent event) {
		notify(IltStateSystemEvent.Type.StateRemoved, event);
	} 

	public void fireStateChanged(IltStateEvent event) {
		notify(IltStateEvent.Type.StateChanged, event);
	}
    
	public void fireStateSystemAdded(IltStateSystemEvent event) {
		notify(IltStateSystemEvent.Type.StateSystemAdded, event);
	}
    
	public void fireStateSystemRemoved(IltStateSystemEvent event) {
		notify(IltStateSystemEvent.Type.StateSystemRemoved, event);
	}

	// -------------------------------------------------------------------
	// Mapper management.
	
	/** Verifies whether the mapper is an instance of IltStateSystemMapper. */
	protected boolean validateMapper(IltMapper mapper) {
		// A null mapper is accepted.
		return (mapper == null) || (mapper instanceof IltStateSystemMapper);    
	} // validateMapper


	/** Creates the mapper. */
    protected IltMapper createMapper() {
    	return mapperFactory.create(this);
    } 

	/**
	 * This static method allows you to specify a factory for creating
	 * mappers. This permits developers to define more specialized mappers
	 * for each state system created.
	 * The factory method is used until another factory is used.
	 * By default, the factory will return an IltStateSystemMapper instance.
	 * An null parameter will set the factory to the default factory.
	 * @param factory the factory used to create mapper the default factory if
	 * 		  <code>null</code>.
	 */
	public static void SetStateSystemMapperFactory(IltStateSystemMapperFactory factory) {
		// The factory is static and shared by all systems. null restores the default factory.
		mapperFactory = (factory == null) ? defaultMapperFactory : factory;
	} // SetStateSystemMapperFactory

    // -------------------------------------------------------------------
    public void useStateSystem(IltStateSystem system) {
		// Null, this system itself and systems already in use are ignored, so an event is fired
		// only for a real addition.
		if (system == null || system == this ||
			otherSystems.indexOf(system) != -1)
	     	return;
		else {
	     	otherSystems.addElement(system);
		
	     	if (hasListeners())
		 	fireStateSystemAdded( new IltStateSystemEvent(this, system));
		}
    } 

	public void unUseStateSystem(IltStateSystem system) {
		if (system == null)
		   return;

		// Is the system in use?
    	if (otherSystems.indexOf(system) != -1) {
	 		otherSystems.removeElement(system);

     		if (hasListeners()) {
	 	   		fireStateSystemRemoved( new IltStateSystemEvent(this, system));
     		} // if

    	}
	}

	/** Gets an enumeration of the state systems in use. */
	public Enumeration otherStateSystems() {
		return otherSystems.elements();
	}

	/** Clones the state system.
	 * This implementation returns the state system itself. */
	public Object clone() {
		// Clones share the same instance, so changes made through a clone affect this system.
		return this;
	}

	/**
	 * Resolves the names of the used state systems recorded during reading
	 * into state systems and adds them to the systems in use. Names that
	 * cannot be resolved yet are kept for a later call.
	 */
	public void fixDependencies() {
		// Resolved names are added only if they are not already in use, so repeated calls do not
		// create duplicates. Unresolved names are kept, and the list becomes null once every name
		// is resolved.
		if (pendingDependencies != null) {
			Enumeration names = pendingDependencies.elements();
			Vector fails = new Vector();
	
			while (names.hasMoreElements()) {
				String name = (String)names.nextElement();
				IltStateSystem system = IltStateSystemController.GetStateSystem(name);
	
				// Elements whose name can be dereferenced to a state system
				// are removed from the pending dependencies.
				if (system != null) {
					if (otherSystems.indexOf(system) == -1) {
						otherSystems.addElement(system);
					}
				} else {
					fails.addElement(name);
				} // if
			} // while
	
			if (fails.size() > 0) {
				pendingDependencies.removeAllElements();
				pendingDependencies = fails;
			} else
				pendingDependencies = null;
		}
	} // fixDependencies

	// -------------------------------------------------------------------
	// Serialization support.

	/** Writes out this state system. */
	private void writeObject(ObjectOutputStream out)
	throws IOException {
		// Used systems are written by name only, not as objects. They are resolved again through
		// the controller when reading.
		out.writeByte(1);

		// Write super information.
		out.writeObject(stateTable);

		// Convert other systems into Strings.
		Vector names = new Vector(otherSystems.size());
		Enumeration systems = otherSystems.elements();
		while (systems.hasMoreElements()) {
			names.addElement(((IltStateSystem)systems.nextElement()).getName());
		}
		out.writeObject(names);
	}

	/** Reads in this state system. */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		// InitSystems is called before any field is read.
		IltObjectState.InitSystems();

		byte version = in.readByte();
		if (version == 1) {
			stateTable = (IltStateTable)in.readObject();
			pendingDependencies = (Vector)in.readObject();
			// The primary path is not written, so it is null after reading. Names that cannot be
			// resolved yet remain pending for a later fixDependencies call.
			otherSystems = new Vector();

			fixDependencies();

		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
    	}
	}

    /** Merges all states from system to this system.
	 * The mappers adn listeners are not transfered.
	 * @param system the other system from which the states are transfered.
	 */ 
	public void merge(IltStateSystem system) {
		// States go straight into the table, bypassing add, so no StateAdded event is fired and no
		// mapper is created for them. Only top-level states are taken, and sub-states come along
		// inside their aggregates.
		startChangingSystem();

		for (Enumeration e = system.states(); e.hasMoreElements(); ) {
			IltState state = (IltState)e.nextElement();
			stateTable.add(state);
		} 

		endChangingSystem();
	} // merge

	//-----------------------------------------------------------------
	// Instance variables.

	private IltStateTable stateTable;

    private static IltStateSystemMapperFactory defaultMapperFactory;

	private static IltStateSystemMapperFactory mapperFactory;

	//
	// Tracking state system dependencies during reading operations. 
	//====================================================================  
	private Vector pendingDependencies = null;

	// Vector of other systems.
	private Vector otherSystems;

	// Primary state for this system.	
	protected IltStatePath _primaryStatePath;

    //-----------------------------------------------------------------
    // Class variables.
	
	static final long serialVersionUID = 4959424977623314546L;

	 	static {
  			Trace.BeginInit(IltStateSystem.class);

			// The default factory ignores the system passed in and always returns a plain
			// IltStateSystemMapper.
			defaultMapperFactory = new IltStateSystemMapperFactory() {
				public IltStateSystemMapper create(IltStateSystem system) {
					return new IltStateSystemMapper();
				} // create
			};
			mapperFactory = defaultMapperFactory;
			
			Trace.EndInit(IltStateSystem.class);
			}
} /* Class */
