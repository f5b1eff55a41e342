package ilog.tgo.model;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;
import ilog.util.IlObj2IntHashMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Writes and reads Bellcore object states as XML: one "state" element for the primary state, one
 * "secState" element per Bellcore secondary state, then what the superclass writes.
 */
public class IltBellcoreObjectStateSAXInfo extends IltObjectStateSAXInfo {
  /** Creates a new SAX attribute value handler for a IltBellcoreObjectState. */
  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltBellcoreObjectStateSAXInfo.IltSAXBellcoreObjectStateHandler();
  }
  
  /**
   * Writes the XML content of a state object into a SAX content handler.
   * @param value The object state to output.
   * @param converter The type converter for converting attribute values to strings.
   * @param contentHandler The SAX content handler to give the XML data to.
   */
  public void output(Object value, IlpTypeConverter converter, ContentHandler contentHandler) throws SAXException {
		// Throws ClassCastException if value is not an IltBellcoreObjectState.
		IltBellcoreObjectState objectState = (IltBellcoreObjectState)value;
		// primary state
		IltState primaryState = objectState.getState();
		// A null primary state writes no "state" element; reading the XML back then yields the
		// no-argument constructor's primary state.
		if (primaryState!=null) {
			IlpSAXSupport.OutputString(IltBellcoreObjectStateSAXInfo.IltSAXBellcoreObjectStateHandler.TAG_STATE, primaryState.getName(), contentHandler);
		}
	
		// secondary states
		Enumeration e = objectState.getSecStates();
		while (e.hasMoreElements()) {
			IltState secState = (IltState)e.nextElement();
			// Only IltBellcore.SecState entries produce a "secState" element here; other secondary
			// state kinds are skipped by this loop.
			if (secState instanceof IltBellcore.SecState)
			    IlpSAXSupport.OutputString(IltBellcoreObjectStateSAXInfo.IltSAXBellcoreObjectStateHandler.TAG_SECSTATE, secState.getName(), contentHandler);
		}
		// Runs after the Bellcore elements, so they come first in the XML.
		super.output(value, converter, contentHandler);
  }
  
  /**
   * A nested SAX handler for reading in the attributes of an IltBellcoreObjectState object.
   * This handler doesn't read the attributes of the state object itself but of
   * the embedded IltState object.
   */
  public static class IltSAXBellcoreObjectStateHandler extends IltSAXObjectStateHandler {
    /** The possible tags this handler can read. */
    public static final int PROCESSING = 1;
    /**
     * Powers of two, so each tag has its own bit.
     */
    public static final int PROCESSING_STATE = 2;
    public static final int PROCESSING_SECSTATE = 4;
  
    private static final String TAG_STATE = "state";
    private static final String TAG_SECSTATE = "secState";

    /** Maps XML tags to internal constants. */
    public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap(3);
  
    static {
      Tag2StateMap.put(TAG_STATE, PROCESSING_STATE);
      Tag2StateMap.put(TAG_SECSTATE, PROCESSING_SECSTATE);
    }
  
    /** The IltBellcore.State value read from the attribute definition. */
    protected IltBellcore.State bellcoreState = null;
    /** the list of secondary states read from the attribute definition*/
	protected List secStates = new ArrayList();
  
    /** Returns the IltBellcore state system. */
    public IltStateSystem getStateSystem() {
      return IltBellcore.StateSystem();
    }
  
    /** Prepares the handler for receiving the content of a state object. */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
      setState(Tag2StateMap.get(localName));
      // Starting the enclosing element clears values left from the previous object, so one handler
      // can read several states in a row.
      if (localName.equals(finalTag)) {
	bellcoreState = null;
	secStates.clear();
      }
      super.startElement(uri, localName, qName, atts);
    }

    /** Finishes reading a state element and stores the primary or secondary state it names. */
    public void endElement(String uri, String localName, String qName) throws SAXException {
      int state = Tag2StateMap.get(localName);
      removeState(state);
      if (state == PROCESSING_STATE) {
	// The element text is looked up as a value of the Bellcore primary symbolic state.
	bellcoreState = (IltBellcore.State)((IltSymbolicState)IltBellcore.GetPrimaryStatePath().getLastPathComponent()).getValue(getContent());
      } else if (state == PROCESSING_SECSTATE) {
	// Secondary state names are looked up in the whole Bellcore state system; a name with no path
	// is dropped without error. A name repeated in the XML is added to the list twice.
	IltStatePath path = IltBellcore.StateSystem().getPath(getContent());
	if (path != null) {
	  IltState secState = path.getLastPathComponent();
	  if (secState != null) secStates.add(secState);
	}
      }
      // The superclass still receives every end tag, including "state" and "secState".
      super.endElement(uri, localName, qName);
    }
  
    /** Creates a new IltBellcoreObjectState object. */
    protected Object getAttributeValue() {
      // Without a "state" element the no-argument constructor supplies the primary state.
      IltBellcoreObjectState resultState = bellcoreState == null ? new IltBellcoreObjectState()
								: new IltBellcoreObjectState(bellcoreState);
	  Iterator i = secStates.iterator();
	  while (i.hasNext()) {
	    resultState.addSecState((IltState)i.next());
	  }
      // States collected by the superclass are applied after the Bellcore primary and secondary
      // states.
      applyMiscStates(resultState);
      applyPerformanceStates(resultState);
      applySANStates(resultState);
      applyAlarmState(resultState);
      return resultState;
    }
  }

}
