/*
 * Builds an information balloon around a grid of text labels, centering the content inside the
 * balloon with fixed margins. The static builder turns each line block of a listing into a matrix
 * of labels styled from the owner's legend, stacks the matrices, and wraps the stack in the
 * decoration. The hot spot is whatever case_ returns on the outer balloon graphic.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpHotSpot;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.grprim.IltTextPalette;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.views.IlvPoint;

import java.util.Enumeration;

public class IltInfoBalloonDecoration
	extends IltCentered
	implements IlpHotSpot
{
	/**
	 * Public and mutable, and read by the constructor, so a change affects only balloons built
	 * afterwards.
	 */
	public static int DefaultXMargin = 5;
	public static int DefaultYMargin = 4;
	public static int DefaultSpacing = 1;

	public IlpPoint getHotSpot()
	{
		// getOuter must return the IltInfoBalloon created in the constructor for this cast to
		// hold.
		IltInfoBalloon balloon = (IltInfoBalloon)getOuter();
		return balloon.case_();
	}

	public IltInfoBalloonDecoration(IlpAttribute attribute,
																	IltGraphicElementName name,
																	IltcGraphicChild gobject,
																	int orientation)
	{
		super(attribute,
					new IltInfoBalloon(attribute, name, orientation),
					gobject,
					DefaultXMargin,
					DefaultYMargin);
	}

	public static IltInfoBalloonDecoration BuildInfoBalloonDecoration(IltListing contents,
																																	  IltCompositeGraphic owner,
																																	  int orientation)
	{
		// Every element of the balloon shares the object state attribute.
		IltAttribute attribute = IltObject.ObjectStateAttribute;
		
		// we will use individual cells to create the items
		IlpAbstractStyle legend = owner.getLegend();
		
		IltTextPalette fillPalette = new IltTextPalette(legend.getFont(IltObject.InfoWindowTextFont),
                                                		legend.getColor(IltObject.InfoWindowTextForegroundColor),
                                                		legend.getColor(IltObject.InfoWindowTextBackgroundColor),
                                                		legend.getBoolean(IltObject.InfoWindowTextAntialiasing));
		
    int spacing = IltInfoBalloonDecoration.DefaultSpacing;
		// Same stack orientation and alignment values the info balloon adder sets as its defaults,
		// passed through unchanged.
		int stackorientation = 128;
		int stackalign = 1;
		IltGraphicElementAggregate content = new IltStacker(attribute, 
																												stackorientation,
																												stackalign,
																												spacing);

		Enumeration eBlocks = contents.getLineBlocks();
		while (eBlocks.hasMoreElements())
		{
			String[][] lineblock = (String[][])eBlocks.nextElement();
			IltMatrix mblock = new IltMatrix(attribute, spacing, spacing);

			int lines = lineblock.length;
			// Column count is read from the first row, so each block needs at least one row and
			// all rows of equal length.
			int cols = lineblock[0].length; // the number of column is uniform
			for (int l = 0; l < lines; ++l)
			{
				for (int c = 0; c < cols; ++c)
				{
					String item = lineblock[l][c];

					// We assume that the label contains no line break char die
					// the string blocks are already splitted apart
					IltLabel label = new IltLabel(new IlvPoint(0, 0),
                                        		  item,
                                        		  fillPalette,
                                        		  IltGraphicElementName.InformationWindow.getVisibilityThreshold());
					
					// items ending with the separator are packed differently
					int itemtype = item.endsWith(":") ? 2 : 1;
					IltMatrixItemElement cellelement = new IltMatrixItemElement(attribute,
																																			IltGraphicElementName.InformationWindow,
																																			label,
																																			itemtype,
																																			64);
					// setItem takes the column first, then the line.
					mblock.setItem(c, l, cellelement);
				}
			} // cellelements
			content.addChild(mblock);
		} 

		IltGraphicElementName name = IltGraphicElementName.InformationWindow;
		IltInfoBalloonDecoration bdeco = new IltInfoBalloonDecoration(attribute, name, content, orientation);

		return bdeco;
	}
}
