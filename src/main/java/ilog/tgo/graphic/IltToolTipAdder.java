package ilog.tgo.graphic;

import java.awt.Component;

/**
 * This class is used to add one tool tip factory to the object or to a graphic element of the
 * object.
 * <p>
 * The tool tip factory is installed when the update is applied to an object. If the adder is not
 * told to replace the existing factory, the new factory is chained after the existing one: the
 * existing factory is asked first, and the new one is only used when the existing one does not
 * create a tool tip.
 */

public class IltToolTipAdder implements IltGraphicUpdate {
    /**
     * Null targets the object's own tool tip factory; otherwise the factory is set on the named
     * graphic element.
     */
    private IltGraphicElementName elementName;
    private IltToolTipFactory factory;
    private boolean replace;

    /**
     * Creates a tool tip adder to add a new tool tip factory.
     * <p>
     * 
     * @param elementName
     *            The element name which will be associated to the tool tip or
     *            <code>null</code>
     * @param factory
     *            The tool tip factory to add
     * @param replace
     *            <code>true</code> if this tool tip factory will replace the existing tool tip
     *            factory of the graphic or of the graphic element
     */

    public IltToolTipAdder(IltGraphicElementName elementName, IltToolTipFactory factory,
            boolean replace) {
        this.elementName = elementName;
        this.factory = factory;
        this.replace = replace;
    }

    /**
     * Add the new tool tip factory to the object.
     * 
     * @param graphic
     *            the object to update
     */
    public void apply(IltGraphic graphic) {
        IltCompositeInteractions interactions = graphic.getCompositeGraphic().getInteractions();

        // With replace on, the existing factory is dropped. Otherwise it is looked up now, at
        // apply time, so later changes to it are not seen by the chain.
        IltToolTipFactory result;
        if (replace) {
            result = factory;
        } else {
            final IltToolTipFactory prevFactory = (elementName == null) ? interactions
                    .getToolTipFactory() : interactions.getElementToolTipFactory(elementName);

            // If there is nothing to chain with, the new factory is installed alone. Applying A,
            // then B without replace, asks A first and asks B only when A returns null.
            result = (prevFactory == null) ? factory :
            // chain with the existing factory, which is asked first
                    new IltToolTipFactory() {
                        @Override
                        public Component create(IltObjectInteractorContext context) {
                            Component cmp = prevFactory.create(context);
                            if (cmp != null) return cmp;
                            return factory.create(context);
                        }

                    };
        }

        // The same element name decides both where the previous factory was read and where the
        // result is written.
        if (elementName == null) {
            // add to the object
            interactions.setToolTipFactory(result);
        } else {
            // add to the graphic element
            interactions.setElementToolTipFactory(elementName, result);
        }
    }
}
