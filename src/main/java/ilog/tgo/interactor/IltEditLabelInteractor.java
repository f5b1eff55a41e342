/*
 * Edits labels in place with an interactor that stays installed and does not create labels.
 * updateLabel forwards a new label to the CPL layer by performing the action registered for the
 * LABEL_CHANGED gesture. It passes an update event that maps the label attribute to the new text.
 * The attribute defaults to the object's name attribute.
 */
package ilog.tgo.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.graphic.views.action.IlpUpdateObjectActionEvent;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.model.IltObject;
import ilog.util.IlEnumInfo;
import ilog.views.interactor.IlvEditLabelInteractor;

import java.util.HashMap;

import javax.swing.Action;

public class IltEditLabelInteractor extends IlvEditLabelInteractor {
    /**
     * Attribute that updateLabel writes; it is set once by the constructor.
     */
    protected IlpAttribute _labelAttribute;

    public IlpAttribute getLabelAttribute() {
        return this._labelAttribute;
    }

    /**
     * Does nothing when no action is registered for LABEL_CHANGED or the action is disabled.
     * Otherwise the event carries a one-entry map, for example the name attribute mapped to
     * "Router A".
     */
    public void updateLabel(IlpViewsViewInteractor interactor, IlpGraphic graphic, String label) {
        Action gestureAction = interactor.getGestureAction(IltEditLabelInteractor.Gesture.LABEL_CHANGED);
        if (gestureAction != null && gestureAction.isEnabled()) {
            IlpUpdateObjectActionEvent actionEvent = new IlpUpdateObjectActionEvent(new IlpDefaultObjectInteractionContext(graphic.getView(), graphic), 0);
            HashMap newValues = new HashMap();
            newValues.put(this._labelAttribute, label);
            actionEvent.setNewValues(newValues);
            gestureAction.actionPerformed(actionEvent);
        }

    }

    public IltEditLabelInteractor(IlpAttribute attribute) {
        // The interactor stays active after each edit and has label creation turned off.
        this.setPermanent(true);
        this.setCreationAllowed(false);
        // touching metainfo makes sure the Gesture class is initialized
        boolean gestureLoaded = IltEditLabelInteractor.Gesture.metainfo != null;
        this._labelAttribute = attribute;
    }

    public IltEditLabelInteractor() {
        this(IltObject.NameAttribute);
    }

    public static class Gesture extends IlpGesture {
        public static IltEditLabelInteractor.Gesture LABEL_CHANGED;
        static Class gestureClass;
        /**
         * The class is looked up by name once, cached in gestureClass, and wrapped in enum
         * metainfo during static initialization.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(gestureClass == null ? (gestureClass = classForName("ilog.tgo.interactor.IltEditLabelInteractor$Gesture")) : gestureClass);

        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
