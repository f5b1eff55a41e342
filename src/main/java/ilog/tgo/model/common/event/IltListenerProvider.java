package ilog.tgo.model.common.event;

// -------------------------------------------------------------------------
/**
 * 侦听者提供者标记接口。
 */
public interface IltListenerProvider
{
}
