/*
 * Writes an alarm-only object state as SAX events forming one alarms element, and reads such an
 * element back. output passes the object's IltAlarm.State to OutputAlarmState, which puts the two
 * connectivity flags in attributes and emits an ack and a new child per severity with a nonzero
 * count. On input, IltSAXAlarmObjectStateHandler hands the reader to a lazily created
 * IltSAXAlarmHandler when an alarms element starts; that handler builds a zeroed State, fills
 * counts as child elements end, then returns the reader to its parent. getAttributeValue applies
 * the parsed State to a new IltAlarmObjectState.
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

/**
 * This class is an <code>IlpSAXSerializable</code> for alarm data.
 */
public class IltAlarmObjectStateSAXInfo implements IlpSAXSerializable {
    /**
     * Used by the writer and by both handlers, so renaming it changes the format on both sides.
     */
    public static final String ALARMS_TAG = "alarms";

    public IltAlarmObjectStateSAXInfo() {
        super();
    }

    public IlpSAXAttributeValueHandler getSAXHandler() {
        return new IltSAXAlarmObjectStateHandler();
    }

    /**
     * obj must be an IltAlarmObjectState; any other type fails with ClassCastException.
     */
    public void output(Object obj,
                       IlpTypeConverter converter,
                       ContentHandler contentHandler) throws SAXException {
        IltAlarmObjectState objectState = (IltAlarmObjectState)obj;
        IltState newAlarmState = objectState.getAlarmState();
        OutputAlarmState((IltAlarm.State)newAlarmState, converter, contentHandler);
    }

    /*
        <alarms lossOfConnectivity='true' notReporting='true' >
            <ack severity='normal'> ... </ack>
            <new severity='normal'> ... </new>
            ...
        </alarms>
    */
    public static void OutputAlarmState(IltAlarm.State state, IlpTypeConverter converter, ContentHandler contentHandler) throws SAXException {
        // A null state writes no element at all.
        if (state == null) {
            return;
        }
        AttributesImpl attrs = new AttributesImpl();

        // Flags are written only when true, and the reader treats a missing attribute as false, so
        // both cases round-trip.
        if (state.getNotReporting()) {
            attrs.addAttribute("", "notReporting", "notReporting", "CDATA", "true");
        }

        if (state.getLossOfConnectivity()) {
            attrs.addAttribute("", "lossOfConnectivity", "lossOfConnectivity", "CDATA", "true");
        }

        contentHandler.startElement("", ALARMS_TAG, ALARMS_TAG, attrs);

        // Zero counts are skipped, and the reader starts every count at zero; for example a
        // severity named normal with 2 acknowledged and 0 new alarms yields only an ack element
        // with severity normal and text 2.
        for (Enumeration e = IltAlarm.Severity.metainfo.elements();
             e.hasMoreElements();) {
            IltAlarm.Severity s = (IltAlarm.Severity)e.nextElement();
            // One severity attribute set serves both the ack and the new element.
            AttributesImpl sattrs = new AttributesImpl();
            sattrs.addAttribute("", "severity", "severity", "CDATA", s.getName());

            int acknowledged = state.getAcknowledgedAlarmCount(s);
            if (acknowledged != 0) {
                contentHandler.startElement("", "ack", "ack", sattrs);
                IlpSAXSupport.OutputContent(String.valueOf(acknowledged), contentHandler);
                contentHandler.endElement("", "ack", "ack");
            }
            int newValue = state.getNewAlarmCount(s);
            if (newValue != 0) {
                contentHandler.startElement("", "new", "new", sattrs);
                IlpSAXSupport.OutputContent(String.valueOf(newValue), contentHandler);
                contentHandler.endElement("", "new", "new");
            }
        }

        contentHandler.endElement("", ALARMS_TAG, ALARMS_TAG);
    }

    public static class IltSAXAlarmHandler extends IlpAbstractChainedSAXHandler {
        protected IltAlarm.State alarmState;
        protected IltAlarm.Severity severity;

        public IltSAXAlarmHandler(IlpSAXAttributeValueHandler parent) {
            super();
            this.parent = parent;
        }

