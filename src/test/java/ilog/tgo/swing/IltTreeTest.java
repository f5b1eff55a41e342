/*
 * Checks that IltTree shows network objects as rows: elements placed through an IltComponentTree,
 * shelves and cards from a data source, and nodes of a custom TreeModel. The Swing work runs on
 * the dispatch thread through invokeAndWait, while assertions run afterwards on the test thread.
 * paint renders a component into a shared 300x200 image, and pixel reads that image at the
 * vertical middle of a row, so each test paints before reading pixels and paints twice when the
 * first pass only sizes rows or loads pictures.
 */
package ilog.tgo.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import ilog.cpl.IlpTree;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.tree.IlpTreeNode;
import ilog.tgo.IltSystem;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItemPosition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Network elements placed in a tree through its graphic manager are shown as its rows.
 */
public class IltTreeTest {

    /**
     * Colours are compared as 24-bit RGB; pixel masks the alpha byte off so they can match this
     * value.
     */
    static final int WHITE = 0xffffff;

    IltTree tree;
    IltComponentTree manager;
    IltNetworkElement paris, lyon;
    IltShelf shelf;
    IltCard card;
    /**
     * Shared canvas that paint fills and pixel reads; it holds only the last painting.
     */
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);

    void paint(JComponent component) {
        // Sizing and laying out first are needed because the component is never shown in a window
        // and would otherwise paint at zero size.
        component.setSize(300, 200);
        component.doLayout();
        Graphics2D g = image.createGraphics();
        // Clearing to white before each painting makes any non-white pixel come from the
        // component.
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 200);
        component.paint(g);
        g.dispose();
    }

    int pixel(int row, int dy) {
        Rectangle bounds = tree.getRowBounds(row);
        // Reads at x=100, at the row's vertical middle shifted by dy; for a row with y=20 and
        // height 18, dy=-3 reads at y = 20 + 9 - 3 = 26.
        return image.getRGB(100, bounds.y + bounds.height / 2 + dy) & 0xffffff;
    }

    @Test
    public void elementsWithAChildAndALinkAreShownAsRows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IltSystem.Init();
                paris = new IltNetworkElement("TreeParis", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
                lyon = new IltNetworkElement("TreeLyon", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
                shelf = new IltShelf(2, 30, 1, 60, 0);
                card = new IltCard(new IltBellcoreObjectState(), "TreeCard");
                // The card sits in the shelf's slot 1; the tree later shows it as the only child
                // node of the shelf.
                shelf.setItem(1, card);
                IltLink link = new IltLink(new IltBellcoreObjectState());
                link.setFrom(paris);
                link.setTo(lyon);

                tree = new IltTree();
                manager = new IltComponentTree(tree);
                // Index -1 with a null parent makes Paris a root node; Lyon and the shelf are
                // placed under Paris's node, looked up through the manager.
                paris.computeGraphic(manager, new IltTreeNodePosition(null, -1));
                lyon.computeGraphic(manager, new IltTreeNodePosition(manager.getNode(paris), -1));
                shelf.computeGraphic(manager, new IltTreeNodePosition(manager.getNode(paris), -1));
                // Giving Lyon's node the link is what makes its leg drawn wider than the shelf's
                // plain leg.
                manager.getNode(lyon).setLink(link);
                // the first painting sizes the rows, the next one draws the legs where they fall
                paint(tree);
                paint(tree);
            }
        });

        // Three rows: Paris, Lyon and the shelf; the card's node is not a row because the shelf is
        // not expanded.
        assertEquals(3, tree.getRowCount());
        assertSame(manager.getNode(paris), tree.getPathForRow(0).getLastPathComponent());
        assertSame(manager.getNode(lyon), tree.getPathForRow(1).getLastPathComponent());
        // the card of the shelf gets a node of its own under the shelf
        TreeNode shelfNode = (TreeNode) tree.getPathForRow(2).getLastPathComponent();
        assertEquals(1, shelfNode.getChildCount());
        assertSame(card, ((IltObjectTreeNode) shelfNode.getChildAt(0)).getObject());
        // the link to Lyon is drawn as its leg, wider than the plain leg of the shelf
        assertNotEquals(WHITE, pixel(1, -3));
        assertEquals(WHITE, pixel(2, -3));
        assertNotEquals(WHITE, pixel(2, 0));
    }

    /**
     * In the tree of a data source, a shelf holding a card expands to a row of the card, drawn
     * from its picture.
     */
    @Test
    public void shelfHoldingACardExpandsInTheTreeOfADataSource() throws Exception {
        IltSystem.Init();
        shelf = new IltShelf("Shelf");
        // Gives the shelf two slots so the card's position (0, 1) falls within it.
        shelf.setSlotSizes(2, 30, 1, 60);
        card = new IltCard("Card");
        card.setPosition(new IltShelfItemPosition(0, 1));
        final IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { shelf, card }));
        // Makes the card a child of the shelf in the data source; without it both would appear as
        // separate roots.
        dataSource.setParent("Card", "Shelf");
        final IlpTree ilpTree = new IlpTree();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ilpTree.setDataSource(dataSource);
            }
        });
        final JTree view = ilpTree.getView();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Row 0 is the shelf; expanding it adds the card as row 1.
                view.expandRow(0);
                // the first painting loads the pictures, the next one draws them
                paint(view);
                paint(view);
            }
        });

        assertEquals(2, view.getRowCount());
        assertSame(card, ((IlpTreeNode) view.getPathForRow(1).getLastPathComponent()).getIlpObject());
        // the tiny picture of the card, 14 pixels wide, fills the row across
        Rectangle row = view.getRowBounds(1);
        int drawn = 0;
        // Counts non-white pixels along the row's middle line over the first 14 pixels from the
        // row's left edge; all 14 must be drawn.
        for (int x = row.x; x < row.x + 14; x++)
            if ((image.getRGB(x, row.y + row.height / 2) & 0xffffff) != WHITE)
                drawn++;
        assertEquals(14, drawn);
    }

    /**
     * A model of its own, which fires nothing, is followed through the tree: a removed node
     * leaves no expanded path behind.
     */
    @Test
    public void nodeRemovedFromAModelOfItsOwnIsNoLongerExpanded() throws Exception {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        final DefaultMutableTreeNode child = new DefaultMutableTreeNode("Child");
        root.add(child);
        child.add(new DefaultMutableTreeNode("Leaf"));
        final TreePath childPath = new TreePath(new Object[] { root, child });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IltSystem.Init();
                // Both listener methods are empty, so the model never reports changes and the tree
                // can only learn of the removal through its own adapter.
                tree = new IltTree(new TreeModel() {
                    public Object getRoot() { return root; }
                    public Object getChild(Object parent, int i) { return ((TreeNode) parent).getChildAt(i); }
                    public int getChildCount(Object parent) { return ((TreeNode) parent).getChildCount(); }
                    public boolean isLeaf(Object node) { return ((TreeNode) node).isLeaf(); }
                    public void valueForPathChanged(TreePath path, Object value) { }
                    public int getIndexOfChild(Object parent, Object node) { return ((TreeNode) parent).getIndex((TreeNode) node); }
                    public void addTreeModelListener(TreeModelListener l) { }
                    public void removeTreeModelListener(TreeModelListener l) { }
                });
                tree.expandPath(childPath);
                // Removing the expanded child through the adapter must also drop its expanded
                // path, which the final assertion checks.
                tree.getTreeModelAdapter().removeNodeFromParent(child);
            }
        });

        assertFalse(tree.isExpanded(childPath));
    }
}
