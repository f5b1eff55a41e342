package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

/**
 * IltMatrixLabelDecorationAdder is a helper class that handles the storage
 * of parameters of a matrix label decoration, and the generation of the decoration
 * in a model-driven architecture.
 * @see IltGraphicElementAdder
 * @see IltDecorationAdder
 */

public class IltMatrixLabelDecorationAdder
	extends IltStackerDecorationAdder {
	
	private int spacing;
	/**
	 * Holds either an IltListing or an IltListingValueGetter. getListing tells them apart.
	 */
	private Object listing;
	private Font font;
	private IlpFontKey fontKey;
	private Color foregroundColor;
	private  IlpColorKey foregroundColorKey; 
	private Boolean antialiasing;
	private IlpBooleanKey antialiasingKey;    
    
    /**
     * Read by the constructors that take no spacing, at construction time. Later changes do not
     * affect existing adders.
     */
    public static int DefaultSpacing = 1;
	/** Instance of factory used by default to create a decoration object from this adder. 
	 * To be subclassed or redefined if necessary.
	 * <br/>Implements the {@link IltDecorationFactory#create} method of the 
	 * {@link IltDecorationFactory} interface. 
	 */
    public static IltDecorationFactory DefaultMatrixLabelDecorationFactory = 
		new IltDecorationFactory() {
			// Builds a stacker holding one matrix per line block of the listing. Returns null, so
			// no decoration, when the listing is null or empty.
			public IltcGraphicChild create(IltGraphic elem, IltGraphicElementName name, Object adder) {
				IltMatrixLabelDecorationAdder add = (IltMatrixLabelDecorationAdder)adder;
				IltListing listing = add.getListing(elem);
				IlpAttribute adderAttribute = add.getAttribute();
				if(listing == null || listing.isEmpty()) return null;
				Color foreground = add.getForegroundColor(elem);
				Font font = add.getFont(elem);
				boolean antialiasing = add.isAntialiasing(elem);
				int spacing = add.getSpacing();
				String separator = listing.getSeparator();	
				IltGraphicElementAggregate content =
					new IltStacker(
						adderAttribute, 
						96, 
						64, 
						spacing);	
				Enumeration enumb = listing.getLineBlocks();
				while(enumb.hasMoreElements()) {
					Object block = enumb.nextElement();				
					// Each block is a String[][] indexed [row][column]. It must have at least one
					// row. The column count comes from the first row, so no row may be shorter,
					// and entries must not be null because endsWith is called on them.
					String entryList[][] = (String[][])block;					
					// The same spacing is used between columns and between rows.
					IltMatrix matrix = new IltMatrix(adderAttribute, spacing, spacing);	
					int rowCount = entryList.length;
					int columnCount = entryList[0].length;	
					for(int y = 0; y < rowCount; ++y) {
						for(int x = 0; x < columnCount; ++x) {
							String entry = entryList[y][x];
							// right-aligned when the entry ends with the separator, left-aligned otherwise
							int alignment =
								entry.endsWith(separator) ? 2 : 1;
							IltLabel text =
								new IltLabel(new IlvPoint(0,0), entry, foreground, font, antialiasing, 
									             name.getVisibilityThreshold());
							// setItem takes the column first, while entryList is indexed by row
							// first.
							matrix.setItem(
								x,
								y,
								new IltMatrixItemElement(
									adderAttribute, 
									name, 
									text, 
									alignment, 
									64));
						}
					}
					content.addChild(matrix);
				}
				return content;
			}
		};

    /**
     * Creates a decoration adder that creates a stacker with a single contents;
     * it uses DefaultMatrixLabelDecorationFactory to specify how the listings are rendered.<br/>
     * If the listing passed as argument is null, the decoration will be hidden.
	 * @param attr attribute of the decoration.
     * @param name name of the decoration, generally "label".
     * @param position position of this decoration relatively to graphic object.
     * @param spacing spacing between the elements of the matrix.
     * @param listing contents that will be added within stackers for which a label is requested.
     */
    public IltMatrixLabelDecorationAdder (
		IlpAttribute attr,
		IltGraphicElementName name, 
		IltDecorationPosition position,
		int spacing,
		IltListing listing ) {
        super(attr,name,position,DefaultMatrixLabelDecorationFactory);        
		this.spacing = spacing;
		this.listing = listing;
    }
	
	public IltMatrixLabelDecorationAdder (
		IlpAttribute attr,
		IltGraphicElementName name, 
		IltDecorationPosition position,
		IltListingValueGetter listing) {
			// Spacing falls back to DefaultSpacing because this constructor has no spacing
			// parameter.
			super(attr,name,position, DefaultMatrixLabelDecorationFactory);
			spacing = DefaultSpacing;
			this.listing = listing;
	}

	public IltMatrixLabelDecorationAdder (
		IlpAttribute attr,
		IltGraphicElementName name, 
		IltDecorationPosition position,
		IltListingValueGetter listing,
		IlpColorKey foregroundColorKey, 
		IlpFontKey fontKey,
		IlpBooleanKey antialiasingKey) {
        // Font, color and antialiasing then come from the legend under these keys unless set
        // explicitly later.
        this(attr, name,position,listing);
		this.fontKey = fontKey;
		this.foregroundColorKey = foregroundColorKey;
		this.antialiasingKey = antialiasingKey;
	}
 /**
     * Creates a decoration adder that creates a stacker with a single contents;
     * the stacker is put at the position given by argument position.
	 * @param attr attribute of the decoration.
     * @param name name of the decoration, generally "label".
     * @param position position of this decoration relatively to graphic object.
	 * @param listing contents that will be added within stackers for which a label is requested.
	 * @param foregroundColorKey foregroundColorKey
	 * @param fontKey fontKey
     * @param antialiasingKey antialiasingKey
     */
    public IltMatrixLabelDecorationAdder (
		IlpAttribute attr,
		IltGraphicElementName name, 
		IltDecorationPosition position,
		IltListing listing,
		IlpColorKey foregroundColorKey, 
		IlpFontKey fontKey,
		IlpBooleanKey antialiasingKey) {
        super(attr,name,position,DefaultMatrixLabelDecorationFactory);
        spacing = DefaultSpacing;
		this.listing = listing;
		this.fontKey = fontKey;
		this.foregroundColorKey = foregroundColorKey;
		this.antialiasingKey = antialiasingKey;
    }

	/**
	 * Returns the spacing value for the matrix (the horizontal spacing is the same
	 * as the vertical spacing); spacing is the standard space between two elements
	 * of a same group of a decoration.
	 */
	public int getSpacing() { return spacing; }

	/**
	 * Sets the spacing value for the matrix (the horizontal spacing is the same
	 * as the vertical spacing).
	 */
	public void setSpacing(int v) { spacing = v; }

	/**
	 * Specifies a font, which is to be used to render the contents of the decoration.
	 */
	public void setFont(Font f) {
		// An explicit value and a key are exclusive: setting one clears the other.
		font = f;
		fontKey = null;
	}

	/**
	 * Specifies a font, which is to be used to render the contents of the decoration.
	 */
	public void setFont(IlpFontKey key) {
		font = null;
		fontKey = key;
	}

	/**
	 * Returns the font used to render the contents of the decoration, either set
	 * from setFont or from the legend.
	 */
	public Font getFont(IltGraphic parent) {
		// Without an explicit font the legend is asked with fontKey, even when that key is null.
		return font != null
				? font
				: parent.getLegend().getFont(fontKey);
	}

	/**
	 * Specifies a color, which is to be used to render the contents of the decoration.
	 */
	public void setForegroundColor(Color value) {
		foregroundColor = value;
		foregroundColorKey = null;
	}

	/**
	 * Specifies a color, which is to be used to render the contents of the decoration.
	 */
	public void setForegroundColor(IlpColorKey key) {
		foregroundColor = null;
		foregroundColorKey = key;
	}

	/**
	 * Returns the color used to render the foreground of the decoration, either set
	 * from setForegroundColor or from the legend.
	 */
	public Color getForegroundColor(IltGraphic parent) {
		return foregroundColor != null
				? foregroundColor
				: parent.getLegend().getColor(foregroundColorKey);
	}

	/**
	 * This boolean specifies if the decoration contents have to be rendered antialiased or not 
	 * (in the case the graphic context is using an IlvAntialiasedGraphicContext object).
	 */
	public void setAntialiasing(boolean value) {
		// Stored as a Boolean so that null can mean the legend key decides.
		antialiasing = value ? Boolean.TRUE : Boolean.FALSE;
		antialiasingKey = null;
	}

	/**
	 * This boolean specifies if the decoration contents have to be rendered antialiased or not 
	 * (in the case the graphic context is using an IlvAntialiasedGraphicContext object).
	 */
	public void setAntialiasing(IlpBooleanKey key) {
		antialiasing = null;
		antialiasingKey = key;
	}

	/**
	 * Returns true if the decoration is antialiased, false otherwise (see setAntialiasing), either
	 * set from setAntialiased or from the legend.
	 */
	public boolean isAntialiasing(IltGraphic parent) {
		return antialiasing != null
				? antialiasing.booleanValue()
				: parent.getLegend().getBoolean(antialiasingKey);
		}

	/** Sets the listing for this decoration.
	 * 	@param g listing for this decoration.
	 */
	public void setListing(IltListing g) {
		listing = g;
	}

	/** Sets the listing for this decoration.
	 * 	@param g listing for this decoration. 
	 */
	public void setListing(IltListingValueGetter g) {
		listing = g;
	}

	/** Returns the listing for this decoration.
	 * 	@param parent NE graphic object containing this decoration.
	 */
	public IltListing getListing(IltGraphic parent) {
		// A value getter is re-evaluated for each parent on every call. A plain listing is shared
		// by all parents.
		if(listing instanceof IltListingValueGetter) {
			IltObject object = IltObject.FromGraphic(parent);
			return ((IltListingValueGetter)listing).get(object, parent);
		}
		return (IltListing)listing;
	}
}
