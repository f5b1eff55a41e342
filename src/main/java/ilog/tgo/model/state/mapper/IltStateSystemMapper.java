package ilog.tgo.model.state.mapper;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltChartMappingValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCounterMappingValueGetter;
import ilog.tgo.graphic.IltDecorationType;
import ilog.tgo.graphic.IltGaugeMappingValueGetter;
import ilog.tgo.graphic.IltImageMappingValueGetter;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltMapper;

import java.util.Hashtable;

/**
 * System that contains a state mapper for a state path.
 */
public class IltStateSystemMapper
    extends IltMapper
{
    

    /**
     * Keyed by IltStatePath. Hashtable rejects null keys and values, so add, get and remove need a
     * non-null path, and add needs a non-null mapper.
     */
    private Hashtable mappers;
    /**
     * Shared by every system mapper. The created mapper ignores the path and uses the default base
     * style until a getter is set.
     */
    public static IltStateMapperFactory DefaultPrimaryStateMapperFactory = new IltStateMapperFactory()
    {
        public IltStateMapper create(IltStatePath path)
        {
            return new IltPrimaryStateMapper();
        }
    };
    /**
     * Passes the path so the decoration type follows the kind of the last state in it.
     */
    public static IltStateMapperFactory DefaultSecondaryStateMapperFactory = new IltStateMapperFactory()
    {
        public IltStateMapper create(IltStatePath path)
        {
            return new IltSecondaryStateMapper(path);
        }
    };
    private IltStateMapperFactory primaryFactory = DefaultPrimaryStateMapperFactory;
    private IltStateMapperFactory secondaryFactory = DefaultSecondaryStateMapperFactory;


    /**
     * Creates a new state system mapper.
     */

    public IltStateSystemMapper()
    {
        mappers = new Hashtable();
    }

    /**
     * Registers a new state mapper for the given state path.
     *
     * @param path the state path for which this mapper is used
     * @param mapper the mapper to render the state value
     */

    public void add(IltStatePath path, IltStateMapper mapper)
    {
        // Replaces any mapper already registered under an equal path.
        mappers.put(path, mapper);
    }

    /**
     * Removes an already registered mapper for a path.
     *
     * @param path the path in which the mapper to remove was registered.
     */

    public void remove(IltStatePath path)
    {
        mappers.remove(path);
    }

    /**
     * Returns the state mapper for the given state path.
     *
     * @param path the state path for which to return the registered mapper.
     *
     * @return the state mapper or <code>null</code>.
     */
    
    public IltStateMapper get(IltStatePath path)
    {
        return (IltStateMapper)mappers.get(path);   
    }

    /**
     * Returns the registered mapper for a state.
     *
     * @param state the state for which to return a mapper.
     *
     * @return the registered mapper or <code>null</code>.
     */

    public IltStateMapper get(IltState state)
    {
        // Builds a path with a null parent, so this finds a mapper only if that path equals a
        // registered key.
        return get(new IltStatePath(null, state));
    }
    
    /**
     * {@inheritDoc}
     */
     
    public void mapState(IltObject object,
                         IltCompositeGraphic component,
                         IltStatePath path,
                         Object value)
    {
    	IltStateMapper mapper = get(path);
    	// A missing mapper is not an error; the state is simply not rendered.
    	if (mapper != null) {
            // Verbose output reads object.getLabel(), so object must be non-null when verbose mode
            // is on.
            if (IltSystem.XGOVerbose)
                System.out.println("["+object.getLabel()+"] Mapping state "+path);
    		mapper.mapState(object, component, path, value);
    	}
        else {
            if (IltSystem.XGOVerbose)
                System.out.println("["+object.getLabel()+"] Mapper was not found for state "+path);
        }
    }

    /**
     * {@inheritDoc}
     */
     
    public void mapState(IltState state, IltObject object, IltCompositeGraphic component)
    {
        IltState stateObject = state;
        // Passes the object's current value for the state, so object must be non-null.
        mapState(object, component, new IltStatePath(null, stateObject), object.getObjectState().get(stateObject));        
    }

    /**
     * Sets the default primary state mapper factory. That factory is used internally to create the default primary state mapper for a given state or state path.
     * By default the default primary state mapper factory is IltStateSystemMapper.DefaultPrimaryStateMapperFactory.
     *
     * @param factory the factory (use null to use IltStateSystemMapper.DefaultPrimaryStateMapperFactory)
     *
     */
     
    public void setPrimaryStateMapperFactory(IltStateMapperFactory factory)
    {
        // Null restores the shared default, so primaryFactory is never null.
        this.primaryFactory = factory != null ? factory : DefaultPrimaryStateMapperFactory;     
    }

    /**
     * Sets the default secondary state mapper factory. That factory is used internally to create the default secondary state mapper for a given state or state path.
     * By default the default secondary state mapper factory is IltStateSystemMapper.DefaultSecondaryStateMapperFactory.
     * 
     * @param factory
     *            the factory (use null to use
     *            IltStateSystemMapper.DefaultSecondaryStateMapperFactory)
     * 
     */

    public void setSecondaryStateMapperFactory(IltStateMapperFactory factory)
    {

        // Null restores the shared default, so secondaryFactory is never null.
        this.secondaryFactory = factory != null ? factory : DefaultSecondaryStateMapperFactory;
    }

    /**
     * Configures the primary state mapper for state <code>path</code>. If no primary state mapper has been attached to the 
     * path then this throws an IllegalArgumentException. Use <code>createPrimaryStateMapper</code> to create a primary state mapper 
     * for a path. 
     *
     * @param path the state path for which to set the value getter
     * @param valueGetter the base style value getter for the object and/or path
     * @return the primary state mapper for state <code>path</code>
     * @see #createPrimaryStateMapper
     */
     
    public IltStateMapper setPrimaryStateMapping(IltStatePath path, IltBaseStyleValueGetter valueGetter)
    {
        IltStateMapper mapper = get(path);
        // instanceof is also false for null, so both an unregistered path and a mapper of another
        // type throw.
        if (mapper instanceof IltPrimaryStateMapper) {
            IltPrimaryStateMapper dsm = (IltPrimaryStateMapper)mapper;
            dsm.setValueGetter(valueGetter);
            return dsm;
        }
        else {
            throw new IllegalArgumentException("Trying to set a base style getter to a mapper which is not a default one.");
        }
    }


    /**
     * Execute an operation on the secondary state mapper. To do so, it executes the next methods in order
     * <ul>
     *  <li> IltSecondaryStateMapper.setDecorationType(IltDecorationType.Icon)
     *  <li> IltSecondaryStateMapper.registerImageMappingValueGetter(valueGetter) 
     * </ul>
     * @param statePath the state path for which to register the image mapping value getter
     * @param valueGetter the image mapping value getter for the given state path or <code>null</code> to use the default getter.
     * @return the secondary state mapper which as been configured
     * @see IltSecondaryStateMapper
     * @see IltSecondaryStateMapper#registerImageMappingValueGetter(IltImageMappingValueGetter)
     *
     */
     
    public IltSecondaryStateMapper setSecondaryStateMapping(IltStatePath statePath, IltImageMappingValueGetter valueGetter)
    {
        IltStateMapper mapper = get(statePath);
        if (mapper instanceof IltSecondaryStateMapper) {
            IltSecondaryStateMapper sm = (IltSecondaryStateMapper)mapper;
            // Setting the type first also clears any decoration type getter, so icons are drawn
            // for every object. A null valueGetter removes the registered getter, which leaves the
            // default image.
            sm.setDecorationType(IltDecorationType.Icon);
            sm.registerImageMappingValueGetter(valueGetter);
            return sm;
        }
        else {
            throw new IllegalArgumentException("Trying to execute an operation in a mapper which is not the default one.");
        }
   }


    /**
     * Execute an operation on the secondary state mapper. To do so, it executes the next methods in order
     * <ul>
     *  <li> IltSecondaryStateMapper.setDecorationType(IltDecorationType.Gauge)
     *  <li> IltSecondaryStateMapper.registerGaugeMappingValueGetter(valueGetter)
     * </ul>
     * @param statePath the state path for which to register the gauge mapping value getter
     * @param valueGetter the gauge mapping value getter for the given state path or <code>null</code> to use the default getter.
     * @return the secondary state mapper which as been configured
     * @see IltSecondaryStateMapper
     * @see IltSecondaryStateMapper#registerGaugeMappingValueGetter(IltGaugeMappingValueGetter)
     *
     */

    public IltSecondaryStateMapper setSecondaryStateMapping(IltStatePath statePath, IltGaugeMappingValueGetter valueGetter)
    {
        IltStateMapper mapper = get(statePath);
        if (mapper instanceof IltSecondaryStateMapper) {
            IltSecondaryStateMapper sm = (IltSecondaryStateMapper)mapper;
            // Nothing checks the state kind here. A path whose state is not limited numeric throws
            // only when mapState runs.
            sm.setDecorationType(IltDecorationType.Gauge);
            sm.registerGaugeMappingValueGetter(valueGetter);
            return sm;
        }
        else {
            throw new IllegalArgumentException("Trying to execute an operation in a mapper which is not the default one.");
        }
    }


    /**
     * Execute an operation on the secondary state mapper. To do so, it executes the next methods in order
     * <ul>
     *  <li> IltSecondaryStateMapper.setDecorationType(IltDecorationType.Chart)
     *  <li> IltSecondaryStateMapper.registerChartMappingValueGetter(valueGetter)
     * </ul>
     * @param statePath the state path for which to register the chart mapping value getter
     * @param valueGetter the chart value getter for the given state path or <code>null</code> to use the default getter.
     * @return the secondary state mapper which as been configured
     * @see IltSecondaryStateMapper
     * @see IltSecondaryStateMapper#registerChartMappingValueGetter(IltChartMappingValueGetter)
     *
     */

    public IltSecondaryStateMapper setSecondaryStateMapping(IltStatePath statePath, IltChartMappingValueGetter valueGetter)
    {
        IltStateMapper mapper = get(statePath);
        if (mapper instanceof IltSecondaryStateMapper) {
            IltSecondaryStateMapper sm = (IltSecondaryStateMapper)mapper;
            // As with gauges, a state that is not limited numeric throws only when mapState runs.
            sm.setDecorationType(IltDecorationType.Chart);
            sm.registerChartMappingValueGetter(valueGetter);
            return sm;
        }
        else {
            throw new IllegalArgumentException("Trying to execute an operation in a mapper which is not the default one.");
        }
    }


    /**
     * Execute an operation on the secondary state mapper. To do so, it executes the next methods in order
     * <ul>
     *  <li> IltSecondaryStateMapper.setDecorationType(IltDecorationType.Counter)
     *  <li> IltSecondaryStateMapper.registerCounterMappingValueGetter(valueGetter)
     * </ul>
     * @param statePath the state path for which to register the counter mapping value getter
     * @param valueGetter the counter value getter for the given state path or <code>null</code> to use the default getter.
     * @return the secondary state mapper which as been configured
     * @see IltSecondaryStateMapper
     * @see IltSecondaryStateMapper#registerCounterMappingValueGetter(IltCounterMappingValueGetter)
     *
     */

    public IltSecondaryStateMapper setSecondaryStateMapping(IltStatePath statePath, IltCounterMappingValueGetter valueGetter)
    {
        IltStateMapper mapper = get(statePath);
        if (mapper instanceof IltSecondaryStateMapper) {
            IltSecondaryStateMapper sm = (IltSecondaryStateMapper)mapper;
            // A state that is not numeric throws only when mapState runs.
            sm.setDecorationType(IltDecorationType.Counter);
            sm.registerCounterMappingValueGetter(valueGetter);
            return sm;
        }
        else {
            throw new IllegalArgumentException("Trying to execute an operation in a mapper which is not the default one.");
        }
    }

    /**
     * Creates a primary state mapper for  state <code>path</code>.
     *
     * @param path the path to the state for which create a primary state mapper
     */

    public void createPrimaryStateMapper(IltStatePath path)
    {
        IltStateMapper mapper = primaryFactory.create(path);        
        // A factory may return null. Nothing is then registered, and any mapper already stored for
        // the path stays.
        if (mapper != null) add(path, mapper);
    }

    /**
     * Creates a secondary state mapper for state <code>path</code>.
     * 
     * @param path the path to the state for which create a secondary state
     *            mapper
     */

    public void createSecondaryStateMapper(IltStatePath path)
    {
        IltStateMapper mapper = secondaryFactory.create(path);
        // Same rule as createPrimaryStateMapper: a null result leaves any existing mapper in
        // place.
        if (mapper != null) add(path, mapper);
    }
    
}
