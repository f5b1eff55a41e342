/*
 * Lets the user reshape a selected linear, polygonal or rectangular group by editing a copy of its
 * outline. The copy sits in a new layer placed just below the group's own layer, and is selected
 * so that dragging its handles goes through an edition interactor bound to that selection.
 * mouseDown finds the object under the pointer. For a new group it ends the old session, builds a
 * copy of the matching type, lets the select interactor handle the press, then installs the copy
 * and listens for the group's graphic changes. Each such change rebuilds the copy in place, unless
 * the change came from moving the selection. Reshapes are first offered to a gesture action of the
 * CPL view interactor, and otherwise fall back to the edition interactor's own update.
 */
package ilog.tgo.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.graphic.views.action.IlpMoveObjectActionEvent;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.tgo.IltSystem;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.model.IltGraphicChangedEvent;
import ilog.tgo.model.IltGraphicChangedListener;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.util.IlEnumInfo;
import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsSelection;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.graphic.IlvPolygon;
import ilog.views.graphic.IlvPolyline;
import ilog.views.graphic.IlvRectangle;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.Action;

public class IltEditGroupInteractor extends IltSelectInteractor implements IltGraphicChangedListener {
    /**
     * The group being edited; it is set together with selectedGraphic and editGraphic in
     * mouseDown, and all three are cleared together in clearEditGraphic.
     */
    private IltObject selectedObject = null;
    /**
     * The composite graphic that showed the selected group; its manager supplies the group's shape
     * coordinates and is handed to the edition interactors.
     */
    IltCompositeGraphic selectedGraphic = null;
    /**
     * Outline copy of the group's shape, held in the interactor's manager; it is non-null only
     * while an edit session is active.
     */
    private IlvGraphic editGraphic = null;
    /**
     * Layer created beneath the selected graphic's layer to hold editGraphic.
     */
    private IlvManagerLayer editLayer = null;
    // set while the selection is being moved, so the resulting graphic change is not rebuilt
    private boolean selectionMoving = false;

    public IltEditGroupInteractor() {
        IltSystem.BeanInit(this, false);
        // touching metainfo makes sure the Gesture class is initialized
        boolean gestureLoaded = Gesture.metainfo != null;
    }

    /**
     * Ends the edit session: removes the edit layer, deselects the group, stops listening to it
     * and drops every reference. It does nothing when no copy exists, so it can be called on any
     * click. It relies on selectedObject and selectedGraphic being set whenever editGraphic is.
     */
    private void clearEditGraphic() {
        if (this.editGraphic != null) {
            if (this.editLayer != null) {
                synchronized (this.getManager()) {
                    this.getManager().removeLayer(this.editLayer.getIndex(), true);
                }

                this.editLayer = null;
            }

            this.selectedObject.setSelected(this.selectedGraphic.getManager(), false);
            this.selectedObject.removeGraphicChangedListener(this);
            this.selectedObject = null;
            this.selectedGraphic = null;
            this.editGraphic = null;
        }
    }

    /**
     * Adds editGraphic to a fresh layer directly below the selected graphic's layer and makes it
     * non-movable. Selecting it then makes the manager build its selection through the overridden
     * makeSelection, which binds the edition interactor. Finally it registers for the group's
     * changes so the copy can follow them.
     */
    private void installEditGraphic() {
        IlvManager manager = this.getManager();
        IltcCompositeManager compositeManager = this.selectedGraphic.getManager();
        this.editLayer = compositeManager.addIlvManagerLayerBelow(compositeManager.getLayer(this.selectedGraphic));
        synchronized (manager) {
            manager.addObject(this.editGraphic, this.editLayer.getIndex(), true);
            manager.setMoveable(this.editGraphic, false);
        }

        manager.setSelected(this.editGraphic, true, true);
        this.selectedObject.addGraphicChangedListener(this);
    }

