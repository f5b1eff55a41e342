/*
 * Static helpers that attach AWT listeners. Two of them add a close handler: one hides and
 * disposes the window, and the other also ends the JVM. AddKeepFocusListener keeps pushing
 * keyboard focus back onto an IlvManagerView. Panel listeners on the view's ancestors redirect any
 * focus gain to the view. A frame listener records activation and iconification in its active and
 * iconified flags and refocuses the view when the frame becomes active or is restored. A view
 * listener reads those same flags to refocus on resize. AddDebugListener prints every event a
 * component receives.
 */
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

public class IltAWTUtil {

    /**
     * Closing only hides and disposes the window; the empty methods are needed because
     * WindowListener requires all seven.
     */
    public static void AddWindowCloseAppletListener(final Window window) {
        window.addWindowListener(
                new WindowListener() {
                    public void windowOpened(WindowEvent event) {
                    }

                    public void windowClosing(WindowEvent event) {
                        window.setVisible(false);
                        window.dispose();
                    }

                    public void windowClosed(WindowEvent event) {
                    }

                    public void windowIconified(WindowEvent event) {
                    }

                    public void windowDeiconified(WindowEvent event) {
                    }

                    public void windowActivated(WindowEvent event) {
                    }

                    public void windowDeactivated(WindowEvent event) {
                    }

                }

                );
    }

    public static void AddWindowCloseProgramListener(final Window window) {
        window.addWindowListener(
                new WindowListener() {
                    public void windowOpened(WindowEvent event) {
                    }

                    public void windowClosing(WindowEvent event) {
                        window.setVisible(false);
                        window.dispose();
                        // Ends the JVM with status 0 after the window is disposed.
                        System.exit(0);
                    }

                    public void windowClosed(WindowEvent event) {
                    }

                    public void windowIconified(WindowEvent event) {
                    }

                    public void windowDeiconified(WindowEvent event) {
                    }

                    public void windowActivated(WindowEvent event) {
                    }

                    public void windowDeactivated(WindowEvent event) {
                    }

                }

                );
    }

    /**
     * component must be an ancestor of the view. Otherwise getParent eventually returns null and
     * the loop throws NullPointerException.
     */
    public static void AddKeepFocusListener(Frame frame, Component component, IlvManagerView view) {
        KeepFocusPanelListener panelListener = new KeepFocusPanelListener(view);
        // Every container from the view's parent up to the given component hands focus back to the view
        Object parent = ((Component) (view)).getParent();
        do {
            ((Component) (parent)).addFocusListener(panelListener);
            // component itself receives the listener, because the check comes after registration.
            if(parent == component)
                break;
            parent = ((Component) (parent)).getParent();
        } while(true);
        // One listener handles both focus events (through the inherited focusGained) and window
        // events. The view listener created next reads its flags.
        KeepFocusFrameListener frameListener = new KeepFocusFrameListener(view);
        frame.addFocusListener(frameListener);
        frame.addWindowListener(frameListener);
        ((Component) (view)).addComponentListener(new KeepFocusViewListener(frameListener, view));
    }

    public static void AddDebugListener(Frame frame, Component component, String label, boolean showFocusOwner) {
        // label prefixes each printed line. When showFocusOwner is set, each event also prints
        // frame.getFocusOwner().
        DebugListener listener = new DebugListener(frame, label, showFocusOwner);
        component.addComponentListener(listener);
        component.addFocusListener(listener);
        component.addKeyListener(listener);
        component.addMouseListener(listener);
        // Window events can only be registered when the component is a Window.
        if(component instanceof Window)
            ((Window)component).addWindowListener(listener);
    }

    /**
     * Only static helpers; no instances are created.
     */
    private IltAWTUtil() {
    }

