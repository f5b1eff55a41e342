/*
 * Maps SONET states and protections to how they are drawn, using two static tables: _Primary, from
 * each state to its base style, and protectionImages, from each protection to an icon. initialize
 * registers a primary state mapper whose getter reads an object's primary SONET state and turns it
 * into a base style. For each protection already in protectionImages, it also registers icon
 * decorations on both the from-protections and to-protections paths. The icon getters read
 * protectionImages each time they are called, so a later SetProtectionMapping change is seen
 * without registering again.
 */
package ilog.tgo.model;

import ilog.cpl.style.key.IlpKey;
import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltImageValueGetter;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.model.state.mapper.IltPrimaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.Trace;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * IltSONETDefaultMapper provides the default mapping for SONET monitoring
 * objects.
 *
 */
public class IltSONETDefaultMapper extends IltStateSystemMapper
{

    /**
     * Keyed by IltSONET.State; GetBaseStyle fills it on demand and SetBaseStyle overrides entries,
     * so each state maps to at most one style.
     */
    protected static Hashtable _Primary;
    /** A basestyle name getter that returns a SONET-specific basestyle. */
    public static IltBaseStyleValueGetter SONETBaseStyleGetter;
    /**
     * The keys decide which protections get decoration mappers in initialize; the values are read
     * lazily by the getters from GetProtectionImageGetter.
     */
    static Hashtable protectionImages;

    /**
     * Default constructor.
     */
    public IltSONETDefaultMapper()
    {
    }

    /**
     * Sets the specific SONET basestyle <code>Style</code> to the state <code>state</code>.
     */
    public static void SetBaseStyle(IltSONET.State state, IltBaseStyle anIltBaseStyle)
    {
        // Replaces any style already cached for the state, including one GetBaseStyle created;
        // Hashtable rejects a null state or style with NullPointerException.
        _Primary.put(state, anIltBaseStyle);
    }
    
    /**
     * Returns the specific SONET basestyle corresponding to a SONET state.
     * @return <code>les styles</code>
     */
    public static IltBaseStyle GetBaseStyle(IltSONET.State anIltSONETState)
    {
        if (anIltSONETState != null)
        {
            IltBaseStyle Style = (IltBaseStyle)_Primary.get(anIltSONETState);
            // A state with no entry gets a new SONETBaseStyle named after the state, which is
            // cached; for example, the first call for Active creates and stores it, and a second
            // call returns that same instance.
            if (Style == null)
            {
                String s = anIltSONETState.getName();
                Style = new IltBaseStyle.SONETBaseStyle(s);
                _Primary.put(anIltSONETState, Style);
            }
            return Style;
        } else
        {
            return null;
        }
    }

    /**
     * Sets a specific SONET basestyle for the state <code>state</code> by
     * keeping the dynamic attributes already set up for the state.
     */
    public static void SetStateMapping(IltSONET.State anIltSONETState, IltLegend anIltLegend)
    {
        IltBaseStyleMapping anTGBaseStyleMapping = new IltBaseStyleMapping();
        IlpKey key;
        // Copies each literal key with its value from the legend into a fresh mapping; the loop's
        // update clause runs after the body has assigned key.
        for (Enumeration enumeration = anIltLegend.getLiterals().keys(); enumeration.hasMoreElements(); anTGBaseStyleMapping.setValue(key, anIltLegend.getValue(key)))
            key = (IlpKey)enumeration.nextElement();

        IltSONETDefaultMapper mapper = (IltSONETDefaultMapper)IltSONET.StateSystem().getMapper();
        // Replaces the whole mapping registered for the state's base style, creating that style
        // first if none was cached.
        IltObject.Mapper.SetBaseStyleMapping(GetBaseStyle(anIltSONETState), anTGBaseStyleMapping);
    }

