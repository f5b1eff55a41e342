package ilog.tgo.model;

import ilog.cpl.storage.IlpAbstractSAXHandler;
import ilog.cpl.storage.IlpSAXArrayHandler;
import ilog.cpl.storage.IlpSAXArrayWriter;
import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Logger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The abstract object state SAX I/O handler.
 */
public abstract class IltObjectStateSAXInfo implements IlpSAXSerializable
{

  /**
   * Element names shared by output() and the SAX handlers, so written and read tags match.
   */
  public static final String MISC_TAG = "misc";
  public static final String PERFORMANCE_TAG = "performance";
  public static final String SAN_TAG = "SAN";
  public static final String ALARMS_TAG = "alarms";
  public static final String TRAPS_TAG = "traps";

  // ------------------------------------------------------------------
  // Public API
  // ------------------------------------------------------------------

  /**
   * The base XML I/O handler for an object state.
   */
  public static abstract class IltSAXObjectStateHandler
      extends IlpSAXAttributeValueHandler
  {

    /**
     * To be implemented by subclasses allowing to retrieve the state system.
     * @return an IltStateSystem
     */
    public abstract IltStateSystem getStateSystem();



    // ------------------------------------------------------------------
    // ContentHandler.startElement() implementation
    // ------------------------------------------------------------------

    /* Because they are mutable, we have to reset the subhandlers every time
       the "final tag" is read.
    */
    public void startElement (String namespaceURI,
			      String localName,
			      String qName,
			      Attributes atts)
      throws SAXException
    {
      // did we reach the start of a new element?
      if (localName.equals(finalTag)) {
	// reset all sub handlers that would have been used
	if (performanceHandler != null)
	  performanceHandler.reset();
	if (sanHandler != null)
	  sanHandler.reset();
	if (miscHandler != null)
	  miscHandler.reset();
	if (alarmHandler != null)
	  alarmHandler.reset();
	if (trapHandler != null)
	  trapHandler.reset();
      }
      // Check if we need to create a sub-handler
      // see if we need to use an IltSAXPerformanceHandler
      if (localName.equals(PERFORMANCE_TAG)) {
	// Each sub-handler is created on first use and then reused. The final-tag branch above clears
	// whatever it collected for the previous object. The reader has already delivered this event
	// to us, so after switching handlers it is forwarded by hand. The sub-handler hands control
	// back at its own end tag.
	if (performanceHandler == null)
	  performanceHandler = new IltSAXPerformanceHandler(this);
	// set the sub-handler as the current handler
	getXMLReader().setContentHandler(performanceHandler);
	// and start the sub-handler
	performanceHandler.startElement(namespaceURI, localName, qName, atts);
      }
      // see if we need to use an IltSAXSANHandler
      else if (localName.equals(SAN_TAG)) {
	if (sanHandler == null)
	  sanHandler = new IltSAXSANHandler(this);
	// set the sub-handler as the current handler
	getXMLReader().setContentHandler(sanHandler);
	// and start the sub-handler
	sanHandler.startElement(namespaceURI, localName, qName, atts);
      }
      // see if we need to use an IltSAXMiscHandler
      else if (localName.equals(MISC_TAG)) {
	if (miscHandler == null)
	  miscHandler = new IltSAXMiscHandler(this);
	// set the sub-handler as the current handler
	getXMLReader().setContentHandler(miscHandler);
	// and start the sub-handler
	miscHandler.startElement(namespaceURI, localName, qName, atts);
      }
      else if (localName.equals("alarms")) {
        if (alarmHandler == null)
          alarmHandler = new IltAlarmObjectStateSAXInfo.IltSAXAlarmHandler(this);
        // set the sub-handler as the current handler
        getXMLReader().setContentHandler(alarmHandler);
        // and start the sub-handler
        alarmHandler.startElement(namespaceURI, localName, qName, atts);
      }
      else if (localName.equals("traps")) {
        if (trapHandler == null)
          trapHandler = new IltTrapObjectStateSAXInfo.IltSAXTrapHandler(this);
        // set the sub-handler as the current handler
        getXMLReader().setContentHandler(trapHandler);
        // and start the sub-handler
        trapHandler.startElement(namespaceURI, localName, qName, atts);
      }

      // finally pass the element to the parent implementation
      super.startElement(namespaceURI, localName, qName, atts);
    }


	
    // sub-handlers
    protected IltSAXPerformanceHandler performanceHandler = null;
    /**
     * Sub-handlers stay null until their tag is first seen. The apply methods treat null as
     * nothing read.
     */
    protected IltSAXSANHandler sanHandler = null;
    protected IltSAXMiscHandler miscHandler = null;
    protected IltAlarmObjectStateSAXInfo.IltSAXAlarmHandler alarmHandler = null;
    protected IltTrapObjectStateSAXInfo.IltSAXTrapHandler trapHandler = null;
	
    protected abstract Object getAttributeValue();
	
    // we need helper methods to apply the misc, performance and san states
    // on our state
    protected void applyMiscStates(IltObjectState state)
    {
      // The misc list holds bare states, so each is set without a value.
      if (miscHandler == null)
        return;
      // merge our states
      Iterator iter = miscHandler.getMiscStates().iterator();
      while (iter.hasNext()) {
        IltState stateKey = (IltState)iter.next();
        state.set(stateKey);
      }
    }
	
    protected void applyPerformanceStates(IltObjectState state)
    {
      if (performanceHandler == null)
        return;
      // merge our states
      Iterator iter = performanceHandler.getPerformanceStates().iterator();
      // The list alternates state, value, state, value..., so each iteration consumes two
      // elements. The sub-handler always appends in pairs.
      while (iter.hasNext()) {
        IltState stateKey = (IltState)iter.next();
        state.set(stateKey, iter.next());
      }
    }
	
    protected void applySANStates(IltObjectState state)
    {
      if (sanHandler == null)
        return;
      // merge our states
      Iterator iter = sanHandler.getSANStates().iterator();
      // Same state/value pair layout as the performance list.
      while (iter.hasNext()) {
        IltState stateKey = (IltState)iter.next();
        state.set(stateKey, iter.next());
      }
    }
    
    protected void applyAlarmState(IltObjectState state) {
      if(alarmHandler != null) {
        // The whole alarm state read from the alarms element is set on the object.
        state.set(alarmHandler.getAlarmState());
      }
    }
    
    protected void applyTrapState(IltObjectState state) {
      if(trapHandler != null) {
        state.set(trapHandler.getTrapState());
      }
    }
  }	
  
