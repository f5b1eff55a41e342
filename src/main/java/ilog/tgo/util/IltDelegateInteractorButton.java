package ilog.tgo.util;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.awt.IlvManagerViewControlBar;
import ilog.views.event.InteractorListener;
import ilog.views.swing.IlvJManagerViewControlBar;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;

/**
 * Ties a button to an interactor. The action listener installs the interactor on a manager view,
 * found among the button's ancestors, and keeps the InteractorListener registered on that view.
 */
public class IltDelegateInteractorButton {
    /**
     * Cleared after the first NoClassDefFoundError during introspection, so the message is printed
     * only once.
     */
    public static boolean Verbose = true;
    
    private IlvManagerViewInteractor interactor = null;
    private InteractorListener listener = null;
    private ActionListener actionListener = null;
    private IlvManagerView view = null;
    private Component component = null;
    
    /**
     * @param component the button associated with this action listener.
     * @param listener the InteractorListener that is to be removed and then
     * added to any IlvManagerView to which the action of this action
     * listener is applied to.
     */
    public IltDelegateInteractorButton(Component component,
    final InteractorListener listener) {
        this.component = component;
        this.listener = listener;
        
        actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The view is looked up on the first action rather than in the constructor, so
                // this works once the button sits inside a control bar, even if it was added there
                // after construction.
                if (getInteractor() == null) {
                    throw new RuntimeException("No interactor for this button");
                }
                if (getView() == null) {
                    // setView also moves the InteractorListener onto the view that was found.
                    setView(findViewFromParent(IltDelegateInteractorButton.this.component));
                    if (getView() == null) {
                        throw new RuntimeException("No IlvManagerView for this button");
                    }
                }
                getView().setInteractor(getInteractor());
            }
        };
    }
    
    /**
     * Returns the action listener associated with this interactor button.
     * @return the action listener.
     */
    public ActionListener getActionListener() {
        return actionListener;
    }
    /**
     * Returns the underlying interactor of this interactor button.
     * @return the underlying interactor.
     */
    public IlvManagerViewInteractor getInteractor() {
        return interactor;
    }
    /**
     * Sets the interactor of this interactor button.
     * @param interactor the interactor.
     * @return true if the interactor of this action listener has been changed
     * as a result of this method call, <code>false</code> otherwise.
     */
    public boolean setInteractor(IlvManagerViewInteractor interactor) {
        // Compares by identity; setting the same interactor again reports no change.
        if (this.interactor == interactor) {
            return false;
        }
        this.interactor = interactor;
        return true;
    }
    
    /**
     * Returns the IlvManagerView to which the action of this action listener
     * is applied.
     * @return the IlvManagerView to which the action of this action listener
     * is applied.
     */
    public IlvManagerView getView() {
        return view;
    }
    
    /**
     * Sets the IlvManagerView to which the action of this action listener is
     * to be applied.<br>
     * Before the IlvManagerView is changed, the interactor listener is removed
     * from the previous IlvManagerView. After the IlvManagerView is changed,
     * it is added to the newly specified IlvManagerView.
     * @param view the IlvManagerView.
     */
    public void setView(IlvManagerView view) {
        // Passing the current view does nothing. Null detaches the listener from the old view. The
        // listener is removed from the old view before being added to the new one, so it is never
        // registered on both.
        if (this.view == view) {
            return;
        } else {
            if (this.view != null) {
                this.view.removeInteractorListener(listener);
            }
            this.view = view;
            if (this.view != null) {
                this.view.addInteractorListener(listener);
            }
        }
    }
    
    /**
     * Uses the 16x16 color icon, falling back to the monochrome one, from the bean info of the
     * interactor's class or a superclass. Returns null when there is no interactor.
     */
    public Image retrieveIcon() {
        return (Image) parseBeanInfos(new GetObject() {
            public Object getObject(BeanInfo info) {
                if (info == null) {
                    return null;
                }
                Image img = info.getIcon(BeanInfo.ICON_COLOR_16x16);
                if (img == null) {
                    img = info.getIcon(BeanInfo.ICON_MONO_16x16);
                }
                return img;
            }
        });
    }
    
    public interface GetObject {
        Object getObject(BeanInfo binf);
    }
    
    public Object parseBeanInfos(GetObject getter) {
        Class cl;
        Object res = null;
        
        if (null == interactor) {
            return res;
        }
        cl = interactor.getClass();
        // Climbs from the interactor's class and stops at the first non-null result; Object itself
        // is never consulted.
        while (cl!=Object.class && res==null) {
            res = findIcon(cl, getter);
            cl = cl.getSuperclass();
        }
        return res;
    }
    
    /**
    * Finds the icon of the array specified in the bean info of the specified
    * class.
    * This method also look into the additional bean info.
    */
    private static Object findIcon(Class cl, GetObject getter) {
        // An introspection failure yields null for this class, so the search moves on to the
        // superclass.
        BeanInfo binf = null;
        try {
            binf = Introspector.getBeanInfo(cl);
        } catch (Exception e) {
            // Should print a message stating that we cannot find the icon
            // of the bean
        } catch (NoClassDefFoundError e) {
            if (Verbose) {
                System.out.println("Your classpath contains JTGOBeans.jar but not JViewsBeans.jar.\nNote that you can not use the JavaBeans of ILOG JTGO without this two files in your classpath.\nThis is the reason why the buttons have no default icon.");
            }
            Verbose = false;
        }
        if (binf == null) {
            return null;
        }
        Object img = getter.getObject(binf);
        if (img != null) {
            return img;
        }
        BeanInfo[] additionals = binf.getAdditionalBeanInfo();
        if (additionals == null) {
            return null;
        }
        // Additional bean infos are tried from the last to the first.
        for (int i = additionals.length - 1; i >= 0; i--) {
            img = getter.getObject(additionals[i]);
            if (img != null) {
                return img;
            }
        }
        return null;
    }
    
    /**
     * Returns the view of the nearest ancestor that is an AWT or Swing manager-view control bar,
     * or null when there is none.
     */
    private static IlvManagerView findViewFromParent(Component c) {
        Component p = c.getParent();
        while (p != null) {
            if (p instanceof IlvManagerViewControlBar) {
                return ((IlvManagerViewControlBar) p).getView();
            } else {
                if (p instanceof IlvJManagerViewControlBar) {
                    return ((IlvJManagerViewControlBar) p).getView();
                }
            }
            p = p.getParent();
        }
        return null;
    }
    
}
