package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

//-------------------------------------------------------------------------
/**
 * 映射策略
 */
public interface IltMapStrategy
{
	/**
	 * 在指定的图形上操作
	 * @param element - 图元对象
	 * @param graphic - 图形对象
	 */
	void doMap(IltObject element, IltCompositeGraphic graphic);
}
