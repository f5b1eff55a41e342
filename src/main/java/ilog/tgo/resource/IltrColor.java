package ilog.tgo.resource;

import ilog.tgo.util.Trace;

import java.awt.Color;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * A class that has a color functions and constants for convenience.
 * @ilo.uninformed
 */
public abstract class IltrColor
{

    // Storage

    // Colours registered by name.
    private static Dictionary colorsByName;

    /**
     * Looks up a colour by the exact, case-sensitive key it was registered under through NewColor.
     * Returns null for a key never registered, and Hashtable throws NullPointerException for a
     * null name. Calling this first still runs the static block, so the table is always filled
     * before the lookup.
     */
    public static Color Get(String name)
    {
        // Only NewColor puts values into this private table, and it only puts Color objects, so
        // the cast cannot fail.
        return(Color)colorsByName.get(name);
    }


    // Creation

    public static Color NewColor( String name,
                                  int red, int green, int blue)
    {
        // Color rejects any component outside 0–255 with IllegalArgumentException; since the Color
        // is built before the put, a rejected colour never reaches the table.
        Color color = new Color( red, green, blue);
        // A key already present is overwritten: Get then returns the new colour, while fields and
        // callers holding the old one keep it. A null name throws NullPointerException.
        colorsByName.put( name, color);
        return color;
    }

    /**
     * Stores the given instance under a further key without building a new Color, so the alias and
     * its source are the same object. Color is immutable, so one key cannot alter the colour seen
     * through another. A null name or color throws NullPointerException from Hashtable.
     */
    public static Color NewColor( String name, Color color)
    {
        colorsByName.put( name, color);
        return color;
    }

    // Greyscales
    
    /** White (255, 255, 255) */
    public static Color White;
    /** 5 percent grey (242, 242, 242) */
    public static Color _5PctGrey;
    /** 10 percent grey (230, 230, 230) */
    public static Color _10PctGrey;
    /** 20 percent grey (204, 204, 204) */
    public static Color _20PctGrey;
    /** 30 percent grey (178, 178, 178) */
    public static Color _30PctGrey;
    /** 40 percent grey (153, 153, 153) */
    public static Color _40PctGrey;
    /** 50 percent grey (128, 128, 128) */
    public static Color _50PctGrey;
    /** 60 percent grey (102, 102, 102) */
    public static Color _60PctGrey;
    /** 70 percent grey (76, 76, 76) */
    public static Color _70PctGrey;
    /** 80 percent grey (51, 51, 51) */
    public static Color _80PctGrey;
    /** 90 percent grey (26, 26, 26) */
    public static Color _90PctGrey;
    /** Black (  0,   0,   0) */
    public static Color Black;
    
    // Bright Colours
    
