package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpClassManager;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.ReferenceQueue;

/**
 * Styleable objects maybe split into various sets:
 * 
 * Named styles: users can create arbitrary styles in the style registry.
 * 
 * Java class styles: used to attach styling information to any
 * Java class.
 *
 * Business class styles: styling information can be attached to an
 * IlpClass.
 *
 * Attribute styles: styling information can be attached to an attribute
 * of an IlpClass.
 *
 * Java classes, business classes and attributes are held through
 * weak references; the style identifier is what makes two style
 * contexts equal.
 */
public class IlpStyleContext implements Serializable, Cloneable {

    /**
     * Default context: styleType DEFAULT, NO_NAME, no referenced objects, and an identifier built
     * with no arguments.
     */
    public IlpStyleContext() {
        styleType = DEFAULT;
        name = NO_NAME;
        javaClass = null;
        ilpClass = null;
        attribute = null;
        styleIdentifier = new IlpStorageStyleIdentifier();
    }

    /**
     * Equality and hashing go only through the identifier built here from the name.
     */
    public IlpStyleContext(String name) {
        styleType = NAMED_STYLE;
        this.name = name;
        javaClass = null;
        ilpClass = null;
        attribute = null;
        styleIdentifier = new IlpStorageStyleIdentifier(this.name);
    }

    /**
         Create a style context corresponding to a Java class.
    */
    public IlpStyleContext(Class javaClass, ReferenceQueue queue) {
        // The class is held through a weak reference registered with queue, so this context does
        // not keep it alive; the identifier is built from the class itself.
        styleType = JAVA_CLASS_STYLE;
        this.javaClass = new IlpStyleContextValue(this, javaClass, queue);
        this.name = null;
        ilpClass = null;
        attribute = null;
        styleIdentifier = new IlpStorageStyleIdentifier(javaClass);
    }

    /**
         Create a style context corresponding to a Java class.
         @param persistent when true, this style context is marked
                           as not persistent.
    */
    public IlpStyleContext(Class javaClass, boolean persistent, ReferenceQueue queue) {
        // Passing true clears the persistence flag; passing false leaves the field's default of
        // true.
        this(javaClass, queue);
        if (persistent)
            this.persistent=false;
    }

    /**
     * Create a style context using a business class style.
     * If no business class is given, this style context defines a default
     * class style.
     * @param cl the business class.
     */

    public IlpStyleContext(IlpClass cl, ReferenceQueue queue) {
        // A null class leaves ilpClass null, and the identifier is still built from that null.
        styleType = ILPCLASS_STYLE;
        ilpClass =
            (cl != null) ? new IlpStyleContextValue(this, cl, queue) : null;
        this.name = null;
        javaClass = null;
        attribute = null;
        styleIdentifier = new IlpStorageStyleIdentifier(cl);
    }
    
    /**
       Create a style context using an attribute style.
     */
    public IlpStyleContext(IlpAttribute attr, ReferenceQueue queue) {
        styleType = ATTRIBUTE_STYLE;
        attribute = (attr != null) ? new IlpStyleContextValue(this, attr, queue) : null;
        // The business class is taken from the attribute's group only when that group is an
        // IlpClass; otherwise ilpClass is null.
        if (attr!= null) {
            IlpAttributeGroup ag = attr.getAttributeGroup();
            if (ag instanceof IlpClass) {
                ilpClass = new IlpStyleContextValue(this, (IlpClass)ag, queue);
            } else {
                if (logger.isLoggable(Level.FINE))
                    logger.log(Level.FINE, "Attribute {0} does not contain a link to an IlpClass", new Object[]{attr.getName()});
            
                ilpClass=null;
            }
        }
        
        name = null;
        javaClass = null;
        // Must follow the ilpClass assignment because getIlpClass reads it. When attr is null,
        // ilpClass is never assigned here and keeps its null default.
        styleIdentifier = new IlpStorageStyleIdentifier(attr, getIlpClass());
    }

    /**
         Create an attribute style (i.e. a style decorating a column
         of a table or tree in a model-agnostic way).
    */
    public IlpStyleContext(IlpAttribute attr, IlpClass cl, ReferenceQueue queue) {
        styleType = ATTRIBUTE_STYLE;
        this.attribute = (attr != null) ? new IlpStyleContextValue(this, attr, queue) : null;
        // Unlike the one-argument form, the business class comes from cl and not from the
        // attribute's group.
        ilpClass = (cl != null) ? new IlpStyleContextValue(this, cl, queue) : null;
        name = null;
        javaClass = null;
        styleIdentifier = new IlpStorageStyleIdentifier(attr, cl);

    }

