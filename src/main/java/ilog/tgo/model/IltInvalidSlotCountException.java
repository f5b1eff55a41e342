package ilog.tgo.model;

/**
 * This exception class is thrown when the number of slots set on an object does
 * not match the number of slots defined by its class.
 */
public class IltInvalidSlotCountException extends IllegalArgumentException {

}
