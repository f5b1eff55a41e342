package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;

/**
 * Groups together pieces of information about an attachment
 * that is attached to a composite graphic.
 *
 */
public class IltAttacherInfo {

    private IltAttachStrategy attachStrategy = null;
    private IltPositionSystemMapper positionSystemMapper = null;
    /**
     * Attacher infos form a fallback chain through defaultInfo. The chain must not loop back on
     * itself, or the recursive lookups below never return.
     */
    private IltAttacherInfo defaultInfo = null;
    
    /**
     * Creates an instance of a class that holds generic information about an attacher.
     */
    public IltAttacherInfo() {
    }
    
    /**
     * Sets the attacher information that acts as a default for this one.
     * It is used when a local definition is not available.
     * 
     * @param theAttacherInfo The attacher information to be used as a default if a local definition is not available for the
     * information.
     */
    public void initDefaultInfo(IltAttacherInfo theAttacherInfo) {
        defaultInfo = theAttacherInfo;
    }
    
    /**
     * Retrieves the default attacher information.
     */
    public IltAttacherInfo getDefault() {
        return defaultInfo;
    }

    /**
     * Sets the strategy to perform the creation of the decorations
     * attached to a composite graphic.
     * 
     * @param theAttachStrategy The strategy to use for attaching the decorations to the graphic.
     */
    public void setAttachStrategy(IltAttachStrategy theAttachStrategy) {
        attachStrategy = theAttachStrategy;
    }
    
    /**
     * Retrieves the strategy to use for performing the attach operation.
     */
    public IltAttachStrategy getAttachStrategy() {
        // A strategy set locally always wins. Otherwise the lookup walks the default chain and
        // returns null only when no info in the chain has one.
        if (attachStrategy != null) {
            return getLocalAttachStrategy();
        } else if (defaultInfo != null){
            return defaultInfo.getAttachStrategy();
        } else {
            return null;
        }
    }
    
    /**
     * Retrieves the attach strategy set directly on this information,
     * without falling back to the default information.
     */
    public IltAttachStrategy getLocalAttachStrategy() {
        return attachStrategy;
    }
    
    /**
     * Sets the position-specific mappers, classes that indicate how the different position groupings of decorations 
     * are to be attached.
     * 
     * @param thePositionSystemMapper The position-specific mappers to set.
     */
    public void setPositionSystemMapper(IltPositionSystemMapper thePositionSystemMapper) {
        positionSystemMapper = thePositionSystemMapper;
    }
    
    /**
     * Retrieves a system mapper between a family of positions and some position mappers.
     */
    public IltPositionSystemMapper getPositionSystemMapper() {
        // Calling this getter creates an empty system mapper as a side effect. Local lookups use
        // the field directly to avoid that.
        if (positionSystemMapper == null) {
            positionSystemMapper = new IltPositionSystemMapper();
        }
        return positionSystemMapper;
    }
    
    /**
     * Retrieves a position mapper for a given decoration position.
     * 
     * @param thePosition Specifies the decoration position for which the mapper must be retrieved.
     */
    public IltPositionMapper getPositionMapper(IltDecorationPosition thePosition) {
        IltPositionMapper res = getLocalPositionMapper(thePosition);
        // Falls back to the default when the local system mapper is missing or has no entry for
        // this position, so local entries override per position.
        if ((res == null) && (defaultInfo != null)) {
            res = defaultInfo.getPositionMapper(thePosition);
        }
        return res;
    }
    
    /**
     * Sets an position mapper for a given decoration position.
     *
     * @param thePosition The position on the composite graphic.
     * @param thePositionMapper The mapper to use for attaching the decoration to that position.
     */
    public void setPositionMapper(IltDecorationPosition thePosition, IltPositionMapper thePositionMapper) {
        // A null position is ignored. A null mapper removes the local entry, which lets the
        // default chain supply the mapper again.
        if (thePosition != null) {
            if (thePositionMapper != null) {
            getPositionSystemMapper().add(thePosition, thePositionMapper);
            } else if (positionSystemMapper != null) {
                positionSystemMapper.remove(thePosition);
            }
        }
    }
    
    /**
     * Retrieves only in the system of mappers attached directly to this information 
     * the position mapper corresponding to a given position.
     * 
     * @param thePosition Specifies the decoration position for which the mapper must be retrieved.
     */
    public IltPositionMapper getLocalPositionMapper(IltDecorationPosition thePosition) {
        return (positionSystemMapper != null) ? positionSystemMapper.get(thePosition) : null;
    }
    
    /**
     * Sets the attacher information that is used during the creation process.
     */
    public void set(IltAttachStrategy theAttachStrategy, IltPositionSystemMapper thePositionSystemMapper) {
        // Replaces both local values, including with null. The default info is left untouched, so
        // null values fall back to it.
        attachStrategy = theAttachStrategy;
        positionSystemMapper = thePositionSystemMapper;
    }

    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_attacher_IltAttacherInfo = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_attacher_IltAttacherInfo == null) ? (class_ilog_tgo_model_common_attacher_IltAttacherInfo = classForName("ilog.tgo.model.common.attacher.IltAttacherInfo")) : class_ilog_tgo_model_common_attacher_IltAttacherInfo);
        Trace.EndInit((class_ilog_tgo_model_common_attacher_IltAttacherInfo == null) ? (class_ilog_tgo_model_common_attacher_IltAttacherInfo = classForName("ilog.tgo.model.common.attacher.IltAttacherInfo")) : class_ilog_tgo_model_common_attacher_IltAttacherInfo);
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
