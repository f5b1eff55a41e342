package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 基础映射器。
 */
public class IltBaseMapper
{
    private Vector mappingList = new Vector();

    /**
     * 返回所有映射器。
     * @return 映射器向量。
     */
    public Vector getMappings()
    {
        // Recreates the list if the field is null, so callers never receive null.
        if (mappingList==null)
            mappingList = new Vector();

        return mappingList;
    }

    /**
     * 添加一个映射器。
     * @param m 映射器。
     */
    public void add(IltMapping m)
    {
        getMappings().addElement(m);
    }

    /**
     * 在指定位置添加映射器。
     * @param m 映射器。
     * @param k 指定位置。
     */
    public void addAt(IltMapping m, int k)
    {
        getMappings().insertElementAt(m,k);
    }

    /**
     * 将newMapping添加到指定mapping的后一个位置。
     * <CODE>newMapping</CODE> will remain after <CODE>mapping</CODE> in mapping list.
     * If <CODE>addAfter(newMapping,mapping)</CODE> is called and <CODE>mapping</CODE> 指定的映射器
     * 不能找到，<CODE>newMapping</CODE> 最终将加入到映射器列表的最后。
     * @param newMapping 新加入的映射器。
     * @param mapping 位于<CODE>newMapping</CODE>之前的映射器。
     */
    public void addAfter(IltMapping newMapping, IltMapping mapping)
    {
        Vector v = getMappings();
        int idx = v.indexOf(mapping);
        // An absent or last mapping means append. Otherwise insert right after it: with [a,b,c],
        // addAfter(x,b) finds index 1 and gives [a,b,x,c].
        if(idx == -1 || idx ==v.size()-1)
            add(newMapping);
        else
            addAt(newMapping,idx+1);
    }

    /**
     * 将newMapping添加到指定mapping的前一个位置。
     * <CODE>newMapping</CODE> 将在在映射器列表中位于 <CODE>mapping</CODE> 之前。
     * If <CODE>addBefore(newMapping,mapping)</CODE> is called and <CODE>mapping</CODE> 
     * 指定的映射器不能找到，<CODE>newMapping</CODE> 最终将加入到映射器列表的最后。
     * @param newMapping 新加入的映射器。
     * @param mapping 位于<CODE>newMapping</CODE>之后的映射器。
     */
    public void addBefore(IltMapping newMapping, IltMapping mapping)
    {
        // An absent mapping appends to the end, not the front. With [a,b], addBefore(x,b) finds
        // index 1 and gives [a,x,b].
        int idx = getMappings().indexOf(mapping);
        if(idx == -1)
            add(newMapping);
        else
            addAt(newMapping,idx);
    }

    /**
     * 删除指定对象的映射器。
     * @param m 要删除的映射器。
     */
    public void remove(IltMapping m)
    {
        // Removes only the first element equal to m.
        getMappings().removeElement(m);
    }

    /**
     * 删除指定位置的映射器。
     * @param k 要删除的映射器的位置。
     */
    public void removeAt(int k)
    {
        getMappings().removeElementAt(k);
    }

    /**
     * 删除所有映射器。
     */
    public void removeAll()
    {
        getMappings().removeAllElements();
    }

    /**
     * 返回映射器列表。
     * @return 映射器列表。
     */
    public Enumeration mappings()
    {
        return getMappings().elements();
    }

    /**
     * 返回此映射器对象包含的映射器数量。
     * @return 此映射器对象包含的映射器数量。
     */
    public int size()
    {
        // Checks the field directly so that counting never creates the list.
        return (mappingList==null) ? 0 : getMappings().size();
    }

    /**
     * 将给定对象映射到图形上。
     * @param obj 源对象。
     * @param gr 目标图形。
     */
    public void map(IltObject obj, IltCompositeGraphic gr)
    {
        // The count is read once before the loop, and mappings are applied in list order, so later
        // mappings can override earlier ones on the same graphic.
        int len = size();
        if (len > 0)
        {
            Vector v = getMappings();
            for (int i = 0; i < len; i++)
                ((IltMapping) v.elementAt(i)).map(obj, gr);
        }
    }
}
