package ilog.cpl.model.container;

import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Event object describing changes to Representation Container States.
 *
 */
public class RepresentationContainerEvent extends IlEventObject {

	/**
	 * Constructs an event according to the specified type.
	 * 
	 * @param source	an <code>IlpRepresentationNode</code> being the source of the event
	 * @param type	the type of event
	 * @param indices the array of <code>int</code> indices of the children concerned
	 * @param children	an array of <code>IlpRepresentationNode</code> objects being the children causing the event
	 */
	public RepresentationContainerEvent(IlpRepresentationNode source, Type type, int[] indices,
			IlpRepresentationNode[] children) {
		// Stores the caller's index and child arrays by reference. getIndices and getChildren
		// return those same arrays, so changing them later changes what every listener sees.
		super(source);
		this.type = type;
		this.indices = indices;
		this.children = children;
	}

	/**
	 * Returns the type of event.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Returns the representation object that are the source of the event.
	 */
	public IlpRepresentationNode getRepresentationNode() {
		return (IlpRepresentationNode) getSource();
	}

	/**
	 * Returns the array of <code>int</code> corresponding to the indices of the children affected by the insertion/removal.
	 */
	public int[] getIndices() {
		return indices;
	}

	/**
	 * Returns the array of <code>IlpRepresentationNode</code> objects that have been inserted/removed.
	 */
	public IlpRepresentationNode[] getChildren() {
		return children;
	}

	protected Type type;

	protected int[] indices;

	protected IlpRepresentationNode[] children;

	/**
	 * Defines the available event types.
	 */
	public static abstract class Type extends IlEventType {
		/**
		 * Must stay above the constants. Static initializers run in textual order, and the Type
		 * constructor adds each new instance to metainfo, so metainfo has to exist before
		 * CHILDREN_ADDED is built. typeClass is still null here, so loadClass runs.
		 */
		public static IlEnumInfo metainfo = new IlEnumInfo(Type.typeClass == null ? (typeClass = loadClass("ilog.cpl.model.container.RepresentationContainerEvent$Type")) : Type.typeClass,
																		false,
																		true
																	 );
	

		/**
		 * Indicates that new children have been added.
		 * 
		 */
		public static final Type CHILDREN_ADDED;

		/**
		 * Indicates that children have been removed.
		 * 
		 */
		public static final Type CHILDREN_REMOVED;

		protected Type(String name) {
			setName(name);
			metainfo.addElement(this);
		}

		static Class typeClass;

		static {
			// Each constant calls its own listener method. The casts assume a
			// RepresentationContainerListener and a RepresentationContainerEvent; any other
			// listener or event throws ClassCastException.
			CHILDREN_ADDED = new Type("CHILDREN_ADDED") {
				public void notify(EventListener listener, EventObject event) {
					((RepresentationContainerListener) listener).childrenAdded((RepresentationContainerEvent) event);
				}
			};
			CHILDREN_REMOVED = new Type("CHILDREN_REMOVED") {
				public void notify(EventListener listener, EventObject event) {
					((RepresentationContainerListener) listener).childrenRemoved((RepresentationContainerEvent) event);
				}
			};
		}

		static Class loadClass(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				// Rethrows as an Error, which makes the static initialization of Type fail.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
}
