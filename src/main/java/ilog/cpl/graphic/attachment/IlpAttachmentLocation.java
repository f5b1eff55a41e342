package ilog.cpl.graphic.attachment;

import ilog.cpl.graphic.IlpHotSpot;
import ilog.cpl.graphic.IlpPoint;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** 
 * A location is used to indicate the control points from which a graphic
 * is attached to or from which an attachable is connected to a graphic.
 * <p>
 * In stating fixed-coordinate or attachment association, locations specify
 * the control points for:
 * <ul>
 * <li> The moved control point of the resized graphic.
 * <li> Participating control points of the fixed graphic or attachment point 
 * of the attached attachable.
 * </ul>
 * @see IlpAttachment
 */
public abstract class IlpAttachmentLocation extends IlEnum {
   /**
    * The reflexive information.
    * @type ilog.util.IlEnumInfo
    */
   public static IlEnumInfo metainfo = 
      new IlEnumInfo(IlpAttachmentLocation.cachedClass == null ? (IlpAttachmentLocation.cachedClass = 
                                            classForName("ilog.cpl.graphic.attachment.IlpAttachmentLocation"))
                                         : IlpAttachmentLocation.cachedClass,
                     false);


   /** 
    * Gets the value of this control point of the given attachable.
    * @param attachable The attachable, which can be a graphic or a stroke.
    * @return The value of the control point position.
    */
   public abstract IlpPoint getValue(IlpAttachable attachable);
   
   /** 
    * Sets the value of this control point of the given attachable.
    * @param attachable The attachable, which can be a graphic or a stroke.
    * @param coordinates The coordinates of the control point position.
    * @return <code>true</code> if the attachable bounds changed.
    */
   public abstract boolean setValue(IlpAttachable attachable, IlpPoint coordinates);

   /** 
    * Represents the top left point of the attachable bounds.
    */
   public static IlpAttachmentLocation TopLeft = new IlpAttachmentLocation("TopLeft") {
      // Each getValue returns a newly created point, so callers may modify it without touching the
      // bounds.
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x, internal.y);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         // The left operand reads the old x before the assignment writes the new one, so this
         // compares old and new. The value is written into the rectangle returned by
         // getAttachmentBounds and reaches the attachable only if that rectangle is its bounds. A
         // NaN coordinate always counts as a change, since NaN != NaN.
         changed = (internal.x != (internal.x = coordinates.x));
         // The non-short-circuit |= makes the y assignment run even when x already changed.
         changed |= (internal.y != (internal.y = coordinates.y));