  /**
   * The base XML I/O handler for a sub-element of an object state.
   */
  public static abstract class IltSAXSubObjectStateHandler
      extends IlpAbstractSAXHandler
  {

    /**
     * Create a new IltSAXSubObjectStateHandler.
     * @param aParent an IltSAXObjectStateHandler.
     */
    public IltSAXSubObjectStateHandler(IltSAXObjectStateHandler aParent)
    {
      // The parent supplies the logger, locator, reader, type converter and state system for all
      // sub-handlers.
      parent = aParent;
    }
		
    // These methods are linked to a logger or linked to an XML
    // reader. The abstract super-handler already contains what is needed
    // if we forward the calls to the parent handler
    public Logger getLogger()
    { return parent.getLogger(); }
    public Locator getLocator()
    { return parent.getLocator(); }
    public XMLReader getXMLReader()
    { return parent.getXMLReader(); }
		
    protected IltSAXObjectStateHandler parent;
  }

  /**
   * The XML I/O handler for the performance state part of an object state.
   */
  public static class IltSAXPerformanceHandler
      extends IltSAXSubObjectStateHandler
      implements IlpSAXAttributeValueHandler.ResultHandler
  {

    /**
     * Create a new IltSAXPerformanceHandler.
     * @param aParent an IltSAXObjectStateHandler.
     */
    public IltSAXPerformanceHandler(IltSAXObjectStateHandler aParent)
    { super(aParent); }
		
    /**
     * Reset internal buffers of this handler for reuse.
     */
    public void reset()
    {
      // The list is cleared in place. A list obtained earlier from getPerformanceStates is the
      // same object and is emptied too.
      performanceStates.clear();
      performanceStateName = null;
      arrayValue = null;
    }
		
    // we build a List of values and states like IltState, value, IlpState, otherValue...
    public List getPerformanceStates()
    { return performanceStates; }
		
    public void startElement (String namespaceURI,
			      String localName,
			      String qName,
			      Attributes atts)
      throws SAXException
    {
      // first clear our buffer
      clearContent();
      // is it a performance state we know?
      if (localName.equals(PERFORMANCE_TAG)) {
	// Defaults apply when attributes are absent: isArray is false and javaClass is Float. A class
	// name that fails to load leaves the class null, and that is logged.
	arrayValue = null;
	performanceStateName = atts.getValue("state");
	if (performanceStateName == null)
	  logIgnoreElement(localName, "as the state attribute is missing");
        String arrayAtt = atts.getValue("isArray");
        performanceIsArray = Boolean.FALSE;
        if (arrayAtt != null) {
          performanceIsArray = (Boolean)
              parent.getTypeConverter().createJavaInstance(Boolean.class, arrayAtt);
        }
	String javaClassName = atts.getValue("javaClass");
        performanceClass = Float.class;
	if (javaClassName != null) {
	  performanceClass = (Class)parent.getTypeConverter().createJavaInstance(
		Class.class, javaClassName);
	  if (performanceClass == null)
	    logIgnoreElement(localName, "as the Java Class " +
			     javaClassName + " cannot be loaded");
	}
        // if java class and is Array, initialize the array handler
        if(performanceClass != null && performanceIsArray)
          arrayHandler.readValue(this, this, performanceClass, 
              parent.getTypeConverter());
      }
    }
		
    public void endElement (String namespaceURI,
			    String localName,
			    String qName)
      throws SAXException
    {
      // is it a performance state we know?
      if (localName.equals(PERFORMANCE_TAG)) {
	if (performanceStateName == null || performanceClass == null) {
	  getXMLReader().setContentHandler(parent);
	  return;
	}
	// The state attribute is resolved with a fixed prefix. For example, state="Load" looks up
	// "Performance_SecState_Load".
	IltStatePath statePath = parent.getStateSystem().getPath(
	      "Performance_SecState_" +
	      performanceStateName);
	if (statePath == null) {
	  logIgnoreElement(localName, "as the performance state " +
	      performanceStateName + " is unknown");
	}
	else {
	  // Only the last state on the path is stored.
	  IltState state = statePath.getLastPathComponent();
	  if (state != null) {
	    // A pair is appended, state then value, matching what applyPerformanceStates consumes. An
	    // array value comes from setAttributeValue. Otherwise the text content is converted to
	    // performanceClass.
	    performanceStates.add(state);
            if(performanceIsArray) {
              performanceStates.add(arrayValue);
              // This is cleared so an array from one element is never paired with a later element.
              arrayValue = null; // prepare for next array value
            }
            else {
              performanceStates.add(
                  parent.getTypeConverter().createJavaInstance(
                      performanceClass,
                      getContent()));
            }
	  }
	}
	// The name is cleared so the next element starts fresh. Control then returns to the parent
	// handler.
	performanceStateName = null;
	// all done!
	getXMLReader().setContentHandler(parent);
      }
    }
    protected Object arrayValue;
    public void setAttributeValue(Object arrayValue) {
      this.arrayValue = arrayValue;
    }
    protected IlpSAXArrayHandler arrayHandler = new IlpSAXArrayHandler();
    Boolean performanceIsArray;

    
    // internal state
    protected List performanceStates = new ArrayList();
    protected String performanceStateName = null;
    protected Class performanceClass;
  }

