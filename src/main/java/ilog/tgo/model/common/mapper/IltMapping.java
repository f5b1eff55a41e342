package ilog.tgo.model.common.mapper;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

//--------------------------------------------------------------------------
/**
 * 映射
 */
public class IltMapping implements IltGraphicUpdate
{
	/**
	 * A null predicate makes map a no-op. The no-argument constructor uses TruePredicate, so those
	 * mappings always apply.
	 */
	private IltPredicate predicate;
	private Vector updates;

	public IltMapping()
	{
		this(IltDefaultPredicate.TruePredicate);
	}

	public IltMapping(IltPredicate pred)
	{
		predicate = pred;
		updates = null;
	}

	/**
	 * 取得更新向量
	 * @return 更新向量
	 */
	public Vector getUpdates()
	{
		if (updates == null)
		{
			// Created lazily, so a mapping that never gets updates allocates no vector.
			updates = new Vector(3);
		}
		return updates;
	}

	/**
	 * 添加一个图形更新
	 * @param gru - 图形更新对象
	 */
	public void add(final IltGraphicUpdate gru)
	{
		getUpdates().addElement(gru);
	}

	/**
	 * 在指定位置添加一个图形更新
	 * @param gru - 图形更新对象
	 * @param k - 指定位置
	 */
	public void addAt(final IltGraphicUpdate gru, int k)
	{
		getUpdates().insertElementAt(gru, k);
	}

	/**
	 * 删除指定的图形更新
	 * @param gru  - 指定的图形更新
	 */
	public void remove(final IltGraphicUpdate gru)
	{
		getUpdates().removeElement(gru);
	}

	/**
	 * 删除指定位置的图形更新
	 * @param k - 指定位置
	 */
	public synchronized void removeAt(int k)
	{
		getUpdates().removeElementAt(k);
	}
	
	/**
	 * 检测图形更新是否存在
	 * @param gru - 图形更新对象
	 * @return 存在返回true，反之返回false
	 */
	public boolean contains(final IltGraphicUpdate gru)
	{
		return getUpdates().contains(gru);
	}
	
	/**
	 * 返回指定位置的图形更新对象
	 * @param k - 指定位置
	 * @return 图形更新对象
	 * @exception ArrayIndexOutOfBoundsException If there is no object at that position
	 */
	public final IltGraphicUpdate updateAt(int k) throws ArrayIndexOutOfBoundsException
	{
		return (IltGraphicUpdate) getUpdates().elementAt(k);
	}

	/**
	 * 返回第一个元素
	 * @return 第一个元素
	 * @exception NoSuchElementException if the vector is empty
	 */
	public final IltGraphicUpdate firstElement() throws NoSuchElementException
	{
		return (IltGraphicUpdate) getUpdates().firstElement();
	}
	
	/**
	 * 返回Updates的最后一个元素
	 * @return Updates的最后一个元素
	 * @exception NoSuchElementException if the vector is empty
	 */
	public final IltGraphicUpdate lastElement() throws NoSuchElementException
	{
		return (IltGraphicUpdate) getUpdates().lastElement();
	}

	/**
	 * 设置谓词
	 * @param value - 谓词
	 */
	public void setPredicate(final IltPredicate value)
	{
		this.predicate = value;
	}
	
	/**
	 * 取得谓词
	 * @return 谓词对象
	 */
	public IltPredicate getPredicate()
	{
		return predicate;
	}

	/**
	 * 是否通过谓词测验
	 * @param element - 对象
	 * @param graphic - 图形
	 * @return 通过为true，反之为false
	 */
	private boolean evaluate(IltObject element, IltGraphic graphic)
	{
		// A missing predicate counts as a failure, not a pass.
		return (predicate == null) ? false : predicate.isValid(element,graphic);
	}

	/**
	 * 返回图形更新对象的枚举
	 * @return 图形更新对象的枚举
	 */
	public Enumeration updates()
	{
		return getUpdates().elements();
	}
	

	/**
	 * 映射
	 * @param element - 对象
	 * @param graphic - 图形
	 */
	public void map(IltObject element, IltGraphic graphic)
	{
		boolean pass = evaluate(element,graphic);
		// When verbose, logs the object label, the outcome and the predicate.
		if (IltSystem.XGOVerbose)
		{
			System.out.println(element.getLabel()+" ["+pass+"] "+String.valueOf(predicate));
		}
		
		if (pass)
		{
			// Updates run only when the predicate passes, in insertion order, and the count is
			// read once before the loop.
			Vector gr = getUpdates();
			int len = gr.size();
			for (int i = 0; i < len; i++)
			{
				((IltGraphicUpdate) gr.elementAt(i)).apply(graphic);
			}
		}
	}
	
	/**
	 * 应用图形更新器，更新相关的图形
	 * @param element - 被更新的图形
	 */
	public void apply(IltGraphic element)
	{
		// Derives the model object from the graphic. This lets a mapping be added as an update of
		// another mapping.
		map(IltObject.FromGraphic(element),element);
	}

	/**
	 * 返回m1和m2的联合映射
	 * @param m1
	 * @param m2
	 * @return 返回m1和m2的联合映射
	 */
	public static IltMapping Union(IltMapping m1, IltMapping m2)
	{
		// A null side returns the other side. Otherwise the result is a new always-true mapping
		// holding m1 then m2 as updates, and each keeps its own predicate.
		if (m2 == null)
			return m1;
		else if (m1 == null)
			return m2;

		else
		{
			IltMapping m = new IltMapping();
			m.add(m1);
			m.add(m2);
			return m;
		}
	}
	
    static Class mappingClass;

    static {
        Trace.BeginInit(mappingClass == null ? (mappingClass = classForName("ilog.tgo.model.common.mapper.IltMapping")) : mappingClass);
        Trace.EndInit(mappingClass == null ? (mappingClass = classForName("ilog.tgo.model.common.mapper.IltMapping")) : mappingClass);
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
