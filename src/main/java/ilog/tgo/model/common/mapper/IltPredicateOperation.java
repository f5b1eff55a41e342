package ilog.tgo.model.common.mapper;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Operators used in a predicate : And, Or, Not, Equality, Difference, GreaterThan, LessThan, GreaterOrEqualThan &
 * LessOrEqualThan
 */

public class IltPredicateOperation
	extends IltEnum
{
	/**
	 * Registers each new constant in metainfo, so metainfo must already exist when any constant is
	 * built.
	 */
	public IltPredicateOperation(String name)
	{
		setName(name);
		metainfo.addElement(this);
	}

	public String toString()
	{
		return getName();
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		// Only a version byte is written here; readObject accepts nothing but 1, so change both
		// together.
		out.writeByte(1);
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		byte serialVersion = in.readByte();
		if (serialVersion != 1)
			throw new IlInvalidSerialVersionException(this, serialVersion);
	}

	/**
	 * Predicate operation when the predicate is a boolean value
	 * 
	 * @param value
	 * @return result of the operation
	 */
	public boolean apply(boolean value)
	{
		// Constants that do not override this form pass the value through, e.g. Equals.apply(true)
		// returns true.
		return value;
	}

	/**
	 * Predicate operation when the predicate members are boolean values
	 * 
	 * @param value1
	 * @param value2
	 * @return result of the operation
	 */
	public boolean apply(boolean value1, boolean value2)
	{
		// Constants that do not override a form fall back to false, e.g. GreaterThan.apply(true,
		// false) is false.
		return false;
	}

	/**
	 * Predicate operation when the predicate is an object value
	 * 
	 * @param value
	 * @return result of the operation
	 */
	public boolean apply(Object value)
	{
		return false;
	}

	/**
	 * Predicate operation when the predicate members are object values
	 * 
	 * @param value1
	 * @param value2
	 * @return result of the operation
	 */
	public boolean apply(Object value1, Object value2)
	{
		return false;
	}

	static Class ownClass;

	// Trace must start before the enum info and the constants are created
	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.common.mapper.IltPredicateOperation")));
	}

	/**
	 * Declared after BeginInit and before the constants because their constructors call
	 * metainfo.addElement; moving it below them would fail with a NullPointerException during
	 * class initialization.
	 */
	public static IltEnumInfo metainfo = new IltEnumInfo(IltPredicateOperation.class, false);

	/**
	 * Not operation
	 */
	public static IltPredicateOperation Not = new IltPredicateOperation("!")
	{
		public boolean apply(boolean value)
		{
			return !value;
		}

		public boolean apply(Object value)
		{
			// A null or non-Boolean value yields false, so Not of a non-boolean is false, not
			// true.
			if (value == null || (!(value instanceof Boolean)))
				return false;

			return (!(((Boolean) value).booleanValue()));
		}

		public boolean apply(boolean value1, boolean value2)
		{
			// The second operand is ignored; Not is unary.
			return apply(value1);
		}

		public boolean apply(Object value1, Object value2)
		{
			return apply(value1);
		}
	};

	/**
	 * Equality operation; two null members are equal
	 */
	public static IltPredicateOperation Equals = new IltPredicateOperation("==")
	{
		public boolean apply(Object value1, Object value2)
		{
			// Follows value1's equals, so Integer 1 and Long 1 are unequal here even though
			// GreaterOrEqualThan and LessOrEqualThan both hold for them.
			if (value1 != null)
				return value1.equals(value2);

			// Null equals only null: (null, null) is true, (null, x) is false.
			return (value2 == null);
		}

		public boolean apply(boolean value1, boolean value2)
		{
			return value1 == value2;
		}
	};

	/**
	 * Opposite of Equality operation
	 */
	public static IltPredicateOperation NotEquals = new IltPredicateOperation("!=")
	{
		public boolean apply(Object value1, Object value2)
		{
			// Exact negation of Equals, so (null, null) gives false.
			return !Equals.apply(value1, value2);
		}

		public boolean apply(boolean value1, boolean value2)
		{
			return value1 != value2;
		}
	};

	/**
	 * value1 > value 2
	 */
	public static IltPredicateOperation GreaterThan = new IltPredicateOperation(">")
	{
		public boolean apply(Object value1, Object value2)
		{
			if (value1 == null || value2 == null)
				return false;

			if (value1 instanceof Number && value2 instanceof Number)
			{
				// Compares as double, so longs beyond 2^53 can collapse: 9007199254740993L >
				// 9007199254740992L is false.
				return ((Number) value1).doubleValue() > ((Number) value2).doubleValue();
			}

			// Any non-Number operand, such as a String, yields false rather than an exception.
			return false;
		}
	};

	/**
	 * value1 < value 2
	 */
	public static IltPredicateOperation LessThan = new IltPredicateOperation("<")
	{
		public boolean apply(Object value1, Object value2)
		{
			if (value1 == null || value2 == null)
				return false;

			if (value1 instanceof Number && value2 instanceof Number)
				return ((Number) value1).doubleValue() < ((Number) value2).doubleValue();

			return false;
		}
	};

	/**
	 * value1 >= value 2
	 */
	public static IltPredicateOperation GreaterOrEqualThan = new IltPredicateOperation(">=")
	{
		public boolean apply(Object value1, Object value2)
		{
			if (value1 == null || value2 == null)
				return false;

			if (value1 instanceof Number && value2 instanceof Number)
				return ((Number) value1).doubleValue() >= ((Number) value2).doubleValue();

			return false;
		}
	};

	/**
	 * value1 <= value 2
	 */
	public static IltPredicateOperation LessOrEqualThan = new IltPredicateOperation("<=")
	{
		public boolean apply(Object value1, Object value2)
		{
			if (value1 == null || value2 == null)
				return false;

			if (value1 instanceof Number && value2 instanceof Number)
				return ((Number) value1).doubleValue() <= ((Number) value2).doubleValue();

			return false;
		}
	};

	/**
	 * boolean operation 'and'
	 */
	public static IltPredicateOperation And = new IltPredicateOperation("&&")
	{
		public boolean apply(Object value1, Object value2)
		{
			// Both operands must be Boolean; a null or non-Boolean operand gives false even where
			// the other is TRUE.
			if (value1 instanceof Boolean && value2 instanceof Boolean)
				return apply(((Boolean) value1).booleanValue(), ((Boolean) value2).booleanValue());

			return false;
		}

		public boolean apply(boolean value1, boolean value2)
		{
			return value1 && value2;
		}
	};

	/**
	 * boolean operation 'or'
	 */
	public static IltPredicateOperation Or = new IltPredicateOperation("||")
	{
		public boolean apply(Object value1, Object value2)
		{
			// As with And, a null or non-Boolean operand gives false, so (TRUE, null) is false.
			if (value1 instanceof Boolean && value2 instanceof Boolean)
				return apply(((Boolean) value1).booleanValue(), ((Boolean) value2).booleanValue());

			return false;
		}

		public boolean apply(boolean value1, boolean value2)
		{
			return value1 || value2;
		}
	};

	static final long serialVersionUID = 2275178163056067992L;

	/* Initialization block  Start */

	static {
		// Must stay after every constant so EndInit runs only once all of them are created and
		// registered.
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.common.mapper.IltPredicateOperation")));
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			// Rethrown as an Error because a static initializer cannot throw a checked exception.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
	/* Initialization block End */

}
