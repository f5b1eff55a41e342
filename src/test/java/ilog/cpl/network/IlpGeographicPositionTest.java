package ilog.cpl.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.model.IlpObject;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * A geographic position is read from and written to a data file as its
 * latitude and longitude elements.
 */
public class IlpGeographicPositionTest {

    static IlpGeographicPosition position(IlpDefaultDataSource dataSource) {
        IlpObject site = dataSource.getObject("site");
        return (IlpGeographicPosition)
            site.getAttributeValue(site.getIlpClass().getAttribute("position"));
    }

    @Test
    public void positionIsReadAndWrittenBack() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.parse(new InputSource(new StringReader("<cplData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xsi:noNamespaceSchemaLocation=\"ilog/cpl/schema/data.xsd\"><classes><class>"
            + "<name>Site</name><attribute><name>position</name>"
            + "<javaClass>ilog.cpl.network.IlpGeographicPosition</javaClass></attribute>"
            + "</class></classes><addObject id=\"site\"><class>Site</class>"
            + "<attribute name=\"position\"><latitude>46D45'47\"N</latitude>"
            + "<longitude>0D5'15\"E</longitude></attribute></addObject></cplData>")));
        assertEquals("46D45'47\"N", position(dataSource).getLatitude());
        assertEquals("0D5'15\"E", position(dataSource).getLongitude());

        StringWriter written = new StringWriter();
        dataSource.output(written);
        String xml = written.toString();
        assertTrue(xml, xml.contains("<latitude>"));
        IlpDefaultDataSource copy = new IlpDefaultDataSource();
        copy.parse(new InputSource(new StringReader(xml)));
        assertEquals("46D45'47\"N", position(copy).getLatitude());
        assertEquals("0D5'15\"E", position(copy).getLongitude());
    }
}
