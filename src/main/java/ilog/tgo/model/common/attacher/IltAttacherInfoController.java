package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;

/**
 * Controls the information accessed by the attachers
 * attached to composite graphics.
 *
 */
public class IltAttacherInfoController {
    
    /**
     * Created only on the first setAttacherInfo, so a controller that is never configured holds no
     * table.
     */
    private IlFastHashtable infos = null;
    
    
    /**
     * Creates an instance of the class that controls the information used by attachers
     * attached to composite graphics.
     */
    public IltAttacherInfoController() {
        infos = null;
    }
    
    
    /**
     * Retrieves the attacher information for a graphic with a given
     * representation style.
     * 
     * @param theRepresentationStyle Specifies the graphic's representation style used to access the associated 
     * attacher information.
     */
    public IltAttacherInfo getAttacherInfo(IltGraphicRepresentationStyle theRepresentationStyle) {
        // With no table yet, every style maps to null. There is no default or fallback info at
        // this level.
        if (infos == null) {
            return null;
        } else {
            return (IltAttacherInfo)infos.get(theRepresentationStyle);
        }
    }
    
    /**
     * Associates an attacher info with a representation style.
     * 
     * @param theRepresentationStyle Specifies the representation style used to associate attacher information.
     * @param theAttacherInfo Specifies the attacher information to associate with a given representation style.
     */
    public void setAttacherInfo(IltGraphicRepresentationStyle theRepresentationStyle, IltAttacherInfo theAttacherInfo) {
        if (infos == null) {
            // Small initial capacity with a 0.90 load factor, since few representation styles are
            // expected per controller.
            infos = new IlFastHashtable(3, (float) 0.90);
        }
        // Setting an info for a style that already has one replaces the earlier info.
        infos.put(theRepresentationStyle, theAttacherInfo);
    }
    
    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_attacher_IltAttacherInfoController = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_attacher_IltAttacherInfoController == null) ? (class_ilog_tgo_model_common_attacher_IltAttacherInfoController = classForName("ilog.tgo.model.common.attacher.IltAttacherInfoController")) : class_ilog_tgo_model_common_attacher_IltAttacherInfoController);
        Trace.EndInit((class_ilog_tgo_model_common_attacher_IltAttacherInfoController == null) ? (class_ilog_tgo_model_common_attacher_IltAttacherInfoController = classForName("ilog.tgo.model.common.attacher.IltAttacherInfoController")) : class_ilog_tgo_model_common_attacher_IltAttacherInfoController);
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
