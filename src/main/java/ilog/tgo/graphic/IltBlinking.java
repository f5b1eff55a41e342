/*
 * Keeps a static registry of composite graphics that blink and repaints their palettes at each
 * blink phase. SetBlinkData and NoteSetVisible add graphics to allBlinkingObjects or remove them.
 * BlinkThread flips isOnOff after each sleep and calls AllChangeColors, which groups the graphics
 * by IlvManager and reloads their palette resources inside one initReDraws/reDrawViews batch per
 * manager. Activate must run before any graphic is added, because it creates allBlinkingObjects.
 * nextObjects exists only while a scan runs and collects graphics added in the meantime, so that a
 * later round processes them.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.model.IltAlarm;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Hashset;
import ilog.util.IlAVector;
import ilog.views.IlvManager;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class IltBlinking
{
  /**
   *  While true, a running BlinkThread keeps calling AllChangeColors.
   *  Use the methods Activate and Deactivate to turn it on and off.
   */
  public static boolean isBlinking = false;

  public static boolean showAlarmNumbers;

  public static IltAlarm.Severity minSeverity;

  /**
   Whether blinking is currently in its "on" phase; toggled by BlinkThread.
  */
  public static boolean isOnOff = true;

  public Color altColor;
  public Color altBrightColor;
  public Color altDarkColor;

  public Color altColor2;
  public Color altBrightColor2;
  public Color altDarkColor2;

  /**
  When true, the blinking code prints trace messages to System.out.
  */
  public static boolean verbose = false;

  /**
  The list of graphic objects whose blinking must be turned
  on or off.
  */
  public static Hashset allBlinkingObjects;

  // Objects added during a running scan; they are processed in the next round.
  private static Hashset nextObjects;

  /**
   * Walks every element of the composite, but reloads palette resources only for network element
   * bases, plinth rectangles and shelf bases. The region is invalidated only when a manager is
   * passed; changeColorsOf passes null for graphics it could not group, so those only get their
   * resources reloaded.
   */
  public static void ChangeColors(
  final IltCompositeGraphic graphic,
  final IlvManager ilvManager) {
    graphic.apply(new IltcApplyToElement() {
      public void apply(IltcGraphicElement element) {
        boolean affected = (element instanceof IltNetworkElementBase);
        if (!affected && element instanceof IltPlinthRectangle)
          affected = true;
        if (!affected && element instanceof IltAbstractShelfBase)
          affected = true;
        if (affected) {
          ((IltGraphicElement) element).initPaletteResources();
          if (ilvManager != null)
            graphic.invalidateRegion(element);
        }
      }
    });
  }

  /**
   * Does nothing for an invisible graphic or one with no composite manager or IlvManager. The
   * finally block makes reDrawViews always pair with initReDraws, even if an element throws, so
   * the manager is not left in batched-redraw mode.
   */
  public static void ChangeColors(IltCompositeGraphic graphic) {
    if (graphic.isVisible()) {
      IltcCompositeManager compositeManager = graphic.getManager();
      if (compositeManager != null) {
        IlvManager manager = compositeManager.getManager();
        if (manager != null) {
          synchronized (manager) {
            manager.initReDraws();
            try {
              ChangeColors(graphic, manager);
            } finally {
              manager.reDrawViews();
            }
          }
        }
      }
    }
  }

  private static void traceGraphic(String where, IltCompositeGraphic graphic) {
    System.out.println("IltBlinking: " + where + " " + graphic + ", visible=" + graphic.isVisible() + ", root=" + (graphic.getHierarchyRoot() == null ? "empty" : "tree") + ", manager=" + graphic.getManager());
  }

  /**
   * Mirrors the graphic into nextObjects while a scan runs, so the next round of AllChangeColors
   * repaints it. Throws NullPointerException if Activate was never called, because
   * allBlinkingObjects is then null.
   */
  private static void addBlinking(IltCompositeGraphic graphic) {
    allBlinkingObjects.addElement(graphic);
    Hashset objs = nextObjects;
    if (objs != null)
      objs.addElement(graphic);
  }

  /**
   * Removing it from nextObjects too keeps a graphic dropped mid-scan from being repainted in the
   * next round.
   */
  private static void removeBlinking(IltCompositeGraphic graphic) {
    allBlinkingObjects.removeElement(graphic);
    Hashset objs = nextObjects;
    if (objs != null)
      objs.removeElement(graphic);
  }

  /**
   * Replaces the registry with an empty set, so any graphics registered earlier are forgotten.
   */
  public static void Activate() {
    allBlinkingObjects = new Hashset();
    nextObjects = null;
    isBlinking = true;
  }

  /**
   * Only clears the flag; the thread stops after its current cycle, and the registered graphics
   * and their colors stay until ClearObjects is called.
   */
  public static void Deactivate() {
    isBlinking = false;
  }

  public static void NoteSetVisible(IltCompositeGraphic graphic, boolean visible) {
    if (visible) {
      if (verbose)
        traceGraphic("SetVisible adding", graphic);
      addBlinking(graphic);
    } else {
      if (verbose)
        traceGraphic("SetVisible removing", graphic);
      removeBlinking(graphic);
    }
  }

  public static IltBlinking GetBlinkData(IltCompositeGraphic graphic) {
    return graphic.blinking;
  }

  /**
   * Replacing existing data on a managed graphic only repaints it. First data on a managed graphic
   * registers and repaints it. Null on a blinking managed graphic unregisters and repaints it.
   * Null on a graphic that is not blinking does nothing. Without a composite manager, the field is
   * set but the graphic is neither registered nor repainted.
   */
  public static void SetBlinkData(IltCompositeGraphic graphic,
  IltBlinking blinkData) {
    boolean visible = false;
    if (blinkData != null) {
      if (graphic.blinking != null) {
        graphic.blinking = blinkData;
        if (graphic.getManager() != null)
          visible = true;
      } else { // add to all-vector
        graphic.blinking = blinkData;
        if (graphic.getManager() != null) {
          if (verbose)
            traceGraphic("StartBlinking adding", graphic);
          addBlinking(graphic);
          visible = true;
        }
      }
    } else { // blinkData == null
      if (graphic.blinking != null) {
        graphic.blinking = null;
        if (graphic.getManager() != null) {
          if (verbose)
            traceGraphic("StopBlinking removing", graphic);
          removeBlinking(graphic);
          visible = true;
        }
      }
    }
    if (visible)
      ChangeColors(graphic);
  }

  /**
   * Two passes: visible graphics are first bucketed by IlvManager, or put into noManager when a
   * manager is missing; then each manager is locked once and all of its graphics are repainted in
   * one redraw batch. Invisible graphics are only logged.
   */
  private static void changeColorsOf(Hashset objects) {
    IlAVector managerToGraphics = new IlAVector();
    Vector noManager = new Vector();
    for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
      IltCompositeGraphic graphic = (IltCompositeGraphic) e.nextElement();
      if (graphic.isVisible()) {
        IltcCompositeManager compositeManager = graphic.getManager();
        if (compositeManager != null) {
          IlvManager manager = compositeManager.getManager();
          if (manager != null) {
            Vector v = (Vector) managerToGraphics.get(manager);
            if (v == null) {
              v = new Vector();
              managerToGraphics.put(manager, v);
            }
            v.addElement(graphic);
          } else
            noManager.addElement(graphic);
        } else
          noManager.addElement(graphic);
      } else
        System.out.println("IltBlinking: seen invisible object " + graphic);
    }
    // The two enumerations are advanced together, which pairs each manager with its vector by
    // position.
    for (Enumeration mgrs = managerToGraphics.keys(),
      graphics = managerToGraphics.elements();
      mgrs.hasMoreElements();
    ) {
      IlvManager manager = (IlvManager) mgrs.nextElement();
      Vector v = (Vector) graphics.nextElement();
      synchronized (manager) {
        manager.initReDraws();
        try {
          for (int j = 0, n = v.size(); j < n; ++j) {
            IltCompositeGraphic graphic = (IltCompositeGraphic) v.elementAt(j);
            IltcCompositeManager compositeManager = graphic.getManager();
            // The manager is read again so that a graphic whose manager changed after grouping is
            // not repainted under the wrong lock.
            if (compositeManager != null && compositeManager.getManager() == manager)
              ChangeColors(graphic, manager);
          }
        } finally {
          manager.reDrawViews();
        }
      }
    }
    for (int j = 0, n = noManager.size(); j < n; ++j) {
      IltCompositeGraphic graphic = (IltCompositeGraphic) noManager.elementAt(j);
      if (verbose)
        traceGraphic("Unsorted", graphic);
      ChangeColors(graphic, null);
    }
  }

  /**
  Start the scan, and count how many.
  */
  public static void AllChangeColors() {
    // Rounds repeat while the previous round gathered additions. For example, if 5 graphics are
    // registered and 1 is added during round 1, round 2 processes that 1 graphic; nothing is added
    // during round 2, so the loop ends after it.
    nextObjects = new Hashset();
    Hashset objects = allBlinkingObjects;
    int index = 1;
    while (!objects.isEmpty()) {
      if (verbose)
        System.out.println("IltBlinking AllChangeColors start " + index + " (" + objects.size() + " objects)");

      changeColorsOf(objects);

      if (verbose)
        System.out.println("IltBlinking AllChangeColors end " + index);
      objects = nextObjects;
      nextObjects = new Hashset();
      ++index;
    }
    // A null value tells addBlinking and removeBlinking that no scan is running.
    nextObjects = null;
  }

  /**
    Stop blinking all, and remove the blinking colors.
    When this method returns all drawings should be OK.
  */
  public static void ClearObjects() {
    // For each graphic that has a manager, clears its blink data and recomputes its graphic
    // through the model object, then empties both sets. Graphics that exist only in nextObjects,
    // because they were added mid-scan, are reset as well.
    Hashset objs = nextObjects;
    for (Enumeration e = allBlinkingObjects.elements(); e.hasMoreElements(); ) {
      IltCompositeGraphic graphic = (IltCompositeGraphic) e.nextElement();
      graphic.blinking = null;
      if (objs != null)
        objs.removeElement(graphic);
      if (graphic.getManager() != null)
        IltObject.FromGraphic(graphic).computeGraphic(graphic.getManager());
    }
    allBlinkingObjects.removeAllElements();
    if (objs != null) {
      for (Enumeration e = objs.elements(); e.hasMoreElements(); ) {
        IltCompositeGraphic graphic = (IltCompositeGraphic) e.nextElement();
        graphic.blinking = null;
        if (graphic.getManager() != null)
          IltObject.FromGraphic(graphic).computeGraphic(graphic.getManager());
      }
      objs.removeAllElements();
      nextObjects = null;
    }
  }

  /**
  This subclass of Thread runs while isBlinking is true, calling
  IltBlinking.AllChangeColors at regular time intervals
  specified by its onPeriod and offPeriod members.
  */
  public static class BlinkThread extends Thread {
    /**
     * Milliseconds, since these values are passed to Thread.sleep.
     */
    private long onPeriod;
    private long offPeriod;

    public BlinkThread(long onPeriod, long offPeriod) {
      this.onPeriod = onPeriod;
      this.offPeriod = offPeriod;
    }

    synchronized public long getOnPeriod() {
      return onPeriod;
    }

    synchronized public long getOffPeriod() {
      return offPeriod;
    }

    /**
     * New periods take effect at the start of the next cycle, because run reads both once per
     * loop.
     */
    synchronized public void setPeriods(long onPeriod, long offPeriod) {
      this.onPeriod = onPeriod;
      this.offPeriod = offPeriod;
    }

    /**
     * Each cycle sleeps for the on period, sets isOnOff to false and repaints, then sleeps for the
     * off period, sets isOnOff to true and repaints. An interrupt skips the rest of the cycle; the
     * loop then continues while isBlinking is still true, so interrupting after Deactivate ends
     * the thread without waiting for the remaining sleeps.
     */
    public void run() {
      if (verbose)
        System.out.println("Starting BlinkThread.");
      while (isBlinking) {
        try {
          long onPeriod = getOnPeriod();
          long offPeriod = getOffPeriod();
          Thread.currentThread().sleep(onPeriod);
          IltBlinking.isOnOff = false;
          IltBlinking.AllChangeColors();
          Thread.currentThread().sleep(offPeriod);
          IltBlinking.isOnOff = true;
          IltBlinking.AllChangeColors();
        } catch (InterruptedException ex) {
          if (verbose)
            System.out.println("BlinkThread interrupted.");
        }
      }
      if (verbose)
        System.out.println("Ending BlinkThread.");
    }
  }
}