  /**
   * The XML I/O handler for the SAN state part of an object state.
   */
  public static class IltSAXSANHandler
      extends IltSAXSubObjectStateHandler
      implements IlpSAXAttributeValueHandler.ResultHandler
  {

    /**
     * Create a new IltSAXSANHandler.
     * @param aParent an IltSAXObjectStateHandler.
     */
    public IltSAXSANHandler(IltSAXObjectStateHandler aParent)
    { super(aParent); }
		
    // We need a setAttributeValue method because we are part
    // of a XML I/O strategy used for array typed attributes
    protected Object arrayValue;
    public void setAttributeValue(Object arrayValue) {
      this.arrayValue = arrayValue;
    }
	
    /**
     * Reset internal buffers of this handler for reuse.
     */
    public void reset()
    {
      // The list is cleared in place. A list obtained earlier from getSANStates is the same
      // object.
      sanStates.clear();
      sanStateName = null;
      arrayValue = null;
    }
		
    // we build a List of values and states like IltState, value, IlpState, otherValue...
    public List getSANStates()
    { return sanStates; }
		
    public void startElement (String namespaceURI,
			      String localName,
			      String qName,
			      Attributes atts)
      throws SAXException
    {
      // first clear our buffer
      clearContent();
      // is it a SAN state we know?
      if (localName.equals(SAN_TAG)) {
	// Defaults apply when attributes are absent: isArray is false and javaClass is Float. An
	// unloadable class leaves sanClass null, and that is logged.
	arrayValue = null;
	sanStateName = atts.getValue("state");
	if (sanStateName == null)
	  logIgnoreElement(localName, "as the state attribute is missing");
        String arrayAtt = atts.getValue("isArray");
        sanIsArray = Boolean.FALSE;
        if (arrayAtt != null) {
          sanIsArray = (Boolean)
              parent.getTypeConverter().createJavaInstance(Boolean.class, arrayAtt);
        }
	String javaClassName = atts.getValue("javaClass");
        sanClass = Float.class;
	if (javaClassName != null) {
	  sanClass = (Class)parent.getTypeConverter().createJavaInstance(
		Class.class, javaClassName);
	  if (sanClass == null)
	    logIgnoreElement(localName, "as the Java Class " +
			     javaClassName + " cannot be loaded");
	}
        // if java class and is Array, initialize the array handler
        if(sanClass != null && sanIsArray)
          arrayHandler.readValue(this, this, sanClass, 
              parent.getTypeConverter());
      }
    }
		
    public void endElement (String namespaceURI,
			    String localName,
			    String qName)
      throws SAXException
    {
      // is it a SAN state we know?
      if (localName.equals(SAN_TAG)) {
	if (sanStateName == null || sanClass == null) {
	  getXMLReader().setContentHandler(parent);
	  return;
	}
	// Lookup prefix: state="Link" resolves "SAN_SecState_Link".
	IltStatePath statePath = parent.getStateSystem().getPath(
	      "SAN_SecState_" +
	      sanStateName);
	if (statePath == null) {
	  logIgnoreElement(localName, "as the SAN state " +
	      sanStateName + " is unknown");
	}
	else {
	  IltState state = statePath.getLastPathComponent();
	  if (state != null) {
	    // State and value are appended as a pair, as applySANStates expects.
	    sanStates.add(state);
            if(sanIsArray) {
              sanStates.add(arrayValue);
              // This is cleared so an array is never reused by a later SAN element.
              arrayValue = null; // prepare for next array value
            }
            else {
              sanStates.add(
                  parent.getTypeConverter().createJavaInstance(
                      sanClass,
                      getContent()));
            }
	  }
	}
	// The name is cleared and control returns to the parent handler.
	sanStateName = null;
	// all done!
	getXMLReader().setContentHandler(parent);
      }
    }

    // internal state
    protected List sanStates = new ArrayList();
    protected String sanStateName = null;
    protected Class sanClass;
    protected IlpSAXArrayHandler arrayHandler = new IlpSAXArrayHandler();
    Boolean sanIsArray;
		
  }


