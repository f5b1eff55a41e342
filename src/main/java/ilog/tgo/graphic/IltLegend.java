package ilog.tgo.graphic;

import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.style.IlpStyleNeededValues;
import ilog.cpl.style.IlpStyleValueProvider;
import ilog.cpl.style.StyleListener;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** 
 * This class carries all the graphic properties that are applied to graphic objects. 
 * <br/>
 * <br/>
 * Every graphic object has a Legend instance which contains all the graphic properties, such as 
 * color, thickness, linestyle, font, icons, drawing style, that are used for drawing the object.
 * <br/>
 * You can have multiple objects referencing the same legend. In this case, the graphic properties 
 * of these objects are strictly the same. 
 * To change a particular graphic property (for example, color) in only one object, 
 * you need to assign a new Legend to the graphic object. You can have multiple legends, 
 * one for each existing color; you can have as many legends as you want. 
 * Since legend instances are typically shared between many graphic objects, 
 * you do not need to modify those, except when a Legend does not already exist for a particular change.
 * <br/>
 * <br/>
 * Legends are the primary repository for all the display attributes of the Graphic Layer. 
 * The Graphic Layer is based on a set of relatively coarse grained display objects 
 * that are driven by simpler graphic specific data objects. 
 * It is internally optimized for displaying a large amount of fine grained information.
 * <br/>
 * <br/>
 * In the Graphic Layer the real information lies in the IltObject based object and not in the graphic a
 * ssociated to the object. 
 * A graphic object is only a view of the data object. This is what makes it possible for a Graphic
 * Layer to be unstable about data objects which are persistent.
 * <br/>
 * <br/>
 * It is however tedious to maintain the link between these simple model objects and their 
 * coarse grained view. The Legends are the mechanism used by the Graphic Layer to bridge this gap.
 * <br/>
 * <br/>
 * The notion of Legend takes root in the definition of a complete set of display attributes 
 * that affects the rendering.
 * <br/>
 * <br/>
 * Legends are created for IltCardItem. When the graphic objects are synchronized with card items, 
 * IltCardItems and Graphics objects are attached to their legend. Even if you do not modify 
 * any property of one of these elements, these see their respective layers by the inheritance. 
 * When you modify a property of a precise Graphic object, by default the Graphic Layer replaces 
 * the present Legend with a new Legend containing, specifically, the new value. 
 * If another Graphic object has this same Legend (by inheritance) before the change, 
 * it continues to point to that Legend. If not, it continues to use the Legend of its parent.
 * <br/>
 * <br/>
 * Every time the Graphic Layer stops to synchronize all the objects of the Legend will find a class 
 * composed of the less graphic objects and this action is made continuously.
 * <br/>
 * However, it is also possible to modify the Legends of the IltObject instances. These modifications 
 * only indicate the preferred display properties, but really only become apparent when OneDT synchronizes 
 * a Graphic object with its associated item. This mode is not appropriated for the cases of mass elements 
 * graphics like one IltNode displayed in the radar.
 * <br/>
 * <br/>
 * A Legend can be used as a default legend for other Legends. 
 * This default legend can be an internal hard default (contained within the 1DT class library) or it 
 * can be set using the setDefaultLegend method.
 * <br/>
 * <br/>
 * By default, it is the getGlobalLegend method that is returned. However, by other specification, 
 * this object can be replaced with other instances of the same IltLegend class.
 * <br/>
 * <br/>
 * Note: You can set the default legend by calling the IltDesktop.setDefaultGraphicsLegend static method. 
 * This way whenever new objects will be synchronized, their default legend will have the new 
 * default legend passed by the IltDesktop object.
 * You will be able to get the default legend by calling the IltDesktop.getDefaultGraphicsLegend static method. 
 * Its default returned value is an instance of IltSubGlobalLegend.
 */
