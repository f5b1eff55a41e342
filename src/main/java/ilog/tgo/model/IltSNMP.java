package ilog.tgo.model;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpMutableAttributeGroup;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltKey;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendKeyConverter;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.IltAttributeFormatter;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

/**
 * The IltSNMP holds the state system, the object system and the state values
 * of the SNMP model. For every state group of the SNMP model, the IltSNMP has
 * an inner class with all state values of such a group.
 * <p>If you want to use the IltSNMP SystemInfo facility you must attach it
 * to your IltObject:
 * <pre>
 *  SystemInfo systemInfo = new SystemInfo();
 *  // Setting system information
 *  systemInfo.attach(object);
 * </pre>
 */
public class IltSNMP {

    static {
        Trace.BeginInit(IltSNMP.class);
    }

    /**
     * This explicit null is assigned when static initialization reaches this line. A state system
     * created by StateSystem() earlier in the initialization would be discarded here and rebuilt
     * on the next call.
     */
    private static IltStateSystem stateSystem = null;

    /**
     * As above, an object system created before this line during class initialization would be
     * dropped by this assignment.
     */
    private static IltObjectSystem objectSystem = null;

    /**
     * This class contains the attributes of the SNMP System group.
     */
    public static class System {

        static {
            Trace.BeginInit(System.class);
        }
    	
    	/**
    	 * Old SNMP System description attribute label.
    	 */
        public static IlpKey OldDescription = IlpStringKey.New("IltSNMP.System.Description");

        /**
    	 * Old SNMP System contact information attribute label.
    	 */
        public static IlpKey OldContact = IlpStringKey.New("IltSNMP.System.Contact");

        /**
    	 * Old SNMP System location information attribute label.
    	 */
        public static IlpKey OldLocation = IlpStringKey.New("IltSNMP.System.Location");

        /**
    	 * SNMP System description attribute.
    	 */
    	public static IltAttribute Description = IltAttribute.New("description", String.class, null);
    	
        /**
    	 * SNMP System contact information attribute.
    	 */
        public static IltAttribute Contact = IltAttribute.New("contact", String.class, null);

        /**
    	 * SNMP System location information attribute.
    	 */
        public static IltAttribute Location = IltAttribute.New("location", String.class, null);

        static {
            Trace.EndInit(System.class);
        }

        /**
         * Returns an attribute for key. An attribute unknown to the SNMP object
         * system is created and added to it.
         * @return An attribute for key.
         */
        public static IlpAttribute GetAttribute(IlpKey key) {
        	// The old string keys are mapped to the current attributes, so keys from older data,
        	// such as legend entries read in readObject version 1, land on the same attributes as
        	// the new API.
        	if (OldDescription.equals(key)) {
        		return Description;
        	}
        	if (OldContact.equals(key)) {
        		return Contact;
        	}
        	if (OldLocation.equals(key)) {
        		return Location;
        	}
        	// Any key other than the three old keys is looked up by name in the SNMP object
        	// system. An unknown name is added as a new Object-typed attribute, so this method
        	// never returns null and every call with a new key grows the object system. Because
        	// the attribute is registered here, the membership check in setAttribute and
        	// getAttribute then accepts it.
        	IltObjectSystem system = ObjectSystem();
        	IlpAttribute attribute = system.getAttribute(key.getName());
        	if (attribute == null) {
        		attribute = new IltAttribute(key.getName(), Object.class, system);
        		system.addAttribute(attribute);
        	}
        	return attribute;
        }
    }

    /**
     * This class holds the values of the SNMP System group attributes and
     * propagates them to the objects it is attached to.
     */
    public static class SystemInfo implements Serializable, Cloneable, AttributeValueListener {

        static {
            Trace.BeginInit(SystemInfo.class);
            Trace.EndInit(SystemInfo.class);
        }

    	protected Map _attributes;

    	private Vector attachedSystems = null;
    	
    	/**
         * Creates an empty SNMP System information.
         */
        public SystemInfo() {
            // All three values start null, which getAttribute treats as "use the object system's
            // value".
            this(null,null,null);
        }
        
    	/**
         * Creates an SNMP System information initialized with description's, contact's and location's
         * values.
         * @param description Description value.
    	 * @param contact Contact value.
    	 * @param location Location value.
         */
        public SystemInfo(String description, String contact, String location) {
            // The three System attributes are always entered, even with null values, so attach
            // pushes them and reset and detach clear them in attached systems. Equality compares
            // these maps, and an entry holding null is not equal to an absent entry, so a reset
            // info does not equal a newly constructed one.
            _attributes = Collections.synchronizedMap(new HashMap());
			_attributes.put(System.Description, description);
			_attributes.put(System.Contact, contact);
			_attributes.put(System.Location, location);
        }

	    /**
		 * Sets the description attribute.
		 * @param description The description.
		 */
		public void setDescription(String description) {
			setAttribute(System.Description, description);
		}
		    
	    /**
		 * Returns the description attribute.
		 * @return The description attribute.
		 */
		public String getDescription() {
			return (String) getAttribute(System.Description);
		}
		    
	    /**
		 * Sets the contact information attribute.
		 * @param contact The contact information attribute.
		 */
		public void setContact(String contact) {
			setAttribute(System.Contact, contact);
		}
		    
	    /**
		 * Gets the contact information attribute.
		 * @return The contact information attribute.
		 */
		public String getContact() {
			return (String) getAttribute(System.Contact);
		}
		    
	    /**
		 * Sets the location information attribute.
		 * @param location The location information attribute.
		 */
		public void setLocation(String location) {
			setAttribute(System.Location, location);
		}
		    
	    /**
		 * Gets the location information attribute.
		 * @return The location information attribute.
		 */
		public String getLocation() {
			return (String) getAttribute(System.Location);
		}

