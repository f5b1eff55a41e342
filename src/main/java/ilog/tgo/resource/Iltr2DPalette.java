package ilog.tgo.resource;

import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.util.Trace;

/**
 * A class that has 2D palettes for convenience.
@ilo.uninformed
 */
public abstract class Iltr2DPalette
{
    /**
     * 2D palette for out-of-service borders.
     */
    public static Ilt2DPalette OutOfServiceBorder;

    /**
     * 2D palette for not installed borders; same as {@link #OutOfServiceBorder}.
     */
    public static Ilt2DPalette NotInstalledBorder;

    /**
     * 2D palette for not installed elements.
     */
    public static Ilt2DPalette NotInstalled;

    /**
     * Ilt2DPalette used as the group's palette.
     */
    public static Ilt2DPalette GroupFilling;

    static
    {
      Trace.BeginInit(Iltr2DPalette.class);

      // 2D Border Constants
      OutOfServiceBorder =
        new Ilt2DPalette(IltrColor.BackgroundGrey,
                            IltrColor.PlanToAddGrey,
			    IltrPattern.ThinHatching);
      // Both fields refer to one instance, so NotInstalledBorder == OutOfServiceBorder holds and
      // the two cannot be told apart by identity.
      NotInstalledBorder = OutOfServiceBorder;

      // Not yet installed border or node indication
      NotInstalled = new Ilt2DPalette(IltrColor.PlanToAddGrey,
                                         IltrColor.BackgroundGrey,
				         IltrPattern.ThinHatching);

      // Stays null after initialisation; code reading GroupFilling has to handle null.
      GroupFilling = null;

      Trace.EndInit(Iltr2DPalette.class);
    }

    private Iltr2DPalette( )
    {
    }

}