public class IltLegend extends IltAbstractLegend implements Serializable,Cloneable,IltLegendSubscriber
{
   /**
    * Fixed, so streams written earlier still deserialize; changing it makes them fail with
    * InvalidClassException.
    */
   static final long serialVersionUID =  2785508954458469708L;
   /** 
    * Constructs a new tridimensional graphics legend.
    */
   public IltLegend()
   {
     super();
   }

   /** 
    * Constructs a deep copy of the supplied Legend.
    * @param legend The legend to deep copy.
    */
   public IltLegend(IltLegend legend)
   {
      super(legend);
   }
   
   // Explicitly create a Styleable instance
   public IltLegend (IlpStyleContext styleContext) {
     super(styleContext);
   }

   /** 
    * Clones this legend keeping only the default value.
    * This method is useful, for example, for creating a temporary customized legend without having to copy all the legends data.
    * @return a clone of this legend.
    */
   public Object clone() {
     return (IltLegend)super.clone();
   }

   /**
    * Inserts the default legend before the other default legends in the default legends list.
    * @param legend IltLegend Instance of the new default legend.
    */
   public boolean pushDefaultLegend(IltLegend legend) {
      synchronized (IlpAbstractStyle._StyleLock) {
         // Refuses null, this legend itself, and any legend already in the list, so the list never
         // holds duplicates or a self reference.
         if (legend == null || legend == this || getDefaultStyles().contains(legend)) {
            return false;
         }
         return prependDefaultStyle(legend);
      }
   }

   /**
    * Removes the first default legend (if the default legends list is not empty).
    * @return the old default legend or null
    */
   public IltLegend popDefaultLegend() {
      synchronized (IlpAbstractStyle._StyleLock) {
         List defaults = getDefaultStyles();
         if (defaults.size() > 0) {
            IlpStyle defaultLegend = (IlpStyle) (defaults.get(0));
            // The first default is removed even when it is not an IltLegend. In that case null is
            // returned although the list did change.
            if (removeDefaultStyle(defaultLegend) &&
                  (defaultLegend instanceof IltLegend)) {
               return ((IltLegend) defaultLegend);
            }
         }
         return null;
      }
   }

   /** 
    * Removes all the values the specified legend uses from this legend. 
    * In other words, after this method is executed, this legend will no longer contain any value based 
    * on a specific values of the specified legend.
    * @param legend Legend that contains the values we reset in this legend.
    * @return true if all the values to reset exist in this legend, and are successfully reset; false otherwise.
    */
   public boolean unUseAllValues(IltLegend legend) {
      return super.resetAllValues(legend);
   }

   /**
    * Returns the first legend (if one exists) among all the default styles of this legend.
    * @return Returns the legend's default legend.
    */
   public IltLegend getDefaultLegend() {
      // Styles of other types are skipped. The result is null when no default is an IltLegend.
      Iterator it = getAllDefaultStyles().iterator();
      while (it.hasNext()) {
         Object defaultLegend = it.next();
         if (defaultLegend instanceof IltLegend) {
            return ((IltLegend) defaultLegend);
         }
      }
      return null;
   }

   /** 
    * This method sets this legend's default legend adding any additional default legends.
    * This method is a shortcut for 
    * <blockquote><pre> List list = new ArrayList(1);
    * list.add(defaultLegend);
    * setDefaultStyles(list); 
    * </pre></blockquote>
    * @param defaultLegend Sets this legend's default legend
    */
   public boolean setDefaultLegend(IltLegend defaultLegend) {
      // The list passed on holds only this legend. A null argument goes through as a single null
      // entry.
      List list = new ArrayList(1);
      list.add(defaultLegend);
      return super.setDefaultStyles(list);
   }
   
   /** 
    * Indicates whether or not the specified graphics property can have a value in this Legend. 
    * This method returns true if a value for the specified graphics property is speciefied or has 
    * speciefied or has any default values in the default legends of this Legend or if the default 
    * value comes from the default legend of this legend.
    * @param property The graphics property for which to get a value.
    * @return true if a value for the specified graphics property exist in this Legend; false otherwise.
    */
   public boolean hasValue(IltKey property) {
     return super.hasValue(IltLegendKeyConverter.GetKey(property));
   }