    private static class DebugListener
            implements ComponentListener, FocusListener, KeyListener, MouseListener, WindowListener {

        private void log(AWTEvent event) {
            // Output goes to System.out.
            System.out.println(label + ": " + event);
            if(showFocusOwner)
                System.out.println(label + ": focusOwner = " + frame.getFocusOwner());
        }

        public void componentResized(ComponentEvent event) {
            log(event);
        }

        public void componentMoved(ComponentEvent event) {
            log(event);
        }

        public void componentShown(ComponentEvent event) {
            log(event);
        }

        public void componentHidden(ComponentEvent event) {
            log(event);
        }

        public void focusGained(FocusEvent event) {
            log(event);
        }

        public void focusLost(FocusEvent event) {
            log(event);
        }

        public void keyTyped(KeyEvent event) {
            log(event);
        }

        public void keyPressed(KeyEvent event) {
            log(event);
        }

        public void keyReleased(KeyEvent event) {
            log(event);
        }

        public void mouseClicked(MouseEvent event) {
            log(event);
        }

        public void mousePressed(MouseEvent event) {
            log(event);
        }

        public void mouseReleased(MouseEvent event) {
            log(event);
        }

        public void mouseEntered(MouseEvent event) {
            log(event);
        }

        public void mouseExited(MouseEvent event) {
            log(event);
        }

        public void windowOpened(WindowEvent event) {
            log(event);
        }

        public void windowClosing(WindowEvent event) {
            log(event);
        }

        public void windowClosed(WindowEvent event) {
            log(event);
        }

        public void windowIconified(WindowEvent event) {
            log(event);
        }

        public void windowDeiconified(WindowEvent event) {
            log(event);
        }

        public void windowActivated(WindowEvent event) {
            log(event);
        }

        public void windowDeactivated(WindowEvent event) {
            log(event);
        }

        private Frame frame;
        private String label;
        private boolean showFocusOwner;

        DebugListener(Frame frame, String label, boolean showFocusOwner) {
            this.frame = frame;
            this.label = label;
            this.showFocusOwner = showFocusOwner;
        }
    }

    private static class KeepFocusViewListener
            implements ComponentListener {

        public void componentResized(ComponentEvent event) {
            // Refocuses only while the frame is active and not iconified, requesting focus on the
            // view's parent first and then on the view.
            if(frameListener.active && !frameListener.iconified) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void componentMoved(ComponentEvent event) {
        }

        public void componentShown(ComponentEvent event) {
        }

        public void componentHidden(ComponentEvent event) {
        }

        private final KeepFocusFrameListener frameListener;
        private final IlvManagerView view;

        KeepFocusViewListener(KeepFocusFrameListener frameListener, IlvManagerView view) {
            this.frameListener = frameListener;
            this.view = view;
        }
    }

    /**
     * Inherits focusGained, so focus reaching the frame is also handed to the view.
     */
    private static class KeepFocusFrameListener extends KeepFocusPanelListener
            implements FocusListener, WindowListener {

        public void windowOpened(WindowEvent event) {
        }

        public void windowClosing(WindowEvent event) {
        }

        public void windowClosed(WindowEvent event) {
        }

        public void windowIconified(WindowEvent event) {
            iconified = true;
        }

        /**
         * Restoring the window refocuses only if it is still marked active.
         */
        public void windowDeiconified(WindowEvent event) {
            iconified = false;
            if(active) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void windowActivated(WindowEvent event) {
            active = true;
            // Activation refocuses unless the window is iconified.
            if(!iconified) {
                ((Component) (view)).getParent().requestFocus();
                ((Component) (view)).requestFocus();
            }
        }

        public void windowDeactivated(WindowEvent event) {
            active = false;
        }

        /**
         * Both flags start false and are read by KeepFocusViewListener.
         */
        boolean iconified;
        boolean active;

        KeepFocusFrameListener(IlvManagerView view) {
            super(view);
            iconified = false;
            active = false;
        }
    }

    private static class KeepFocusPanelListener
            implements FocusListener {

        /**
         * Any focus gained by a container this is registered on is handed to the view; focus loss
         * is ignored.
         */
        public void focusGained(FocusEvent event) {
            ((Component) (view)).requestFocus();
        }

        public void focusLost(FocusEvent event) {
        }

        final IlvManagerView view;

        KeepFocusPanelListener(IlvManagerView view) {
            this.view = view;
        }
    }

}
