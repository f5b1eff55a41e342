package ilog.cpl.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Registers with the <code>UIManager</code> the UI delegates of the components whose UI class
 * ids are not those of Swing: <code>"IlpTreeViewUI"</code>, <code>"IlpTableUI"</code> and
 * <code>"IltTreeUI"</code>. The tree delegate follows the look and feel, and is registered again
 * when it changes.
 */
public class IlpPluggableLookAndFeelHandler {

    private static boolean Installed;

    /**
     * Registers the UI delegates and follows the look and feel changes. Calling it again does
     * nothing.
     */
    public static synchronized void Install() {
        if (Installed)
            return;
        Installed = true;
        RegisterUIs();
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("lookAndFeel".equals(evt.getPropertyName()))
                    RegisterUIs();
            }
        });
    }

    /**
     * Points the UI class ids at the delegates for the current look and feel.
     */
    static void RegisterUIs() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        boolean windows = (laf != null) && "Windows".equals(laf.getID());
        UIManager.put("IlpTreeViewUI", windows
                      ? "ilog.cpl.tree.plaf.IlpWindowsTreeUI"
                      : "ilog.cpl.tree.plaf.IlpBasicTreeUI");
        UIManager.put("IlpTableUI", "ilog.cpl.table.IlpBasicTableUI");
        UIManager.put("IltTreeUI", "ilog.tgo.swing.IltTreeUI");
    }
}
