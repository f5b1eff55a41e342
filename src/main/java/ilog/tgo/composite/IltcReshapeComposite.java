package ilog.tgo.composite;

/**
 * Use this interface to define a type-safe routine.
 */
public interface IltcReshapeComposite
    extends IltcApplyToComposite {
}
