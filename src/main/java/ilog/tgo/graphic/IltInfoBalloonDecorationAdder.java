package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

/**
 *
 *	An adder which generates a balloon containing the information of a
 *	<code>IltListing</code> instance. The decoration will be generated only
 *	when the container data counts some informations. Otherwise, no balloon
 *	will be created.
 *
 */

public class IltInfoBalloonDecorationAdder
	extends IltStackerDecorationAdder
{
	/**
	 *	The factory adding the balloon decoration into the agregate structure
	 */
	public static IltDecorationFactory DefaultInfoBalloonDecorationFactory = new IltDecorationFactory()
	{
		// This returns null, so no balloon is made, when the balloon is hidden or the listing is
		// null or empty.
		public IltcGraphicChild create(IltGraphic owner,
							IltGraphicElementName name,
							Object value)
		{
			IltCompositeGraphic cg = owner.getCompositeGraphic();

			IltInfoBalloonDecorationAdder adder = (IltInfoBalloonDecorationAdder)value;

			// within adder to create balloon, we should
			// get the contents of the balloon information

			IltInfoIconData data = adder.getData(owner);
			// getData may return null when no data source is set; no balloon is made then.
			if (data == null || !data.isBalloonVisible)
			{
				return null;
			}

			IltListing contents = data.lastContents;

			IlpAttribute attribute = adder.getAttribute();

			if (contents == null || contents.isEmpty())
			{
				return null;
			}

			int spacing = adder.getSpacing();
			int orientation = adder.getOrientation(owner);

			if (adder.getContainer() == null)
				owner.getCompositeGraphic().getAttacher();

			// we will use individual cells to create the items
			IlpAbstractStyle legend = cg.getLegend();
			
			// The text style is read from the legend on each creation, so legend changes appear
			// the next time the balloon is built.
			Color fontshadowcolor = legend.getColor(IltObject.InfoWindowTextForegroundColor);
			Font fontshadowfont = legend.getFont(IltObject.InfoWindowTextFont);
			boolean antialiasing = legend.getBoolean(IltObject.InfoWindowTextAntialiasing);
			// The target name's visibility thresholds apply to every label.
			double[] thresholds = name.getVisibilityThreshold();
            
        int stackorientation = adder.getContentsOrientation(owner);
        int stackalign = adder.getContentsAlignment(owner);
        IltGraphicElementAggregate content = new IltStacker(attribute, 
                                                            stackorientation,
                                                            stackalign,
                                                            spacing);

			String sep = contents.getSeparator();
			Enumeration eBlocks = contents.getLineBlocks();
			while (eBlocks.hasMoreElements())
			{
				String[][] lineblock = (String[][])eBlocks.nextElement();

				IltMatrix mblock = new IltMatrix(attribute, spacing, spacing);

				int lines = lineblock.length;
				// Each block needs at least one line, and all its rows must be as long as the
				// first.
				int cols = lineblock[0].length; // the number of column is uniform

				for (int l = 0; l < lines; ++l)
				{
					for (int c = 0; c < cols; ++c)
					{
						String item = lineblock[l][c];
						
						// items ending with the separator are packed differently
						int itemtype = item.endsWith(sep) ? 2 : 1;
						
						// We assume that the label contains no line break char die
						// the string blocks are already splitted apart
						IltLabel label = new IltLabel(new IlvPoint(0, 0),
												item,
												fontshadowcolor,
												fontshadowfont,
												antialiasing,
												thresholds);

						IltMatrixItemElement celem =
						        new IltMatrixItemElement(attribute,
																				name,
																				label,
																				itemtype,
																				64);
						// setItem takes the column first, then the line.
						mblock.setItem(c, l, celem);
					}
				} // cellelements

				content.addChild(mblock);
			} 

			IltInfoBalloonDecoration bdeco = new IltInfoBalloonDecoration(attribute,
																																		name,
																																		content,
																																		orientation);
			return bdeco;
		}
	};

	/**
	 * The getter wins over the fixed value. Setting a fixed orientation clears the getter, and
	 * setting a getter resets the fixed value to 4.
	 */
	private int orientation;
	private IltIntegerValueGetter orientationGetter;
	/**
	 * One spacing is used both between stacked blocks and between matrix rows and columns.
	 */
	private int spacing;
	private Object dataSource;

	/**
	 * Creates an adder which generates an info balloon graphics decoration
	 * positioned at the given position, with the default orientation.
	 */
	public IltInfoBalloonDecorationAdder(IlpAttribute attribute,
																			 IltGraphicElementName targetname,
																			 IltDecorationPosition position)
	{
		// 4 is the same default orientation the getter constructor uses.
		this(attribute, targetname, position, 4);
	}

	/**
	 * Creates an adder which generates an info balloon graphics decoration.
	 * It is positioned at the given position, and oriented following the
	 * given orientation
	 */
	public IltInfoBalloonDecorationAdder(IlpAttribute attribute,
																			 IltGraphicElementName targetname,
																			 IltDecorationPosition position,
																			 int orientation)
	{
		super(attribute, targetname, position, DefaultInfoBalloonDecorationFactory);
		this.orientation = orientation;
		this.orientationGetter = null;
		spacing = IltInfoBalloonDecoration.DefaultSpacing;
		dataSource = null;
        // These match the stacker defaults used by BuildInfoBalloonDecoration.
        setContentsOrientation(128);
        setContentsAlignment(1);
	}

	/**
	 * Creates an adder which generates an info balloon graphics decoration.
	 * It is positioned at the given position, and oriented following the
	 * orientation computed by the given getter.
	 */
	public IltInfoBalloonDecorationAdder(IlpAttribute attribute,
																			 IltGraphicElementName targetname,
																			 IltDecorationPosition position,
																			 IltIntegerValueGetter orientationgetter)
	{
		super(attribute, targetname, position, DefaultInfoBalloonDecorationFactory);
		this.orientation = 4;
		this.orientationGetter = orientationgetter;
		dataSource = null;
		spacing = IltInfoBalloonDecoration.DefaultSpacing;
        setContentsOrientation(128);
        setContentsAlignment(1);
	}


	/**
	 * sets the orientation off the information balloon
	 */
	public void setOrientation(int newdirect)
	{
		orientation = newdirect;
		orientationGetter = null;
	}

	/**
	 * sets a getter computing the orientation of the information balloon
	 */
	public void setOrientation(IltIntegerValueGetter newdirectget)
	{
		orientation = 4;
		orientationGetter = newdirectget;
	}

	/**
	 * gets the current orientation of the information balloon.
	 */
	public int getOrientation(IltGraphic owner)
	{
		// The getter is asked on every call, so the orientation can follow the object's state.
		if (orientationGetter != null)
		{
			IltObject object = IltObject.FromGraphic(owner);

			return orientationGetter.get(object, owner);
		}
		return orientation;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public void setSpacing(int newspac)
	{
		spacing = newspac;
	}

	/**
	 * This returns null when no source is set, or when the getter yields anything other than
	 * IltInfoIconData.
	 */
	public IltInfoIconData getData(IltGraphic owner)
	{
		if (dataSource instanceof IltInfoIconData)
		{
			return (IltInfoIconData)dataSource;
		}

		if (dataSource instanceof IltGraphicValueGetter)
		{
			Object retrieved = ((IltGraphicValueGetter)dataSource).get(IltObject.FromGraphic(owner), owner);
			if (retrieved instanceof IltInfoIconData)
				return (IltInfoIconData)retrieved;
		}

		return null;
	}

	/**
	 * Fixed data and the getter share one field, so setting either one replaces the other.
	 */
	public void setData(IltGraphicValueGetter getter)
	{
		dataSource = getter;
	}

	public void setData(IltInfoIconData data)
	{
		dataSource = data;
	}
}
