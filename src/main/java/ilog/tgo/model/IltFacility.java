package ilog.tgo.model;

/**
 * Class: Facility.<br>
 * A SONET-based type; it cannot be instantiated.
 */
public class IltFacility
    extends IltSONET
{
    /**
     * This is the only constructor, so no other class can instantiate or extend it.
     */
    private IltFacility() {}
}
