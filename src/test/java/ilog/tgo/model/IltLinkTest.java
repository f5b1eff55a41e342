/*
 * Two link checks. A link written and read back through Java serialization keeps its ends, and the
 * read copy still sends property changes to listeners added after reading. A bundle of two links,
 * once expanded outside, hands its detail objects to the detail renderer it was given.
 */
package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ilog.tgo.IltSystem;

import java.awt.Component;
import java.awt.Panel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IltLinkTest {

    /**
     * A link read back from a stream keeps its ends and tells its listeners of a new end.
     */
    @Test
    public void readLinkKeepsItsEndsAndNotifiesListeners() throws Exception {
        IltSystem.Init();
        IltLink link = new IltLink(new IltBellcoreObjectState(), "ParisLyon", IltLink.Media.Fiber);
        link.setFrom(new IltNetworkElement("Paris", IltNetworkElement.Type.NE, new IltBellcoreObjectState()));
        link.setTo(new IltNetworkElement("Lyon", IltNetworkElement.Type.NE, new IltBellcoreObjectState()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(link);
        out.close();
        // The round trip goes through an in-memory byte array, with no file.
        IltLink read = (IltLink) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Paris", read.getFrom().getName());

        // The listener is added to the read copy, so any event proves that the copy's own listener
        // support works after deserialization.
        final List changed = new ArrayList();
        read.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                changed.add(event.getPropertyName());
            }
        });
        read.setTo(new IltNetworkElement("Lille", IltNetworkElement.Type.NE, new IltBellcoreObjectState()));
        assertEquals("Lille", read.getTo().getName());
        // Changing the to end produces exactly one property change event.
        assertEquals(1, changed.size());
    }

    /**
     * Expanded outside, a link bundle hands its detail renderer the model of its links.
     */
    @Test
    public void outsideExpansionRendersTheLinksOfTheBundle() {
        IltSystem.Init();
        // The null is cast so that the constructor taking an IltAbstractLink is chosen; the two
        // links are passed as the state holders of the bundle.
        IltLinkBundle bundle = new IltLinkBundle((IltAbstractLink) null, new IltStateHolder[] {
            new IltLink(new IltBellcoreObjectState(), "ParisLyon1", IltLink.Media.Fiber),
            new IltLink(new IltBellcoreObjectState(), "ParisLyon2", IltLink.Media.Fiber) });
        final List rendered = new ArrayList();
        // The renderer records each model it is given and returns an empty Panel as its component.
        bundle.setDetailRenderer(new IltDetailExpansionRenderer() {
            public Component getExpansionRendererComponent(IltChildrenModel model) {
                rendered.add(model);
                return new Panel();
            }
        });
        bundle.setOutsideExpanded(true);
        // The first model the renderer received must be the very object that getDetailObjects
        // returns.
        assertSame(bundle.getDetailObjects(), rendered.get(0));
    }
}
