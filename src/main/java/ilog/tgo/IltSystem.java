/*
 * Extends IlpSystem's startup so that the tgo model classes get loaded. Every Init overload first
 * runs the matching IlpSystem.Init and then ForceInit. ForceInit resolves ten model classes by
 * name, caches each Class in a static field and passes its name to IltForceClassInit.LoadInit. It
 * then reads the static metainfo of twelve element classes so the JVM initializes them. GetVersion
 * packs a version number, and IsJTGOPresent probes once for a graphic class and caches the answer.
 */
package ilog.tgo;

import ilog.cpl.IlpSystem;
import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpDeploymentParsingException;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltBTSAntenna;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLed;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPort;
import ilog.tgo.model.IltShelf;

import java.applet.Applet;
import java.beans.Beans;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

public class IltSystem extends IlpSystem {

    /**
     * Memo for IsJTGOPresent: the probe result is meaningful only once IsJTGOPresentTested is
     * true.
     */
    protected static boolean IsJTGOPresentTested = false;
    protected static boolean IsJTGOPresent = false;
    public static boolean XGOVerbose = false;

    /**
     * Packs the parts as a*1000000 + b*10000 + c*100 + d, so 3, 0, 0, 0 give 3000000; each of the
     * lower three parts fits without spilling into the next slot only while it stays below 100.
     */
    public static int GetVersion() {
        return 3 * 1000000 + 0 * 10000 + 0 * 100 + 0;
    }

    public static final void BeanInit(Object theBean, boolean verbose) {
        Init();
        if (verbose) System.err.println("New JavaBean instance: " + theBean);
        // Only in a design-time bean environment, asks for a garbage collection and pending
        // finalizations after each new bean; both calls are hints to the JVM.
        if (Beans.isDesignTime()) {
            System.gc();
            System.runFinalization();
        }
    }

    public static void Init() {
        IlpSystem.Init();
        ForceInit();
    }

    /**
     * Any checked exception from IlpSystem.Init propagates and skips ForceInit.
     */
    public static void Init(final String rscPath) throws FileNotFoundException, IOException,
                                                         IlpDeploymentParsingException {
        IlpSystem.Init(rscPath);
        ForceInit();
    }

    public static void Init(final URL rscPath, final String deploymentFile)
        throws FileNotFoundException, IOException, IlpDeploymentParsingException {
        IlpSystem.Init(rscPath, deploymentFile);
        ForceInit();
    }

    public static void Init(final URL rscPath, final URL deploymentFile)
        throws FileNotFoundException, IOException, IlpDeploymentParsingException {
        IlpSystem.Init(rscPath, deploymentFile);
        ForceInit();
    }

    public static void Init(final Applet applet) {
        IlpSystem.Init(applet);
        ForceInit();
    }

    public static void Init(final Applet applet, final String deploymentFile)
        throws FileNotFoundException, IOException, IlpDeploymentParsingException {
        IlpSystem.Init(applet, deploymentFile);
        ForceInit();
    }

    public static void Init(IlpContext context) {
        IlpSystem.Init(context);
        ForceInit();
    }

    /**
     * Cache of the classes resolved by ForceInit; each stays null until the first ForceInit
     * reaches it, so later calls skip Class.forName.
     */
    static Class alarmClass;
    static Class bellcoreClass;
    static Class sonetClass;
    static Class biSonetClass;
    static Class osiClass;
    static Class miscClass;
    static Class trapClass;
    static Class snmpClass;
    static Class performanceClass;
    static Class sanClass;

    public static void ForceInit() {
        // The conditional fills the cache on first use and also yields the Class whose name goes
        // to LoadInit; resolving through the one-argument Class.forName already initializes the
        // class.
        IltForceClassInit.LoadInit(
            (alarmClass != null
             ? alarmClass
             : (alarmClass =
                classForName("ilog.tgo.model.IltAlarm"))).getName());
        IltForceClassInit.LoadInit(
            (bellcoreClass != null
             ? bellcoreClass
             : (bellcoreClass =
                classForName("ilog.tgo.model.IltBellcore"))).getName());
        IltForceClassInit.LoadInit(
            (sonetClass != null
             ? sonetClass
             : (sonetClass =
                classForName("ilog.tgo.model.IltSONET"))).getName());
        IltForceClassInit.LoadInit(
            (biSonetClass != null
             ? biSonetClass
             : (biSonetClass =
                classForName("ilog.tgo.model.IltBiSONET"))).getName());
        IltForceClassInit.LoadInit(
            (osiClass != null
             ? osiClass
             : (osiClass =
                classForName("ilog.tgo.model.IltOSI"))).getName());
        IltForceClassInit.LoadInit(
            (miscClass != null
             ? miscClass
             : (miscClass =
                classForName("ilog.tgo.model.IltMisc"))).getName());
        IltForceClassInit.LoadInit(
            (trapClass != null
             ? trapClass
             : (trapClass =
                classForName("ilog.tgo.model.IltTrap"))).getName());
        IltForceClassInit.LoadInit(
            (snmpClass != null
             ? snmpClass
             : (snmpClass =
                classForName("ilog.tgo.model.IltSNMP"))).getName());
        IltForceClassInit.LoadInit(
            (performanceClass != null
             ? performanceClass
             : (performanceClass =
                classForName("ilog.tgo.model.IltPerformance"))).getName());
        IltForceClassInit.LoadInit(
            (sanClass != null
             ? sanClass
             : (sanClass =
                classForName("ilog.tgo.model.IltSAN"))).getName());

        // getClass only turns the field read into a valid statement; reading a static field makes
        // the JVM initialize its class, and a null metainfo would throw NullPointerException here.
        IltObject.metainfo.getClass();
        IltNetworkElement.metainfo.getClass();
        IltShelf.metainfo.getClass();
        IltCard.metainfo.getClass();
        IltCardCarrier.metainfo.getClass();
        IltCardItem.metainfo.getClass();
        IltPort.metainfo.getClass();
        IltLed.metainfo.getClass();
        IltBTS.metainfo.getClass();
        IltBTSAntenna.metainfo.getClass();
        IltLink.metainfo.getClass();
        IltGroup.metainfo.getClass();
    }

    protected IltSystem() {
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so ForceInit declares no
     * exceptions and a missing class aborts it with an Error carrying the same message.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

    public static boolean IsJTGOPresent() {
	// The probe runs only on the first call; a missing class records false, and both outcomes are
	// cached.
	if (! IsJTGOPresentTested) {
	    try {
		Class.forName("ilog.tgo.graphic.IltCompositeGrapher");
		IsJTGOPresent = true;
	    }
	    catch (ClassNotFoundException exc) {
		IsJTGOPresent = false;
	    }
	    IsJTGOPresentTested = true;
	}
	return IsJTGOPresent;
    }
}
