/*
 * Keeps a shared name-to-Font registry and a set of public role fonts for display text. The static
 * initializer creates the registry, builds six base fonts through NewFont, which stores each one
 * under its given name, and then points every role field at one of those same instances. Get looks
 * fonts up by registered name; only the six base names are keys, so a role name such as
 * "AlarmText" returns null.
 */
package ilog.tgo.resource;

import ilog.tgo.util.Trace;

import java.awt.Font;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 *  Defines a set of names and their corresponding fonts.
@ilo.uninformed
 */

public abstract class IltrFont
{
   
    // Storage

    private static Dictionary fontsByName;

    public static Font Get(String name)
    {
      // Returns null for a name that was never registered; a null name makes Hashtable throw
      // NullPointerException.
      return(Font)fontsByName.get(name);
    }


    // Creation

    public static Font NewFont( String name,
                                String family, int style,
                                int size)
    {
      // The family is looked up by AWT, and "sansserif" is one of its logical font names; size is
      // in points.
      Font font = new Font( family, style, size  );
      // Registering a name again replaces the earlier font in the map, but the Font returned
      // earlier still refers to the first one.
      fontsByName.put( name, font);
      return font;
    }


    // Some important fonts...
    static Font helvetica9Regular;
    static Font helvetica10Regular;
    static Font helvetica10Bold;
    static Font helvetica11Regular;
    static Font helvetica12Regular;
    static Font helvetica12Bold;

    /** AlarmText = helvetica12Bold */
    public static Font AlarmText;
    /** InfoWindowText = helvetica10Regular */
    public static Font InfoWindowText;
    /** NEFamilyText = helvetica10Regular */
    public static Font NEFamilyText;
    /** NodeNameText = helvetica12Regular */
    public static Font NodeNameText;
    /** GroupNameText = helvetica12Regular */
    public static Font GroupNameText;
    /** ShelfText = helvetica10Regular */
    public static Font ShelfText;
    /** CardText = helvetica11Regular */
    public static Font CardText;
    /** EmptySlotText = helvetica11Regular */
    public static Font EmptySlotText;
    /** OffPageConnectorNameText = helvetica12Regular */
    public static Font OffPageConnectorNameText;
    /** LinkNameText = helvetica12Regular */
    public static Font LinkNameText;
    /** ToolTipText = helvetica12Regular */
    public static Font ToolTipText;
    /** LogicalGroupText = helvetica10Bold */
    public static Font LogicalGroupText;
    /** LogicalElementText = helvetica9Regular */
    public static Font LogicalElementText;
    /** TinyElementText  = helvetica11Regular */
    public static Font TinyElementText;
    /** CounterText = helvetica9Regular */
    public static Font CounterText;

    static
    {
      Trace.BeginInit(IltrFont.class);
      // Must run before the first NewFont call, because NewFont writes into this map.
      fontsByName = new Hashtable();

      // Font Palette
      helvetica9Regular =    IltrFont.NewFont("Helvetica9Regular",   "sansserif", Font.PLAIN, 9);
      helvetica10Regular =   IltrFont.NewFont("Helvetica10Regular",  "sansserif", Font.PLAIN, 10);
      helvetica10Bold =   IltrFont.NewFont("Helvetica10Bold",       "sansserif", Font.BOLD, 10);
      helvetica11Regular =   IltrFont.NewFont("Helvetica11Regular",  "sansserif", Font.PLAIN, 11);
      helvetica12Regular =   IltrFont.NewFont("Helvetica12Regular",  "sansserif", Font.PLAIN, 12);
      helvetica12Bold =   IltrFont.NewFont("Helvetica12Bold",       "sansserif", Font.BOLD, 12);      
      
      // The role fields share instances, so AlarmText and helvetica12Bold hold the same Font
      // object, as do the four twelve-point plain roles.
      AlarmText =             helvetica12Bold;
      InfoWindowText =        helvetica10Regular;
      NEFamilyText =          helvetica10Regular;
      NodeNameText =          helvetica12Regular;
      GroupNameText =         helvetica12Regular;     
      ShelfText =             helvetica10Regular;
      CardText =              helvetica11Regular;
      EmptySlotText =         helvetica11Regular;
      OffPageConnectorNameText =  helvetica12Regular;
      LinkNameText =          helvetica12Regular;
      ToolTipText =           helvetica12Regular;
      LogicalGroupText =          helvetica10Bold;
      LogicalElementText =     helvetica9Regular;
      TinyElementText =         helvetica11Regular;
      CounterText =            helvetica9Regular;
      
      Trace.EndInit(IltrFont.class);
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private IltrFont( )
    {
    }

}
