/*
 * Checks how IlpDefaultDataSource reads and writes its XML data. It parses a data file, checks the
 * classes, typed attributes and containment it builds, then writes the data out and parses that
 * text into a second source to see the same values survive. Further tests check that an object of
 * an unknown class is dropped without stopping the parse, that a missing file is logged as one
 * warning, and that a JavaBean's properties become attributes tied to the bean.
 */
package ilog.cpl.datasource;

import ilog.cpl.model.IlpObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.xml.sax.InputSource;

import static org.junit.Assert.*;

public class IlpDefaultDataSourceTest {

    @Test
    public void dataFileIsParsedAndWrittenBack() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        // The checks below expect this file to define City objects Paris and Lyon, with Lyon
        // contained in Paris.
        dataSource.parse("ilog/cpl/datasource/data.xml");

        IlpObject paris = dataSource.getObject("Paris");
        IlpObject lyon = dataSource.getObject("Lyon");
        assertEquals("City", paris.getIlpClass().getName());
        assertEquals("Paris & suburbs", paris.getAttributeValue(paris.getIlpClass().getAttribute("label")));
        // The load attribute comes back typed, as a Float equal to 0.75, not as the text of the
        // file.
        assertEquals(new Float(0.75f), lyon.getAttributeValue(lyon.getIlpClass().getAttribute("load")));
        // The parent is reported by identifier, the string "Paris", not by the object.
        assertEquals("Paris", dataSource.getChildInterface(lyon).getParent(lyon));

        StringWriter written = new StringWriter();
        dataSource.output(written);
        String xml = written.toString();
        // The ampersand in the label must be written escaped; the whole XML is the failure
        // message.
        assertTrue(xml, xml.contains("Paris &amp; suburbs"));

        IlpDefaultDataSource copy = new IlpDefaultDataSource();
        copy.parse(new InputSource(new StringReader(xml)));
        IlpObject lyonCopy = copy.getObject("Lyon");
        // Exactly two objects after the round trip, so writing neither dropped nor added any.
        assertEquals(2, copy.getObjects().size());
        assertEquals(new Float(0.75f), lyonCopy.getAttributeValue(lyonCopy.getIlpClass().getAttribute("load")));
        assertEquals("Paris", copy.getChildInterface(lyonCopy).getParent(lyonCopy));
    }

    @Test
    public void objectOfUnknownClassIsSkipped() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.parse(new InputSource(new StringReader("<cplData>"
                + "<addObject id=\"a\"><class>NoSuchClass</class><attribute name=\"x\">1</attribute></addObject>"
                + "<addObject id=\"b\"><class>java.lang.Object</class></addObject></cplData>")));
        assertNull(dataSource.getObject("a"));
        // Object b comes after the bad object a, so finding it shows the parse went on after the
        // skip.
        assertNotNull(dataSource.getObject("b"));
    }

    @Test
    public void missingDataFileIsReportedAsAWarning() {
        final List warnings = new ArrayList();
        Logger logger = Logger.getLogger(IlpDefaultDataSource.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Counts records at WARNING level or above, so a SEVERE report would count too.
                if (record.getLevel().intValue() >= Level.WARNING.intValue())
                    warnings.add(record);
            }
            public void flush() {}
            public void close() {}
        };
        logger.addHandler(handler);
        try {
            new IlpDefaultDataSource().setFileName("no/such/data.xml");
        } finally {
            // Removed in finally so that the handler does not stay on the shared logger when the
            // call throws.
            logger.removeHandler(handler);
        }
        // Exactly one warning, and setFileName returned without throwing.
        assertEquals(warnings.toString(), 1, warnings.size());
    }

    @Test
    public void beanPropertiesAreReadAndWrittenAsAttributes() {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        // The rectangle's location is its x and y, so the location attribute should read Point(1,
        // 2).
        java.awt.Rectangle bean = new java.awt.Rectangle(1, 2, 3, 4);
        IlpObject object = dataSource.addBean(bean, "r");
        ilog.cpl.model.IlpAttribute location = object.getIlpClass().getAttribute("location");
        assertEquals(java.awt.Point.class, location.getValueClass());
        assertEquals(new java.awt.Point(1, 2), object.getAttributeValue(location));
        // Setting the attribute writes through to the bean: its x becomes 7.
        object.setAttributeValue(location, new java.awt.Point(7, 8));
        assertEquals(7, bean.x);
        assertSame(object, dataSource.getObject("r"));
    }
}
