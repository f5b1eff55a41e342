package ilog.tgo.util;

import ilog.views.IlvManagerView;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Static AWT listener helpers. The class cannot be instantiated.
 */
public class IltAWTUtil {

    /**
     * Closing the window hides and disposes it but leaves the JVM running.
     */
    public static void AddWindowCloseAppletListener(final Window window) {
        window.addWindowListener(
                new WindowListener() {
                    public void windowOpened(WindowEvent windowevent) {
                    }

                    public void windowClosing(WindowEvent windowevent) {
                        window.setVisible(false);
                        window.dispose();
                    }

                    public void windowClosed(WindowEvent windowevent) {
                    }

                    public void windowIconified(WindowEvent windowevent) {
                    }

                    public void windowDeiconified(WindowEvent windowevent) {
                    }

                    public void windowActivated(WindowEvent windowevent) {
                    }

                    public void windowDeactivated(WindowEvent windowevent) {
                    }

                }

                );
    }

    /**
     * Closing the window hides and disposes it, then ends the JVM with status 0.
     */
    public static void AddWindowCloseProgramListener(final Window window) {
        window.addWindowListener(
                new WindowListener() {
                    public void windowOpened(WindowEvent windowevent) {
                    }

                    public void windowClosing(WindowEvent windowevent) {
                        window.setVisible(false);
                        window.dispose();
                        System.exit(0);
                    }

                    public void windowClosed(WindowEvent windowevent) {
                    }

                    public void windowIconified(WindowEvent windowevent) {
                    }

                    public void windowDeiconified(WindowEvent windowevent) {
                    }

                    public void windowActivated(WindowEvent windowevent) {
                    }

                    public void windowDeactivated(WindowEvent windowevent) {
                    }

                }

                );
    }

    /**
     * component must be an ancestor of the view. Otherwise the walk reaches a null parent and
     * throws NullPointerException.
     */
    public static void AddKeepFocusListener(Frame frame, Component component, IlvManagerView ilvmanagerview) {
        KeepFocusPanelListener keepfocuspanellistener = new KeepFocusPanelListener(ilvmanagerview);
        // Every container from the view's parent up to the given component hands focus back to the view
        Object obj = ((Component) (ilvmanagerview)).getParent();
        do {
            ((Component) (obj)).addFocusListener(keepfocuspanellistener);
            if(obj == component)
                break;
            obj = ((Component) (obj)).getParent();
        } while(true);
        // This single listener records frame activation and iconification, and the view's resize
        // listener reads that same state.
        KeepFocusFrameListener keepfocusframelistener = new KeepFocusFrameListener(ilvmanagerview);
        frame.addFocusListener(keepfocusframelistener);
        frame.addWindowListener(keepfocusframelistener);
        ((Component) (ilvmanagerview)).addComponentListener(new KeepFocusViewListener(keepfocusframelistener, ilvmanagerview));
    }

    public static void AddDebugListener(Frame frame, Component component, String s, boolean flag) {
        DebugListener debuglistener = new DebugListener(frame, s, flag);
        component.addComponentListener(debuglistener);
        component.addFocusListener(debuglistener);
        component.addKeyListener(debuglistener);
        component.addMouseListener(debuglistener);
        // Window events can only be listened for when the component is itself a Window.
        if(component instanceof Window)
            ((Window)component).addWindowListener(debuglistener);
    }

    private IltAWTUtil() {
    }

