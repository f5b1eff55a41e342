package ilog.tgo.model.attribute.mapper;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltListing;
import ilog.tgo.model.IltObject;

/**
 * The class <code>IltStyleTextAttributeMapper</code> copies the label of an attribute,
 * as given by the style of the graphic view, to the information window.
 * <p>
 * The attribute is only shown if its style makes it visible in the system window.
 *
 * @see IltAttributeMapper
 */
public class IltStyleTextAttributeMapper implements IltAttributeMapper {
    /**
     * Singleton instance of the IltStyleTextAttributeMapper.
     */
    public static IltStyleTextAttributeMapper TheInstance;

    /**
     * Return the singleton instance of IltStyleTextAttributeMapper class.
     * Construct the object if it hasn't been constructed.
     * @return the IltStyleTextAttributeMapper instance
     */
    public static IltStyleTextAttributeMapper GetInstance() {
        // Created lazily on the first call. TheInstance is public, so an instance assigned there
        // directly is returned instead.
        if (TheInstance == null)
            TheInstance = new IltStyleTextAttributeMapper();
        return TheInstance;
    }

    /**
     * Adds the attribute label, and the caption if visible, to the system icon listing of the graphic.
     */
    public void mapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value) {
        // The value argument is not used. The line shows only strings taken from the attribute
        // style.
        IlpGraphicView view = cg.getView();
        IlpRepresentationObject robject = cg.getRepresentationObject();
        IltInfoIconData iid = null;
        // Nothing is added if the graphic has no view or representation object, the view has no
        // style manager, there is no style for the attribute, the attribute is not visible, or
        // there is no label string.
        if (view != null && robject != null) {

            // Find the default style manager for this view.
            IlpGraphicViewStyleManager vsm = view.getStyleManager();
            if (vsm != null) {
                // Find style with the attribute path key for this data attribute.
                IlpAbstractStyle attrstyle = vsm.getStyle(robject, attribute);
                if (attrstyle != null) {
                    // See if must show the attribute value on the information window.
                    iid = null;
                    boolean visible = attrstyle.getBoolean(IlpAttribute.VisibleInSystemWindow);

                    if (visible) {

                        // The attribute is visible in the information window.
                        // Find the attribute label string from the style.

                        String al = attrstyle.getString(IlpAttribute.LabelString);

                        if (al != null) {
                            // Find information window listing.
                            iid = (IltInfoIconData) cg.getGraphicSetting(IltCompositeGraphic.SystemIcon);
                            IltListing tmp = iid.getTempContents();
                            // See if must show the attribute caption label on the information window.
                            String caption = null; // caption label
                            boolean cvisible = attrstyle.getBoolean(IlpAttribute.CaptionLabelVisible);
                            // A caption is added only when the style makes it visible and the
                            // caption string is non-null. Otherwise the label is added alone.
                            if (cvisible)
                                // Visible caption is the value of the caption label string.
                                caption = attrstyle.getString(IlpAttribute.CaptionLabelString);
                            // Add caption and label, or the label alone.
                            if (caption != null)
                                tmp.addLine(caption, al);
                            else
                                tmp.addLine(al);
                        }
                    }
                }
            }
        }
    }
}