    /**
     * Create a style context from a storage style identifier.
     * @param identifier the style identifier.
     */
    public IlpStyleContext(IlpContext context, IlpStorageStyleIdentifier identifier, ReferenceQueue queue) {
        // this() sets the defaults first, so anything initializeFromStorage cannot resolve stays
        // null and the name stays what the identifier gives.
        this();
        initializeFromStorage(context, identifier, queue);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Shallow copy: the clone shares the weak reference values and the identifier, and those
        // values still return the original from getStyleContext.
        try {
            return (IlpStyleContext)super.clone();
        } catch (CloneNotSupportedException e) { 
            // this shouldn't happen, since we are shallow cloneable
            throw new InternalError();
        }
    }

    /**
     * Returns the Java class.
     */
    public Class getJavaClass() {
        // Returns null once the referenced class has been collected, even if the context was built
        // with one.
        return (javaClass !=  null) ? (Class)javaClass.get() : null;
    }
    /**
     * Returns the model class.
     */
    public IlpClass getIlpClass() {
        return (ilpClass !=  null) ? (IlpClass)ilpClass.get() : null;
    }

    /**
     * Returns the model attribute.
     */
    public IlpAttribute getAttribute() {
        return (attribute !=  null) ? (IlpAttribute)attribute.get() : null;
    }


    /**
     * Class style.
     */
    public static final int CLASS_STYLE = 25;

    /**
     * Attribute style.
     */
    public static final int ATTRIBUTE_STYLE = 20;

    /**
     * Business class style.
     */
    public static final int ILPCLASS_STYLE = 15;

    /**
     * Java class style.
     */
    public static final int JAVA_CLASS_STYLE = 10;

    /**
     * Named style.
     */
    public static final int NAMED_STYLE = 5;

    /**
     * Default style.
     */
    public static final int DEFAULT = 0;

    public int getStyleType() {
        return styleType;
    }

    /**
     * Specifies if the style object has to be used with a single listener
     * of a single styleable object or not.
     */
    public void setShared(boolean shared) { this.shared= shared; }

    /**
     * Tells if this style object can be shared between various listeners
     */
    public boolean isShared() { return shared; }

    /**
     * Sets the target persistence of this style context.
     * Default value is true.
     */

    public void setPersistence(boolean persistent) {
	this.persistent = persistent;
    }
    public boolean isPersistent() {
	return persistent;
    }

    /**
     * Sets whether this style context is computed.
     * Default value is false.
     */

    public void setComputed(boolean computed) {
	this.computed = computed;
    }
    public boolean isComputed() {
	return computed;
    }

    /**
     * Sets whether this style context has been modified.
     * Default value is false.
     */

    public void setModified(boolean modified) {
	this.modified = modified;
    }
    public boolean isModified() {
	return modified;
    }

    /**
     * Returns the style identifier for this style context.
     * @return a <code>IlpStorageStyleIdentifier</code> object.
     */
    public IlpStorageStyleIdentifier getStyleIdentifier() {
        return styleIdentifier;
    }
    /**
     * Returns the name for this style context.
     */
    public String getName() {
        // The name comes from the identifier, not from the name field.
        return (styleIdentifier != null) ? styleIdentifier.getName():NO_NAME;
    }

    /**Two style contexts are equal if they have the same <code>styleIdentifier</code>.
     * 
     */
    public boolean equals(Object obj){
        // Only the identifier counts. Weak references and the shared, persistent, computed and
        // modified flags do not. A context with a null identifier equals only itself.
        if(this == obj)
            return true;
        if(obj instanceof IlpStyleContext){
            IlpStyleContext context=(IlpStyleContext)obj;
            if(styleIdentifier != null)
                return styleIdentifier.equals(context.getStyleIdentifier());
        }
        return false;
    }
    
    /**
     * Returns a hashCode based on the styleIdentifier's hashCode.
     */
    public int hashCode(){
        // Matches equals: a null identifier hashes to 0.
        if(styleIdentifier!=null)
            return styleIdentifier.hashCode();
        else
            return 0;
    }

