package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Typesafe enumerated type.
 * <p> 
 * This class implements a typesafe enumerated type for the
 * graphic element stereotypes used by
 * {@link IltGraphicElementAggregate}.
 * 
 * @see IltGraphic
 * @see IltCompositeGraphic 
 */
public class IltGraphicElementName extends IltEnum
{
   /**
    * The threshold sits in a one-element array so the field can stay final while its value
    * changes. Each instance has its own array, starting at 0.0.
    */
   private final double[] visibilityThreshold = {0.0};

   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the alarm balloon representing the presence of alarms.
    */
   public static IltGraphicElementName AlarmBalloon;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the alarm count for the element.
    */
   public static IltGraphicElementName AlarmCount;
   /**
    * Predefined value that must be applied to the graphical 
    * representation of the base of the composite graphic.
    */
   public static IltGraphicElementName Base;
   /**
    * Predefined value that must be applied to the graphical element 
    * showing the status of a container when collapsed.
    */
   public static IltGraphicElementName ContainerStatus;
   /**
    * Predefined value that must be applied to the graphical element 
    * showing a family symbol (for example a small icon).
    */
   public static IltGraphicElementName Family;
   /**
    * Predefined value that must be applied to the graphical element 
    * showing any special function symbol
    */
   public static IltGraphicElementName Function;
   /**
    * Predefined value that must be applied to the graphical 
    * representation of the icon of the composite graphic.
    */
   public static IltGraphicElementName Icon;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows a symbol that typically represents any information window for monitoring purpose.
    */
   public static IltGraphicElementName InformationIcon;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows a window that presents various monitoring information of the element.
    */
   public static IltGraphicElementName InformationWindow;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the primary operational state of the monitored element on its incoming side.
    */
   public static IltGraphicElementName InState;
   /**
    * Predefined value that must be applied to the graphical element  
    * showing the media color of the element.
    */
   public static IltGraphicElementName Media;
   /**
    * Predefined value that must be applied to the graphical element 
    * showing the name of the element.
    */
   public static IltGraphicElementName Name;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the primary operational state of the monitored element on its outcoming side.
    */
   public static IltGraphicElementName OutState;
   /**
    * Predefined value that must be applied to the graphical 
    * representation of the plinth of the graphic.
    */
   public static IltGraphicElementName Plinth;
   /**
    * Predefined value that must be applied to the graphical element that shows
    * the from end (which is normally the left one) of the
    * primary secondary information.
    */
   public static IltGraphicElementName PSRIFromEnd;
   /**
    * Predefined value that must be applied to the graphical element that shows
    * the to end (which is normally the right one) of the
    * primary secondary information.
    */
   public static IltGraphicElementName PSRIToEnd;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the status of the secondary information rendered through modifiers applied to the main symbol.
    */
   public static IltGraphicElementName SecondaryStateModifiers;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows a symbol that represents a system driven window for operation.
    */
   public static IltGraphicElementName SystemIcon;
   /**
    * Predefined value that must be applied to the graphical element 
    * that shows the system window like properties for operation.
    */
   public static IltGraphicElementName SystemWindow;
   /**
    * Predefined value that indicates that the element is
    * a generic customization of another predefined element.
    */
   public static IltGraphicElementName Generic;

   /**
    * Sets the visibility threshold for this element.
    * @param visibility The visibility of this element.
    */
   public void setVisibilityThreshold(double visibility)
   {
      // Overwrites slot 0 of this element's array. No range is enforced, so any double is stored
      // as given.
      visibilityThreshold[0] = visibility;
   }
   /**
    * Returns an array of 1 <code>double</code> element
    * that holds the visibility threshold of this element.
    * 
    * @return An array that contains the visibility of this element.
    */
   public double[] getVisibilityThreshold()
   {
      // Returns the array this element holds, not a copy. A caller writing into index 0 changes
      // this element's threshold just as the setter does.
      return visibilityThreshold;
   }

   static
   {
      // The conditional stores the Class object in elementNameClass on first use and reuses it
      // afterwards. loadClass turns a missing class into NoClassDefFoundError.
      Trace.BeginInit(IltGraphicElementName.elementNameClass == null ? (elementNameClass = loadClass("ilog.tgo.graphic.IltGraphicElementName")) : IltGraphicElementName.elementNameClass);
      // metainfo is built between BeginInit and EndInit, and before any threshold below is
      // assigned.
      metainfo = new IltEnumInfo(IltGraphicElementName.elementNameClass == null ? (elementNameClass = loadClass("ilog.tgo.graphic.IltGraphicElementName")) : IltGraphicElementName.elementNameClass);

      // Each constant must be non-null here, or the initializer throws and the class fails to
      // load. Base and Icon are not listed, so they keep the initial 0.0. Name gets 0.6,
      // ContainerStatus gets 0.1, and all others get 0.9999.
      AlarmBalloon.visibilityThreshold[0] = 0.9999;
      AlarmCount.visibilityThreshold[0] = 0.9999;
      ContainerStatus.visibilityThreshold[0] = 0.1000;
      Family.visibilityThreshold[0] = 0.9999;
      Function.visibilityThreshold[0] = 0.9999;
      InformationIcon.visibilityThreshold[0] = 0.9999;
      InformationWindow.visibilityThreshold[0] = 0.9999;
      InState.visibilityThreshold[0] = 0.9999;
      Media.visibilityThreshold[0] = 0.9999;
      Name.visibilityThreshold[0] = 0.6000;
      OutState.visibilityThreshold[0] = 0.9999;
      Plinth.visibilityThreshold[0] = 0.9999;
      PSRIFromEnd.visibilityThreshold[0] = 0.9999;
      PSRIToEnd.visibilityThreshold[0] = 0.9999;
      SecondaryStateModifiers.visibilityThreshold[0] = 0.9999;
      SystemIcon.visibilityThreshold[0] = 0.9999;
      SystemWindow.visibilityThreshold[0] = 0.9999;
      Generic.visibilityThreshold[0] = 0.9999;

      // Pairs with BeginInit above. It is reached only if every assignment in between succeeded.
      Trace.EndInit(IltGraphicElementName.elementNameClass == null ? (elementNameClass = loadClass("ilog.tgo.graphic.IltGraphicElementName")) : IltGraphicElementName.elementNameClass);
   }

   /**
    * The stream carries a single format byte, 1, and no fields, so the visibility threshold is not
    * written.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      out.writeByte(1);
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      byte v = in.readByte();
      // Only format 1 is accepted. Any other byte raises IlInvalidSerialVersionException.
      if (v != 1)
         throw new IlInvalidSerialVersionException(this, v);
   }

   /**
    * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can be
    * used inside expressions and static initialization.
    */
   static Class loadClass(String s){
        try{
            return Class.forName(s);
        }catch ( ClassNotFoundException ex ){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

   /**
    * Changing this value makes previously serialized instances unreadable.
    */
   static final long serialVersionUID = 5005776771285446562L;

             /**
     * Meta information on this class.
     */
    public static IltEnumInfo metainfo;
             /**
              * Null until the first class lookup above stores the loaded Class here.
              */
             static Class elementNameClass;
}
