package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a state in a state hierarchy.
 *
 * <p> This class represents a state that is part of a hierarchy, like the
 * state File.Save or File.SaveAs in the following tree.
 * <pre>
 * +-File
 *     +--New
 *     +--Open
 *     +--Save
 *     +--SaveAs
 * </pre>
 * Path components are represented as states; thus, <code>File</code> and
 * <code>New</code> are represented as states, and componsed in a state
 * path they become <code>File.New</code>.
 *</p>
 * <p> <code>IltStatePath</code> allows a state path to be created; once
 * created the <code>IltStateSystem</code> class can find the state represented by
 * the tree using the interface <code>IltStatePath.getLastPathComponent</code>
 * </p>
 * <p> In other words, when you have a path, you can get the last component,
 * but not any of the other components.  If you need access to the other
 * components, you can do the following:
 * <pre>
 *      int pathCount = path.getPathCount();
 *      for (int i=pathCount-1; i>=0; i--) {
 *              IltState State = path.getLastPathComponent();
 *          path = path.getParentPath();
 *      }
 * </pre>
 *
 * @see IltStateSystem
 * @see IltState
*/
public class IltStatePath implements Serializable {
	/** Parent path. */
    private IltStatePath parentPath;

	/** Last component of the path. */
    private IltState lastComponent;

	/**
	 * Number of components in the path; this value will equal
	 * <code>parent.getPathCount() + 1</code>.
	 */
    private int pathCount;

	/**
	 * Cached values of the states.  This array is created only on
	 * demand.
	 */
    private IltState states[];

	/** String representation of the path. */
    private String text;

    /** Name separator used between states in getText method. */
    public static String StateNameSeparator;

    static {
        // Changing StateNameSeparator later does not touch text already cached by getText, so
        // paths that were printed before keep the old separator.
        Trace.BeginInit(IltStatePath.class);
        StateNameSeparator = ".";
        Trace.EndInit(IltStatePath.class);
    }

	/**
	 * Creates a state path with a single state. This is a convenience
	 * constructor that just calls <code>IltStatePath(null, state)</code>.
	 * @param state the only state of the path
	 */
    public IltStatePath(IltState state) {
		this(null, state);
    } // IltStatePath

	/**
	 * Constructs a new <code>IltStatePath</code> with <code>parent</code>
	 * indicating the parent of this state and <code>state</code>
	 * being the newest state in the path.  For example, to create a
	 * state named File.New, you would do the following:
	 * <pre>
	 * 		IltStatePath file = new IltStatePath(null, new IltFixedState("File"));
	 * 		IltStatePath fileNew = new IltStatePath(file, new IltFixedState("New"));
	 * </pre>
	 * @param parentPath state path with the first component that makes up this
	 * 			<code>IltStatePath</code>
	 * @param	lastComponent state component of the path
	 */
    public IltStatePath(IltStatePath parentPath, IltState lastComponent) {
		// The parent path is shared, not copied, so every child path built on the same parent
		// holds the same parent object.
		this.parentPath = parentPath;
		this.lastComponent = lastComponent;

		// pathCount is the length of the parent chain. For example, File gives 1, so File.New
		// built on it gives 2.
		if (parentPath != null)
	 		 pathCount = parentPath.pathCount + 1;
		else pathCount = 1;

		states = null;
		text = null;
    } // IltStatePath

	/**
	 * Sets the value of the last path component to
	 * <code>lastComponent</code>.
	 * @param lastComponent the State value to set as the last path
	 *							component
	 */
	public void setLastPathComponent(IltState lastComponent) {
		// hashCode and equals depend on lastComponent, so change it only while the path is not
		// used as a key in a hash-based collection.
		this.lastComponent = lastComponent;
		// Only this path's cached text is cleared. Paths that have this one as their parent keep
		// their own cached text and cached states.
		text = null;

		// The last slot of the cached array always holds this path's own component, so updating
		// that slot keeps the cache in step without rebuilding it.
		if (states != null) {
	    	// Reset the path in array
	    	this.states[pathCount-1] =
			this.lastComponent;
		}
    } // setLastPathComponent

	/**
	 * Returns the last component in the state path.
	 *
	 * @return the last component in this path
	 */
	public IltState getLastPathComponent() {
		return lastComponent;
	} // getLastPathComponent


	/**
	 * Returns the parent path.
	 *
	 * @return the parent path
	 */
	public IltStatePath getParentPath() {
		return parentPath;
	} // getParentPath


	/**
	 * Returns the number of <code>Component</code>s in this <code>Path</code>.
	 * This value is at least one, as each state path contains a single
	 * <code>State</code> as part of its path.
	 *
	 * @return the number of <code>Component</code>s in this <code>Path</code>
	 */
	public int getPathCount() {
		return pathCount;
	} // getPathCount


