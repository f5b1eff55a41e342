/*
 * Parses the class file ilog/cpl/model/classes.xml using the default context's type converter and
 * URL access service, then checks the resulting class tree. It covers inheritance links in both
 * directions, which classes are roots, attribute value classes, and defaults converted from text.
 */
package ilog.cpl.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.service.IlpContext;

import java.awt.Color;

import org.junit.Test;

import static org.junit.Assert.*;

public class IlpDefaultClassManagerTest {

    @Test
    public void classFileIsParsedIntoTheManager() throws Exception {
        IlpContext context = IlpSystem.GetDefaultContext();
        IlpDefaultClassManager manager = new IlpDefaultClassManager();
        manager.parse("ilog/cpl/model/classes.xml", context.getTypeConverter(), context.getURLAccessService());

        IlpClass equipment = manager.getClass("Equipment");
        IlpClass router = manager.getClass("Router");
        assertNotNull(equipment);
        assertSame(equipment, router.getSuperClass());
        assertTrue(equipment.getSubClasses().contains(router));
        assertTrue(manager.getRootClasses().contains(equipment));
        // Router has a superclass, so it is not among the root classes, while Equipment is.
        assertFalse(manager.getRootClasses().contains(router));
        assertEquals(String.class, equipment.getAttribute("label").getValueClass());
        // Defaults come back converted to their attribute's value class, such as an Integer here
        // and a Color below.
        assertEquals(new Integer(12), equipment.getAttribute("ports").getDefaultValue());
        // An attribute declared without a default reports the VALUE_NOT_SET marker, not null.
        assertSame(IlpAttributeValueHolder.VALUE_NOT_SET, equipment.getAttribute("label").getDefaultValue());
        assertEquals(new Color(0xFF8000), router.getAttribute("color").getDefaultValue());
        // Router, a subclass of Equipment, also answers for ports.
        assertNotNull(router.getAttribute("ports"));
    }
}