         return changed;
      }
   };
   
   /** 
    * Represents the top center point of the attachable bounds.
    */
   public static IlpAttachmentLocation TopCenter = new IlpAttachmentLocation("TopCenter") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x + 0.5f * internal.width, internal.y);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         // Width and height are kept and only the origin moves. With width 40 and a target x of
         // 100, x becomes 80.
         changed = (internal.x != (internal.x = coordinates.x
                                   - 0.5f * internal.width));
         changed |= (internal.y != (internal.y = coordinates.y));

         return changed;
      }
   };

   /** 
    * Represents the top right point of the attachable bounds.
    */
   public static IlpAttachmentLocation TopRight = new IlpAttachmentLocation("TopRight") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x + internal.width, internal.y);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         // With width 40 and a target x of 100, the right edge lands at 100 and x becomes 60.
         changed = (internal.x != (internal.x = coordinates.x
                                   - internal.width));
         changed |= (internal.y != (internal.y = coordinates.y));

         return changed;
      }
   };

   /** 
    * Represents the left center point of the attachable bounds.
    */
   public static IlpAttachmentLocation LeftCenter = new IlpAttachmentLocation("LeftCenter") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x, internal.y + 0.5f * internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x));
         // With height 30 and a target y of 50, y becomes 35.
         changed |= (internal.y != (internal.y = coordinates.y
                                    - 0.5f * internal.height));

         return changed;
      }
   };

   /** 
    * Represents the center point of the attachable bounds.
    */
   public static IlpAttachmentLocation Center = new IlpAttachmentLocation("Center") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         // Bounds (10, 20, 40, 30) give the center (30, 35).
         return new IlpPoint(internal.x + 0.5f * internal.width,
                                internal.y + 0.5f * internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x
                                   - 0.5f * internal.width));
         changed |= (internal.y != (internal.y = coordinates.y
                                    - 0.5f * internal.height));

         return changed;
      }
   };

   /** 
    * Represents the right center point of the attachable bounds.
    */
   public static IlpAttachmentLocation RightCenter = new IlpAttachmentLocation("RightCenter") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x + internal.width,
                                internal.y + 0.5f * internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x
                                   - internal.width));
         changed |= (internal.y != (internal.y = coordinates.y
                                    - 0.5f * internal.height));

         return changed;
      }
   };

   /** 
    * Represents the left bottom point of the attachable bounds.
    */
   public static IlpAttachmentLocation BottomLeft = new IlpAttachmentLocation("BottomLeft") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x, internal.y + internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x));
         // Bottom locations subtract the full height, center locations half of it.
         changed |= (internal.y != (internal.y = coordinates.y
                                    - internal.height));

         return changed;
      }
   };

   /** 
    * Represents the bottom center point of the attachable bounds.
    */
   public static IlpAttachmentLocation BottomCenter = new IlpAttachmentLocation("BottomCenter") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x + 0.5f * internal.width,
                                internal.y + internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x
                                   - 0.5f * internal.width));
         changed |= (internal.y != (internal.y = coordinates.y
                                    - internal.height));

         return changed;
      }
   };

   /** 
    * Represents the right bottom point of the attachable bounds.
    */
   public static IlpAttachmentLocation BottomRight = new IlpAttachmentLocation("BottomRight") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         return new IlpPoint(internal.x + internal.width,
                                internal.y + internal.height);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();

         changed = (internal.x != (internal.x = coordinates.x
                                   - internal.width));
         changed |= (internal.y != (internal.y = coordinates.y
                                    - internal.height));

         return changed;
      }
   };

   /**
    * Represents the hot spot of the attachable.
    */
   public static IlpAttachmentLocation HotSpot = new IlpAttachmentLocation("HotSpot") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         // The attachable must also implement IlpHotSpot, or the cast throws ClassCastException.
         // The hot spot is added to the bounds origin: origin (10, 20) and hot spot (5, 3) give
         // (15, 23).
         Point2D.Float hotSpot = ((IlpHotSpot)attachable).getHotSpot();
         return new IlpPoint(internal.x + hotSpot.x, internal.y + hotSpot.y);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         Point2D.Float hotSpot = ((IlpHotSpot)attachable).getHotSpot();

         // Subtracting the hot spot makes getValue return the requested coordinates afterwards.
         changed = (internal.x != (internal.x = coordinates.x - hotSpot.x));
         changed |= (internal.y != (internal.y = coordinates.y - hotSpot.y));

         return changed;
      }
   };

   /**
    * Represents the left hot spot of the attachable.
    */
   public static IlpAttachmentLocation LeftHotSpot = new IlpAttachmentLocation("LeftHotSpot") {
      public IlpPoint getValue(IlpAttachable attachable) {
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         Point2D.Float hotSpot = ((IlpHotSpot)attachable).getHotSpot();
         // Only the vertical hot spot offset is used; x is the left edge of the bounds.
         return new IlpPoint(internal.x, internal.y + hotSpot.y);
      }

      public boolean setValue(IlpAttachable attachable, IlpPoint coordinates) {
         boolean changed;
         Rectangle2D.Float internal = attachable.getAttachmentBounds();
         Point2D.Float hotSpot = ((IlpHotSpot)attachable).getHotSpot();

         changed = (internal.x != (internal.x = coordinates.x));
         // x is set to the target directly, matching getValue, which ignores the hot spot's x.
         changed |= (internal.y != (internal.y = coordinates.y - hotSpot.y));

         return changed;
      }
   };

   /** 
    * Creates a new location.
    * @param name The name of the location.
    */
   public IlpAttachmentLocation(String name){
      setName(name);
      // Static fields are initialized in textual order; metainfo is declared above the constants,
      // so it exists when each constant registers itself here. Declaring it below them would make
      // this line throw NullPointerException.
      metainfo.addElement(this);
   }

   /** 
    * Returns the attachment location having the given name.
    * @param name The name of the attachment location.
    * @return The attachment location.
    */
   public static IlpAttachmentLocation getSharedInstance(String name) {
      // Resolves the names registered by the constructor, such as TopLeft or Center.
      return (IlpAttachmentLocation)metainfo.get(name);
   }

   /** 
    * Loads the class of the given name.
    */
   static Class classForName(String name) {
      try {
         // Called while metainfo is initialized; cachedClass has no initializer of its own, so the
         // value stored in it then is not reset.
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         // A static field initializer cannot throw a checked exception, so the failure becomes an
         // Error.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * The cached class object of this class.
    */
   static Class cachedClass;
}
