package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltImageMappingValueGetter;
import ilog.tgo.model.state.mapper.IltSecondaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.Trace;

import java.awt.Image;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * IltMiscDefaultMapper is a state system mapper with defined standard 
 * pictoral descriptions of the miscellaneous secondary states.
 */
public class IltMiscDefaultMapper extends IltStateSystemMapper
{
	static
	{
		Trace.BeginInit(IltMiscDefaultMapper.class);
	}

	/** Default pictures for the predefined secondary states. */
	static Dictionary stateImages = new Hashtable();
	
	static 
	{
		// Hashtable rejects null keys and values, so a null image or state throws here. States put
		// before the failing one keep their images; the rest get none.
		try
		{
			putImage(IltMisc.SecState.SoftwareUpload,        IltrImage.SoftUpload);
			putImage(IltMisc.SecState.SoftwareDownload,      IltrImage.SoftDownload);
			putImage(IltMisc.SecState.SoftwareLimitExceeded, IltrImage.SoftLimExc);
			putImage(IltMisc.SecState.MismatchedCard,        IltrImage.MismCard);
			putImage(IltMisc.SecState.UnknownCard,           IltrImage.UnknownCard);
			putImage(IltMisc.SecState.DoorAjar,              IltrImage.DoorAjar);
			putImage(IltMisc.SecState.LowTemperatureWarning, IltrImage.LowTemp);
			putImage(IltMisc.SecState.HighTemperatureWarning,IltrImage.HighTemp);
			putImage(IltMisc.SecState.TestPassed,            IltrImage.TestPassed);
			putImage(IltMisc.SecState.TestFailed,            IltrImage.TestFailed);
			putImage(IltMisc.SecState.ThresholdCrossing,     IltrImage.ThresholdCros);
			putImage(IltMisc.SecState.PlanToRemove,          IltrImage.PlanToRemove);
			putImage(IltMisc.SecState.UnderRepair,           IltrImage.UnderRepair);
		}
		catch (NullPointerException e)
		{
			// The failure is only reported, and class initialization continues with a partial
			// table.
			System.out.println("ilog.tgo.IltMiscDefaultMapper.<clinit>: some images have not been initialized");
		} 
	}
	
	/** Image mapping for the predefined secondary states. */
	static IltImageMappingValueGetter imageGetter = null;

	static
	{
		Trace.EndInit(IltMiscDefaultMapper.class);
	}
	
	private static void putImage(IltMisc.SecState state, Image image)
	{
		stateImages.put(state, image);
	}

	/**
	 * Gets the image mapping getter for the secondary state.
	 */
	public static IltImageMappingValueGetter GetSecStateImageMappingGetter()
	{
		// One getter is created lazily and shared by every state mapper. It looks images up at
		// call time, so later SetSecStateMapping changes are seen.
		if(imageGetter==null)
			imageGetter = new IltImageMappingValueGetter()
			{
				public Image get(IltObject object, IltGraphic graphic, IltStatePath path)
				{
					// The last path component must be a SecState, or the cast throws
					// ClassCastException.
					IltMisc.SecState v = (IltMisc.SecState)path.getLastPathComponent();
					  	
					return GetSecStateMapping(v);
				}
			};
			
			return imageGetter;
	}
	
	/**
	 * Sets the pictoral description for the secondary state.
	 */
	public static void SetSecStateMapping(IltMisc.SecState state, Image image)
	{
		// A null image throws NullPointerException. initializeState keeps an existing mapper,
		// which still picks up the new image through the shared getter.
		putImage(state, image);
		((IltMiscDefaultMapper)IltMisc.StateSystem().getMapper()).initializeState(state);
	}
	
	/**
	 * Gets the pictoral description for the secondary state.
	 */
	public static Image GetSecStateMapping(IltMisc.SecState state)
	{
		// Returns null for a state that has no image.
		return (Image)stateImages.get(state);
	}      

	/**
	 * Registers the image set for <code>GetSecStateImageMappingGetter</code>
	 * for all the secondary states that have a default value. This method 
	 * does nothing on secondary state that have a user
	 * defined pictoral description.
	 */
	public void initialize()
	{
		// Only states present in the image table get a mapper.
		Enumeration enum1 = stateImages.keys();
	  
		while(enum1.hasMoreElements())
			initializeState((IltState) enum1.nextElement());
	}

	/**
	 * Registers the image set for <code>GetSecStateImageMappingGetter</code>
	 * for a secondary state that has a default value. This method 
	 * does nothing on secondary state that have a user
	 * defined pictoral description.
	 */
	public void initializeState(IltState state)
	{
		IltStatePath path = new IltStatePath(null, state);
		  
		// An existing mapper for this path is kept, so user-defined descriptions are not
		// overwritten.
		if(get(path)==null)
			add(path, new IltSecondaryStateMapper(GetSecStateImageMappingGetter()));
	}
}
