package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An attach strategy that allows to attach different decorations
 * at different positions given by the position system mapper.
 * The attach strategy uses the {@link #getPositions()} method
 * to retrieve the list of positions to be filled.
 * An optional predicate condition decides whether to attach the decorations.
 * 
 */
public class IltDefaultAttachStrategy implements IltAttachStrategy, Cloneable {
    
    /**
     * A vector in which decoration positions are stored.
     */
    private Vector positions = null;
    
    /*
     * The condition to test in order to perform the attach
     */
    private IltPredicate condition;
    
    /**
     * Retrieves the vector in which decoration positions are stored.
     * The vector is created on demand.
     */
    public Vector getPositions() {
        // Created lazily. size() avoids calling this, so asking for the size does not allocate the
        // vector.
        if (positions == null) {
            positions = new Vector();
        }
        return positions;
    }
    
    
    /**
     * Creates a clone of this attach strategy.
     */
    public Object clone() {
        try {
            IltDefaultAttachStrategy attacherConfig = 
                (IltDefaultAttachStrategy)super.clone();
            // The vector is copied, so adding or removing positions on the clone does not affect
            // the original. The position objects and the condition are shared.
            attacherConfig.positions
            = (positions != null)? (Vector)positions.clone() : null;
            attacherConfig.condition = condition;
            return attacherConfig;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }
    
    /**
     * Retrieves an enumeration of the list of positions where
     * the decorations are to be attached.
     */
    public Enumeration positions() {
        return getPositions().elements();
    }
    
    /**
     * Adds the specified position to be attached.
     * 
     * @param thePosition Specifies the decoration position to be attached.
     */
    public void add(IltDecorationPosition thePosition) {
        // Duplicates are allowed. A position added twice is mapped twice in doAttach.
        getPositions().addElement(thePosition);
    }
    
    /**
     * Adds the specified position to be attached at the specified index.
     * 
     * @param thePosition Specifies the decoration position to be attached.
     */
    public void addAt(IltDecorationPosition thePosition, int theIndex)
    throws ArrayIndexOutOfBoundsException {
        // The index must lie between 0 and size() inclusive. Otherwise Vector throws
        // ArrayIndexOutOfBoundsException.
        getPositions().insertElementAt(thePosition, theIndex);
    }
    
    /**
     * Removes the specified position from the list of positions to be attached.
     * 
     * @param thePosition Specifies the decoration position to remove.
     */
    public void remove(IltDecorationPosition thePosition) {
        // Removes only the first occurrence of the position. A no-op if it is absent.
        getPositions().removeElement(thePosition);
    }
    
    /**
     * Removes the position with the given index from the list of positions to be attached.
     * 
     * @param theIndex Specifies the position index to be removed.
     */
    public void removeAt(int theIndex)
    throws ArrayIndexOutOfBoundsException {
        getPositions().removeElementAt(theIndex);
    }
    
    /**
     * Removes all positions from the list of positions to be attached.
     */
    public void removeAll() {
        getPositions().removeAllElements();
    }
    
    /**
     * Retrieves the number of positions in this attach strategy.
     */
    public int size() {
        return (positions == null) ? 0 : getPositions().size();
    }
    
    /**
     * Sets the predicate condition to be tested in order to perform the attachement.
     * If this condition is not set, the strategy performs the attachment.
     * 
     * @param theCondition Specifies the predicate to validate in order to perform the attach.
     */
    public void setCondition(IltPredicate theCondition) {
        condition = theCondition;
    }
    
    /**
     * Tests whether the attachment is to be performed. If the condition is
     * <code>null</code>, the method returns true. Otherwise, the result of
     * the condition is returned.
     * 
     * @param theLinkOrNode Specifies the object involved in the attach operation.
     * @param theGraphic Specifies the composite graphic that decorations are to be attach to.
     */
    public boolean isValid(IltObject theLinkOrNode, IltCompositeGraphic theGraphic) {
        if (condition != null) {
            return condition.isValid(theLinkOrNode, theGraphic);
        } else {
            return true;
        }
    }
    
    /**
     * This is the method that performs the attachment for each position.
     * For each position, the attach strategy does the following:
     * <ol>
     * <li> gets the position mapper associated with the position.</li>
     * <li> If this position mapper is not <code>null</code>,
     * the position mapper is called to create the decoration
     * for the given position using the given object.</li>
     * </ol>
     * 
     * 
     */
    public void doAttach(IltObject theLinkOrNode, IltCompositeGraphic theGraphic) {
        if (isValid(theLinkOrNode, theGraphic)) {
            // The graphic must have attacher info whenever there are positions to map, because
            // info is dereferenced without a null check.
            IltAttacherInfo info = theGraphic.getAttacherInfo();
            // Positions are mapped in list order. Mappers that depend on earlier decorations, such
            // as those guarded by decoration predicates, rely on this order.
            int nbPos = size();
            if (nbPos > 0) {
                Vector positions = getPositions();
                for (int i = 0; i < nbPos; i++) {
                    IltDecorationPosition pos
                    = (IltDecorationPosition) positions.elementAt(i);
                    // The mapper is resolved through the info's default chain for each position at
                    // attach time, not cached in this strategy.
                    IltPositionMapper posMapper = info.getPositionMapper(pos);
                    // Positions without a mapper are skipped.
                    if (posMapper != null) {
                        posMapper.mapPosition(theLinkOrNode, theGraphic, pos);
                    }
                }
            }
        }
    }
    
    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy == null) ? (class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy = classForName("ilog.tgo.model.common.attacher.IltDefaultAttachStrategy")) : class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy);
        Trace.EndInit((class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy == null) ? (class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy = classForName("ilog.tgo.model.common.attacher.IltDefaultAttachStrategy")) : class_ilog_tgo_model_common_attacher_IltDefaultAttachStrategy);
    }

    static java.lang.Class classForName( String className )
    {
        try
        {
            return java.lang.Class.forName( className ) ;
        }
        catch ( java.lang.ClassNotFoundException e )
        {
            throw new java.lang.NoClassDefFoundError( e.getMessage() ) ;
        }
    }
}
