/*
 * Feeds a namespace-aware SAX parser's events into ContentHandlerOutput and checks the XML text it
 * writes back with MINIMAL printing. It also checks that an end tag with no open element is
 * refused with a SAXException.
 */
package ilog.cpl.xml.output;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import static org.junit.Assert.*;

public class ContentHandlerOutputTest {

    private static String echo(String xml) throws Exception {
        StringWriter out = new StringWriter();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser pass local names as well as qualified names to the
        // handler.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        // MINIMAL printing is why the assertions can expect tags with no whitespace between them.
        ContentHandlerOutput handler = new ContentHandlerOutput(out, XmlPrinter.MINIMAL);
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        out.flush();
        return out.toString();
    }

    @Test
    public void parsedDocumentIsWrittenBackWithEscapedText() throws Exception {
        // The parser decodes the entities to <, > and &, so finding them escaped again in the
        // output shows that the handler escapes both attribute values and text.
        String written = echo("<cplData><addObject id=\"NE&lt;1&gt;\"><name>a &amp; b</name></addObject></cplData>");
        assertTrue(written, written.startsWith("<cplData><addObject id="));
        assertTrue(written, written.contains("NE&lt;1&gt;"));
        assertTrue(written, written.contains("<name>a &amp; b</name>"));
        assertTrue(written, written.endsWith("</addObject></cplData>"));
    }

    @Test
    public void endWithoutStartIsRejected() throws Exception {
        try {
            // A freshly made handler has no open element for this end tag to match.
            new ContentHandlerOutput(new StringWriter(), XmlPrinter.MINIMAL).endElement("", "a", "a");
            fail();
        } catch (SAXException e) {
            // The SAXException wraps another exception, whose message names the expected tag (null
            // here, as nothing is open) and the tag found.
            assertEquals("Tag mismatch: expected null, found a", e.getException().getMessage());
        }
    }
}
