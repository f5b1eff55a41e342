/*
 * Reads and writes OSI object states as XML through SAX. The nested handler maps each tag name to
 * a bit flag and gathers the administrative, operational and usage values and the status values as
 * each element closes. It builds the object state when asked for the attribute value. output
 * writes the same layout that the handler reads: a state element holding three children, then one
 * element for each recognised status, then whatever the superclass writes.
 */
package ilog.tgo.model;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.util.IlObj2IntHashMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * SAX support class for OSI object states.
 *
 */
public class IltOSIObjectStateSAXInfo extends IltObjectStateSAXInfo {
  /**
   * SAX handler reading the XML elements of an OSI object state.
   */
  public static class IltSAXOSIObjectStateHandler extends IltSAXObjectStateHandler {
    // State information
    public static final int PROCESSING           = 0x0001;
    /**
     * Each flag is a distinct single bit, so several flags can be held at once. PROCESSING
     * (0x0001) is the only flag with no tag in Tag2StateMap.
     */
    public static final int PROCESSING_STATE     = 0x0002;
    public static final int PROCESSING_ADMINISTRATIVE    = 0x0004;
    public static final int PROCESSING_OPERATIONAL    = 0x0008;
    public static final int PROCESSING_USAGE    = 0x0010;
    public static final int PROCESSING_PROCEDURAL    = 0x0020;
    public static final int PROCESSING_AVAILABILITY    = 0x0040;
    public static final int PROCESSING_CONTROL   = 0x0080;
    public static final int PROCESSING_STANDBY    = 0x0100;
    public static final int PROCESSING_REPAIR    = 0x0200;
    
    /**
     * These tag names are used both when reading and in output, so the two stay in step.
     */
    static final String ADMINISTRATIVE_TAG = "administrative";
    static final String OPERATIONAL_TAG = "operational";
    static final String USAGE_TAG = "usage";
    static final String STATE_TAG = "state";
    static final String PROCEDURAL_TAG = "procedural";
    static final String AVAILABILITY_TAG = "availability";
    static final String CONTROL_TAG = "control";
    static final String STANDBY_TAG = "standby";
    static final String REPAIR_TAG = "repair";
    
    /**
     * Maps each tag name to its processing flag. startElement and endElement look up the local
     * name here to choose a branch.
     */
    public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap(3);
    static {
      Tag2StateMap.put(STATE_TAG, PROCESSING_STATE);
      Tag2StateMap.put(ADMINISTRATIVE_TAG, PROCESSING_ADMINISTRATIVE);
      Tag2StateMap.put(OPERATIONAL_TAG, PROCESSING_OPERATIONAL);
      Tag2StateMap.put(USAGE_TAG, PROCESSING_USAGE);
      Tag2StateMap.put(PROCEDURAL_TAG, PROCESSING_PROCEDURAL);
      Tag2StateMap.put(AVAILABILITY_TAG, PROCESSING_AVAILABILITY);
      Tag2StateMap.put(CONTROL_TAG, PROCESSING_CONTROL);
      Tag2StateMap.put(STANDBY_TAG, PROCESSING_STANDBY);
      Tag2StateMap.put(REPAIR_TAG, PROCESSING_REPAIR);
    }
    
    /**
     * osiState stays null until a closing state element is read. getAttributeValue uses that null
     * to tell "no state element" from a real state.
     */
    protected IltOSI.State osiState = null;
    /**
     * Starts from the default state's value, so a missing or unknown administrative, operational
     * or usage element leaves the default in place.
     */
    protected IltOSI.State.Operational operational = IltOSIObjectState.GetDefaultState().getOperationalState();
    protected IltOSI.State.Administrative administrative = IltOSIObjectState.GetDefaultState().getAdministrativeState();
    protected IltOSI.State.Usage usage = IltOSIObjectState.GetDefaultState().getUsageState();
    /**
     * Status states found so far, kept in document order and added to the object state in that
     * order.
     */
    protected List statuses = new ArrayList();
    
    
    public IltStateSystem getStateSystem() {
      return IltOSI.StateSystem();
    }
    
