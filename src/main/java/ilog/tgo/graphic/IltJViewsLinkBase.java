package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;

/**
 * Base element of a link of the General type. It draws the skeleton of the
 * link with its line spec, as IltLinkBase does.
 */
public class IltJViewsLinkBase extends IltLinkBase
{
    public IltJViewsLinkBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }
}
