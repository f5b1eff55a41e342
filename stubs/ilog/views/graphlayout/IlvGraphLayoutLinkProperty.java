// Stand-in for the graphics framework's per-link layout parameters property (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvNamedProperty;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.io.IOException;

/**
 * The parameters that a layout keeps for one link, kept as a named property
 * of the link.
 */
public class IlvGraphLayoutLinkProperty extends IlvNamedProperty {
    private boolean omitDefaults;
    private boolean fixed;

    /**
     * Creates a property holding the parameters of layout for link.
     */
    public IlvGraphLayoutLinkProperty(String name, IlvGraphLayout layout, IlvGraphic link, boolean omitDefaults) {
        super(name);
        this.omitDefaults = omitDefaults;
        fixed = layout.isFixed(link);
    }

    /**
     * Copy constructor.
     */
    public IlvGraphLayoutLinkProperty(IlvGraphLayoutLinkProperty source) {
        super(source.getName());
        omitDefaults = source.omitDefaults;
        fixed = source.fixed;
    }

    /**
     * Reads a property written by {@link #write(IlvOutputStream)}.
     */
    public IlvGraphLayoutLinkProperty(IlvInputStream stream) throws IlvReadFileException {
        super(stream);
        omitDefaults = true;
        fixed = IlvGraphLayoutGrapherProperty.readFlag(stream, "fixed");
    }

    /** Returns true if parameters at their default are not written. */
    protected boolean omitDefaults() {
        return omitDefaults;
    }

    public IlvNamedProperty copy() {
        return new IlvGraphLayoutLinkProperty(this);
    }

    /** Returns true if a parameter differs from its default. */
    public boolean isPersistent() {
        return fixed;
    }

    public void write(IlvOutputStream stream) throws IOException {
        super.write(stream);
        if (fixed || !omitDefaults)
            stream.write("fixed", fixed);
    }

    /**
     * Gives the parameters back to layout for link.
     */
    public void transfer(IlvGraphLayout layout, IlvGraphic link) {
        layout.setFixed(link, fixed);
    }
}
