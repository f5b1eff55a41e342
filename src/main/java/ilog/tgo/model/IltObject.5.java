package ilog.tgo.model;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltLogicalPolyPoints;
import ilog.tgo.graphic.IltLogicalPolygon;
import ilog.tgo.graphic.IltLogicalPolyline;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltDefaultMapAttributeStrategy;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherFactory;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultAttacher;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltObjectMapper;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;
import ilog.tgo.util.IltWithProperties;
import ilog.util.IlEventListenerSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class IltObject implements IltWithProperties, Serializable,
		IltStateHolder, IltLegendSubscriber, IlpObject {
	public static IltObjectInfo metainfo;
	public static String EmptyLabel;
	private IlEventListenerSupport cA = null;
	public static IltAttribute NameAttribute;
	public static IltAttribute GraphicRepresentationAttribute;
	public static IltAttribute ObjectStateAttribute;
	public static IltAttribute PositionAttribute;
	public static IlpAttribute NewAlarmCountAttribute;
	public static IlpAttribute AlarmCountAttribute;
	public static IlpAttribute NewAlarmHighestSeverityAttribute;
	public static IlpAttribute AlarmHighestSeverityAttribute;
	public static IlpAttribute AckAlarmHighestSeverityAttribute;
	public static IlpAttribute PrimaryStateAttribute;
	public static IlpAttribute SecondaryStatesAttribute;
	public static IlpBooleanKey IsVisible;
	public static IlpFontKey LabelFont;
	public static IlpBooleanKey LabelAntialiasing;
	public static IlpBooleanKey LabelZoomable;
	public static IlpColorKey LabelForegroundColor;
	public static IlpColorKey LabelBackgroundColor;
	public static IlpColorKey LabelBorderColor;
	public static IlpBooleanKey LabelVisible;
	public static IlpIntegerKey SecondaryStateStackerPosition;
	public static IlpFontKey TinyLabelFont;
	public static IlpBooleanKey TinyLabelAntialiasing;
	public static IlpFontKey LogicalLabelFont;
	public static IlpBooleanKey LogicalLabelAntialiasing;
	public static IlpIntegerKey LabelPosition;
	public static IlpIntegerKey LabelDirection;
	private IltAttacherInfoController cG = null;
	static IltAttributeMapper cy;
	static IltAttributeMapper cO;
	private IltGraphicMultiplexer cJ;
	private static int cI;
	private static HashtableOfManagerList cg;
	private int cB = 0;
	private Object cE = null;
	private StateChangeNotificator cD;
	private AttributeChangeNotificator cm;

	public class AttributeChangeNotificator implements AttributeValueListener {
		public void attributeValueChange(AttributeValueEvent paramAttributeValueEvent) {
			IltObject.this.fireAttributeChanged(paramAttributeValueEvent);
		}
	}

	/**
	 * Both changed and cleared events only fire a state change. Only a set event passes the event
	 * on.
	 */
	public class StateChangeNotificator implements IltObjectStateListener {

		public void objectStateChanged(IltObjectStateEvent paramIltObjectStateEvent) {
			IltObject.this.fireStateChanged();
		}

		public void objectStateSet(IltObjectStateEvent paramIltObjectStateEvent) {
			IltObject.this.fireSetState(paramIltObjectStateEvent);
		}

		public void objectStateCleared(IltObjectStateEvent paramIltObjectStateEvent) {
			IltObject.this.fireStateChanged();
		}
	}

	/**
	 * In the tiny representation, only the name decoration position is attached.
	 */
	public static class TinyAttacherConfigurator extends AttacherConfigurator {
		public void configure(IltAttacherInfo paramIltAttacherInfo) {
			paramIltAttacherInfo.getPositionSystemMapper().add(IltObject.DecorationPosition.Name, configureName());
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			attachStrategy.add(IltObject.DecorationPosition.Name);
			paramIltAttacherInfo.setAttachStrategy(attachStrategy);
		}

		protected IltDefaultPositionMapper configureName() {
			IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
			IltMapping mapping = new IltMapping(IltObject.GetNamePredicate());
			mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name, IltObject.GetTinyNameAttachmentGetter()));
			mapper.add(mapping);
			return mapper;
		}
	}

	/**
	 * Only a stacker position of 8 gives 10; every other value gives 6.
	 */
	public int getDefaultSystemWindowPosition(IltGraphic paramIltGraphic) {
		int i = paramIltGraphic.getLegend().getInteger(SecondaryStateStackerPosition);
		return i == 8 ? 10 : 6;
	}

	public void chooseAlarmBalloonPointerPosition(IltGraphic paramIltGraphic, IltAlarmBalloonDecoration paramIltAlarmBalloonDecoration) {
	}

	public void mapDirection() {
	}

	public static IltBaseStyleMapping GetBaseStyleMapping(IltBaseStyle paramIltBaseStyle) {
		return IltObject.Mapper.GetBaseStyleMapping(paramIltBaseStyle);
	}

	public IltObjectMapper getObjectMapper() {
		return getObjectInfo().getObjectMapper();
	}

	public static void InitAttacherFactory() {
		IltAttacherFactory localIltAttacherFactory = new IltAttacherFactory() {
			public IltAttacher create(IltObject paramAnonymousIltObject, IltCompositeGraphic paramAnonymousIltCompositeGraphic) {
				return new IltDefaultAttacher(paramAnonymousIltCompositeGraphic);
			}
		};
		metainfo.setAttacherFactory(localIltAttacherFactory);
	}

	public static void InitAttacherConfigurationStrategy() {
		IltAttacherConfigurationStrategy localIltAttacherConfigurationStrategy = new IltAttacherConfigurationStrategy() {
			public void configure(IltAttacherInfoController paramAnonymousIltAttacherInfoController) {
				IltAttacherInfo localIltAttacherInfo = paramAnonymousIltAttacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new IltObject.SymbolicAttacherConfigurator().configure(localIltAttacherInfo);
				localIltAttacherInfo = paramAnonymousIltAttacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new IltObject.LogicalAttacherConfigurator().configure(localIltAttacherInfo);
				localIltAttacherInfo = paramAnonymousIltAttacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Tiny);
				new IltObject.TinyAttacherConfigurator().configure(localIltAttacherInfo);
			}
		};
		metainfo.setAttacherConfig(localIltAttacherConfigurationStrategy);
	}

	public static void InitMapAttributeStrategies() {
		metainfo.setMapAttributeStrategy(new IltDefaultMapAttributeStrategy());
	}

	/**
	 * Created lazily on first call, with no locking. An invalid state throws
	 * IltInvalidStateException. A null state uses the class-wide map strategy. The info icon
	 * contents are refreshed after mapping.
	 */
	public static IltAttributeMapper GetObjectStateAttributeMapper() {
		if (cy == null) cy = new IltAttributeMapper() {
			public void mapAttribute(IltObject paramAnonymousIltObject, IltCompositeGraphic paramAnonymousIltCompositeGraphic, IlpAttribute paramAnonymousIlpAttribute, Object paramAnonymousObject) {
				IltObjectState localIltObjectState = paramAnonymousIltObject.getObjectState();
				if (localIltObjectState != null) {
					if (!localIltObjectState.isValid()) {
						throw new IltInvalidStateException(paramAnonymousIltObject, "invalid object state for object " + paramAnonymousIltObject);
					}
					localIltObjectState.map(paramAnonymousIltObject, paramAnonymousIltCompositeGraphic);
					if (paramAnonymousIltCompositeGraphic.hasGraphicSetting(IltCompositeGraphic.InfoIcon)) {
						IltInfoIconData localIltInfoIconData = (IltInfoIconData) paramAnonymousIltCompositeGraphic.getGraphicSetting(IltCompositeGraphic.InfoIcon);
						localIltObjectState.list(localIltInfoIconData.getTempContents());
						localIltInfoIconData.updateContents();
					}
				} else {
					IltObjectState.metainfo.getMapStrategy().doMap(paramAnonymousIltObject, paramAnonymousIltCompositeGraphic);
				}
			}
		};
		return cy;
	}

	/**
	 * No label decoration is added when the value is null, equals EmptyLabel, or LabelVisible is
	 * false.
	 */
	public static IltAttributeMapper GetLabelAttributeMapper() {
		if (cO == null) cO = new IltAttributeMapper() {
			public void mapAttribute(IltObject paramAnonymousIltObject, IltCompositeGraphic paramAnonymousIltCompositeGraphic, IlpAttribute paramAnonymousIlpAttribute, Object paramAnonymousObject) {
				String str1 = (String) paramAnonymousObject;
				IlpAbstractStyle localIlpAbstractStyle = paramAnonymousIltCompositeGraphic.getLegend();
				if ((str1 == null) || (IltObject.EmptyLabel.equals(str1)) || (!localIlpAbstractStyle.getBoolean(IltObject.LabelVisible))) return;
				IltGraphicRepresentationStyle graphicRepresentationStyle = paramAnonymousIltCompositeGraphic.getGraphicRepresentationStyle();
				IlpFontKey localIlpFontKey = IltObject.LabelFont;
				IlpBooleanKey localIlpBooleanKey = IltObject.LabelAntialiasing;
				// Logical and Tiny have their own font and antialiasing keys. Every other
				// representation uses the default label keys.
				if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Logical) {
					localIlpFontKey = IltObject.LogicalLabelFont;
					localIlpBooleanKey = IltObject.LogicalLabelAntialiasing;
				} else if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
					localIlpFontKey = IltObject.TinyLabelFont;
					localIlpBooleanKey = IltObject.TinyLabelAntialiasing;
				}
				boolean bool = localIlpAbstractStyle.getBoolean(IltObject.LabelZoomable);
				int i = localIlpAbstractStyle.getInteger(IltObject.LabelDirection);
				int j = localIlpAbstractStyle.getInteger(IltObject.LabelPosition);
				localIlpAbstractStyle.getColor(IltObject.LabelBorderColor);
				IltLabelDecorationAdder localIltLabelDecorationAdder = new IltLabelDecorationAdder(paramAnonymousIlpAttribute, IltGraphicElementName.Name, IltObject.DecorationPosition.Name, str1, bool, i, false, j, IltObject.LabelForegroundColor, IltObject.LabelBackgroundColor, localIlpFontKey, localIlpBooleanKey);

				localIltLabelDecorationAdder.setBorderColor(IltObject.LabelBorderColor);
				localIltLabelDecorationAdder.apply(paramAnonymousIltCompositeGraphic);
			}
		};
		return cO;
	}

	/**
	 * The attributes must be registered before the mappers are bound. Only the object state and
	 * name attributes get custom mappers. metainfo must already be set.
	 */
	public static void InitObjectSystem() {
		metainfo.addAttribute(NameAttribute, null);
		metainfo.addAttribute(GraphicRepresentationAttribute, null);
		metainfo.addAttribute(ObjectStateAttribute, null);
		metainfo.addAttribute(PositionAttribute, null);
		metainfo.addAttribute(NewAlarmCountAttribute, null);
		metainfo.addAttribute(AlarmCountAttribute, null);
		metainfo.addAttribute(NewAlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(AlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(AckAlarmHighestSeverityAttribute, null);
		metainfo.addAttribute(PrimaryStateAttribute, null);
		metainfo.addAttribute(SecondaryStatesAttribute, null);
		IltObjectSystemMapper localIltObjectSystemMapper = (IltObjectSystemMapper) metainfo.getObjectSystem().getMapper();
		localIltObjectSystemMapper.add(ObjectStateAttribute, GetObjectStateAttributeMapper());
		localIltObjectSystemMapper.add(NameAttribute, GetLabelAttributeMapper());
	}

	/**
	 * Each object gets its own listeners and an empty multiplexer. cG and cA start null.
	 */
	private void i() {
		this.cD = new StateChangeNotificator();
		this.cm = new AttributeChangeNotificator();
		this.cJ = new IltGraphicMultiplexer();
		this.cG = null;
		this.cA = null;
	}

	public IltGraphicMultiplexer getGraphic() {
		return this.cJ;
	}

	public IltGraphic getGraphic(IltGraphicManager paramIltGraphicManager) {
		return this.cJ.getGraphic(paramIltGraphicManager);
	}

	/**
	 * Throws Error, not an exception, when the manager holds no graphic for this object.
	 */
	public IltGraphic getGraphicNotNull(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic = this.cJ.getGraphic(paramIltGraphicManager);
		if (localIltGraphic == null) throw new Error("No graphic representation for " + this + " in " + paramIltGraphicManager);
		return localIltGraphic;
	}

	/**
	 * The fallback looks only one level up, at the grapher returned for this object.
	 */
	public IltGraphic getGraphicInHierarchy(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic = getGraphic(paramIltGraphicManager);
		if (localIltGraphic != null) return localIltGraphic;
		if (paramIltGraphicManager instanceof IltCompositeGrapher) return getGraphic(((IltCompositeGrapher) paramIltGraphicManager).getGrapher(this));
		return null;
	}

	public IltGraphic getGraphicNotNullInHierarchy(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic = getGraphicInHierarchy(paramIltGraphicManager);
		if (localIltGraphic == null) throw new Error("No graphic representation for " + this + " in hierarchy " + paramIltGraphicManager);
		return localIltGraphic;
	}

	public void setGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if (paramIltGraphicManager != null) this.cJ.setGraphic(paramIltGraphicManager, paramIltGraphic);
	}

	/**
	 * The graphic is created hidden and is not added to the manager. setGrapher runs even when a
	 * graphic already existed.
	 */
	public void createGraphic(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic;
		if (this.cJ.getGraphic(paramIltGraphicManager) == null) {
			localIltGraphic = preCreateGraphic(paramIltGraphicManager);
			initializeCreatedGraphic(paramIltGraphicManager, localIltGraphic);
			localIltGraphic.getCompositeGraphic().setInitialVisible(false);
			setGraphic(paramIltGraphicManager, localIltGraphic);
		}
		if (paramIltGraphicManager instanceof IltCompositeGrapher) ((IltCompositeGrapher) paramIltGraphicManager).setGrapher(this);
	}

	public void computeGraphic(IltGraphicManager paramIltGraphicManager) {
		computeGraphic(paramIltGraphicManager, this.cJ.getGraphic(paramIltGraphicManager));
	}

	/**
	 * A null manager skips both creation and deferral. It only runs afterComputeGraphic, if a
	 * graphic is given, and fires the change event.
	 */
	public void computeGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if (paramIltGraphicManager != null) {
			// Only an existing graphic can be deferred. A null graphic always goes to do__2 at
			// once and is created there. The checks run while holding the cg lock.
			if (paramIltGraphic != null) synchronized (cg) {
				// While updates are deferred or delayed, only record the manager
				if (this.cB != 0) {
					this.cE = do__5(this.cE, paramIltGraphicManager);
					return;
				}
				// While cI is nonzero, the pair is passed to cg.addElement and this call computes
				// nothing.
				if (cI != 0) {
					cg.addElement(this, paramIltGraphicManager);
					return;
				}
			}
			do__2(paramIltGraphicManager, paramIltGraphic, null);
		} else new_(paramIltGraphicManager, paramIltGraphic);
	}

	/**
	 * A polyline or polygon position is upgraded before it is passed on. A null position
	 * recomputes the graphic where it is.
	 */
	public void computeGraphic(IltGraphicManager paramIltGraphicManager, Object paramObject) throws IllegalArgumentException {
		if ((paramObject instanceof IltLogicalPolyPoints)) if ((paramObject instanceof IltLogicalPolyline)) paramObject = ((IltLogicalPolyline) paramObject).upgrade();
		else if ((paramObject instanceof IltLogicalPolygon)) paramObject = ((IltLogicalPolygon) paramObject).upgrade();
		if (paramObject == null) computeGraphic(paramIltGraphicManager);
		else paramIltGraphicManager.computeGraphic(this, paramObject);
	}

	/**
	 * This skips the deferral checks in computeGraphic and always computes now.
	 */
	public void computeGraphicAtPosition(IltGraphicManager paramIltGraphicManager, Object paramObject1, Object paramObject2) {
		do__2(paramIltGraphicManager, this.cJ.getGraphic(paramIltGraphicManager), createPositionUpdate(paramObject1, paramObject2));
	}

	private void new_(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if (paramIltGraphic != null) {
			paramIltGraphic.afterComputeGraphic(this, paramIltGraphicManager);
		}
		fireGraphicChanged(paramIltGraphicManager, paramIltGraphic);
	}

	void do__2(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic, IltGraphicUpdate paramIltGraphicUpdate) {
		// A graphic created here starts visible, unlike createGraphic, which starts hidden. The
		// position update is applied before the first compute. The graphic is stored in the
		// multiplexer only after startVisibility has computed it and added it to the manager.
		if (paramIltGraphic == null) {
			paramIltGraphic = preCreateGraphic(paramIltGraphicManager);
			initializeCreatedGraphic(paramIltGraphicManager, paramIltGraphic);
			paramIltGraphic.getCompositeGraphic().setInitialVisible(true);
			if (paramIltGraphicUpdate != null) paramIltGraphicUpdate.apply(paramIltGraphic);
			startVisibility(paramIltGraphicManager, paramIltGraphic);
			setGraphic(paramIltGraphicManager, paramIltGraphic);
		} else {
			if (paramIltGraphicUpdate != null) paramIltGraphicUpdate.apply(paramIltGraphic);
			// The shown state is compared with the legend's IsVisible, so a legend change alone
			// can insert or remove the graphic.
			do__3(paramIltGraphicManager, paramIltGraphic, paramIltGraphic.getCompositeGraphic().isVisible(), paramIltGraphic.getLegend().getBoolean(IsVisible));
		}
		new_(paramIltGraphicManager, paramIltGraphic);
	}

	/**
	 * Flag 8 makes a nested do__3 return while the graphic is first computed. startDelayingUpdates
	 * is always paired with endDelayingUpdates in finally, even when computing throws.
	 */
	public void startVisibility(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		paramIltGraphicManager.startDelayingUpdates();
		paramIltGraphic.getLegend().setFlags(8);
		try {
			initializeVisibleGraphic(paramIltGraphicManager, paramIltGraphic);
			// A link is drawn as a link only when its representation is not logical. do__3
			// re-checks this when the representation changes.
			paramIltGraphic.getCompositeGraphic().setLink((this instanceof IltAbstractLink) && (!paramIltGraphic.getCompositeGraphic().isLogical()));

			// The graphic is computed before it is added to the manager.
			do__4(paramIltGraphicManager, paramIltGraphic);
			postCreateGraphic(paramIltGraphicManager, paramIltGraphic);
		} finally {
			paramIltGraphic.getLegend().resetFlags(8);

			paramIltGraphicManager.endDelayingUpdates();
		}
	}

	/**
	 * Reentrancy guard: flag 8 is set for the whole update and cleared in finally, so a nested
	 * call triggered while computing returns at once. paramBoolean1 is the current composite
	 * visibility and paramBoolean2 the IsVisible value from the legend. The result is hidden to
	 * shown (insert), shown to shown (recompute), or shown to hidden (remove).
	 */
	void do__3(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic, boolean paramBoolean1, boolean paramBoolean2) {
		// Flag 8 marks a visibility update already in progress
		if ((paramIltGraphic.getLegend().getFlags() & 0x8) != 0) return;
		paramIltGraphicManager.startDelayingUpdates();
		paramIltGraphic.getLegend().setFlags(8);
		try {
			if (paramBoolean2) {
				if (!paramBoolean1) {
					paramIltGraphic.getCompositeGraphic().setVisible(true);
					initializeVisibleGraphic(paramIltGraphicManager, paramIltGraphic);
					updateShapeGraphicSettingInManager(paramIltGraphicManager, paramIltGraphic, null, null);
				}
				if ((this instanceof IltAbstractLink) && ((paramIltGraphicManager instanceof IltCompositeGrapher))) {
					boolean bool1 = paramIltGraphic.getCompositeGraphic().isLink();
					boolean bool2 = !paramIltGraphic.getCompositeGraphic().isLogical();
					if (bool2 != bool1) {
						// paramBoolean2 is always true inside this branch, so this path runs only
						// for a graphic that was already shown. It must leave the manager before
						// its link flag changes, then be recomputed and added again.
						if ((paramBoolean1) && (paramBoolean2)) {
							try_(paramIltGraphicManager, paramIltGraphic);
							paramIltGraphic.getCompositeGraphic().setLink(bool2);
							do__4(paramIltGraphicManager, paramIltGraphic);
							postCreateGraphic(paramIltGraphicManager, paramIltGraphic);
						} else {
							paramIltGraphic.getCompositeGraphic().setLink(bool2);
							do__4(paramIltGraphicManager, paramIltGraphic);
						}
					} else {
						do__4(paramIltGraphicManager, paramIltGraphic);
					}
				} else {
					do__4(paramIltGraphicManager, paramIltGraphic);
				}
				// A graphic that was already visible is already in the manager and must not be
				// added twice.
				if (!paramBoolean1) postCreateGraphic(paramIltGraphicManager, paramIltGraphic);
			} else if (paramBoolean1) {
				paramIltGraphic.getCompositeGraphic().setVisible(false);
				try_(paramIltGraphicManager, paramIltGraphic);
				forgetShapeGraphicSettingInManager(paramIltGraphicManager, paramIltGraphic);
			}
		} finally {
			paramIltGraphic.getLegend().resetFlags(8);

			paramIltGraphicManager.endDelayingUpdates();
		}
	}

	/**
	 * A null manager throws Error, so every caller that creates graphics needs a manager.
	 */
	public IltGraphic preCreateGraphic(IltGraphicManager paramIltGraphicManager) {
		if (paramIltGraphicManager != null) {
			return paramIltGraphicManager.createGraphic(this);
		}

		throw new Error("Unsupported IltGraphicManager: " + paramIltGraphicManager);
	}

	public void initializeCreatedGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
	}

	public void initializeVisibleGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
	}

	public abstract IltGraphicUpdate createPositionUpdate(Object paramObject1, Object paramObject2);

	public abstract Object transformPosition(IltGraphicManager paramIltGraphicManager, Object paramObject);

	public abstract boolean isValidPosition(Object paramObject);

	/**
	 * The composite-grapher test comes before the plain composite-manager case. A manager of both
	 * kinds gets addNode, not addObject. int_ mirrors this for removal.
	 */
	public void postCreateGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if ((paramIltGraphicManager instanceof IltcCompositeManager))
			if ((paramIltGraphicManager instanceof IltcCompositeGrapher))
				((IltcCompositeGrapher) paramIltGraphicManager).addNode((IltCompositeGraphic) paramIltGraphic);
			else
				((IltcCompositeManager) paramIltGraphicManager).addObject((IltCompositeGraphic) paramIltGraphic);
		else if (paramIltGraphicManager != null) paramIltGraphicManager.addGraphic(paramIltGraphic);
	}

	/**
	 * setSelected is blocked while the graphic leaves the manager.
	 */
	void try_(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if ((paramIltGraphic instanceof IltCompositeGraphic)) {
			((IltCompositeGraphic) paramIltGraphic).setInhibitSetSelected(true);
			int_(paramIltGraphicManager, paramIltGraphic);
			((IltCompositeGraphic) paramIltGraphic).setInhibitSetSelected(false);
		} else {
			int_(paramIltGraphicManager, paramIltGraphic);
		}
	}

	void int_(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if ((paramIltGraphicManager instanceof IltcCompositeManager))
			if ((paramIltGraphicManager instanceof IltcCompositeGrapher))
				((IltcCompositeGrapher) paramIltGraphicManager).removeNode((IltCompositeGraphic) paramIltGraphic);
			else
				((IltcCompositeManager) paramIltGraphicManager).removeObject((IltCompositeGraphic) paramIltGraphic);
		else if (paramIltGraphicManager != null) paramIltGraphicManager.removeGraphic(paramIltGraphic);
	}

	void do__4(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		paramIltGraphic.doComputeGraphic(this, paramIltGraphicManager);
	}

	/**
	 * Only visible graphics are in the manager, so only they are removed from it. The graphic is
	 * then dropped from the multiplexer and disposed.
	 */
	public void removeGraphic(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic = this.cJ.getGraphic(paramIltGraphicManager);
		if (localIltGraphic != null) {
			if (localIltGraphic.getCompositeGraphic().isVisible()) {
				try_(paramIltGraphicManager, localIltGraphic);
			}
			this.cJ.removeManager(paramIltGraphicManager);
			localIltGraphic.getCompositeGraphic().dispose();
		}
	}

	public void removeGraphic(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		if (paramIltGraphicManager != null) removeGraphic(paramIltGraphicManager);
	}

	public void removeGraphic() {
		Enumeration localEnumeration = this.cJ.getManagers();
		while (localEnumeration.hasMoreElements())
			removeGraphic((IltGraphicManager) localEnumeration.nextElement());
	}

	public boolean isVisible(IltGraphicManager paramIltGraphicManager) {
		IltGraphic localIltGraphic = this.cJ.getGraphic(paramIltGraphicManager);
		if (localIltGraphic != null) return localIltGraphic.getCompositeGraphic().isVisible();

		return false;
	}

	public boolean isNearlyVisible(IltGraphicManager paramIltGraphicManager, IltGraphic paramIltGraphic) {
		return paramIltGraphic.getLegend().getBoolean(IsVisible);
	}

	/**
	 * IsVisible is written only when it differs from the current state, and do__3 then reacts to
	 * it. Without a graphic, true creates a visible one and false creates a hidden one.
	 */
	public void setVisible(IltGraphicManager paramIltGraphicManager, boolean paramBoolean) {
		IltGraphic localIltGraphic = this.cJ.getGraphic(paramIltGraphicManager);
		if (localIltGraphic != null) {
			if (paramBoolean != localIltGraphic.getCompositeGraphic().isVisible())

				localIltGraphic.getLegend().setBoolean(IsVisible, paramBoolean);
		} else if (paramBoolean) computeGraphic(paramIltGraphicManager);
		else createGraphic(paramIltGraphicManager);
	}

	// Adds a manager to a deferred set held as null, a single manager, Boolean.TRUE or a Vector
	static Object do__5(Object paramObject, IltGraphicManager paramIltGraphicManager) {
		// Example: null+A gives A; A+A gives A; A+B gives a new Vector [A,B]; [A,B]+B gives the
		// same Vector. Boolean.TRUE absorbs every manager. A Vector is changed in place, but
		// callers must still store the returned object, because the holder's type can change.
		if (paramObject == null) return paramIltGraphicManager;
		if ((paramObject == Boolean.TRUE) || (paramObject == paramIltGraphicManager)) return paramObject;
		if ((paramObject instanceof Vector)) {
			Vector localVector = (Vector) paramObject;
			if (!localVector.contains(paramIltGraphicManager))
				localVector.addElement(paramIltGraphicManager);
			return paramObject;
		}

		Vector localVector = new Vector(2);
		localVector.addElement(paramObject);
		localVector.addElement(paramIltGraphicManager);

		return localVector;
	}

}
