package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.common.mapper.IltPredicateOperation;
import ilog.tgo.util.Trace;

/**
 * A predicate for decorations attached to a graphic. 
 * The predicate is made of a decoration position, a predicate operation
 * and a threshold. The predicate compares the number of decorations at the
 * position on the graphic's attacher with the threshold using the operation.
 *
 * <p>Decoration predicates are useful in a conditional attach strategy so that
 * decorations only get attached if an explicitly required set of decorations are
 * already present on the attached composite graphic.</p>
 *
 * 
 */
public class IltDecorationPredicate implements IltPredicate {
    IltDecorationPosition position;
    int threshold;
    /**
     * Exactly one threshold source is active. When thresholdGetter is non-null it takes
     * precedence, and threshold is kept at zero.
     */
    IltIntegerValueGetter thresholdGetter;
    IltPredicateOperation operation;
    
    /**
     * Creates an instance of a decoration predicate setting predicate operation,
     * the position and the threshold.
     * 
     * @param theOperation The operation to be applied.
     * @param thePosition The position to test.
     * @param theThreshold The threshold to test against.
     */
    public IltDecorationPredicate(IltPredicateOperation theOperation, 
    IltDecorationPosition thePosition, int theThreshold) {
        operation = theOperation;
        position = thePosition;
        threshold = theThreshold;
        thresholdGetter = null;
    } 
    
    /**
     * Creates an instance of decoration predicate setting predicate operation,
     * the position and the threshold.
     * 
     * @param theOperation The operation to be applied.
     * @param thePosition The position to test.
     * @param theThresholdGetter The getter to use on the graphic and the object in order 
     * to evaluate the numeric threshold.
     */
    public IltDecorationPredicate(IltPredicateOperation theOperation, 
    IltDecorationPosition thePosition, IltIntegerValueGetter theThresholdGetter) {
        operation = theOperation;
        position = thePosition;
        threshold = 0;
        thresholdGetter = theThresholdGetter;
    } 
    
    /**
     * Sets the decoration position.
     * 
     * @param thePosition Specifies the decoration position to be set.
     */
    public void setDecorationPosition(IltDecorationPosition thePosition) {
        position = thePosition;
    }
    
    /**
     * Retrieves the decoration position.
     */
    public IltDecorationPosition getDecorationPosition() {
        return position;
    }
    
    /**
     * Sets the threshold.
     * 
     * @param theThreshold Specifies the threshold to be set.
     */
    public void setThreshold(int theThreshold) {
        // Setting a fixed threshold drops any getter, so the fixed value is used from then on.
        threshold = theThreshold;
        thresholdGetter = null;
    }
    
    /**
     * Sets the getter used to evaluate the numeric value to be used as the threshold.
     * 
     * @param theThresholdGetter Specifies the getter used to evaluate the numeric value for the threshold.
     */
    public void setThreshold(IltIntegerValueGetter theThresholdGetter) {
        // Setting a getter resets the fixed threshold to zero. The getter is then evaluated on
        // every isValid call.
        threshold = 0;
        thresholdGetter = theThresholdGetter;
    }
    
    /**
     * Sets predicate operation.
     * 
     * @param theOperation Specifies the operation to be set.
     */
    public void setOperation(IltPredicateOperation theOperation) {
        operation = theOperation;
    }
    
    /**
     * Retrieves the predicate operation.
     */
    public IltPredicateOperation getOperation() {
        return operation;
    }
    
    /**
     * Applies the predicate to decide whether to perform
     * the attachment. If no operation is set, <code>Equals</code> is used.
     * 
     * @param theLinkOrNode Specifies the object involved in the attach operation.
     * @param theGraphic Specifies the composite graphic to be attach to.
     * 
     * @return <code>false</code> if the graphic's composite graphic has no attacher,
     * otherwise the result of the operation.
     */
    public boolean isValid(IltObject theLinkOrNode, IltGraphic theGraphic) {        
        // The graphic must belong to a composite graphic, because getCompositeGraphic is
        // dereferenced without a check.
        IltAttacher attacherDefinition = theGraphic.getCompositeGraphic().getAttacher();
        if (attacherDefinition != null) {
            IltPredicateOperation theOperation = getOperation();
            if (theOperation == null) {
                theOperation = IltPredicateOperation.Equals;
            }
            int thresholdValue;
            // The getter is evaluated per call with the object and graphic, so the threshold can
            // differ for each attached object.
            if (thresholdGetter != null) {
                thresholdValue = 
                thresholdGetter.get(theLinkOrNode, theGraphic);
            } else {
                thresholdValue = threshold;
            }
            // The decoration count is the first operand and the threshold the second, which
            // matters for non-symmetric operations. For example, with Equals and a threshold of 0,
            // the predicate holds only when the position has no decorations yet.
            return theOperation.apply(
                new Integer(attacherDefinition.countDecorations(position)),
                new Integer(thresholdValue));
        } else {
            // Without an attacher there is nothing to count, so the predicate fails rather than
            // comparing against zero.
            return false;
        }
    }

    /**
     * Retrieves a string representation for this predicate.
     */
    public String toString() {
        StringBuffer strbuf = new StringBuffer("(");
        // A missing operation prints as Equals, which isValid uses. The threshold is not included
        // in the text.
        strbuf.append(getDecorationPosition().getName());
        strbuf.append(" ");
        strbuf.append((getOperation() != null ? getOperation() : IltPredicateOperation.Equals).getName());
        strbuf.append(")");
        return strbuf.toString();
    }
    
    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_attacher_IltDecorationPredicate = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_attacher_IltDecorationPredicate == null) ? (class_ilog_tgo_model_common_attacher_IltDecorationPredicate = classForName("ilog.tgo.model.common.attacher.IltDecorationPredicate")) : class_ilog_tgo_model_common_attacher_IltDecorationPredicate);
        Trace.EndInit((class_ilog_tgo_model_common_attacher_IltDecorationPredicate == null) ? (class_ilog_tgo_model_common_attacher_IltDecorationPredicate = classForName("ilog.tgo.model.common.attacher.IltDecorationPredicate")) : class_ilog_tgo_model_common_attacher_IltDecorationPredicate);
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
