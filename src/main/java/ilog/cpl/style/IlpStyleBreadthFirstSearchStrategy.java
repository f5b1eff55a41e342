package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Singleton implementing the breadth-first search algorithm
 */

public class IlpStyleBreadthFirstSearchStrategy implements IlpStyleSearchStrategy {

    /**
     * The unique instance of this strategy
     */
    protected static IlpStyleBreadthFirstSearchStrategy TheStrategy = null;

    /**
     * Returns the basic strategy to look up styles
     */
    public static IlpStyleBreadthFirstSearchStrategy GetStrategy() {
        // The single instance is created on the first call and reused afterwards.
        if (TheStrategy == null)
            TheStrategy = new IlpStyleBreadthFirstSearchStrategy();
        return TheStrategy;
    }

    /**
     * Constructor
     */
    protected IlpStyleBreadthFirstSearchStrategy() {
        super();
    }

    /**
     * Returns the value for a given style key in the given style which is a
     * top-level style (its styles watchers should be taken into account).
     * It uses a breadth-first search algorithm to return the nearest value
     * for the key.
     *
     * @param styleKey the style key whose value is searched
     * @param theStyle is the style to search the key from
     * @param requestingStyle is the style who request to the value of the key (this style
     * 	  doesn't have to belong to the hierarchy theStyle belongs)
     * if null, then the IlpStyleValueProviders don't push a new origin for the request
     */
    public Object getValue(IlpKey styleKey,IlpStyle theStyle, IlpStyle requestingStyle) {
        // A null style or key gives the NotFound sentinel, not null, so callers can compare
        // against NotFound only.
        if (theStyle == null || styleKey == null)
            return IlpAbstractStyle.NotFound;
        Object foundValue = IlpAbstractStyle.NotFound;

        // toVisit is a FIFO queue. The head is read here and removed only after its visit, and
        // visitStyle appends computed defaults to the tail. Example: for A with computed defaults
        // B and C, where B has D, the visit order is A, B, C, D.
        Vector toVisit = new Vector(5);
        List visitedStyles = new ArrayList();

        toVisit.add(theStyle);
        IlpStyle nextStyle = null;
        while (toVisit.size() > 0) {
            nextStyle = (IlpStyle)toVisit.firstElement();
            // A style reached by several paths is searched once; the visited list also stops
            // cycles in the style graph.
            if (visitedStyles.contains(nextStyle) == false) {
                foundValue = visitStyle(styleKey,nextStyle,requestingStyle,toVisit,visitedStyles);
                if (foundValue != IlpAbstractStyle.NotFound) {
                    //cleaning
                    toVisit.clear(); toVisit = null;
                    visitedStyles.clear(); visitedStyles = null;
                    return foundValue;
                }
            }
            // Removal comes after the visit because visitStyle appends while the head still sits
            // at index 0.
            toVisit.remove(0);
        }
        //cleaning
        toVisit.clear(); toVisit = null;
        visitedStyles.clear(); visitedStyles = null;
        //not found
        return IlpAbstractStyle.NotFound;
    }