    /**
     * A press on the group already being edited goes straight to the select interactor so its
     * handles keep working. Any other group of the three supported kinds replaces the session. The
     * copy is created before super.mouseDown and installed after it. Other objects, empty space or
     * a null context clear the session and fall through to normal selection.
     */
    protected boolean mouseDown(MouseEvent event) {
        this.getManager();
        IltObjectInteractorContext context = IltCompositeInteractions.GetObjectContext(new IlvPoint(event.getX(), event.getY()), this.getManagerView());
        if (context != null) {
            IltCompositeGraphic graphic = context.getGraphic();
            IltObject object = context.getObject();
            if (object != null) {
                if (object == this.selectedObject) {
                    return super.mouseDown(event);
                }

                this.clearEditGraphic();
                this.selectedObject = object;
                this.selectedGraphic = graphic;
                if (object instanceof IltLinearGroup) {
                    this.createLinearEditGraphic();
                    super.mouseDown(event);
                    this.installEditGraphic();
                    return true;
                }

                if (object instanceof IltPolyGroup) {
                    this.createPolyEditGraphic();
                    super.mouseDown(event);
                    this.installEditGraphic();
                    return true;
                }

                if (object instanceof IltRectGroup) {
                    this.createRectEditGraphic();
                    super.mouseDown(event);
                    this.installEditGraphic();
                    return true;
                }
            } else {
                this.clearEditGraphic();
            }
        } else {
            this.clearEditGraphic();
        }

        return super.mouseDown(event);
    }

    /**
     * A multiple-selection press takes the single-object path, so it starts or keeps an edit
     * session like a plain press.
     */
    protected void mouseDownMultipleSelection(MouseEvent event) {
        this.mouseDown(event);
    }

    public void attach(IlvManagerView view) {
        super.attach(view);
        // Multiple selection is turned off after attaching, keeping the edit session to one group.
        this.setMultipleSelectionMode(false);
    }

    protected void detach() {
        // The session is cleared first, while the interactor is still attached to the view whose
        // manager holds the edit layer.
        this.clearEditGraphic();
        super.detach();
    }

    /**
     * Builds an open polyline from the group's points. Its makeSelection returns a point-handle
     * selection in open mode and binds the linear edition interactor to it, so dragging those
     * points reshapes the group.
     */
    private void createLinearEditGraphic() {
        final IltLinearGroup group = (IltLinearGroup)this.selectedObject;
        IlvPoint[] points = group.getShape(this.selectedGraphic.getManager()).getPoints();
        this.editGraphic = new IlvPolyline(points) {
            public IlvSelection makeSelection() {
                IlvPolyPointsSelection selection = new IlvPolyPointsSelection(this);
                selection.setClosedMode(false);
                IlvObjectInteractor editionInteractor = IltEditGroupInteractor.this.getLinearGroupEditionInteractor(group, IltEditGroupInteractor.this.selectedGraphic.getManager());
                IltEditGroupInteractor.this.getManager().setObjectInteractor(selection, editionInteractor);
                return selection;
            }
        };
    }

    /**
     * Same as the linear case, but the copy is a closed polygon, its selection runs in closed
     * mode, and it is drawn in white.
     */
    private void createPolyEditGraphic() {
        final IltPolyGroup group = (IltPolyGroup)this.selectedObject;
        IlvPoint[] points = group.getShape(this.selectedGraphic.getManager()).getPoints();
        this.editGraphic = new IlvPolygon(points) {
            public IlvSelection makeSelection() {
                IlvPolyPointsSelection selection = new IlvPolyPointsSelection(this);
                selection.setClosedMode(true);
                IlvObjectInteractor editionInteractor = IltEditGroupInteractor.this.getPolyGroupEditionInteractor(group, IltEditGroupInteractor.this.selectedGraphic.getManager());
                IltEditGroupInteractor.this.getManager().setObjectInteractor(selection, editionInteractor);
                return selection;
            }
        };
        this.editGraphic.setForeground(Color.white);
    }

