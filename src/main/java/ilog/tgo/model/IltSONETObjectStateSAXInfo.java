/*
 * Writes an IltSONETObjectState as SAX events and supplies a handler that reads such events back
 * into a new state. output writes the primary state name, then each protection once, with
 * attributes telling which end lacks it, then lets the superclass write the rest. The handler
 * collects the primary state and the protections of each end while elements arrive. It then builds
 * the object state and applies the protections before the inherited misc, performance, SAN and
 * alarm states.
 */
package ilog.tgo.model;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;
import ilog.util.IlObj2IntHashMap;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The {@link ilog.tgo.model.IltSONETObjectStateSAXInfo} is a implementation of the
 * {@link ilog.tgo.model.IltObjectStateSAXInfo} to read/write the IltSONETObjectState using SAX.<br>
 */
public class IltSONETObjectStateSAXInfo extends IltObjectStateSAXInfo {

  /**
   * This method returns the {@link ilog.cpl.storage.IlpSAXAttributeValueHandler} which is responsible for reading the
   * object state.
   */
  @Override
  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltSAXSONETObjectStateHandler();
  }

  public void output(final Object val,
                     final IlpTypeConverter typeConverter,
                     final ContentHandler handler) throws SAXException {
    IltSONETObjectState state = (IltSONETObjectState) val;
    IltState st = state.getState();
    if (st != null) {
      IlpSAXSupport.OutputString("state",
                                 st.getName(),
                                 handler);
    }
    /* A protection present at both ends is mapped to null and written once
     * without end attribute; otherwise the end it belongs to is kept. */
    Map protectionsMap = new HashMap();
    // Each protection is mapped to the end it belongs to. For example, P only on From maps to
    // From, Q only on To maps to To, and R on both ends ends up mapped to null.
    for (Enumeration e = state.getProtections(IltSONET.End.From);
         e.hasMoreElements(); ) {
      protectionsMap.put(e.nextElement(),
                         IltSONET.End.From);
    }
    for (Enumeration e = state.getProtections(IltSONET.End.To);
         e.hasMoreElements(); ) {
      Object o = e.nextElement();
      if (protectionsMap.containsKey(o)) {
        protectionsMap.put(o, null);
      } else {
        protectionsMap.put(o, IltSONET.End.To);
      }
    }
    // HashMap iteration order is unspecified, so protections may be written in any order.
    Iterator it = protectionsMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      IltSONET.Protection p = (IltSONET.Protection)entry.getKey();
      IltSONET.End which = (IltSONET.End)entry.getValue();
      if(null==which){
	  IlpSAXSupport.OutputString("protection",p.getName(),handler);
      }else{
	  AttributesImpl impl = new AttributesImpl();
	  // The attribute names the end that lacks the protection. A To-only protection is written
	  // with from="false", and the reader then adds it only to To.
	  if(which==IltSONET.End.To){
	      impl.addAttribute("","from","from","CDATA","false");
	  }else{
	      impl.addAttribute("","to","to","CDATA","false");
	  }
	  handler.startElement("","protection","protection",impl);
	  IlpSAXSupport.OutputContent(p.getName(),
				      handler);
	  handler.endElement("","protection","protection");
      }

    }
    // The inherited states are written after the SONET-specific elements.
    super.output(val,typeConverter,handler);
  }
  public static class IltSAXSONETObjectStateHandler extends IltSAXObjectStateHandler {
    public static final int PROCESSING = 1;
    public static final int PROCESSING_STATE = 2;
    public static final int PROCESSING_PROTECTION = 4;
    public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap(3);
    static {
      Tag2StateMap.put("state", PROCESSING_STATE);
      Tag2StateMap.put("protection",PROCESSING_PROTECTION);
    }

    protected IltSONET.State sonetState = null;
    protected List fromProtections = new ArrayList();
    protected List toProtections = new ArrayList();
    /**
     * Set in startElement from the protection element's attributes and read in endElement, when
     * the element content is complete.
     */
    protected boolean from,to;

    public IltSAXSONETObjectStateHandler() {
      super();
    }

    public IltStateSystem getStateSystem() {
      return IltSONET.StateSystem();
    }

    public void startElement(String url, String localName,
                             String qname, Attributes attrs)
      throws SAXException {
      int tagID = Tag2StateMap.get(localName);
      setState(tagID);

      // Reaching the outer tag starts a new object, so values left from the previous one are
      // discarded.
      if (localName.equals(finalTag)) {
        sonetState = null;
        fromProtections.clear();
        toProtections.clear();
      }else if(tagID==PROCESSING_PROTECTION) {
	String valueFrom = attrs.getValue("from");
	String valueTo = attrs.getValue("to");
	// Both ends default to true, so a protection without attributes goes to both ends; only an
	// explicit "false" leaves an end out.
	to = true;
	from = true;
	if (valueFrom != null) {
	    from = Boolean.valueOf(valueFrom).booleanValue();
	}
	if (valueTo != null) {
	    to = Boolean.valueOf(valueTo).booleanValue();
	}
      }
      super.startElement(url, localName, qname, attrs);
    }

    public void endElement(String url, String localName, String qname)
      throws SAXException {
      int tagID = Tag2StateMap.get(localName);
      removeState(tagID);
      if (tagID == PROCESSING_STATE) {
        // The content is turned into a primary state through the symbolic state at the end of the
        // primary state path.
        sonetState = (IltSONET.State)((IltSymbolicState)IltSONET
                                      .GetPrimaryStatePath().getLastPathComponent())
          .getValue(getContent());
      } else if (tagID == PROCESSING_PROTECTION) {
	if (from){
          // The name is resolved as a path in the SONET state system. An unknown name gives a null
          // path and is skipped.
          IltStatePath path = IltSONET.StateSystem().getPath(
							     "FromProtections" + '.' + getContent());
          if (path != null) {
	    IltState v = path.getLastPathComponent();
	    fromProtections.add(v);
          }
        }if (to){
          IltStatePath path = IltSONET.StateSystem().getPath(
							     "ToProtections" + '.' + getContent());
          if (path != null) {
            IltState v = path
	      .getLastPathComponent();
            toProtections.add(v);
          }
        }
      }
      super.endElement(url, localName, qname);
    }

    protected Object getAttributeValue() {
      IltSONETObjectState soState = null;
      if (sonetState == null) {
        // Without a state element, the object gets the class-wide default state.
        soState = new IltSONETObjectState();
      } else {
        soState = new IltSONETObjectState(sonetState);
      }
      applySecondaryStates(soState);
      return soState;
    }

    protected void applySecondaryStates(IltSONETObjectState soState) {
      // apply the protections read for each end
      Iterator it = fromProtections.iterator();
      while (it.hasNext()) {
        // addProtection ignores duplicates, so a name repeated in the input is stored once per
        // end.
        soState.addProtection(IltSONET.End.From, (IltSONET.Protection) it.next());
      }
      it = toProtections.iterator();
      while (it.hasNext()) {
        soState.addProtection(IltSONET.End.To,
                              (IltSONET.Protection) it.next());
      }
      applyMiscStates(soState);
      applyPerformanceStates(soState);
      applySANStates(soState);
      applyAlarmState(soState);
    }
  }
}
