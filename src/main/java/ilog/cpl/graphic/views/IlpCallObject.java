package ilog.cpl.graphic.views;

import ilog.views.IlvGraphic;

/**
 * Callback applied to a graphic object.
 */
public interface IlpCallObject {

    /**
     * Calls this object on the given graphic.
     * @return The result of this call.
     */
    Object call(IlvGraphic graphic);
}