		/**
		 * Sets the value of the specified SNMP System information attribute.
		 * The specified attribute must be one of the following
		 * <UL>
		 * <LI>Description
		 * <LI>Contact
		 * <LI>Location
		 * </UL>
		 * @param attribute The attribute.
		 * @exception IllegalArgumentException If attribute is not part of SNMP System Group.
		 */
		public void setAttribute(IlpAttribute attribute, Object value) {
			// Membership is checked against the whole SNMP object system, not against the three
			// System attributes. Any attribute registered there is accepted, including those added
			// by System.GetAttribute.
			if (!ObjectSystem().hasAttribute(attribute)) {
				throw new IllegalArgumentException("Attribute is not part of SNMP System Group.");
			}
			// The value is stored before it is pushed to the attached systems. When a push raises
			// a value event back into attributeValueChange, the identity check there then finds
			// the same value already held, and the echo stops instead of looping.
			_attributes.put(attribute, value);
			if (attachedSystems != null) {
				for (Enumeration enumeration = attachedSystems.elements(); enumeration.hasMoreElements(); ) {
					IltObjectSystem objectSystem = (IltObjectSystem)enumeration.nextElement();
					objectSystem.setAttributeValue(attribute, value);
				}
			}
		}

	    /**
		 * Gets the value of the specified SNMP System information attribute.
		 * The specified attribute must be one of:
		 * <UL>
		 * <LI>Description
		 * <LI>Contact
		 * <LI>Location
		 * </UL>
		 * @param attribute The attribute.
		 * @exception IllegalArgumentException If attribute is not part of SNMP System Group.
		 */
		public Object getAttribute(IlpAttribute attribute) {
			IltObjectSystem system = ObjectSystem();
			if (!system.hasAttribute(attribute)) {
				throw new IllegalArgumentException("Attribute is not part of SNMP System Group.");
			}
			Object result = _attributes.get(attribute);
			// A null result means either no entry or an entry holding null. Both fall back to the
			// object system's value for a null holder.
			return (result != null) ? result : system.getAttributeValue(null, attribute);
		}

	    /**
		 * Removes all attribute values from this instance and clears them
		 * in the attached object systems.
		 */
		public void reset() {
			if (attachedSystems != null) {
				// The fresh map is installed before any attached system is cleared, so value
				// events raised by the clears compare against the empty map rather than the old
				// values. The keys to clear come from the old map. That map is emptied only after
				// every attached system has been processed, because each pass iterates it again.
				Map oldAttributes = _attributes;
				_attributes = Collections.synchronizedMap(new java.util.HashMap());
				for (Enumeration enumeration = attachedSystems.elements(); enumeration.hasMoreElements(); ) {
					Set entrySet = oldAttributes.keySet();
					IltObjectSystem objectSystem = (IltObjectSystem)enumeration.nextElement();
					// The clears for one system are bracketed by start and end calls so that each
					// system receives them as one batch of changes.
					objectSystem.startChangingSystem();
					for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
						IlpAttribute attribute = (IlpAttribute) iterator.next(); 
						objectSystem.clear(attribute);
					}
					objectSystem.endChangingSystem();
				}
				oldAttributes.clear();
				oldAttributes = null;
			}
			else {
				// With nothing attached there is no object system to clear, so only the local
				// values are dropped. Reset never detaches: attachedSystems is kept in both
				// branches.
				_attributes.clear();
			}
		}
		
		/**
		 * Sets the value of the specified SNMP System information attribute.
		 * The specified attribute must be one of the following
		 * <UL>
		 * <LI>Description
		 * <LI>Contact
		 * <LI>Location
		 * </UL>
		 * @param key The attribute.
		 * @exception IllegalArgumentException If key is not part of SNMP System Group.
		 */
		public void setAttribute(IltKey key, Object value) {
			setAttribute(System.GetAttribute(IltLegendKeyConverter.GetKey(key)), value);
		}

	    /**
		 * Gets the value of the specified SNMP System information attribute.
		 * The specified attribute must be one of:
		 * <UL>
		 * <LI>Description
		 * <LI>Contact
		 * <LI>Location
		 * </UL>
		 * @param key The attribute.
		 * @exception IllegalArgumentException If key is not part of SNMP System Group.
		 */
		public Object getAttribute(IltKey key) {
			return getAttribute(System.GetAttribute(IltLegendKeyConverter.GetKey(key)));
		}

