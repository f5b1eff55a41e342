package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpGraphic;

/**
 * Policy giving the default layer of a graphic object.
 */
public interface IlpLayerPolicy {

    /**
     * Returns the layer where the given graphic is to be added.
     * @param object The added graphic.
     * @return A <code>IlpLayer</code> or <code>null</code>.
     */
    public IlpLayer getDefaultLayer(IlpGraphic object);

}
