// Stand-in for the graphics framework's layout parameters property (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvNamedProperty;
import ilog.views.io.IlvFieldNotFoundException;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.io.IOException;

/**
 * The parameters of a layout, kept as a named property of a grapher so that
 * they are saved with it and can be given back to a layout.
 */
public class IlvGraphLayoutGrapherProperty extends IlvNamedProperty {
    private boolean omitDefaults;
    private boolean useDefaultParameters;
    private boolean animate;
    private boolean preserveFixedLinks;

    /**
     * Creates a property holding the parameters of layout; with omitDefaults,
     * parameters at their default are not written.
     */
    public IlvGraphLayoutGrapherProperty(String name, IlvGraphLayout layout, boolean omitDefaults) {
        super(name);
        this.omitDefaults = omitDefaults;
        useDefaultParameters = layout.isUseDefaultParameters();
        animate = layout.isAnimate();
        preserveFixedLinks = layout.isPreserveFixedLinks();
    }

    /**
     * Copy constructor.
     */
    public IlvGraphLayoutGrapherProperty(IlvGraphLayoutGrapherProperty source) {
        super(source.getName());
        omitDefaults = source.omitDefaults;
        useDefaultParameters = source.useDefaultParameters;
        animate = source.animate;
        preserveFixedLinks = source.preserveFixedLinks;
    }

    /**
     * Reads a property written by {@link #write(IlvOutputStream)}; missing
     * fields take their default.
     */
    public IlvGraphLayoutGrapherProperty(IlvInputStream stream) throws IlvReadFileException {
        super(stream);
        omitDefaults = true;
        useDefaultParameters = readFlag(stream, "useDefaultParameters");
        animate = readFlag(stream, "animate");
        preserveFixedLinks = readFlag(stream, "preserveFixedLinks");
    }

    static boolean readFlag(IlvInputStream stream, String field) throws IlvReadFileException {
        try {
            return stream.readBoolean(field);
        } catch (IlvFieldNotFoundException e) {
            return false;
        }
    }

    /** Returns true if parameters at their default are not written. */
    protected boolean omitDefaults() {
        return omitDefaults;
    }

    public IlvNamedProperty copy() {
        return new IlvGraphLayoutGrapherProperty(this);
    }

    /** Returns true if a parameter differs from its default. */
    public boolean isPersistent() {
        return useDefaultParameters || animate || preserveFixedLinks;
    }

    public void write(IlvOutputStream stream) throws IOException {
        super.write(stream);
        if (useDefaultParameters || !omitDefaults)
            stream.write("useDefaultParameters", useDefaultParameters);
        if (animate || !omitDefaults)
            stream.write("animate", animate);
        if (preserveFixedLinks || !omitDefaults)
            stream.write("preserveFixedLinks", preserveFixedLinks);
    }

    /**
     * Gives the parameters back to layout.
     */
    public void transfer(IlvGraphLayout layout) {
        layout.setUseDefaultParameters(useDefaultParameters);
        layout.setAnimate(animate);
        layout.setPreserveFixedLinks(preserveFixedLinks);
    }
}
