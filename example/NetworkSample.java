import ilog.cpl.IlpEquipment;
import ilog.cpl.IlpNetwork;
import ilog.cpl.IlpTable;
import ilog.cpl.IlpTree;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.util.IlpFilter;
import ilog.tgo.IltSystem;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;

import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Starts the library, loads the sample data file into a data source and shows it in one window:
 * a network of the network elements and links, an equipment view of the shelf, a table of the
 * network elements and a tree of all objects.
 */
public class NetworkSample {

    public static void main(String[] args) throws Exception {
        IltSystem.Init();
        final IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.parse("example/sampleData.xml");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                show(dataSource);
            }
        });
    }

    static void show(IlpDefaultDataSource dataSource) {
        IlpNetwork network = new IlpNetwork("example/sampleNetwork.xml");
        // The shelf and what it holds are shown by the equipment view only.
        network.getAdapter().setFilter(new IlpFilter() {
            public boolean accept(Object object) {
                return !(object instanceof IltShelf || object instanceof IltShelfItem
                         || object instanceof IltCardItem);
            }
        });
        network.setDataSource(dataSource);

        IlpEquipment equipment = new IlpEquipment();
        equipment.getAdapter().setOrigins(Collections.singletonList("Shelf"), true);
        equipment.setDataSource(dataSource);

        IlpTable table = new IlpTable();
        table.setDataSource(dataSource, IltNetworkElement.GetIlpClass());

        IlpTree tree = new IlpTree();
        tree.setDataSource(dataSource);

        JSplitPane views = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, network, equipment);
        views.setResizeWeight(0.6);
        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), views);
        top.setResizeWeight(0.2);
        JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(table));
        all.setResizeWeight(0.7);

        JFrame frame = new JFrame("Network sample");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(all);
        // Beside the overview window that the configuration opens at the top left.
        frame.setBounds(240, 0, 1000, 720);
        frame.setVisible(true);
    }
}
