/*
 * Connects the rule engine to the model in three independent phases: states, attributes and
 * attachers. Each phase first registers ruleset file paths with the shared IltRulesetController,
 * then installs rule-based strategies on the model's metadata. A static flag guards each phase, so
 * calling Init again leaves an initialized phase alone. The matching Reset method puts back
 * default strategies or clears them, then clears the flag so that phase can be initialized again.
 * All state here is static and shared by every caller in the process.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltAlarm;
import ilog.tgo.model.IltAlarmObjectState;
import ilog.tgo.model.IltBellcore;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltBiSONET;
import ilog.tgo.model.IltBiSONETObjectState;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltEmptySlot;
import ilog.tgo.model.IltExpandableGroup;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltLinkBundle;
import ilog.tgo.model.IltLinkList;
import ilog.tgo.model.IltMisc;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltOSI;
import ilog.tgo.model.IltOSIObjectState;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectInfo;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltOffPageConnector;
import ilog.tgo.model.IltPerformance;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.tgo.model.IltSNMP;
import ilog.tgo.model.IltSNMPObjectState;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltSONETObjectState;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltTrail;
import ilog.tgo.model.IltTrap;
import ilog.tgo.model.IltTrapObjectState;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.rules.mapper.IltRuleAttachStrategy;
import ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy;
import ilog.tgo.model.rules.mapper.IltRuleMapStateStrategy;

import java.util.Enumeration;

/**
 * Class to manage rule enabling for JTGO.
* <br><br>
* A typical usage of the Rule Engine would look like this: <br>
* <DIR><PRE>
* public void init() {
*		IltRuleSystem.Init(); // rules enabled
*               ....
* 	}
* 
* <P>
*/
public abstract class IltRuleSystem
{
  /**
   * One flag per phase. Each is set only after both registration and strategy setup return, so if
   * either step throws, the flag stays false and a later Init runs that phase again.
   */
  private static boolean statesInitialized = false;
  private static boolean attributesInitialized = false;
  private static boolean attachersInitialized = false;

  /**
   * These paths are public and non-final, and the register and strategy methods read them at call
   * time. Assigning a different path before the matching Init method therefore changes which file
   * that phase registers.
   */
  public static String MiscRuleSetName = "data/jtgoMisc.ilr";
  public static String PerformanceRuleSetName = "data/jtgoPerformance.ilr";
  public static String BellcoreRuleSetName = "data/jtgoBellcore.ilr";
  public static String OSIRuleSetName = "data/jtgoOsi.ilr";
  public static String SONETRuleSetName = "data/jtgoSonet.ilr";
  public static String BiSONETRuleSetName = "data/jtgoBiSonet.ilr";
  public static String SNMPRuleSetName = "data/jtgoSnmp.ilr";
  public static String AlarmRuleSetName = "data/jtgoAlarm.ilr";
  public static String TrapRuleSetName = "data/jtgoTrap.ilr";
  public static String UtilRuleSetName = "data/jtgoUtil.ilr";

