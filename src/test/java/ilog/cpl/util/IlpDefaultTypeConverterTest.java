/*
 * Parses an inline cplData document into an IlpDefaultDataSource. It checks that an attribute
 * declared with javaClass IlpPoint and given as x and y child elements arrives as an IlpPoint
 * position on the created IltNetworkElement.
 */
package ilog.cpl.util;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.graphic.IlpPoint;
import ilog.tgo.IltSystem;
import ilog.tgo.model.IltNetworkElement;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

import static org.junit.Assert.*;

public class IlpDefaultTypeConverterTest {

    /** A position in a data file is read through the value handler that the converter finds. */
    @Test
    public void positionOfADataFileIsReadThroughItsValueHandler() throws Exception {
        // IltSystem is initialised before the data source creates IltNetworkElement objects from
        // the document.
        IltSystem.Init();
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        // The document names its schema, data.xsd, by location through the standard XML Schema
        // instance namespace.
        dataSource.parse(new InputSource(new StringReader(
            "<cplData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xsi:noNamespaceSchemaLocation=\"ilog/cpl/schema/data.xsd\"><addObject id=\"Paris\">"
            + "<class>ilog.tgo.model.IltNetworkElement</class>"
            + "<attribute name=\"position\" javaClass=\"ilog.cpl.graphic.IlpPoint\">"
            + "<x>80</x><y>60</y></attribute></addObject></cplData>")));
        // The point built from the x and y elements becomes the element's position.
        assertEquals(new IlpPoint(80, 60), ((IltNetworkElement) dataSource.getObject("Paris")).getPosition());
    }
}
