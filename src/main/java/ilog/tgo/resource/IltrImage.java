package ilog.tgo.resource;

import ilog.cpl.IlpSystem;
import ilog.cpl.util.IlpURLUtil;
import ilog.tgo.util.IltPath;
import ilog.tgo.util.Trace;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

/**
 * The <code>IltrImage</code> class provides Images for use in
 * TGO applications.
 * <p>
 * The following sample code illustrates how to retrieve an
 * image for use in your program. Although we use
 * <code>a Panel</code> canvas here, the code will work for
 * other canvases as well.
 * <blockquote>
 * <pre>
 * import java.awt.*;
 * import ilog.tgo.resource.*;
 *
 * public class MyPanel extends Panel
 * {
 *    public void paint(Graphics g)
 *    {
 *       if (IltrImage.Lock != null)
 *          g.drawImage(IltrImage.Lock, 0, 0, this);
 *    }
 * }
 * </pre>
 * </blockquote>
 * </p>
 * <p>
 * @see IltrFont
 * @see IltrTextPalette
 */
public abstract class IltrImage
{
    static { Trace.BeginInit(IltrImage.class); }

    /**
     * Static fields are initialized in textual order, and NewImage uses this toolkit while the
     * image fields below are being set. It must stay above the first NewImage call, or class
     * initialization would hit a null toolkit.
     */
    private static Toolkit toolkit = Toolkit.getDefaultToolkit();

    /** Locked */
    public static Image Lock = NewImage("ilog/tgo/ilt_locked.png");

    /** Busy */
    public static Image Busy = NewImage("ilog/tgo/ilt_busy.png");

    /** Info */
    public static Image Info = NewImage("ilog/tgo/ilt_infoicon.png");

    /** Info acknowledged */
    public static Image InfoAck = NewImage("ilog/tgo/ilt_infoicn2.png");

    /** Warning */
    public static Image Sys = NewImage("ilog/tgo/ilt_sysicon.png");

    /** Warning acknowledged */
    public static Image SysAck = NewImage("ilog/tgo/ilt_sysicn2.png");

    /** Functional Layer Icons **/

    public static Image Transport = NewImage("ilog/tgo/functions/Transport.png");
    public static Image ADM = NewImage("ilog/tgo/functions/TransportADM.png");
    public static Image TransportCrossConnect = NewImage("ilog/tgo/functions/TransportCrossConnect.png");
    public static Image Regenerator = NewImage("ilog/tgo/functions/TransportRegenerator.png");
    public static Image LTE = NewImage("ilog/tgo/functions/TransportLTE.png");
    public static Image Switch = NewImage("ilog/tgo/functions/Switch.png");
    public static Image SwitchCrossConnect = NewImage("ilog/tgo/functions/SwitchCrossConnect.png");
    public static Image Access = NewImage("ilog/tgo/functions/Access.png");
    public static Image UnknownProduct = NewImage("ilog/tgo/functions/UnknownProduct.png");

    /** Init Request */
    public static Image InitReq = NewImage("ilog/tgo/ilt_initreq.png");

    /** Initializing */
    public static Image Initializing = NewImage("ilog/tgo/ilt_initial.png");

    /** Terminating */
    public static Image Terminating = NewImage("ilog/tgo/ilt_termati.png");

    /** Reporting */
    public static Image Reporting = NewImage("ilog/tgo/ilt_report.png");

    /** InTest */
    public static Image InTest = NewImage("ilog/tgo/ilt_in_test.png");

    /** Failed */
    public static Image Failed = NewImage("ilog/tgo/ilt_failed.png");

    /** PowerOff */
    public static Image PowerOff = NewImage("ilog/tgo/ilt_poweroff.png");

    /** OffDuty */
    public static Image OffDuty = NewImage("ilog/tgo/ilt_off_duty.png");

    /** Degraded */
    public static Image Degraded = NewImage("ilog/tgo/ilt_degraded.png");

    /** Dependency */
    public static Image Dependency = NewImage("ilog/tgo/ilt_dependcy.png");

    /** LogFull */
    public static Image LogFull = NewImage("ilog/tgo/ilt_log_full.png");

    /** SubToTest */
    public static Image SubToTest = NewImage("ilog/tgo/ilt_sub_test.png");

    /** ReservedTest */
    public static Image ReservedTest = NewImage("ilog/tgo/ilt_res_test.png");

    /** StandbyOOS */
    public static Image StandbyOOS = NewImage("ilog/tgo/ilt_in_sbydi.png");

    /** StandbyNT */
    public static Image StandbyNT = NewImage("ilog/tgo/ilt_in_sbyei.png");

    /** StandbyCT */
    public static Image StandbyCT = NewImage("ilog/tgo/ilt_in_sbyea.png");

