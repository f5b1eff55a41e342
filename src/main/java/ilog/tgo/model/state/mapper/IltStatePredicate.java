package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicValueGetter;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.common.mapper.IltPredicateOperation;
import ilog.tgo.util.Trace;

/**
 * This class implements a predicate which consists in comparing a state to a value.
 */
public class IltStatePredicate
    implements IltPredicate
{


    /**
     * isValid and getState check state before statePath, so a non-null state always wins over the
     * path.
     */
    IltState state;
    IltStatePath statePath;
    Object value;
    IltPredicateOperation operation;
    /**
     * Cached Class object used only by the static initializer below.
     */
    static Class statePredicateClass;


    static { Trace.BeginInit(statePredicateClass == null ?
                             (statePredicateClass = loadClass("ilog.tgo.model.state.mapper.IltStatePredicate")) :
                             statePredicateClass); 
             Trace.EndInit(statePredicateClass == null ?
                           (statePredicateClass = loadClass("ilog.tgo.model.state.mapper.IltStatePredicate")) :
                           statePredicateClass); }

    /**
     * Creates a new state predicate with the given parameters.
     *
     * @param operation operation to use for the predicate
     * @param statePath the path to the state to test
     * @param value the value to test the state with
     */

    public IltStatePredicate(IltPredicateOperation operation, IltStatePath statePath, Object value)
    {
        this.operation = operation;
        this.statePath = statePath;
        // Left null so the path is the one tested.
        state = null;
        this.value = value;
    }

    /**
     * Creates a new state predicate with the given parameters.
     *
     * @param operation operation to use for the predicate
     * @param state the state to test
     * @param value the value to test the state with
     */
     
    public IltStatePredicate(IltPredicateOperation operation, IltState state, Object value)
    {
        this.operation = operation;
        statePath = null;
        this.state = state;
        this.value = value;
    }

    /**
     * Creates a predicate which checks the existence of the given state.
     *
     * @param state the state to test
     */
     
    public IltStatePredicate(IltState state)
    {
        // A null operation makes isValid test only whether the object has the state.
        operation = null;
        statePath = null;
        this.state = state;
        this.value = null;
    }

    /**
     * Sets the state to test. 
     *
     * @param state the state to test 
     */
     
    public void setState(IltState state)
    {
        this.state = state;
        // Clearing the path keeps state as the single source. setStatePath does not clear state,
        // so a path set later is ignored while state is non-null.
        statePath = null;
    }

    /**
     * Returns the state to test.
     *
     * @return the state to test
     */
     
    public IltState getState()
    {
        if (state != null) return state;
        if (statePath != null) return statePath.getLastPathComponent();
        return null;
    }

    /**
     * Defines the path to the state to test
     *
     * @param statePath the path to the state to test
     */
     
    public void setStatePath(IltStatePath statePath)
    {
        this.statePath = statePath;
    }

    /**
     * Returns the path to the state to test.
     *
     * @return the path to the state to test or <code>null</code>
     */
     
    public IltStatePath getStatePath()
    {
        return this.statePath;
    }



    /**
     * Sets the value for the state. Note if the value is an instance of IltGraphicValueGetter then the getter is called
     * by the method getValue(object, decoration) to retrieve the actual value.
     *
     * @param value the value to check the state with. Can be null.
     */

    public void setValue(Object value)
    {
        this.value = value;
    }

    
    /**
     * Returns the value for the state.
     *
     * @return the value to check the state with or <code>null</code>.
     */

    public Object getValue()
    {
        return this.value;
    }

   /**
     * Returns the value for the state. Calls the <code>get(object, decoration)</code> value getter if the value
     * is an instance of IltGraphicValueGetter.
     *
     * @param object the object for which to test the state.
     * @param decoration a decoration associated to the object. Can be null.
     *
     * @return the value to check the state with or <code>null</code>.
     */

    public Object getValue(IltObject object, IltGraphic decoration)
    {
        // A getter lets the expected value depend on the object and decoration. getValue() without
        // arguments still returns the getter itself.
        if (value instanceof IltGraphicValueGetter)
        {
            return ((IltGraphicValueGetter)value).get(object, decoration);    
        }
        return getValue();
    }

    /**
     * Defines the operation to use for this predicate.
     *
     * @param operation  the operation to use for this predicate. Can be null.
     */

    public void setOperation(IltPredicateOperation operation)
    {
        this.operation = operation;
    }

    /**
     * Returns the operation for this predicate.
     *
     * @return the predicate operation for this predicate or null.
     */

    public IltPredicateOperation getOperation()
    {
        return this.operation;
    }

    /**
     * Returns if the predicate is valid for the given object.
     *
     * The implementation applies the the given operation with the given state and value.
     *
     * Explanation of the predicate : (state operation value)
     *
     * If the operation is null then only the state existence is tested.
     *
     * @param object the object for which to test the state. Non-null.
     * @param decoration the decoration associated to the object. Can be null.
     *
     * @return true if this predicate is valid for the given object
     */
     
    public boolean isValid(IltObject object, IltGraphic decoration)
    {
        boolean valid = false;
        // object must be non-null, because its object state is read unconditionally.
        IltObjectState os = object.getObjectState();
        IltState s = null;
        Object v = null;
        IltPredicateOperation op = getOperation();
        if (op == null)
        {
            // With neither state nor path set, valid stays false.
            if (this.state != null)
            {
                s = this.state;     
                valid = os.has(s);
            }
            else if (statePath != null)
            {
                s = statePath.getLastPathComponent();    
                valid = os.has(statePath);
            }
        }
        else
        {
            if (this.state != null)
            {
                s = this.state;     
                // With neither state nor path set, v stays null and the operation compares null
                // against the expected value.
                v = os.get(s);
            }
            else if (statePath != null)
            {
                s = statePath.getLastPathComponent();    
                v = os.get(statePath);
            }
            // The expected value is resolved on every call, so a value getter is evaluated each
            // time isValid runs.
            Object expected = getValue(object, decoration);
            valid = op.apply(v, expected);
        }
        return valid;
    }


    
    /**
     * {@inheritDoc}
     */
     
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("(");
        IltState state = getState();
        if (state == null)
        {
            IltStatePath path = getStatePath();
            if (path != null) state = path.getLastPathComponent();    
        }
        if (state != null) buffer.append(state.getName());
        else buffer.append("Unknown state");
        buffer.append(" ");
        if (getOperation() != null) buffer.append(getOperation().getName());
        else buffer.append("no operation");
        buffer.append(" ");
        // Appends the raw value, so a value getter appears as the getter object, not its result.
        buffer.append(getValue());
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside the
     * static initializer.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exn)
        {
            throw new NoClassDefFoundError(exn.getMessage());
        }
    }
}
