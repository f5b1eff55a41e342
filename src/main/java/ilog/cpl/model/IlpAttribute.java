package ilog.cpl.model;

import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpImageKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpRendererKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.style.key.IlpSwingConstantKey;
import ilog.cpl.util.IlpSortingMode;

import javax.swing.SwingConstants;

/**
 * An interface to define an attribute
 */
public interface IlpAttribute {
	/** The tag to determine whether the label is visible or not. */
	public static final IlpBooleanKey LabelVisible = IlpBooleanKey.New("IlpAttribute.LabelVisible", Boolean.TRUE); //$NON-NLS-1$
	/** The tag to specify the label text. */
	public static final IlpStringKey  LabelString  = IlpStringKey. New("IlpAttribute.LabelString", null); //$NON-NLS-1$
	/** The tag to specify the label font. */
	public static final IlpFontKey    LabelFont    = IlpFontKey.   New("IlpAttribute.LabelFont", null); //$NON-NLS-1$
	/** The tag to specify the label foreground color. */
	public static final IlpColorKey   LabelForegroundColor     = IlpColorKey.  New("IlpAttribute.LabelForegroundColor", null); //$NON-NLS-1$
	/** The tag to specify the label background color. */
	public static final IlpColorKey   LabelBackgroundColor     = IlpColorKey.  New("IlpAttribute.LabelBackgroundColor", null); //$NON-NLS-1$
	/** The tag to specify the selected label foreground color. */
	public static final IlpColorKey   SelectionForegroundColor = IlpColorKey.   New("IlpAttribute.SelectionForegroundColor", null); //$NON-NLS-1$
	/** The tag to specify the selected label background color. */
	public static final IlpColorKey   SelectionBackgroundColor = IlpColorKey.   New("IlpAttribute.SelectionBackgroundColor", null); //$NON-NLS-1$

	/** The tag to specify the label position. */
	public static final IlpIntegerKey     LabelPosition = IlpIntegerKey.New("IlpAttribute.LabelPosition", 2); //$NON-NLS-1$
	/** The tag to specify the color of the border when the value editor has the focus. */
	public static final IlpColorKey       FocusBorderColor     = IlpColorKey.    New("IlpAttribute.FocusBorderColor", null); //$NON-NLS-1$
	/** The tag to specify the thickness of the border when the value editor has the focus. */
	public static final IlpIntegerKey     FocusBorderThickness = IlpIntegerKey.New("IlpAttribute.FocusBorderThickness", new Integer(1)); //$NON-NLS-1$

	/** The spacing between the icon and the label text, in pixels. */
	public static final IlpFloatKey	      LabelSpacing         = IlpFloatKey.   New("IlpAttribute.LabelSpacing", 4.0F); //$NON-NLS-1$
	/** The tag to specify the label alignment on the X-axis. */
	public static final IlpSwingConstantKey  HorizontalAlignment  = IlpSwingConstantKey.   New("IlpAttribute.HorizontalAlignment", SwingConstants.LEFT); //$NON-NLS-1$
	/** The tag to specify the insets for the label text. */
	public static final IlpIntegerKey 	  LabelInsets = IlpIntegerKey.New("IlpAttribute.LabelInsets", new Integer(1)); //$NON-NLS-1$

	/** The tag to specify the label alignment on the Y-axis. */
	public static final IlpSwingConstantKey  VerticalAlignment = IlpSwingConstantKey.   New("IlpAttribute.VerticalAlignment", SwingConstants.CENTER); //$NON-NLS-1$

	/** The tag to specify the icon visibility */
	public static final IlpBooleanKey	   IconVisible  = IlpBooleanKey.New("IlpAttribute.IconVisible", Boolean.TRUE); //$NON-NLS-1$
	/** The tag to specify the icon. */
	public static final IlpImageKey        Icon         = IlpImageKey.  New("IlpAttribute.Icon", null); //$NON-NLS-1$
	/** The tag to specify the tool tip text. */
	public static final IlpStringKey 		ToolTipString   = IlpStringKey.   New("IlpAttribute.ToolTipString", null); //$NON-NLS-1$
	/** The tag to specify the tool tip renderer. */
	public static final IlpRendererKey    ToolTipRenderer  = IlpRendererKey.   New("IlpAttribute.ToolTipRenderer", null); //$NON-NLS-1$
	
	/** The tag to specify the graphic renderer. */
	public static final IlpRendererKey    GraphicRenderer  =  IlpRendererKey.   New("IlpAttribute.GraphicRenderer", null); //$NON-NLS-1$

