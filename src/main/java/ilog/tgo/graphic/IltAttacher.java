package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.util.Trace;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlFastHashtable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This abstracts the code used to fill graphic aggregates with their
 * child graphic objects and decorations. Subclasses define how the
 * children are attached.
 * To build a composite graphic object, call the <I>attach()</I> method.
 */
public abstract class IltAttacher implements IltDecorationContainer {

    static {
	// The Begin/End trace pair brackets class initialisation even though nothing is initialised in
	// between.
	Trace.BeginInit(IltAttacher.class);
	Trace.EndInit(IltAttacher.class);
    }

    /**
     * Creates an attacher to attach the given graphic object.
     */
    public IltAttacher(IltCompositeGraphic graphic) {
	setGraphic(graphic);
    }

    /**
     * Sets the root on the attacher, attaches the child graphic objects
     * and then clears the root.
     */
    public void attach(IltcGraphicElementAggregate root) {
	// The root is set only for the duration of attachImpl, so getRoot returns null outside an
	// attach call.
	setRoot(root);
	attachImpl();
	setRoot(null);
    }

    /**
     * This is the method subclasses must define to attach the child graphic
     * objects. Use <I>getRoot</I> to insert new children.
     */
    public abstract void attachImpl();

    public IltCompositeGraphic getGraphic() {
	return graphic;
    }

    public void setGraphic(IltCompositeGraphic graphic) {
	this.graphic = graphic;
    }

    /**
     * Implements <I>IltDecorationContainer</I>. Only one base element
     * may be specified.
     */
    public void addBase(IltcGraphicElement base) {
        // A second base is rejected with an Error, not an Exception, so handlers catching
        // Exception do not see it.
        if(this.base != null) {
            throw new Error("a base element has already been specified");
        }
	this.base = base;
    }

    /**
     * Returns the base element, if any, created while attaching the
     * graphic object.
     */
    public IltcGraphicElement getBase() {
	return base;
    }

    private void setRoot(IltcGraphicElementAggregate root) {
	this.root = root;
    }

    public IltcGraphicElementAggregate getRoot() {
	return root;
    }

    /**
     * Decorations are kept per position in insertion order, and duplicates are allowed. The last
     * one added is what getLastDecorationAt returns as a reference.
     */
    public void addDecoration(IltcGraphicChild decoration,
			      IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
	if (positionList == null) {
	    positionList = new Vector();
	    decorations.put(position, positionList);
	}
	positionList.addElement(decoration);
    }

    public void removeDecoration(IltcGraphicChild decoration,
				 IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
        if(positionList != null) {
	    // Vector.removeElement removes only the first occurrence of a duplicated decoration.
	    positionList.removeElement(decoration);
        }
    }

    /**
     * The position key stays in the table with an empty list, so getDecorationPositions still
     * returns it.
     */
    public void removeDecorations(IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
	if (positionList != null)
	    positionList.removeAllElements();
    }

    public IltcGraphicChild getLastDecorationAt(
			IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
	if (positionList == null) {
	    return null;
        } else {
            // A missing position and an empty list both yield null.
            int count = positionList.size();
            return (count == 0) ? null :
                (IltcGraphicChild)positionList.elementAt(count - 1);
        }
    }

    public int countDecorations(IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
	return (positionList == null) ? 0 : positionList.size();
    }

    public Enumeration getDecorationPositions() {
	return decorations.keys();
    }

    public Enumeration getDecorationsAt(IltDecorationPosition position) {
	Vector positionList = (Vector)decorations.get(position);
	if (positionList != null) {
	    return positionList.elements();
        } else {
	    // An unknown position yields a shared empty enumeration rather than null.
	    return IlEmptyEnumerator.Empty;
        }
    }

    private IltCompositeGraphic graphic;

    private IltcGraphicElement base = null;

    private IltcGraphicElementAggregate root = null;

    /**
     * Keys are IltDecorationPosition values and values are Vectors of decorations.
     */
    private IlFastHashtable decorations = new IlFastHashtable();

} // IltAttacher