  /**
   * Attribute rulesets: one shared attribute set, one SNMP system set, and one set per model
   * class, keyed by that class's object system.
   */
  public static String AttributeRuleSetName = "data/jtgoAttribute.ilr";
  public static String SNMPSystemRuleSetName = "data/jtgoSnmpSystem.ilr";
  public static String ObjectAttributeRuleSetName = "data/jtgoObject.ilr";
  public static String AbstractLinkAttributeRuleSetName = "data/jtgoAbstractLink.ilr";
  public static String CardAttributeRuleSetName = "data/jtgoCard.ilr";
  public static String CardCarrierAttributeRuleSetName = "data/jtgoCardCarrier.ilr";
  public static String EmptySlotAttributeRuleSetName = "data/jtgoEmptySlot.ilr";
  public static String ExpandableGroupAttributeRuleSetName = "data/jtgoExpandableGroup.ilr";
  public static String GroupAttributeRuleSetName = "data/jtgoGroup.ilr";
  public static String LinearGroupAttributeRuleSetName = "data/jtgoLinearGroup.ilr";
  public static String LinkAttributeRuleSetName = "data/jtgoLink.ilr";
  public static String LinkBundleAttributeRuleSetName = "data/jtgoLinkBundle.ilr";
  public static String LinkListAttributeRuleSetName = "data/jtgoLinkList.ilr";
  public static String NetworkElementAttributeRuleSetName = "data/jtgoNetworkElement.ilr";
  public static String OffPageConnectorAttributeRuleSetName = "data/jtgoOffPageConnector.ilr";
  public static String PolyGroupAttributeRuleSetName = "data/jtgoPolyGroup.ilr";
  public static String RectGroupAttributeRuleSetName = "data/jtgoRectGroup.ilr";
  public static String ShelfAttributeRuleSetName = "data/jtgoShelf.ilr";
  public static String ShelfItemAttributeRuleSetName = "data/jtgoShelfItem.ilr";
  public static String TrailAttributeRuleSetName = "data/jtgoTrail.ilr";

  /**
   * Attacher rulesets for the symbolic representation style, led by a shared utility set. The next
   * group holds the logical-style counterparts, and RegisterAttachRuleset takes one path from each
   * group for the same model class.
   */
  public static String AttacherUtilRuleSetName = "data/jtgoAttacherUtil.ilr";
  public static String ObjectAttacherRuleSetName = "data/jtgoObjectAttacher.ilr";
  public static String AbstractLinkAttacherRuleSetName = "data/jtgoAbstractLinkAttacher.ilr";
  public static String CardAttacherRuleSetName = "data/jtgoCardAttacher.ilr";
  public static String CardCarrierAttacherRuleSetName = "data/jtgoCardCarrierAttacher.ilr";
  public static String EmptySlotAttacherRuleSetName = "data/jtgoEmptySlotAttacher.ilr";
  public static String ExpandableGroupAttacherRuleSetName = "data/jtgoExpandableGroupAttacher.ilr";
  public static String GroupAttacherRuleSetName = "data/jtgoGroupAttacher.ilr";
  public static String LinearGroupAttacherRuleSetName = "data/jtgoLinearGroupAttacher.ilr";
  public static String LinkAttacherRuleSetName = "data/jtgoLinkAttacher.ilr";
  public static String LinkBundleAttacherRuleSetName = "data/jtgoLinkBundleAttacher.ilr";
  public static String LinkListAttacherRuleSetName = "data/jtgoLinkListAttacher.ilr";
  public static String NetworkElementAttacherRuleSetName = "data/jtgoNetworkElementAttacher.ilr";
  public static String OffPageConnectorAttacherRuleSetName = "data/jtgoOffPageConnectorAttacher.ilr";
  public static String PolyGroupAttacherRuleSetName = "data/jtgoPolyGroupAttacher.ilr";
  public static String RectGroupAttacherRuleSetName = "data/jtgoRectGroupAttacher.ilr";
  public static String ShelfAttacherRuleSetName = "data/jtgoShelfAttacher.ilr";
  public static String ShelfItemAttacherRuleSetName = "data/jtgoShelfItemAttacher.ilr";
  public static String TrailAttacherRuleSetName = "data/jtgoTrailAttacher.ilr";
  
