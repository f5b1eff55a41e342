package ilog.tgo.model.common.mapper;

/**
 * 映射器基类。 
 */
public abstract class IltMapper
{

    /**
     * 构造函数
     */
    public IltMapper()
    {
    }

    /**
     * 初始化函数 
     *
     */
    public void initialize()
    {

    }
}
