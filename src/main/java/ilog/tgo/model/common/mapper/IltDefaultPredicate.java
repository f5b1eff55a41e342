package ilog.tgo.model.common.mapper;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.util.IlEnum;

import java.util.Enumeration;
import java.util.Vector;

//--------------------------------------------------------------------------
/**
 * 默认谓词
 */
public class IltDefaultPredicate implements IltPredicate
{
	/**
	 * A predicate that always holds. IltMapping uses it as its default.
	 */
	public static final IltPredicate TruePredicate;

	private Vector clauses = new Vector();
	
	/**
	 * A single clause. Its operation may be null only when it is the first clause.
	 */
	private static class Clause
	{
		IltPredicateOperation operation;
		IltPredicate predicate;
		
		public Clause(IltPredicateOperation op, IltPredicate pred)
        {
	        this.operation = op;
	        this.predicate = pred;
        }
		
		public IltPredicateOperation getOperation()
        {
	        return operation;
        }
		
		public IltPredicate getPredicate()
        {
	        return predicate;
        }
		
		public String toString()
		{
			return new StringBuffer().append("{ ").append(operation.toString()).append(" ").append(predicate.toString()).append("}").toString();
		}
	}
	
	public IltDefaultPredicate()
    {
		
    }

	/**
	 * Appends a new clause.  
	 * For the first clause the operation, if any, is applied to the clause value alone.
	 * Otherwise it combines the clause with the result of the previous clauses.
	 * @param operation
	 * @param predicate
	 */
	public synchronized void add(IltPredicateOperation operation, IltPredicate predicate)
	{
		clauses.addElement(new Clause(operation,predicate));
	}
	
	/**
	 * Inserts a new clause into the clause vector at a given index. 
	 * @param operation
	 * @param predicate
	 * @param index
	 */
	public synchronized void addAt(IltPredicateOperation operation, IltPredicate predicate, int index)
	{
		clauses.insertElementAt(new Clause(operation,predicate),index);
	}
	
	/**
	 * Creates a clause whose operator is an AND.
	 * @param clause
	 */
	public synchronized void andClause(IltPredicate clause)
	{
		// The new clause combines with the result of all preceding clauses, not just the last one.
		add(IltPredicateOperation.And,clause);
	}
	
	/**
	 * Creates a clause whose operator is an OR.
	 * @param clause
	 */
	public synchronized void orClause(IltPredicate clause)
	{
		add(IltPredicateOperation.Or,clause);
	}
	
	/**
	 * Removes the first occurrence of a clause from the list of clauses.
     * @param clause
	 */
	public synchronized void remove(IltPredicate clause)
	{
		for (Enumeration enumeration = clauses.elements(); enumeration.hasMoreElements();)
        {
			Clause currentClause = (Clause) enumeration.nextElement();
			// Matched by identity, not equals, and only the first match is removed.
			if (currentClause.getPredicate() == clause)
			{
				clauses.removeElement(currentClause);
				break;
			}
        }
	}
	
	/**
	 * Removes a clause from the list of clauses.
	 * @param index
	 */
	public synchronized void removeAt(int index)
	{
		clauses.removeElementAt(index);
	}

	/**
	 * Clauses are evaluated left to right with no precedence and no short-circuit, so every
	 * predicate is called. Example: [null A, And B, Or C] gives (A and B) or C. An empty clause
	 * list returns true.
	 */
	public synchronized boolean isValid(IltObject element, IltGraphic graphic)
	{
		boolean firstClause = true;
		boolean result = true;
		for (Enumeration e=clauses.elements();e.hasMoreElements();)
		{
			Clause clause = (Clause)e.nextElement();
			IltPredicateOperation operation = clause.getOperation();
			boolean isValid = clause.getPredicate().isValid(element,graphic);
			if (firstClause)
			{
				firstClause = false;
				if (operation == null)
				{
					result = isValid;
				}
				else
				{
					// An operation on the first clause is applied to that clause's value alone.
					result = operation.apply(isValid);
				}
			}
			else
			{
				if (operation == null)
				{
					// Only the first clause may lack an operation. A later null operation throws,
					// after its predicate has already been evaluated.
					throw new IllegalArgumentException("Expression formed with incorrect operation.");
				}
				else
				{
					// Argument order is the current clause's value first, then the accumulated
					// result.
					result = operation.apply(isValid,result);
				}
			}
		}
		return result;
	}	
	
	public synchronized String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(" { ");
		for (Enumeration e=clauses.elements();e.hasMoreElements();)
        {
			Clause clause = (Clause)e.nextElement();
			IlEnum operation = clause.getOperation();
			IltPredicate predicate = clause.getPredicate();
			// A first clause without an operation prints only its predicate.
			if (operation != null)
				sb.append(operation.getName());
			sb.append(" ");
			sb.append(predicate.toString());
			sb.append(" ");
        }
		sb.append("} ");
		return sb.toString();
	}
	
    static Class defaultPredicateClass;

    static {
        // TruePredicate is final, so it must be assigned exactly once, and here that happens
        // between BeginInit and EndInit.
        Trace.BeginInit(defaultPredicateClass == null ? (defaultPredicateClass = classForName("ilog.tgo.model.common.mapper.IltDefaultPredicate")) : defaultPredicateClass);
        TruePredicate = new IltPredicate()
        {
            public boolean isValid(IltObject element, IltGraphic graphic)
            {
                return true;
            }
        };
        Trace.EndInit(defaultPredicateClass == null ? (defaultPredicateClass = classForName("ilog.tgo.model.common.mapper.IltDefaultPredicate")) : defaultPredicateClass);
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
