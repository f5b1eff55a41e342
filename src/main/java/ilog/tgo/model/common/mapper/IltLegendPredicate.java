/*
 * Tests a graphic's legend style by reading the value stored under key and comparing it with the
 * expected value through the operation, which is treated as Equals when null. The expected value
 * may be an IltGraphicValueGetter. In that case it is computed from the element and graphic at
 * test time, so one predicate can follow changing state.
 */
package ilog.tgo.model.common.mapper;

import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicValueGetter;
import ilog.tgo.graphic.IltKeyNotServedException;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;

//-------------------------------------------------------------------------
/**
 * 图例谓词
 */
public class IltLegendPredicate implements IltPredicate
{
	IlpKey key;
	Object value;
	IltPredicateOperation operation;

	/**
	 * 构造函数
	 * @param operation - 操作
	 * @param key - 键
	 * @param value - 值
	 */
	public IltLegendPredicate(IltPredicateOperation operation, IlpKey key, Object value)
	{
		this.operation = operation;
		this.key = key;
		this.value = value;
	}

	/**
	 * 设置键
	 * @param key - 键
	 */
	public void setKey(IlpKey key)
	{
		this.key = key;
	}

	/**
	 * 取得键
	 * @return 键
	 */
	public IlpKey getKey()
	{
		return key;
	}

	/**
	 * 设置值
	 * @param value - 值
	 */
	public void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * 取得值
	 * @return 值
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * 取得值
	 * @param element - 图元对象
	 * @param graphic - 图形
	 * @return 值
	 */
	public Object getValue(IltObject element, IltGraphic graphic)
	{
		// A getter is evaluated on every call; any other object, including null, is returned
		// unchanged.
		return (value instanceof IltGraphicValueGetter) ? ((IltGraphicValueGetter) value)
				.get(element, graphic) : value;
	}

	/**
	 * 设置操作符
	 * @param value - 操作符
	 */
	public void setOperation(IltPredicateOperation value)
	{
		this.operation = value;
	}

	/**
	 * 取得操作符
	 * @return 操作符
	 */
	public IltPredicateOperation getOperation()
	{
		return this.operation;
	}

	public boolean isValid(IltObject element, IltGraphic graphic)
	{
		IlpStyle legend = graphic.getLegend();
		Object legendValue;
		try
		{
			// A key the legend does not serve makes the predicate false instead of letting the
			// exception propagate.
			legendValue = legend.getValue(getKey());
		}
		catch (IltKeyNotServedException ex)
		{
			return false;
		}
		IltPredicateOperation op = getOperation();
		// The Equals default is applied here and again in toString, so the printed operation
		// matches the one actually used.
		if (op == null)
			op = IltPredicateOperation.Equals;
		return op.apply(legendValue, getValue(element, graphic));
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer("(");
		sb.append(getKey().getName());
		sb.append(" ");
		sb.append((getOperation() != null ? getOperation() : IltPredicateOperation.Equals).getName());
		sb.append(" ");
		// Prints the stored value as is, so a getter appears as the getter object rather than as a
		// computed result.
		sb.append(getValue());
		sb.append(")");
		return sb.toString();
	}

    static Class legendPredicateClass;

    static {
        // The class object is looked up once and cached in legendPredicateClass, and EndInit
        // reuses it.
        Trace.BeginInit(legendPredicateClass == null ? (legendPredicateClass = classForName("ilog.tgo.model.common.mapper.IltLegendPredicate")) : legendPredicateClass);
        Trace.EndInit(legendPredicateClass == null ? (legendPredicateClass = classForName("ilog.tgo.model.common.mapper.IltLegendPredicate")) : legendPredicateClass);
    }

    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