    /**
     * The rectangle copy uses a plain draw selection bound to the rectangle edition interactor,
     * rather than point handles.
     */
    private void createRectEditGraphic() {
        final IltRectGroup group = (IltRectGroup)this.selectedObject;
        IlvRect shape = group.getShape(this.selectedGraphic.getManager());
        this.editGraphic = new IlvRectangle(shape) {
            public IlvSelection makeSelection() {
                IlvDrawSelection selection = new IlvDrawSelection(this);
                IlvObjectInteractor editionInteractor = IltEditGroupInteractor.this.getRectGroupEditionInteractor(group, IltEditGroupInteractor.this.selectedGraphic.getManager());
                IltEditGroupInteractor.this.getManager().setObjectInteractor(selection, editionInteractor);
                return selection;
            }
        };
    }

    /**
     * A change to all graphics is handled exactly like a single graphic change.
     */
    public void allGraphicChanged(IltGraphicChangedEvent event) {
        this.graphicChanged(event);
    }

    /**
     * Rebuilds the copy from the group's new shape. It removes the old copy, creates a fresh one
     * of the matching type in the same layer, and reselects it so a new selection and edition
     * interactor are bound. The rebuild is skipped while selectionMoving is set or when no session
     * is active.
     */
    public void graphicChanged(IltGraphicChangedEvent event) {
        if (!this.selectionMoving && this.editGraphic != null && this.editLayer != null) {
            IlvManager manager = this.getManager();
            synchronized (manager) {
                manager.removeObject(this.editGraphic, true);
            }

            if (this.selectedObject instanceof IltLinearGroup) {
                this.createLinearEditGraphic();
            } else if (this.selectedObject instanceof IltPolyGroup) {
                this.createPolyEditGraphic();
            } else if (this.selectedObject instanceof IltRectGroup) {
                this.createRectEditGraphic();
            }

            synchronized (manager) {
                manager.addObject(this.editGraphic, this.editLayer.getIndex(), true);
                manager.setMoveable(this.editGraphic, false);
            }

            manager.setSelected(this.editGraphic, true, true);
        }

        // The flag is reset on every event, so only the first change after a move trigger is
        // skipped.
        this.selectionMoving = false;
    }

    protected IlvManagerViewInteractor getMoveSelectionInteractor() {
        // The returned move interactor raises selectionMoving on this instance before each move
        // starts.
        return new IltEditGroupInteractor.SelectInteractorMoveSelection(this, this);
    }

    /**
     * Only applies when the view is an IlpManagerView whose view interactor is an
     * IlpViewsViewInteractor. It then looks up the action for the given gesture, falling back to
     * GROUP_RESHAPED, and performs it with a move event whose target is the new position. In that
     * case it returns true even when no action exists or it is disabled, so the caller's own
     * update is skipped. Otherwise it returns false.
     */
    protected boolean updateGroupShapeViaCPL(IltGroup group, IltCompositeGrapher grapher, IlpPosition position, Gesture gesture) {
        boolean handled = false;
        if (this.getManagerView() instanceof IlpManagerView) {
            IlpManagerView managerView = (IlpManagerView)this.getManagerView();
            IlpGraphicView graphicView = managerView.getGraphicView();
            IlpInteractor interactor = graphicView.getController().getViewInteractor();
            if (interactor instanceof IlpViewsViewInteractor) {
                IlpViewsViewInteractor viewInteractor = (IlpViewsViewInteractor)interactor;
                Action gestureAction = viewInteractor.getGestureAction(gesture);
                if (gestureAction == null) {
                    gestureAction = viewInteractor.getGestureAction(IltEditGroupInteractor.Gesture.GROUP_RESHAPED);
                }

                if (gestureAction != null && gestureAction.isEnabled()) {
                    IltCompositeGraphic graphic = (IltCompositeGraphic)group.getGraphic(grapher);
                    IlpMoveObjectActionEvent actionEvent = new IlpMoveObjectActionEvent(new IlpDefaultObjectInteractionContext(graphicView, graphic), 0);
                    actionEvent.setTargetPosition(position);
                    gestureAction.actionPerformed(actionEvent);
                }

                handled = true;
            }
        }

        return handled;
    }