    /**
     * Prints every event it receives to standard output, prefixed by label. If the flag is set, it
     * also prints the frame's current focus owner.
     */
    private static class DebugListener
            implements ComponentListener, FocusListener, KeyListener, MouseListener, WindowListener {

        private void log(AWTEvent awtevent) {
            System.out.println(label + ": " + awtevent);
            if(showFocusOwner)
                System.out.println(label + ": focusOwner = " + frame.getFocusOwner());
        }

        public void componentResized(ComponentEvent componentevent) {
            log(componentevent);
        }

        public void componentMoved(ComponentEvent componentevent) {
            log(componentevent);
        }

        public void componentShown(ComponentEvent componentevent) {
            log(componentevent);
        }

        public void componentHidden(ComponentEvent componentevent) {
            log(componentevent);
        }

        public void focusGained(FocusEvent focusevent) {
            log(focusevent);
        }

        public void focusLost(FocusEvent focusevent) {
            log(focusevent);
        }

        public void keyTyped(KeyEvent keyevent) {
            log(keyevent);
        }

        public void keyPressed(KeyEvent keyevent) {
            log(keyevent);
        }

        public void keyReleased(KeyEvent keyevent) {
            log(keyevent);
        }

        public void mouseClicked(MouseEvent mouseevent) {
            log(mouseevent);
        }

        public void mousePressed(MouseEvent mouseevent) {
            log(mouseevent);
        }

        public void mouseReleased(MouseEvent mouseevent) {
            log(mouseevent);
        }

        public void mouseEntered(MouseEvent mouseevent) {
            log(mouseevent);
        }

        public void mouseExited(MouseEvent mouseevent) {
            log(mouseevent);
        }

        public void windowOpened(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowClosing(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowClosed(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowIconified(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowDeiconified(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowActivated(WindowEvent windowevent) {
            log(windowevent);
        }

        public void windowDeactivated(WindowEvent windowevent) {
            log(windowevent);
        }

        private Frame frame;
        private String label;
        private boolean showFocusOwner;

        DebugListener(Frame frame1, String s, boolean flag) {
            frame = frame1;
            label = s;
            showFocusOwner = flag;
        }
    }

    /**
     * Refocuses the view after a resize, but only while the frame is active and not iconified.
     */
    private static class KeepFocusViewListener
            implements ComponentListener {

        public void componentResized(ComponentEvent componentevent) {
            // Focus goes to the parent first and then to the view. The parent is one of the
            // containers registered in AddKeepFocusListener, so gaining focus there also redirects
            // to the view.
            if(frameListener.active && !frameListener.iconified) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void componentMoved(ComponentEvent componentevent) {
        }

        public void componentShown(ComponentEvent componentevent) {
        }

        public void componentHidden(ComponentEvent componentevent) {
        }

        private final KeepFocusFrameListener frameListener;
        private final IlvManagerView view;

        KeepFocusViewListener(KeepFocusFrameListener keepfocusframelistener, IlvManagerView ilvmanagerview) {
            frameListener = keepfocusframelistener;
            view = ilvmanagerview;
        }
    }

    /**
     * Also registered as the frame's focus listener, so focus given to the frame is forwarded to
     * the view.
     */
    private static class KeepFocusFrameListener extends KeepFocusPanelListener
            implements FocusListener, WindowListener {

        public void windowOpened(WindowEvent windowevent) {
        }

        public void windowClosing(WindowEvent windowevent) {
        }

        public void windowClosed(WindowEvent windowevent) {
        }

        /**
         * iconified and active start false and are changed only by these window events.
         */
        public void windowIconified(WindowEvent windowevent) {
            iconified = true;
        }

        /**
         * On restore, focus is taken back only if the frame is still active.
         */
        public void windowDeiconified(WindowEvent windowevent) {
            iconified = false;
            if(active) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void windowActivated(WindowEvent windowevent) {
            active = true;
            if(!iconified) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void windowDeactivated(WindowEvent windowevent) {
            active = false;
        }

        boolean iconified;
        boolean active;

        KeepFocusFrameListener(IlvManagerView ilvmanagerview) {
            super(ilvmanagerview);
            iconified = false;
            active = false;
        }
    }

    /**
     * Forwards any focus gained by a registered container to the view. Lost focus is ignored.
     */
    private static class KeepFocusPanelListener
            implements FocusListener {

        public void focusGained(FocusEvent focusevent) {
            ((Component) (view)).requestFocus();
        }

        public void focusLost(FocusEvent focusevent) {
        }

        final IlvManagerView view;

        KeepFocusPanelListener(IlvManagerView ilvmanagerview) {
            view = ilvmanagerview;
        }
    }

}