  public static class IltSAXMiscHandler extends IltSAXSubObjectStateHandler
  {
    public IltSAXMiscHandler(IltSAXObjectStateHandler aParent)
    { super(aParent); }
    
    /**
     * This list holds states only, with no values, unlike the performance and SAN lists.
     */
    protected List miscStates = new ArrayList(); 

    /**
     * Reset internal buffers of this handler for reuse.
     */
    public void reset() {
      miscStates.clear();
    }

    public List getMiscStates() {
      return miscStates;
    }

    public void startElement (String namespaceURI,
			      String localName,
			      String qName,
			      Attributes atts)
      throws SAXException
    {
      // Content is cleared on every start tag, so the end tag sees only the text of the innermost
      // element.
      clearContent();
    }

    public void endElement (String namespaceURI,
			    String localName,
			    String qName)
      throws SAXException
    {
      // is it a misc element?
      if (localName.equals(MISC_TAG)) {
	// find misc
	IltStatePath statePath = parent.getStateSystem().getPath("Misc_" + getContent());
	// The element text is prefixed before lookup. For example, "Foo" resolves "Misc_Foo".
	if (statePath == null) { // not found
	  logIgnoreElement(localName, "as the misc. state " +
	      getContent() + " is unknown");
	}
	else {
	  IltState state = statePath.getLastPathComponent();
	  if (state != null)
	    miscStates.add(state);
	}
	// all done!
	getXMLReader().setContentHandler(parent);
      }
    }
    
    
  }

  
  /**
   * Subclasses supply the handler that reads back what output writes.
   */
  abstract public IlpSAXAttributeValueHandler getSAXHandler();
  
