/*
 * Writes an IltTrapObjectState as XML and reads it back through SAX. output unwraps the object
 * state, and OutputTrapState emits one traps element that holds, for each trap type, an ack and a
 * new element carrying the nonzero counts. On input, IltSAXTrapObjectStateHandler hands the reader
 * to a lazily created IltSAXTrapHandler when traps starts. That handler rebuilds an IltTrap.State
 * from the ack and new elements and gives control back to its parent at the closing traps tag.
 * getAttributeValue then wraps the rebuilt state in a new IltTrapObjectState.
 */
package ilog.tgo.model;

import ilog.cpl.storage.IlpAbstractChainedSAXHandler;
import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import java.util.Enumeration;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/***************************************************************
 * Internal
 **************************************************************/
public class IltTrapObjectStateSAXInfo implements IlpSAXSerializable {
	/**
	 * Name of the enclosing element written by OutputTrapState and recognized by both handlers to
	 * switch event delivery between them.
	 */
	public static final String TRAPS_TAG = "traps";

	/***************************************************************
	 * Internal
	 **************************************************************/
	public IlpSAXAttributeValueHandler getSAXHandler() {
		return new IltSAXTrapObjectStateHandler();
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public void output(Object objectState, IlpTypeConverter typeConverter,
			ContentHandler contentHandler) throws SAXException {
		IltTrapObjectState trapState = (IltTrapObjectState) objectState;
		OutputTrapState((IltTrap.State) trapState.getTrapState(),
				typeConverter, contentHandler);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public static void OutputTrapState(IltTrap.State trapState,
			IlpTypeConverter typeConverter, ContentHandler contentHandler)
			throws SAXException {
		// A null trap state writes nothing, not even an empty traps element.
		if (trapState != null) {
			Attributes emptyAttributes = new AttributesImpl();
			contentHandler.startElement("", TRAPS_TAG, TRAPS_TAG,
					IlpSAXSerializable.EMPTY_ATTRS);
			// Walks every trap type known to the metainfo; the type attribute list built below is
			// shared by the ack and new elements of that type.
			Enumeration enumeration = IltTrap.Type.metainfo.elements();
			while (enumeration.hasMoreElements()) {
				IltTrap.Type trapType = (IltTrap.Type) enumeration
						.nextElement();
				Attributes typeValue = new AttributesImpl();
				((AttributesImpl) typeValue).addAttribute("",
						"type",
						"type",
						"CDATA", trapType.getName());

				// Single push of Acknoledged and New States
				// Those 2 push does not depends on who is the alarm.
				int nb = trapState.getAcknowledgedAlarmCount(trapType);
				// Zero counts are skipped; the reader only applies counts greater than zero, so
				// omitting them drops nothing it would use.
				if (nb != 0) {
					contentHandler.startElement("",
							"ack",
							"ack",
							typeValue);
					IlpSAXSupport.OutputContent(String.valueOf(nb),
							contentHandler);
					contentHandler.endElement("",
							"ack",
							"ack");
				}
				nb = trapState.getNewAlarmCount(trapType);
				if (nb != 0) {
					contentHandler.startElement("",
							"new",
							"new",
							typeValue);
					IlpSAXSupport.OutputContent(String.valueOf(nb),
							contentHandler);
					contentHandler.endElement("",
							"new",
							"new");
				}
			}
			contentHandler.endElement("",
					TRAPS_TAG,
					TRAPS_TAG);
		}
	}

	public static class IltSAXTrapObjectStateHandler extends
			IlpSAXAttributeValueHandler {

		protected IltSAXTrapHandler trapHandler = null;

		/***************************************************************
		 * Internal
		 **************************************************************/
		public void startElement(String uri, String localName, String qName,
				Attributes atts) throws SAXException {
			// When the element named by the inherited finalTag starts, the trap state kept from an
			// earlier parse is cleared, so getAttributeValue does not reuse it.
			if (localName
					.equals(finalTag)) {
				if (trapHandler != null) {
					trapHandler.reset();
				}
			}
			if (localName.equals(TRAPS_TAG)) {
				// The child handler is created once and reused; its parent link lets it restore
				// this handler as the reader's content handler at the closing traps tag.
				if (trapHandler == null) {
					trapHandler = new IltSAXTrapHandler(this);
				}
				getXMLReader().setContentHandler(trapHandler);
				// The traps start event is forwarded because the child, not this handler,
				// allocates the fresh IltTrap.State on that tag.
				trapHandler.startElement(uri, localName, qName, atts);
			}
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		protected void applyTrapState(IltObjectState objectState) {
			if (trapHandler != null) {
				objectState.set(trapHandler.getTrapState());
			}
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		protected Object getAttributeValue() {
			// A new object state is returned on every call; it receives a trap state only if a
			// child handler exists.
			IltTrapObjectState trapState = new IltTrapObjectState();
			applyTrapState(trapState);
			return trapState;
		}
	}

	public static class IltSAXTrapHandler extends
			IlpAbstractChainedSAXHandler {

		protected IltTrap.State trapState;
		protected IltTrap.Type trapType;

		/* Cached class of IltTrap.Type */
		static Class trapTypeClass;

		/***************************************************************
		 * Internal
		 **************************************************************/
		public IltSAXTrapHandler(IlpSAXAttributeValueHandler parent) {
			this.parent = parent;
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		public void reset() {
			trapState = null;
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		public IltTrap.State getTrapState() {
			return trapState;
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		public void startElement(String uri, String localName, String qName,
				Attributes atts) throws SAXException {
			// Clears the text buffer so getContent in endElement returns only this element's text.
			clearContent();
			if (localName.equals(TRAPS_TAG)) {
				// Each traps element starts from a new state, so counts never carry over between
				// parsed values; trapType stays null until an ack or new element supplies one.
				trapState = new IltTrap.State(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				trapType = null;
			} else {
				String value = atts
						.getValue("type");
				if (value != null) {
					// Any other element must carry a type attribute, which the parent's type
					// converter maps to an IltTrap.Type; the Class object is loaded once and
					// cached in trapTypeClass. A missing attribute or a name the converter cannot
					// map throws SAXException.
					trapType = (IltTrap.Type) ((IlpSAXAttributeValueHandler) parent)
							.getTypeConverter().createJavaInstance(
									trapTypeClass == null ? (trapTypeClass = loadClass("ilog.tgo.model.IltTrap$Type"))
											: trapTypeClass, value);
					if (trapType == null) {
						throw new SAXException("Invalid trap type " + value
								+ " in " + localName);
					}
				} else {
					throw new SAXException("Missing " + "type"
							+ " attribute in " + localName);
				}
			}
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (localName.equals(TRAPS_TAG)) {
				// Returns event delivery to the parent handler, which was replaced when traps
				// started.
				getXMLReader().setContentHandler(parent);
			} else if (localName
					.equals("new")) {
				// Non-numeric text makes Integer.parseInt throw NumberFormatException; counts of
				// zero or less are ignored.
				int val = Integer.parseInt(getContent());
				if (val > 0) {
					IltAlarmSeverityState alarmSeverityAlarmState = trapState
							.getAlarmSystem().get(trapType);
					IltStateValueTable agt = (IltAggregateStateValue) alarmSeverityAlarmState
							.createValue();
					agt.set(
							alarmSeverityAlarmState.getNewAlarmState(),
							new Integer(val));
					// The aggregate from createValue is filled with both counts, so an ack element
					// read earlier for this type survives: for ack 3 followed by new 2, this
					// stores new 2 and ack 3.
					int ackCount = trapState.getAcknowledgedAlarmCount(trapType);
					if (ackCount > 0) {
						agt.set(alarmSeverityAlarmState
								.getAcknowledgedAlarmState(), new Integer(
								ackCount));
					}
					trapState.getValue().set(alarmSeverityAlarmState, agt);
				}
			} else if (localName
					.equals("ack")) {
				int val = Integer.parseInt(getContent());
				if (val > 0) {
					IltAlarmSeverityState alarmSeverityAlarmState = trapState
							.getAlarmSystem().get(trapType);
					IltStateValueTable agt = (IltAggregateStateValue) alarmSeverityAlarmState
							.createValue();
					agt
							.set(alarmSeverityAlarmState
									.getAcknowledgedAlarmState(), new Integer(
									val));
					// Mirror of the new branch: a new count read earlier for this type is copied
					// into the aggregate so storing the acknowledged count keeps it.
					int newCount = trapState.getNewAlarmCount(trapType);
					if (newCount > 0) {
						agt.set(alarmSeverityAlarmState.getNewAlarmState(),
								new Integer(newCount));
					}
					trapState.getValue().set(alarmSeverityAlarmState, agt);
				}
			}
		}

		/***************************************************************
		 * Internal
		 **************************************************************/
		static Class loadClass(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				// A missing class is rethrown as an Error, so callers need not handle a checked
				// exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
}