   /** 
    * Indicates whether or not the specified graphics property has a locally-defined value in this Legend. 
    * This method returns true if a value for the specified graphics property is specefied in
    * this Legend.
    * @param property The graphics property for which to check a locally defined value.
    * @return true if a value for the specified graphics property and defined in this Legend exist; false otherwise.
    */
   public boolean hasLocalValue(IltKey property) {
      return super.hasLiteral(IltLegendKeyConverter.GetKey(property));
   }

   /** 
    * Returns the specified graphics property defined in this Legend.
    * This method returns null if this Legend does not define a value for the specified graphics property, 
    * even if a value exists in one of its default legends.
    * @param property The graphics property for which to get a locally defined value.
    * @return The locally defined value of the specified graphics property; null if this Legend 
    * does not define a value for the specified graphics property.
    */
   public Object getLocalValue(IltKey property) {
      return super.getLiteral(IltLegendKeyConverter.GetKey(property));
   }
   
   /**
    * return true if the specified graphics property has a value defined as a remote 
    * property of a given legend.
    * @param property The graphics property for which to get if the value is a remote value or not.
    */
   public boolean hasRemoteValue(IltKey property) {
      return hasRemoteValue(IltLegendKeyConverter.GetKey(property));
   }

   /** 
    * Returns the value defined as a remote property of a given legend if any.
    * @param property The graphics property for which to get the value.
    * @return The value of the graphics property in the legend; null if no value exists.
    */
   public IltValueInLegend getRemoteValue(IltKey property) {
      IlpStyleValueProvider provider = super.getValueProvider(IltLegendKeyConverter.GetKey(property));
      if (provider instanceof IlpRemoteStyleValueProvider) {
         IlpRemoteStyleValueProvider remoteProvider = ((IlpRemoteStyleValueProvider)provider);
         if (remoteProvider.getStyle() instanceof IltLegend) {
            // Maps the remote IlpKey back to its IltKey by name through IltKey.metainfo.
            IltKey key = (IltKey) IltKey.metainfo.get(remoteProvider.getKey().getName());
            return new IltValueInLegend((IltLegend) remoteProvider.getStyle(),key);
         }
      }
      // Also null when the provider is remote but its style is not an IltLegend.
      return null;
   }

   /** 
    * Indicates whether or not the specified graphics property has a value in this Legend's default legends. 
    * This method returns false if this legend does not have a default legend.
    * @param property The graphics property for which to get a value.
    * @return true if a value exists in the default legends of this Legend; false otherwise.
    */
   public boolean hasDefaultValue(IltKey property) {
      return super.hasDefaultValue(IltLegendKeyConverter.GetKey(property));
   }
   
   /** 
    * Returns the specified graphics property stored in this Legend or any of its default legends.
    * This method returns null if this Legend or its default legends do not store a value for the 
    * specified graphics property.
    * @param property The graphics property for which to get a value.
    * @return The value of the specified graphics property; null if this Legend or its default 
    * legends do not define a value for the specified graphics property.
    */
   public Object getValue(IltKey property) {
     // Unlike hasValue, a null key is answered here without reaching the converter.
     if(property == null) return null;
     return super.getValue(IltLegendKeyConverter.GetKey(property));
   }

   /** 
    * This method sets a value for a graphics property in this Legend. 
    * When setting this value, the new graphics property overrides any existing value for the 
    * same graphics property in the same Legend.
    * @param property The graphics property for which to set a value.
    * @param value The new value of this graphics property.
    */
   public void setValue(IltKey property, Object value) {
    if(property == null) return;
    super.setValue(IltLegendKeyConverter.GetKey(property), value);
   }