    /**
     * Returns the default value for a given style key in the given style.
     * Its styles watchers should be taken into account, but if there is a style value
     * defined for the key, it is not returned.
     * It uses a breadth-first search algorithm to return the nearest value
     * for the key.
     *
     * @param styleKey the style key whose value is searched
     * @param theStyle is the style to search the key from
     * @param requestingStyle is the style who request to the default value of the key
     * (this style doesn't have to belong to the hierarchy theStyle belongs)
     */
    public Object getDefaultValue
            (IlpKey styleKey,IlpStyle theStyle, IlpStyle requestingStyle) {
        if (theStyle == null || styleKey == null)
            return IlpAbstractStyle.NotFound;
        Object foundValue = IlpAbstractStyle.NotFound;

        Vector toVisit = new Vector(5);
        List visitedStyles = new ArrayList();
        // theStyle is marked visited up front, so its own local value is never returned, even if a
        // default leads back to it.
        visitedStyles.add(theStyle);	//the value doesn't look at theStyle

        //'poll' the values from the default styles
        List defStyles = theStyle.getDefaultStyles();
        IlpStyleSearchStrategy dfsS = IlpStyleDepthFirstSearchStrategy.GetStrategy();
        for(Iterator iter = defStyles.iterator(); iter.hasNext(); ) {
            foundValue = dfsS.getValue(styleKey,(IlpStyle)iter.next(),requestingStyle);
            if (foundValue != IlpAbstractStyle.NotFound)
                return foundValue;
        }

        //add parent style to the list of styles to visit
        IlpStyle rootStyle = IlpStyleManagerInitializer.GetInstance().getStyle(theStyle.getContext());
        List defaultStyles = theStyle.getComputedDefaultStyles();
        IlpStyle style;
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            style = (IlpStyle)iter.next();
            // The context's root style is never queued here, and a style already queued is not
            // added again.
            if (style != rootStyle && toVisit.contains(style) == false)
                toVisit.add(style);
        }
        //visit styles
        IlpStyle nextStyle = null;
        while (toVisit.size() > 0) {
            nextStyle = (IlpStyle)toVisit.firstElement();
            if (visitedStyles.contains(nextStyle) == false) {
                foundValue = visitStyle(styleKey,nextStyle,requestingStyle,toVisit,visitedStyles);
                if (foundValue != IlpAbstractStyle.NotFound) {
                    //cleaning
                    toVisit.clear(); toVisit = null;
                    visitedStyles.clear(); visitedStyles = null;
                    return foundValue;
                }
            }
            toVisit.remove(0);
        }
        //cleaning
        toVisit.clear(); toVisit = null;
        visitedStyles.clear(); visitedStyles = null;
        //not found
        return IlpAbstractStyle.NotFound;
    }

    /**
     * Returns the origin of the value for a given style key in the given style.
     */
    public IlpStyleValueOrigin getValueOrigin
            (IlpKey styleKey,
             IlpStyle theStyle,
             IlpStyle requestingStyle) {
        if (theStyle == null || styleKey == null)
            return null;
        IlpStyleValueOrigin originValue = null;

        Vector toVisit = new Vector(5);
        List visitedStyles = new ArrayList();

        toVisit.add(theStyle);
        IlpStyle nextStyle = null;
        while (toVisit.size() > 0) {
            nextStyle = (IlpStyle)toVisit.firstElement();
            if (visitedStyles.contains(nextStyle) == false) {
                originValue = getValueOrigin(styleKey,nextStyle,requestingStyle,toVisit,visitedStyles);
                if (originValue != null) {
                    //cleaning
                    toVisit.clear(); toVisit = null;
                    visitedStyles.clear(); visitedStyles = null;
                    return originValue;
                }
            }
            toVisit.remove(0);
        }
        //cleaning
        toVisit.clear(); toVisit = null;
        visitedStyles.clear(); visitedStyles = null;
        //not found
        return null;
    }

    /**
     * Implementation of getValueOrigin
     */
    public IlpStyleValueOrigin getValueOrigin
            (IlpKey styleKey,
             IlpStyle theStyle,
             IlpStyle requestingStyle,
             Vector toVisit,
             List visitedStyles) {
        Object value = null;
        visitedStyles.add(theStyle);

        // A literal takes precedence over a provider in the same style. The origin carries one of
        // the two and null for the other.
        value = theStyle.getLiteralOrNotFound(styleKey);
        if (value != IlpAbstractStyle.NotFound)
            return new IlpStyleValueOrigin(theStyle,null,value);

        value = theStyle.getValueProviderOrNotFound(styleKey);
        if (value != IlpAbstractStyle.NotFound)
            return new IlpStyleValueOrigin(theStyle,(IlpStyleValueProvider)value,null);

        //look in the root style of the current style
        IlpStyle rootStyle = IlpStyleManagerInitializer.GetInstance().getStyle(theStyle.getContext());
        // The root style is consulted only when it is one of the computed defaults. A value found
        // there is attributed to the root style.
        if (theStyle.getComputedDefaultStyles().contains(rootStyle) == true) {
            value = rootStyle.getLiteralOrNotFound(styleKey);
            if (value != IlpAbstractStyle.NotFound)
                return new IlpStyleValueOrigin(rootStyle,null,value);
            value = rootStyle.getValueProviderOrNotFound(styleKey);
            if (value != IlpAbstractStyle.NotFound)
                return new IlpStyleValueOrigin(rootStyle,(IlpStyleValueProvider)value,null);
        }

        //'poll' the values from the default styles
        List defaultStyles = theStyle.getDefaultStyles();
        // Explicit default styles are searched depth-first before any computed default is queued.
        IlpStyleSearchStrategy dfsS = IlpStyleDepthFirstSearchStrategy.GetStrategy();
        IlpStyleValueOrigin originValue = null;
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            originValue = dfsS.getValueOrigin(styleKey,(IlpStyle)iter.next(),requestingStyle);
            if (originValue != null)
                return originValue;
        }

        //add parent style to the list of styles to visit
        defaultStyles = theStyle.getComputedDefaultStyles();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            IlpStyle style = (IlpStyle)iter.next();
            if (style != rootStyle && toVisit.contains(style) == false) {
                toVisit.add(style);
            }
        }
        // null means "not here"; the queued styles are searched by the calling loop.
        return null;
    }

    /**
     * Returns the dynamic provider for a given style key in the given style.
     *
     * @param styleKey the style key whose value is searched
     * @param theStyle is the style to search the key from
     */
    public IlpStyleValueProvider getValueProvider(IlpKey styleKey,IlpStyle theStyle) {
        if (theStyle == null || styleKey == null)
            return null;
        Object foundProvider = null;

        Vector toVisit = new Vector(5);
        List visitedStyles = new ArrayList();

        toVisit.add(theStyle);
        IlpStyle nextStyle = null;
        while (toVisit.size() > 0) {
            nextStyle = (IlpStyle)toVisit.firstElement();
            if (visitedStyles.contains(nextStyle) == false) {
                foundProvider = visitForValueProvider(styleKey,nextStyle,toVisit,visitedStyles);
                // Only an actual provider ends the search; NotFound or any other result counts as
                // a miss.
                if (foundProvider instanceof IlpStyleValueProvider) {
                    //cleaning
                    toVisit.clear(); toVisit = null;
                    visitedStyles.clear(); visitedStyles = null;
                    return (IlpStyleValueProvider)foundProvider;
                }
            }
            toVisit.remove(0);
        }
        // there is no hierarchical literal or provider
        //cleaning
        toVisit.clear(); toVisit = null;
        visitedStyles.clear(); visitedStyles = null;
        return null;
    }

    /**
     * Helper for getValue
     */
    protected Object visitStyle(
                                IlpKey styleKey,
                                IlpStyle nextStyle,
                                IlpStyle requestingStyle,
                                Vector toVisit,
                                List visitedStyles) {
        visitedStyles.add(nextStyle);
        // The requesting style is passed on so providers can compute the value on its behalf.
        Object foundValue = nextStyle.getLocalValueOrNotFound(styleKey,requestingStyle);
        if (foundValue != IlpAbstractStyle.NotFound)
            return foundValue;

        //compute the set of the default ancestor styles visited
        IlpStyle rootStyle = IlpStyleManagerInitializer.GetInstance().getStyle(nextStyle.getContext());
        List defaultStyles = nextStyle.getComputedDefaultStyles();
        //is there a style value in rootStyle of the current style?
        if (defaultStyles.contains(rootStyle) == true) {
            foundValue = rootStyle.getLocalValueOrNotFound(styleKey,requestingStyle);
            if (foundValue != IlpAbstractStyle.NotFound)
                return foundValue;
        }

        //'poll' the values from the default styles
        defaultStyles = nextStyle.getDefaultStyles();
        IlpStyleSearchStrategy dfsS = IlpStyleDepthFirstSearchStrategy.GetStrategy();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            foundValue = dfsS.getValue(styleKey,(IlpStyle)iter.next(),requestingStyle);
            if (foundValue != IlpAbstractStyle.NotFound)
                return foundValue;
        }

        //add parent style to the list of styles to visit
        defaultStyles = nextStyle.getComputedDefaultStyles();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            IlpStyle style = (IlpStyle)iter.next();
            if (style != rootStyle && toVisit.contains(style) == false) {
                toVisit.add(style);
            }
        }
        // At this point foundValue is always NotFound, so the caller moves on to the next queued
        // style.
        return foundValue;
    }

    /**
     * Helper for getValueProvider
     */
    protected Object visitForValueProvider(
                                           IlpKey styleKey,
                                           IlpStyle nextStyle,
                                           Vector toVisit,
                                           List visitedStyles) {
        visitedStyles.add(nextStyle);
        Object foundProvider = nextStyle.getValueProviderOrNotFound(styleKey);
        if (foundProvider instanceof IlpStyleValueProvider)
            return foundProvider;

        //compute the set of the default ancestor styles visited
        IlpStyle rootStyle = IlpStyleManagerInitializer.GetInstance().getStyle(nextStyle.getContext());
        List defaultStyles = nextStyle.getComputedDefaultStyles();
        //is there a style value provider in rootStyle of the current style?
        if (defaultStyles.contains(rootStyle) == true) {
            foundProvider = rootStyle.getValueProviderOrNotFound(styleKey);
            if (foundProvider instanceof IlpStyleValueProvider)
                return foundProvider;
        }

        //'poll' the values from the default styles
        defaultStyles = nextStyle.getDefaultStyles();
        // Reset so that a miss in the loop below leaves null rather than the NotFound returned
        // above.
        foundProvider = null;
        IlpStyleSearchStrategy dfsS = IlpStyleDepthFirstSearchStrategy.GetStrategy();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            foundProvider = dfsS.getValueProvider(styleKey,(IlpStyle)iter.next());
            if (foundProvider instanceof IlpStyleValueProvider)
                return foundProvider;
        }

        //add parent style to the list of styles to visit
        defaultStyles = nextStyle.getComputedDefaultStyles();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            IlpStyle style = (IlpStyle)iter.next();
            if (style != rootStyle && toVisit.contains(style) == false) {
                toVisit.add(style);
            }
        }
        return null;
    }

    /**
     * Returns the list of styles scanned while looking for a value from the given
     * style
     */
    public List getStyleSearchOrder(IlpStyle theStyle) {
        return getStyleSearchOrder(theStyle, new ArrayList(25));
    }

    /**
     * Returns the list of styles scanned while looking for a value from the given
     * style
     */
    public List getStyleSearchOrder(IlpStyle theStyle, List visitedStyles) {
        // The list doubles as result and visited set. A style already present is skipped,
        // so each style appears once and cycles terminate.
        if (visitedStyles == null) visitedStyles = new ArrayList(25);
        Vector toVisit = new Vector(5);
        toVisit.add(theStyle);
        while (toVisit.size() > 0) {
        theStyle = (IlpStyle)toVisit.remove(0);
        if (visitedStyles.contains(theStyle)) continue;
        visitedStyles.add(theStyle);

        //'poll' the values from the default styles
        List defaultStyles = theStyle.getDefaultStyles();
        IlpStyleDepthFirstSearchStrategy dfsS = IlpStyleDepthFirstSearchStrategy.GetStrategy();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            // Explicit defaults are expanded depth-first into the same list before any computed
            // default.
            dfsS.getStyleSearchOrder((IlpStyle)iter.next(),visitedStyles);
        }
        IlpStyle rootStyle = IlpStyleManagerInitializer.GetInstance().getStyle(theStyle.getContext());
        //add parent style to the list of styles to visit
        defaultStyles = theStyle.getComputedDefaultStyles();
        for(Iterator iter = defaultStyles.iterator(); iter.hasNext(); ) {
            IlpStyle style = (IlpStyle)iter.next();
            // The root style is not descended into from here; it appears in the list only if
            // reached through explicit defaults.
            if (style != rootStyle) {
                // Computed defaults are queued and expanded breadth-first, in the order getValue
                // scans them.
                toVisit.add(style);
            }
        }
        }
        return visitedStyles;
    }
}
