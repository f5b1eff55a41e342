package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.util.StringTokenizer;

/**
 * The <code>IlpStorageStyleIdentifier</code> class defines objects that
 * identify different Styles objects in a <code>IlpStorageStyleManager</code>.
 * <p>
 *
 * @see IlpStorageStyleManager
 * 
 */
public class IlpStorageStyleIdentifier {
	// This class holds information of the different kinds of Style Objects that
	// are identified: Named Styles, Java Classes, and IlpClass objects.

	// The name of the Style in the Style Manager.
	// If the Identifier is a JavaClass then it should hold the Class name.
	protected String name = null;

	// This should be one of the following constants:
	// DEFAULT,NAMED_STYLE,JAVA_CLASS_STYLE,ILPCLASS_STYLE, INSTANCE_STYLE...
	protected int styleType = DEFAULT;
	
	// This is an identifier class used to identify instances
	// We need this class to be able to instantiate an instance
	protected Class ilpObjectIdentifierClass = null;

	// The following consts define the different type for the Style Objects
	public static final int DEFAULT = 0;
	/**
	 * Values are spaced by 5, and the instance style sits at 100. getType maps only these to
	 * strings and answers "None" for any other value. CLASS_STYLE has no string form, so getType
	 * reports it as "None" and the string constructor never produces it.
	 */
	public static final int NAMED_STYLE = 5;
	public static final int JAVA_CLASS_STYLE = 10;
	public static final int ILPCLASS_STYLE = 15;
	public static final int ATTRIBUTE_STYLE = 20;
	public static final int CLASS_STYLE = 25;
	public static final int ILPOBJECT_STYLE = 100;
	
	// The following constants are the string forms of the style types.
	
	// Constant representing NO NAME (there should not be such element like this).
	public static String NO_NAME = "None";
	// Constant string representing a NAME_STYLE
	public static String NAME = "Name";
	// Constant string representing a JAVA_CLASS_STYLE
	public static String JAVA_CLASS = "JavaClass";
	// Constant string representing a ILPCLASS_STYLE
	public static String ILP_CLASS = "IlpClass";
	// Constant string representing an ILPOBJECT_STYLE
	public static String ILP_OBJECT = "IlpObject";
	// Constant string representing an ATTRIBUTE_STYLE
	public static String ATTRIBUTE = "Attribute";
	// Constants symbols used to separate attribute name from Ilp/Java class -only used for ATTRIBUTE_STYLE-
	public static String ATTRIBUTE_SEPARATOR = "/";


	
	// The Logger
	static Logger LOGGER = Logger.getLogger(IlpStorageStyleIdentifier.storageStyleIdentifierClass == null
			? (IlpStorageStyleIdentifier.storageStyleIdentifierClass = classForName("ilog.cpl.style.IlpStorageStyleIdentifier")).getName()
			: IlpStorageStyleIdentifier.storageStyleIdentifierClass.getName());

	
	//---------------------------------------------
	// CONSTRUCTORS
	//---------------------------------------------

	/**
	 * Creates a default storage style identifier for the <code>IlpStorageStyleManager</code>
	 * The name will be NO_NAME and the type will be DEFAULT.
	 */
	public IlpStorageStyleIdentifier()
	{
		this.name = NO_NAME;
		this.styleType = IlpStorageStyleIdentifier.DEFAULT;
		// Log Info
		LOGGER.log(Level.FINEST, "Creating default storage style identifier");	
	}

	
	/**
	 * Creates a <code>NAMED_STYLE<code> storage style identifier.
	 * @param name the name of the Named style Object
	 */
	public IlpStorageStyleIdentifier(String name)
	{
		// The class still contains the NAME as it should be made available 
		// through the getName method
		this.styleType = IlpStorageStyleIdentifier.NAMED_STYLE;
		this.name = name;
	}
	