   /** 
    * This method sets the value of the graphics property in a particular Legend as the 
    * value of the specified graphics property in this legend.
    * @param property The graphics property for which to set a value.
    * @param otherLegend The other legend that contains the value to use for the graphics property.
    * @param otherProperty The graphics property within <code>otherLegend</code> from which to use the new value.
    * @return true if the new remote value is set in this Legend, false otherwise.
    */
   public boolean setRemoteValue(IltKey property, IltLegend otherLegend, IltKey otherProperty) {
      // All three arguments must be non-null; otherwise nothing changes and false is returned.
      if ((property != null) && (otherProperty != null) && (otherLegend != null)) {
        IlpKey key = IltLegendKeyConverter.GetKey(property);
        IlpKey otherKey = IltLegendKeyConverter.GetKey(otherProperty);
        return setValueProvider(key,
                                new IlpRemoteStyleValueProvider(otherKey,otherLegend),
                                true);
      }
      else {
         return false;
      }
   }

   /** 
    * This method sets the value of just one graphics property in a given legend as the value of 
    * the specified graphics property in this legend.
    * @param property The graphics property for which to set a value.
    * @param value The legend and property that contain the value to use for the graphics property.
    * @return true if the property value is successfully set, or false otherwise
    */
   public boolean setRemoteValue(IltKey property, IltValueInLegend value) {
      return setRemoteValue(property,value,true);
   }

   /** 
    * This method sets the value of just one graphics property in a given legend as the value of 
    * the specified graphics property in this legend.
    * @param property The graphics property for which to set a value.
    * @param value The legend and property that contain the value to use for the graphics property.
    * @param resetToDefaultValue Flag passed on when the new value provider is set.
    * @return true if the property value is successfully set, or false otherwise
    */
   public boolean setRemoteValue(IltKey property, IltValueInLegend value, boolean resetToDefaultValue) {
      if(property == null) return false;
      IlpKey key = IltLegendKeyConverter.GetKey(property);
      // Only property is null-checked. A null value throws NullPointerException here.
      IlpKey otherKey = IltLegendKeyConverter.GetKey(value.getKey());
      return setValueProvider(key,
                              new IlpRemoteStyleValueProvider(otherKey,value.getLegend()),
                              resetToDefaultValue);
   }

   /**
    * Indicates whether the specified graphics property is a locally-defined value, or if it is a default value. 
    * This method is the hard attach on the Legend value; that is, the property to which you want to set a new value. 
    * The result of this method is that the Legend returned will be locally-defined or not. 
    * If a default value exists, then the Legend is not locally-defined. In contrast, if no default values can be derived, 
    * then the Legend is locally-defined. Any modifications made to the Legend will have a local impact.
    * @param property The graphics property whose value will be made locally-defined if necessary.
    * @return true if the specified graphics property has become locally-defined, false otherwise.
    */
   public boolean resetToDefaultValue(IltKey property) {
      if(property == null) return false;
      return resetToDefaultValue(IltLegendKeyConverter.GetKey(property));
   }
	
   /**
    * Indicates whether the specified graphics property is a locally-defined value, or if it is a default value. 
    * This method is the hard attach on the Legend value; that is, the property to which you want to set a new value. 
    * The result of this method is that the Legend returned will be locally-defined or not. 
    * If a default value exists, then the Legend is not locally-defined. In contrast, if no default values can be derived, 
    * then the Legend is locally-defined. Any modifications made to the Legend will have a local impact.
    * @param style The graphics property whose value will be made locally-defined if necessary.
    * @return true if the specified graphics property has become locally-defined, false otherwise.
    */
   public boolean resetToDefaultValue(IlpKey style) {
      synchronized(IlpAbstractStyle._StyleLock) {
         // Refuses when there is no default to fall back on and a dependent value or listener
         // still needs this one, so a needed value is never dropped without a replacement.
         if (!(hasDefaultValue(style)) && (needStyleValue(style))) {
            return false;
         }
      }
      return super.resetToDefaultValue(style);
   }