  public static String ObjectLogicalAttacherRuleSetName = "data/jtgoObjectLogicalAttacher.ilr";
  public static String AbstractLinkLogicalAttacherRuleSetName = "data/jtgoAbstractLinkLogicalAttacher.ilr";
  public static String CardLogicalAttacherRuleSetName = "data/jtgoCardLogicalAttacher.ilr";
  public static String CardCarrierLogicalAttacherRuleSetName = "data/jtgoCardCarrierLogicalAttacher.ilr";
  public static String EmptySlotLogicalAttacherRuleSetName = "data/jtgoEmptySlotLogicalAttacher.ilr";
  public static String ExpandableGroupLogicalAttacherRuleSetName = "data/jtgoExpandableGroupLogicalAttacher.ilr";
  public static String GroupLogicalAttacherRuleSetName = "data/jtgoGroupLogicalAttacher.ilr";
  public static String LinearGroupLogicalAttacherRuleSetName = "data/jtgoLinearGroupLogicalAttacher.ilr";
  public static String LinkLogicalAttacherRuleSetName = "data/jtgoLinkLogicalAttacher.ilr";
  public static String LinkBundleLogicalAttacherRuleSetName = "data/jtgoLinkBundleLogicalAttacher.ilr";
  public static String LinkListLogicalAttacherRuleSetName = "data/jtgoLinkListLogicalAttacher.ilr";
  public static String NetworkElementLogicalAttacherRuleSetName = "data/jtgoNetworkElementLogicalAttacher.ilr";
  public static String OffPageConnectorLogicalAttacherRuleSetName = "data/jtgoOffPageConnectorLogicalAttacher.ilr";
  public static String PolyGroupLogicalAttacherRuleSetName = "data/jtgoPolyGroupLogicalAttacher.ilr";
  public static String RectGroupLogicalAttacherRuleSetName = "data/jtgoRectGroupLogicalAttacher.ilr";
  public static String ShelfLogicalAttacherRuleSetName = "data/jtgoShelfLogicalAttacher.ilr";
  public static String ShelfItemLogicalAttacherRuleSetName = "data/jtgoShelfItemLogicalAttacher.ilr";
  public static String TrailLogicalAttacherRuleSetName = "data/jtgoTrailLogicalAttacher.ilr";

  /**
   * Runs states, then attributes, then attachers. Each phase returns early if it is already
   * initialized, but the message is printed on every call.
   */
  public static void Init()
  {
	InitStates();
	InitAttributes();
	InitAttachers();
    	System.out.println("ILOG JTGO Rules Enabled");
  }

  /**
   * Undoes the phases in the same order as Init. Each Reset method does nothing for a phase whose
   * flag is false.
   */
  public static void Reset()
  {
    ResetStates();
    ResetAttributes();
    ResetAttachers();
  }

  public static void InitStates()
  {
    if (statesInitialized)
    {
      return;
    }
    // The flag is set only after both calls complete.
    registerStateRulesets();
    InitStateStrategies();
    statesInitialized = true;
  }

  public static void InitAttributes()
  {
    if (attributesInitialized)
    {
      return;
    }
    registerAttributeRulesets();
    InitAttributeStrategies();
    attributesInitialized = true;
  }

  public static void InitAttachers()
  {
    if (attachersInitialized)
    {
      return;
    }
    registerAttacherRulesets();
    InitAttacherStrategies();
    attachersInitialized = true;
  }

  /**
   * The util ruleset is keyed by its own path string. Every other ruleset is keyed by the system
   * object returned from StateSystem() or AlarmSystem(), so the controller receives keys of both
   * kinds.
   */
  static void registerStateRulesets()
  {
	IltRulesetController rc = IltRulesetController.GetController();
	rc.register(UtilRuleSetName, UtilRuleSetName);
	rc.register(IltMisc.StateSystem(), MiscRuleSetName);
	rc.register(IltPerformance.StateSystem(), PerformanceRuleSetName);
	rc.register(IltBellcore.StateSystem(), BellcoreRuleSetName);
	rc.register(IltOSI.StateSystem(), OSIRuleSetName);
	rc.register(IltSONET.StateSystem(), SONETRuleSetName);
	rc.register(IltBiSONET.StateSystem(), BiSONETRuleSetName);
	rc.register(IltSNMP.StateSystem(), SNMPRuleSetName);
	// Alarm and trap register their AlarmSystem rather than a state system. This matches the
	// second argument the state strategies are built with.
	rc.register(IltAlarm.AlarmSystem(), AlarmRuleSetName);
	rc.register(IltTrap.AlarmSystem(), TrapRuleSetName);
  }

