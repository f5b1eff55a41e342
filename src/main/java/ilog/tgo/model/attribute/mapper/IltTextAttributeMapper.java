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
import ilog.tgo.model.attribute.IltAttributeFormatter;
import ilog.tgo.model.attribute.IltTextAttributeInfo;

/**
 * The class <code>IltTextAttributeMapper</code> is an attribute mapper which allows 
 * you to map attribute data onto a graphic. 
 */
public class IltTextAttributeMapper implements IltAttributeMapper {
    protected IltTextAttributeInfo _info; // The attribute text info (caption label and formatter)

    /**
     * Constructor for IltTextAttributeMapper with text information
     * @param info the text information wrapper
     */
    public IltTextAttributeMapper(IltTextAttributeInfo info) {
        _info = info;
    }

    /**
     * Return the text information.
     * @return the text information
     */
    public IltTextAttributeInfo getInfo() {
        return _info;
    }

    /**
     * Set the text information.
     * @param info the text information wrapper
     */
    public void setInfo(IltTextAttributeInfo info) {
        _info = info;
    }

    /**
     * Map attribute data onto the graphic associated with the object.
     * The data is placed on the system icon structured as attribute name and display value.
     * @param obj the object
     * @param cg the composite graphic
     * @param attribute the attribute
     * @param value the attribute value
     */
    public void mapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value) {
        // A null value never produces a line, even when a caption or style label exists.
        if (value == null)
            return;
        IltTextAttributeInfo info = getInfo();
        // Caption and formatter from the info take precedence. The style fills only what they
        // leave null.
        String caption = (info != null) ? info.getText(obj, cg) : null; // the caption label
        IltAttributeFormatter formatter = (info != null) ? info.getFormatter() : null;
        String text = null; // the representation of the data value
        if (formatter != null) {
            text = formatter.format(obj, cg, attribute, value);
        }
        // Use the style of the graphic view to provide caption label and text if missing.
        if (caption == null || text == null) {
            IlpGraphicView gv = cg.getView();
            IlpRepresentationObject robject = cg.getRepresentationObject();
            IlpGraphicViewStyleManager vsm = (gv != null && robject != null) ? gv.getStyleManager() : null;
            IlpAbstractStyle textattr = (vsm != null) ? vsm.getStyle(robject, attribute) : null;
            if (textattr != null) {
                // See if must show the attribute caption label on the information window.
                boolean cvisible = textattr.getBoolean(IlpAttribute.CaptionLabelVisible);
                // A style that hides the caption drops it even when the info supplied one. Without
                // a style, the info caption is kept.
                if (cvisible) {
                    // Visible caption is the value of the caption label string, if one not provided.
                    caption = (caption == null) ? textattr.getString(IlpAttribute.CaptionLabelString) : caption;
                } else {
                    // The caption is not visible.
                    caption = null;
                }
                // Use the attribute label string as text if none set.
                text = (text == null) ? textattr.getString(IlpAttribute.LabelString) : text;
            }
        }
        // Last fallback: with no formatter and no style label, an Integer value of 5 gives the
        // text "5".
        text = (text != null) ? text : value.toString();
        // Find the listing of the system icon.
        IltInfoIconData iid = (IltInfoIconData) cg.getGraphicSetting(IltCompositeGraphic.SystemIcon);
        IltListing tmp = iid.getTempContents();
        // Add value name and value using a listing.
        if (caption != null)
            tmp.addLine(caption, text);
        else
            tmp.addLine(text);
    }
}
