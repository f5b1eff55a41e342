package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.util.IlLineStyle;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;

/*
* Base class for group graphic elements.
*/
public abstract class IltGroupBase extends IltBaseElement
{
	/**
	 * Graphic setting for label position.
	 */
	public static IltGraphicSetting LabelPosition;
	/**
	 * Graphic setting for label offset.
	 */
	public static IltGraphicSetting LabelOffset;
	/**
	 * Graphic setting for decorations offset.
	 */
	public static IltGraphicSetting DecorationsOffset;
	
	/**
	 * Graphic setting for decorations position offset.
	 */
	public static IltGraphicSetting DecorationsPositionOffset;
	
	/**
	 * Graphic setting for whether decorations are pinned.
	 */
	public static IltGraphicSetting AreDecorationsPinned;
	/**
	 * Graphic setting for zoomable offset.
	 */
	public static IltGraphicSetting ZoomableOffset;
	

	// The thickness and color of the border around the group when the group
	// is in "alarm" state.
	protected int _alarmBorderThickness;
	protected Color _alarmBorderColor;
	protected boolean _alarmBorderVisible;
	// Flag indicating if the selection border is always drawn.
	protected boolean _baseSelectionBorderVisible;
	// Selection border attributes.
	protected Color _selectionBorderForegroundColor;
	protected Color _selectionBorderBackgroundColor;
	protected int _selectionBorderThickness;
	protected IlLineStyle _selectionBorderLineStyle;

	// The color used to draw the rectangle.
	protected Color _foreground;

	// The colors used to draw the upper- and lower-left lines of the 3D border.
	protected Color _brightborder;
	protected Color _darkborder;
	
	/*
	* Computes the position-dependent parts of this object.
	*/
	public void computePositionDependentThings() {
		
		IltCompositeGraphic comp = getRoot();
		IltLegend legend = comp.getLegend();
		// When links do not connect to the base and a link connection decoration exists, links
		// attach to the decoration's bounding box. Otherwise they attach to the group's own
		// rectangle.
		if (!legend.getBoolean(IltGroup.LinksConnectToBase))
		{
			IltcGraphicChild connModel = (IltcGraphicChild)comp
			.getBaseParameter(IltBaseElement._LinkConnectionDecoration);
			if (connModel != null)
			{
				_linkConnectionRect = connModel.getBoundingBox();
				return;
			}
		}
		_linkConnectionRect = this.getRect();
	}
	
	/**
	 * Stays null until computePositionDependentThings has run, and linkConnectionRect returns it
	 * as is.
	 */
	private IlvRect _linkConnectionRect;

	
	/**
	 * Returns the rectangle defining the link connection for this group.
	 */
	public IlvRect linkConnectionRect() {
		return _linkConnectionRect;
	}


	// ---------------------------------------------------------------------
	// Initialization
	// ---------------------------------------------------------------------

	/**
	 * This function retrieves and caches palette-independent resources:
	 * the selection border thickness and the alarm border thickness.
	 */
	public void initResources()
	{
		// The base resources are initialized first. The selection border thickness and alarm
		// border thickness are then read from the legend, since they do not depend on the palette.
		super.initResources();
		IlpAbstractStyle style = getRoot().getLegend();
		// Get some palette-independent style resources.
		_selectionBorderThickness = style
				.getInteger(IltObject.SelectionBorderThickness);
		_alarmBorderThickness = style
				.getInteger(IltObject.AlarmBorderThickness);
	}

	/**
	 * This function should be called when the palette changes.
	 * It updates all cached palette-dependent resources.
	 */
	public void initPaletteResources()
	{
		// The base palette resources are refreshed first, then this class's cached colors and
		// flags are re-read from the legend.
		super.initPaletteResources();
		IltCompositeGraphic root = getRoot();
		IltLegend style = root.getLegend();

		// Get the 3 colors that define the 3D border.
		_foreground = getColor(root, IltObject.ForegroundColor);
		_brightborder = getColor(root, IltObject.BorderColor);
		_darkborder = getColor(root, IltObject.BorderColor2);
		// The color of the alarm border
		_alarmBorderColor = getColor(root, IltObject.AlarmBorderColor);
		_alarmBorderVisible = style.getBoolean(IltObject.AlarmBorderVisible);
		// Flag indicating if the selection border is always visible when
		// the object is selected.
		_baseSelectionBorderVisible = style
				.getBoolean(IltObject.BaseSelectionBorderVisible);
		// Selection border color
		_selectionBorderForegroundColor = isSelected
				? getColor(root, IltObject.SelectionBorderForegroundColor)
				: null;
		// The selection border colors and line style are fetched only while isSelected and are
		// null otherwise. This method must run again after the selection changes.
		_selectionBorderBackgroundColor = isSelected
				? getColor(root, IltObject.SelectionBorderBackgroundColor)
				: null;
		// Selection border line style
		_selectionBorderLineStyle = (IlLineStyle) (isSelected
				? style.getValue(IltObject.SelectionBorderLineStyle)
				: null);
	}

	/**
	 * Releases the same six colors that initPaletteResources fetches, including the selection
	 * colors even when they were never fetched. Keep both lists in step.
	 */
	public void dropResources()
	{
		super.dropResources();
		IltCompositeGraphic root = getRoot();
		dropColor(root, IltObject.ForegroundColor);
		dropColor(root, IltObject.BorderColor);
		dropColor(root, IltObject.BorderColor2);
		dropColor(root, IltObject.AlarmBorderColor);
		dropColor(root, IltObject.SelectionBorderForegroundColor);
		dropColor(root, IltObject.SelectionBorderBackgroundColor);
	}

	protected IltGroupBase(IltcGraphicElementAggregate aggregate)
	{
		super(aggregate);
	}

	/**
	 * The body is empty on purpose. Calling this static method forces the class initializer to
	 * run, which creates and registers the group settings.
	 */
	public static void ForceInit(IltForceClassInit x)
	{
	}
	static Class ownClass;

	static
	{
		Trace
				.BeginInit(ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGroupBase"))
						: ownClass);
		// Each setting name is prefixed with "IltGroupBase." so that IltGraphicSetting.intern can
		// load this class from the name. The defaults are Integer 8 for the label position, point
		// (0, 0) for the offsets, and false for the boolean settings.
		LabelPosition = new IltGraphicSetting("IltGroupBase.LabelPosition",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (new Integer(8));
					}
				});
		LabelOffset = new IltGraphicSetting("IltGroupBase.LabelOffset",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (new IlvPoint(0, 0));
					}
				});
		DecorationsOffset = new IltGraphicSetting(
				"IltGroupBase.DecorationsOffset",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (new IlvPoint(0, 0));
					}
				});
		DecorationsPositionOffset = new IltGraphicSetting(
				"IltGroupBase.DecorationsPositionOffset",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (new IlvPoint(0, 0));
					}
				});
		AreDecorationsPinned = new IltGraphicSetting(
				"IltGroupBase.AreDecorationsPinned",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (Boolean.FALSE);
					}
				});
		ZoomableOffset = new IltGraphicSetting("IltGroupBase.ZoomableOffset",
				new IltGraphicSettingDefault()
				{
					public Object computeDefault(IltCompositeGraphic g)
					{
						return (Boolean.FALSE);
					}
				});
		// Registration happens after all settings have been created.
		IltUncollectable
				.Register(ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGroupBase"))
						: ownClass);
		Trace.EndInit(
				ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGroupBase"))
						: ownClass);
	}
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
