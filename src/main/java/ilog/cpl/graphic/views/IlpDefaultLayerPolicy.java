package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.graphic.IltGraphicElementName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IlpDefaultLayerPolicy implements IlpLayerPolicy {

    protected ObjectRule[] objectRules;
    protected ElementRule[] elementRules;
    protected IlpLayer defaultLayer;

    /**
     * Creates a new IlpDefaultLayerPolicy object.
     * @param iltLayers The available layers.
     * @param layerRules The object and element rules to bind to the layers.
     */
    public IlpDefaultLayerPolicy(List iltLayers, List layerRules) {

        // Maps layer name to layer. Non-IltcLayer entries are ignored, and for a duplicate name
        // the later layer wins.
        Map constraint = new HashMap();
        Iterator it = iltLayers.iterator();
        Object next;
        while(it.hasNext()) {
            next = it.next();
            if(next instanceof IltcLayer)
                constraint.put(((IltcLayer)next).getName(),
                                      next);
        }

        List objects = new ArrayList();
        List elements = new ArrayList();
        it = layerRules.iterator();
        while(it.hasNext()) {
            next = it.next();
            if(next instanceof ObjectRule) {
                ((ObjectRule)next).layer = (IlpLayer) constraint.get(((ObjectRule)next).
                             layerName);
                objects.add(next);
            } else if (next instanceof ElementRule) {
                ((ElementRule)next).layer = (IlpLayer) constraint.get(((ElementRule)next).
                        layerName);
                elements.add(next);
            } else
                throw new IllegalArgumentException("invalid rule: " + next);
        }
        objectRules = (ObjectRule[]) objects.toArray(new ObjectRule[objects.size()]);
        elementRules = (ElementRule[]) elements.toArray(new ElementRule[elements.size()]);
        it = iltLayers.iterator();
        while(defaultLayer == null && it.hasNext()) {
            next = it.next();
            if(next instanceof IltcLayer)
                defaultLayer = (IlpLayer) next;
        }
    }

    /**
     * Creates a new IlpDefaultLayerPolicy object.
     */
    public IlpDefaultLayerPolicy() {
    }

    /**
     * Gets the default layer for this object.
     * @param object The graphic object.
     * @return A Layer
     */
    public IlpLayer getDefaultLayer(IlpGraphic object) {
        // The first object rule whose class the business object belongs to names the layer;
        // objects that no rule names go to the first of the layers.
        IlpRepresentationObject ro = object.getRepresentationObject();
        Object ilpObject = ro == null ? null : ro.getIlpObject();
        for (int i = 0; objectRules != null && i < objectRules.length; i++)
            if (objectRules[i].layer != null && objectRules[i].ilpClass.isInstance(ilpObject))
                return objectRules[i].layer;
        return defaultLayer;
    }

    public static class ObjectRule {

        protected Class ilpClass;

        protected String layerName;

        protected IlpLayer layer;

        /**
         * Creates a new ObjectRule object.
         * @param ilpClass The class of the objects.
         * @param lName The name of the layer.
         */
        public ObjectRule(Class ilpClass, String lName) {
            this.ilpClass = ilpClass;
            this.layerName = lName;
        }
    }

    public static class ElementRule {

        protected IltGraphicElementName element;

        protected String layerName;

        protected IlpLayer layer;

        /**
         * Creates a new ElementRule object.
         * @param elementName The name of the graphic element.
         * @param lName The name of the layer.
         */
        public ElementRule(String elementName, String lName) {
            // The element is resolved by name once, at construction.
            this.element = (IltGraphicElementName) IltGraphicElementName.metainfo.get(elementName);
            this.layerName = lName;
        }
    }

}
