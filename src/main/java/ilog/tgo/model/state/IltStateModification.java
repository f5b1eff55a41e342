/*
 * Records one change to a state's structure as a kind tag plus the value before and after the
 * change, with a readable form for tracing. The nested Type enumeration creates eleven kinds in
 * its static block. Each Type constructor registers the new instance in the shared metainfo, so
 * metainfo has to exist before any kind is built. A modification has no setters, so its three
 * fields keep the values given to the constructor.
 */
package ilog.tgo.model.state;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;

/**
 * 状态结构修改对象类。
 * 该类封装了对状态结构的修改，涵盖了对状态对象名称，缺省值，最大、最小值等的修改。 
 */
public class IltStateModification {
    /**
     * 构造函数。
     * @param type 状态修改类型
     * @param previous 状态修改之前的值
     * @param current 状态修改之后的值
     */
    public IltStateModification(Type type, Object previous, Object current) {
        super();
        // No argument is checked: a null type is stored as is, and toString then fails when it
        // calls getName on it, while null previous or current values are allowed.
        this.type = type;
        this.current = current;
        this.previous = previous;
    }
    
    /** 取得状态结构修改类型。
     * @return 状态结构的修改类型。
     */
    public Type getType() {
        return type;
    }
    
    /** 取得修改之前的值。
     * @return 状态修改之前的值
     */
    public Object getPrevious() {
        return previous;
    }
    
    /** 取得修改之后的值。
     * @return 状态修改之后的值
     */
    public Object getCurrent() {
        return current;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("<IltStateModification> : ");
        // The pieces are appended with no separators, so type NameChanged with previous "a" and
        // current "b" gives "<IltStateModification> : NameChanged[Previous] = a[Current] = b".
        sb.append(getType().getName());
        sb.append("[Previous] = ");
        // A null value prints as the text "null" instead of throwing, so a change from or to an
        // unset value can still be printed.
        sb.append(getPrevious() != null ? getPrevious().toString() : "null");
        sb.append("[Current] = ");
        sb.append(getCurrent() != null ? getCurrent().toString() : "null");
        return sb.toString();
    }

    /**
     * 状态结构修改类型。
     */
    public static class Type extends IltEnum
    {
        /**
         * 构造函数。
         */
        public Type(String s)
        {
            super();
            setName(s);
            // Every new Type, including any made outside the static block, adds itself to the
            // shared registry, which is why metainfo must be assigned before the first Type is
            // created.
            metainfo.addElement(this);
        }

        /**
         * 取得状态修改类型的字符串显示。
         * @return 状态修改类型的字符串显示。
         */
        public String toString()
        {
            // Returning the name makes a Type print the same as the string it was built from, for
            // example "MaxValueChanged".
            return getName();
        }
        /** 名字被修改 */
        public static Type NameChanged;
        /** 描述被修改 */
        public static Type DescriptionChanged;
        /** 缺省值被修改 */
        public static Type DefaultChanged;
        /** 最小值被修改 */
        public static Type MinValueChanged;
        /** 最小值开关被修改 */
        public static Type UseMinValueChanged;
        /** 最大值被修改 */
        public static Type MaxValueChanged;
        /** 最大值开关被修改 */
        public static Type UseMaxValueChanged;
        /** 加入了符号值 */
        public static Type SymbolicValuesAdded;
        /** 删除了符号值 */
        public static Type SymbolicValuesRemoved;
        /** 加入了状态 */
        public static Type AggregateStatesAdded;
        /** 删除了状态 */
        public static Type AggregateStatesRemoved;
        /**
         * The shared registry that holds every Type instance in creation order; it is assigned in
         * the static block below.
         */
        public static IltEnumInfo metainfo;

        static {
            Trace.BeginInit(Type.class);
            // This must come before the first new Type, because each constructor appends to
            // metainfo and would otherwise hit a null registry.
            metainfo = new IltEnumInfo(Type.class, false);
            NameChanged = new Type("NameChanged");
            DescriptionChanged = new Type("DescriptionChanged");
            DefaultChanged = new Type("DefaultChanged");
            MinValueChanged = new Type("MinValueChanged");
            UseMinValueChanged = new Type("UseMinValueChanged");
            MaxValueChanged = new Type("MaxValueChanged");
            UseMaxValueChanged = new Type("UseMaxValueChanged");
            SymbolicValuesAdded = new Type("SymbolicValuesAdded");
            SymbolicValuesRemoved = new Type("SymbolicValuesRemoved");
            AggregateStatesAdded = new Type("AggregateStatesAdded");
            AggregateStatesRemoved = new Type("AggregateStatesRemoved");
            Trace.EndInit(Type.class);
        }
    }

    /**
     * Kind of change; toString requires it to be non-null.
     */
    private Type type;
    
    /**
     * Value before the change; it may be null.
     */
    private Object previous;
    
    /**
     * Value after the change; it may be null.
     */
    private Object current;
    
    static {
        Trace.BeginInit(IltStateModification.class);
        Trace.EndInit(IltStateModification.class);
    }

}