    public void startElement(String uri,
        String localName, String qName, Attributes attrs) throws SAXException {
      // The flag is set before the superclass sees the element, so the superclass can consult it
      // while the element is open.
      setState(Tag2StateMap.get(localName));
      // At the opening of each new attribute value, every collected value is reset to its default.
      // This lets one handler read several values in turn without carrying data from one into the
      // next.
      if (localName.equals(finalTag)) {
        // Initialize variables
        osiState = null;
        operational = IltOSIObjectState.GetDefaultState().getOperationalState();
        administrative = IltOSIObjectState.GetDefaultState().getAdministrativeState();
        usage = IltOSIObjectState.GetDefaultState().getUsageState();
        statuses.clear();
      }
      super.startElement(uri, localName, qName, attrs);
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException{
      // The flag is removed before the value is handled, so the superclass endElement call at the
      // end sees the element as already closed.
      int tagValue = Tag2StateMap.get(localName);
      removeState(tagValue);
      if (tagValue == PROCESSING_ADMINISTRATIVE) {
        // The text content is looked up by name among the values of the last component of the
        // administrative state path.
        IltSymbolicStateValue value = ((IltSymbolicState)IltOSI.GetAdministrativeStatePath().getLastPathComponent()).getValue(getContent());
        if (value == null) {
          log(Level.WARNING,"Ignoring unknown administrative state {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          // An unknown name only logs a warning and keeps the earlier value, so a bad entry never
          // aborts the read.
          administrative = (IltOSI.State.Administrative) value;
        }
      } else if (tagValue == PROCESSING_OPERATIONAL) {
        IltSymbolicStateValue value = (((IltSymbolicState)IltOSI.GetOperationalStatePath().getLastPathComponent()).getValue(getContent()));
        if ( value == null ) {
          log(Level.WARNING,"Ignoring unknown operational state {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
        } else {
          operational = (IltOSI.State.Operational) value;
        }
      } else if (tagValue == PROCESSING_USAGE) {
        IltSymbolicStateValue value = ((IltSymbolicState)IltOSI.GetUsageStatePath().getLastPathComponent()).getValue(getContent());
        if (value== null) {
          log(Level.WARNING,"Ignoring unknown usage state {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          usage = (IltOSI.State.Usage)value;
        }
      } else if (tagValue == PROCESSING_STATE) {
        // The state is built from whatever values were collected when state closes. The
        // administrative, operational and usage elements must therefore close before their
        // enclosing state element, as output writes them.
        osiState = new IltOSI.State(operational, usage, administrative);
      } else if (tagValue == PROCESSING_PROCEDURAL) {
        // Status names are looked up as qualified paths: content "X" inside a procedural element
        // is looked up as "Procedural.X". The availability, control, standby and repair branches
        // below follow the same pattern.
        IltStatePath p = IltOSI.StateSystem().getPath("Procedural."+getContent());
        if (p == null) {
          log(Level.WARNING,"Ignoring unknown procedural status {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          IltState value = p.getLastPathComponent();
          // A path can exist yet have no last component. In that case nothing is added and no
          // warning is logged.
          if(value != null) statuses.add(value);
        }
      } else if (tagValue == PROCESSING_AVAILABILITY) {
        IltStatePath p = IltOSI.StateSystem().getPath("Availability."+getContent());
        if (p == null ) {
          log(Level.WARNING,"Ignoring unknown availability status {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          IltState value = p.getLastPathComponent();
          if(value != null) statuses.add(value);
        }
      } else if (tagValue == PROCESSING_CONTROL) {
        IltStatePath p = IltOSI.StateSystem().getPath("Control."+getContent());
        if (p == null) {
          log(Level.WARNING,"Ignoring unknown control status {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          IltState value = p.getLastPathComponent();
          if(value != null) statuses.add(value);
        }
      } else if (tagValue == PROCESSING_STANDBY) {
        IltStatePath p  = IltOSI.StateSystem().getPath("Standby."+getContent());
        if (p == null) {
          log(Level.WARNING,"Ignoring unknown standby status {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          IltState value = p.getLastPathComponent();
          if(value != null) statuses.add(value);
        }
      } else if (tagValue == PROCESSING_REPAIR) {
        IltStatePath p  = IltOSI.StateSystem().getPath("Repair."+getContent());
        if (p == null) {
          log(Level.WARNING,"Ignoring unknown repair status {3} (line: {0}, col: {1}) in OSI object state",
              new Object[] { getContent() });
          
        } else {
          IltState value = p.getLastPathComponent();
          if(value != null) statuses.add(value);
        }
      }
      // The superclass is called for every tag, including OSI ones, so its own element tracking
      // stays balanced.
      super.endElement(uri, localName, qName);
    }
    
    protected Object getAttributeValue() {
      IltOSIObjectState os;
      // If no state element was read, a fresh IltOSIObjectState is used and the OSI part is left
      // at its defaults.
      if (osiState == null) {
        os = new IltOSIObjectState();
      } else {
        // A combination the model rejects drops the whole attribute value, statuses included, and
        // returns null after a warning.
        if (!IltOSIObjectState.IsValid(osiState.getOperationalState(), 
                                       osiState.getUsageState(), 
                                       osiState.getAdministrativeState())) {
          log(Level.WARNING,"Ignoring OSI object state "+
                      "(line: {0}, col: {1}) as OSI state is not valid",null);
          return null;
        }
        os = new IltOSIObjectState(osiState);
      }
      // Statuses are added before the states handled by the superclass are applied.
      for (Iterator iterator = statuses.iterator(); iterator.hasNext();) {
        os.addStatus((IltState)iterator.next());
      }
      // The four apply calls pass the states gathered by the superclass handler onto the same
      // object.
      applyMiscStates(os);
      applyPerformanceStates(os);
      applySANStates(os);
      applyAlarmState(os);
      return os;
    }
  }

  /**
   * A new handler is returned on each call, so parsing state is never shared between reads.
   */
  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltSAXOSIObjectStateHandler();
  }
  
  /**
   * Writes an object state to the given SAX content handler.
   *
   * @param v The object state to write to the output stream.
   * @param typeConverter The type converter used to perform attribute
   *           value serialization.
   * @param contentHandler The output stream.
   * @exception org.xml.sax.SAXException if a serialization error occurs.
   */
  public void output(Object v,
                     IlpTypeConverter typeConverter,
                     ContentHandler contentHandler) throws SAXException {
    IltOSIObjectState os = (IltOSIObjectState)v;
    IltOSI.State s = os.getState();
    // A null state writes no state element. The handler then leaves osiState null, and reading the
    // output back yields the default OSI state.
    if (s != null) { 
      // The three children are written in a fixed order: administrative, operational, usage. The
      // reader accepts them in any order because it assigns by tag.
      contentHandler.startElement("", IltSAXOSIObjectStateHandler.STATE_TAG, IltSAXOSIObjectStateHandler.STATE_TAG, IlpSAXSerializable.EMPTY_ATTRS);
      IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.ADMINISTRATIVE_TAG, 
          s.getAdministrativeState().getName(), contentHandler);
      IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.OPERATIONAL_TAG,
          s.getOperationalState().getName(), contentHandler);
      IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.USAGE_TAG,
          s.getUsageState().getName(), contentHandler);
      contentHandler.endElement("", IltSAXOSIObjectStateHandler.STATE_TAG, IltSAXOSIObjectStateHandler.STATE_TAG);
    }
    // Each status is written under the tag matching its type, which the reader turns back into a
    // "Type.name" path. A status of any other type is skipped here.
    for (Enumeration e = os.getStatuses(); e.hasMoreElements(); ) {
      IltState status = (IltState)e.nextElement();
      if (status instanceof IltOSI.Procedural) {
        IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.PROCEDURAL_TAG,
            status.getName(), contentHandler);
      } else if (status instanceof IltOSI.Availability) {
        IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.AVAILABILITY_TAG, 
            status.getName(), contentHandler);
      } else if (status instanceof IltOSI.Control) {
        IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.CONTROL_TAG, 
            status.getName(), contentHandler);
      } else if (status instanceof IltOSI.Standby) {
        IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.STANDBY_TAG, 
            status.getName(), contentHandler);
      } else if (status instanceof IltOSI.Repair) {
        IlpSAXSupport.OutputString(IltSAXOSIObjectStateHandler.REPAIR_TAG,
            status.getName(), contentHandler);
      }
    }
    // The superclass writes its own states after the OSI elements, matching the order in which the
    // handler applies them.
    super.output(v,typeConverter,contentHandler);
  }

}
