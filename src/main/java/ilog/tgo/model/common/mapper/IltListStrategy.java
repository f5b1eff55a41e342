package ilog.tgo.model.common.mapper;

import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltStateListing;

/**
 * Strategy that writes the entries for one state into the given listing.
 */
public interface IltListStrategy
{
	/**
	 * 针对给定的状态进行列表操作 
	 * @param state - 状态
	 * @param listing - 产生的状态列表
	 */
	void doList(IltObjectState state, IltStateListing listing);
}