    /**
     * Returns a String describing the style context.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        if (styleIdentifier != null) {
            buffer.append(" - ");
            buffer.append(styleIdentifier.toString());
        }
        return buffer.toString();
    }   
    
    /**
     * Initialize the style context internals from an IlpStorageStyle
     * that has been read from the database.
     * @param identifier the style identifier.
     * @param queue the reference queue where garbage collected objects
     * should be placed.
     */
    protected void initializeFromStorage(IlpContext context, IlpStorageStyleIdentifier identifier, ReferenceQueue queue)
    {
        // Type and name are copied from the identifier. Referenced objects are then looked up by
        // name. A failed lookup leaves the field null and is only logged at FINE or FINER.
        this.styleIdentifier = identifier;
        styleType = identifier.getStyleType();
        name = identifier.getName();
        if(styleType == JAVA_CLASS_STYLE)
        {
            if (NO_NAME.equals(name))
                logger.log(Level.FINE, "Unable to complete style context for a Java class style without class name.");
            else {
                Class javaCl = null;                
                //  Try finding class in this classloader context
                try {
                    // Class.forName resolves through this class's loader, so a class visible only
                    // to another loader is not found.
                    javaCl = Class.forName(name);
                } catch (ClassNotFoundException e) {
                    logger.log(Level.FINE, "Could not find class {0}", new Object[]{name});
                    logger.log(Level.FINER, e.getMessage());
                }
                javaClass = (javaCl != null) ? new IlpStyleContextValue(this, javaCl, queue) : null;
            }
        }
        else
        if(styleType == ILPCLASS_STYLE)
        {
            if (NO_NAME.equals(name))
                logger.log(Level.FINE, "Unable to complete style context for a Business class style without class name.");
            else {

                // context must not be null for business class and attribute styles, but its class
                // manager may be null.
                IlpClassManager mgr = context.getClassManager();
                if (mgr != null) {
                    IlpClass cl = mgr.getClass(name);

   		    if(cl != null) {
                        logger.log(Level.FINEST, "Converted storage style identifier to style context for IlpClass style {0}", new Object[]{name});
                        ilpClass = new IlpStyleContextValue(this, cl, queue);
		    }
		    else {
			logger.log(Level.FINE, "Unable to complete style context for unknown class {0}", new Object[]{name});
		    }
		} else {
		    logger.log(Level.FINE, "Unable to complete style context for IlpClass style {0} - Class manager is undefined.", new Object[]{name});
		}
            }
        }  
      	else
	    if(styleType == ATTRIBUTE_STYLE)
	    {
		String classname = identifier.getAttributeClassName();
		String attributeName = identifier.getAttributeName();
        
		IlpClassManager mgr = context.getClassManager();
		if (mgr != null) {
		    IlpAttributeGroup g = mgr.getClass(classname);
		    ilpClass = (g != null) ?  new IlpStyleContextValue(this, g, queue) : null;
		    if (ilpClass != null) {
			// The attribute is looked up only after its business class is found.
			IlpAttribute attr = g.getAttribute(attributeName);
			attribute = (attr != null) ? new IlpStyleContextValue(this, attr, queue) : null;
            
			if (attribute == null) {
			    logger.log(Level.FINE, "Unable to create style context for attribute style in IlpClass {0}/ IlpAttribute {1} - Unknown attribute.", new Object[]{classname, attributeName});
			}
		    }
		    else {
			logger.log(Level.FINE, "Unable to create style context for attribute style - IlpClass {0}/ IlpAttribute {1} - Unknown business class", new Object[]{classname, attributeName});
		    }

		} 
		else {
		    logger.log(Level.FINE, "Unable to complete style context for IlpClass style {0} - Class manager is undefined.", new Object[]{name});
		}
            }
    }

