/*
 * Maps states to values in one flat array of pairs, searched linearly from the newest pair
 * backwards, and exposes it both as a java.util.Dictionary and as state and state-path
 * collections. A value may itself be an IltStateValueTable, so an array of states addresses nested
 * tables: set creates missing intermediate tables, while get, clear and has walk existing ones and
 * stop at the first gap. The NotFound sentinel lets lookups tell an absent state from one stored
 * with a null value. Serialization writes a version byte, the pair count and the pairs, wrapping
 * primitive and Number arrays, and reading interns states and values.
 */
package ilog.tgo.model;

import ilog.tgo.util.SerializableArray;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class IltStateValueTable
    extends Dictionary
    implements IltStateValueCollection, IltStatePathValueCollection, Cloneable, Serializable {
    static final long serialVersionUID = 4162772936378764638L;
    /**
     * Counts pairs, not array slots; while it is above zero the array holds at least 2 * _size
     * slots.
     */
    protected int _size = 0;
    // States are stored at even indices, their values at the following odd index.
    protected Object[] _table;
    /**
     * Returned by remove and lookup for an absent state, so a stored null stays distinguishable;
     * compare it by identity.
     */
    public static final Object NotFound;
    static Class ownClass;
    
    /**
     * Walks every second slot upwards from start to end inclusive; for three pairs, keys visit 0,
     * 2, 4 and values 1, 3, 5. Bounds are fixed at creation, and a put that grows the table
     * replaces the array this enumeration still reads.
     */
    static class DirectStateValueEnumerator implements Enumeration {
        DirectStateValueEnumerator(Object[] table, int start, int end) {
            values = table;
            index = start;
            last = end;
        }
        
        public boolean hasMoreElements() {
            return index <= last;
        }
        
        /**
         * An index past the array becomes the NoSuchElementException that the Enumeration contract
         * requires.
         */
        public Object nextElement() {
            try {
                Object object = values[index];
                index += 2;
                return object;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new NoSuchElementException("DirectStateValueEnumerator");
            }
        }
        
        private Object[] values;
        private int index;
        private int last;
    }
    
    /**
     * Walks every second slot downwards until the index drops below zero, newest pair first; with
     * no pairs the start is negative, so nothing is returned even when _table is null.
     */
    static class InverseStateValueEnumerator implements Enumeration {
        InverseStateValueEnumerator(Object[] table, int start) {
            values = table;
            index = start;
        }
        
        public boolean hasMoreElements() {
            return index >= 0;
        }
        
        public Object nextElement() {
            try {
                Object object = values[index];
                index -= 2;
                return object;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new NoSuchElementException("ReverseStateValueEnumerator");
            }
        }
        
        private Object[] values;
        private int index;
    }
    
    static class NotAValue {
    }
    
    public IltStateValueTable() {
        /* empty */
    }
    
    /**
     * Preallocates room for i pairs so the first i puts do not reallocate; _size stays zero.
     */
    protected IltStateValueTable(int i) {
        _table = new Object[2 * i];
    }
    
    /**
     * Drops the array as well, so the next put allocates a fresh one-pair array.
     */
    public void reset() {
        for (int i = 0; i < _size; i++)
            _table[i] = null;
        _size = 0;
        _table = null;
    }
    
    public Enumeration elements() {
        // With no entries the end is -1, below the start, so the enumeration is empty even when
        // _table is null.
        return new DirectStateValueEnumerator(_table, 1, 2 * _size - 1);
    }
    
    public Object get(Object object) {
        if (object instanceof IltState)
            return get((IltState) object);
        return null;
    }
    
    public boolean isEmpty() {
        return _size == 0;
    }
    
    public Enumeration keys() {
        return new DirectStateValueEnumerator(_table, 0, 2 * _size - 2);
    }
    
    /**
     * Keys are matched with the stored key's equals, newest first; a match replaces the value in
     * place and returns the old one, otherwise the pair is appended and null returned. The array
     * grows by exactly one pair when full: six slots holding three pairs become eight slots on the
     * fourth put, with the first six copied.
     */
    public Object put(Object object, Object value) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2) {
            if (_table[i].equals(object)) {
                Object oldValue = _table[i + 1];
                _table[i + 1] = value;
                return oldValue;
            }
        }
        _size++;
        if (_table == null)
            _table = new Object[2 * _size];
        else if (_table.length < 2 * _size) {
            Object[] objects = new Object[2 * _size];
            System.arraycopy(_table, 0, objects, 0, 2 * _size - 2);
            _table = objects;
        }
        _table[2 * _size - 2] = object;
        _table[2 * _size - 1] = value;
        return null;
    }
    
    /**
     * Later pairs shift down two slots, keeping pairs contiguous and in insertion order; the array
     * is not shrunk. Absence yields NotFound rather than null, which clear relies on.
     */
    public Object remove(Object object) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2) {
            if (_table[i].equals(object)) {
                Object value = _table[i + 1];
                // Decrementing first makes 2 * _size the end of the shift: removing pair 0 of 3
                // copies slots 2 to 5 into 0 to 3.
                _size--;
                for (; i < 2 * _size; i += 2) {
                    _table[i] = _table[i + 2];
                    _table[i + 1] = _table[i + 3];
                }
                return value;
            }
        }
        return NotFound;
    }
    
    public int size() {
        return _size;
    }
    
    /**
     * A null state reports false; a value rejected by isValid throws before the table changes.
     */
    public boolean set(IltState state, Object object) throws IltInvalidStateValueException {
        if (state != null) {
            if (state.isValid(object)) {
                put(state, object);
                return true;
            }
            throw new IltInvalidStateValueException(state, object);
        }
        return false;
    }
    
    public boolean clear(IltState state) {
        return remove(state) != NotFound;
    }
    
    public boolean has(IltState state) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2) {
            if (_table[i].equals(state))
                return true;
        }
        return false;
    }
    
    /**
     * Unlike get, absence yields NotFound, so a state stored with null still counts as present;
     * only has(IltState[]) uses it.
     */
    private Object lookup(IltState state) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2) {
            if (_table[i].equals(state))
                return _table[i + 1];
        }
        return NotFound;
    }
    
    public Object get(IltState state) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2) {
            if (_table[i].equals(state))
                return _table[i + 1];
        }
        return null;
    }
    
    public Enumeration states() {
        return keys();
    }
    
    public Enumeration values() {
        return elements();
    }
    
    public Enumeration inverseStates() {
        return new InverseStateValueEnumerator(_table, 2 * _size - 2);
    }
    
    public Enumeration inverseValues() {
        return new InverseStateValueEnumerator(_table, 2 * _size - 1);
    }
    
    public boolean set(IltStatePath path, Object object) throws IltInvalidStateValueException {
        return set(path.getStates(), object);
    }
    
    public Object get(IltStatePath path) {
        return get(path.getStates());
    }
    
    public boolean clear(IltStatePath path) {
        return clear(path.getStates());
    }
    
    public boolean has(IltStatePath path) {
        return has(path.getStates());
    }
    
    /**
     * Each state before the last must map to a nested table; a missing one comes from createValue,
     * must be an IltAggregateStateValue, is stored through set and then descended into. The leaf
     * is recognized by identity with the final element and stored through set(IltState, Object). A
     * failed creation or a non-table intermediate value becomes IltInvalidStateValueException; an
     * empty array throws at states[i - 1].
     */
    public boolean set(IltState[] states, Object object) throws IltInvalidStateValueException {
        if (states == null)
            throw new IllegalArgumentException("Invalid state");
        boolean result = false;
        IltStateValueTable table = this;
        int i = states.length;
        IltState last = states[i - 1];
        for (int index = 0; index < i; index++) {
            IltState current = states[index];
            if (current == last)
                result = table.set(current, object);
            else if (table.has(current)) {
                Object child = table.get(current);
                if (child instanceof IltStateValueTable)
                    table = (IltStateValueTable) child;
                else
                    throw new IltInvalidStateValueException(current, object);
            } else {
                try {
                    IltStateValueTable created = (IltAggregateStateValue) current.createValue();
                    table.set(current, created);
                    table = created;
                } catch (Exception exception) {
                    throw new IltInvalidStateValueException(current, object);
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the leaf's stored value, possibly null, or the last state's getDefault() once a step
     * is missing or an intermediate value is not a table: if a maps to 5, getting {a, b} nulls
     * table at a and returns b's default next step.
     */
    public Object get(IltState[] states) {
        if (states == null)
            throw new IllegalArgumentException("Invalid state.");
        IltStateValueTable table = this;
        Object object = null;
        int i = states.length;
        IltState last = states[i - 1];
        for (int index = 0; index < i; index++) {
            IltState current = states[index];
            if (table == null)
                return last.getDefault();
            if (table.has(current)) {
                Object child = table.get(current);
                if (current == last)
                    return child;
                if (child instanceof IltStateValueTable)
                    table = (IltStateValueTable) child;
                else
                    table = null;
            } else
                return last.getDefault();
        }
        return null;
    }
    
    /**
     * Removes only the leaf pair, keeping intermediate tables even when emptied; a missing or
     * non-table intermediate value returns false with no change.
     */
    public boolean clear(IltState[] states) {
        if (states == null)
            throw new IllegalArgumentException("Invalid state.");
        IltStateValueTable table = this;
        int i = states.length;
        IltState last = states[i - 1];
        boolean result = false;
        for (int index = 0; index < i; index++) {
            IltState current = states[index];
            if (current == last)
                result = table.clear(current);
            else if (table.has(current)) {
                Object object = table.get(current);
                if (object instanceof IltStateValueTable)
                    table = (IltStateValueTable) object;
                else
                    return false;
            } else
                return false;
        }
        return result;
    }
    
    /**
     * Uses lookup so null-valued states count as present. A non-table intermediate value nulls
     * object and fails the next step; a non-table value at the last state is accepted.
     */
    public boolean has(IltState[] states) {
        if (states == null)
            throw new IllegalArgumentException("Invalid state.");
        Object object = this;
        int i = states.length;
        for (int index = 0; index < i; index++) {
            IltState state = states[index];
            if (object == null)
                return false;
            Object value = ((IltStateValueTable) object).lookup(state);
            if (value == NotFound)
                return false;
            object = value instanceof IltStateValueTable ? (IltStateValueTable) value : null;
        }
        return true;
    }
    
    /**
     * Equal tables hold the same pairs in any order, nulls matching only nulls. The first loop
     * compares pairs in order and stops at the first differing key; the second searches each
     * remaining key among the other's remaining pairs. For [a, b, c] against [a, c, b], the first
     * loop stops at i = 1, then b is found at index 2 and c at index 1.
     */
    public boolean equals(Object object) {
        if (object == this)
            return true;
        if (object instanceof IltStateValueTable) {
            IltStateValueTable table = (IltStateValueTable) object;
            int i = 0;
            if (_size != table._size)
                return false;
            int j = _size;
            // Compare entries in the same order as long as the keys match
            for (; i < j; i++) {
                if (_table[2 * i].equals(table._table[2 * i])) {
                    if (_table[2 * i + 1] == null) {
                        if (_table[2 * i + 1] != table._table[2 * i + 1])
                            return false;
                    } else if (!_table[2 * i + 1].equals(table._table[2 * i + 1]))
                        return false;
                } else
                    break;
            }
            // Then look up the remaining entries regardless of order
            for (int index = i; index < j; index++) {
                Object key = _table[2 * index];
                Object value = _table[2 * index + 1];
                int other;
                for (other = i; other < j; other++) {
                    if (table._table[2 * other].equals(key)) {
                        if (value == null) {
                            if (table._table[2 * other + 1] != null)
                                return false;
                        } else if (!value.equals(table._table[2 * other + 1]))
                            return false;
                        break;
                    }
                }
                if (other == j)
                    return false;
            }
            return true;
        }
        return false;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer("-- IltStateValueTable --\n");
        Enumeration enumeration = states();
        Enumeration valueEnumeration = values();
        int i = 0;
        while (enumeration.hasMoreElements()) {
            IltState state = (IltState) enumeration.nextElement();
            Object object = valueEnumeration.nextElement();
            buffer.append(" [");
            buffer.append(i);
            buffer.append("]");
            buffer.append(state.getName());
            buffer.append(" - ");
            buffer.append(state.getDescription());
            buffer.append(" : ");
            buffer.append(object == null ? "null" : object.toString());
            buffer.append("\n");
            i++;
        }
        return buffer.toString();
    }
    
    /**
     * Nested tables are cloned recursively so subtrees are independent, while states and other
     * values are shared; the new array holds exactly 2 * _size slots.
     */
    public Object clone() {
        try {
            IltStateValueTable table = (IltStateValueTable) super.clone();
            table._size = _size;
            if (_table != null) {
                Object[] objects = new Object[2 * _size];
                for (int i = 0; i < _size; i++) {
                    objects[2 * i] = _table[2 * i];
                    Object object = _table[2 * i + 1];
                    if (object instanceof IltStateValueTable)
                        objects[2 * i + 1] = ((IltStateValueTable) object).clone();
                    else
                        objects[2 * i + 1] = object;
                }
                table._table = objects;
                return table;
            }
            return table;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
    
    /**
     * Int, float, double, long and Number arrays get SerializableArray wrappers for writing; any
     * other value is returned unchanged and must be serializable itself.
     */
    protected static Object wrapValue(Object object) {
        if (object instanceof int[])
            return new SerializableArray.Integer((int[]) object);
        if (object instanceof float[])
            return new SerializableArray.Float((float[]) object);
        if (object instanceof double[])
            return new SerializableArray.Double((double[]) object);
        if (object instanceof long[])
            return new SerializableArray.Long((long[]) object);
        if (object instanceof Number[])
            return new SerializableArray.Number((Number[]) object);
        return object;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(2);
        out.writeInt(_size);
        for (int i = 0; i < _size; i++) {
            out.writeObject(_table[2 * i]);
            out.writeObject(wrapValue(_table[2 * i + 1]));
        }
    }
    
    /**
     * Versions 1 and 2 share the layout written by writeObject. _size advances after each complete
     * pair, so a failure midway leaves only the pairs read so far counted; a zero count allocates
     * no array.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version == 1 || version == 2) {
            int count = in.readInt();
            _size = 0;
            if (count > 0) {
                _table = new Object[2 * count];
                for (int index = 0; index < count; index++) {
                    _table[2 * index] = readState(in);
                    _table[2 * index + 1] = readValue(in);
                    _size = index + 1;
                }
            }
        } else
            throw new IlInvalidSerialVersionException(this, version);
    }
    
    protected Object readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IltState state = (IltState) in.readObject();
        return state.intern();
    }
    
    /**
     * Array wrappers are interned but not unwrapped, so values written from raw arrays come back
     * as SerializableArray instances.
     */
    protected Object readValue(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Object object = in.readObject();
        if (object instanceof IltState)
            object = ((IltState) object).intern();
        else if (object instanceof IltDefaultSymbolicStateValue)
            object = ((IltDefaultSymbolicStateValue) object).intern();
        else if (object instanceof SerializableArray)
            object = ((SerializableArray) object).intern();
        return object;
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so static initializers need no
     * checked exception.
     */
    static Class classForName(String string) {
        Class foundClass;
        try {
            foundClass = Class.forName(string);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return foundClass;
    }
    
    static {
        // ownClass is resolved once and reused; the sentinel is created between the Trace begin
        // and end markers.
        Trace.BeginInit(ownClass == null ? (ownClass = classForName("ilog.tgo.model.IltStateValueTable")) : ownClass);
        NotFound = new NotAValue();
        Trace.EndInit(ownClass == null ? (ownClass = classForName("ilog.tgo.model.IltStateValueTable")) : ownClass);
    }
}