		/**
	     * Copies the <code>SystemInfo</code> of parameter <code>info</code> to this instance.
	     * @param info The <code>SystemInfo</code> of parameter <code>info</code>.
	     */
		public void copy(SystemInfo info) {
			// putAll merges, so entries of this info that are absent from info are kept. Then
			// every entry now held, not only the copied ones, is pushed to each attached system
			// inside one start/end bracket per system.
			_attributes.putAll(info._attributes);
			if (attachedSystems != null) {
				for (Enumeration enumeration = attachedSystems.elements(); enumeration.hasMoreElements(); ) {
					Set entrySet = _attributes.entrySet();
					IltObjectSystem objectSystem = (IltObjectSystem)enumeration.nextElement();
					objectSystem.startChangingSystem();
					for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
						Entry entry = (Entry) iterator.next(); 
						objectSystem.setAttributeValue((IlpAttribute)entry.getKey(), entry.getValue());
					}
					objectSystem.endChangingSystem();
				}
			}
	     }
	
		/**
		 * Compares this object to the specified object.
		 * The result is <code>true</code> if and only if the argument is not
		 * <code>null</code> and is a <code>SystemInfo</code> object
		 * that represents that same value as this object.
         * @param obj The object to compare.
		 * @return <code>true</code> if this object is the same as the obj argument;
		 * <code>false</code> otherwise.
		 */
		public boolean equals(Object obj) {
			// getClass is compared instead of using instanceof, so a subclass instance never
			// equals a plain SystemInfo and the relation stays symmetric.
			if (obj != null && getClass() == obj.getClass()) {
				SystemInfo systemInfo = (SystemInfo) obj;
                return _attributes.equals(systemInfo._attributes);
			}
			return false;
		}

		/**
		 * Returns a hash code consistent with <code>equals</code>.
		 * @return A hash code computed from the attribute values.
		 */
		public int hashCode() {
			return _attributes.hashCode();
		}

		/**
		 * Attaches this <code>SystemInfo</code> object to the specified <code>IltObject</code>
		 * object.
		 */
		public void attach(IltObject object) {
			IltObjectAttribute objectAttribute = object.getObjectAttribute();
			// An object without an object attribute is neither attached nor recorded, and the call
			// does nothing.
			if (objectAttribute != null) {
				// All changes made while attaching are bracketed so the object receives them as
				// one batch. The listener is added before the values are pushed, but the events
				// from the push carry values already stored here, so the identity check in
				// attributeValueChange ignores them.
				objectAttribute.startChangingObjectAttribute();
				objectAttribute.addAttributeValueListener(this);
				IltObjectSystem objectSystem = objectAttribute.getObjectSystem();
				// The SNMP attribute group is added to the object's system before any of its
				// values is set there.
				objectSystem.addAttributeGroup(ObjectSystem());
				Set entrySet = _attributes.entrySet();
				for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
					Entry entry = (Entry) iterator.next();
					objectSystem.setAttributeValue((IlpAttribute)entry.getKey(), entry.getValue());
				}
				if (attachedSystems == null) {
					attachedSystems = new Vector();
				}
				// The same object system is recorded again if attach is called twice for it. Each
				// recorded copy then gets every later setAttribute push, and detach removes only
				// one occurrence.
				attachedSystems.addElement(objectSystem);
				objectAttribute.endChangingObjectAttribute();
			}
		}

		/**
		 * Detaches this <code>SystemInfo</code> object from the specified <code>IltObject</code>
		 * object.
		 */
		public void detach(IltObject object) {
			IltObjectAttribute objectAttribute = object.getObjectAttribute();
			if (objectAttribute != null) {
				objectAttribute.startChangingObjectAttribute();
				IltObjectSystem objectSystem = objectAttribute.getObjectSystem();
				// The listener is removed before the clears, so value events raised by clearing
				// cannot reach attributeValueChange. Otherwise that method would store the cleared
				// values here and push them to the other attached systems.
				objectAttribute.removeAttributeValueListener(this);
				Set entrySet = _attributes.entrySet();
				for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
					Entry entry = (Entry) iterator.next();
					objectSystem.clear((IlpAttribute)entry.getKey());
				}
				objectSystem.removeAttributeGroup(ObjectSystem());
				attachedSystems.removeElement(objectSystem);
				// attachedSystems goes back to null when the last system is removed. The null
				// checks in setAttribute, reset and copy rely on this to mean "not attached".
				if (attachedSystems.isEmpty()) {
					attachedSystems = null;
				}
				objectAttribute.endChangingObjectAttribute();
			}
		}

		/**
		 * Receives the value change events from <code>IlpMutableAttributeGroup</code> and
		 * its extension.
		 */
	    public void attributeValueChange(AttributeValueEvent event) {
	    	// Events from sources that are not attribute value holders are ignored. A value
	    	// changed on any attached object is copied into this info, and through setAttribute on
	    	// to every other attached object system, so all attached objects share one set of
	    	// values.
	    	if (event.getSource() instanceof IlpAttributeValueHolder) {
	    		IlpAttributeValueHolder holder = (IlpAttributeValueHolder)event.getSource();
	    		IlpAttribute attribute = event.getAttribute();
	    		// A null attribute in the event means the change is not limited to one attribute.
	    		// Every attribute of the SNMP object system is then reread from the holder.
	    		if (attribute == null) {
	    			Collection attributes = ObjectSystem().getAttributes();
	    			for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
	    				attribute = (IlpAttribute)iterator.next();
	    				Object value = holder.getAttributeValue(attribute);
	    				// Values are compared by reference, so an equal but distinct object still
	    				// counts as a change and is propagated to every attached system.
	    				if (_attributes.get(attribute) != value) {
	    					setAttribute(attribute, value);
	    				}
	    			}
	    		}
	    		else {
	    			// Only attributes of the SNMP object system are mirrored, and other attributes
	    			// of the object are left alone. This also keeps setAttribute from throwing
	    			// here.
	    			if (ObjectSystem().hasAttribute(attribute)) {
		    			Object value = holder.getAttributeValue(attribute);
		    			if (_attributes.get(attribute) != value) {
		    				setAttribute(attribute, value);
		    			}
	    			}
	    		}
	    	}
	    }
	    
		/**
		 * Prints a representation of this <code>SystemInfo</code> to the standard 
		 * output stream.
		 */
		public void debug() {
			Set entrySet = _attributes.entrySet();
			for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
				Entry entry = (Entry) iterator.next();
				// java.lang.System is spelled out because the nested class System shadows it
				// everywhere inside IltSNMP.
				java.lang.System.out.println(entry.getKey() + " = " + entry.getValue());
			}
		}

	    /**
	     * Keep this value fixed so streams already written keep loading. Changes of the stored
	     * layout are signalled by the version byte in writeObject instead.
	     */
	    static final long serialVersionUID = 3747369039993779486L;

		public Object clone() {
			try {
				// super.clone copies the attachedSystems and map references, and both are replaced
				// so the clone owns its own map and starts detached. The values themselves are
				// shared, not copied. The listener registrations of the original stay with the
				// original.
				SystemInfo si = (SystemInfo) super.clone();
				si._attributes = Collections.synchronizedMap(new java.util.HashMap());
				si._attributes.putAll(_attributes);
				si.attachedSystems = null;
				return si;
			}
			catch (CloneNotSupportedException e) {
				throw new InternalError(); // Should not happen
			}
		}
	    
	    /**
		 * Saves this object to a stream (i.e. serialize it).
		 *
		 * @param s The stream to save data to.
		 * @exception java.io.IOException If one happens.
		 * @serialData
		 * @serial
		 */
		private void writeObject(java.io.ObjectOutputStream s)
			throws java.io.IOException {
			// Only the version byte and the value map are written, not attachedSystems, so a
			// deserialized info is always detached. The byte lets readObject tell this layout
			// apart from version 1, which held an IltLegend.
			s.writeByte(2); // Serial version
			s.writeObject(_attributes);
		}

		/**
		 * Restores this object from a stream (i.e. deserialize it).
		 * @param s The stream to get the data from.
		 * @exception java.io.IOException If one happen s.
		 * @exception ClassNotFoundException If the class of a serialized
		 * object cannot be found.
		 */
		private void readObject(java.io.ObjectInputStream s)
			throws java.io.IOException, ClassNotFoundException {
			byte version = s.readByte();
			if (version == 1) {
				_attributes = Collections.synchronizedMap(new HashMap());
				// Version 1 stored the values in a legend keyed by old IlpKey keys. Keys and
				// values are read as two parallel enumerations of the same table, so each value
				// pairs with the key at the same position. Each key goes through
				// System.GetAttribute, which maps the old keys to the current attributes and
				// registers unknown ones.
				IltLegend tmp = (IltLegend) s.readObject();
				IlFastHashtable legend = tmp.getLiterals();
				Enumeration keys = legend.keys();
				Enumeration values = legend.elements();
				while (keys.hasMoreElements()) {
					IlpKey key = (IlpKey) keys.nextElement();
					IlpAttribute attribute = System.GetAttribute(key);
					_attributes.put(attribute, values.nextElement());
				}
			}
			else if (version == 2) {
				Map attrs = (Map) s.readObject();
				if (attrs != null) {
					_attributes = Collections.synchronizedMap(new HashMap(attrs.size()));
					for (Iterator iterator = attrs.entrySet().iterator(); iterator.hasNext(); ) {
						Entry entry = (Entry) iterator.next();
						IlpAttribute attribute = (IlpAttribute) entry.getKey();
						// Each deserialized attribute is replaced by the instance of the same name
						// held by the current SNMP object system, so later lookups with
						// System.Description and the like find the entry. An attribute the system
						// does not know is kept as read.
						IlpAttribute objectAttribute = ObjectSystem().getAttribute(attribute.getName());
						_attributes.put((objectAttribute != null) ? objectAttribute : attribute, entry.getValue());
					}
				}
			}
			else {
				// Any version byte other than 1 or 2 is rejected rather than guessed at.
				throw new IlInvalidSerialVersionException(this, version);
			}
		}

    }

    /**
     * This class contains the state values of the SNMP group.
     */
    public static class SNMP {

        static {
            Trace.BeginInit(SNMP.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * SNMP InPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_SNMP_IN_PKTS.
         */
        public static IltLimitedNumericState InPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_SNMP_IN_PKTS,
                                         IltrString.SNMP_SNMP_InPkts,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * SNMP OutPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_SNMP_OUT_PKTS.
         */
        public static IltLimitedNumericState OutPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_SNMP_OUT_PKTS,
                                         IltrString.SNMP_SNMP_OutPkts,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  

        static {
            Trace.EndInit(SNMP.class);
        }
        
    }
    
    /**
     * This class contains the state values of the EGP group.
     */
    public static class EGP {

        static {
            Trace.BeginInit(EGP.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * EGP InMsgs data.
         * <P>
         * Its ID is IltStateNames.SNMP_EGP_IN_MSGS.
         */
        public static IltLimitedNumericState InMsgs =
              new IltLimitedNumericState(IltStateNames.SNMP_EGP_IN_MSGS,
                                         IltrString.SNMP_EGP_InMsgs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * EGP InErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_EGP_IN_ERRORS.
         */
        public static IltLimitedNumericState InErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_EGP_IN_ERRORS,
                                         IltrString.SNMP_EGP_InErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * EGP OutMsgs data.
         * <P>
         * Its ID is IltStateNames.SNMP_EGP_OUT_MSGS.
         */
        public static IltLimitedNumericState OutMsgs =
              new IltLimitedNumericState(IltStateNames.SNMP_EGP_OUT_MSGS,
                                         IltrString.SNMP_EGP_OutMsgs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * EGP OutErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_EGP_OUT_ERRORS.
         */
        public static IltLimitedNumericState OutErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_EGP_OUT_ERRORS,
                                         IltrString.SNMP_EGP_OutErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);        

        static {
            Trace.EndInit(EGP.class);
        }
        
    }

    /**
     * This class contains the state values of the UDP group.
     */
    public static class UDP {

        static {
            Trace.BeginInit(UDP.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * UDP InDatagrams
         * <P>
         * Its ID is IltStateNames.SNMP_UDP_IN_DATAGRAMS.
         */
        public static IltLimitedNumericState InDatagrams =
              new IltLimitedNumericState(IltStateNames.SNMP_UDP_IN_DATAGRAMS,
                                         IltrString.SNMP_UDP_InDatagrams,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * UDP InErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_UDP_IN_ERRORS.
         */
        public static IltLimitedNumericState InErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_UDP_IN_ERRORS,
                                         IltrString.SNMP_UDP_InErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * UDP OutDatagrams data.
         * <P>
         * Its ID is IltStateNames.SNMP_UDP_OUT_DATAGRAMS.
         */
        public static IltLimitedNumericState OutDatagrams =
              new IltLimitedNumericState(IltStateNames.SNMP_UDP_OUT_DATAGRAMS,
                                         IltrString.SNMP_UDP_OutDatagrams,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);         

        static {
            Trace.EndInit(UDP.class);
        }
        
    }
    
    /**
     * This class contains the state values of the TCP group.
     */
    public static class TCP {

        static {
            Trace.BeginInit(TCP.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * TCP CurrentEstablished data.
         * <P>
         * Its ID is IltStateNames.SNMP_TCP_CONNECTIONS.
         */
        public static IltLimitedNumericState CurrentEstablished =
              new IltLimitedNumericState(IltStateNames.SNMP_TCP_CONNECTIONS,
                                         IltrString.SNMP_TCP_CurrentEstablished,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * TCP InSegs data.
         * <P>
         * Its ID is IltStateNames.SNMP_TCP_IN_SEGS.
         */
        public static IltLimitedNumericState InSegs =
              new IltLimitedNumericState(IltStateNames.SNMP_TCP_IN_SEGS,
                                         IltrString.SNMP_TCP_InSegs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * TCP OutSegs data.
         * <P>
         * Its ID is IltStateNames.SNMP_TCP_OUT_SEGS.
         */
        public static IltLimitedNumericState OutSegs =
              new IltLimitedNumericState(IltStateNames.SNMP_TCP_OUT_SEGS,
                                         IltrString.SNMP_TCP_OutSegs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * TCP InErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_TCP_IN_ERRORS.
         */
        public static IltLimitedNumericState InErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_TCP_IN_ERRORS,
                                         IltrString.SNMP_TCP_InErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * TCP RetranSegs data.
         * <P>
         * Its ID is IltStateNames.SNMP_TCP_RETRANSEGS.
         */
        public static IltLimitedNumericState RetranSegs =
              new IltLimitedNumericState(IltStateNames.SNMP_TCP_RETRANSEGS,
                                         IltrString.SNMP_TCP_RetranSegs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        static {
            Trace.EndInit(TCP.class);
        }
    }
    
    /**
     * This class contains the state values of the ICMP group.
     */
    public static class ICMP {

        static {
            Trace.BeginInit(ICMP.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * ICMP InMsgs data.
         * <P>
         * Its ID is IltStateNames.SNMP_ICMP_IN_MSGS.
         */
        public static IltLimitedNumericState InMsgs =
              new IltLimitedNumericState(IltStateNames.SNMP_ICMP_IN_MSGS,
                                         IltrString.SNMP_ICMP_InMsgs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * ICMP InErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_ICMP_IN_ERRORS.
         */
        public static IltLimitedNumericState InErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_ICMP_IN_ERRORS,
                                         IltrString.SNMP_ICMP_InErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * ICMP OutMsgs data.
         * <P>
         * Its ID is IltStateNames.SNMP_ICMP_OUT_MSGS.
         */
        public static IltLimitedNumericState OutMsgs =
              new IltLimitedNumericState(IltStateNames.SNMP_ICMP_OUT_MSGS,
                                         IltrString.SNMP_ICMP_OutMsgs,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * ICMP OutErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_ICMP_OUT_ERRORS.
         */
        public static IltLimitedNumericState OutErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_ICMP_OUT_ERRORS,
                                         IltrString.SNMP_ICMP_OutErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        static {
            Trace.EndInit(ICMP.class);
        }
    }
    
    /**
     * This class contains the state values of the IP group.
     */
    public static class IP {

        static {
            Trace.BeginInit(IP.class);
        }

        /**
         * <code>IltBooleanState</code> object that is used to managing
         * IP Forwarding data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_FORWARDING.
         */
        public static IltBooleanState Forwarding =
              new IltBooleanState(IltStateNames.SNMP_IP_FORWARDING,
                                  IltrString.SNMP_IP_Forwarding);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InReceives data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_RECEIVES.
         */
        public static IltLimitedNumericState InReceives =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_RECEIVES,
                                         IltrString.SNMP_IP_InReceives,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InHdrErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_HDR_ERRORS.
         */
        public static IltLimitedNumericState InHdrErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_HDR_ERRORS,
                                         IltrString.SNMP_IP_InHdrErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InAddrErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_ADDR_ERRORS.
         */
        public static IltLimitedNumericState InAddrErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_ADDR_ERRORS,
                                         IltrString.SNMP_IP_InAddrErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP ForwDatagrams data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_FORW_DATAGRAMS.
         */
        public static IltLimitedNumericState ForwDatagrams =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_FORW_DATAGRAMS,
                                         IltrString.SNMP_IP_ForwDatagrams,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InUnknownProtos data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_UNKNOWN_PROTOCOLS.
         */
        public static IltLimitedNumericState InUnknownProtos =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_UNKNOWN_PROTOCOLS,
                                         IltrString.SNMP_IP_InUnknownProtos,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InDiscards data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_DISCARDS.
         */
        public static IltLimitedNumericState InDiscards =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_DISCARDS,
                                         IltrString.SNMP_IP_InDiscards,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP InDelivers data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_IN_DELIVERS.
         */
        public static IltLimitedNumericState InDelivers =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_IN_DELIVERS,
                                         IltrString.SNMP_IP_InDelivers,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP OutRequests data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_OUT_REQUESTS.
         */
        public static IltLimitedNumericState OutRequests =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_OUT_REQUESTS,
                                         IltrString.SNMP_IP_OutRequests,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP OutDiscards data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_OUT_DISCARDS.
         */
        public static IltLimitedNumericState OutDiscards =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_OUT_DISCARDS,
                                         IltrString.SNMP_IP_OutDiscards,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * IP OutNoRoutes data.
         * <P>
         * Its ID is IltStateNames.SNMP_IP_OUT_NO_ROUTE.
         */
        public static IltLimitedNumericState OutNoRoutes =
              new IltLimitedNumericState(IltStateNames.SNMP_IP_OUT_NO_ROUTE,
                                         IltrString.SNMP_IP_OutNoRoutes,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        static {
            Trace.EndInit(IP.class);
        }
    }

    /**
     * This class contains the state values of the Interface group.
     */
    public static class Interface {

        static {
            Trace.BeginInit(Interface.class);
        }

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InOctets data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_INOCTETS.
         */
        public static IltLimitedNumericState InOctets =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_INOCTETS,
                                         IltrString.SNMP_Interface_InOctets,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);

        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InUcastPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_IN_UCAST_PKTS.
         */
        public static IltLimitedNumericState InUcastPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_IN_UCAST_PKTS,
                                         IltrString.SNMP_Interface_InUcastPkts,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InNUcastPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_IN_NUCAST_PKTS.
         */
        public static IltLimitedNumericState InNUcastPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_IN_NUCAST_PKTS,
                                         IltrString.SNMP_Interface_InNUcastPkts,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InDiscards data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_IN_DISCARDS.
         */
        public static IltLimitedNumericState InDiscards =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_IN_DISCARDS,
                                         IltrString.SNMP_Interface_InDiscards,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);         
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_IN_ERRORS.
         */
        public static IltLimitedNumericState InErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_IN_ERRORS,
                                         IltrString.SNMP_Interface_InErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface InUnknownProtos data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_IN_UNKNOWN_PROTOS.
         */
        public static IltLimitedNumericState InUnknownProtos =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_IN_UNKNOWN_PROTOS,
                                         IltrString.SNMP_Interface_InUnknownProtos,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface OutOctets data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_OUT_OCTETS.
         */
        public static IltLimitedNumericState OutOctets =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_OUT_OCTETS,
                                         IltrString.SNMP_Interface_OutOctets,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface OutUcastPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_OUT_UCAST_PKTS.
         */
        public static IltLimitedNumericState OutUcastPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_OUT_UCAST_PKTS,
                                  IltrString.SNMP_Interface_OutUcastPkts,
                                  null,
                                  maxValue,
                                  true,
                                  minValue,
                                  true);  
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface OutNUcastPkts data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_OUT_NUCAST_PKTS.
         */
        public static IltLimitedNumericState OutNUcastPkts =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_OUT_NUCAST_PKTS,
                                         IltrString.SNMP_Interface_OutNUcastPkts,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);        
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface OutDiscards data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_OUT_DISCARDS.
         */
        public static IltLimitedNumericState OutDiscards =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_OUT_DISCARDS,
                                         IltrString.SNMP_Interface_OutDiscards,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);         
        
        /**
         * <code>IltLimitedNumericState</code> object that is used to managing
         * Interface OutErrors data.
         * <P>
         * Its ID is IltStateNames.SNMP_INTERFACE_OUT_ERRORS.
         */
        public static IltLimitedNumericState OutErrors =
              new IltLimitedNumericState(IltStateNames.SNMP_INTERFACE_OUT_ERRORS,
                                         IltrString.SNMP_Interface_OutErrors,
                                         null,
                                         maxValue,
                                         true,
                                         minValue,
                                         true);         

        static {
            Trace.EndInit(Interface.class);
        }
    }

    /**
     * This class contains the primary state values of the SNMP model.
     */
    public static class State extends IltSymbolicState implements IltSymbolicStateValue {

	static {
	    Trace.BeginInit(State.class);
	}
	
	/**
	 * <code>State</code> object that is used to managing Up state.
         * <P>
         * Its ID is IltStateNames.SNMP_STATE_UP.
	 */
	public static State Up
	    = new State(IltStateNames.SNMP_STATE_UP, IltrString.SNMP_State_Up);
	
	/**
	 * <code>State</code> object that is used to managing Down state.
         * <P>
         * Its ID is IltStateNames.SNMP_STATE_DOWN.
	 */
	public static State Down
	    = new State(IltStateNames.SNMP_STATE_DOWN, IltrString.SNMP_State_Down);
	
        /**
	 * <code>State</code> object that is used to managing Testing state.
	 * <P>
	 * Its ID is IltStateNames.SNMP_STATE_TESTING.
	 */
	public static State Testing
	    = new State(IltStateNames.SNMP_STATE_TESTING, IltrString.SNMP_State_Testing);
	
	/**
	 * <code>State</code> object that is used to managing Shutdown state.
	 * <P>
	 * Its ID is IltStateNames.SNMP_STATE_SHUTDOWN.
	 */
	public static State Shutdown
	    = new State(IltStateNames.SNMP_STATE_SHUTDOWN, IltrString.SNMP_State_Shutdown);

	/**
	 * <code>State</code> object that is used to managing Failed state.
	 * <P>
	 * Its ID is IltStateNames.SNMP_STATE_FAILED.
	 */
	public static State Failed
	    = new State(IltStateNames.SNMP_STATE_FAILED, IltrString.SNMP_State_Failed);

	/**
	 * Creates a new <code>State</code> object with the specified
	 * name and description.
	 * @param name The state name.
	 * @param str The state description.
	 */
	public State(String name, String str) {
	    super(name, str, null);
	}
	
	/**
	 * A value holding its extended object meta-information.
	 */
	public static IltStateInfo metainfo
	    = new IltStateInfo(State.class, IltrString.Primary_State);

	static {
	    Trace.EndInit(State.class);
	}
	
	/**
	 * Saves this object to a stream (i.e. serialize it).
	 *
	 * @param s The stream to save data to.
	 * @exception java.io.IOException If one happens.
	 * @serialData
	 * @serial
	 */
	private void writeObject(java.io.ObjectOutputStream s)
	    throws java.io.IOException {
	    // State has no fields of its own to write. Only the version byte is stored, so readObject
	    // can reject other layouts.
	    s.writeByte(1); // Serial version
	}

	/**
	 * Restores this object from a stream (i.e. deserialize it).
	 * @param s The stream to get the data from.
	 * @exception java.io.IOException If one happen s.
	 * @exception ClassNotFoundException If the class of a serialized
	 * object cannot be found.
	 */
	private void readObject(java.io.ObjectInputStream s)
	    throws java.io.IOException, ClassNotFoundException {
	    byte version = s.readByte();
	    if (version != 1) {
	    	throw new IlInvalidSerialVersionException(this, version);
	    }
	}

        /**
         * The same rule as for SystemInfo applies: keep this value fixed, because the layout is
         * versioned by the byte written in writeObject.
         */
        static final long serialVersionUID = 6872574951454164179L;
    }

    /**
     * Every limited numeric state in the nested group classes reads these bounds, and reading them
     * forces IltSNMP to initialize first. Static initializers run in textual order, so a nested
     * state class first touched during IltSNMP's own initialization before these lines would be
     * built with null bounds. Keep these assignments ahead of InitStyle and of anything else that
     * touches the state classes.
     */
    private static Float minValue = new Float(0.0f);

    /**
     * This is the upper bound shared by all limited numeric states; the lower bound above is zero.
     */
    private static Float maxValue = new Float(Float.MAX_VALUE);

    static {
        // InitStyle runs during static initialization after minValue and maxValue are set.
        // Touching System.Description here initializes the nested System class.
        InitStyle();
        Trace.EndInit(IltSNMP.class);
    }
    
    /**
     * Returns primary state system used by this model.
     * @return the primary state system used by this model.
     */
    public static IltStateSystem StateSystem() {
        if (stateSystem == null) {
            // The field is assigned before initStateSystem runs because initStateSystem calls
            // StateSystem() itself; assigning afterwards would recurse without end. The mapper
            // created here is the one initStateSystem later casts back to IltSNMPDefaultMapper.
            stateSystem = IltStateSystem.New(IltStateNames.SNMP, new IltSNMPDefaultMapper());
            initStateSystem();
        }
        return stateSystem;
    }

    /**
     * Returns static object system used by this model.
     * @return the static object system used by this model. 
     */
    public static IltObjectSystem ObjectSystem() {
        if (objectSystem == null) {
            objectSystem = IltObjectSystem.New("SNMPSystem");
            // As with the state system, the field is set first so the call to ObjectSystem()
            // inside initObjectSystem returns this instance instead of recursing.
            initObjectSystem();
        }
        return objectSystem;
    }

    /**
     * Returns system attribute group of this model.
     * @return system attribute group of this model.
     */
    public static IlpMutableAttributeGroup GetSystemAttributeGroup() {
        // This returns the same object system as ObjectSystem(), creating it on first use.
        return ObjectSystem();
    }

    /**
     * Creates new <code>State</code> object named primary state name.
     * The new state gets its own base style and is added as sub state
     * to the top primary state.
     * @param name A name of new primary state.
     * @param description A description of new primary state.
     * Usually it is a reference to a resource bundle string.
     * @exception NullPointerException If name is null
     */
    public static State NewState(String name, String description) {
        // The name is checked first so that no State or base style is created for a null name; a
        // null description is accepted.
        if (name == null) {
            throw new NullPointerException("Name of a new SNMP state cannot be null");
        }
        State state = new State(name, description);
        registerState(state);
        return state;
    }
    
    private static void registerState(State state) {
        // Each new state gets a base style named after the state. That style is registered with
        // the object mapper and with the SNMP default mapper before the state joins the primary
        // state.
        IltBaseStyle baseStyle = new IltBaseStyle(state.getName());
        IltObject.Mapper.SetBaseStyleMapping(baseStyle, new IltBaseStyleMapping());
        IltSNMPDefaultMapper.SetBaseStyle(state, baseStyle);
        // GetPrimaryStatePath builds the state system on first use, so the new state is always
        // added under the SNMP primary state set up in initStateSystem.
        IltSymbolicState primaryState = (IltSymbolicState)GetPrimaryStatePath().getLastPathComponent();
        primaryState.add(state);
    }

    public static void SetAttributeMapping(IlpAttribute attribute, Object attributeValue, String value) {
        // These overloads pass straight through to the object system, and the ones without a
        // formatter pass null.
        ObjectSystem().addAttribute(attribute, attributeValue, value, null);
    }

    public static void SetAttributeMapping(IlpAttribute attribute, Object attributeValue, IlpStringKey key) {
        ObjectSystem().addAttribute(attribute, attributeValue, key, null);
    }

    public static void SetAttributeMapping(IlpAttribute attribute, Object attributeValue, String value, IltAttributeFormatter formatter) {
        ObjectSystem().addAttribute(attribute, attributeValue, value, formatter);
    }

    public static void SetAttributeMapping(IlpAttribute attribute, Object attributeValue, IlpStringKey key, IltAttributeFormatter formatter) {
        ObjectSystem().addAttribute(attribute, attributeValue, key, formatter);
    }
    
    /**
     * Maps the attribute for the given key to the given attribute value
     * with the given string value.
     * @param key The object attribute.
     * @param attributeValue A attribute index.
     * @param value A string value.
     */
    public static void SetAttributeMapping(IltKey key, Object attributeValue, String value) {
        // The key is converted from its legend form and resolved through System.GetAttribute, so
        // an unknown key registers a new attribute before its mapping is added.
        SetAttributeMapping(System.GetAttribute(IltLegendKeyConverter.GetKey(key)), attributeValue, value, null);
    }
    
    /**
     * Maps the attribute for the given key to the given attribute value
     * with the given string value.
     * @param key The object attribute.
     * @param attributeValue A attribute index.
     * @param value A string value.
     */
    public static void SetAttributeMapping(IltKey key, Object attributeValue, IltKey.String value) {
    	// Both the key and the value are converted from their legend forms; no formatter is set.
    	IlpKey ikey = IltLegendKeyConverter.GetKey(key);
    	IlpStringKey svalue = IltLegendKeyConverter.GetKey(value);
        SetAttributeMapping(System.GetAttribute(ikey), attributeValue, svalue, null);
    }

    /**
     * Returns a state path that represents path to the primary state name
     * specific for current model.
     * @return a state path that represents path to the primary state name
     * specific for current model.
     */
    public static IltStatePath GetPrimaryStatePath() {
        return StateSystem().getPrimaryStatePath();
    }

    /**
     * Registers all SNMP states in the State System.
     */
    private static void initStateSystem() {
        // StateSystem() returns the field already assigned by its caller, so this does not
        // recurse.
        IltStateSystem stateSystem = StateSystem();
        IltSymbolicState SNMPState = 
            new IltSymbolicState(IltStateNames.SNMP_STATE, IltrString.SNMP_Primary_State, null);
        IltSymbolicState.metainfo.addState(SNMPState);
        SNMPState.add(State.Up);
        SNMPState.add(State.Down);
        SNMPState.add(State.Testing);
        SNMPState.add(State.Shutdown);
        SNMPState.add(State.Failed);
        // The primary state is added with its five children before it becomes the primary state
        // path. registerState relies on the last component of that path being this state.
        stateSystem.add(SNMPState);
        stateSystem.setPrimaryStatePath(new IltStatePath(null, SNMPState));
        // Interface
        stateSystem.add(Interface.InOctets);
        stateSystem.add(Interface.InUcastPkts);
        stateSystem.add(Interface.InNUcastPkts);
        stateSystem.add(Interface.InDiscards);
        stateSystem.add(Interface.InErrors);
        stateSystem.add(Interface.InUnknownProtos);
        stateSystem.add(Interface.OutOctets);
        stateSystem.add(Interface.OutUcastPkts);
        stateSystem.add(Interface.OutNUcastPkts);
        stateSystem.add(Interface.OutDiscards);
        stateSystem.add(Interface.OutErrors);
        // IP
        stateSystem.add(IP.Forwarding);
        stateSystem.add(IP.InReceives);
        stateSystem.add(IP.InHdrErrors);
        stateSystem.add(IP.InAddrErrors);
        stateSystem.add(IP.ForwDatagrams);
        stateSystem.add(IP.InUnknownProtos);
        stateSystem.add(IP.InDiscards);
        stateSystem.add(IP.InDelivers);
        stateSystem.add(IP.OutRequests);
        stateSystem.add(IP.OutDiscards);
        stateSystem.add(IP.OutNoRoutes);
        // ICMP
        stateSystem.add(ICMP.InMsgs);
        stateSystem.add(ICMP.InErrors);
        stateSystem.add(ICMP.OutMsgs);
        stateSystem.add(ICMP.OutErrors);
        // TCP
        stateSystem.add(TCP.CurrentEstablished);
        stateSystem.add(TCP.InSegs);
        stateSystem.add(TCP.InErrors);
        stateSystem.add(TCP.OutSegs);
        stateSystem.add(TCP.RetranSegs);
        // UDP
        stateSystem.add(UDP.InDatagrams);
        stateSystem.add(UDP.InErrors);
        stateSystem.add(UDP.OutDatagrams);
        // EGP
        stateSystem.add(EGP.InMsgs);
        stateSystem.add(EGP.InErrors);
        stateSystem.add(EGP.OutMsgs);
        stateSystem.add(EGP.OutErrors);
        // SNMP
        stateSystem.add(SNMP.InPkts);
        // These are the last states of this model. The state systems of the other models are used
        // after them, and the mapper is initialized only once every state and used system is
        // registered.
        stateSystem.add(SNMP.OutPkts);
        // MiscStateSystem
        stateSystem.useStateSystem(IltMisc.StateSystem());
        // PerformanceStateSystem
        stateSystem.useStateSystem(IltPerformance.StateSystem());
        // SANMapper
        stateSystem.useStateSystem(IltSAN.StateSystem());
        // initializing
        ((IltSNMPDefaultMapper)stateSystem.getMapper()).initialize();
    }

    /**
     * Registers the SNMP System attributes in the object system.
     */
    private static void initObjectSystem() {
        IltObjectSystem objectSystem = ObjectSystem();
        // These registrations make the three System attributes members of the SNMP object system,
        // which the membership checks in SystemInfo require. They start with null values and are
        // tied to the SNMP keys of IltObject.
        objectSystem.addAttribute(System.Description, null, IltObject.SNMPSystemDescription, null);
        objectSystem.addAttribute(System.Contact, null, IltObject.SNMPSystemContact, null);
        objectSystem.addAttribute(System.Location, null, IltObject.SNMPSystemLocation, null);
    }

    /**
     * Initializes the styles of the SNMP System attributes.
     */
    @SuppressWarnings("deprecation")
	public static void InitStyle() {
        //---------------------------------------------------------------------
        // Styling of System keys.
        //---------------------------------------------------------------------
        IlpStyle Description_key = IlpStyleManagerInitializer.GetInstance().createStyle(System.Description);
        // Label and tooltip use the same resource string. System here is the nested class, not
        // java.lang.System.
        Description_key.setValue(IlpAttribute.CaptionLabelString, IltrString.SNMP_System_Description);
        Description_key.setValue(IlpAttribute.CaptionToolTipString, IltrString.SNMP_System_Description); 
        IlpStyle Contact_key = IlpStyleManagerInitializer.GetInstance().createStyle(System.Contact);
        Contact_key.setValue(IlpAttribute.CaptionLabelString, IltrString.SNMP_System_Contact);
        Contact_key.setValue(IlpAttribute.CaptionToolTipString, IltrString.SNMP_System_Contact); 
        IlpStyle Location_key = IlpStyleManagerInitializer.GetInstance().createStyle(System.Location);
        Location_key.setValue(IlpAttribute.CaptionLabelString, IltrString.SNMP_System_Location);
        Location_key.setValue(IlpAttribute.CaptionToolTipString, IltrString.SNMP_System_Location);       
    }

    /**
     * Calling this method forces the static initialization of this class.
     */
    public static void ForceInit(IltForceClassInit init) {}
    
    // Prevents instantiating this class.
    protected IltSNMP() {}
    
}
