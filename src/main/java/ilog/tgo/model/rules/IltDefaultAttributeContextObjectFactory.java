package ilog.tgo.model.rules;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltSNMP;
import ilog.tgo.util.Trace;

/**
 * Default attribute factory. It picks the SNMP subclass for attributes known to the SNMP object
 * system, and the generic class for all others.
 */
public class IltDefaultAttributeContextObjectFactory
        implements IltAttributeContextObjectFactory {

    /**
     * Creates a IltAttributeContextObject object with the specified parameters.
     * If the attribute corresponds to a SNMP attribute, this method creates
     * instead an IltSNMPAttributeContextObject object.
     *
     * @param graphic    the graphic object which the attribute state is applied to.
     * @param attribute  the attribute object.
     * @param value      the value of the attribute.
     * @see IltSNMPAttributeContextObject
     * @see IltSNMP
     */
    public IltAttributeContextObject create(IltCompositeGraphic graphic,
                                            IlpAttribute attribute,
                                            Object value) {
        // The SNMP test runs first, and any attribute it does not recognise falls through to the
        // generic object. Each call builds a new instance and never returns null.
        if(IltSNMP.ObjectSystem().hasAttribute(attribute)) {
            // Create instead an IltSNMPAttributeContextObject.
            return new IltSNMPAttributeContextObject(graphic, attribute, value);
        }

        return new IltAttributeContextObject(graphic, attribute, value);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        // Wraps the static initialization between BeginInit and EndInit. The class object is
        // resolved once and cached for both calls.
        Trace.BeginInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultAttributeContextObjectFactory")) :
                 ownClass);
    
        Trace.EndInit(ownClass ==
                 null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltDefaultAttributeContextObjectFactory")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Static initializers cannot throw checked exceptions, so a missing class surfaces as
            // NoClassDefFoundError with the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
