package ilog.tgo.model;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Adds a "reverseState" element ahead of the SONET state elements.
 */
public class IltBiSONETObjectStateSAXInfo extends IltSONETObjectStateSAXInfo {
  /** Creates a new SAX attribute value handler for a IltBiSONETObjectState. */
  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltBiSONETObjectStateSAXInfo.IltSAXBiSONETObjectStateHandler();
  }
  
  /**
   * Writes the XML content of a state object into a SAX content handler.
   * @param value The object state to output.
   * @param converter The type converter for converting attribute values to strings.
   * @param contentHandler The SAX content handler to give the XML data to.
   */
  public void output(Object value, IlpTypeConverter converter, ContentHandler contentHandler) throws SAXException {
		IltState state = ((IltBiSONETObjectState)value).getReverseState();
		// A null reverse state writes no element.
		if (state!=null) {
			IlpSAXSupport.OutputString(IltBiSONETObjectStateSAXInfo.IltSAXBiSONETObjectStateHandler.TAG_REVSTATE, state.getName(), contentHandler);
		}
		// Runs after the reverse state, so "reverseState" comes first in the XML.
		super.output(value, converter, contentHandler);
  }
  
  /**
   * A nested SAX handler for reading in the attributes of an IltBiSONETObjectState object.
   * This handler doesn't read the attributes of the state object itself but of
   * the embedded IltState object.
   */
  public static class IltSAXBiSONETObjectStateHandler extends IltSAXSONETObjectStateHandler {
    /** The reverse state tag this handler can read. */
  
    private static final String TAG_REVSTATE = "reverseState";
  
    /** The IltSONET.State reverse value read from the attribute definition. */
    protected IltSONET.State reverseState = null;
  
    /** Returns the IltBiSONET state system. */
    public IltStateSystem getStateSystem() {
      return IltBiSONET.StateSystem();
    }
  
    /** Prepares the handler for receiving the content of a state object. */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
      // Starting the enclosing element clears the previous object's reverse state.
      if (localName.equals(finalTag)) {
	reverseState = null;
      }
      super.startElement(uri, localName, qName, atts);
    }

    /** Finishes reading a state element and stores the reverse state it names. */
    public void endElement(String uri, String localName, String qName) throws SAXException {
      if (localName.equals(TAG_REVSTATE)) {
	// Reverse state names are resolved against the SONET primary state, whose values the reverse
	// state shares.
	reverseState = (IltSONET.State)((IltSymbolicState)IltSONET.GetPrimaryStatePath().getLastPathComponent()).getValue(getContent());
      }
      super.endElement(uri, localName, qName);
    }
  
    /** Creates a new IltBiSONETObjectState object. */
    protected Object getAttributeValue() {
      // Four cases: a missing forward or reverse element keeps the default from the no-argument
      // constructor; only values that were read are set.
      IltBiSONETObjectState resultState;
	  if (sonetState==null) {
		  resultState = new IltBiSONETObjectState();
	      if (reverseState!=null) {
			  resultState.setReverseState(reverseState);
	      }
	  } else {
		  if (reverseState!=null) {
			resultState = new IltBiSONETObjectState(sonetState, reverseState);
		  } else {
		    resultState = new IltBiSONETObjectState();
	    	resultState.setState(sonetState);
		  }
	  }
      // Secondary states are applied last, whatever path built resultState.
      applySecondaryStates(resultState);
      return resultState;
    }
  }
}
