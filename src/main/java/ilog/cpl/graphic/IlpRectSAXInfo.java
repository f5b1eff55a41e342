/*
 * Reads and writes an IlpRect as SAX content with the float child elements x, y, width and height.
 * output writes the four values in that order. The nested handler returned by getSAXHandler reads
 * width and height itself and leaves x and y to the point handler it extends. It then builds the
 * IlpRect from all four values.
 */
package ilog.cpl.graphic;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * An IlpSAXSerializable class for serializing and deserializing an instance of
 * ilog.cpl.graphic.IlpRect
 **/
public class IlpRectSAXInfo implements IlpSAXSerializable
{

   public static class IlpSAXRectHandler extends IlpPointSAXInfo.IlpSAXPointHandler
   {
      protected float width, height;

      public IlpSAXRectHandler()
      {
      }

      @Override
      public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
      {
         // When the element matched by the inherited finalTag opens, the size is reset, so a
         // missing width or height reads as 0 rather than a value left by an earlier element.
         if (localName.equals(finalTag))
         {
            width = height = 0;
         }
         super.startElement(namespaceURI, localName, qName, atts);
      }

      @Override
      public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException
      {
         // Text that is not a number makes Float.parseFloat throw NumberFormatException; x and y
         // are read by the super call below.
         if (localName.equals("width"))
         {
            width = Float.parseFloat(getContent());
         }
         if (localName.equals("height"))
         {
            height = Float.parseFloat(getContent());
         }
         super.endElement(namespaceURI, localName, qName);
      }

      @Override
      protected Object getAttributeValue()
      {
         return new IlpRect(x, y, width, height);
      }

   }

   public IlpSAXAttributeValueHandler getSAXHandler()
   {
      return new IlpSAXRectHandler();
   }

   public void output(Object v, IlpTypeConverter tc, ContentHandler out)
         throws SAXException
   {
      // Any value that is not an IlpRect throws ClassCastException here; these element names must
      // match the ones endElement reads.
      IlpRect r = (IlpRect) v;
      IlpSAXSupport.OutputFloat("x", r.x, out);
      IlpSAXSupport.OutputFloat("y", r.y, out);
      IlpSAXSupport.OutputFloat("width", r.width, out);
      IlpSAXSupport.OutputFloat("height", r.height, out);
   }

}
