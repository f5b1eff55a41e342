/*
 * Round-trips styles through XML files with IlpDefaultStyleManager and checks that styles are
 * still handed out for objects made again. One manager sets values and a remote value provider and
 * saves them; a second manager on the same context loads the file, and the derived style must
 * still follow its base. Another test saves through a storage adapter on a file URL whose path
 * holds a space. The last test makes an object, lets it be collected, then remakes it with the
 * same class and identifier.
 */
package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpDefaultClass;
import ilog.cpl.model.IlpDefaultObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpDefaultStorageAdapter;

import java.awt.Color;
import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Collections;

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
        // The derived style's label background is taken from the base style's label foreground, so
        // it reads orange without ever being set.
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
        // Changing the loaded base afterwards shows that the provider link itself was restored,
        // not just its orange value.
        loadedBase.setValue(IlpAttribute.LabelForegroundColor, Color.blue);
        assertEquals(Color.blue, loadedDerived.getValue(IlpAttribute.LabelBackgroundColor));
    }

    /**
     * Styles saved through a file URL whose path holds a space are written to that file.
     */
    @Test
    public void stylesSavedToAFileUrlWithASpaceAreWrittenToThatFile() throws Exception {
        IlpContext context = IlpSystem.GetDefaultContext();
        IlpDefaultStyleManager saved = new IlpDefaultStyleManager(context);
        IlpStyle style = saved.getStyle("StorageTestUrl");
        style.setValue(IlpAttribute.LabelString, "url");
        // The directory prefix holds a space, which a file URL writes as %20; loading through the
        // File confirms the save landed in the real directory.
        File dir = Files.createTempDirectory("style dir").toFile();
        File file = new File(dir, "styles.xml");
        // deleteOnExit removes entries in reverse order of registration, so the file is deleted
        // first and the directory is empty by the time it goes.
        dir.deleteOnExit();
        file.deleteOnExit();
        saved.getStyleService().saveAll(new IlpDefaultStorageAdapter(file.toURI().toURL()),
                Collections.singletonList(style));

        IlpDefaultStyleManager loaded = new IlpDefaultStyleManager(context);
        loaded.loadStyleModule(file);
        assertEquals("url", loaded.getStyle("StorageTestUrl").getValue(IlpAttribute.LabelString));
    }

    /**
     * An object made again under the identifier of a collected one gets a style, also while the
     * collected one's style is still cached.
     */
    @Test
    public void anObjectMadeAgainAfterTheFirstWasCollectedGetsAStyle() throws Exception {
        IlpDefaultStyleManager manager = new IlpDefaultStyleManager(IlpSystem.GetDefaultContext());
        IlpDefaultClass type = new IlpDefaultClass("StyleTestClass");
        ReferenceQueue collected = new ReferenceQueue();
        // Only the weak reference holds the first object, so it can be collected, and the queue
        // reports when that happens.
        WeakReference first = new WeakReference(new IlpDefaultObject(type, "Again"), collected);
        // Asking for this style leaves a cached style behind under the identifier Again.
        assertNotNull(manager.getStyle((IlpDefaultObject) first.get()));
        // poll returns non-null only once the first object has been collected and enqueued, so
        // garbage collection is requested until then.
        while (collected.poll() == null) {
            System.gc();
            Thread.sleep(10);
        }
        // A new object with the same class and identifier must still get a style.
        assertNotNull(manager.getStyle(new IlpDefaultObject(type, "Again")));
    }
}
