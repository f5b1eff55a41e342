package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ilog.tgo.IltSystem;

import org.junit.Test;

public class IltParallelLinkModelTest {

    /**
     * A trail's model holds its nodes and links; the parallel model holds one copy of each link,
     * in the links' order, and follows links added and removed after nodes.
     */
    @Test
    public void linksAfterNodesAreCopiedAndFollowed() {
        IltSystem.Init();
        IltNetworkElement a = new IltNetworkElement("A", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltNetworkElement b = new IltNetworkElement("B", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltLink ab = new IltLink(new IltBellcoreObjectState());
        ab.setFrom(a);
        ab.setTo(b);
        IltDefaultChildrenModel trail = new IltDefaultChildrenModel();
        trail.addChild(a);
        trail.addChild(ab);
        trail.addChild(b);
        IltParallelLinkModel parallel = new IltParallelLinkModel(trail);
        assertEquals(1, parallel.getChildCount());

        IltLink ba = new IltLink(new IltBellcoreObjectState());
        ba.setFrom(b);
        ba.setTo(a);
        trail.addChild(ba);
        assertEquals(2, parallel.getChildCount());
        assertSame(b, ((IltLink) parallel.getChild(1)).getFrom());

        trail.removeChild(ab);
        assertEquals(1, parallel.getChildCount());
        assertSame(b, ((IltLink) parallel.getChild(0)).getFrom());
    }
}
