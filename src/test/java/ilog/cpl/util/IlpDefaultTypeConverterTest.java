package ilog.cpl.util;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPointSAXInfo;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpKey;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;

import org.junit.Test;

import static org.junit.Assert.*;

public class IlpDefaultTypeConverterTest {

    private final IlpTypeConverter converter = IlpSystem.GetDefaultContext().getTypeConverter();

    @Test
    public void stringsBecomeValuesAndBack() {
        assertEquals(new Color(255, 128, 0), converter.createJavaInstance(Color.class, "#FF8000"));
        assertEquals(Color.red, converter.createJavaInstance(Color.class, "red"));
        Color translucent = new Color(1, 2, 3, 4);
        assertEquals(translucent, converter.createJavaInstance(Color.class,
                converter.createStringValue(translucent, null)));
        Font font = new Font("Dialog", Font.BOLD | Font.ITALIC, 14);
        assertEquals(font, converter.createJavaInstance(Font.class, converter.createStringValue(font, null)));
        assertEquals(new Integer(SwingConstants.LEFT), converter.createJavaInstance(SwingConstants.class, "LEFT"));
        assertEquals(new Integer(7), converter.createJavaInstance(Integer.TYPE, " 7 "));
        assertSame(IlpSortingMode.DESCENDING, converter.createJavaInstance(IlpSortingMode.class,
                converter.createStringValue(IlpSortingMode.DESCENDING, null)));
        IlpPoint point = new IlpPoint(1.5f, -2);
        assertEquals(point, converter.createJavaInstance(IlpPoint.class, converter.createStringValue(point, null)));
        assertNull(converter.createJavaInstance(Integer.class, "seven"));
        assertNull(converter.createJavaInstance(Color.class, "noSuchColor"));
        assertEquals(new Long(3), converter.convertTo(Long.class, new Double(3.7)));
        assertEquals(new Short((short) 4), IlpDefaultTypeConverter.convertStringToNumber(Short.class, "4"));
    }

    @Test
    public void valueHandlerIsFoundThroughTheSuperClasses() {
        assertTrue(converter.getAttributeValueHandler(IlpPoint.class) instanceof IlpPointSAXInfo);
        assertTrue(converter.getAttributeValueHandler(new IlpPoint() {}.getClass()) instanceof IlpPointSAXInfo);
        assertNull(converter.getAttributeValueHandler(String.class));
    }

    @Test
    public void keysAreFoundByNameOrCreatedForTheValueType() {
        IlpKey created = converter.getIlpKey("IlpDefaultTypeConverterTest.Color", Color.class);
        assertTrue(created instanceof IlpColorKey);
        assertSame(created, converter.getIlpKey("IlpDefaultTypeConverterTest.Color", String.class));
        assertSame(created, converter.createJavaInstance(IlpKey.class, "IlpDefaultTypeConverterTest.Color"));
        assertTrue(converter.getIlpKey("IlpDefaultTypeConverterTest.Mode", IlpSortingMode.class) instanceof IlpEnumKey);
    }
}