    /** Semi-saturated red (H = 0, S = 40, B = 100; R = 255, G = 153, B = 153) */
    private static Color highlightRed;
    /** Fully saturated red (H = 0, S = 100, B = 100; R = 255, G = 0, B = 0) */
    private static Color alarmRed;
    /** Fully saturated red with low brightness (H = 0, S = 100, B = 73; R = 186, G = 0, B = 0) */  
    private static Color shadowRed;
    /** Semi-saturated yellow (H = 60, S = 40, B = 100; R = 255, G = 255, B = 153) */
    private static Color highlightYellow;
    /** Fully saturated yellow (H = 48, S = 100, B = 100; R = 255, G = 204, B = 0) */
    private static Color alarmYellow;
    /** Fully saturated yellow with low brightness (H = 45, S = 100, B = 80; R = 204, G = 153, B = 0) */  
    private static Color shadowYellow;
    /** Semi-saturated cyan (H = 180, S = 40, B = 100; R = 153, G = 255, B = 255) */
    private static Color highlightBlue;
    /** Fully saturated blue (H = 180, S = 100, B = 100; R = 0, G = 255, B = 255) */
    private static Color noSignalBlue;
    /** Fully saturated blue with low brightness (H = 195, S = 100, B = 80; R = 0, G = 153, B = 204) */  
    private static Color shadowBlue;
    /** Fully saturated blue and green (H = 180, S = 100, B = 40; R = 0, G = 102, B = 102); */
    private static Color blueGreen;
    /** Light purple (H = 240, S = 20, B = 100; R = 204, G = 204, B = 255) */
    private static Color lightPurple;
    /** Low saturated blue and purple (H = 240, S = 33, B = 60; R = 102, G = 102, B = 153); */
    private static Color mediumPurple;
    /** Fully saturated blue (H = 270, S = 100, B = 40; R = 51, G = 0, B = 102) */
    private static Color darkPurple;
    /** Blue/grey (H = 216, S = 46, B = 55; R = 76, G = 102, B = 140); */
    private static Color blueGrey;
    /** 25 percent grey (191, 191, 191) */
    public static Color _25PctGrey;
    /** Fully saturated red and orange (H = 24, S = 100, B = 100; R = 255, G = 102, B = 0) */
    private static Color alarmOrange;
    /** Semi-saturated orange (H = 20, S = 60, B = 100; R = 255, G = 153, B = 102) */
    private static Color highlightOrange;
    /** Fully saturated orange with low brightness (H = 15, S = 100, B = 80; R = 204, G = 51, B = 0) */
    private static Color shadowOrange;
    
    // Specialized colours
    
    /** Grey indicating planned to be added elements (120, 120, 120). */
    public static Color PlanToAddGrey;
    /** 35 percent grey (166, 166, 166) */
    public static Color _35PctGrey;
    /** Background grey (171, 171, 171). */
    public static Color BackgroundGrey;
    /** Very light grey (222, 222, 222) */
    public static Color LightBackgroundGrey;
    /** Dark grey (84, 84, 84) */
    public static Color DarkGrey;
    /** Very light grey (237, 237, 237) */
    public static Color HighlightGrey;
    /** 28 percent grey (186, 186, 186) */
    public static Color _28PctGrey;
    /** 42 percent grey (148, 148, 148) */
    public static Color _42PctGrey;
    /** 45 percent grey (140, 140, 140) */
    public static Color _45PctGrey;
    /** 75 percent grey (64, 64, 64) */
    public static Color _75PctGrey;
    /** (0, 153, 153) */
    public static Color GreenLight;
    /** (255, 0, 51);*/
    public static Color RedLight;
    
    // Default colour scheme
    
    /** Disabled components (grey by default, as 50 percent grey) */
    public static Color DisabledGrey;
    
