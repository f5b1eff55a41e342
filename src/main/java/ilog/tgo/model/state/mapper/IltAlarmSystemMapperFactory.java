package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltAlarmSystem;

/**
 * The IltAlarmSystemMapperFactory allows the concrete instantiation
 * of the IltAlarmSystemMapper class.
 *
 * @see #create
 */
public interface IltAlarmSystemMapperFactory {

    /**
     * Creates the alarm system mapper according to the information
     * contained in the given alarm system.
     * <p>
     *
     * @param alarmSystem The alarm system.
     * @return The alarm system mapper.
     */
    public abstract IltAlarmSystemMapper create(IltAlarmSystem alarmSystem);
}
