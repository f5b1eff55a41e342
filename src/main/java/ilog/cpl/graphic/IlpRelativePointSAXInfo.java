/*
 * Serializes an IlpRelativePoint in the x and y element format inherited from IlpPointSAXInfo,
 * reading it back with a handler that builds an IlpRelativePoint instead of a plain point.
 */
package ilog.cpl.graphic;

import ilog.cpl.storage.IlpSAXAttributeValueHandler;
import ilog.cpl.storage.IlpSAXSupport;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class IlpRelativePointSAXInfo extends IlpPointSAXInfo
   {

      public static class IlpSAXRelativePointHandler
            extends
               IlpPointSAXInfo.IlpSAXPointHandler
      {
         public IlpSAXRelativePointHandler()
         {
         }

         @Override
         protected Object getAttributeValue()
         {
            // x and y are the fields filled by the inherited point handler.
            return new IlpRelativePoint(x, y);
         }

      }

      public IlpSAXAttributeValueHandler getSAXHandler()
      {
         return new IlpSAXRelativePointHandler();
      }

      public void output(Object v, IlpTypeConverter tc, ContentHandler out)
            throws SAXException
      {
         // A plain IlpPoint passed here throws ClassCastException.
         IlpRelativePoint p = (IlpRelativePoint) v;
         IlpSAXSupport.OutputFloat("x", p.x, out);
         IlpSAXSupport.OutputFloat("y", p.y, out);
      }

   }