    /**
     * The returned interactor sends rectangle updates through updateGroupShapeViaCPL with
     * RECT_GROUP_RESHAPED, and applies the base update only when that returns false.
     */
    protected IlvObjectInteractor getRectGroupEditionInteractor(final IltRectGroup group, final IltCompositeGrapher grapher) {
        return new IltRectGroupEdition(group, grapher) {
            protected void updateGroupShape(IltRectGroup editedGroup, IltCompositeGrapher editedGrapher, IlvRect rect) {
                if (!IltEditGroupInteractor.this.updateGroupShapeViaCPL(editedGroup, editedGrapher, new IlpRect(rect), IltEditGroupInteractor.Gesture.RECT_GROUP_RESHAPED)) {
                    super.updateGroupShape(editedGroup, editedGrapher, rect);
                }

            }
        };
    }

    /**
     * Same routing as the rectangle case, using the polyline and LINEAR_GROUP_RESHAPED.
     */
    protected IlvObjectInteractor getLinearGroupEditionInteractor(final IltLinearGroup group, final IltCompositeGrapher grapher) {
        return new IltLinearGroupEdition(group, grapher) {
            protected void updateGroupShape(IltLinearGroup editedGroup, IltCompositeGrapher editedGrapher, IlpPolyline polyline) {
                if (!IltEditGroupInteractor.this.updateGroupShapeViaCPL(editedGroup, editedGrapher, polyline, IltEditGroupInteractor.Gesture.LINEAR_GROUP_RESHAPED)) {
                    super.updateGroupShape(editedGroup, editedGrapher, polyline);
                }

            }
        };
    }

    /**
     * Same routing as the rectangle case, using the polygon and POLY_GROUP_RESHAPED.
     */
    protected IlvObjectInteractor getPolyGroupEditionInteractor(final IltPolyGroup group, final IltCompositeGrapher grapher) {
        return new IltPolyGroupEdition(group, grapher) {
            protected void updateGroupShape(IltPolyGroup editedGroup, IltCompositeGrapher editedGrapher, IlpPolygon polygon) {
                if (!IltEditGroupInteractor.this.updateGroupShapeViaCPL(editedGroup, editedGrapher, polygon, IltEditGroupInteractor.Gesture.POLY_GROUP_RESHAPED)) {
                    super.updateGroupShape(editedGroup, editedGrapher, polygon);
                }

            }
        };
    }

    /**
     * Move-selection interactor that marks its owner as moving before the base trigger runs, so
     * the owner's graphicChanged skips rebuilding the copy for the resulting change.
     */
    public static class SelectInteractorMoveSelection extends IltSelectInteractorMoveSelection {
        private final IltEditGroupInteractor owner;

        public SelectInteractorMoveSelection(IltEditGroupInteractor owner, IltSelectInteractor selectInteractor) {
            super(selectInteractor);
            this.owner = owner;
        }

        protected boolean trigger(AWTEvent event, float x, float y) {
            this.owner.selectionMoving = true;
            return super.trigger(event, x, y);
        }
    }

    /**
     * Gestures for group reshaping; GROUP_RESHAPED is used when no action is registered for the
     * type-specific gesture.
     */
    public static class Gesture extends IlpGesture {
        public static IltEditGroupInteractor.Gesture RECT_GROUP_RESHAPED;
        public static IltEditGroupInteractor.Gesture LINEAR_GROUP_RESHAPED;
        public static IltEditGroupInteractor.Gesture POLY_GROUP_RESHAPED;
        public static IltEditGroupInteractor.Gesture GROUP_RESHAPED;
        static Class gestureClass;
        /**
         * The class is looked up by name once, cached in gestureClass, and wrapped in enum
         * metainfo during static initialization.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(gestureClass == null ? (gestureClass = classForName("ilog.tgo.interactor.IltEditGroupInteractor$Gesture")) : gestureClass);

        /**
         * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lookup can
         * run inside a static initializer.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
