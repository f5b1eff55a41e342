package ilog.cpl.service;

/** 
 * An interface which represents an access right control object.
 * <p>
 * This interface controls the access to business objects, such as
 * object's properties. The combination of an <tt>Object</tt> and an
 * <tt>Object</tt> is used as the key to check the access right. The first
 * <tt>Object</tt> is usually the cue which requires the access right.
 * An <tt>IlpInteractor</tt>, for example, may want to check the 
 * availability to some business objects. The second <tt>Object</tt> identifies
 * the target which the access right works on. Considering the example above,
 * it is an interactor which checks the access rights of itself to a business
 * object such as a node's property. 
 * </p>
 */
public interface IlpAccessRightService {

    /**
     * Access right type:  no access.
     */
    public static final int NO_ACCESS	= 0;

    /**
     * Access right type:  read only.
     */
    public static final int READ_ONLY	= 1;

    /**
     * Access right type:  write only.
     */
    public static final int WRITE_ONLY	= 2;

    /**
     * Access right type:  read write.
     */
    public static final int READ_WRITE	= 3;

    /**
     * Returns the access right to a business object.
     * @param keys the key of the access right request. Useually it is the
     *	front <tt>Object</tt> of the key. For instance if an interactor wants 
     *	to check the access right to certain business object, the interactor
     *	is used as the key. The business object is not an element in
     *  <tt>keys</tt>, but it must appear from the points where the interactor's 
     *	implementation is called.
     */
    public int getAccessRight(Object keys);

    /**
     * Returns the access right of a cue <tt>Object</tt> to a target
     * business object.
     * @param cueO the cue <tt>Object</tt>. It serves as {@link 
     *	#getAccessRight(Object keys) keys} in the former interface.
     * @param target the target business object.
     */
    public int getAccessRight(Object cueO, Object target);

}
