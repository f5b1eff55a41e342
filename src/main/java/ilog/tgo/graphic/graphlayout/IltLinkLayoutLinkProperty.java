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
 *  The set of mutable properties of a link managed by an object of class IltLinkLayout.
 *  <TT>IltLinkLayoutLinkProperty</TT> extends the class {@link
 *  ilog.views.graphlayout.IlvGraphLayoutLinkProperty}.
 *  @see ilog.tgo.graphic.graphlayout.IltLinkLayout
 *  @see ilog.tgo.graphic.graphlayout.IltLinkLayoutGrapherProperty
 *  @see ilog.views.IlvNamedProperty
 *  @see ilog.views.graphlayout.IlvSTNamedProperty
 */
public class IltLinkLayoutLinkProperty
    extends IlvGraphLayoutLinkProperty {

    static final long serialVersionUID = 3114754933872759717L;

    /**
     * The default 2 is repeated in both filling constructors, isPersistent and write. Keep them
     * equal so that a default omitted on write reads back unchanged.
     */
    private int linkStyle;

    /**
     *  Constructs a <TT>IltLinkLayoutLinkProperty</TT> using the
     *  values of the specified link object.
     *  @param name The name of the result property.
     *  @param layout The link layout.
     *  @param link The link from which the properties are copied.
     */
    public IltLinkLayoutLinkProperty(String name, IltLinkLayout layout, IlvGraphic link, boolean shortLinks)
    {
        super(name, layout, link, shortLinks);
        // Falls back to the default 2 if the layout cannot report a style for this link.
        try { linkStyle = layout.getLinkStyle(link); } catch (Exception e) { linkStyle = 2;}
    }

    /**
     *  Copy constructor.
     *  @param prop The properties from which the values are copied.
     */
    public IltLinkLayoutLinkProperty(IltLinkLayoutLinkProperty prop)
    {
        super(prop);
        linkStyle = prop.linkStyle;
    }

    /**
     *  Reads a <TT>IltLinkLayoutLinkProperty</TT> from an input stream.
     *  @param input The I/O stream.
     */
    public IltLinkLayoutLinkProperty(IlvInputStream input)
        throws IOException, IlvReadFileException
    {
        super(input);
        // Only a missing field yields the default; other read errors propagate. The style is
        // stored by name through LinkStyles.
        try { linkStyle = LinkStyles.valueOf(input.readString("linkStyle")); } catch (IlvFieldNotFoundException e) { linkStyle = 2;}
    }

    public IlvNamedProperty copy()
    {
        return new IltLinkLayoutLinkProperty(this);
    }

    public boolean isPersistent()
    {
        if(super.isPersistent())
            return true;
        if(linkStyle != 2)
            return true;
        return false;
    }

    public void write(IlvOutputStream output) throws IOException
    {
        super.write(output);
        if ((linkStyle != 2) || !omitDefaults()) {
            output.write("linkStyle", LinkStyles.toString(linkStyle));
        }
    }

    /**
     * A null layout is ignored; otherwise it must be an IltLinkLayout. The inherited values are
     * transferred first, and a rejected style is silently skipped.
     */
    public void transfer(IlvGraphLayout l, IlvGraphic link)
    {
        if(l == null)
            return;
        super.transfer(l, link);
        IltLinkLayout ll = (IltLinkLayout)l;
        try { ll.setLinkStyle(link, linkStyle); } catch (Exception e) {}
    }
}