    /** Blocked */
    public static Image Blocked = NewImage("ilog/tgo/ilt_tx_block.png");

    /** Combined */
    public static Image Combined = NewImage("ilog/tgo/ilt_combined.png");

    /** Diagnostic */
    public static Image Diagnostic = NewImage("ilog/tgo/ilt_diagnost.png");

    /** Disconnected */
    public static Image Disconnected = NewImage("ilog/tgo/ilt_disconct.png");

    /** Exercise */
    public static Image Exercise = NewImage("ilog/tgo/ilt_exercise.png");

    /** FacilityFail */
    public static Image FacilityFail = NewImage("ilog/tgo/ilt_fty_fail.png");

    /** FarEndProcOut */
    public static Image FarEndProcOut = NewImage("ilog/tgo/ilt_farendpo.png");

    /** Fault */
    public static Image Fault = NewImage("ilog/tgo/ilt_fault.png");

    /** Forced */
    public static Image Forced = null;

    /** Idle */
    public static Image Idle = NewImage("ilog/tgo/ilt_idle.png");

    /** IdleReceive */
    public static Image IdleReceive = null;

    /** IdleTransmit */
    public static Image IdleTransmit = null;

    /** InhibInProg */
    public static Image InhibInProg = NewImage("ilog/tgo/ilt_inh_prog.png");

    /** LockedOut */
    public static Image LockedOut = NewImage("ilog/tgo/ilt_locked_o.png");

    /** LoopBackTest */
    public static Image LoopBackTest = NewImage("ilog/tgo/ilt_loop_tst.png");

    /** MismatchEqmt */
    public static Image MismatchEqmt = NewImage("ilog/tgo/ilt_mism_eqt.png");

    /** Monitor */
    public static Image Monitor = NewImage("ilog/tgo/ilt_monitor.png");

    /** Maintenance */
    public static Image Maintenance = NewImage("ilog/tgo/ilt_maintenc.png");

    /** MaintenanceLimited */
    public static Image MaintenanceLimited = NewImage("ilog/tgo/ilt_maintltd.png");

    /** MaintLimited */
    public static Image MaintLimited = MaintenanceLimited;

    /** Overflow */
    public static Image Overflow = NewImage("ilog/tgo/ilt_overflow.png");

    /** PerfMonitLim */
    public static Image PerfMonitLim = NewImage("ilog/tgo/ilt_perf_inh.png");

    /** PrePostServ */
    public static Image PrePostServ = NewImage("ilog/tgo/ilt_preposer.png");

    /** ProtReleaHi */
    public static Image ProtReleaHi = NewImage("ilog/tgo/ilt_prot_hin.png");

    /** Protocol */
    public static Image Protocol = NewImage("ilog/tgo/ilt_protocol.png");

    /** ProtSwitHi */
    public static Image ProtSwitHi = NewImage("ilog/tgo/ilt_ptswihin.png");

    /** ProtSwitEx */
    public static Image ProtSwitEx = NewImage("ilog/tgo/ilt_prot_ex.png");

    /** Power */
    public static Image Power = NewImage("ilog/tgo/ilt_power.png");

    /** Rearragement */
    public static Image Rearragement = NewImage("ilog/tgo/ilt_rearragt.png");

    /** RedLine */
    public static Image RedLine = NewImage("ilog/tgo/ilt_red_line.png");

    /** SuspendBoth */
    public static Image SuspendBoth = NewImage("ilog/tgo/ilt_suspboth.png");

    /** SupportEntAbs */
    public static Image SupportEntAbs = NewImage("ilog/tgo/ilt_supt_abs.png");

    /** SupportEntEx */
    public static Image SupportEntEx = NewImage("ilog/tgo/ilt_supt_exi.png");

    /** SupportEntOut */
    public static Image SupportEntOut = NewImage("ilog/tgo/ilt_supt_out.png");

    /** SupportEntSwa */
    public static Image SupportEntSwa = NewImage("ilog/tgo/ilt_supt_swa.png");

    /** SupportEntSwaA */
    public static Image SupportEntSwaA = NewImage("ilog/tgo/ilt_supt_sw2.png");

    /** SuspendOrig */
    public static Image SuspendOrig = NewImage("ilog/tgo/ilt_susporig.png");

    /** SuspendTermin */
    public static Image SuspendTermin = NewImage("ilog/tgo/ilt_suspterm.png");

    /** ColdStandby */
    public static Image ColdStandby = NewImage("ilog/tgo/ilt_cold_sby.png");

    /** HotStandby */
    public static Image HotStandby = NewImage("ilog/tgo/ilt_hot_sby.png");

    /** StandbyHi */
    public static Image StandbyHi = NewImage("ilog/tgo/ilt_sby_hin.png");

    /** StandbySwi */
    public static Image StandbySwi = NewImage("ilog/tgo/ilt_sby_swit.png");

