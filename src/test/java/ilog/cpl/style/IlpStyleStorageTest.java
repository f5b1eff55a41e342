package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.service.IlpContext;

import java.awt.Color;
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.*;

public class IlpStyleStorageTest {

    @Test
    public void stylesAreSavedAndLoadedBackWithTheirValueProviders() throws Exception {
        IlpContext context = IlpSystem.GetDefaultContext();
        IlpDefaultStyleManager saved = new IlpDefaultStyleManager(context);
        IlpStyle base = saved.getStyle("StorageTestBase");
        base.setValue(IlpAttribute.LabelForegroundColor, Color.orange);
        base.setValue(IlpAttribute.LabelString, "label");
        IlpStyle derived = saved.getStyle("StorageTestDerived");
        derived.setValueProvider(IlpAttribute.LabelBackgroundColor,
                new IlpRemoteStyleValueProvider(IlpAttribute.LabelForegroundColor, base), true);
        assertEquals(Color.orange, derived.getValue(IlpAttribute.LabelBackgroundColor));

        File file = File.createTempFile("styles", ".xml");
        file.deleteOnExit();
        saved.saveStyles(file);

        IlpDefaultStyleManager loaded = new IlpDefaultStyleManager(context);
        loaded.loadStyleModule(file);
        IlpStyle loadedBase = loaded.getStyle("StorageTestBase");
        assertEquals(Color.orange, loadedBase.getValue(IlpAttribute.LabelForegroundColor));
        assertEquals("label", loadedBase.getValue(IlpAttribute.LabelString));
        IlpStyle loadedDerived = loaded.getStyle("StorageTestDerived");
        assertEquals(Color.orange, loadedDerived.getValue(IlpAttribute.LabelBackgroundColor));
        loadedBase.setValue(IlpAttribute.LabelForegroundColor, Color.blue);
        assertEquals(Color.blue, loadedDerived.getValue(IlpAttribute.LabelBackgroundColor));
    }
}