   /** 
    * Removes the local value of the specified graphics property. 
    * After the execution of this method, the graphics property has no longer a local value but 
    * might still have a default value.
    * @param property The graphics property for which to remove the local value.
    * @return true if the specified graphics property had a local value, false otherwise.
    */
   public boolean resetValue(IltKey property) {
      if(property == null) return false;
      // Removes only the literal, with none of the needed-value checks done by
      // resetToDefaultValue.
      return super.resetLiteral(IltLegendKeyConverter.GetKey(property));
   }

   /**
    * Removes the value of the specified graphics property in this Legend. 
    * @param property The graphics property for which to remove the value.
    */
   public void removeValue(IltKey property) {
      if(property == null) return;
      // Goes through resetToDefaultValue, so it can be refused, and the result is discarded.
      resetToDefaultValue(IltLegendKeyConverter.GetKey(property));
   }

   /**
    * Removes all the values of all the graphics properties, but not those of its default legends.
    */
   public void removeAllValues() {
      // Keys that are still needed and have no default keep their values.
      for (Iterator it = getKeys().iterator();it.hasNext();) {
         IlpKey key = (IlpKey) (it.next());
         resetToDefaultValue(key);        
      }
   }

   /** 
    * Notifies this legend that a large number of values will change to avoid displaying the 
    * modifications immediately. Once all the modifications are made, you must call the
    * <code>endChangingLegendValues</code> method.
    * @see #endChangingLegendValues
    */
   public void startChangingLegendValues() {
      // Each call must be matched by endChangingLegendValues.
      super.startChangingStyleValues();
   }

   /**
    * Notifies this legend that a large number of values have changed and enables it to 
    * display the changes immediately.
    * You must call the <code>startChangingLegendValues</code> method before calling this method.
    * @see #startChangingLegendValues 
    */
   public void endChangingLegendValues() {
      super.endChangingStyleValues();
   }

   /**
    * Returns true if the value of the specified style has local value and is really used and needed by 
    * some listeners.
    * @param style The style .
    */
   public boolean needStyleValue(IlpKey style) {
      synchronized(IlpAbstractStyle._StyleLock) {
         if (hasDependentValue(style)) {
            return true;
         }
         for (Iterator it = getStyleListeners().iterator();
                 it.hasNext();) {
            StyleListener listener = (StyleListener) it.next();
            // Skips this legend itself. If it is among its own listeners, asking it would recurse
            // without end.
            if ((listener instanceof IlpStyleNeededValues) && (listener != this) && (((IlpStyleNeededValues)listener).needStyleValue(style))) {
               return true;
            }
         }
      }
      return false;
   }

   /** 
    * Returns a collection of values that this legend needs for its attached listeners. 
    * Neither this style nor the listeners can change their values without the needed values changing. 
    * Such information is used to avoid optimization tricks to hide a style value or to hide the whole style of lower 
    * level of Legend (objects inside a Node) if a listener requires these values or even the whole style.
    * @return a collection of needed values for its listeners.
    */
   public Collection getNeededStyleValues() {
      // A set, so each key appears once. The caller gets a read-only view.
      HashSet result = new HashSet();
      for (Iterator it = getKnownKeys().iterator(); it.hasNext(); ) {
         Object style = it.next();
         if (needStyleValue((IlpKey)style)) {
            result.add(style);
         }
      }
      return Collections.unmodifiableCollection(result);
   }

   /**
    * Returns a collection of the properties associated with this legend.
    * This collection is a set which contains only the list of the properties used in this legend regardless 
    * of their hierarchical classification or their triggered behaviors when they are modified.
    * @return returns a vector of all the values known by this legend.
    */
   public Vector getKnownValues()
   {
      Collection knownValues = super.getKnownKeys();
      if(!knownValues.isEmpty())
      {
         // A fresh copy, so changing the returned Vector does not change the legend. With no known
         // keys the result is empty, never null.
         Vector array = new Vector(knownValues.size());
         array.addAll(knownValues);
         return array;
      }
      else
      {
         return new Vector();
      }
   }

