/*
 * Collects clicked points in component pixels and draws a rubber-band polyline from them to the
 * cursor. A double click converts the points to view coordinates, sends them as one action command
 * through the view, then clears them; Escape clears them without sending. Subclasses change only
 * the action name, so the gesture stays the same for every command.
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvInteractor;
import ilog.views.thinclient.IlvRect;
import ilog.views.thinclient.IlvView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

public class IltThinMakePolyPointsInteractor
    extends IlvInteractor
    implements MouseListener, MouseMotionListener, KeyListener
{

    /**
     * Points in component pixels, in click order; replaced by a fresh Vector whenever the gesture
     * is reset.
     */
    private Vector points = new Vector();
    /**
     * Last mouse-moved position, which ends the rubber-band segment in paint.
     */
    private Point cursorPoint = new Point();
    private String actionName;
    private Color color = Color.black;

    public IltThinMakePolyPointsInteractor() {
    	super();
        actionName = "makepolypoints";
    }
    
    /**
     * Sets the actionName.
     * @param actionName The actionName to set
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns the actionName.
     * @return String
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * Sets the color.
     * @param color The color to set
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Returns the color.
     * @return Color
     */
    public Color getColor() {
        return color;
    }
    
    /**
     * Draws the polyline through the collected points, ending at the cursor.
     */
    public void paint(Graphics g) {
        Enumeration e = points.elements();
        // Nothing is drawn with no points; with one point only the segment to the cursor appears.
        if(e.hasMoreElements()) {
            Point firstPoint = (Point)e.nextElement();
            g.setColor(getColor());
            while(e.hasMoreElements()) {
                Point point = (Point)e.nextElement();
                g.drawLine((int)firstPoint.x, (int)firstPoint.y,
                           (int)point.x, (int)point.y);
                firstPoint = point;
            }
            g.drawLine((int)firstPoint.x, (int)firstPoint.y,
                       (int)cursorPoint.x, (int)cursorPoint.y);
        }
    }
 
    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }
    
    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
        addPoint(e);
    }
    
    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // A click count above 1 ends the gesture; single clicks only add points through
        // mousePressed.
        if(e.getClickCount() > 1) {
            trigger(toViewPoints());
            resetPoints();
        }
    }

    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }
    
    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved(MouseEvent e) {
        float x = (float)e.getX();
        float y = (float)e.getY();
        cursorPoint.x = x;
        cursorPoint.y = y;
        ((Component)getView()).repaint();
    }

    /* (non-Javadoc)
     * @see ilog.views.thinclient.IlvInteractor#mouseDragged(java.awt.event.MouseEvent)
     */
    public void mouseDragged(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(java.awt.event.KeyEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(java.awt.event.KeyEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(java.awt.event.KeyEvent e) {
        if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
            // Escape drops the collected points without sending an action.
            points = new Vector();
            ((Component)getView()).repaint();
        }
    }

    protected void addPoint(MouseEvent e) {
        float x = (float)e.getX();
        float y = (float)e.getY();

        points.addElement(new Point(x, y));
        ((Component)getView()).repaint();
    }
    
    protected void resetPoints() {
        points = new Vector();
        ((Component)getView()).repaint();
    }
    
    /**
     * @param points The points
     */
    protected void trigger(Point[] points) {
        // With action "makepolypoints" and points (1.0,2.0) and (3.5,4.0), the command becomes
        // "makepolypoints(1.0,2.0)(3.5,4.0)".
        IlvView view = getView();
        String cmd = actionName;
        for(int i = 0; i < points.length; i++) {
            cmd += "(" + points[i].x + "," + points[i].y + ")";
        }
        view.setAdditionalParameters("action", cmd);
        view.updateImage();
        // Cleared after the update so later image requests do not resend the command.
        view.setAdditionalParameters("action", null);

    }

    private Point[] toViewPoints() {
        Point[] pointArray = new Point[points.size()];
        final IlvView view = getView();
        final IlvRect viewBounds = view.getViewBBox();
        final Dimension viewSize = ((Component)view).getSize();
        // Scale is view units per pixel: a bounding box 1000 wide on a 500-pixel-wide component
        // gives 2, so pixel x 100 with box origin x 200 maps to 200 + 100*2 = 400.
        float xscale = (float)viewBounds.width / viewSize.width;
        float yscale = (float)viewBounds.height / viewSize.height;
        Enumeration e = points.elements();
        int i = 0;
        while(e.hasMoreElements()) {
            Point point = (Point)e.nextElement();
            pointArray[i++] = new Point(viewBounds.x + point.x * xscale, viewBounds.y + point.y * yscale);
        }
        return pointArray;
    }
    
    /**
     * A mutable float coordinate pair, used both for pixels and for converted view coordinates.
     */
    public static class Point {
        public float x;
        public float y;
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
        public Point() {
            this(0, 0);
        }
    }
}
