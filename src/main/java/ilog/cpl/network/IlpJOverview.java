package ilog.cpl.network;

import ilog.tgo.interactor.IltManagerMagViewInteractor;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.event.ManagerChangedEvent;
import ilog.views.event.ManagerChangedListener;
import ilog.views.swing.IlvJManagerViewPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * This class defines an overview of a view.
 * <p>It offers methods to change the interactor properties and is no more than
 * a panel containing a <code>IlvJManagerViewPanel</code> bound to a
 * <code>IltManagerMagViewInteractor</code>.
 *
 **/
public class IlpJOverview
    extends JComponent
{
    /**
     * All overview properties below simply delegate to this interactor.
     */
    private IltManagerMagViewInteractor interactor =
            new IltManagerMagViewInteractor();

    private IlvManagerView view = null;
    private IlvManagerView overviewView = null;
    private IlvJManagerViewPanel overviewPanel = null;
    private IlvManager manager = null;
    private ManagerChangedListener managerListener = null;


    ///////////////
    // Construction
    ///////////////

    public IlpJOverview() {
        // The overview has its own view and panel. The observed view is attached later through
        // setView.
        this.overviewView = new IlvManagerView();
        this.overviewPanel = new IlvJManagerViewPanel(overviewView);
        overviewPanel.setDoubleBuffered(true);
        overviewView.setPreferredSize(new Dimension(100, 100));
        manager = this.overviewView.getManager();
        // Default interactor settings: auto-zoom and auto-translate on, centered auto-zoom, and no
        // clipping of the rectangle to the overview.
        overviewView.setKeepingAspectRatio(true);
        setLayout(new BorderLayout());
        add("Center", overviewPanel);
        interactor.setAutoZooming(true);
        interactor.setAutoTranslating(true);
        interactor.setAutoZoomConstrained(true);
        interactor.setBoundedByView(false);
        overviewView.pushInteractor(interactor);
        // Follows manager changes of the observed view
        managerListener = new ManagerChangedListener() {
            @Override
            public void managerChanged(ManagerChangedEvent e) {
                if (interactor != null) {
                    // When this listener fires, view is set, since it is only added after view is
                    // assigned.
                    overviewView.setManager(view.getManager());
                    interactor.resetOverview();
                }
            }
        };
    }

    /**
     * Updates the current zooming center whether autoTranslating is set to
     * true
     *
     * @param autoTranslating true or false
     */
    public void setAutoTranslating(boolean autoTranslating) {
        interactor.setAutoTranslating(autoTranslating);
    }

    /**
     * Returns whether the auto translating interaction is applied when
     * the view is resized
     *
     * @return true or false
     */
    public boolean isAutoTranslating() {
        return interactor.isAutoTranslating();
    }

    /**
     * Specifies whether auto-zooming is always centered.
     * This method applies only when the interactor is resizing and
     * autoZooming property is set to true. If set to true, the
     * whole content of the view is centered in the visible area
     * when the view is resized.
     *
     * @param autoZoomConstrained true or false
     */
    public void setAutoZoomConstrained(boolean autoZoomConstrained) {
        interactor.setAutoZoomConstrained(autoZoomConstrained);
    }

    /**
     * Returns whether the automatic zoom interaction applied on a resizing
     * event is always centered
     *
     * @return true or false
     */
    public boolean isAutoZoomConstrained() {
        return interactor.isAutoZoomConstrained();
    }

    /**
     * Updates the auto zoom property
     *
     * @param autoZooming true or false
     */
    public void setAutoZooming(boolean autoZooming) {
        interactor.setAutoZooming(autoZooming);
    }

    /**
     * Returns whether the automatic zoom interaction is applied when
     * the view is resized
     *
     * @return true or false
     */
    public boolean isAutoZooming() {
        return interactor.isAutoZooming();
    }

    /**
     *  Determines whether the overview rectangle representing the
     *  current view's visible area is clipped to the overview bounds
     *  or not. When set to <code>true</code> and the rectangle exceeds
     *  the overview bounds, the rectangle is clipped by the overview
     *  bounding rectangle.
     *  @param flag a boolean value indicating whether the rectangle is
     *  bound or not.
     */
    public void setBoundedByView(boolean flag) {
        interactor.setBoundedByView(flag);
    }

    /**
     * Returns whether the overview rectangle representing the
     * current view's visible area is clipped to the overview bounds
     * or not. If <code>true</code> and the rectangle exceeds the overview
     * bounds, the rectangle is clipped by the overview bounding rectangle.
     * @return a boolean value indicating whether the rectangle is bound or not.
     */
    public boolean isBoundedByView() {
        return interactor.isBoundedByView();
    }

    /**
     * Makes the rectangle resizable through handles.
     * @param flag a boolean value indicating whether the rectangle is
     * resizable or not.
     */
    public void setResizingAllowed(boolean flag) {
        interactor.setResizingAllowed(flag);
    }

    /**
     * Returns whether the rectangle is resizable or not.
     * @return a boolean value indicating whether the rectangle is resizable or
     * not.
     */
    public boolean isResizingAllowed() {
        return interactor.isResizingAllowed();
    }

    /**
     * Sets the line width (in pixels) for drawing an outline of the
     * rectangle and the handles. Negative values are ignored.
     * @param width the line width
     */
    public void setLineWidth(int width) {
        // Negative widths are dropped, keeping the previous width.
        if (width >= 0) {
            interactor.setLineWidth(width);
        }
    }

    /**
     * Returns the line width (in pixels) for drawing an outline of the
     * rectangle.
     * @return the line width.
     */
    public int getLineWidth() {
        return interactor.getLineWidth();
    }

    /**
     * Sets the size in pixels of the resize handles. Negative values are
     * ignored.
     */
    public void setResizeHandleSize(int pixels) {
        // Negative sizes are dropped, keeping the previous size.
        if (pixels >= 0) {
            interactor.setResizeHandleSize(pixels);
        }
    }

    /**
     * Returns the size in pixels of the resize handles.
     */
    public int getResizeHandleSize() {
        return interactor.getResizeHandleSize();
    }

    /**
     * Sets the rectangle drawing style: plain or transparent.
     * @param drawingStyle The possible values are
     * <code>IlvManagerMagViewInteractor.PLAIN_DRAWING_STYLE</code> and
     * <code>IlvManagerMagViewInteractor.TRANSPARENT_DRAWING_STYLE</code>.
     */
    public void setDrawingStyle(int drawingStyle) {
        interactor.setDrawingStyle(drawingStyle);
    }

    /**
     * Returns the rectangle drawing style: plain or transparent.
     * @return The possible values are
     * <code>IlvManagerMagViewInteractor.PLAIN_DRAWING_STYLE</code> and
     * <code>IlvManagerMagViewInteractor.TRANSPARENT_DRAWING_STYLE</code>.
     */
    public int getDrawingStyle() {
        return interactor.getDrawingStyle();
    }

    /**
     * Returns the view linked to this overview.
     *
     * @return view associated to this overview
     */
    public IlvManagerView getView() {
        return view;
    }

    /**
     * Sets the view associated to this overview.
     *
     * @param view view to associate to this overview
     */
    public void setView(IlvManagerView view) {
        // A null view is rejected, so an overview cannot be detached through this method.
        if (view == null) {
            throw new IllegalArgumentException("View cannot be null");
        }
        if (this.view != null) {
            // The listener is moved from the previous view, so only one observed view drives this
            // overview.
            this.view.removeManagerChangedListener(managerListener);
        }
        if (interactor != null) {
            // The manager is shared before the target is set and the overview reset, so the reset
            // sees the new view's content.
            overviewView.setManager(view.getManager());
            interactor.setTarget(view);
            interactor.resetOverview();
        }
        this.view = view;
        if (this.view != null) {
            this.view.addManagerChangedListener(managerListener);
        }
    }

    /**
     * Returns the view that displays the overview.
     *
     * @return overview view
     */
    public IlvManagerView getOverviewView() {
        return overviewView;
    }

    /**
     * Updates the overview when its associated view is turned into
     * a new center-magnification.
     */
    public void resetOverview() {
        if (interactor != null) {
            interactor.resetOverview();
        }
    }
}