   /**
    * This method is for internal use only.
    */
   public boolean hasLocalValue(IlpKey key) {
      return super.hasLiteral(key);
   }

   /**
    * This method is for internal use only.
    */
   public Object getLocalValue(IlpKey key) {
      return super.getLiteral(key);
   }
   
   /**
    * This method is for internal use only.
    */
   public boolean hasRemoteValue(IlpKey key) {
      return (super.getValueProvider(key) instanceof IlpRemoteStyleValueProvider);
   }

   /**
    * This method is for internal use only.
    */
   public boolean setRemoteValue(IlpKey key, IltLegend otherLegend, IlpKey otherKey) {
      if ((key != null) && (otherKey != null) && (otherLegend != null)) {
         return setValueProvider(
                   key,
                   new IlpRemoteStyleValueProvider(otherKey, otherLegend),
                   true);
      }
      else {
         return false;
      }
   }

   /**
    * This method is for internal use only.
    */
   public boolean setRemoteValue(IltKey key, IltLegend otherLegend, IlpKey otherKey) {
      if((key != null) && (otherKey != null) && (otherLegend != null))
      {
        return setValueProvider(
                   IltLegendKeyConverter.GetKey(key),
                   new IlpRemoteStyleValueProvider(otherKey, otherLegend),
                   true);
      }
      else return false;
   }

   /**
    * This method is for internal use only.
    */
   public boolean setRemoteValue(IlpKey key, IltLegend otherLegend, IltKey otherKey) {
      if((key != null) && (otherKey != null) && (otherLegend != null))
      {
        IlpKey key1 = IltLegendKeyConverter.GetKey(otherKey);
        return setValueProvider(
                   key,
                   new IlpRemoteStyleValueProvider(key1, otherLegend),
                   true);
      }
      else return false;
   }

   /**
    * This method is for internal use only.
    */
   public boolean resetValue(IlpKey key) {
      return super.resetLiteral(key);
   }

   // Returns false if a key needed by one of the default styles is missing from the given keys
   protected boolean verifyNeededStyleKeys(Collection keys)
   {
     // Collects the keys needed by every default style that implements IlpStyleNeededValues;
     // others add nothing.
     Collection neededStyleKeys = new HashSet();
     for (Iterator it = getAllDefaultStyles().iterator(); it.hasNext();)
     {
       IlpStyle defNS = (IlpStyle) it.next();
       if ((defNS instanceof IlpStyleNeededValues)) {
         neededStyleKeys.addAll(((IlpStyleNeededValues)defNS).getNeededStyleValues());
       }
     }
     if (!neededStyleKeys.isEmpty()) {
       for (Iterator it = neededStyleKeys.iterator(); it.hasNext();) {
          IlpKey neededStyleKey = (IlpKey) it.next();
         // Fails on the first needed key that is missing. With no needed keys the result is true.
         if (!keys.contains(neededStyleKey)) {
           return false;
         }
       }
     }
     return true;
   }

   private void writeObject(ObjectOutputStream s) throws IOException {
      // This class's part of the stream holds only the version byte 3. readObject must read back
      // exactly that for version 3.
      s.writeByte(3);
   }
   
