package ilog.tgo.model.common.attacher;

/**
 * Defines the method to implement if you want to provide your own strategy for configuring the attachers associated with links
 * or nodes.
 * 
 */
public interface IltAttacherConfigurationStrategy {
    /**
     * The method to implement to configure attachers using the controller.
     *
     */
    public void configure(IltAttacherInfoController theController);
}
