package ilog.cpl.util;

import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.style.key.IlpKey;

/**
 * This interface add capability for converting a java type to a specific String value.
 * The String value can be the value of a tag, naming an attribute...
 * It converts a java value to a String value and vice-versa by using the IlpSAXSerializable
 * interface, it allows to add a new type for CPL model.
 *
 * @see IlpSAXSerializable
 */
public interface IlpTypeConverter {
   /**
    * Creates a java value
    *
    * @param type     The java value class instance.
    * @param valueStr The String value that must be converted.
    */
   Object createJavaInstance(Class type, String valueStr);

   /**
    * Converts a value into another class.
    *
    * @param type  the result type.
    * @param value the value to convert.
    * @return the specified value converted to the target type
    * or null if the conversion is not supported.
    */
   Object convertTo(Class type, Object value);

   /**
    * Returns the string value that represents this java value.
    *
    * @param value     The Java value.
    * @param cplAttKey This key defines the type (IntKey, FloatKey...)
    * @return The String value.
    */
   String createStringValue(Object value, IlpKey cplAttKey);

   /**
    * The IlpSAVSerializable interface declares the capability for saving and loading a java
    * value from a String, for a specified class.
    *
    * @param type     The java value class instance.
    * @return The IlpSAVSerializable interface of the object.
    * @see IlpSAXSerializable
    */
   IlpSAXSerializable getAttributeValueHandler(Class type);

   /**
    * Creates a IlpKey for the specified value.
    *
    * @param key        the key to use
    * @param valueClass the expected value class
    * @return the key to use for the specified tag and value type
    */
   IlpKey getIlpKey(String key, Class valueClass);
}