        public void reset() {
            alarmState = null;
        }

        public IltAlarm.State getAlarmState() {
            return alarmState;
        }

        public void startElement(String namespaceURI,
                                 String localName,
                                 String qName,
                                 Attributes attrs) throws SAXException {
            // Content gathered for a previous element is dropped so each count is read fresh.
            clearContent();
            if (localName.equals(ALARMS_TAG)) {
                String lossOfConnectivityString = attrs.getValue("lossOfConnectivity");
                String notReportingString = attrs.getValue("notReporting");
                boolean lossOfConnectivity = false;
                boolean notReporting = false;
                // Boolean.valueOf yields true only for the text true in any letter case; any other
                // text gives false.
                if (lossOfConnectivityString != null) lossOfConnectivity = Boolean.valueOf(lossOfConnectivityString).booleanValue();
                if (notReportingString != null) notReporting = Boolean.valueOf(notReportingString).booleanValue();
                // Every count starts at zero; only ack and new children change them.
                this.alarmState = new IltAlarm.State(0, 0, 0, 0, 0, 0, 0, 0, lossOfConnectivity, notReporting);
                severity = null;
            } else {
                String severityString = attrs.getValue("severity");
                if (severityString == null) {
                    throw new SAXException("Missing severity attribute in " + localName);
                }
                // Child elements need a severity attribute, converted through the parent's type
                // converter, so parent must be an IlpSAXAttributeValueHandler; a missing or
                // unconvertible value raises SAXException.
                severity = (IltAlarm.Severity)((IlpSAXAttributeValueHandler)parent).getTypeConverter().createJavaInstance(IltAlarm.Severity.class, severityString);
                if (severity == null) {
                    throw new SAXException("Invalid severity " + severityString + " in " + localName);
                }
            }
        }

        public void endElement(String name,
                               String localName,
                               String type) throws SAXException {
            if (localName.equals(ALARMS_TAG)) {
                // Closing the alarms element returns event handling to the parent handler.
                getXMLReader().setContentHandler(parent);
            } else if (localName.equals("new")) {
                // Content must be a decimal integer, or Integer.parseInt throws
                // NumberFormatException; the count goes to the severity from the latest start tag.
                int count = Integer.parseInt(getContent());
                alarmState.setNewAlarmCount(severity, count);
            } else if (localName.equals("ack")) {
                int count = Integer.parseInt(getContent());
                alarmState.setAcknowledgedAlarmCount(severity, count);
            }
        }
    }

    public static class IltSAXAlarmObjectStateHandler extends IlpSAXAttributeValueHandler {
        protected IltSAXAlarmHandler alarmHandler = null;

        public void startElement(String namespaceURI,
                                 String localName,
                                 String qName,
                                 Attributes attrs) throws SAXException {
            // When the enclosing finalTag element starts, the reused alarm handler drops any State
            // parsed for a previous value.
            if (localName.equals(finalTag)) {
                if (alarmHandler != null) {
                    alarmHandler.reset();
                }
            }
            if (localName.equals(IltAlarmObjectStateSAXInfo.ALARMS_TAG)) {
                // One alarm handler is created lazily and reused for later values.
                if (alarmHandler == null) {
                    alarmHandler = new IltSAXAlarmHandler(this);
                }
                // The reader has already delivered this start event here, so after switching
                // handlers it is forwarded by hand so the alarm handler builds its new State.
                getXMLReader().setContentHandler(alarmHandler);
                alarmHandler.startElement(namespaceURI, localName, qName, attrs);
            }
        }

        /**
         * Apply the parsed alarm state settings to the specified object state.
         */
        protected void applyAlarmState(IltObjectState objectState) {
            // If no alarms element has been seen, the object state keeps its default alarm state;
            // otherwise set clones the parsed State into it.
            if (alarmHandler != null) {
                IltAlarm.State alarmState = alarmHandler.getAlarmState();
                objectState.set(alarmState);
            }
        }

        protected Object getAttributeValue() {
            // Each call returns a new object state built by the public constructor.
            IltAlarmObjectState objState = new IltAlarmObjectState();
            applyAlarmState(objState);
            return objState;
        }
    }
}
