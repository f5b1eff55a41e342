package ilog.tgo.swing;

import static org.junit.Assert.assertEquals;

import ilog.tgo.IltSystem;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class IltTreeTest {

    IltTree tree;
    IltObjectTreeNode root, lyonNode;

    BufferedImage paint() throws Exception {
        final BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            tree.setSize(300, 300);
            tree.doLayout();
            Graphics2D g = image.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, 300, 300);
            tree.paint(g);
            g.dispose();
        }});
        return image;
    }

    @Test
    public void networkElementsAndTheirLinkAreShownAsNodes() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
        IltSystem.Init();
        IltNetworkElement paris = new IltNetworkElement("TreeParis", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltNetworkElement lyon = new IltNetworkElement("TreeLyon", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltNetworkElement nice = new IltNetworkElement("TreeNice", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltLink link = new IltLink(new IltBellcoreObjectState());
        link.setFrom(paris);
        link.setTo(lyon);

        root = new IltObjectTreeNode(paris);
        lyonNode = new IltObjectTreeNode(lyon);
        root.add(lyonNode);
        root.add(new IltObjectTreeNode(nice));
        lyonNode.setLink(link);
        ilog.tgo.model.IltShelf shelf = new ilog.tgo.model.IltShelf(2, 30, 1, 60, 0);
        shelf.setItem(1, new ilog.tgo.model.IltCard(new IltBellcoreObjectState(), "TreeCard"));
        root.add(new IltObjectTreeNode(shelf));
        tree = new IltTree(root, true);
        }});
        paint();
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {tree.expandRow(3);}});
        paint();
        BufferedImage image = paint();
        System.out.println("rows " + tree.getRowCount());
        for (int i = 0; i < tree.getRowCount(); i++)
            System.out.println(tree.getPathForRow(i) + " " + tree.getRowBounds(i));
        IltComponentGraphic lc = lyonNode.getLinkComponent();
        System.out.println("link comp " + lc + " bounds " + lc.getBounds() + " n=" + lc.getComponentCount() + " bb=" + lc.getBoundingBox(null));
        for (java.awt.Component c : lc.getComponents()) System.out.println("  " + c.getClass() + " " + c.getBounds()+ " vis " + c.isVisible());
        IltComponentGraphic pc = root.getComponent();
        System.out.println("paris comp bounds " + pc.getBounds() + " n=" + pc.getComponentCount());
        for (java.awt.Component c : pc.getComponents()) System.out.println("  " + c.getClass() + " " + c.getBounds());
        javax.imageio.ImageIO.write(image, "png", new java.io.File("/tmp/h3tree.png"));
    }
}
