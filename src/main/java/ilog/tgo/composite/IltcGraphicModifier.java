package ilog.tgo.composite;

import ilog.cpl.graphic.IlpGraphicModifier;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.views.IlvApplyObject;

/**
 * Interface for objects that are able to modify an object tree.
 * The two <code>apply</code> methods for this interface have the effect of
 * their following arguments on this object.
 *
 */ 
public interface IltcGraphicModifier extends IlpGraphicModifier {

    /**
     * Applying a type-safe routine to all the graphic elements of this object.
     * @param apply the routine to apply to all the graphic elements inside this object.
     */
    void apply(IltcApplyToElement apply);

    /**
     * Applying a routine to all the graphic objects of this object.
     * @param apply	The routine to apply to all the graphic objects inside this object
     * @param arg   A client object passed to the routine.
     */
    void apply(IlvApplyObject apply,Object arg);

    /**
     * Call a routine on all the element of this graphic, as many time as it returns a non-null value.
     * @param call The client routine.
     */
    Object call(IltcCallOnElement call);

    /**
     * Call a routine on all the element of this graphic, as many time as it returns a non-null value.
     * @param call The client routine.
     */
    Object call(IlpCallObject call);
}
