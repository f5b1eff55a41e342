package ilog.cpl.tree;

/**
 * This interface is to be implemented by those who want
 * to lead a search in a tree with a particular algorithm.
 * 
 * 
 */
public interface IlpTreeSearchCriteria {

    
   /** 
    * Return true whether the object in parameter 
    * matches the criteria that correspond the search
    * algorithm that the receiver represents. This allows
    * to implement custom search criteria and also allows
    * to use the abstract interface in a flexible way.
    *
    * @param object
    * The object that the criteria will be evaluated on.
    *
    * @return true if the criteria can be considered as true
    * and thus return true in an "if"; false otherwise.
    */    
   public boolean evaluate(Object object);
       
}
