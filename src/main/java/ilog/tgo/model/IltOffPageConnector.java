/*
 * Models an off-page connector as a point-shaped element. Its untransformed center lives in the
 * CenterPoint graphic setting, and its zoom-transformed position lives in ShapeInManager.
 * setCenterPoint stores the center, refreshes ShapeInManager through transformPosition, then
 * recomputes the graphic. Its base is a square of side Width around the center. Static
 * initialization runs in two blocks, bracketed by Trace calls: first the metainfo and style keys
 * are created, then the attacher configuration, style literals and color mapping are installed.
 * The nested configurators place the Name, SystemWindow and ContainerStatus decorations.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltOffPageConnectorBase;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltOffPageConnector extends IltObject {

	/**
	 * Cached class object, filled by the first classForName call in the conditional expressions
	 * below.
	 */
	static Class ownClass;

	static {
		// Paired with Trace.EndInit at the end of the second static block, so the trace covers all
		// the static field initializers in between.
		Trace.BeginInit(
			ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltOffPageConnector")));
	}
	
	/* Object Meta Information **********************************************************************/
	static final long serialVersionUID = 9027067258181923072L;
	
	/**
	 * Static initializers run in textual order, so this must exist before the later static block
	 * that calls InitAttacherConfigurationStrategy and InitStyle.
	 */
	public static IltObjectInfo metainfo = new IltObjectInfo(ownClass != null ? ownClass :
																(ownClass = classForName("ilog.tgo.model.IltOffPageConnector")), "IltOffPageConnector");
	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}
	
	public static IltLegend GetClassLegend() {
		return metainfo.getLegend();
	}
	
	/**
	 * setProperty recognizes these two keys and redirects their values to the legend's LabelOffset
	 * and LabelPosition.
	 */
	static String offsetProperty = "IltOffPageConnectorOffset";
	static String positionProperty  = "IltOffPageConnectorPosition";
	
	/**
	 * The defaults come from IltrThickness; InitStyle sets the same values as style literals.
	 */
	public static IlpIntegerKey Width =
		IlpIntegerKey.New("IltOffPageConnector.Width", IltrThickness.OffPageConnectorWidth);
	public static IlpIntegerKey ReliefThickness =
		IlpIntegerKey.New("IltOffPageConnector.ReliefThickness", IltrThickness.OffPageConnectorReliefThickness);
	public static IlpIntegerKey ReliefDistance =
		IlpIntegerKey.New("IltOffPageConnector.ReliefDistance", IltrThickness.OffPageConnectorReliefDistance);
	

	/* Constructors, Destructors **********************************************************************/
	public IltOffPageConnector(String name) {
		super(name);
		// Only this constructor sets the label, which getSiteName returns.
		setLabel(name);
	}
		
	public IltOffPageConnector(Object identifier) {
		super(identifier);
	}
	
	public IltOffPageConnector(IlpClass clazz, Object identifier) {
		super(clazz, identifier);
	}
	
	/* ILOG TGO Standard Interface Implementation ********************************************/
	
	public String getSiteName() {
		return getLabel();
	}
		
	public void setSiteName(String name) {
		setLabel(name);
	}
	
	public void computeGraphic(IltGraphicManager layer, IlvPoint vc) {
		super.computeGraphic(layer, vc);
	}
	
	public Object transformPosition(IltGraphicManager layer, Object pos) {
		// Anything but an IlvPoint, including null, is rejected with an IllegalArgumentException.
		if (!isValidPosition(pos)) {
			throw new IllegalArgumentException("Trying to set the center point of an off-page connector with an invalid parameter, not an IlvPoint");
		}
		IlvTransformer t = layer.getZoomTransformer();
		if (t != null) {
			// The point is cloned so the caller's center is not mutated. With a transformer
			// scaling by 2, center (10,5) yields (20,10) for the manager, while the passed point
			// stays (10,5).
			IlvPoint nwc = (IlvPoint) ((IlvPoint)pos).clone();				
			t.apply(nwc);
			return nwc;
		}
		// With no zoom transformer, the same object is returned, not a copy.
		return pos;
	}

	public boolean isValidPosition(Object pos) {
		return pos instanceof IlvPoint;
	}	
	
	public IltGraphicUpdate createPositionUpdate(Object previousPosition, Object position) {
		// Builds an update tying the CenterPoint setting's old and new values to ShapeInManager.
		return new IltShapeGraphicSettingSetter(
			IltOffPageConnectorBase.CenterPoint,
			previousPosition, IltBaseElement.ShapeInManager, position);
	}
	
	public void updateShapeGraphicSettingInManager(IltGraphicManager layer, IltGraphic graphic, 
											Object position, IlpPositionSource positionSource) {

		// The label layout proxy is removed even when the graphic is not nearly visible; otherwise
		// ShapeInManager is left unchanged.
		removeLabelLayoutProxyInManager(layer);
		if (isNearlyVisible(layer, graphic)) {
			if (position == null) {
				// A null position falls back to the stored, untransformed CenterPoint.
				position = graphic.getCompositeGraphic().getGraphicSetting(IltOffPageConnectorBase.CenterPoint);
			}
			position = transformPosition(layer, position);
			graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, position);
			graphic.getCompositeGraphic().noteShapeChanged(position, positionSource);
		}
	}	
	
	// Base specific management --------------------------------------
	
	protected IlvPoint getCenterPoint(IltGraphicManager layer,
													IltGraphic graphic) {
		return (IlvPoint)getGraphicSetting(layer, graphic, IltOffPageConnectorBase.CenterPoint);
	}
	
	@Override
    public void setCenterPoint(IltGraphicManager layer,
													   IltGraphic graphic, 
													   IlvPoint center,
													   IlpPositionSource positionSource) {
		// The untransformed center is stored first, then the manager shape is derived from it, and
		// only then is the graphic recomputed.
		graphic.getCompositeGraphic().setGraphicSetting(
								IltOffPageConnectorBase.CenterPoint, center);		
		updateShapeGraphicSettingInManager(layer, graphic, center, positionSource);
		computeGraphic(layer, graphic);
	}

	public IlvPoint getCenterPointInManager(IltGraphicManager layer,
															IltGraphic graphic) {
		// Returns the zoom-transformed position, which differs from getCenterPoint whenever the
		// layer has a zoom transformer.
		final IlvPoint res = (IlvPoint)getGraphicSetting(layer, graphic, IltBaseElement.ShapeInManager);
		return res;
	}
	
	public IlvRect getBaseRectangle(IltGraphicManager layer) {
		final IltGraphic graphic = getGraphicNotNull(layer);
		final IlvPoint cp = getCenterPoint(layer, graphic);
		// Example: center (100,50) and Width 20 give the rectangle (90,40,20,20).
		final float w = graphic.getLegend().getInteger(Width);
		return new IlvRect(cp.x - 0.5f * w, cp.y - 0.5f * w, w, w);
	}
	
	public void setBaseRectangle(IltGraphicManager layer, IlvRect r) {
		// Only the rectangle's center is kept, and its size is dropped: (90,40,30,10) gives center
		// (105,45), recorded as a LAYOUT change.
		setCenterPoint(layer, getGraphicNotNull(layer), new IlvPoint(r.x + 0.5f * r.width, r.y + 0.5f * r.height), IlpPositionSource.LAYOUT);
	}
	
	public Object defaultShape(){
		return new IlvPoint(0f, 0f);
	}
		
	@Override
    public void setProperty(Object key, Object value) {
		if (key.equals(offsetProperty)) {
			getLegend().setValue(LabelOffset, value);
		}
		else if (key.equals(positionProperty)) {
			getLegend().setValue(LabelPosition, value);
		} else {
			super.setProperty(key, value);
		}
	}
	
	/* Base Interface ***********************************************************************************/
	
	public boolean isDepressed(IltGraphicManager layer) {
		// A missing setting counts as not depressed.
		Boolean res = (Boolean)getGraphicSetting(layer, IltOffPageConnectorBase.Depressed);
		if (res == null) {
			return false;
		}
		return res.booleanValue();
	}
	
	/** Sets the status of the 3d appearance */
	public void setDepressed(IltGraphicManager layer, boolean depressed) {
		final IltGraphic graphic = getGraphicNotNull(layer);
		// The setting is written only when the state actually changes.
		if (depressed != isDepressed(layer)) {
			setGraphicSetting(layer, graphic,
								  IltOffPageConnectorBase.Depressed,
								  depressed ? Boolean.TRUE : Boolean.FALSE);
		}
	}
	
	// Position source management ------------------------------------
	
	public void applyTransform(IltGraphicManager layer,
										   IltGraphic graphic,
										   IlvTransformer transformer,
										   IlpPositionSource positionSource) {
		final IlvPoint center0 = getCenterPoint(layer, graphic);		
		// The clone keeps the stored center untouched until setCenterPoint runs the full update
		// with the transformed copy.
		IlvPoint center = (IlvPoint)center0.clone();
		transformer.apply(center);
		setCenterPoint(layer, graphic, center, positionSource);
	}
	
	/* Serialization **********************************************************************************/

	private void writeObject(ObjectOutputStream s) throws IOException {
		// Writes only a version byte; this class adds no fields of its own to the stream.
		s.writeByte(1); /* Serial Version number */
	}
	
	private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException {
		final byte version = s.readByte();
		// Version 1 has nothing further to read.
		if (version == 1) {
			
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}
	
	protected void copyFrom(IltOffPageConnector copied) {
		super.copyFrom(copied);
	}
	
	public IltObject cloneForRendering() {
		// The copy uses the identifier constructor, so its label comes from copyFrom, not from the
		// constructor.
		IltOffPageConnector result = new IltOffPageConnector(getIdentifier());
		result.copyFrom(this);
		return result;
	}
	
	/* Debug ************************************************************************************/
	
	public String toString() {
		return super.toString() +
		"[label=\"" + getLabel() + "\"]";
	}
	
	/* Implementation methods *******************************************************************/
	
	/*
	 * Creates the base of an off-page connector.
	 * @param compositeGraphic the enclosing composite graphic.
	 */
	public IltBaseElement createBase(IltcGraphicElementAggregate compositeGraphic) {
		return new IltOffPageConnectorBase(compositeGraphic);
	}
		
	/* ILOG TGO Internal Interface ********************************************************************/
	
	public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
	public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
		// Built on first call and cached in the public static field.
		if (_NameAttachmentGetter == null) {
			_NameAttachmentGetter = new IltAttachmentToElementValueGetter() {
				public IltAttachmentToElement get(IltObject object, IltGraphic graphic) {
					DecorationPosition position = null;
					int thickness = IltrThickness.SelectionBorderThickness;
					boolean rotate = true;
					// When the system-window predicate holds, the name is placed at the
					// SystemWindow position without rotation; otherwise it has no position and is
					// rotated.
					if (GetSystemWindowPredicate().isValid(object, graphic)) {
						position = DecorationPosition.SystemWindow;
						rotate = false;
					}
					return CreateNameAttachmentGetter(position, thickness, rotate).get(object, graphic);
				}
			};
		}
		return _NameAttachmentGetter;
	}
	
	public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;
	public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
		if (_SystemWindowAttachmentGetter == null) {
			// Cached getter with no position, selection border thickness and rotation enabled.
			_SystemWindowAttachmentGetter =
				CreateNameAttachmentGetter(null,				
												IltrThickness.SelectionBorderThickness, true);
		}
		return _SystemWindowAttachmentGetter;		
	}
	
	public static class LogicalAttacherConfigurator
		extends IltObject.LogicalAttacherConfigurator {

		public void configure(IltAttacherInfo out) {
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			out.setAttachStrategy(attachStrategy);
			
			// Adds Name first; the symbolic configurator adds SystemWindow first.
			attachStrategy.add(DecorationPosition.Name);
			attachStrategy.add(DecorationPosition.SystemWindow);
			attachStrategy.add(DecorationPosition.ContainerStatus);
		}
	}	
		
	public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {

		public void configure(IltAttacherInfo out) {
			// Each decoration position registered in the strategy also gets its own position
			// mapper below.
			IltPositionSystemMapper mapper = out.getPositionSystemMapper();
			IltDefaultAttachStrategy attachStrategy = new IltDefaultAttachStrategy();
			out.setAttachStrategy(attachStrategy);
			
			attachStrategy.add(DecorationPosition.SystemWindow);
			attachStrategy.add(DecorationPosition.Name);
			attachStrategy.add(DecorationPosition.ContainerStatus);
			
			mapper.add(DecorationPosition.SystemWindow, configureSystemWindow());
			mapper.add(DecorationPosition.Name, configureName());
			mapper.add(DecorationPosition.ContainerStatus, configureContainerStatus());
		}

		protected IltDefaultPositionMapper configureSystemWindow() {
			// Starts from the superclass mapper and appends a mapping that applies the
			// SystemWindow getter when its predicate holds.
			IltDefaultPositionMapper result = super.configureSystemWindow();
			
			IltMapping mapping = new IltMapping(GetSystemWindowPredicate());
			mapping.add(new IltAttachmentSetter(DecorationPosition.SystemWindow, 
											IltOffPageConnector.GetSystemWindowAttachmentGetter()));
			result.add(mapping);				

			return result;
		}
				
		protected IltDefaultPositionMapper configureName() {
			// A fresh mapper is used here, not the superclass one, so only this class's name
			// mapping applies.
			IltDefaultPositionMapper result = new IltDefaultPositionMapper();
			
			IltMapping mapping = new IltMapping(GetNamePredicate());
			mapping.add(new IltAttachmentSetter(DecorationPosition.Name, 
												IltOffPageConnector.GetNameAttachmentGetter()));
			result.add(mapping);				

			return result;
		}
		
		protected IltDefaultPositionMapper configureContainerStatus() {
			IltDefaultPositionMapper result = super.configureContainerStatus();
			
			IltMapping mapping = new IltMapping(GetContainerStatusPredicate());
			// The container status is attached to the base using BottomLeft and TopRight with an
			// offset of (-4, 4).
			mapping.add(new IltAttachmentSetter(DecorationPosition.ContainerStatus, 
							new IltAttachmentToBase(
									IlpAttachmentLocation.BottomLeft,
									IlpAttachmentLocation.TopRight,
									new IlvPoint(-4.0f, 4.0f))));
			result.add(mapping);				

			return result;
		}
	}	
	
	public static void InitAttacherConfigurationStrategy() {
		// Fills the attacher info for the Symbolic and Logical representation styles with the two
		// configurators.
		IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy() {		
			public void configure(IltAttacherInfoController out) {
				IltAttacherInfo attacherInfo;
				
				//***		configure symbolic			***//			
				attacherInfo = out.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
				new SymbolicAttacherConfigurator().configure(attacherInfo);
				
				//***		configure logical				***//
				attacherInfo = out.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
				new LogicalAttacherConfigurator().configure(attacherInfo);
			}					
		};

		// Stored on metainfo, so it is set once for the class, not per instance.
		metainfo.setAttacherConfig(strategy);
	}
	
	public static void InitStyle() {
		// Registers the three IltrThickness values as the class's style literals, keyed by the
		// same style keys.
		IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiterals(new Object[] {
							ReliefDistance,	new Integer(IltrThickness.OffPageConnectorReliefDistance),
							ReliefThickness, new Integer(IltrThickness.OffPageConnectorReliefThickness),
							Width, new Integer(IltrThickness.OffPageConnectorWidth)
		});
	}
	
	/**
	 * Shared by every instance; getMappedForUserList returns this one vector, not a copy.
	 */
	private static IlAVector mappedForUserList = new IlAVector();
	
	static {
		InitAttacherConfigurationStrategy();
		InitStyle();
		
		// Each user color key is paired with its mapped counterpart.
		mappedForUserList.put(ForegroundColor, MappedColor);
		mappedForUserList.put(BackgroundColor, MappedColor2);		
		mappedForUserList.put(BorderColor, MappedBorderColor);		
		mappedForUserList.put(BorderColor2, MappedBorderColor2);
		
		Trace.EndInit(
			ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltOffPageConnector")));
	}
	
	public IlAVector getMappedForUserList() {
		return mappedForUserList;
	}
	
	/**
	 * The body is empty: calling any static method forces class loading and the static
	 * initializers above.
	 */
	public static void ForceInit(IltForceClassInit c) {
	}
	
	// Utility
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			// Lets the static field initializers call this without handling the checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
