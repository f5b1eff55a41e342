/*
 * Puts a component graphic into the Swing container returned by the component manager and takes it
 * out again; the model object argument is not read by either method.
 */
package ilog.tgo.swing;

import ilog.tgo.model.IltObject;

import java.awt.Container;

/** 
 * <B>Default position setter to position {@link IltSimpleComponentGraphic}s inside a {@link IltComponentManager}</B>
 */
public class IltDefaultPositionSetter implements IltContainerPositionSetter {

    public void add(IltComponentManager componentmanager, IltObject object, 
                                    IltComponentGraphic componentgraphic,
                                    Object obj) {
        Container container = componentmanager.getContainer();
        // A null constraint appends at the end, an Integer is used as the child index (0 inserts
        // first), and any other value is passed on as a layout constraint.
        if (obj == null)
            container.add(componentgraphic);
        else if (obj instanceof Integer)
            container.add(componentgraphic,  ((Integer)obj).intValue());
        else
            container.add(componentgraphic, obj);
    }
    
    public void remove(IltComponentManager componentmanager, IltObject object, 
                                    IltComponentGraphic componentgraphic,
                                    Object obj) {
        // Removal ignores the constraint that was used on add.
        componentmanager.getContainer().remove(componentgraphic);
    }
}
