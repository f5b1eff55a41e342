/*
 * Checks that the table and tree components, built on the Swing event thread, mirror a data source
 * of three Site objects with rack contained in paris. setUp rebuilds the class, its name
 * attribute, the objects and the containment before every test, so a test that adds attributes or
 * moves objects leaves the others untouched. The table and tree are built inside onEDT, and every
 * change to the data source also goes through onEDT. That way, updates the components queue on the
 * event thread have run before the assertions read the models.
 */
package ilog.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpDefaultAttribute;
import ilog.cpl.model.IlpDefaultClass;
import ilog.cpl.model.IlpDefaultObject;
import ilog.cpl.model.IlpObject;
import ilog.cpl.table.IlpCellCoordinates;
import ilog.cpl.table.IlpTableModel;
import ilog.cpl.tree.IlpTreeModel;
import ilog.cpl.tree.IlpTreeNode;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

/**
 * The table and the tree components show the objects of a data source, and follow its changes.
 */
public class IlpTableTreeTest {

    IlpDefaultClass site;
    IlpAttribute name;
    IlpDefaultDataSource ds;
    IlpObject paris, lyon, rack;

    /**
     * Builds a Site object whose name attribute holds the label; it reads the site and name
     * fields, so it only works after setUp has assigned them.
     */
    IlpObject object(String id, String label) {
        IlpObject o = new IlpDefaultObject(site, id);
        o.setAttributeValue(name, label);
        return o;
    }

    @Before
    public void setUp() {
        // Runs first in every setUp, ahead of any class, attribute or object creation.
        IlpSystem.Init();
        site = new IlpDefaultClass("Site");
        name = new IlpDefaultAttribute("name", String.class);
        site.addAttribute(name);
        ds = new IlpDefaultDataSource();
        paris = object("paris", "Paris");
        lyon = object("lyon", "Lyon");
        rack = object("rack", "Rack 1");
        ds.addObjects(Arrays.asList(new Object[] { paris, lyon, rack }));
        // Objects are named here by identifier, after all three are added; with rack under paris,
        // the tree's top level holds only paris and lyon.
        ds.setParent("rack", "paris");
    }

    /**
     * Runs on the event thread, where the components are built, then waits for the model updates
     * that the adapters queue there.
     */
    void onEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        // The event queue runs in order, so this empty task returns only after every event queued
        // while r ran has been processed.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * A table of the sites, built on the event thread.
     */
    IlpTable table() throws Exception {
        // A one-element array lets the anonymous Runnable hand back the table, since an inner
        // class may only capture final locals.
        final IlpTable[] table = new IlpTable[1];
        onEDT(new Runnable() {
            public void run() {
                table[0] = new IlpTable();
                table[0].setDataSource(ds, site);
            }
        });
        return table[0];
    }

    @Test
    public void tableShowsOneRowPerObject() throws Exception {
        IlpTableModel model = table().getModel();
        assertEquals(3, model.getRowCount());
        int column = model.getColumnIndex(name);
        HashSet names = new HashSet();
        // Row order is not assumed: the names are gathered into a set and compared with the
        // expected set.
        for (int r = 0; r < 3; r++)
            names.add(model.getValueAt(r, column));
        assertEquals(new HashSet(Arrays.asList(new String[] { "Paris", "Lyon", "Rack 1" })), names);

        onEDT(new Runnable() {
            public void run() {
                // Removed on the event thread so that the table's queued update has run before the
                // count is checked again: 3 rows become 2.
                ds.removeObject("lyon", false);
            }
        });
        assertEquals(2, model.getRowCount());
    }

    /**
     * A search is case sensitive and asks for the whole value only when told to.
     */
    @Test
    public void tableSearchFollowsItsFlags() throws Exception {
        IlpTable t = table();
        // Third flag true makes case count: "rack 1" misses "Rack 1" and returns null; with it
        // false the same text finds the cell.
        assertNull(t.searchValue("rack 1", null, true, false));
        IlpCellCoordinates found = t.searchValue("rack 1", null, false, false);
        assertEquals("Rack 1", t.getModel().getValueAt(found.getRowIndex(), found.getColumnIndex()));
        // Fourth flag true demands the whole value: "Rack " is only a prefix and is not found,
        // while "RACK 1" matches the same cell as before.
        assertNull(t.searchValue("Rack ", null, false, true));
        assertEquals(found, t.searchValue("RACK 1", null, false, true));
    }

