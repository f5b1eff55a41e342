package ilog.tgo.model.common.attacher;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;

/**
 * A convenience implementation of the attacher that delegates it job to an
 * attach strategy obtained by calling the {@link #getAttacherInfo} method.
 * 
 */
public class IltDefaultAttacher extends IltAttacher {
    
    /**
     * Creates an instance of the default attacher.
     * 
     * @param theGraphic Specifies the composite graphic associated with this attacher.
     */
    public IltDefaultAttacher(IltCompositeGraphic theGraphic) {
        super(theGraphic);
    }

    /**
     * Retrieves the information used by the attachment associated with the default attacher.
     * The information is obtained by calling the
     * {@link IltCompositeGraphic#getAttacherInfo()} method on the associated
     * composite graphic.
     */
    protected IltAttacherInfo getAttacherInfo() {
        // Protected so that subclasses can supply information from somewhere other than the
        // composite graphic.
        return getGraphic().getAttacherInfo();
    }
    
     /**
     * This method uses an attach strategy to attach to the composite graphic associated with this attacher
     * a set of decorations corresponding to the object that is attached to the graphic.
     */
    public void attachImpl() {
        if (IltSystem.XGOVerbose) {
            System.out.println(
            "Starting attacher operation ");
        }
        IltAttacherInfo attacherInfo = getAttacherInfo();
        // If there is no info, or the info chain provides no strategy, nothing is attached and no
        // error is raised.
        if (attacherInfo != null) {

            IltAttachStrategy strategy
            = attacherInfo.getAttachStrategy();
            if (strategy != null) {
                IltCompositeGraphic graphic = getGraphic();
                // The model object is derived from the graphic itself, so the strategy always
                // receives the object currently linked to this attacher's graphic.
                strategy.doAttach(
                IltObject.FromGraphic(graphic),
                graphic);
            }
        }
        
        if (IltSystem.XGOVerbose) {
            System.out.println(
            "Finishing attacher operation ");
        }
    }
    
    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_attacher_IltDefaultAttacher = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_attacher_IltDefaultAttacher == null) ? (class_ilog_tgo_model_common_attacher_IltDefaultAttacher = classForName("ilog.tgo.model.common.attacher.IltDefaultAttacher")) : class_ilog_tgo_model_common_attacher_IltDefaultAttacher);
        Trace.EndInit((class_ilog_tgo_model_common_attacher_IltDefaultAttacher == null) ? (class_ilog_tgo_model_common_attacher_IltDefaultAttacher = classForName("ilog.tgo.model.common.attacher.IltDefaultAttacher")) : class_ilog_tgo_model_common_attacher_IltDefaultAttacher);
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