    /**
     * Returns the dynamical mapping attached with the SONET state <code>state</code>.
     * @return <code>IltLegend</code>
     */
    public static IltLegend GetStateMapping(IltSONET.State anIltSONETState)
    {
        // The returned legend is a new object filled key by key from the mapping registered for
        // the state's base style.
        IltBaseStyleMapping anIltBaseStyleMapping = IltObject.Mapper.GetBaseStyleMapping(GetBaseStyle(anIltSONETState));
        IltLegend anIltLegend = new IltLegend();
        IlpKey key;
        for (Enumeration enumeration = anIltBaseStyleMapping.getLiterals().keys(); enumeration.hasMoreElements(); anIltLegend.setValue(key, anIltBaseStyleMapping.getValue(key)))
            key = (IlpKey)enumeration.nextElement();

        return anIltLegend;
    }

    /**
     * Sets a specific SONET basestyle for the bi-state made up with the
     * SONET states <code>inState</code> and <code>outState</code>. 
     * This is the same as <code>IltLink.Mapper.SetBaseBiStyleMapping(GetBaseStyle(inState),GetBaseStyle(outState), mapping)</code>
     */
    public static void SetBiStateMapping(IltSONET.State anIltSONETInState, IltSONET.State anIltSONETOutState, IltLegend anIltLegend)
    {
        IltBaseStyleMapping anTGBaseStyleMapping = new IltBaseStyleMapping();
        IlpKey key;
        for (Enumeration enumeration = anIltLegend.getLiterals().keys(); enumeration.hasMoreElements(); anTGBaseStyleMapping.setValue(key, anIltLegend.getValue(key)))
            key = (IlpKey)enumeration.nextElement();

        // Argument order matters: the in state's style is passed first and the out state's style
        // second.
        IltLink.Mapper.SetBaseBiStyleMapping(GetBaseStyle(anIltSONETInState), GetBaseStyle(anIltSONETOutState), anTGBaseStyleMapping);
    }

    /**
     * Returns the dynamical mapping attached with the bi-state made up
     * with the SONET states <code>inState</code> and <code>outState</code>.
     * This is the same as <code>IltLink.Mapper.GetBaseBiStyleMapping(GetBaseStyle(inState),GetBaseStyle(outState))</code>
     * @return <code>IltLegend</code>
     */
    public static IltLegend GetBiStateMapping(IltSONET.State anIltSONETInState, IltSONET.State anIltSONETOutState)
    {
        // Reads the pair in the same in/out order that SetBiStateMapping uses to store it.
        IltBaseStyleMapping anIltBaseStyleMapping = IltLink.Mapper.GetBaseBiStyleMapping(GetBaseStyle(anIltSONETInState), GetBaseStyle(anIltSONETOutState));
        IltLegend anIltLegend = new IltLegend();
        IlpKey key;
        for (Enumeration enumeration = anIltBaseStyleMapping.getLiterals().keys(); enumeration.hasMoreElements(); anIltLegend.setValue(key, anIltBaseStyleMapping.getValue(key)))
            key = (IlpKey)enumeration.nextElement();

        return anIltLegend;
    }

    /**
     * The getter captures the protection and looks its image up on each call, ignoring the object
     * and graphic it is given.
     */
    public static IltImageValueGetter GetProtectionImageGetter(final IltSONET.Protection state)
    {
        return new IltImageValueGetter()
        {
            public Image get(IltObject topo, IltGraphic bg)
            {
                return IltSONETDefaultMapper.GetProtectionMapping(state);
            }
        };
    }

    /**
     * IltSONET.initStateSystem calls this last, after the protection paths exist. Only protections
     * present in protectionImages at that moment get decoration mappers.
     */
    public void initialize()
    {
        IltPrimaryStateMapper psm = new IltPrimaryStateMapper(SONETBaseStyleGetter);
        add(IltSONET.GetPrimaryStatePath(), psm);
        for(Enumeration e = protectionImages.keys(); e.hasMoreElements();)
            initializeProtection((IltSONET.Protection) e.nextElement());
    }

