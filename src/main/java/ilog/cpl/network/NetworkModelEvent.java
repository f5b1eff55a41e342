package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * NetworkModelEvent represents an event in a NetworkModel.
 *
 * <p>There is several types of events which can occur in a NetworkModel:
 * <ul>
 * <li>root objects of the network can be added or removed.</li>
 * <li>children can be added or removed from a node.</li>
 * <li>the end of a link can change.</li>
 * </ul>
 *
 * @see NetworkModelListener
 */
public class NetworkModelEvent
	extends IlEventObject
{
	//--- public part -------------------------------------------------------

	/**
	 * @return The event's type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @return The network model in which occured the event.
	 */
	public IlpNetworkModel getNetworkModel() {
		// The source is always the model passed to the constructor.
		return (IlpNetworkModel)getSource();
	}

	/**
	 * @return The involved object
	 */
	public IlpRepresentationObject getObject() {
		return object;
	}

	/**
	 * This is set only by the children constructor and is null for the other event types.
	 */
	public int[] getIndices() {
		return indices;
	}
	
	/**
	 * @return The children added to or removed from the networkModel, if the
	 * type of ths event is CHILDREN_ADDED or CHILDREN_REMOVED, null in other cases.
	 */
	public IlpNetworkNode[] getChildren() {
		return children;
	}

	/**
	 * @return true if the origin of the link has changed, false if its
	 * destination has changed, if the type of the event is LINK_END_CHANGED.
	 * false in other cases.
	 */
	public boolean getOrigin() {
		return origin;
	}

	/**
	 * @return the old end of the link
	 * if the type of the event is LINK_END_CHANGED. null in other cases.
	 */
	public IlpRepresentationObject getOldEnd() {
		return oldEnd;
	}

	/**
	 * @return the new end of the link
	 * if the type of the event is LINK_END_CHANGED. null in other cases.
	 */
	public IlpRepresentationObject getNewEnd() {
		return newEnd;
	}

	/**
	 * @return true If this event is one of a series.
	 */
	public boolean isPartOfSeries() {
		// This is false unless the package-private setInSeries is called.
		return inSeries;
	}

	//--- protected part ------------------------------------------------------

	protected Type type;
	protected IlpRepresentationObject object;
	protected int[] indices;
	protected IlpNetworkNode[] children;
	protected boolean origin;
	protected IlpRepresentationObject oldEnd;
	protected IlpRepresentationObject newEnd;
	protected boolean inSeries;

	/**
	 * Each constructor accepts only its own types; any other type throws IllegalArgumentException.
	 * This one takes ROOT_OBJECT_ADDED or ROOT_OBJECT_REMOVED. None of the three accepts
	 * SERIES_BEGIN or SERIES_END.
	 */
	public NetworkModelEvent(IlpNetworkModel model,
								Type type,
								IlpRepresentationObject object) {
		super(model);
		if (type == Type.ROOT_OBJECT_ADDED ||
			type == Type.ROOT_OBJECT_REMOVED) {
			this.type = type;
			this.object = object;
		} else {
			throw new IllegalArgumentException("incorrect constructor called for type: " + type);
		}
	}

	/**
	 * This takes only CHILDREN_ADDED or CHILDREN_REMOVED, and the object must be a node.
	 */
	public NetworkModelEvent(IlpNetworkModel model,
								Type type,
								IlpNetworkNode object,
								int[] indices,
								IlpNetworkNode[] children) {
		super(model);
		if (type == Type.CHILDREN_ADDED ||
			type == Type.CHILDREN_REMOVED) {
			this.type = type;
			this.object = object;
			this.indices = indices;
			this.children = children;
		} else {
			throw new IllegalArgumentException("incorrect constructor called for type: " + type);
		}
	}

	/**
	 * This takes only LINK_END_CHANGED; object is the link whose end changed.
	 */
	public NetworkModelEvent(IlpNetworkModel model,
								Type type,
								IlpRepresentationObject object,
								boolean origin,
								IlpRepresentationObject oldEnd,
								IlpRepresentationObject newEnd) {
		super(model);
		if (type == Type.LINK_END_CHANGED) {
			this.type = type;
			this.object = object;
			this.origin = origin;
			this.oldEnd = oldEnd;
			this.newEnd = newEnd;
		} else {
			throw new IllegalArgumentException("incorrect constructor called for type: " + type);
		}
	}

	void setInSeries(boolean inSeries) { this.inSeries = inSeries; }
	public String toString() {
		// A link event prints, for example, "...,link=L,oldTo=A,newTo=B"; other types print
		// ",object=X".
		return getClass().getName()
			+ "[" + type.getName()
			+ ",model=" + getNetworkModel()
			+ (type == Type.LINK_END_CHANGED
			   ? ",link=" + getObject()
			   + "," + (origin ? "oldFrom" : "oldTo")
			   + "=" + oldEnd
			   + "," + (origin ? "newFrom" : "newTo")
			   + "=" + newEnd
			   : ",object=" + getObject()
				)
			+ "]";
	}

	/**
	 * The abstract class representing the type of NetworkModelEvents.
	 */
	public static abstract class Type extends IlEventType {
		/**
		 * Registration needs metainfo initialised first, so the constants must stay declared after
		 * it.
		 */
		protected Type(String name) {
			setName(name);
			metainfo.addElement(this);
		}

		static Class typeClass;

		/**
		* The metainfo object of this extendible enumerated type.
		*/
		public static IlEnumInfo metainfo = new IlEnumInfo(
			typeClass == null? (typeClass = classForName("ilog.cpl.network.NetworkModelEvent$Type")) : typeClass,
			false,
			true);

		//--- protected part ----------------------------------------------------

		/**
		 * The beginning of a series of events - internal.
		 */
		protected static final Type SERIES_BEGIN = new Type("SERIES_BEGIN") {
			// The series types ignore the event and call listener methods that take no argument.
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).eventSeriesBegin();
			}
		};

		/**
		 * The end of a series of events - internal
		 */
		protected static final Type SERIES_END = new Type("SERIES_END") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).eventSeriesEnd();
			}
		};

		//--- public part -------------------------------------------------------

		/**
		 * A type of event: root nodes added to the networkModel
		 */
		public static final Type ROOT_OBJECT_ADDED = new Type("ROOT_OBJECT_ADDED") {
			// The casts throw ClassCastException if the listener or event is of another class.
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).rootObjectAdded((NetworkModelEvent)event);
			}
		};

		/**
		 * A type of event: root nodes removed from the networkModel
		 */
		public static final Type ROOT_OBJECT_REMOVED = new Type("ROOT_OBJECT_REMOVED") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).rootObjectRemoved((NetworkModelEvent)event);
			}
		};

		/**
		 * A type of event: nodes added to the networkModel
		 */
		public static final Type CHILDREN_ADDED = new Type("CHILDREN_ADDED") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).childrenAdded((NetworkModelEvent)event);
			}
		};

		/**
		 * A type of event: nodes removed from the networkModel
		 */
		public static final Type CHILDREN_REMOVED = new Type("CHILDREN_REMOVED") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).childrenRemoved((NetworkModelEvent)event);
			}
		};

		/**
		 * A type of event: the end of a link changed
		 */
		public static final Type LINK_END_CHANGED = new Type("LINK_END_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkModelListener)listener).linkEndChanged((NetworkModelEvent)event);
			}
		};

		/**
		 * The checked exception is turned into an Error so this can run inside a static
		 * initializer.
		 */
		static Class classForName(String classname) {
			try {
				return Class.forName(classname);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

	}

}
