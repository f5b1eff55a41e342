/*
 * Serializes an IlpRelativeRect with the same x, y, width and height elements as IlpRectSAXInfo;
 * only the object built on reading and the cast on writing differ.
 */
package ilog.cpl.graphic;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class IlpRelativeRectSAXInfo extends IlpRectSAXInfo
   {

      public static class IlpSAXRelativeRectHandler
            extends
               IlpRectSAXInfo.IlpSAXRectHandler
      {
         public IlpSAXRelativeRectHandler()
         {
         }

         @Override
         protected Object getAttributeValue()
         {
            // Uses the size that IlpSAXRectHandler resets and parses, so a missing width or height
            // gives 0.
            return new IlpRelativeRect(x, y, width, height);
         }

      }

      public IlpSAXAttributeValueHandler getSAXHandler()
      {
         return new IlpSAXRelativeRectHandler();
      }

      public void output(Object v, IlpTypeConverter tc, ContentHandler out)
            throws SAXException
      {
         // A plain IlpRect passed here throws ClassCastException.
         IlpRelativeRect r = (IlpRelativeRect) v;
         IlpSAXSupport.OutputFloat("x", r.x, out);
         IlpSAXSupport.OutputFloat("y", r.y, out);
         IlpSAXSupport.OutputFloat("width", r.width, out);
         IlpSAXSupport.OutputFloat("height", r.height, out);
      }

   }