    /** SwiSystemAct */
    public static Image SwiSystemAct = NewImage("ilog/tgo/ilt_swit_sys.png");

    /** SoftTransInh */
    public static Image SoftTransInh = NewImage("ilog/tgo/ilt_soft_inh.png");

    /** SoftTransOnly */
    public static Image SoftTransOnly = NewImage("ilog/tgo/ilt_soft_onl.png");

    /** SoftTransDown */
    public static Image SoftTransDown = NewImage("ilog/tgo/ilt_softdowg.png");

    /** SoftTransUp */
    public static Image SoftTransUp = NewImage("ilog/tgo/ilt_soft_up.png");

    /** Transferred */
    public static Image Transferred = NewImage("ilog/tgo/ilt_transfd.png");

    /** TerminBoth */
    public static Image TerminBoth = NewImage("ilog/tgo/ilt_termboth.png");

    /** Test */
    public static Image Test = NewImage("ilog/tgo/ilt_test.png");

    /** TestFailure */
    public static Image TestFailure = NewImage("ilog/tgo/ilt_testfail.png");

    /** Unassigned */
    public static Image Unassigned = NewImage("ilog/tgo/ilt_unasignd.png");

    /** Working */
    public static Image Working = NewImage("ilog/tgo/ilt_working.png");

    /* Software Upload */
    public static Image SoftUpload = NewImage("ilog/tgo/ilt_soft_up.png");

    /* Software Download */
    public static Image SoftDownload = NewImage("ilog/tgo/ilt_softdown.png");

    /* Software Limit Exceed */
    public static Image SoftLimExc = NewImage("ilog/tgo/ilt_sw_xceed.png");

    /* Mismatch card */
    public static Image MismCard = NewImage("ilog/tgo/ilt_mismatch.png");

    /* Unknown card */
    public static Image UnknownCard = NewImage("ilog/tgo/ilt_unkncard.png");

    /* Door Ajar */
    public static Image DoorAjar = NewImage("ilog/tgo/ilt_dooropen.png");

    /* Low Temperature */
    public static Image LowTemp = NewImage("ilog/tgo/ilt_low_temp.png");

    /* High Temperature */
    public static Image HighTemp = NewImage("ilog/tgo/ilt_hig_temp.png");

    /* Test Passed */
    public static Image TestPassed = NewImage("ilog/tgo/ilt_test_pas.png");

    /* Test Failed */
    public static Image TestFailed = NewImage("ilog/tgo/ilt_testfail.png");

    /* Threshold Crossed */
    public static Image ThresholdCros = NewImage("ilog/tgo/ilt_threshol.png");

    /* Plan to remove */
    public static Image PlanToRemove = NewImage("ilog/tgo/ilt_plan_rmv.png");

    /* Under Repair */
    public static Image UnderRepair = NewImage("ilog/tgo/ilt_underrep.png");

    /* CNET */
    public static Image CNET = NewImage("ilog/tgo/medias/CNET.png");

    /* Fiber */
    public static Image Fiber = NewImage("ilog/tgo/medias/Fiber.png");

    /* Electrical */
    public static Image Electrical = NewImage("ilog/tgo/medias/Electrical.png");

    /** Link Locked */
    public static Image LinkLocked = NewImage("ilog/tgo/ilt_lnk_lock.png");

    /** Exercisor */
    public static Image Exercisor = NewImage("ilog/tgo/ilt_testing.png");

    /** WaitToRestore */
    public static Image WaitToRestore = NewImage("ilog/tgo/ilt_wait2rst.png");

    /** Force Switch */
    public static Image ForcedSwitch = NewImage("ilog/tgo/ilt_forced.png");

    /** Manual Switch */
    public static Image ManualSwitch = NewImage("ilog/tgo/ilt_manual.png");

    /** Pending */
    public static Image Pending = NewImage("ilog/tgo/ilt_pending.png");

    /** TreeExpansion */
    public static Image TreeExpansion = NewImage("ilog/tgo/ilt_expansion.png");

    /** TreeCollapsion */
    public static Image TreeCollapsion = NewImage("ilog/tgo/ilt_collapsion.png");

    /** Containment Button Expansion */
    public static Image ContainerExpansion = NewImage("ilog/tgo/ilt_bundle.png");

    /** Containment Button Collapsion */
    public static Image ContainerCollapsion = NewImage("ilog/tgo/ilt_bndlbtn.png");

    /** Outside Expansion */
    public static Image OutsideExpansion = NewImage("ilog/tgo/ilt_oopbundle.png");

    /** Transparent: a 13x17 image whose pixels all use color index 0 */
    public static Image Transparent = CreateTransparentImage(new byte[221],
                                                             Color.white,
                                                             13,
                                                             17);

