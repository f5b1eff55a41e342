package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The class <code>IltCompoundDecorationAdder</code> defines a special
 * <code>IltDecorationAdder</code> that handles several decoration
 * positions.
 * <p>
 * The decorations found at each position set via the
 * <code>addPosition</code> method are moved from the decoration container
 * into a graphic element aggregate.
 */
public class IltCompoundDecorationAdder extends IltDecorationAdder {

    // The positions where the subgraphics will be added
    protected Vector _positions;
    private IltGraphicElementAggregate elementAggregate = null;

    /**
     * Creates an instance of
     * <code>IltCompoundDecorationAdder</code>.
     * 
     * @param attribute
     *            the attribute which will be read
     *            to retrieve the decoration.
     * @param name
     *            the element name
     * @param position
     *            the decoration position in the container
     * @param decoFactory
     *            the decoration factory
     */
    public IltCompoundDecorationAdder(IlpAttribute attribute,
                                      IltGraphicElementName name,
                                      IltDecorationPosition position,
                                      IltDecorationFactory decoFactory) {
        super(attribute, name, position, decoFactory);
        _positions = new Vector();
    }

    /**
     * Adds a position to the list of decoration positions.
     * 
     * @param decoPosition
     *            The position to add.
     */
    public void addPosition(IltDecorationPosition decoPosition) {
        // A position added twice is visited twice by addInnerDecorations.
        _positions.addElement(decoPosition);
    }

    /**
     * Removes a position from the list of decoration positions.
     * 
     * @param decoPosition
     *            The position to remove.
     */
    public void removePosition(IltDecorationPosition decoPosition) {
        // Vector.removeElement drops only the first occurrence.
        _positions.removeElement(decoPosition);
    }

    /**
     * Adds all the matching sub decorations in the decoration container to
     * the graphic element aggregate and removes them from the container.
     *
     * @param container The decorations container.
     * @param aggregate The decorations aggregate.
     */
    public void addInnerDecorations(
                                    IltDecorationContainer container,
                                    IltGraphicElementAggregate aggregate) {
        // Either argument null makes this a no-op.
        if ((container == null) || (aggregate == null)) {
            return;
        }
        // Positions are processed in the order they were added, so children join the aggregate in
        // that order.
        int len = _positions.size();
        for (int i = 0; i < len; i++) {
            IltDecorationPosition position =
                (IltDecorationPosition) _positions.elementAt(i);

            Enumeration en = container.getDecorationsAt(position);
            while (en.hasMoreElements()) {
                aggregate
                    .addChild((IltcGraphicChild) en.nextElement());
            }
            // Runs only after every decoration at the position is in the aggregate, so each
            // decoration is moved rather than copied.
            container.removeDecorations(position);
        }
    }
}