  /**
   * Save the specific part of an object state to an XML handler. 
   * 
   * @param objectState
   * @param typeConverter
   * @param handler
   *
   * @see ilog.cpl.storage.IlpSAXSerializable#output(java.lang.Object, ilog.cpl.util.IlpTypeConverter, org.xml.sax.ContentHandler)
   */
  public void output(
      Object objectState,
      IlpTypeConverter typeConverter,
      ContentHandler handler)
    throws SAXException
  {
    // objectState must be an IltObjectState, otherwise the cast throws ClassCastException. Output
    // order is alarm state, then trap state, then one element per performance, SAN or misc state.
    IltObjectState o = (IltObjectState)objectState;
    // First Alarm state
    IltAlarmObjectStateSAXInfo.OutputAlarmState(
        (IltAlarm.State)o.getAlarmState(),
        typeConverter,
        handler);
    // Second Trap state
    IltTrapObjectStateSAXInfo.OutputTrapState((IltTrap.State)o.getTrapState(),
                                              typeConverter,
                                              handler);
    // Third output special states...
    for (Enumeration e = o.states();
	 e.hasMoreElements(); ) {
      // States of any other kind are not written here.
      Object key = e.nextElement();
      // if the key is a IltPerformance.SecState state, it is output
      // with a different syntax as performance may be tabulated
      if (key instanceof IltPerformance.SecState) {
	// output the state 
	outputComplexState(
	    PERFORMANCE_TAG,
	    "Performance_SecState_".length(),
	    (IltState)key,
	    o,
	    handler,
	    typeConverter);
      }
      // if the key is a IltSAN.SecState state, it is output
      // with a different syntax as SAN may be tabulated
      else if (key instanceof IltSAN.SecState) {
	// output the state 
	outputComplexState(
	    SAN_TAG,
	    "SAN_SecState_".length(),
	    (IltState)key,
	    o,
	    handler,
	    typeConverter);
      }
      // output IltMisc
      else if (key instanceof IltMisc.SecState) {
	// The "Misc_" prefix is stripped from the name, mirroring what IltSAXMiscHandler prepends on
	// read. For example, "Misc_Foo" becomes "Foo".
	IlpSAXSupport.OutputString(
	    MISC_TAG,
	    ((IltMisc.SecState)key).getName().substring("Misc_".length()),
	    handler);
      }	      
    }

  }
	
  // this method can be used to save SAN and performance data
  // special meaning of SAN and performance data is that one can attach multiple
  // state data to the same port like
  //
  // port 1 -> to port 2 bandwidth = 100MB
  // port 1 -> to port 3 bandwidth = 1GB
  protected void outputComplexState(
      String mainTag,
      int prefixLength,
      IltState key,
      IltObjectState o,
      ContentHandler handler,
      IlpTypeConverter typeConverter)
    throws SAXException
  {
    // The state attribute is the key name minus prefixLength characters. For example,
    // "Performance_SecState_Load" with a prefix length of 21 gives "Load".
    AttributesImpl atts = new AttributesImpl();
    atts.addAttribute("",
		      "state",
		      "state",
		      "CDATA",
		      key.getName().substring(prefixLength));
    // The value must be non-null, since getClass() below would throw NullPointerException on null.
    Object value = o.get(key); // get value
    // For arrays, javaClass carries the component type rather than the array type. The array
    // writer emits the elements inside the element.
    if (value.getClass().isArray()) {
      // flag we are saving an array
      atts.addAttribute("",
		      "isArray",
		      "isArray",
		      "CDATA",
		      "true");
    // add meta information to atts
      atts.addAttribute("",
		      "javaClass",
		      "javaClass",
		      "CDATA",
                      value.getClass().getComponentType().getName());
      // Because we want to output arrays not
      // useful for cases like array of char or byte but good for array
      // of classes or interface, we use the SAX support writer here...
      IlpSAXArrayWriter writer = new IlpSAXArrayWriter(typeConverter);
      // The start tag goes first so the array elements are nested inside mainTag.
      handler.startElement("", mainTag, mainTag, atts);
      writer.outputArray(value, value.getClass().getComponentType(), handler);
      handler.endElement("", mainTag, mainTag);
    } else {
    // add meta information to atts
      atts.addAttribute("",
		      "javaClass",
		      "javaClass",
		      "CDATA",
		      value.getClass().getName());

      // For single values, javaClass is the runtime class and the content is the converter's
      // string form. The reader converts that string back using this class.
      handler.startElement("", mainTag, mainTag, atts);
      IlpSAXSupport.OutputContent(typeConverter.createStringValue(value, null), handler);
      handler.endElement("", mainTag, mainTag);
    }
  }

}