    /** Grey (171, 171, 171); equivalent to BackgroundGrey. */
    public static Color BaseElementInactive;
    /** Grey (120, 120, 120); equivalent to PlanToAddGrey. */
    public static Color BaseElementInactiveDark;
    /** Grey (171, 171, 171);  equivalent to BackgroundGrey. */
    public static Color BaseElementIdle;
    /** Grey (120, 120, 120); equivalent to PlanToAddGrey. */
    public static Color BaseElementIdleDark;
    /** 28 percent grey (186, 186, 186); equivalent to _28PctGrey.  */
    public static Color BaseElementActive;
    /** 10 percent grey (230, 230, 230);  equivalent to _10PctGrey */
    public static Color BaseElementActiveBright;
    /** 60 percent grey (102, 102, 102);  equivalent to _60PctGrey.  */
    public static Color BaseElementActiveDark;
    /** 28 percent grey (186, 186, 186); equivalent to _28PctGrey */
    public static Color AlarmBalloon;
    /** Black (0, 0, 0) */
    public static Color AlarmBalloonShadow;
    /** 5 percent grey (95 percent); equivalent to _5PctGrey */
    public static Color InfoWindow;
    /** Black (0, 0, 0) */
    public static Color InfoWindowBorder;
    /** 40 percent grey (60 percent); equivalent to _40PctGrey */
    public static Color InfoWindowShadow;
    /** Grey (171, 171, 171);  equivalent to BackgroundGrey. */
    public static Color Plinth;
    /** 10 percent grey (90 percent);  equivalent to _10PctGrey */
    public static Color PlinthBright;
    /** 70 percent grey (30 percent);  equivalent to _70PctGrey. */
    public static Color PlinthDark;
    /** Grey (144, 144, 144) */
    public static Color NMWScreen;
    /** Equivalent to shadowBlue */
    public static Color NMWButton;   
    /** 60 percent grey (102, 102, 102); equivalent to _60PctGrey */
    public static Color MDBorderDark;
    /** Equivalent to RedLight (255, 0, 51) */
    public static Color MDButtonRed;
    /** Equivalent to GreenLight (0, 153, 153) */
    public static Color MDButtonGreen; 
    /** Grey (171, 171, 171);  equivalent to BaseElementInactive */
    public static Color LinkDisabled;
    /** Equivalent to BaseElementInactiveDark */
    public static Color LinkDisabledBorder;   
    /** Grey (171, 171, 171);  equivalent to BaseElementInactive */
    public static Color LinkInactive;
    /** Equivalent to BaseElementInactiveDark */
    public static Color LinkInactiveBorder;   
    /** (64, 191, 191) */
    public static Color LinkActive;
    /** (128, 255, 191) */
    public static Color LinkActiveBright;
    /** (64, 128, 128) */ 
    public static Color LinkActiveDark;  
    /** (255, 191, 0) */
    public static Color LinkActiveProtecting;
    /** (255, 255, 191) */
    public static Color LinkActiveProtectingBright;
    /** (191, 128, 0) */ 
    public static Color LinkActiveProtectingDark;
    /** Bright yellow (255, 255, 0) */
    public static Color LinkTroubledProtected;
    /** Bright red (255, 0, 0) */
    public static Color LinkTroubledUnprotected;  
    /** 28 percent grey (72 percent); equivalent to _28PctGrey. */
    public static Color Shelf;
    /** 5 percent grey (95 percent); equivalent to _5PctGrey */
    public static Color ShelfBright;
    /** 60 percent grey (40 percent); equivalent to _60PctGrey */
    public static Color ShelfDark;
    /** Black (0, 0, 0) */
    public static Color ShelfOutline;
    /** Equivalent to alarmRed */
    public static Color AlarmCritical;
    /** Equivalent to highlightRed */
    public static Color AlarmCriticalBright;
    /** Equivalent to shadowRed */
    public static Color AlarmCriticalDark;
    /** Equivalent to alarmRed */
    public static Color AlarmMajor;
    /** Equivalent to highlightRed */
    public static Color AlarmMajorBright;
    /** Equivalent to shadowRed */
    public static Color AlarmMajorDark;
    /** (255, 178, 0) */
    public static Color AlarmMinor;
    /** (255, 204, 102) */
    public static Color AlarmMinorBright;
    /** (204, 102, 0) */
    public static Color AlarmMinorDark;
    /** Equivalent to alarmYellow */
    public static Color AlarmWarning;
    /** Equivalent to highlightYellow */
    public static Color AlarmWarningBright;
    /** Equivalent to shadowYellow */
    public static Color AlarmWarningDark;
    /** Equivalent to noSignalBlue */
    public static Color AlarmLossOfConnectivity;
    /** Equivalent to highlightBlue */
    public static Color AlarmLossOfConnectivityBright;
    /** Equivalent to shadowBlue */
    public static Color AlarmLossOfConnectivityDark;
    /** 10 percent grey (90 percent); equivalent to _10PctGrey; used by: Offpage */
    public static Color OffpageLight;
    /** 20 percent grey (80 percent); equivalent to _20PctGrey; used by: Offpage */
    public static Color OffpageDepressedLight;
    /** 28 percent grey (72 percent); equivalent to _28PctGrey; used by: Offpage */
    public static Color OffpageBack; 
    /** 70 percent grey (30 percent); equivalent to _70PctGrey; used by: Offpage */
    public static Color OffpageShadow;
    /** 40 percent grey (60 percent); equivalent to _40PctGrey; used by: Offpage */
    public static Color OffpageDepressedBack;
    /** 60 percent grey (40 percent); equivalent to _60PctGrey; used by: Offpage */
    public static Color OffpageDepressedShadow;
    /** 28 percent grey (72 percent); equivalent to _28PctGrey; used by: Tree link */
    public static Color TreeLinkColor;
    /** 10 percent grey (90 percent); equivalent to _10PctGrey; used by: Tree link */
    public static Color TreeLinkColorBright;
    /**  60 percent grey (40 percent); equivalent to _60PctGrey; used by: Tree link */
    public static Color TreeLinkColorDark;
        
