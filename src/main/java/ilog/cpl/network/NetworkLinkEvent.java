package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * An event notified by an IlpNetworkLink.
 *
 * @see IlpNetworkLink
 * @see NetworkLinkListener
 */
public class NetworkLinkEvent
	extends IlEventObject
{
	//--- public part -------------------------------------------------------

	/**
	 * @return the type of the event
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @return the changed link
	 */
	public IlpNetworkLink getNetworkLink() {
		// The source is always the link passed to the constructor.
		return (IlpNetworkLink)getSource();
	}

	/**
	 * @return true if the origin of the link has changed, false if
	 * its destination has changed
	 */
	public boolean getOrigin() {
		// True means the origin changed, false the destination. This also selects the labels used
		// by toString.
		return origin;
	}

	/**
	 * @return the old end of the link
	 */
	public IlpRepresentationObject getOldEnd() {
		return oldEnd;
	}

	/**
	 * @return the new end of the link
	 */
	public IlpRepresentationObject getNewEnd() {
		return newEnd;
	}

	//--- protected part ----------------------------------------------------

	protected Type type;
	protected boolean origin;
	protected IlpRepresentationObject oldEnd;
	protected IlpRepresentationObject newEnd;

	public NetworkLinkEvent(IlpNetworkLink link,
							   Type type,
							   boolean origin,
							   IlpRepresentationObject oldEnd,
							   IlpRepresentationObject newEnd) {
		super(link);
		this.type = type;
		this.origin = origin;
		this.oldEnd = oldEnd;
		this.newEnd = newEnd;
	}

	// Helpers

	public String toString() {
		// With origin true this prints, for example,
		// "...[END_CHANGED,link=L,oldFrom=A,newFrom=B]".
		return getClass().getName()
			+ "[" + type.getName()
			+ ",link=" + getNetworkLink()
			+ "," + (origin ? "oldFrom" : "oldTo")
			+ "=" + oldEnd
			+ "," + (origin ? "newFrom" : "newTo")
			+ "=" + newEnd
			+ "]";
	}

	/**
	 * The type of a NetworkLinkEvent.
	 */
	public static abstract class Type extends IlEventType
	{
		/**
		 * metainfo must already exist when a constant is built. This holds only because metainfo
		 * is declared before the constants, so keep that order.
		 */
		protected Type(String name) {
			setName(name);
			metainfo.addElement(this);
		}

		// protected part

		static Class typeClass;

		/**
		 * The metainfo object of this extendible enumerated type.
		 */
		public static IlEnumInfo metainfo = new IlEnumInfo(
			typeClass == null? (typeClass = classForName("ilog.cpl.network.NetworkLinkEvent$Type")) : typeClass,
			false,
			true);

		//--- public part -------------------------------------------------------

		/**
		 * The end of a link changed, the link has a new origin or destination.
		 */
		public static final Type END_CHANGED = new Type("END_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((NetworkLinkListener)listener).endChanged((NetworkLinkEvent)event);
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
