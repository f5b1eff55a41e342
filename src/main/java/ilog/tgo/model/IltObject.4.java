package ilog.tgo.model;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAlarmBalloonDecorationAdder;
import ilog.tgo.graphic.IltAlarmMarkerDecorationAdder;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecoration;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltInfoBalloonDecorationAdder;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLogicalElementBase;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.IltWithProperties;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Abstract object for all tactical graphical objects.
 */

public abstract class IltObject
    implements IltWithProperties, Serializable,
               IltStateHolder, IltLegendSubscriber,
               IlpObject {

    public static IltAttribute ObjectStateAttribute;
    public static IlpIntegerKey AlarmBalloonPosition;
    public static IlpBooleanKey AlarmsAsMarks;
    public static IlpIntegerKey InfoIconThreshold;
    public static IlpBooleanKey InfoWindowVisible;
    public static IlpIntegerKey SecondaryStateStackerPosition;
    public static IlpBooleanKey InfoWindowAlwaysVisible;
    public static IlpIntegerKey LabelPosition;
    public static IlpPointKey LabelOffset;
    
    public static IltObjectInteractor InfoIconInteractor;
    public static int MaxIconWidth;
    public static int MaxIconHeight;

    static IltGraphicUpdate cM;
    static IltGraphicUpdate cN;
    static IltGraphicUpdate cR;
    static IltGraphicUpdate cP;

    // Logical attachment getters
    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmLabelAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalAlarmBalloonAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSecStateModifierAttachmentGetter;
    public static IltAttachmentToElementValueGetter _LogicalSystemWindowAttachmentGetter;
    // Logical updates
    static IltGraphicUpdate ct;
    // Tiny name attachment getter
    public static IltAttachmentToElementValueGetter _TinyNameAttachmentGetter;

    /**
     * Creates generic name attachment getter.
     * @param reference the reference anchor position, null means the base.
     * @param distance the distance between the text graphic and the reference anchor.
     * @param consider_offset true for taking user's offset into account, false for ignoring.
     */
    public static IltAttachmentToElementValueGetter CreateNameAttachmentGetter(
        IltDecorationPosition reference, final int distance, final boolean consider_offset) {
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                IltLegend style = graphic.getLegend();
                int pos = style.getInteger(LabelPosition);
                // When consider_offset is false, LabelOffset is ignored and only distance moves
                // the label.
                IlvPoint offset = consider_offset ? (IlvPoint)style.getValue(LabelOffset) : new IlvPoint();
                // A LabelPosition of 0 defers to the object's own default for this graphic.
                if (pos == 0)
                    pos = object.getDefaultLabelPosition(graphic);
                float x, y;
                IlpAttachmentLocation loc, ref;
                // In each case the label's loc point is attached to the reference's ref point,
                // then shifted by distance away from the reference. For example, with distance 3
                // and offset (0,0), the default case gives (0, 3), with the label's TopCenter on
                // the reference's BottomCenter.
                switch (pos) {
                    case 1:
                        x = offset.x - distance; y = offset.y;
                        loc = IlpAttachmentLocation.RightCenter;
                        ref = IlpAttachmentLocation.LeftCenter;
                        break;
                    case 2:
                        x = offset.x + distance; y = offset.y;
                        loc = IlpAttachmentLocation.LeftCenter;
                        ref = IlpAttachmentLocation.RightCenter;
                        break;
                    case 4:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomCenter;
                        ref = IlpAttachmentLocation.TopCenter;
                        break;
                    case 5:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomLeft;
                        ref = IlpAttachmentLocation.TopLeft;
                        break;
                    case 6:
                        x = offset.x; y = offset.y - distance;
                        loc = IlpAttachmentLocation.BottomRight;
                        ref = IlpAttachmentLocation.TopRight;
                        break;
                    case 9:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopLeft;
                        ref = IlpAttachmentLocation.BottomLeft;
                        break;
                    case 10:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopRight;
                        ref = IlpAttachmentLocation.BottomRight;
                        break;
                    case 16:
                        x = offset.x; y = offset.y;
                        loc = IlpAttachmentLocation.Center;
                        ref = IlpAttachmentLocation.Center;
                        break;
                    // Any position not listed, including unknown values, falls back to placing the
                    // label below the reference.
                    default:
                        x = offset.x; y = offset.y + distance;
                        loc = IlpAttachmentLocation.TopCenter;
                        ref = IlpAttachmentLocation.BottomCenter;
                        break;
                }
                IlvPoint attPoint = new IlvPoint(x, y);
                // A null reference attaches to the base instead of to a decoration position.
                return reference != null
                    ? new IltAttachmentToElement(reference, loc, ref, attPoint)
                    : new IltAttachmentToBase(loc, ref, attPoint);
            }
        };
    }

    /**
     * Creates generic alarm balloon attachment getter.
     */
    public static IltAttachmentToElementValueGetter CreateAlarmBalloonAttachmentGetter(
        IltDecorationPosition reference, int def_pos, final float dx, final float dy) {

        final int default_pos = def_pos;

        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                IlvPoint point = new IlvPoint();
                IlpAttachmentLocation loc, ref;
                // A default_pos of 0 means the position is read from the legend on every call. A
                // nonzero value fixes the position whatever the legend says.
                int pos = default_pos == 0 ? graphic.getLegend().getInteger(AlarmBalloonPosition) : default_pos;
                switch (pos) {
                    case 1:
                        loc = IlpAttachmentLocation.HotSpot;
                        ref = IlpAttachmentLocation.LeftCenter;
                        // Cases 1 and 2 use dy as the horizontal gap and ignore dx. The logical
                        // getter passes dx=0 and dy=2, so case 2 gives the point (-2, 0).
                        point.x = dy; point.y = 0;
                        break;
                    case 2:
                        loc = IlpAttachmentLocation.HotSpot;
                        ref = IlpAttachmentLocation.RightCenter;
                        point.x = -dy; point.y = 0;
                        break;
                    case 8:
                        loc = IlpAttachmentLocation.LeftHotSpot;
                        ref = IlpAttachmentLocation.BottomCenter;
                        point.x = -dx; point.y = -dy;
                        break;
                    default:
                        loc = IlpAttachmentLocation.LeftHotSpot;
                        ref = IlpAttachmentLocation.TopCenter;
                        point.x = -dx; point.y = dy;
                        break;
                }
                return reference == null
                    ? new IltAttachmentToBase(loc, ref, point)
                    : new IltAttachmentToElement(reference, loc, ref, point);
            }
        };
    }

    /**
     * Returns an update that shrinks the icons in a given position to the maximum icon size.
     */
    public static IltGraphicUpdate GetAdjustIconSizeUpdate(final IltDecorationPosition position) {
        // The maximum sizes are read when the update is created, not when it is applied. Changing
        // MaxIconWidth or MaxIconHeight later has no effect on updates already returned.
        return GetAdjustIconSizeUpdate(position, MaxIconWidth, MaxIconHeight);
    }

    public static IltGraphicUpdate GetAdjustIconSizeUpdate(final IltDecorationPosition position, 
        final int max_width, final int max_height) {

        return new IltGraphicUpdate() {
            public void apply(IltGraphic graphic) {
                IltAttacher attacher = graphic.getCompositeGraphic().getAttacher();
                for (Enumeration d = attacher.getDecorationsAt(position); d.hasMoreElements(); ) {
                    IltcGraphicChild decoration = (IltcGraphicChild)d.nextElement();
                    if (decoration instanceof IltIconDecoration) {
                        IlvGraphic graphic_icon = ((IltIconDecoration)decoration).getGraphic();
                        if (graphic_icon != null) {
                            IlvRect box = graphic_icon.boundingBox();
                            int width, height;
                            boolean adjusted = false;
                            // Width and height are clamped independently, so aspect ratio is not
                            // kept. With a 40x20 box and a 32x32 maximum, only the width changes
                            // and the icon becomes 32x20.
                            if (box.widthFloor() > max_width) { adjusted = true; width = max_width; }
                            else width = box.widthFloor();
                            if (box.heightFloor() > max_height) { adjusted = true; height = max_height; }
                            else height = box.heightFloor();
                            if (adjusted == true) graphic_icon.resize(width, height);
                            // The logical base gets the icon size even when no resize happened. In
                            // that case it receives the floored bounding box size.
                            if (attacher.getBase() instanceof IltLogicalElementBase)
                                ((IltLogicalElementBase)attacher.getBase()).setIconDimension(width, height);
                        }
                    }
                }
            }
        };
    }

    /**
     * The AlarmBalloon's contents update.
     */
    public static IltGraphicUpdate GetAlarmBalloonContentsUpdate() {
        // The update is built on first call and then shared by every graphic. It keeps no
        // per-graphic state; everything is read from the graphic it is applied to.
        if (cM == null) {
            cM = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    IlpAbstractStyle style = graphic.getLegend();
                    IltObject object = FromGraphic(graphic);
                    IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();

                    // Calculate position of alarm balloon
                    int position = object.getGraphicRepresentationStyle(graphic.getCompositeGraphic())
                        == IltGraphicRepresentationStyle.Logical ? 2
                                                                 : style.getInteger(AlarmBalloonPosition);

                    if (style.getBoolean(AlarmsAsMarks)) {
                        new IltAlarmMarkerDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.AlarmBalloon,
                            DecorationPosition.AlarmBalloon,
                            position
                        ).apply(graphic);
                        // Marks carry no contents, so contents decorations left over from a
                        // previous balloon are removed here.
                        container.removeDecorations(DecorationPosition.AlarmBalloonContents);
                    } else {
                        IltAlarmBalloonDecorationAdder adder = new IltAlarmBalloonDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.AlarmBalloon,
                            DecorationPosition.AlarmBalloon,
                            position
                        );
                        adder.addPosition(DecorationPosition.AlarmBalloonContents);
                        adder.apply(graphic);
                        // This must run after adder.apply, because it reads the last decoration at
                        // AlarmBalloon, which is the one apply has just added.
                        object.chooseAlarmBalloonPointerPosition(
                            graphic, (IltAlarmBalloonDecoration)container.getLastDecorationAt(DecorationPosition.AlarmBalloon)
                        );
                    }
                }
            };
        }
        return cM;
    }

    public static IltGraphicUpdate GetSystemWindowUpdate() {
        if (cN == null) {
            cN = CreateSystemWindowUpdate(false);
        }
        return cN;
    }

    public static IltGraphicUpdate GetSecStateModifierUpdate() {
        // The update is built once and shared. Per-graphic information is kept only in the
        // composite's InfoIcon setting.
        if (cR == null) {
            cR = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    IltCompositeGraphic composite = graphic.getCompositeGraphic();
                    IltDecorationContainer container = composite.getDecorationContainer();
                    IltInfoIconData data = null;
                    boolean decoration_added = false;

                    // The comparison is strict. With a threshold of 3, three decorations are kept
                    // and a fourth makes the info icon replace them all.
                    if (    // If there are more secondary state decorations than the threshold, the (info) icon replaces them.
                        container.countDecorations(DecorationPosition.SecStateModifier) 
                        > graphic.getLegend().getInteger(InfoIconThreshold)
                    ) {
                        data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        // The flag lives in the InfoIcon setting data, so the interactors are set
                        // only once for as long as that setting is kept.
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.InformationIcon, InfoIconInteractor);
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                        decoration_added = true;
                        // The old decorations are removed first, so the info icon ends up the only
                        // decoration at SecStateModifier.
                        container.removeDecorations(DecorationPosition.SecStateModifier); // Remove old ones.
                        new IltIconDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.InformationIcon,
                            DecorationPosition.SecStateModifier,
                            data.hasNewContents ? IltrImage.Info : IltrImage.InfoAck
                        ).apply(graphic);
                    } else if (graphic.getLegend().getBoolean(InfoWindowAlwaysVisible)) {
                        data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.InformationIcon, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                        decoration_added = true;
                    }

                    // The setting is dropped when neither the icon nor the always-visible window
                    // applies. GetInformationWindowUpdate checks for this setting, so removing it
                    // also stops the information window from being added.
                    if (decoration_added == false) {
                        composite.removeGraphicSetting(IltCompositeGraphic.InfoIcon);
                    }
                }
            };
        }
        return cR;
    }

    public static IltGraphicUpdate GetInformationWindowUpdate() {
        if (cP == null) {
            cP = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {
                    IltCompositeGraphic composite = graphic.getCompositeGraphic();
                    // The window is added only when the InfoIcon setting exists and
                    // InfoWindowVisible is set in the legend.
                    if ( composite.hasGraphicSetting(IltCompositeGraphic.InfoIcon) 
                        && composite.getLegend().getBoolean(InfoWindowVisible) 
                    ) {
                        int position = IltObject.FromGraphic(graphic).getDefaultInfoWindowPosition(graphic);
                        IltInfoBalloonDecorationAdder adder = new IltInfoBalloonDecorationAdder(
                            ObjectStateAttribute,
                            IltGraphicElementName.InformationWindow,
                            DecorationPosition.InformationWindow,
                            position
                        );
                        adder.setData((IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon));
                        adder.apply(graphic);
                        IltAttachmentToElement att;
                        // Positions 8, 9 and 10 hang the window below the secondary state
                        // modifiers, and every other position places it above them.
                        // getDefaultInfoWindowPosition only returns 9 or 5, which select the first
                        // and second case.
                        switch (position) {
                        case 8 :
                        case 9 :
                        case 10 :
                            att = new IltAttachmentToElement(
                                DecorationPosition.SecStateModifier, 
                                IlpAttachmentLocation.HotSpot, 
                                IlpAttachmentLocation.BottomCenter, 
                                new IlvPoint()
                            );
                            break;
                        default :
                            att = new IltAttachmentToElement(
                                DecorationPosition.SecStateModifier, 
                                IlpAttachmentLocation.HotSpot, 
                                IlpAttachmentLocation.TopCenter, 
                                new IlvPoint()
                            );
                            break;
                        }
                        new IltAttachmentSetter(DecorationPosition.InformationWindow, att).apply(graphic);
                    }
                }
            };
        }
        return cP;
    }

    //*****************************************************
    // LOGICAL
    //*****************************************************

    /**
     * Creates a logical attachment getter which places the label at the right
     * of the decorations in the given position if there are any; otherwise
     * near the left side of the base.
     */
    static IltAttachmentToElementValueGetter do_(
        final IltDecorationPosition position) {
        return new IltAttachmentToElementValueGetter() {
            public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();
                IltLegend style = graphic.getLegend();
                IlvPoint offset = (IlvPoint)style.getValue(LabelOffset);
                // When decorations exist, the label starts 2 units right of them; otherwise it
                // starts 5 units inside the base's left edge. With offset (0,0) these give (2, 0)
                // and (5, 0).
                if (container.countDecorations(position) > 0) {
                    return new IltAttachmentToElement(
                        position,
                        IlpAttachmentLocation.LeftCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(offset.x + 2, offset.y)
                    );
                }
                return new IltAttachmentToBase(
                    IlpAttachmentLocation.LeftCenter,
                    IlpAttachmentLocation.LeftCenter,
                    new IlvPoint(offset.x + 5, offset.y)
                );
            }
        };
    }

    public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter() {
        if (_LogicalNameAttachmentGetter == null) {
            _LogicalNameAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                    IlvPoint offset = (IlvPoint)graphic.getLegend().getValue(LabelOffset);
                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.LeftCenter,
                        IlpAttachmentLocation.LeftCenter,
                        new IlvPoint(offset.x + 5, offset.y)
                    );
                }
            };
        }
        return _LogicalNameAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalAlarmLabelAttachmentGetter() {
        if (_LogicalAlarmLabelAttachmentGetter == null) {
            _LogicalAlarmLabelAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                    // An alarm extension takes space at the base's right edge, so the label moves
                    // 11 units inward instead of 3.
                    if (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(
                        DecorationPosition.AlarmExtension) > 0) {
                        return new IltAttachmentToBase(
                            IlpAttachmentLocation.RightCenter,
                            IlpAttachmentLocation.RightCenter,
                            new IlvPoint(-11, -2)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.RightCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(-3, -2)
                    );
                }
            };
        }
        return _LogicalAlarmLabelAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalAlarmBalloonAttachmentGetter() {
        if (_LogicalAlarmBalloonAttachmentGetter == null) {
            // With def_pos 2 the legend's AlarmBalloonPosition is never consulted. The balloon's
            // HotSpot goes to the base's RightCenter, shifted by (-2, 0).
            _LogicalAlarmBalloonAttachmentGetter = CreateAlarmBalloonAttachmentGetter(null, 2, 0, 2);
        }
        return _LogicalAlarmBalloonAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalSecStateModifierAttachmentGetter() {
        if (_LogicalSecStateModifierAttachmentGetter == null) {
            _LogicalSecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
                    // Stacker position 8 swaps the attached corners and flips the vertical offset
                    // from +3 to -3. Every other value uses the second form.
                    if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8) {
                        return new IltAttachmentToBase(
                            IlpAttachmentLocation.TopLeft,
                            IlpAttachmentLocation.BottomLeft,
                            new IlvPoint(1, -3)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.BottomLeft,
                        IlpAttachmentLocation.TopLeft,
                        new IlvPoint(1, 3)
                    );
                }
            };
        }
        return _LogicalSecStateModifierAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter GetLogicalSystemWindowAttachmentGetter() {
        if (_LogicalSystemWindowAttachmentGetter == null) {
            _LogicalSystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
                public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {

                    IltDecorationContainer container = graphic.getCompositeGraphic().getDecorationContainer();
                    Object attachment = null;

                    // When an alarm label is present, the window sits 2 units left of it.
                    // Otherwise it takes the same spot the alarm label uses without an alarm
                    // extension.
                    if (container.countDecorations(DecorationPosition.AlarmLabel) > 0) {
                        return new IltAttachmentToElement(
                            DecorationPosition.AlarmLabel,
                            IlpAttachmentLocation.RightCenter,
                            IlpAttachmentLocation.LeftCenter,
                            new IlvPoint(-2, 0)
                        );
                    }

                    return new IltAttachmentToBase(
                        IlpAttachmentLocation.RightCenter,
                        IlpAttachmentLocation.RightCenter,
                        new IlvPoint(-3, -2)
                    );
                }
            };
        }
        return _LogicalSystemWindowAttachmentGetter;
    }

    public static IltGraphicUpdate GetLogicalSecStateModifierUpdate() {
        if (ct == null) {
            ct = new IltGraphicUpdate() {
                public void apply(IltGraphic graphic) {

                    IltCompositeGraphic composite = graphic.getCompositeGraphic();

                    // Keep the info icon setting only when the information window is always visible
                    if ( composite.getLegend().getBoolean(InfoWindowAlwaysVisible) ) {
                        IltInfoIconData data = (IltInfoIconData)composite.getGraphicSetting(IltCompositeGraphic.InfoIcon);
                        if (data.isInteractorPositioned == false) {
                            composite.getInteractions().setElementInteractor(IltGraphicElementName.SecondaryStateModifiers, InfoIconInteractor);
                            data.isInteractorPositioned = true;
                        }
                    } else {
                        composite.removeGraphicSetting(IltCompositeGraphic.InfoIcon);
                    }
                    // Add the secondary state stacker
                    IltStackerDecorationAdder adder = new IltStackerDecorationAdder(
                        ObjectStateAttribute, 
                        null, 
                        DecorationPosition.SecStateModifier);
                    adder.addPosition(DecorationPosition.SecStateModifier);
                    adder.apply(graphic);
                }
            };
        }
        return ct;
    }

    public static IltAttachmentToElementValueGetter GetTinyNameAttachmentGetter() {
        // This getter attaches to the base, keeps a 3-unit gap, and honours LabelOffset.
        if (_TinyNameAttachmentGetter == null)
            _TinyNameAttachmentGetter = CreateNameAttachmentGetter(null, 3, true);
        return _TinyNameAttachmentGetter;
    }

    //*****************************************************
    // UTIL METHODS
    //*****************************************************

    /**
     * Returns the default position for the information window.
     */
    public int getDefaultInfoWindowPosition(IltGraphic graphic) {
        // A stacker position of 8 gives 9, and any other value gives 5. GetInformationWindowUpdate
        // maps these to attaching at BottomCenter and TopCenter respectively.
        return graphic.getLegend().getInteger(SecondaryStateStackerPosition) 
            == 8
            ? 9
            : 5;
    }

}
