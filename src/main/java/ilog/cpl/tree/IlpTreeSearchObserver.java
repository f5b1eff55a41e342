package ilog.cpl.tree;

/**
 * This interface is to be implemented by those who want
 * to observe a search in a tree.
 *
 * 
 */
public interface IlpTreeSearchObserver {

   /** 
    * This method is called whenever a node matches the criteria of a given search,
    * and once more when the search is terminated.
    *
    * @param searchIndex
    * An integer identifying the search to which this event refers to. It can be later used to abort the process.
    * @param nodeFound
    * The node that was found and which is matching the criteria or null if the search is terminated.
    * @param option
    * It can either be one of the values:
    * 1. ONGOING_SEARCH_PROPERTY if a node was found (might be the last one)
    * 2. DONE_SEARCH_PROPERTY when search is terminated without being interrupted.
    * 3. ABORT_SEARCH_PROPERTY when the search is aborted in the middle.
    */    
    public void nodeMatched(int searchIndex, Object nodeFound, int option);
       
}