  /**
   * Both shared sets are keyed by something other than a class's metainfo object system. These are
   * the same two keys that InitAttributeStrategies adds as shared rulesets.
   */
  static void registerAttributeRulesets()
  {
	IltRulesetController rc = IltRulesetController.GetController();
	rc.register(AttributeRuleSetName, AttributeRuleSetName);
	rc.register(IltSNMP.ObjectSystem(), SNMPSystemRuleSetName);
	rc.register(IltObject.metainfo.getObjectSystem(), ObjectAttributeRuleSetName);
	rc.register(IltAbstractLink.metainfo.getObjectSystem(), AbstractLinkAttributeRuleSetName);
	rc.register(IltNetworkElement.metainfo.getObjectSystem(), NetworkElementAttributeRuleSetName);
	rc.register(IltGroup.metainfo.getObjectSystem(), GroupAttributeRuleSetName);
	rc.register(IltOffPageConnector.metainfo.getObjectSystem(), OffPageConnectorAttributeRuleSetName);
	rc.register(IltShelf.metainfo.getObjectSystem(), ShelfAttributeRuleSetName);
	rc.register(IltShelfItem.metainfo.getObjectSystem(), ShelfItemAttributeRuleSetName);
	rc.register(IltCard.metainfo.getObjectSystem(), CardAttributeRuleSetName);
	rc.register(IltCardCarrier.metainfo.getObjectSystem(), CardCarrierAttributeRuleSetName);
	rc.register(IltEmptySlot.metainfo.getObjectSystem(), EmptySlotAttributeRuleSetName);
	rc.register(IltExpandableGroup.metainfo.getObjectSystem(), ExpandableGroupAttributeRuleSetName);
	rc.register(IltLink.metainfo.getObjectSystem(), LinkAttributeRuleSetName);
	rc.register(IltLinkBundle.metainfo.getObjectSystem(), LinkBundleAttributeRuleSetName);
	rc.register(IltLinkList.metainfo.getObjectSystem(), LinkListAttributeRuleSetName);
	rc.register(IltTrail.metainfo.getObjectSystem(), TrailAttributeRuleSetName);
	rc.register(IltLinearGroup.metainfo.getObjectSystem(), LinearGroupAttributeRuleSetName);
	rc.register(IltRectGroup.metainfo.getObjectSystem(), RectGroupAttributeRuleSetName);
	rc.register(IltPolyGroup.metainfo.getObjectSystem(), PolyGroupAttributeRuleSetName);
  }

  /**
   * Registers the shared attacher util set, then makes 18 RegisterAttachRuleset calls, one per
   * model class. Each call registers that class's symbolic and logical attacher rulesets against
   * its attacher info controller.
   */
  static void registerAttacherRulesets()
  {
	IltRulesetController rc = IltRulesetController.GetController();
	rc.register(AttacherUtilRuleSetName, AttacherUtilRuleSetName);
	RegisterAttachRuleset(rc, IltObject.metainfo.getAttacherInfoController(), ObjectAttacherRuleSetName, ObjectLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltNetworkElement.metainfo.getAttacherInfoController(), NetworkElementAttacherRuleSetName, NetworkElementLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltOffPageConnector.metainfo.getAttacherInfoController(), OffPageConnectorAttacherRuleSetName, OffPageConnectorLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltShelf.metainfo.getAttacherInfoController(), ShelfAttacherRuleSetName, ShelfLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltGroup.metainfo.getAttacherInfoController(), GroupAttacherRuleSetName, GroupLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltLinearGroup.metainfo.getAttacherInfoController(), LinearGroupAttacherRuleSetName, LinearGroupLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltRectGroup.metainfo.getAttacherInfoController(), RectGroupAttacherRuleSetName, RectGroupLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltPolyGroup.metainfo.getAttacherInfoController(), PolyGroupAttacherRuleSetName, PolyGroupLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltAbstractLink.metainfo.getAttacherInfoController(), AbstractLinkAttacherRuleSetName, AbstractLinkLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltShelfItem.metainfo.getAttacherInfoController(), ShelfItemAttacherRuleSetName, ShelfItemLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltCard.metainfo.getAttacherInfoController(), CardAttacherRuleSetName, CardLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltCardCarrier.metainfo.getAttacherInfoController(), CardCarrierAttacherRuleSetName, CardCarrierLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltEmptySlot.metainfo.getAttacherInfoController(), EmptySlotAttacherRuleSetName, EmptySlotLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltExpandableGroup.metainfo.getAttacherInfoController(), ExpandableGroupAttacherRuleSetName, ExpandableGroupLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltLink.metainfo.getAttacherInfoController(), LinkAttacherRuleSetName, LinkLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltLinkBundle.metainfo.getAttacherInfoController(), LinkBundleAttacherRuleSetName, LinkBundleLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltLinkList.metainfo.getAttacherInfoController(), LinkListAttacherRuleSetName, LinkListLogicalAttacherRuleSetName);
	RegisterAttachRuleset(rc, IltTrail.metainfo.getAttacherInfoController(), TrailAttacherRuleSetName, TrailLogicalAttacherRuleSetName);
  }

