/*
 * Builds an IltStacker for a graphic and moves the decorations found at the adder's positions into
 * it. The default factory asks the adder for an orientation and an alignment, each either a fixed
 * value or computed per graphic by a getter. It uses the adder's container, or else the composite
 * graphic's attacher, and calls addInnerDecorations. When the secondary-state positioner has
 * stacking active, decorations are ordered by the slot index it gives their source. Otherwise they
 * keep position order and container order.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrImage;

import java.util.Enumeration;
import java.util.Hashtable;

public class IltStackerDecorationAdder extends IltCompoundDecorationAdder
{    
    public static IltDecorationFactory DefaultStackerDecorationFactory =
        new IltDecorationFactory() {
	        public IltcGraphicChild create(IltGraphic graphic,
	        		                       IltGraphicElementName position,
	        		                       Object source) {
	        	// The source must be the adder itself, or the cast fails. A pair the stacker
	        	// rejects makes its constructor throw an Error here.
	        	IltStackerDecorationAdder _this = (IltStackerDecorationAdder)source;
	        
              IltStacker stacker = new IltStacker(_this.getAttribute(), 
                                                  _this.getContentsOrientation(graphic), 
                                                  _this.getContentsAlignment(graphic));
            
              IltDecorationContainer container = _this.getContainer();
              if (container == null)    
                  container = graphic.getCompositeGraphic().getAttacher();                                      
              _this.addInnerDecorations(container, stacker);

              return stacker;
          }
      };
      
    
    /* --- attributes for multiple-content rendering ---*/
    private int contentsOrientation = 96;
    /**
     * A non-null getter takes precedence over the fixed value. The defaults 96 and 8 form a pair
     * the stacker accepts, since 96 is folded into 2.
     */
    private IltIntegerValueGetter contentsOrientationGetter = null;

    private int contentsAlignment = 8;
    private IltIntegerValueGetter contentsAlignmentGetter = null;

    
    // --
    public IltStackerDecorationAdder(IlpAttribute attribute,
                                     IltGraphicElementName position,
                                     IltDecorationPosition  defaultPos) {
        this(attribute, position, defaultPos, DefaultStackerDecorationFactory);
    }

    public IltStackerDecorationAdder(IlpAttribute attribute,
                                     IltGraphicElementName position,
                                     IltDecorationPosition  defaultPos,
                                     IltDecorationFactory factory) {
        super(attribute, position, defaultPos, factory);
    }
    
    
    
    public void setContentsOrientation(int orientation)
    {
    	this.contentsOrientation = orientation;
    	this.contentsOrientationGetter = null;
    }
    
    public void setContentsOrientation(IltIntegerValueGetter orientationGetter)
    {
    	// The fixed value returns to its default, so passing a null getter falls back to 96.
    	this.contentsOrientation = 96;
    	this.contentsOrientationGetter = orientationGetter;
    }
    
    public int getContentsOrientation(IltGraphic graphic)
    {
    	if (this.contentsOrientationGetter != null)
    	{
    		// The getter is called on every request with the graphic's model object, so each
    		// graphic can get its own value.
    		IltObject object = IltObject.FromGraphic(graphic);
    		return this.contentsOrientationGetter.get(object, graphic);
    	} else
    	{
    	  return this.contentsOrientation;
    	}
    }
    
    
    public void setContentsAlignment(int alignment)
    {
       this.contentsAlignment = alignment;
       this.contentsAlignmentGetter = null;
    }
    
    public void setContentsAlignment(IltIntegerValueGetter alignmentGetter)
    {
        this.contentsAlignment = 8;
        this.contentsAlignmentGetter = alignmentGetter;
    }
    
    public int getContentsAlignment(IltGraphic graphic)
    {
    	if (this.contentsAlignmentGetter != null)
    	{
    		IltObject object = IltObject.FromGraphic(graphic);
    		return this.contentsAlignmentGetter.get(object, graphic);
    	} else
    	{
    	  return this.contentsAlignment;
    	}
    }
    
    
    // -- 
    public void addInnerDecorations(IltDecorationContainer container,
                                    IltGraphicElementAggregate aggregate) {
        if (container == null || aggregate == null)
            return;

        IlpAttribute attribute = this.getAttribute();
        
        IltSecondaryStatePositioner posService = IltSecondaryStatePositioner.GetInstance();

        if (posService.isStackerActive()) {
            // Keys 0 and up hold decorations at the slot index the positioner gave them. Every
            // other decoration gets the next negative key, -1, -2 and so on, in encounter order.
            // That covers decorations with no source, a negative index or an already taken slot.
            // stackerPos tracks the last negative key used.
            Hashtable positionedContents = new Hashtable();
            int stackerPos = 0;
            int maxStackerPos = 0;
            for (int i = 0, ci = this._positions.size(); i < ci; i++) {
                IltDecorationPosition pos = (IltDecorationPosition) this._positions.elementAt(i);
                Enumeration contents = container.getDecorationsAt(pos);
                while (contents.hasMoreElements()) {
                    IltcGraphicChild cont = (IltcGraphicChild) contents.nextElement();
                    IltDecorationSource prop = null;
                    // Only these two child kinds carry a decoration source; any other child is
                    // treated as unpositioned.
                    if (cont instanceof IltGraphicElement)
                        prop = ((IltGraphicElement) cont).getDecorationSource();
                    else if (cont instanceof IltGraphicElementAggregate)
                        prop = ((IltGraphicElementAggregate) cont).getDecorationSource();
        
                    if (prop != null) {
                        int idx = posService.getPosition(prop);
                        if (idx >= 0) {
                        	// Put in the positionned content and update the maximal position
                        	if (positionedContents.get(new Integer(idx)) == null)
                        	{
	                            positionedContents.put(new Integer(idx), cont);
	                            if (idx > maxStackerPos)
	                                maxStackerPos = idx;
                        	} else
                        	{
                        		 positionedContents.put(new Integer(--stackerPos),cont);
                        	}
                        } else
                            // Put the element in an unused position as no idx
                            // has been explicitely set
                            positionedContents.put(new Integer(--stackerPos), cont);
                    } else
                        // Put the element in an unused position as no property
                        // has been explicitely set
                        positionedContents.put(new Integer(--stackerPos), cont);
                }
                // Decorations are removed from the container only after the enumeration over them
                // is drained.
                container.removeDecorations(pos);
            }

            // fill the gaps with unpositioned contents, or with transparent icons
            int offset = -1;
            // Slots 0 to maxStackerPos are added in order. A gap takes the next unpositioned
            // decoration, or a transparent icon once those run out. Example: A at 2, B without
            // source, C also at 2, D at 0 gives 2→A, -1→B, -2→C, 0→D. Slot 1 takes B, and the
            // final order is D, B, A, C.
            for (int i = 0; i <= maxStackerPos; i++){
                IltcGraphicChild content = (IltcGraphicChild)positionedContents.get(new Integer(i));
                if (content == null) {
                    content = (IltcGraphicChild)positionedContents.get(new Integer(offset));
                    // Slot 0 is always visited, so with no decorations at all the stacker gets one
                    // transparent icon.
                    if (content == null)
                        content = new IltIconDecoration(attribute,
                                                        IltGraphicElementName.Icon,
                                                        null,
                                                        IltrImage.Transparent);
                    else
                        offset--;
               
                }
                aggregate.addChild(content); 
            }

            // Appends the unpositioned decorations not used for gaps, in their original order;
            // offset is the first key not yet consumed.
            for (int i = offset; i >= stackerPos ; i--) {
                aggregate.addChild((IltcGraphicChild)positionedContents.get(new Integer(i)));
            }	        	
	    } else {
            // Without stacking, decorations are appended by position and, within a position, in
            // the container's order.
            int nbPos = this._positions.size();
            for (int i = 0; i < nbPos; i++) {
                IltDecorationPosition pos = (IltDecorationPosition) this._positions.elementAt(i);
                Enumeration contents = container.getDecorationsAt(pos);
                while (contents.hasMoreElements()) {
                    IltcGraphicChild cont = (IltcGraphicChild)contents.nextElement();
                    aggregate.addChild(cont);
                }
                container.removeDecorations(pos);
            }
        }
    }
}