    /**
     * Custom serialization.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        // Version byte 1 comes first, and readObject rejects any other value. Referenced objects
        // are written by name only, each after a presence flag. The order of writes here must
        // match the order of reads in readObject.
        out.writeByte(1);
        out.writeInt(styleType);
        out.writeObject(name);

        Class cl = getJavaClass();
        if (cl != null) {
            out.writeBoolean(true);
            out.writeObject(getJavaClass().getName());
        }
	else {
            out.writeBoolean(false); 
	}

	IlpAttributeGroup g = getIlpClass();
	if (g != null) {
	    out.writeBoolean(true);
	    out.writeObject(g.getName());
	}
	else {
            out.writeBoolean(false); 
	}
	IlpAttribute attr = getAttribute();
        if (attr != null) {
            out.writeBoolean(true);
            out.writeObject(attr.getName());
        }
	else {
            out.writeBoolean(false); 
	}
	// The flags come last, in the order shared, persistent, computed, modified.
	out.writeBoolean(shared);
        out.writeBoolean(persistent);
	out.writeBoolean(computed);
	out.writeBoolean(modified);
    }
    /**
     * Custom serialization.
     */
    private void readObject(java.io.ObjectInputStream in) 
    throws IOException, ClassNotFoundException {
        byte i = in.readByte();
        if (i == 1) {

            styleType = in.readInt();
            name = (String)in.readObject();
            javaClass = null;
            ilpClass = null;
            attribute = null;
            // Each presence flag mirrors one written by writeObject: Java class, business class,
            // then attribute.
            if (in.readBoolean()) {
                String clName = (String)in.readObject();      
		Class cl = null;
                try {
                    cl = Class.forName(clName);
                    // Restored references get no reference queue, so they are never enqueued when
                    // collected.
                    javaClass = (cl != null)?new IlpStyleContextValue(this, cl, null):null;
                    styleIdentifier = new IlpStorageStyleIdentifier(cl);
                } catch (ClassNotFoundException e) {
                    logger.log(Level.FINE, "Could not find class {0}", new Object[]{clName});
                    logger.log(Level.FINER, e.getMessage());
                }

            }
	    IlpClass g = null;
            if (in.readBoolean()) 
	    {
		String classname = (String)in.readObject();
		// Names resolve against the default system context's class manager, not a context chosen
		// by the caller.
		IlpClassManager mgr = IlpSystem.GetDefaultContext().getClassManager();
		g = (mgr != null) ? mgr.getClass(classname) : null;
		// No reference queue as this is only transient      
                ilpClass = (g!=null)?new IlpStyleContextValue(this, g, null):null;
		// Each resolved reference replaces styleIdentifier, so the last one present wins:
		// attribute over business class over Java class.
		styleIdentifier = new IlpStorageStyleIdentifier(g);
            }
            if (in.readBoolean()) 
	    {
		String attrname = (String)in.readObject();
		// An attribute name is resolved only if its business class was found. Otherwise it is read
		// and dropped.
		if (g != null) {
		    IlpAttribute attr = g.getAttribute(attrname);
		    attribute = (attr!=null)? new IlpStyleContextValue(this, attr, null):null;
		    styleIdentifier = new IlpStorageStyleIdentifier(attr, g);
		}
           }
	   // If nothing resolved, named styles fall back to their name and all others to the default
	   // identifier.
	   if (styleIdentifier == null) {
               if (styleType == NAMED_STYLE) {
                   styleIdentifier = new IlpStorageStyleIdentifier(name);
               }
               else {
                   styleIdentifier = new IlpStorageStyleIdentifier();
               }
           }

           shared = in.readBoolean();
	   persistent = in.readBoolean();
	   computed = in.readBoolean();
	   modified = in.readBoolean();

        } else  
	    throw new IlInvalidSerialVersionException(this, i);
    }
    
    /**
     * The Java class associated with this style context.
     * Note: we keep a ref to the Java class instead of the class name.
     * This means that we need a Java class instance resolution 
     * for copy and save operations (done with Class.forName()).
     */
    protected IlpStyleContextValue javaClass;

    /**
     * The model class associated with this style context.
     */
    protected IlpStyleContextValue ilpClass;

    /**
     * The model attribute associated with this style context.
     */
    protected IlpStyleContextValue attribute;

    /**
     * The identifier used to create the style context.
     */
    protected IlpStorageStyleIdentifier styleIdentifier;  

    /**
     * The name of the style object
     */
    protected String name;
    /**
     * The type of the style object (a predefined constant)
     */
    protected int styleType;

    /**
     * The name value when no name has been specified
     */
    public static String NO_NAME = IlpStorageStyleIdentifier.NO_NAME;

    /**
     * Sharing, computed and modified flags.
     */
    protected boolean shared, computed, modified;

    /**
     * Save/restore flag.
     */
    protected boolean persistent = true;

    /**
     * The logger.
     */
    static Logger logger = Logger.getLogger((IlpStyleContext.styleContextClass == null ? (IlpStyleContext.styleContextClass = classForName("ilog.cpl.style.IlpStyleContext")) : IlpStyleContext.styleContextClass).getName());

    /**
     * writeObject and readObject define the stream format, so field changes there must keep this
     * value in step with that format.
     */
    static final long serialVersionUID = -5770860115607220359L;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the static logger initializer
     * needs no checked exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Caches this class's Class object for the logger initializer.
     */
    static Class styleContextClass;

}