	/** Determine whether the attribute visible or not */
	public static final IlpBooleanKey     Visible            = IlpBooleanKey.New("IlpAttribute.Visible",true); //$NON-NLS-1$
	/** The tag to specify a preferred width for the cell displayed for this attribute */
	public static final IlpIntegerKey     PreferredWidth     = IlpIntegerKey.New("IlpAttribute.PreferredWidth",-1); //$NON-NLS-1$
	/** The tag to specify the ascending or descending order mode.*/
	public static final IlpEnumKey        SortingMode        = IlpEnumKey.New("IlpAttribute.SortingMode",IlpSortingMode.metainfo,IlpSortingMode.NONE); //$NON-NLS-1$
	/** The tag to specify the priority when sorting. */
	public static final IlpIntegerKey     SortingPriority    = IlpIntegerKey.New("IlpAttribute.SortingPriority",0); //$NON-NLS-1$
	/**  The tag to specify to sort using the display string. */
	public static final IlpBooleanKey     SortingUsingDisplayValues = IlpBooleanKey.New("IlpAttribute.SortingUsingDisplayValues",false); //$NON-NLS-1$


	/** The tag to determine whether the caption label of this attribute is visible or not */
	public static final IlpBooleanKey	  CaptionLabelVisible         = IlpBooleanKey.New("IlpAttribute.CaptionLabelVisible", Boolean.TRUE); //$NON-NLS-1$
	/** The tag to specify the caption label text */
	public static final IlpStringKey 	  CaptionLabelString    = IlpStringKey.   New("IlpAttribute.CaptionLabelString", null); //$NON-NLS-1$
	/** The tag to specify the label font */
	public static final IlpFontKey 		  CaptionLabelFont      = IlpFontKey.     New("IlpAttribute.CaptionLabelFont", null); //$NON-NLS-1$
	/** The tag to specify the label foreground color. */
	public static final IlpColorKey 		  CaptionLabelForegroundColor     = IlpColorKey.    New("IlpAttribute.CaptionLabelForegroundColor", null); //$NON-NLS-1$
	/** The tag to specify the label background color. */
	public static final IlpColorKey 		  CaptionLabelBackgroundColor     = IlpColorKey.    New("IlpAttribute.CaptionLabelBackgroundColor", null); //$NON-NLS-1$
	/** The tag to specify the icon visibility for the caption of a system. */
	public static final IlpBooleanKey 	  CaptionIconVisible  = IlpBooleanKey.  New("IlpAttribute.CaptionIconVisible", Boolean.TRUE); //$NON-NLS-1$
	/** The tag to specify the icon for the caption of a system. */
	public static final IlpImageKey 		  CaptionIcon         = IlpImageKey.    New("IlpAttribute.CaptionIcon", null); //$NON-NLS-1$
	/** The tag to specify the tool tip text for the caption.*/
	public static final IlpStringKey 		  CaptionToolTipString   = IlpStringKey.   New("IlpAttribute.CaptionToolTipString", null); //$NON-NLS-1$
	/** The tag to specify the label position for the caption of a system. */
	public static final IlpIntegerKey 	  	  CaptionLabelPosition = IlpIntegerKey.New("IlpAttribute.CaptionLabelPosition", 2); //$NON-NLS-1$
	/** The spacing between the icon and the label text, in pixels. */
	public static final IlpFloatKey 	  CaptionLabelSpacing  = IlpFloatKey.    New("IlpAttribute.CaptionLabelSpacing", 4.0F); //$NON-NLS-1$
	/** The tag in which the alignment for a CaptionLabel is specified. */
	public static final IlpSwingConstantKey  CaptionHorizontalAlignment  = IlpSwingConstantKey.   New("IlpAttribute.CaptionHorizontalAlignment", SwingConstants.CENTER); //$NON-NLS-1$
	/** The tag to specify the vertical alignment of the caption (when the caption is horizontal). */
	public static final IlpSwingConstantKey  CaptionVerticalAlignment    = IlpSwingConstantKey.   New("IlpAttribute.CaptionVerticalAlignment", SwingConstants.CENTER); //$NON-NLS-1$
	/** The tag to specify the insets for the label text. */
	public static final IlpIntegerKey 	  	  CaptionLabelInsets = IlpIntegerKey.New("IlpAttribute.CaptionLabelInsets", new Integer(1)); //$NON-NLS-1$

	/** Determine whether the attribute embeds a system that should be displayed within the visualizer of the Model */
	public static final IlpBooleanKey	  VisibleInSystemWindow = IlpBooleanKey.New("IlpAttribute.VisibleInSystemWindow",false); //$NON-NLS-1$

/**
 * Returns the name of the attribute.
 * @return the name of the attribute.
 */
public String getName();

/**
 * Returns the type of the attribute values.
 * @return the type of the attribute values.
 */
public Class getValueClass();

/**
 * Returns the default value of the attribute.
 * @return the default value of the attribute.
 */
public Object getDefaultValue();

/**
 * Returns the attribute group of the attribute.
 * @return the attribute group of the attribute.
 */
public IlpAttributeGroup getAttributeGroup();

/**
 * Sets the attribute group of the attribute.
 * @param group the attribute group of the attribute.
 */
public void setAttributeGroup(IlpAttributeGroup group);

/**
 * Returns true if values of the attribute are transient.
 */
boolean isTransient();
}
