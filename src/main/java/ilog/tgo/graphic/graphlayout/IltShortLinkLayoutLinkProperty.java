package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvNamedProperty;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutLinkProperty;
import ilog.views.graphlayout.internalutil.LinkStyles;
import ilog.views.io.IlvFieldNotFoundException;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.io.IOException;

/**
 * A property holding the link property data of an {@link IltShortLinkLayout}.
 * @see IlvGraphLayoutLinkProperty
 */
public class IltShortLinkLayoutLinkProperty extends IlvGraphLayoutLinkProperty {

    /**
     * Changing this breaks reading of instances serialized with the current value.
     */
    static final long serialVersionUID = -2518461377892251167L;
    
    /**
     * Default is 2, repeated in the layout constructor, the stream constructor, isPersistent and
     * write. Keep them equal so that an omitted default reads back unchanged.
     */
    private int linkStyle;
    /**
     * Constructs a new link property from the passed in {@link IltShortLinkLayout}, applied to the passed in string selector and link.
     * @param applyto The selector string.
     * @param layout The layout from which the property is created.
     * @param link The link to which to apply the property.
     * @param omitDefaults Whether to omit default properties.
     */
    public IltShortLinkLayoutLinkProperty(String applyto, IltShortLinkLayout layout, IlvGraphic link, boolean omitDefaults) {
        super(applyto, layout, link, omitDefaults);
        // If the getter fails, the field falls back to the default 2.
        try {
            linkStyle = layout.getLinkStyle(link);
        } catch (Exception e) {
            linkStyle = 2;
        }
    }

    /**
     * Copy constructor.
     * @param prop  The property from which values are copied. 
     */
    public IltShortLinkLayoutLinkProperty(IltShortLinkLayoutLinkProperty prop) {
        super(prop);
        linkStyle = prop.linkStyle;
    }

    /**
     * Reads the property from an input stream.
     * @param from The InputStream to read from.
     * @throws IOException if an IOException occurs.
     * @throws IlvReadFileException if a file structure error occurs.
     */
    public IltShortLinkLayoutLinkProperty(IlvInputStream from) throws IOException, IlvReadFileException {
        super(from);
        try {
            // Stored as a LinkStyles string. A missing field gives 2, and other read errors
            // propagate.
            linkStyle = LinkStyles.valueOf(from.readString("linkStyle"));
        } catch (IlvFieldNotFoundException e) {
            linkStyle = 2;
        }
    }

    /**
     * Returns a copy of this property.
     * @return The copy.
     */
    public IlvNamedProperty copy() {
        return new IltShortLinkLayoutLinkProperty(this);
    }

    /**
     * Returns the persistency of this property.
     * @return Returns true if this property is persistent (a property is persistent if any of its values is modified).
     */
    public boolean isPersistent() {
        if (super.isPersistent()) {
            return true;
        }
        if (linkStyle != 2) {
            return true;
        }
        return false;
    }

    /**
     * Writes the properties values to an output stream.
     * @param to The output stream.
     * @throws IOException if an IOException occurs.
     */
    public void write(IlvOutputStream to) throws IOException {
        super.write(to);
        // Left out when equal to 2 and omitDefaults is on.
        if (linkStyle != 2 || !omitDefaults()) {
            to.write("linkStyle", LinkStyles.toString(linkStyle));
        }
    }

    /**
     * Applies the property to the specified target and link.
     * @param target The target graph layout on which the property is applied.
     * @param link The link to which the property is applied. 
     */
    public void transfer(IlvGraphLayout target, IlvGraphic link) {
        // A null target is ignored. A target that is not an IltShortLinkLayout fails the cast, and
        // a style rejected by setLinkStyle is dropped silently.
        if (target == null) {
            return;
        }
        super.transfer(target, link);
        IltShortLinkLayout tt = (IltShortLinkLayout)target;
        try {
            tt.setLinkStyle(link, linkStyle);
        } catch (Exception e) {
        }
    }
}
