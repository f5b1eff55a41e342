package ilog.tgo.model;

import ilog.tgo.util.Trace;

/**
 * This class provides state values changes notification functionalities.
 */
public class IltStateValueChangeNotifier {
    
    /**
     * Every method forwards to this object, so a null given at construction fails on the first
     * call.
     */
    private IltObjectState objectState;

    static Class ownClass;

    static {
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateValueChangeNotifier")) : ownClass);
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltStateValueChangeNotifier")) : ownClass);
    }

    /**
     * Constructs a notifier for the specified object state.
     */
    public IltStateValueChangeNotifier(IltObjectState objectState) {
        super();
        this.objectState = objectState;
    }
    
    /**
     * This method is used to notify the beginning of transactionally changing this object state
     * by the application.
     */
    public void startChangingState() {
        // The notifier keeps no transaction state of its own; pairing and nesting of start and end
        // calls are left to the object state.
        objectState.startChangingObjectState();
    }
    
    /**
     * This method is used to notify the end of transactionally changing this object state
     * by the application.
     */
    public void endChangingState() {
        objectState.endChangingObjectState();
    }
    
    /**
     * Notifies the listeners of the object state of a change at the specified path.
     */
    public void setNotifyListeners(IltStatePath instancePath, Object info) {
        // The path and info are passed through unchanged.
        objectState.fireStateSet(instancePath, info);
    }

    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
