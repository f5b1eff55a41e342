package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

/**
 * 对象映射助手类。
 */
public abstract class IltObjectMapper extends IltMapper
{//NOPMD

    /**
     * Set only by the constructor. No setter exists, so it stays fixed for the mapper's lifetime.
     */
    private String description;

    /**
     * 取得映射器的说明
     * @return 映射器的说明
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * 映射基础样式到图形
     * @param gr - 图形
     * @param element - 图元对象
     */
    public void applyBaseStyleMapping(IltCompositeGraphic gr, IltObject element)
    {
        // no Op

    }

    /**
     * 最后的全部映射
     * @param gr - 图形
     * @param element - 图元对象
     */
    public void afterAllMapping(IltCompositeGraphic gr, IltObject element)
    {
        // no Op
    }

    /**
     * 对图元对象进行映射
     * @param element - 图元对象
     * @param composite - 组合对象
     */
    public abstract void mapObject(IltObject element, IltCompositeGraphic composite);

    /**
     * 构造函数
     * @param description - 说明
     */
    protected IltObjectMapper(String description)
    {
        // Subclasses supply the description here. applyBaseStyleMapping and afterAllMapping do
        // nothing unless overridden.
        super();
        this.description = description;
    }
}