    /**
     * A view set later selects by object through the table's adapter.
     */
    @Test
    public void aViewSetLaterSelectsObjects() throws Exception {
        final IlpTable t = table();
        onEDT(new Runnable() {
            public void run() {
                // The view is cleared first, so the selection below must still reach the object
                // without it.
                t.setView(null);
                t.addSelectionObject(lyon);
            }
        });
        assertSame(lyon, t.getSelectedObject());
    }

    /**
     * A column that the user moves before a column the saved order leaves out is saved in the order.
     */
    @Test
    public void movedColumnIsSavedInTheColumnOrder() throws Exception {
        // Added before table() so that the table has name, code and kind columns, while the saved
        // order set below lists only name and code.
        site.addAttribute(new IlpDefaultAttribute("code", String.class));
        site.addAttribute(new IlpDefaultAttribute("kind", String.class));
        final IlpTable t = table();
        onEDT(new Runnable() {
            public void run() {
                t.getStyleManager().getStyle(site).setString(IlpObject.TableColumnOrder, "name,code");
                t.setColumnIndex(name, 1);
            }
        });
        // Expected result: code now precedes name, and kind is still absent from the saved order.
        assertEquals("code,name", t.getStyleManager().getStyle(site).getString(IlpObject.TableColumnOrder));
    }

    /**
     * Sorting that changes only to display values reaches the controller.
     */
    @Test
    public void sortingSwitchesToDisplayValues() throws Exception {
        final IlpTable t = table();
        onEDT(new Runnable() {
            public void run() {
                t.getController().addSortingCriteria(name, 1, true, false);
                // Same attribute and sort arguments as the line above, with only the last flag
                // changed from false to true; the assertion checks that this change alone is
                // applied.
                t.getController().addSortingCriteria(name, 1, true, true);
            }
        });
        assertTrue(t.getController().isUsingDisplayValue(name));
    }

    @Test
    public void treeShowsContainment() throws Exception {
        final IlpTree[] tree = new IlpTree[1];
        onEDT(new Runnable() {
            public void run() {
                tree[0] = new IlpTree();
                tree[0].setDataSource(ds);
            }
        });
        IlpTreeModel model = tree[0].getModel();
        // Only paris and lyon are at the top level, since rack starts inside paris.
        TreeNode root = (TreeNode) model.getRoot();
        assertEquals(2, root.getChildCount());
        IlpTreeNode parisNode = node(root, paris);
        assertNotNull(parisNode);
        assertNotNull(node(root, lyon));
        assertEquals(1, parisNode.getChildCount());
        assertSame(rack, ((IlpTreeNode) parisNode.getChildAt(0)).getIlpObject());

        // A child moved to another container moves in the tree too.
        onEDT(new Runnable() {
            public void run() {
                ds.setParent("rack", "lyon");
            }
        });
        assertEquals(0, node(root, paris).getChildCount());
        assertSame(rack, ((IlpTreeNode) node(root, lyon).getChildAt(0)).getIlpObject());

        // Selecting a business object selects its node.
        onEDT(new Runnable() {
            public void run() {
                tree[0].addSelectionObject(rack);
            }
        });
        assertEquals(Arrays.asList(new Object[] { rack }), tree[0].getSelectedObjects());
        assertTrue(tree[0].isObjectSelected(rack));

        // A sort comparator orders the nodes of each level.
        onEDT(new Runnable() {
            public void run() {
                // Orders by identifier string: "lyon" sorts before "paris", so lyon becomes the
                // first child of the root.
                tree[0].setSortComparator(new Comparator() {
                    public int compare(Object a, Object b) {
                        return String.valueOf(((IlpTreeNode) a).getIlpObject().getIdentifier())
                            .compareTo(String.valueOf(((IlpTreeNode) b).getIlpObject().getIdentifier()));
                    }
                });
            }
        });
        assertSame(lyon, ((IlpTreeNode) root.getChildAt(0)).getIlpObject());
        assertSame(paris, ((IlpTreeNode) root.getChildAt(1)).getIlpObject());

        // A removed container takes its children out of the tree.
        onEDT(new Runnable() {
            public void run() {
                // Lyon now holds rack, and the removal uses true, which the test expects to take
                // the child out with it, leaving paris alone at the top.
                ds.removeObject("lyon", true);
            }
        });
        assertEquals(1, root.getChildCount());
        assertSame(paris, ((IlpTreeNode) root.getChildAt(0)).getIlpObject());
    }

    /**
     * Scans only the direct children of parent, matching by object identity; returns null when no
     * child holds the object.
     */
    IlpTreeNode node(TreeNode parent, IlpObject object) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IlpTreeNode n = (IlpTreeNode) parent.getChildAt(i);
            if (n.getIlpObject() == object)
                return n;
        }
        return null;
    }
}