    // Trap colours 
    
    /** Equivalent to alarmRed; used by: Trap Link Failure */
    public static Color TrapLinkFailure;
    /** Equivalent to highlightRed; used by: Trap Link Failure */
    public static Color TrapLinkFailureBright;
    /** Equivalent to shadowRed; used by: Trap Link Failure */
    public static Color TrapLinkFailureDark;   
    /** Equivalent to alarmRed; used by: Trap Authentication Failure */
    public static Color TrapAuthenticationFailure;
    /** Equivalent to highlightRed; used by: Trap Authentication Failure */
    public static Color TrapAuthenticationFailureBright;
    /** Equivalent to shadowRed; used by: Trap Authentication Failure */
    public static Color TrapAuthenticationFailureDark;
    /** Equivalent to alarmYellow; used by: Trap EGPNeighborLoss */
    public static Color TrapEGPNeighborLoss;
    /** Equivalent to highlightYellow; used by: Trap EGPNeighborLoss */
    public static Color TrapEGPNeighborLossBright;
    /** Equivalent to shadowYellow; used by: Trap EGPNeighborLoss */
    public static Color TrapEGPNeighborLossDark;
    /** Equivalent to noSignalBlue; used by: Trap Cold Start */
    public static Color TrapColdStart;
    /** Equivalent to highlightBlue; used by: Trap Cold Start */
    public static Color TrapColdStartBright;
    /** Equivalent to shadowBlue; used by: Trap Cold Start */
    public static Color TrapColdStartDark;
    /** Equivalent to alarmOrange; used by: Trap Warm Start */
    public static Color TrapWarmStart;
    /** Equivalent to highlightOrange; used by: Trap Warm Start */
    public static Color TrapWarmStartBright;
    /** Equivalent to shadowOrange; used by: Trap Warm Start */
    public static Color TrapWarmStartDark;
    
    // Text colours
    
    /** Black (0, 0, 0); equivalent to Black */
    public static Color AlarmText;
    /** 90 percent grey (10 percent) (26, 26, 26); equivalent to _90PctGrey; used by: info 
        window */
    public static Color InfoWindowText;
    /** 70 percent grey (30 percent) (76, 76, 76); equivalent to _70PctGrey */
    public static Color NEFamilyText;
    /** Equivalent to Black; used by: node */
    public static Color NodeNameText;
    /** Equivalent to Black; used by: group */
    public static Color GroupNameText;
    /** Equivalent to Black; used by: shelf */
    public static Color ShelfText;
    /** Equivalent to Black; used by: card */
    public static Color CardText;
    /** 50 percent grey (50 percent) (128, 128, 128); equivalent to _50PctGrey; used by: empty 
        slot */
    public static Color EmptySlotText;
    /** Equivalent to Black; used by: offpage connector name */
    public static Color OffPageConnectorNameText;
    /** Equivalent to Black; used by: link name */
    public static Color LinkNameText;
    /** Black (0, 0, 0); equivalent to Black */
    public static Color ToolTipTextForeground;
    /** ToolTip background color (255, 255, 225) */   
    public static Color ToolTipTextBackground;
    /** Black (0, 0, 0); equivalent to Black */
    public static Color LogicalElementText;
    /** Equivalent to Black; used by: logical group label */
    public static Color LogicalGroupText;