  /**
   * Marks the util ruleset as shared by all state map strategies. Each object-state class then
   * gets its own strategy, built from a state system and an alarm system. Alarm and trap states
   * pass null as the state system. SNMP pairs its state system with the trap alarm system, while
   * OSI, Bellcore, SONET and BiSONET pair theirs with the alarm system.
   */
  public static void InitStateStrategies()
  {
	IltRuleMapStateStrategy.AddSharedRuleSet(UtilRuleSetName);
	IltRuleMapStateStrategy mapStrategy = null;
	mapStrategy = new IltRuleMapStateStrategy(null, IltAlarm.AlarmSystem());
	IltAlarmObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(null, IltTrap.AlarmSystem());
	IltTrapObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(IltOSI.StateSystem(), IltAlarm.AlarmSystem());
	IltOSIObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(IltBellcore.StateSystem(), IltAlarm.AlarmSystem());
	IltBellcoreObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(IltSONET.StateSystem(), IltAlarm.AlarmSystem());
	IltSONETObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(IltBiSONET.StateSystem(), IltAlarm.AlarmSystem());
	IltBiSONETObjectState.metainfo.setMapStrategy(mapStrategy);
	mapStrategy = new IltRuleMapStateStrategy(IltSNMP.StateSystem(), IltTrap.AlarmSystem());
	IltSNMPObjectState.metainfo.setMapStrategy(mapStrategy);
  }

  /**
   * Rather than naming classes, walks every IltObjectInfo. Only infos with a local object system
   * get a new IltRuleMapAttributeStrategy. For the others setMapAttributeStrategy is not called,
   * so their strategy is left unchanged.
   */
  public static void InitAttributeStrategies()
  {
	// Both shared sets are added before any per-class strategy is created.
	IltRuleMapAttributeStrategy.AddSharedRuleSet(AttributeRuleSetName);
	IltRuleMapAttributeStrategy.AddSharedRuleSet(IltSNMP.ObjectSystem());
	IltRuleMapAttributeStrategy attrStrategy = null;
	IltObjectInfo oi = null;
	Enumeration e = IltObjectInfo.AllObjectInfos();
	while (e.hasMoreElements())
	{
		oi = (IltObjectInfo) e.nextElement();
		if (oi.hasLocalObjectSystem())
		{
			attrStrategy = new IltRuleMapAttributeStrategy(oi.getObjectSystem());
			oi.setMapAttributeStrategy(attrStrategy);
		}
	}
  }

