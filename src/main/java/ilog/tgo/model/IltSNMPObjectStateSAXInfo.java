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
  public static final Map Tag2PathMap = new HashMap(8);

  public IlpSAXAttributeValueHandler getSAXHandler() {
    return new IltSAXSNMPObjectStateHandler();
  }

  public void output(Object paramObject, IlpTypeConverter paramIlpTypeConverter, ContentHandler paramContentHandler)
    throws SAXException
  {
    IltSNMPObjectState localIltSNMPObjectState = (IltSNMPObjectState)paramObject;

    IltSymbolicState localIltSymbolicState = localIltSNMPObjectState.getState();
    if (localIltSymbolicState != null) {
      IlpSAXSupport.OutputString("state", localIltSymbolicState.getName(), paramContentHandler);
    }

    Enumeration localEnumeration = localIltSNMPObjectState.getStateSystem().getStates().elements();
    while (localEnumeration.hasMoreElements()) {
      IltState localIltState = (IltState)localEnumeration.nextElement();
      if ((localIltSNMPObjectState.get(localIltState) != null) && (!tryToOutput("interface", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)) && (!tryToOutput("ip", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)) && (!tryToOutput("icmp", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)) && (!tryToOutput("tcp", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)) && (!tryToOutput("udp", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)) && (!tryToOutput("egp", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter)))
      {
        tryToOutput("snmp", localIltState, localIltSNMPObjectState, paramContentHandler, paramIlpTypeConverter);
      }

    }

    if (localIltSNMPObjectState.getSystemInfo() != null) {
      IltObjectSystem localIltObjectSystem = IltSNMP.ObjectSystem();
      paramContentHandler.startElement("", "system", "system", IlpSAXSerializable.EMPTY_ATTRS);
      IlpSAXAttributeValueWriter localIlpSAXAttributeValueWriter = new IlpSAXAttributeValueWriter(paramIlpTypeConverter);

      Iterator localIterator = localIltObjectSystem.getAttributes().iterator();
      while (localIterator.hasNext()) {
        IlpAttribute localIlpAttribute = (IlpAttribute)localIterator.next();

        localIlpSAXAttributeValueWriter.outputAttributeValue(localIlpAttribute, localIltSNMPObjectState.getSystemInfo().getAttribute(localIlpAttribute), paramContentHandler);
      }

      paramContentHandler.endElement("", "system", "system");
    }

    super.output(paramObject, paramIlpTypeConverter, paramContentHandler);
  }

  protected boolean tryToOutput(String paramString, IltState paramIltState, IltObjectState paramIltObjectState, ContentHandler paramContentHandler, IlpTypeConverter paramIlpTypeConverter) throws SAXException
  {
    String str = (String)Tag2PathMap.get(paramString);
    if ((str != null) && (paramIltState.getName().startsWith(str))) {
      outputComplexState(paramString, str.length(), paramIltState, paramIltObjectState, paramContentHandler, paramIlpTypeConverter);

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
    protected IltSNMP.State snmpState = null;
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

    public void setAttributeValue(Object paramObject)
    {
      this.arrayValue = paramObject;
    }

    public IltStateSystem getStateSystem() {
      return IltSNMP.StateSystem();
    }

    public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
      throws SAXException
    {
      int i = Tag2StateMap.get(paramString2);
      setState(i);

      if (paramString2.equals(this.finalTag)) {
        this.snmpState = null;
        this.secStates.clear();
        this.currentPath = null;
        this.stateClass = null;
        this.isArray = Boolean.FALSE;
        this.arrayValue = null;
        this.systemInfo = null;
      }

      if (i == 512) {
        this.systemInfo = new IltSNMP.SystemInfo();
        if (this.resultHandlerForAttributes == null) {
          this.resultHandlerForAttributes = new IlpSAXAttributeValueHandler.ResultHandler() {
            public void setAttributeValue(Object paramAnonymousObject) {
              IltSNMPObjectStateSAXInfo.IltSAXSNMPObjectStateHandler.this.systemInfo.setAttribute(IltSNMPObjectStateSAXInfo.IltSAXSNMPObjectStateHandler.this.currentAttribute, paramAnonymousObject);
            }
          };
        }

      }

      if ((i == 1024) && (checkState(512)))
        processAttribute(paramString1, paramString2, paramString3, paramAttributes);
      else {
        this.currentPath = ((String)IltSNMPObjectStateSAXInfo.Tag2PathMap.get(paramString2));
        if (this.currentPath != null) {
          this.arrayValue = null;
          this.currentPath = new StringBuffer().append(this.currentPath).append(paramAttributes.getValue("state")).toString();

          String str1 = paramAttributes.getValue("isArray");
          this.isArray = Boolean.FALSE;
          if (str1 != null) {
            this.isArray = ((Boolean)getTypeConverter().createJavaInstance((classBoolean == null ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean), str1));
          }

          String str2 = paramAttributes.getValue("javaClass");
          this.stateClass = (classFloat == null ? (classFloat = classForName("java.lang.Float")) : classFloat);
          if (str2 != null) this.stateClass = ((Class)getTypeConverter().createJavaInstance((classClass == null ? (classClass = classForName("java.lang.Class")) : classClass), str2));

          if ((this.stateClass != null) && (this.isArray.booleanValue())) {
            this.arrayHandler.readValue(this, this, this.stateClass, getTypeConverter());
          }
        }
      }
      super.startElement(paramString1, paramString2, paramString3, paramAttributes);
    }

    public void endElement(String paramString1, String paramString2, String paramString3)
      throws SAXException
    {
      int i = Tag2StateMap.get(paramString2);
      removeState(i);

      if (i == 2) {
        this.snmpState = ((IltSNMP.State)((IltSymbolicState)IltSNMP.GetPrimaryStatePath().getLastPathComponent()).getValue(getContent()));
      }
      else if ((i != 512) && (i != 1024)) {
        if (this.currentPath != null) {
          IltStatePath localIltStatePath = getStateSystem().getPath(this.currentPath);
          if (localIltStatePath != null) {
            IltState localIltState = localIltStatePath.getLastPathComponent();
            if (localIltState != null) {
              this.secStates.add(localIltState);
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
      super.endElement(paramString1, paramString2, paramString3);
    }

    protected void processAttribute(String paramString1, String paramString2, String paramString3, Attributes paramAttributes)
      throws SAXException
    {
      String str1 = paramAttributes.getValue("name");
      String str2 = paramAttributes.getValue("javaClass");

      if (this.systemInfo == null) {
        removeState(1024);
        ignoreUntil("attribute", new StringBuffer().append("as attribute ").append(str1).append(" not found in \"system\" element in SNMP state").toString());

        return;
      }

      this.currentAttribute = IltSNMP.ObjectSystem().getAttribute(str1);
      if (this.currentAttribute == null) {
        removeState(1024);
        ignoreUntil("attribute", new StringBuffer().append("as attribute ").append(str1).append(" is not defined in SNMP system group").toString());

        return;
      }

      Object localObject = null;
      Class localClass = this.currentAttribute.getValueClass();
      if ((this.currentAttribute instanceof IlpSAXSerializable)) {
        localObject = ((IlpSAXSerializable)this.currentAttribute).getSAXHandler();
      }

      if (str2 != null) {
        try {
          localClass = Class.forName(str2);
        } catch (Exception localException) {
        }
      }
      if (localObject == null) {
        IlpSAXSerializable localIlpSAXSerializable = this.typeConverter.getAttributeValueHandler(localClass);
        if (localIlpSAXSerializable != null) {
          localObject = localIlpSAXSerializable.getSAXHandler();
        }
      }

      if (localObject == null) {
        if (this.attributeHandler == null) {
          this.attributeHandler = new IlpSAXAttributeValueHandler();
        }
        localObject = this.attributeHandler;
      }
      ((IlpSAXAttributeValueHandler)localObject).readValue(this, "attribute", this.resultHandlerForAttributes, localClass, this.typeConverter);
      ((IlpSAXAttributeValueHandler)localObject).startElement(paramString1, paramString2, paramString3, paramAttributes);
    }

    protected Object getAttributeValue() {
      Object localObject;
      if (this.snmpState == null)
        localObject = new IltSNMPObjectState();
      else {
        localObject = new IltSNMPObjectState(this.snmpState);
      }
      Iterator localIterator = this.secStates.iterator();
      while (localIterator.hasNext()) {
        ((IltObjectState)localObject).set((IltState)localIterator.next(), localIterator.next());
      }
      if (this.systemInfo != null) {
        ((IltSNMPObjectState)localObject).setSystemInfo(this.systemInfo);
      }
      applyMiscStates((IltObjectState)localObject);
      applyPerformanceStates((IltObjectState)localObject);
      applySANStates((IltObjectState)localObject);
      applyTrapState((IltObjectState)localObject);
      return localObject;
    }

    static Class classForName(String paramString) {
      try {
        return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) {
        throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
      }
    }

    static
    {
      Tag2StateMap.put("state", 2);
      Tag2StateMap.put("interface", 4);
      Tag2StateMap.put("ip", 8);
      Tag2StateMap.put("icmp", 16);
      Tag2StateMap.put("tcp", 32);
      Tag2StateMap.put("udp", 64);
      Tag2StateMap.put("egp", 128);
      Tag2StateMap.put("snmp", 256);
      Tag2StateMap.put("system", 512);
      Tag2StateMap.put("attribute", 1024);
    }
  }
}