	/**
	 * Creates an <code>ATTRIBUTE_STYLE</code> storage style identifier from an ILPClass 
	 * and an Attribute;
	 * @param attribute the IlpAttribute
	 * @param ilpClass the IlpClass
	 */
	public IlpStorageStyleIdentifier(IlpAttribute attribute, IlpClass ilpClass)
	{
		// Sets the ATTRIBUT_STYLE
		this.styleType = IlpStorageStyleIdentifier.ATTRIBUTE_STYLE;
		
		// The name will be the following
		// IlpClass/IlpAttribute
		
		//Test wether user provided an IlpClass or not
		if(ilpClass != null){
			// Get the Name of the class
			String ilpClassName = ilpClass.getName();
		
			// With a class the name is "Class/attribute", or "Class/NULL" without an attribute;
			// getAttributeName then returns the literal "NULL".
			if(attribute != null){
				// Get the Name of the Attribute
				String ilpAttributeName = attribute.getName();
			
				// Compose the Name
				this.name = ilpClassName+ATTRIBUTE_SEPARATOR+ilpAttributeName;
			}
			else{
				// User did not provide the IlpAttribute
				this.name = ilpClassName+ATTRIBUTE_SEPARATOR+"NULL";
			}
		}
		else{
			// user did not provide the IlpClass
			String ilpAttributeName = null;
			// Without a class the name starts with "None": either "None/attribute" or "None/NULL".
			if(attribute != null){
				// Get the Name of the Attribute
				ilpAttributeName = attribute.getName();
			
				LOGGER.log(Level.FINEST, "Creating storage style identifier for attribute {0} without an IlpClass", new Object[] {ilpAttributeName});	
			}
			else{
				ilpAttributeName = "NULL";
				LOGGER.log(Level.FINEST, "Creating storage style identifier for attribute "+ilpAttributeName + " without an IlpClass");	
			}
			this.name = NO_NAME;			
			// Compose the Name
			if(attribute != null){
				this.name = NO_NAME+ATTRIBUTE_SEPARATOR+ilpAttributeName;
			}
			else{
				this.name = NO_NAME+ATTRIBUTE_SEPARATOR+"NULL";
			}
		}
	}
	
	
	/**
	 * Creates a JAVA_CLASS_STYLE<code> storage style identifier
	 * from a Java class
	 * @param javaClass of the Java Object
	 */
	public IlpStorageStyleIdentifier(Class javaClass)
	{
		this.styleType = IlpStorageStyleIdentifier.JAVA_CLASS_STYLE;
		// The class still contains the NAME as it should be made available 
		// through the getName method
		if(javaClass != null){
			this.name = javaClass.getName();
		}
		else{
			this.name = NO_NAME;
		}
	}
	
	/**
	 * Creates a <code>ILPCLASS_STYLE</code> storage style identifier
	 * from a Class object
	 * @param ilpClass the Ilp Class
	 */
	public IlpStorageStyleIdentifier(IlpClass ilpClass)
	{
		this.styleType = IlpStorageStyleIdentifier.ILPCLASS_STYLE;
		if(ilpClass != null){
			this.name = ilpClass.getName();
		}
		else{
			this.name = NO_NAME;
		}
	}
	
	
	/**
	 * Creates a <code>ILPOBJECT_STYLE</code> storage style identifier
	 * from a IlpObject
	 * @param ilpObject the IlpObject
	 */
	public IlpStorageStyleIdentifier(IlpObject ilpObject)
	{
		this.styleType = IlpStorageStyleIdentifier.ILPOBJECT_STYLE;
		this.name = NO_NAME; // Initial value for Instance style
		this.ilpObjectIdentifierClass = null;
		if(ilpObject != null){
			Object objIdentifier = ilpObject.getIdentifier();
			if (objIdentifier != null) {
				// When no type converter is available the name stays "None", though the identifier
				// class is still recorded.
				IlpTypeConverter converter = IlpSystem.GetDefaultContext().getTypeConverter();
				if (converter != null) {
					this.name = converter.createStringValue(objIdentifier,null);
				}
				this.ilpObjectIdentifierClass = objIdentifier.getClass();
			}
		}
	}
	
	
	/**
	 * Creates a storage style identifier (without Java Class Identifier
	 * @param name the name of the Object
	 * @param styleType the type of the Style Object (Should be one of the Constants)
	 */
	public IlpStorageStyleIdentifier(String name, String styleType)
	{
		this(name, styleType, (String) null);
	}
	
	
	/**
	 * Creates a storage style identifier
	 * @param name the name of the Object
	 * @param styleType the type of the Style Object (Should be one of the Constants)
	 * @param javaClassName if Instance based style, the string representation of the Java Class of Instance identifier
	 */
	public IlpStorageStyleIdentifier(String name, String styleType, String javaClassName)
	{	
		// Store the original name value
		//TODO: Verify this is not null
		this.name = name;
		
		// styleType must not be null, and unknown strings fall through to DEFAULT. The accepted
		// strings are the ones getType returns, so getType output can be fed back in here.
		if(styleType.equals(NAME)){
			this.styleType = NAMED_STYLE;
		}
		else if(styleType.equals(JAVA_CLASS)){
			this.styleType = JAVA_CLASS_STYLE;
		}
		else if(styleType.equals(ILP_CLASS)){
			this.styleType = ILPCLASS_STYLE;
		}
		else if(styleType.equals(ATTRIBUTE)){
			this.styleType = ATTRIBUTE_STYLE;
		}
		else if(styleType.equals(ILP_OBJECT)){
			this.styleType = ILPOBJECT_STYLE;
			// The String class is cached in a static field after the first lookup.
			if(stringClass == null) {
				stringClass = classForName("java.lang.String");
			}
			// The identifier class defaults to String and is replaced only if javaClassName
			// resolves. A failed lookup keeps String and logs.
			this.ilpObjectIdentifierClass = stringClass; // default os String
			
			if(javaClassName != null){
				try{
					Class javaClass = Class.forName(javaClassName);
					this.ilpObjectIdentifierClass = javaClass;
				}
				catch(Exception e){
					// We couldn't find a Java Class for the name
					LOGGER.log(Level.FINE, "Unable to resolve Java class {0} for identifier of IlpObject style {1}", new Object[] {javaClassName, name});
					e.printStackTrace();
				}
			}
		}
		else{
			this.styleType = DEFAULT;
		}
	}

