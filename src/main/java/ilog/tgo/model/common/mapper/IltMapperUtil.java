/*
 * Chooses where a decoration goes by comparing a state with the secondary-state positioner's in
 * and out states. A match gives the InState or OutState element name or position. Anything else,
 * including null, falls back to the caller's default. The getter factories wrap these lookups so
 * that the choice is remade each time a getter is asked.
 */
package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltDecorationPositionValueGetter;
import ilog.tgo.graphic.IltDecorationSource;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicElementNameValueGetter;
import ilog.tgo.graphic.IltSecondaryStatePositioner;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltState;

//-------------------------------------------------------------------------
/**
 * 基础图形映射助手类
 */
public abstract class IltMapperUtil
{
	public static IltGraphicElementName GetElementNameForDecoration(IltDecorationSource source, IltGraphicElementName defaultLogicalName)
	{
		if (source == null)
			return defaultLogicalName;
		else
		{
			IltSecondaryStatePositioner positioner = IltSecondaryStatePositioner.GetInstance();
			// The match relies on the source's own equals, and the in state is checked first, so
			// it wins if both would match.
			if (source.equals(positioner.getInState()))
			{
				return IltGraphicElementName.InState;
			}
			else if (source.equals(positioner.getOutState()))
			{
				return IltGraphicElementName.OutState;
			}
			else
				return defaultLogicalName;
		}
	}
	
	public static IltDecorationPosition GetPositionForDecoration(IltState source, IltDecorationPosition defaultPosition)
		{
			if (source == null)
				return defaultPosition;
			else
			{
				IltSecondaryStatePositioner positioner = IltSecondaryStatePositioner.GetInstance();
				if (source.equals(positioner.getInState()))
				{
					return IltObject.DecorationPosition.InState;
				}
				else if (source.equals(positioner.getOutState()))
				{
					return IltObject.DecorationPosition.OutState;
				}
				else
					return defaultPosition;
			}
		}
	
	/**
	 * The positioner is fetched through GetInstance on each get, so the result reflects its in and
	 * out states at call time, not at creation.
	 */
	public static IltGraphicElementNameValueGetter GetElementNameGetter(final IltState state, final IltGraphicElementName defaultName)
	{
		return new IltGraphicElementNameValueGetter()
				{
					// element and graphic are ignored; the result depends only on the captured
					// state and default name.
					public IltGraphicElementName get(IltObject element, IltGraphic graphic)
					{
						return GetElementNameForDecoration(state,defaultName);
					}
				};
		
	}
	public static IltDecorationPositionValueGetter GetDecorationPositionGetter(final IltState state, final IltDecorationPosition defaultPosition)
	{
		return new IltDecorationPositionValueGetter()
		{
			public IltDecorationPosition get(IltObject element, IltGraphic graphic)
			{
				return GetPositionForDecoration(state,defaultPosition);
			}
		};
	}
}