   private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException {
     byte version =  s.readByte();
     // Runs first so transient state exists before any version-specific restore.
     transientInit();
     
     if(version == 1){ // previous version
       // A version 1 stream carries nothing more for this class, so only a new style context is
       // set.
       styleContext = new IlpStyleContext();
     } 
     else if (version == 2){
       styleContext = new IlpStyleContext();
       
       // previous remote values
       int size = s.readInt();
       if(size > 0) {
         for(int i=0;i<size;i++) {
           IltKey property = (IltKey) s.readObject();
           Object legendObject = s.readObject();
           IltLegend remoteLegend;
           // A class name stands for that class's legend, obtained through
           // IltObjectInfo.FromClass. The class must be loadable, otherwise ClassNotFoundException
           // propagates.
           if(legendObject instanceof String){
             remoteLegend = (IltLegend) (IltObjectInfo.FromClass(Class.forName((String) legendObject),true)).getLegend();
           } 
           else {
             remoteLegend = (IltLegend) legendObject;
           }
           IltKey remoteProperty = (IltKey) s.readObject();
           IlpKey key = IltLegendKeyConverter.GetKey(property);
           IlpKey otherKey = IltLegendKeyConverter.GetKey(remoteProperty);
           // Installed with false, unlike the public setRemoteValue methods, which pass true.
           internalSetValueProvider(key,new IlpRemoteStyleValueProvider(otherKey,remoteLegend),false);
         }
       }
       // After the remote values comes a boolean, followed by the default legend only when it is
       // true, encoded the same way.
       boolean hasDLegend = s.readBoolean();
       if(hasDLegend) {
         Object defaultLegend = s.readObject();
         IltLegend defLegend;
         if(defaultLegend instanceof String){
           defLegend = (IltLegend) (IltObjectInfo.FromClass(Class.forName((String) defaultLegend),true)).getLegend();
         } 
         else {
           defLegend = (IltLegend) defaultLegend;
         }
         setDefaultLegend(defLegend);
       }
    }
    else if (version != 3){
      // Any version other than 1, 2 or 3 is rejected.
      throw new IlInvalidSerialVersionException(this,version); 
    }
  }

   
  /**
   * @hidden <b>For internal use only.</b>
   */
  public static IlpStyle AdaptStyle(IlpStyleContext context,IlpStyle style) {
    IlpStyle styleToReturn = style;
    int styleType = context.getStyleType();
    IlpStyle createdStyle = null;
    if (styleType == 10){
      // Matches the exact class name, so a subclass of that class does not get a legend here.
      if(context.getJavaClass().getName().equals("ilog.tgo.swing.IltTree"))
          createdStyle = new IltLegend();
      }
    else {
      IlpClass ilpClass = context.getIlpClass();
      if (ilpClass != null) {
        IltObjectInfo ilpObjectInfo = null;
        
        // A class that is not itself an IltObjectInfo but derives from IltObject's class takes its
        // nearest IltObjectInfo ancestor.
        if(ilpClass instanceof IltObjectInfo)
          ilpObjectInfo =  (IltObjectInfo)ilpClass;
        else if(ilpClass.isSubClassOf(IltObject.GetIlpClass()))
        {
          while(ilpClass.getSuperClass() != null)
          {
            // ilpClass is reassigned here. After a match it is the ancestor, so the instanceof
            // test for type 15 below also passes in that case.
            ilpClass = ilpClass.getSuperClass();
            if(ilpClass instanceof IltObjectInfo)
            {
              ilpObjectInfo =  (IltObjectInfo)ilpClass;
              break;
            }
          }
        }
        else if (styleType == 100){
          // For type 100, a class outside the IltObject hierarchy still gets an IltObjectLegend.
          createdStyle = new IltObjectLegend();
        }
        
        if (ilpObjectInfo != null) {
          if (styleType == 100) {
            createdStyle = new IltObjectLegend();
          }
          else if (styleType == 15) {
            if(ilpClass instanceof IltObjectInfo) {
              // The class legend is built from the defining class of the matched info, which is
              // the ancestor when the walk above was taken.
              createdStyle = new IltClassLegend(ilpObjectInfo.getDefiningClass());
            }
          }
        }
      }
    }
    if (createdStyle != null) {
      if (style != null) {
        // An existing style hands its contents to the new one. Without one, the new style takes
        // the context, and the context is marked as computed.
        style.moveContents(createdStyle);
      }
      else {
        createdStyle.setContext(context);
        context.setComputed(true);
      }
      styleToReturn = createdStyle;
    }
    
    // When nothing was created, the input style comes back unchanged, even if it is null.
    return styleToReturn;
  }
}