    /**
     * Runs once, on first use of the class. Aliases below read fields assigned earlier in this
     * block. If one were moved above its source it would pass null to NewColor, and the put would
     * throw, failing class initialisation with ExceptionInInitializerError. The fields are not
     * final: reassigning one later changes neither the table nor the other fields that copied it.
     */
    static
    {
      Trace.BeginInit(IltrColor.class);

      // Has to come before the first NewColor call. Hashtable is synchronized, so NewColor calls
      // made later from several threads do not corrupt it.
      colorsByName = new Hashtable();

      // Greyscales
      White    =  NewColor("White",     255, 255, 255);
      // An "x%Grey" component is about 255 × (100 − x) / 100 as a whole number: 5 percent gives
      // 242.25, stored as 242.
      _5PctGrey  =  NewColor("5%Grey",    242, 242, 242);
      _10PctGrey = NewColor("10%Grey",    230, 230, 230);
      _20PctGrey  =  NewColor("20%Grey",  204, 204, 204);
      _30PctGrey  =  NewColor("30%Grey",  178, 178, 178);
      _40PctGrey  =  NewColor("40%Grey",  153, 153, 153);
      // 50 percent gives 127.5, stored as 128.
      _50PctGrey  =  NewColor("50%Grey",  128,  128,  128);
      _60PctGrey  =  NewColor("60%Grey",  102, 102, 102);
      _70PctGrey =   NewColor("70%Grey",   76,  76,  76);
      _80PctGrey  =  NewColor("80%Grey",   51,  51,  51);
      _90PctGrey  =  NewColor("90%Grey",   26,  26,  26);
      Black   =      NewColor("Black",      0,  0,  0);
      
      // Bright Colors
      highlightRed =   NewColor("HighlightRed",  255, 153, 153);
      // The private colours are hidden as fields but still registered, so Get("AlarmRed") returns
      // the very instance held by AlarmCritical and AlarmMajor.
      alarmRed =       NewColor("AlarmRed",      255, 0,  0);
      // Brightness is 186 / 255 ≈ 73 percent with green and blue at zero, matching H = 0, S = 100,
      // B = 73 in the field comment.
      shadowRed =      NewColor("ShadowRed",     186, 0,  0);  // fully saturated
      highlightYellow =NewColor("HighlightYellow",  255, 255, 153);
      alarmYellow =    NewColor("AlarmYellow",      255, 204, 0);
      // With red 204 as the maximum and blue 0 as the minimum, hue is 60 × 153 / 204 = 45 degrees
      // and brightness 204 / 255 = 80 percent.
      shadowYellow =   NewColor("ShadowYellow",     204, 153, 0);  // fully saturated
      highlightBlue =  NewColor("HighlightBlue",    153, 255, 255);
      noSignalBlue =   NewColor("NoSignalBlue",     0,   255, 255);
      // Blue 204 is the maximum, so hue is 240 − 60 × 153 / 204 = 195 degrees, matching the field
      // comment.
      shadowBlue =     NewColor("ShadowBlue",       0,   153, 204);  // fully saturated
      blueGreen =      NewColor("BlueGreen",        0,   102, 102);
      lightPurple =    NewColor("LightPurple",      204, 204, 255); 
      mediumPurple =   NewColor("MediumPurple",     102, 102, 153);
      darkPurple =     NewColor("DarkPurple",       51,   0,  102);
      blueGrey =       NewColor("BlueGrey",         76,  102, 140);
      // Public although it sits among the private colours; 255 × 0.75 = 191.25, stored as 191.
      _25PctGrey =       NewColor("25%Grey", 191, 191, 191);
      alarmOrange =    NewColor("AlarmOrange",      255, 102, 0);
      highlightOrange = NewColor("HighlightOrange", 255, 153, 102);
      shadowOrange =    NewColor("ShadowOrange",    204, 51,  0);
   
      // Specialized Colours
      PlanToAddGrey =     NewColor("PlanToAddGrey",      120, 120, 120);
      _35PctGrey =       NewColor("35%Grey",        166, 166, 166);
      // BackgroundGrey and PlanToAddGrey feed Iltr2DPalette and the base element, plinth and link
      // aliases below, so changing these RGB values recolours all of them at once.
      BackgroundGrey =    NewColor("BackgroundGrey",     171, 171, 171);
      LightBackgroundGrey =  NewColor("LightBackgroundGrey",   222, 222, 222);
      DarkGrey =     NewColor("DarkGrey",     84, 84, 84);
      HighlightGrey =    NewColor("HighlightGrey",    237, 237, 237);
      _28PctGrey =     NewColor("28%Grey",            186, 186, 186);
      _42PctGrey =       NewColor("42%Grey",        148, 148, 148);
      _45PctGrey =      NewColor("45%Grey",          140, 140, 140);
      _75PctGrey =      NewColor("75%Grey",          64, 64, 64);
      
      // These are the sources for MDButtonGreen and MDButtonRed, so these two lines must stay
      // above them.
      GreenLight =       NewColor("GreenLight",         0, 153, 153);
      RedLight =         NewColor("RedLight",           255, 0, 51);
      
      // Default Color Scheme
      DisabledGrey =  NewColor("DisabledGrey",    _50PctGrey);
      
      // Keys from here on are descriptive phrases with spaces and colons; Get needs the whole
      // phrase, such as "Base element inactive colour: face". Each call registers the source
      // instance under a new key, so BaseElementInactive == BackgroundGrey.
      BaseElementInactive =       NewColor("Base element inactive colour: face",   BackgroundGrey);
      BaseElementInactiveDark =   NewColor("Base element inactive colour: border", PlanToAddGrey);
      // Idle and inactive hold the very same face and border instances; only their keys differ.
      BaseElementIdle =           NewColor("Base element idle colour: face",       BackgroundGrey);
      BaseElementIdleDark =       NewColor("Base element idle colour: border",     PlanToAddGrey);
      // The key says "default" where the field says Active; lookups must use the key as written.
      BaseElementActive =         NewColor("Base element default colour: face",           _28PctGrey);
      BaseElementActiveBright =   NewColor("Base element default colour: light",      _10PctGrey);      
      BaseElementActiveDark =     NewColor("Base element default colour: border",        _60PctGrey); 

      AlarmBalloon =             NewColor("Alarm balloon default colour (no alarms)", _28PctGrey);
      AlarmBalloonShadow =       NewColor("Alarm balloon shadow's colour",               Black);   
      InfoWindow =               NewColor("Info window colour: face",              _5PctGrey);
      InfoWindowBorder =         NewColor("Info window colour: border",           Black);                     
      InfoWindowShadow =         NewColor("Info window colour: shadow",           _40PctGrey);
      
      Plinth =                   NewColor("Plinth colour: face",        BackgroundGrey);
      PlinthBright =             NewColor("Plinth colour: light",        _10PctGrey);
      PlinthDark =               NewColor("Plinth colour: shadow",         _70PctGrey);

      // A new instance: no grey defined above has the value 144.
      NMWScreen =               NewColor("Network work station colour: screen",          144, 144, 144);
      // Reuses the private shadowBlue, the same object as AlarmLossOfConnectivityDark and
      // TrapColdStartDark.
      NMWButton =               NewColor("Network work station colour: button blue",     shadowBlue);


      MDBorderDark =            NewColor("Mediation device colour: shadow border",     _60PctGrey); 
      // The key ends in "button", not "button red", unlike the green entry below.
      MDButtonRed =             NewColor("Mediation device colour: button",            RedLight); 
      MDButtonGreen =           NewColor("Mediation device colour: button green",       GreenLight); 

      // Reads BaseElementInactive, itself an alias, so it resolves to the BackgroundGrey instance;
      // these four lines must stay below the base element entries.
      LinkDisabled =            NewColor("Link, disabled colour: face",     BaseElementInactive);    
      LinkDisabledBorder =      NewColor("Link, disabled colour: border",     BaseElementInactiveDark);    
      LinkInactive =            NewColor("Link, inactive colour: face",     BaseElementInactive);    
      LinkInactiveBorder =      NewColor("Link, inactive colour: border",     BaseElementInactiveDark);    
      // New instances with their own RGB; their keys are single words without spaces, unlike the
      // entries around them.
      LinkActive =              NewColor("LinkActiveFace",                  64, 191, 191);
      LinkActiveBright =        NewColor("LinkActiveLight",                 128, 255, 191);
      LinkActiveDark =          NewColor("LinkActiveShadow",                64, 128, 128);
      LinkActiveProtecting =    NewColor("LinkActiveProtectFace",           255, 191, 0);
      LinkActiveProtectingBright=NewColor("LinkActiveProtectLight",         255, 255, 191);
      LinkActiveProtectingDark =NewColor("LinkActiveProtectShadow",         191, 128, 0);
      LinkTroubledProtected =   NewColor("LinkTroubledProtected",           255, 255, 0);
      // A separate Color with the same RGB as alarmRed: equals returns true but == is false.
      LinkTroubledUnprotected = NewColor("LinkTroubledUnprotected",         255, 0, 0);
      
      Shelf =                   NewColor("Shelf colour: face",             _28PctGrey);
      ShelfBright =             NewColor("Shelf colour: light",              _5PctGrey);
      ShelfDark =               NewColor("Shelf colour: shadow",            _60PctGrey); 
      ShelfOutline =            NewColor("Shelf colour: outline",           Black);   
      
      // Critical and major reuse the same three instances, so AlarmCritical == AlarmMajor and
      // colour alone cannot tell these two severities apart.
      AlarmCritical =           NewColor("Alarm critical colour: face",    alarmRed); 
      AlarmCriticalBright =     NewColor("Alarm critical colour: light",  highlightRed); 
      AlarmCriticalDark =       NewColor("Alarm critical colour: shadow",    shadowRed); 
      AlarmMajor =              NewColor("Alarm major colour: face",       alarmRed); 
      AlarmMajorBright =        NewColor("Alarm major colour: light",     highlightRed); 
      AlarmMajorDark =          NewColor("Alarm major colour: shadow",       shadowRed);   
      // Minor is the only severity here built from its own RGB values rather than aliasing a
      // private colour.
      AlarmMinor =              NewColor("Alarm minor colour: face",                   255, 178, 0);
      AlarmMinorBright =        NewColor("Alarm minor colour: light",               255, 204, 102);
      AlarmMinorDark =          NewColor("Alarm minor colour: shadow",               204, 102, 0 );     
      AlarmWarning =            NewColor("Alarm warning colour: face",  alarmYellow); 
      AlarmWarningBright =      NewColor("Alarm warning colour: light",  highlightYellow); 
      AlarmWarningDark =        NewColor("Alarm warning colour: shadow",   shadowYellow);
      // The key says "not reporting" while the field says LossOfConnectivity; Get needs the key.
      AlarmLossOfConnectivity = NewColor("Alarm not reporting colour: face", noSignalBlue); 
      AlarmLossOfConnectivityBright=NewColor("Alarm not reporting colour: light",highlightBlue); 
      AlarmLossOfConnectivityDark = NewColor("Alarm not reporting colour: shadow",shadowBlue); 
                 
      // These only alias greys from above; none makes a new Color.
      OffpageLight =             NewColor("Offpage colour: light",            _10PctGrey);
      OffpageDepressedLight =    NewColor("Offpage depressed colour: light",   _20PctGrey);
      OffpageBack =              NewColor("Offpage back colour",       _28PctGrey);
      OffpageShadow =            NewColor("Offpage shadow colour",        _70PctGrey);
      OffpageDepressedBack =     NewColor("Offpage depressed back colour",  _40PctGrey);
      OffpageDepressedShadow=    NewColor("Offpage depressed shadow colour",   _60PctGrey);
      
      // The key spells "color", while most keys above spell "colour"; the lookup is
      // spelling-exact.
      TreeLinkColor =           NewColor("Tree color: link",               _28PctGrey);
      TreeLinkColorBright =     NewColor("Tree color: link light",           _10PctGrey);
      TreeLinkColorDark =       NewColor("Tree link color: link dark",     _60PctGrey);
       
      // TrapLinkFailure and TrapAuthenticationFailure alias alarmRed just as AlarmCritical and
      // AlarmMajor do, so all four fields hold one object.
      TrapLinkFailure =         NewColor("Trap Link Failure colour: face",   alarmRed);    
      TrapLinkFailureBright =         NewColor("Trap Link Failure colour: light",   highlightRed); 
      TrapLinkFailureDark =         NewColor("Trap Link Failure colour: shadow",   shadowRed);            
      TrapAuthenticationFailure =NewColor("Trap Authentication Failure colour: face",   alarmRed);
      TrapAuthenticationFailureBright =NewColor("Trap Authentication Failure colour: light",   highlightRed);
      TrapAuthenticationFailureDark =NewColor("Trap Authentication Failure colour: shadow",   shadowRed);
      TrapEGPNeighborLoss =     NewColor("Trap EGPNeighborLoss colour: face", alarmYellow);                   
      TrapEGPNeighborLossBright =NewColor("Trap EGPNeighborLoss colour: light",highlightYellow);  
      TrapEGPNeighborLossDark =NewColor("Trap EGPNeighborLoss colour: shadow",shadowYellow);  
      TrapColdStart =    NewColor("Trap Cold Start colour: face", noSignalBlue);  
      TrapColdStartBright =    NewColor("Trap Cold Start colour: light", highlightBlue);                 
      TrapColdStartDark =    NewColor("Trap Cold Start colour: shadow", shadowBlue);                 
      TrapWarmStart =    NewColor("Trap Warm Start colour: face", alarmOrange);                 
      TrapWarmStartBright =    NewColor("Trap Warm Start colour: light", highlightOrange);                 
      TrapWarmStartDark =    NewColor("Trap Warm Start colour: shadow", shadowOrange);                 

      // These are plain field copies with no NewColor call, so no key reaches them through Get;
      // each keeps the instance read here even if Black or a grey is reassigned later.
      AlarmText =               Black; 
      InfoWindowText =          _90PctGrey; 
      NEFamilyText =            _70PctGrey; 
      NodeNameText =            Black; 
      GroupNameText =           Black;
      ShelfText =               Black; 
      CardText =                Black; 
      EmptySlotText =           _50PctGrey;
      OffPageConnectorNameText= Black; 
      LinkNameText =            Black;
  
      ToolTipTextForeground =  Black;
      // The only entry in the text section that builds and registers a new Color, under the key
      // "ToolTip background color".
      ToolTipTextBackground =  NewColor("ToolTip background color", 255, 255, 225);
      LogicalElementText =     Black;
      LogicalGroupText =       Black;
      
      Trace.EndInit(IltrColor.class);
   }

    /**
     * With the class abstract and this constructor private, no instance can be created and no
     * subclass outside this class can be written.
     */
    private IltrColor( )
    {
    }

}
