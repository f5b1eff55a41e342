/*
 * Writes an IltSNMPObjectState as SAX events and reads it back. output emits the primary state
 * name, then each state of the SNMP state system that has a value, under a group tag chosen by
 * matching the state name against the prefixes in Tag2PathMap. It then emits a system element
 * holding every attribute of the SNMP object system, followed by the parent's output. The nested
 * handler reverses this: Tag2StateMap maps element names to processing flags, and each group
 * element's path is rebuilt as the prefix plus its state attribute. End tags collect state and
 * value pairs, and getAttributeValue then builds a new object state from the primary state, those
 * pairs and the system info.
 */
package ilog.tgo.model;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.storage.IlpSAXArrayHandler;
import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXAttributeValueWriter;
import ilog.cpl.storage.IlpSAXSerializable;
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

public class IltSNMPObjectStateSAXInfo extends IltObjectStateSAXInfo
{
  public static final String INTERFACE_TAG = "interface";
  public static final String IP_TAG = "ip";
  public static final String ICMP_TAG = "icmp";
  public static final String TCP_TAG = "tcp";
  public static final String UDP_TAG = "udp";
  public static final String EGP_TAG = "egp";
  public static final String SNMP_TAG = "snmp";
  public static final String SYSTEM_TAG = "system";
  public static final String ATTRIBUTE_TAG = "attribute";
  /**
   * Maps each group tag to the prefix of the state names it holds. "state" maps to null, so it
   * matches no state name in tryToOutput and yields no path in the reader.
   */
  public static final Map Tag2PathMap = new HashMap(8);

  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltSAXSNMPObjectStateHandler();
  }

  public void output(Object object, IlpTypeConverter typeConverter, ContentHandler handler)
    throws SAXException
  {
    IltSNMPObjectState objectState = (IltSNMPObjectState)object;

    IltSymbolicState primaryState = objectState.getState();
    // A missing primary state writes no state element, and the reader then falls back to the
    // default state.
    if (primaryState != null) {
      IlpSAXSupport.OutputString("state", primaryState.getName(), handler);
    }

    Enumeration enumeration = objectState.getStateSystem().getStates().elements();
    while (enumeration.hasMoreElements()) {
      IltState state = (IltState)enumeration.nextElement();
      // States without a value are skipped. The tags are tried in order and the first prefix match
      // writes the state, so a state whose name matches no prefix is not written.
      if ((objectState.get(state) != null) && (!tryToOutput("interface", state, objectState, handler, typeConverter)) && (!tryToOutput("ip", state, objectState, handler, typeConverter)) && (!tryToOutput("icmp", state, objectState, handler, typeConverter)) && (!tryToOutput("tcp", state, objectState, handler, typeConverter)) && (!tryToOutput("udp", state, objectState, handler, typeConverter)) && (!tryToOutput("egp", state, objectState, handler, typeConverter)))
      {
        tryToOutput("snmp", state, objectState, handler, typeConverter);
      }

    }

    // All attributes of the SNMP object system are written, including those the record has no
    // value for, and the writer decides how each value is serialized.
    if (objectState.getSystemInfo() != null) {
      IltObjectSystem system = IltSNMP.ObjectSystem();
      handler.startElement("", "system", "system", IlpSAXSerializable.EMPTY_ATTRS);
      IlpSAXAttributeValueWriter writer = new IlpSAXAttributeValueWriter(typeConverter);

      Iterator iterator = system.getAttributes().iterator();
      while (iterator.hasNext()) {
        IlpAttribute attribute = (IlpAttribute)iterator.next();

        writer.outputAttributeValue(attribute, objectState.getSystemInfo().getAttribute(attribute), handler);
      }

      handler.endElement("", "system", "system");
    }

    // The parent's elements follow the SNMP-specific ones.
    super.output(object, typeConverter, handler);
  }

  /**
   * Returns true only when the tag has a prefix and the state name starts with it. The prefix
   * length is passed on, and the reader rebuilds the name as the prefix plus the element's state
   * attribute.
   */
  protected boolean tryToOutput(String tag, IltState state, IltObjectState objectState, ContentHandler handler, IlpTypeConverter typeConverter) throws SAXException
  {
    String str = (String)Tag2PathMap.get(tag);
    if ((str != null) && (state.getName().startsWith(str))) {
      outputComplexState(tag, str.length(), state, objectState, handler, typeConverter);

      return true;
    }

    return false;
  }

  static
  {
    Tag2PathMap.put("state", null);
    Tag2PathMap.put("interface", "SNMP_Interface_");
    Tag2PathMap.put("ip", "SNMP_IP_");
    Tag2PathMap.put("icmp", "SNMP_ICMP");
    Tag2PathMap.put("tcp", "SNMP_TCP");
    Tag2PathMap.put("udp", "SNMP_UDP");
    Tag2PathMap.put("egp", "SNMP_EGP");
    Tag2PathMap.put("snmp", "SNMP_SNMP");
  }

  /**
   * Each processing flag is a distinct bit, so the flags for nested elements, such as system and
   * attribute, can be active together.
   */
  public static class IltSAXSNMPObjectStateHandler extends IltObjectStateSAXInfo.IltSAXObjectStateHandler
    implements IlpSAXAttributeValueHandler.ResultHandler
  {
    public static final int PROCESSING = 1;
    public static final int PROCESSING_STATE = 2;
    public static final int PROCESSING_INTERFACE = 4;
    public static final int PROCESSING_IP = 8;
    public static final int PROCESSING_ICMP = 16;
    public static final int PROCESSING_TCP = 32;
    public static final int PROCESSING_UDP = 64;
    public static final int PROCESSING_EGP = 128;
    public static final int PROCESSING_SNMP = 256;
    public static final int PROCESSING_SYSTEM = 512;
    public static final int PROCESSING_ATTRIBUTE = 1024;
    public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap(8);
    /**
     * Stays null until a state element closes, and getAttributeValue then uses the default
     * constructor.
     */
    protected IltSNMP.State snmpState = null;
    /**
     * Holds alternating state and value entries, so getAttributeValue reads them two at a time.
     */
    protected List secStates = new ArrayList();
    protected String currentPath = null;
    protected Class stateClass = null;
    protected IlpSAXArrayHandler arrayHandler = new IlpSAXArrayHandler();
    protected Object arrayValue;
    protected Boolean isArray = Boolean.FALSE;
    protected IltSNMP.SystemInfo systemInfo = null;
    protected IlpAttribute currentAttribute;
    protected IlpSAXAttributeValueHandler attributeHandler = null;
    protected IlpSAXAttributeValueHandler.ResultHandler resultHandlerForAttributes;

    static Class classBoolean;
    static Class classFloat;
    static Class classClass;

    /**
     * Callback from arrayHandler that delivers a decoded array for the current group element.
     */
    public void setAttributeValue(Object value)
    {
      this.arrayValue = value;
    }

    public IltStateSystem getStateSystem() {
      return IltSNMP.StateSystem();
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException
    {
      int i = Tag2StateMap.get(localName);
      setState(i);

      // Opening the object state element itself clears everything left over from the previous
      // object parsed by this handler.
      if (localName.equals(this.finalTag)) {
        this.snmpState = null;
        this.secStates.clear();
        this.currentPath = null;
        this.stateClass = null;
        this.isArray = Boolean.FALSE;
        this.arrayValue = null;
        this.systemInfo = null;
      }

      // Each system element starts a fresh record. The attribute result handler is created once
      // and stores each decoded value in whichever record and attribute are current.
      if (i == PROCESSING_SYSTEM) {
        this.systemInfo = new IltSNMP.SystemInfo();
        if (this.resultHandlerForAttributes == null) {
          this.resultHandlerForAttributes = new IlpSAXAttributeValueHandler.ResultHandler() {
            public void setAttributeValue(Object value) {
              IltSNMPObjectStateSAXInfo.IltSAXSNMPObjectStateHandler.this.systemInfo.setAttribute(IltSNMPObjectStateSAXInfo.IltSAXSNMPObjectStateHandler.this.currentAttribute, value);
            }
          };
        }

      }

      // Attribute elements are decoded only inside a system element; elsewhere they fall through
      // to the path lookup, which finds no prefix for them.
      if ((i == PROCESSING_ATTRIBUTE) && (checkState(PROCESSING_SYSTEM)))
        processAttribute(namespaceURI, localName, qName, atts);
      else {
        this.currentPath = ((String)IltSNMPObjectStateSAXInfo.Tag2PathMap.get(localName));
        if (this.currentPath != null) {
          this.arrayValue = null;
          // An ip element whose state attribute is Foo yields the path SNMP_IP_Foo.
          this.currentPath = new StringBuffer().append(this.currentPath).append(atts.getValue("state")).toString();

          String isArrayText = atts.getValue("isArray");
          this.isArray = Boolean.FALSE;
          if (isArrayText != null) {
            this.isArray = ((Boolean)getTypeConverter().createJavaInstance((classBoolean == null ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean), isArrayText));
          }

          String javaClass = atts.getValue("javaClass");
          // Values are read as Float unless a javaClass attribute names another class.
          this.stateClass = (classFloat == null ? (classFloat = classForName("java.lang.Float")) : classFloat);
          if (javaClass != null) this.stateClass = ((Class)getTypeConverter().createJavaInstance((classClass == null ? (classClass = classForName("java.lang.Class")) : classClass), javaClass));

          // Array values are decoded by arrayHandler, which calls setAttributeValue on this
          // handler with the result.
          if ((this.stateClass != null) && (this.isArray.booleanValue())) {
            this.arrayHandler.readValue(this, this, this.stateClass, getTypeConverter());
          }
        }
      }
      super.startElement(namespaceURI, localName, qName, atts);
    }

    public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException
    {
      int i = Tag2StateMap.get(localName);
      removeState(i);

      if (i == PROCESSING_STATE) {
        // The element content is turned into an SNMP state by the symbolic state at the end of the
        // primary path.
        this.snmpState = ((IltSNMP.State)((IltSymbolicState)IltSNMP.GetPrimaryStatePath().getLastPathComponent()).getValue(getContent()));
      }
      else if ((i != PROCESSING_SYSTEM) && (i != PROCESSING_ATTRIBUTE)) {
        if (this.currentPath != null) {
          // A path unknown to the state system, or one without a last component, is dropped
          // without any error.
          IltStatePath path = getStateSystem().getPath(this.currentPath);
          if (path != null) {
            IltState state = path.getLastPathComponent();
            if (state != null) {
              this.secStates.add(state);
              // An array value is taken from the callback and then cleared; a scalar value is
              // converted from the element text to stateClass.
              if (this.isArray.booleanValue()) {
                this.secStates.add(this.arrayValue);
                this.arrayValue = null;
              } else {
                this.secStates.add(getTypeConverter().createJavaInstance(this.stateClass, getContent()));
              }
            }
          }
          this.currentPath = null;
        }
      }
      super.endElement(namespaceURI, localName, qName);
    }

    protected void processAttribute(String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException
    {
      String name = atts.getValue("name");
      String javaClass = atts.getValue("javaClass");

      // An attribute without an open system record, or one whose name is not defined in the SNMP
      // object system, is skipped up to its closing tag, and the message gives the reason.
      if (this.systemInfo == null) {
        removeState(PROCESSING_ATTRIBUTE);
        ignoreUntil("attribute", new StringBuffer().append("as attribute ").append(name).append(" not found in \"system\" element in SNMP state").toString());

        return;
      }

      this.currentAttribute = IltSNMP.ObjectSystem().getAttribute(name);
      if (this.currentAttribute == null) {
        removeState(PROCESSING_ATTRIBUTE);
        ignoreUntil("attribute", new StringBuffer().append("as attribute ").append(name).append(" is not defined in SNMP system group").toString());

        return;
      }

      // The handler is chosen in this order: the attribute's own SAX handler, then the type
      // converter's handler for the value class, then one shared default handler.
      Object handler = null;
      Class valueClass = this.currentAttribute.getValueClass();
      if ((this.currentAttribute instanceof IlpSAXSerializable)) {
        handler = ((IlpSAXSerializable)this.currentAttribute).getSAXHandler();
      }

      // A javaClass that cannot be loaded is ignored, and the attribute's declared value class is
      // kept.
      if (javaClass != null) {
        try {
          valueClass = Class.forName(javaClass);
        } catch (Exception e) {
        }
      }
      if (handler == null) {
        IlpSAXSerializable serializable = this.typeConverter.getAttributeValueHandler(valueClass);
        if (serializable != null) {
          handler = serializable.getSAXHandler();
        }
      }

      if (handler == null) {
        if (this.attributeHandler == null) {
          this.attributeHandler = new IlpSAXAttributeValueHandler();
        }
        handler = this.attributeHandler;
      }
      ((IlpSAXAttributeValueHandler)handler).readValue(this, "attribute", this.resultHandlerForAttributes, valueClass, this.typeConverter);
      ((IlpSAXAttributeValueHandler)handler).startElement(namespaceURI, localName, qName, atts);
    }

    /**
     * Secondary states are applied after construction, and the system info is copied in if one was
     * read. The parent then applies its misc, performance, SAN and trap states in that order.
     */
    protected Object getAttributeValue() {
      Object objectState;
      if (this.snmpState == null)
        objectState = new IltSNMPObjectState();
      else {
        objectState = new IltSNMPObjectState(this.snmpState);
      }
      Iterator iterator = this.secStates.iterator();
      while (iterator.hasNext()) {
        ((IltObjectState)objectState).set((IltState)iterator.next(), iterator.next());
      }
      if (this.systemInfo != null) {
        ((IltSNMPObjectState)objectState).setSystemInfo(this.systemInfo);
      }
      applyMiscStates((IltObjectState)objectState);
      applyPerformanceStates((IltObjectState)objectState);
      applySANStates((IltObjectState)objectState);
      applyTrapState((IltObjectState)objectState);
      return objectState;
    }

    static Class classForName(String name) {
      try {
        return Class.forName(name); } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Maps tag names to the processing flags used by startElement and endElement.
     */
    static
    {
      Tag2StateMap.put("state", PROCESSING_STATE);
      Tag2StateMap.put("interface", PROCESSING_INTERFACE);
      Tag2StateMap.put("ip", PROCESSING_IP);
      Tag2StateMap.put("icmp", PROCESSING_ICMP);
      Tag2StateMap.put("tcp", PROCESSING_TCP);
      Tag2StateMap.put("udp", PROCESSING_UDP);
      Tag2StateMap.put("egp", PROCESSING_EGP);
      Tag2StateMap.put("snmp", PROCESSING_SNMP);
      Tag2StateMap.put("system", PROCESSING_SYSTEM);
      Tag2StateMap.put("attribute", PROCESSING_ATTRIBUTE);
    }
  }
}
