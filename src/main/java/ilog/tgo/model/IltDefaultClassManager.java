/*
 * Extends the default class manager so that fetchPredefinedClasses hands it the names of
 * twenty-three model classes, from the base object and link types through the shelf, card and
 * group types. Each Class object is loaded through Class.forName at most once and cached in a
 * static field shared by all instances, so later calls reuse the cached object. Loading a class
 * this way also initializes it, so its static initializer has run before its name reaches
 * getClass.
 */
package ilog.tgo.model;

import ilog.cpl.model.IlpDefaultClassManager;

public class IltDefaultClassManager extends IlpDefaultClassManager
{
    /**
     * Every line follows the same pattern: load the class into its cache field if that field is
     * still null, then pass the class's fully qualified name to the inherited getClass. The calls
     * run in the listed order.
     */
    protected void fetchPredefinedClasses() {
		getClass((classIltObject == null ? (classIltObject = loadClass("ilog.tgo.model.IltObject")) : classIltObject).getName());
	    getClass((classIltLinkList == null ? (classIltLinkList = loadClass("ilog.tgo.model.IltLinkList")) : classIltLinkList).getName());
    	getClass((classIltShelf == null ? (classIltShelf = loadClass("ilog.tgo.model.IltShelf")) : classIltShelf).getName());
    	getClass((classIltAbstractLink == null ? (classIltAbstractLink = loadClass("ilog.tgo.model.IltAbstractLink")) : classIltAbstractLink).getName());
		getClass((classIltLinkBundle == null ? (classIltLinkBundle = loadClass("ilog.tgo.model.IltLinkBundle")) : classIltLinkBundle).getName());
		getClass((classIltLinkSet == null ? (classIltLinkSet = loadClass("ilog.tgo.model.IltLinkSet")) : classIltLinkSet).getName());
		getClass((classIltLink == null ? (classIltLink = loadClass("ilog.tgo.model.IltLink")) : classIltLink).getName());
		getClass((classIltBTSAntenna == null ? (classIltBTSAntenna = loadClass("ilog.tgo.model.IltBTSAntenna")) : classIltBTSAntenna).getName());
		getClass((classIltOffPageConnector == null ? (classIltOffPageConnector = loadClass("ilog.tgo.model.IltOffPageConnector")) : classIltOffPageConnector).getName());
		getClass((classIltTrail == null ? (classIltTrail = loadClass("ilog.tgo.model.IltTrail")) : classIltTrail).getName());
		getClass((classIltCardItem == null ? (classIltCardItem = loadClass("ilog.tgo.model.IltCardItem")) : classIltCardItem).getName());
		getClass((classIltLed == null ? (classIltLed = loadClass("ilog.tgo.model.IltLed")) : classIltLed).getName());
		getClass((classIltPort == null ? (classIltPort = loadClass("ilog.tgo.model.IltPort")) : classIltPort).getName());
		getClass((classIltNetworkElement == null ? (classIltNetworkElement = loadClass("ilog.tgo.model.IltNetworkElement")) : classIltNetworkElement).getName());
		getClass((classIltBTS == null ? (classIltBTS = loadClass("ilog.tgo.model.IltBTS")) : classIltBTS).getName());
		getClass((classIltShelfItem == null ? (classIltShelfItem = loadClass("ilog.tgo.model.IltShelfItem")) : classIltShelfItem).getName());
		getClass((classIltCardCarrier == null ? (classIltCardCarrier = loadClass("ilog.tgo.model.IltCardCarrier")) : classIltCardCarrier).getName());
		getClass((classIltCard == null ? (classIltCard = loadClass("ilog.tgo.model.IltCard")) : classIltCard).getName());
		getClass((classIltEmptySlot == null ? (classIltEmptySlot = loadClass("ilog.tgo.model.IltEmptySlot")) : classIltEmptySlot).getName());
	    getClass((classIltGroup == null ? (classIltGroup = loadClass("ilog.tgo.model.IltGroup")) : classIltGroup).getName());
		getClass((classIltRectGroup == null ? (classIltRectGroup = loadClass("ilog.tgo.model.IltRectGroup")) : classIltRectGroup).getName());
		getClass((classIltLinearGroup == null ? (classIltLinearGroup = loadClass("ilog.tgo.model.IltLinearGroup")) : classIltLinearGroup).getName());
		getClass((classIltPolyGroup == null ? (classIltPolyGroup = loadClass("ilog.tgo.model.IltPolyGroup")) : classIltPolyGroup).getName());
    }

	/**
	 * Caches filled lazily, one per predefined class. Each stays null until the first
	 * fetchPredefinedClasses call loads it.
	 */
	static Class classIltObject = null;
	static Class classIltLinkList = null;
	static Class classIltShelf = null;
	static Class classIltAbstractLink = null;
	static Class classIltLinkBundle = null;
	static Class classIltLinkSet = null;
	static Class classIltLink = null;
	static Class classIltBTSAntenna = null;
	static Class classIltOffPageConnector = null;
	static Class classIltTrail = null;
	static Class classIltCardItem = null;
	static Class classIltLed = null;
	static Class classIltPort = null;
	static Class classIltNetworkElement = null;
	static Class classIltBTS = null;
	static Class classIltShelfItem = null;
	static Class classIltCardCarrier = null;
	static Class classIltCard = null;
	static Class classIltEmptySlot = null;
	static Class classIltGroup = null;
	static Class classIltRectGroup = null;
	static Class classIltLinearGroup = null;
	static Class classIltPolyGroup = null;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message.
	 * A missing class therefore stops fetching with an unchecked error rather than leaving a null
	 * cache entry.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