	/**
	 * Returns the states that make up the path of interest. The ordering of
	 * the components is from least specific (the most distant ancestor) to
	 * most specific (this object).
	 * @return array of <code>State</code> from most distant ancestor
	 * 		to this state path
	 */
	IltState[] getStates() {
		// The array is filled backwards along the parent chain. For File.New, pathCount is 2 and i
		// starts at 1, so result[1] is New and result[0] is File. The cached array itself is
		// returned, so a caller that writes to it changes the cache.
		if(states == null) {
	  		int i = pathCount-1;

	  		IltState result[] = new IltState[pathCount];
	  		IltStatePath tPath = this;
	  		while(tPath != null) {
	      		result[i--] = tPath.lastComponent;
	      		tPath = tPath.parentPath;
	  		}
	  		this.states = result;
		}
		return states;
    } // getStates


	/**
	 * Create a new path that has <code>state</code> as the last state
	 * of this path.
	 * @param state the <code>IltState</code> puts as the last state of the
	 *  			new path
	 * @return new <code>IltStatePath</code>
	 * @exception NullPointerException if <code>state</code> is <code>null</code>
	 */
	public IltStatePath pathByAddingChild(IltState state) {
		// getText dereferences the last component, so a null child is refused here even though the
		// constructor accepts null.
		if (state == null)
	    	throw new NullPointerException("Null state not allowed.");

		return new IltStatePath(this, state);
    } // pathByAddingChild


    ////////////////////
    // Object methods
    ///////////////////

	/*
	 * Return the String representation of the object, which is the
	 * text of the path.
	 */
    public String toString() {
		return getText();
    } // toString


	/**
	 * Returns the hash codes for this state path.
	 * The hash code of a state is computed from each of the elements of
	 * the state path.
	 */
    public int hashCode() {
		// The hash code recurses through every ancestor, so its cost grows with pathCount. A null
		// last component gives 0 whatever the parent is.
		int parentCode = (parentPath != null) ? parentPath.hashCode() : 0;
		return ((lastComponent == null) ? 0 :
			Float.floatToIntBits((float)lastComponent.hashCode() *
					3.25687f + parentCode));

    } // hashCode


	/*
	 * Returns true if this state path is equal to the
	 * object. We consider two state paths to be equal if all their
	 * components are equal. We use the method defined for
	 * <code>State</code> equality) to compare two state paths.
	 */
    public boolean equals(Object other) {
		boolean result = true;

		if (other instanceof IltStatePath) {
			IltStatePath path = (IltStatePath)other;
			// Easiest wat to compare their primary States; then the parent
			// State paths.
			result = ((this.lastComponent == path.lastComponent) ||
		     	(this.lastComponent != null &&
				this.lastComponent.equals(path.lastComponent))) &&
				((this.parentPath == path.parentPath) ||
				(this.parentPath != null &&
				this.parentPath.equals(path.parentPath)));
		} else result = false;

		return result;
    } // equals


	/**
	 * Get the text representaion of the state path: the names of the
	 * states separated by <code>StateNameSeparator</code>. The text is
	 * cached until the last component changes.
	 */
    public String getText() {
		// The text is built once and kept until setLastPathComponent clears it.
		if(text == null) {
	 		StringBuffer rs = new StringBuffer();
	 		getText(rs);
	 	text = rs.toString();
    	}

    	return text;
    } // getText

    /** Recursivelly build the state path text representation. */
    protected void getText(StringBuffer buf) {
		// Ancestors are appended first, so the root comes first. For example, File then New gives
		// "File.New".
		if (parentPath != null) {
	    // Insert the name of the state path if not null.
	    	parentPath.getText(buf);
	    	buf.append(StateNameSeparator);
		}

		buf.append(lastComponent.getName());
    } // getText

	/** Writes out this path. */
	private void writeObject(ObjectOutputStream out)
	throws IOException {
		// Only the version byte, the last component and the parent are written. The read order
		// must match this write order exactly.
		out.writeByte(1);
		out.writeObject(lastComponent);
		out.writeObject(parentPath);
	}

	/** Reads in this path. */
	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
		byte version = in.readByte();
		if (version == 1) {
			// The cached states and text are not written, so they stay null after reading and are
			// rebuilt on demand.
			lastComponent = (IltState)in.readObject();
			parentPath = (IltStatePath)in.readObject();

			// pathCount is not stored. It is recomputed from the parent, which has been fully read
			// by the time the call above returns.
			if (parentPath != null)
				pathCount = parentPath.pathCount + 1;
			else
				pathCount = 1;
		} else {
			// Any version byte other than 1 is rejected.
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	/**
	 * A missing class is reported as NoClassDefFoundError instead of the checked
	 * ClassNotFoundException.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
    	}
	}

	/**
	 * Changing this value makes streams written with the current value unreadable.
	 */
	static final long serialVersionUID = 1948765180647514665L;

}