	/**
	 * Creates a storage style identifier (without Java Class Identifier
	 * @param name the name of the Object
	 * @param styleType the type of the Style Object (Should be one of the Constants)
	 */
	public IlpStorageStyleIdentifier(String name, int styleType)
	{
		this(name, styleType, (Class) null);
	}
	
	
	/**
	 * Creates a storage style identifier. This construction
	 * should only be used when creating an IlpStorageStyleIdentifier
	 * from an existing style in a IlpStorageStyleManager
	 * @param name the name of the Object
	 * @param styleType the type of the Style Object (Should be one of the Constants)
	 * @param ilpObjectIDentifierClass the class of the instance identifier
	 */
	public IlpStorageStyleIdentifier(String name, int styleType, Class ilpObjectIDentifierClass)
	{	
		this.name = name;
		// The int is stored as given and is not checked against the constants.
		this.styleType = styleType;
		this.ilpObjectIdentifierClass = ilpObjectIDentifierClass;
	}
	
	
	/**
	 * Gets the Identifier name
	 * @return String the name
	 */
	public String getName(){
		// getName never returns null, but equals and hashCode use the raw field.
		if(this.name == null){
			return NO_NAME;
		}
		else{
			return this.name;
		}	
	}
	
	/**
	 * The type of the identifier
	 * @return String the type
	 */
	public String getType(){
		if(this.styleType == NAMED_STYLE){
			return NAME;
		}
		else if(this.styleType == JAVA_CLASS_STYLE){
			return JAVA_CLASS;
		}
		else if(this.styleType == ILPCLASS_STYLE){
			return ILP_CLASS;
		}
		else if(this.styleType == ATTRIBUTE_STYLE){
			return ATTRIBUTE;
		}
		else if(this.styleType == ILPOBJECT_STYLE){
			return ILP_OBJECT;
		}
		else{
			return NO_NAME;
		}
	}
	
	/**
	 * Returns the style type as an integer value as
	 * described by the constants in the class.
	 * @return The style type.
	 */
	public int getStyleType()
	{
		return this.styleType;
	}

