/*
 * Builds a plinth decoration: the default factory gathers the decorations a container holds at the
 * adder's positions into a stacker and wraps that stacker in an IltPlinthDecoration. Per-position
 * insets, kept in a table created on first use, make addInnerDecorations wrap each moved
 * decoration in an IltPadder. The can-be-empty flag decides whether an empty result gets a
 * transparent placeholder icon. The factory needs the adder itself as its client data.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.resource.IltrImage;
import ilog.util.IlFastHashtable;

import java.awt.Insets;
import java.util.Enumeration;

public class IltPlinthDecorationAdder
    extends IltStackerDecorationAdder
{

  public IltPlinthDecorationAdder(IlpAttribute attribute
                                                 , IltGraphicElementName elementName
                                                 , IltDecorationPosition defaultPosition)
  {
    // Every plinth adder starts with DefaultPlinthDecorationFactory, which casts its client data
    // back to this class.
    super(attribute , elementName , defaultPosition , DefaultPlinthDecorationFactory);
  }

  public void setCanBeEmpty(boolean canBeEmpty)
  {
    _canBeEmpty = canBeEmpty;
  }

  public boolean getCanBeEmpty()
  {
    return _canBeEmpty;
  }

  public void setInsets(IltDecorationPosition position, Insets insets)
  {
    // A null position or null insets clears the entry for that position instead of storing null;
    // with a null position nothing changes.
    if (position == null || insets == null) {
      if (_insets != null && position != null) _insets.remove(position);
    } else {
      if (_insets == null) {
        _insets = new IlFastHashtable(3 , 0.9F);
      }
      _insets.put(position , insets);
    }
  }

  public Insets getInsets(IltDecorationPosition position)
  {
    if (_insets == null) return null;
    return (Insets) _insets.get(position);
  }

  /**
   * Decorations are moved, not copied: once a position is processed the container no longer holds
   * decorations there, so a second call finds nothing at those positions.
   */
  public void addInnerDecorations(IltDecorationContainer container, IltGraphicElementAggregate aggregate)
  {
    // Safety
    if (container == null || aggregate == null) return;

    IlpAttribute attribute = getAttribute();

    // Move decorations at the underlying positions
    // to the stacker
    int count = _positions.size();
    for (int i = 0 ; i < count ; ++i) {
      final IltDecorationPosition position = (IltDecorationPosition) _positions.elementAt(i);
      final Insets insets = getInsets(position);

      for (Enumeration enu = container.getDecorationsAt(position) ; enu.hasMoreElements() ; ) {
        IltcGraphicChild child = (IltcGraphicChild) enu.nextElement();
        // When insets exist for the position, each decoration is wrapped in a padder with those
        // left, right, top and bottom margins; otherwise the child is added as is.
        if (insets != null) {
          aggregate.addChild(new IltPadder(attribute
                                                       , child
                                                       , insets.left
                                                       , insets.right
                                                       , insets.top
                                                       , insets.bottom));
        } else {
          aggregate.addChild(child);
        }
      }

      container.removeDecorations(position);
    }

    // The count includes children the aggregate already had before this call, so only a fully
    // empty aggregate gets the transparent icon when empty plinths are not allowed.
    if (aggregate.getChildCount() == 0 && !getCanBeEmpty()) {
      aggregate.addChild(new IltIconDecoration(attribute , IltGraphicElementName.Icon , null , IltrImage.Transparent));
    }
  }

  protected boolean _canBeEmpty = true;
  protected IlFastHashtable _insets = null;

  /**
   *  Default plinth decoration factory. The client data must be the
   *  IltPlinthDecorationAdder.
   */
  public static IltDecorationFactory DefaultPlinthDecorationFactory =
      new IltDecorationFactory() {
        public IltcGraphicChild create(IltGraphic plinth
                                                    , IltGraphicElementName elementName
                                                    , Object clientData)
        {
          // Stacks the inner decorations and wraps them in a plinth decoration.
          IltPlinthDecorationAdder adder = (IltPlinthDecorationAdder) clientData;
          IltDecorationContainer container = adder.getContainer();
          // With no container set on the adder, decorations are taken from the attacher of the
          // plinth's composite graphic.
          if (container == null) container = plinth.getCompositeGraphic().getAttacher();
          IlpAttribute attribute = adder.getAttribute();
          IltStacker inner = new IltStacker(attribute
                                            , adder.getContentsOrientation(plinth)
                                            , adder.getContentsAlignment(plinth));
          adder.addInnerDecorations(container , inner);
          return new IltPlinthDecoration(attribute , inner);
        }
      };
}