    public void initializeProtection(IltSONET.Protection protection)
    {
        // Builds a child path under the from-protections aggregate state, so the icon goes to the
        // PSRIFromEnd element at the FromSecStateModifier position.
        IltStatePath statePath = new IltStatePath(IltSONET.GetFromProtectionsPath(), protection);
        IltDefaultStateMapper m = new IltDefaultStateMapper();
        IltMapping mapping = new IltMapping();
        mapping.add(new IltIconDecorationAdder(IltObject.ObjectStateAttribute,
                IltGraphicElementName.PSRIFromEnd,
                IltLink.DecorationPosition.FromSecStateModifier,
                GetProtectionImageGetter(protection), protection));
        m.add(mapping);
        add(statePath, m);

        // The same steps repeat for the to end, using the PSRIToEnd element and the
        // ToSecStateModifier position.
        statePath = new IltStatePath(IltSONET.GetToProtectionsPath(), protection);
        m = new IltDefaultStateMapper();
        mapping = new IltMapping();
        mapping.add(new IltIconDecorationAdder(IltObject.ObjectStateAttribute,
                IltGraphicElementName.PSRIToEnd,
                IltLink.DecorationPosition.ToSecStateModifier,
                GetProtectionImageGetter(protection), protection));
        m.add(mapping);
        add(statePath, m);
    }

    /**
     * Sets the dynamical mapping attached with the protection scheme <code>p</code>.
     */
    public static void SetProtectionMapping(IltSONET.Protection p, Image image)
    {
        // Decoration mappers are registered only when the protection has no image yet; protections
        // already in the table were covered by initialize, so each one goes through this path
        // once. A null image makes the put below throw.
        if(!protectionImages.containsKey(p))
        {
            IltSONETDefaultMapper mapper = (IltSONETDefaultMapper)IltSONET.StateSystem().getMapper();
            mapper.initializeProtection(p);
        }
        protectionImages.put(p, image);
    }

    /**
     * Returns the dynamical mapping attached with the protection scheme <code>p</code>.
     * @return <code>Image</code>
     */
    public static Image GetProtectionMapping(IltSONET.Protection p)
    {
        return (Image) protectionImages.get(p);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need no checked exception
     * handling.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static 
    {
        Trace.BeginInit(IltSONETDefaultMapper.class);
        _Primary = new Hashtable();

        // Casts the object's value on the primary SONET path to IltSONET.State; if that value is
        // null, GetBaseStyle returns a null style.
        SONETBaseStyleGetter = new IltBaseStyleValueGetter()
        {
            public IltBaseStyle get(IltObject topo, IltGraphic bg)
            {
                return GetBaseStyle((IltSONET.State)topo.getObjectState().get(IltSONET.GetPrimaryStatePath()));
            }
        };

        protectionImages = new Hashtable();
        // A null IltrImage value makes Hashtable.put throw; entries stored before it remain and
        // later ones are skipped. For example, if ForcedSwitch's image is null, only Locked,
        // Exercisor and WaitToRestore are stored, so initialize decorates just those three.
        try
        {
            protectionImages.put(IltSONET.Protection.Locked, IltrImage.LinkLocked);
            protectionImages.put(IltSONET.Protection.Exercisor, IltrImage.Exercisor);
            protectionImages.put(IltSONET.Protection.WaitToRestore, IltrImage.WaitToRestore);
            protectionImages.put(IltSONET.Protection.ForcedSwitch, IltrImage.ForcedSwitch);
            protectionImages.put(IltSONET.Protection.ManualSwitch, IltrImage.ManualSwitch);
            protectionImages.put(IltSONET.Protection.Pending, IltrImage.Pending);
        } catch (NullPointerException e)
        {
            System.out.println("ilog.tgo.IltSONETDefaultMapper.<clinit>: some images have not been initialized");
        }
        Trace.EndInit(IltSONETDefaultMapper.class);
    }
}