	/**
	 * Returns null except in the case it's a Instance style as in this case
	 * it should be the class of the instance identifier
	 * @return The identifier class of a instance style
	 */
	public Class getObjectIdentifierClass()
	{
		return this.ilpObjectIdentifierClass;
	}
	
	
	/**
	 * Returns the attribute name for the identifier
	 * @return the attribute name
	 */
	public String getAttributeName()
	{
		if(this.styleType == ATTRIBUTE_STYLE)
		{
			String attributeName = null;
			StringTokenizer  parser = new StringTokenizer(this.name, ATTRIBUTE_SEPARATOR);
			// This expects the "Class/attribute" form built by the attribute constructor; for
			// "Node/label" it returns "label". A name without a second token makes nextToken throw
			// NoSuchElementException.
			parser.nextToken();
			attributeName = parser.nextToken();
			return attributeName;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Returns the attribute IlpClass name for the identifier
	 * @return the IlpClass name
	 */
	public String getAttributeClassName()
	{
		if(this.styleType == ATTRIBUTE_STYLE)
		{
			String ilpClassName = null;
			StringTokenizer  parser = new StringTokenizer(this.name, ATTRIBUTE_SEPARATOR);
			// For "Node/label" this returns "Node". The second nextToken still requires the
			// separator to be present.
			ilpClassName = parser.nextToken();
			parser.nextToken();
			return ilpClassName;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Returns the corresponding style context according to the style type.
	 * @param ilpContext the default context
	 * @return The style context for the style.
	 */
	public IlpStyleContext getStyleContext(IlpContext ilpContext){
		
		switch(this.styleType){
		case IlpStorageStyleIdentifier.ILPOBJECT_STYLE:
			// Only instance styles get an IlpInstanceStyleContext; every other type, DEFAULT
			// included, gets a plain IlpStyleContext.
			return new IlpInstanceStyleContext(ilpContext, this, null);
		default:
			return new IlpStyleContext(ilpContext, this, null);
		}
	}
	
	
	
	/**
	 * Defines equals on IlpStorageStyleIdentifer objects
	 * as being equal if both the name and the type are equal
	 * @param obj the IlpStorageStyleIdentifier object
	 * @return boolean
	 */
	public boolean equals( Object obj )
	{
		
	    if ( this == obj ){ 
	    	// Same references so they must have the same content
	    	return true;
	    }
	    else
	    {	
	    	if ( obj instanceof IlpStorageStyleIdentifier )
		    {	    	
	    		IlpStorageStyleIdentifier compWSMIdentifier = (IlpStorageStyleIdentifier)obj;
	    		// Check name
	    		if(this.name == null && compWSMIdentifier.name != null){
	    			// Special case where compared name is not null but
	    			// current name is - This is an error case but...
	    			return false;
	    		}
	    		else{
	    			// A null name here matches only a null name on the other side. getName reports
	    			// both null and "None" as "None", but equals keeps them apart.
	    			if(this.name == null || this.name.equals(compWSMIdentifier.name)){
	    				// both are null, or names are equal
	    			}
	    			else{
	    				// names are not equal
	    				return false;
	    			}
	    		}
	    		
	    		
	    		// Check type
	    		if(this.styleType == ILPOBJECT_STYLE){
	    			// The identifier class is compared only when this side is an instance style.
	    			// Because the types must match below, both sides are then instance styles, and
	    			// a null class here matches only a null class there.
	    			if(this.ilpObjectIdentifierClass == null && compWSMIdentifier.ilpObjectIdentifierClass != null){
	    				// Special case 1 where compared and current are instance style 
	    				// but as we do not have a class for the instance => Special error case
	    				// OR
	    				// Special case 2 where compared is an instance, but current is not
	    				// and compared and current are equal (this is the odd case)
	    				return false;
	    			}
	    			else {
	    				if(this.ilpObjectIdentifierClass == null || this.ilpObjectIdentifierClass.equals(compWSMIdentifier.ilpObjectIdentifierClass)){
	    				}
	    				else{
	    					// identifier classes are not equal
		    				return false;
	    				}
	    			}
	    				
	    		}
	    		if(this.styleType != compWSMIdentifier.styleType){
	    			// not same type, cannot be the same IlpStorageStyleIdentifier
    				return false;
	    		}
	    		return true;
	        }
	    	else{
	    		return false;
	    	}
	    }
	}
	
	/**
	 * Defines hashCode.
	 * @return A hashcode for the object.
	 */
	public int hashCode()
	{
		int result = 0;
		
		if(this.name != null){
			// Example: name "A" (hashCode 65) with ATTRIBUTE_STYLE gives 22567 * 65 + 20 =
			// 1466875. Large products wrap silently. ilpObjectIdentifierClass is left out, which
			// stays consistent with equals because equal identifiers share name and type.
			result = 22567*this.name.hashCode();
		}
			
		result += this.styleType;
		
		return result;
	}

	
	/**
	 * Returns the debug information for this class in the Log window.
	 * @return The string representation of the style object.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("IlpStorageStyleIdentifier:[");
		String nameStr = "Name:"+this.name;
		buffer.append(nameStr);
		// This prints the numeric type; getType gives the string form.
		String typeStr = " Style Type:"+this.styleType;
		buffer.append(typeStr);
		
		if (this.ilpObjectIdentifierClass != null) {
			String classStr = " Object ID Class:"+this.ilpObjectIdentifierClass.getName();
			buffer.append(classStr);
		}
		buffer.append("]");
		
		return buffer.toString();
	}
	
	
	/**
	 * There is no initializer here. Static initializers run in textual order, so an explicit "=
	 * null" would run after LOGGER's initializer and clear the class cached there.
	 */
	static Class storageStyleIdentifierClass;
	
	/**
	 * Returns the Java Class equivalent to the given String.
	 * @param className the String representing the class name.
	 * @return The class corresponding to the given name.
	 */
	static Class classForName(String className) {
			try
	        {
	            return Class.forName(className);
	        }
	        catch (ClassNotFoundException e)
	        {
	            // A failed class lookup becomes an Error, so a failure inside a static initializer
	            // surfaces as an initialization error rather than a checked exception.
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	}
	static Class stringClass;
}
