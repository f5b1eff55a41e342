package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.model.IltObject;

/**
 * 谓词接口。 
 */
public interface IltPredicate
{
	/**
	 * 是否通过谓词测验
	 * @param element - 图元
	 * @param graphic - 图形
	 * @return 测验通过返回true，反之返回false
	 */
	boolean isValid(IltObject element, IltGraphic graphic);
}
