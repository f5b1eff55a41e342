package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A state collection represented as a vector.
 */
public class IltStateTable implements IltStateCollection, Cloneable, Serializable {


    /**
     * add and addAt keep this list free of duplicates, judged with equals through Vector.indexOf.
     * Direct changes through getStates bypass that check.
     */
    Vector stateList; // vector of state

    static final long serialVersionUID = -215798059315736313L;
    
    /**
     * Constructs an empty state table.
     */
    public IltStateTable() {
        stateList = new Vector();
    }

    /**
     * Constructs a table holding a copy of the specified state list.
     */
    protected IltStateTable(Vector stateList) {
        // Shallow copy: the list is independent, but the states are shared with the source.
        this.stateList = (Vector)stateList.clone();
    }    

    /**
     * @return true if the specified state was added to the collection, else 
     * it returns <code>false</code>.
     */
    public boolean add(IltState state) {
        // A state already present, compared with equals, is not added again and false is returned.
        // A null state can be added once.
        if (!has(state)) {
            stateList.addElement(state);
            return true;
        }
        return false;
    }

    /**
     * @return true if the specified state was removed from the collection,
     * else returns <code>false</code>.
     */
    public boolean remove(IltState state) {
        if (has(state)) {
            // removeElement drops only the first equal element; add keeps at most one.
            stateList.removeElement(state);
            return true;
        }
        return false;
    }

    public boolean has(IltState state) {
        return stateList.indexOf(state) != -1;
    }

    /**
     * Tests if the table has recursivelly the specified state (sub-states from
     * aggregate states included). The default implementation compares by using
     * <code>equals</code> method to check state correctness.
     */
    public boolean hasRecursivelly(IltState state) {
        // here we traverse the aggregation hierarchy
        for (Enumeration stateEnum = states(); stateEnum.hasMoreElements();) {
            IltState aState = (IltState)stateEnum.nextElement();
            // Each entry is checked with equals before its sub-states are searched, so the search
            // goes as deep as the aggregates are nested.
            if (aState.equals(state)) {
                return true;
            }
            if (aState instanceof IltAggregateState) {
                if (((IltAggregateState)aState).hasRecursivelly(state)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the enumeration of states in the table.
     */
    public Enumeration states() {
        return stateList.elements();
    }

    /**
     * Returns the list of states in the table as a vector.
     */
    public Vector getStates() {
        // Returns the live vector, not a copy.
        return stateList;
    }

    
    //
    // Direct access to sub-states
    //
    
    /**
     * Add the specified state to the table at the specified index.
     */
    public boolean addAt(IltState state, int idx) {
        if (!has(state)) {
            // idx must lie between 0 and size inclusive, otherwise Vector throws
            // ArrayIndexOutOfBoundsException.
            stateList.insertElementAt(state, idx);
            return true;
        }
        return false;
    }
    
    /**
     * This method is used to add all specified states.
     */
    public void add(IltState[] stateArray) {
        if (stateArray != null) {
            for (int i = 0; i < stateArray.length; i++) {
                add(stateArray[i]);
            }
        }
    }    


    /**
     * Removes the specified state at the specified index in the collection.
     * @return true if the corresponding state was removed from the collection,
     * else it returns <code>false</code>.
     */
    public boolean removeAt(int idx) {
        // An out-of-range idx throws from get instead of returning false; false comes only from a
        // stored null entry.
        if (get(idx) != null) {
            stateList.removeElementAt(idx);
            return true;
        }
        return false;
    }
    
    /**
     * @return the state at the specified index in the collection.
     */
    public IltState get(int idx) {
        // Throws ArrayIndexOutOfBoundsException when idx is outside 0..size-1.
        return (IltState)stateList.elementAt(idx);
    }


    /**
     * Returns the string representation of the state table.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("-- IltStateTable --");
        buffer.append("\n");

        int index = 0;
        for (Enumeration stateEnum = states(); stateEnum.hasMoreElements();) {
            IltState state = (IltState)stateEnum.nextElement();
            
            buffer.append(" [");
            buffer.append(index);
            buffer.append("]");
            buffer.append(state.toString());
            buffer.append("\n");
            
            index++;
        }
        return buffer.toString();
    }

    /**
     * Creates and returns a clone of this table.
     */
    public Object clone() throws CloneNotSupportedException {
        // Always returns a plain IltStateTable holding a shallow copy of the list, even for
        // subclasses.
        return new IltStateTable(stateList);
    }    
    
    /**
     * Saves the table to an object output stream.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // a) write the version number
        out.writeByte(1);
        
        // b) save the states list
        out.writeObject(stateList);
    }   
    
    /**
     * Reads the table from an object input stream.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        // restore the version number
        byte version = in.readByte();
        
        // read the state list
        switch (version) {
        // Only version 1, the one written by writeObject, is understood.
        case 1 :
                // restore the state list
                stateList = (Vector)in.readObject();
                
                // intern each restored state and register it again with its state info
                for (Enumeration stateEnum = stateList.elements(); stateEnum.hasMoreElements();) {
                    IltState state = ((IltState)stateEnum.nextElement()).intern();
                    state.getStateInfo().addState(state);
                }
                break;
                
        default :
                throw new IlInvalidSerialVersionException(this, version);
            }
        }

    
    //
    // static
    //
    
    
    static Class ownClass;

    static {
        // Only brackets class initialization for tracing; no static state is set up here.
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateTable")) : ownClass);
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateTable")) : ownClass);
    }

    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