  /**
   * Installs attach strategies on every IltObjectInfo that AllObjectInfos returns. This covers any
   * class the enumeration yields, not just the 18 whose attacher rulesets were registered in
   * registerAttacherRulesets.
   */
  public static void InitAttacherStrategies()
  {
	IltRuleAttachStrategy.AddSharedRuleSet(AttacherUtilRuleSetName);
	Enumeration e = IltObjectInfo.AllObjectInfos();
	while (e.hasMoreElements())
	{
		RegisterAttachStrategy((IltObjectInfo) e.nextElement());
	}
  }

  /**
   * The keys are the attacher info objects for the Symbolic and Logical styles. Each is registered
   * with its own path, so swapping the last two arguments would attach each style's rules to the
   * other style.
   */
  protected static void RegisterAttachRuleset(IltRulesetController rc, IltAttacherInfoController aiu, String symbolic, String logical)
  {
	rc.register(aiu.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic), symbolic);
	rc.register(aiu.getAttacherInfo(IltGraphicRepresentationStyle.Logical), logical);
  }

  /**
   * Each style needs its own IltRuleAttachStrategy, because the strategy is constructed with the
   * style it serves. Each one is stored on that style's attacher info, with null as the second
   * argument to set.
   */
  protected static void RegisterAttachStrategy(IltObjectInfo oi)
  {
	IltAttacherInfoController aiu = oi.getAttacherInfoController();
	IltGraphicRepresentationStyle s = IltGraphicRepresentationStyle.Symbolic;
	IltRuleAttachStrategy ras = new IltRuleAttachStrategy(oi, s);
	aiu.getAttacherInfo(s).set(ras, null);
	s = IltGraphicRepresentationStyle.Logical;
	ras = new IltRuleAttachStrategy(oi, s);
	aiu.getAttacherInfo(s).set(ras, null);
  }

  /**
   * Undoes InitStateStrategies in two ways. IltObjectState, IltAlarmObjectState and
   * IltTrapObjectState get their InitStrategies method called. The other five state classes have
   * their map strategy set to null.
   */
  public static void ResetStates()
  {
    // A Reset without a prior Init returns here and changes no strategy.
    if (!statesInitialized)
    {
      return;
    }

	// This runs on IltObjectState, a class whose map strategy InitStateStrategies never sets
	// directly.
	IltObjectState.InitStrategies();

	IltAlarmObjectState.InitStrategies();
	IltTrapObjectState.InitStrategies();

	IltOSIObjectState.metainfo.setMapStrategy(null);
	IltBellcoreObjectState.metainfo.setMapStrategy(null);
	IltSONETObjectState.metainfo.setMapStrategy(null);
	IltBiSONETObjectState.metainfo.setMapStrategy(null);
	IltSNMPObjectState.metainfo.setMapStrategy(null);

    statesInitialized = false;
  }

  public static void ResetAttributes()
  {
    if (!attributesInitialized)
    {
      return;
    }

	// Clears the attribute map strategy on every object info, including those
	// InitAttributeStrategies skipped for lacking a local object system.
	// IltObject.InitMapAttributeStrategies is called only after that.
	Enumeration e = IltObjectInfo.AllObjectInfos();
	while (e.hasMoreElements())
	{
		((IltObjectInfo) e.nextElement()).setMapAttributeStrategy(null);
	}

	IltObject.InitMapAttributeStrategies();

    attributesInitialized = false;
  }

  public static void ResetAttachers()
  {
    if (!attachersInitialized)
    {
      return;
    }

	// Instead of clearing the attach strategies to null, asks each object info to run
	// configureAttacher.
	Enumeration e = IltObjectInfo.AllObjectInfos();
	while (e.hasMoreElements())
	{
		((IltObjectInfo) e.nextElement()).configureAttacher();
	}

    // Cleared last, so InitAttachers will install the attach strategies again on its next call.
    attachersInitialized = false;
  }

  /**
   * A private constructor on an abstract class means no instance can be created from outside this
   * class. All use goes through the static members.
   */
  private IltRuleSystem()
  {
  }
}