    /** Forwarding */
    public static Image Forwarding = NewImage("ilog/tgo/ilt_forwarding.png");

    /** Subnetwork */
    public static Image SubNetwork = NewImage("ilog/tgo/ilt_networkcolor32.png");

    static { Trace.EndInit(IltrImage.class); }


    /**
     * Loads and returns a new image. The <code>context</code> parameter
     * is not used; the image is loaded as by <code>NewImage(fileName)</code>.
     *
     * @param context not used
     * @param fileName specifies the name of the image to be loaded
     * @return the image denoted by the name, or <code>null</code> if the
     *         image could not be loaded.
     **/
    public static Image NewImage(String context, String fileName)
    {
        // context is ignored, so both overloads resolve names the same way.
        return NewImage(fileName);
    }

    /**
     * Loads and returns a new image.
     * @param fileName specifies the name of the image to be loaded
     * @return the image denoted by the name, or <code>null</code> if the
     *         image could not be loaded.
     **/
    public static Image NewImage(String fileName)
    {
        // Look for the file using the CPL URL service.
        URL fileLocation = IlpSystem.GetDefaultContext().getURLAccessService().getFileLocation(fileName, true, false);
        // A null location means the URL service did not find the name. The search then falls
        // through to the document bases.
        if (fileLocation != null)
        {
            try
            {
                // The toolkit loads the image later, so a file that exists but cannot be decoded
                // is not noticed here, and the returned Image is still used.
                return toolkit.getImage(fileLocation);
            }
            catch (SecurityException e)
            {
                // Just let the following code
                // try other options.
                e.printStackTrace();
            }
        }

        // Search in the document base for a file.
        URL imageURL = null;
        // Document bases are tried in the order given, and the first one where the image exists
        // wins. If there are none, the method goes straight to the not-found message.
        Enumeration enumeration = IltPath.GetDocumentBases();
        while (enumeration.hasMoreElements())
        {
            URL documentBase = (URL)enumeration.nextElement();

            try
            {
                // The name is resolved relative to the base. For a base path "/app/index.html",
                // the name "ilog/tgo/x.png" gives "/app/ilog/tgo/x.png", because the last path
                // segment is replaced.
                imageURL = new URL(documentBase, fileName);
            }
            catch(MalformedURLException e)
            {
                // A base that cannot be combined with the name skips only that base.
                continue;
            }

            // Toolkit.getImage returns an Image even for a missing resource. Without this check
            // the first base would always be taken.
            if (IlpURLUtil.Exists(imageURL))
            {
                try
                {
                    // A SecurityException here moves the search on to the next base instead of
                    // ending it.
                    return toolkit.getImage(imageURL);
                }
                catch (SecurityException e)
                {
                    // Keep looking.
                    e.printStackTrace();
                }
            }
        }

        // The message goes to standard output. The caller gets null, so image fields can be null
        // and drawing code must check, as in the class example.
        System.out.println("ilog.tgo.resource.IltrImage.NewImage: Could not locate image named `" + fileName + "'");
        return null;
    }

    /**
     * Creates a new transparent image.
     * @param imagedata the data for the image
     * @param transparentColor the color that should be transparent
     * @param width width of the image
     * @param height height of the image
     * @return the new transparent Image produced from the parameters specified
     */
    public static Image CreateTransparentImage(byte[] imagedata, Color transparentColor,
                                               int width, int height)
    {
        // Two entries of three bytes each: entry 0 holds black and entry 1 holds the given color.
        // A null transparentColor throws NullPointerException at the first getRed call.
        byte[] colorMap = new byte[6];  //there are only two colors in this case
        colorMap[0] = (byte)0;          //red for black
        colorMap[1] = (byte)0;          //green for black
        colorMap[2] = (byte)0;          //blue for black
        colorMap[3] = (byte)transparentColor.getRed();           //red for transparentColor
        colorMap[4] = (byte)transparentColor.getGreen();         //green for transparentColor
        colorMap[5] = (byte)transparentColor.getBlue();          //blue for transparentColor
        // With 8 bits per pixel, each byte of imagedata is one pixel index. The last argument
        // makes entry 0 the fully transparent one, and entry 1 is drawn opaque in the given color.
        IndexColorModel model = new IndexColorModel(8,2, colorMap, 0, false, 0);
        // imagedata is read row by row from offset 0, with a scan width equal to width. It must
        // therefore hold at least width * height bytes; for example, 13 x 17 needs 221, as
        // Transparent supplies.
        MemoryImageSource source = new MemoryImageSource(width, height, model,
                                                         imagedata, 0, width);
        return Toolkit.getDefaultToolkit().createImage(source);
    }

    /**
     * The class is abstract and its only constructor is private, so it can neither be instantiated
     * nor subclassed from outside.
     */
    private IltrImage() {}
}
