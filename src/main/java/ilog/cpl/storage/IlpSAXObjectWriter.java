/*
 * Writes one object of a data source as an "addObject" element to a SAX ContentHandler. The
 * element carries the id and, when needed, "idClass" and "container" attributes. Its body holds,
 * in order, the class name, the parent, the link ends, the children ids and every non-transient
 * attribute value. Any optional identifier factory is applied to each id before it is written. Ids
 * that are not strings also get their class name, so IlpSAXObjectHandler can rebuild them with
 * Class.forName.
 */
package ilog.cpl.storage;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpTypeConverter;

import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Class used to output a data source as a serie of addObject operation with
 * associated relationships and attribute values.
 */
public class IlpSAXObjectWriter {
  /**
   * Type converter to use for outputting object-related types.
   */
  protected IlpTypeConverter typeConverter;
  /**
   * The data source to output.
   */
  protected IlpDataSource dataSource;
  /**
   * Attribute value writer. Used to output the attribute values.
   */
  protected IlpSAXAttributeValueWriter attributeValueWriter;
  
  /**
   * Optional identifier factory applied to the identifiers before they are
   * output.
   */
  protected IlpIdentifierFactory identifierFactory;
  
  /**
   * @param dataSource The data source to output.
   */
  public IlpSAXObjectWriter(IlpDataSource dataSource,
                            IlpIdentifierFactory identifierFactory) {
    this.dataSource = dataSource;
    // The converter comes from the data source's context, so the data source must not be null; the
    // same converter formats ids here and attribute values in the value writer.
    typeConverter = dataSource.getContext().getTypeConverter();
    attributeValueWriter = new IlpSAXAttributeValueWriter(typeConverter);
    this.identifierFactory = identifierFactory;
  }
  
  /**
   * Output the specified object as an "addObject" operation.
   * @param object The object to output.
   * @param output The handler to which the operation is to be sent.
   * @throws SAXException If an exception occurs.
   */
  public void outputAddObject(IlpObject object,
      ContentHandler output)
      throws SAXException {
    AttributesImpl elementAttributes = new AttributesImpl();
    Object id = object.getIdentifier();
    // Only the written id is converted; the container test below still looks up the object's own
    // identifier.
    if (identifierFactory != null) {
      id = identifierFactory.getIdentifier(id);
    }
    // A String id is written as is, with no "idClass"; on reading, a missing "idClass" makes the
    // handler fall back to String.
    if (id instanceof String) {
      elementAttributes.addAttribute(
          "",
          "id",
          "id",
          "CDATA",
          (String)id);
    } else {
      // Any other id is turned into text by the type converter, and its runtime class name is
      // recorded so that the reader can convert the text back to the same type.
      elementAttributes.addAttribute(
          "",
          "id",
          "id",
          "CDATA",
          typeConverter.createStringValue(id, null));
      elementAttributes.addAttribute(
          "",
          "idClass",
          "idClass",
          "CDATA",
          id.getClass().getName());
    }
    // "container" is written only when true, because the reader already treats a missing attribute
    // as false.
    if (dataSource.getContainerInterface(object.getIdentifier()) != null) {
      elementAttributes.addAttribute(
          "", "container", "container", "CDATA", "true");
    }
    output.startElement(
        "", "addObject", "addObject", elementAttributes);
    IlpAttributeGroup ilpClass = object.getIlpClass();
    // The class element must come before any attribute element, because the handler creates the
    // object from it and skips attributes found before it.
    IlpSAXSupport.OutputString("class", ilpClass.getName(), output);
    outputParent(object, output);
    outputLink(object, output);
    outputChildren(object, output);
    // The attribute collection is raw, so it is cast to IlpAttribute elements.
    for (IlpAttribute attribute : (Collection<IlpAttribute>) ilpClass.getAttributes()) {
      if (attribute.isTransient()) {
        continue;
      }
      attributeValueWriter.outputAttributeValue(
          attribute,
          object.getAttributeValue(attribute),
          output);
    }
    output.endElement("", "addObject", "addObject");
  }
  
  protected void outputParent(IlpObject object, ContentHandler output)
    throws SAXException {
    // Without a child interface, no parent element is written; a null parent is also skipped
    // inside outputRelationId.
    IlpChild childInterface = dataSource.getChildInterface(object);
    if (childInterface != null) {
      Object parent = childInterface.getParent(object);
      outputRelationId("parent", parent, output);
    }
  }

  protected void outputLink(IlpObject object, ContentHandler output)
      throws SAXException {
    IlpLink linkInterface = dataSource.getLinkInterface(object);
    if (linkInterface != null) {
      Object from = linkInterface.getFrom(object);
      Object to = linkInterface.getTo(object);
      // The link element is written whenever a link interface exists; a null end simply has no
      // from or to element.
      output.startElement(
          "", "link", "link", IlpSAXSerializable.EMPTY_ATTRS);
      outputRelationId("from", from, output);
      outputRelationId("to", to, output);
      output.endElement("", "link", "link");
    }
  }

  protected void outputChildren(IlpObject object, ContentHandler output)
      throws SAXException {
    IlpContainer containerInterface = dataSource.getContainerInterface(object);
    if (containerInterface != null) {
      Collection children = containerInterface.getChildren(object);
      // An empty children element is still written, so the reader sets an empty child list rather
      // than leaving the container unset.
      output.startElement(
          "", "children", "children", IlpSAXSerializable.EMPTY_ATTRS);
      for (Iterator i = children.iterator(); i.hasNext();) {
        Object child = i.next();
        outputRelationId("child", child, output);
      }
      output.endElement("", "children", "children");
    }
  }

  protected void outputRelationId(String tag,
      Object id, ContentHandler output) throws SAXException {
    // A null id writes nothing at all, not even an empty element.
    if (id != null) {
      Attributes attrs = IlpSAXSerializable.EMPTY_ATTRS;
      if (identifierFactory != null) {
        id = identifierFactory.getIdentifier(id);
      }
      if (!(id instanceof String)) {
        AttributesImpl elementAttributes = new AttributesImpl();
        elementAttributes.addAttribute(
            "",
            "idClass",
            "idClass",
            "CDATA",
            id.getClass().getName());
        attrs = elementAttributes;
      }
      // The text always comes from the type converter, even for String ids, which get no
      // "idClass".
      String stringValue = typeConverter.createStringValue(id, null);
      output.startElement("", tag, tag, attrs);
      IlpSAXSupport.OutputContent(stringValue, output);
      output.endElement("", tag, tag);
    }
  }
  
}
