package ilog.cpl.tree;

import java.util.ArrayList;

import javax.swing.tree.TreeModel;

/**
 * The <code>IlpTreeSearchEngine</code> handles searches in
 * hierarchical structure accessed through a TreeModel.
 *
 * <br><h2>Technical notes:</h2>
 * The search is lead in a separated thread in order to return the
 * thread immediately to the controller. A search can be aborted in
 * the middle but the controller or application shall step the search
 * since results from the observer will not longer be accurate.
 * <br><br>
 *
 */
public class IlpTreeSearchEngine {

    // The model and a list of the currently ongoing searches.
    protected TreeModel model = null;
    /**
     * A search's index in this list is the id given to callers and observers. Finished searches
     * leave a null slot that a later search reuses.
     */
    protected ArrayList searchList = null;

    /**
     * Ongoing search (events for one or multiple nodes)
     */
    public final static int ONGOING_SEARCH_PROPERTY = 1;

    /**
     * Search terminated definitively (single event)
     */
    public final static int DONE_SEARCH_PROPERTY = 0;

    /**
     * Abort search, we have multiple events:
     * - nodes matching criteria have been sent
     * - abort has been called
     * - search is terminated
     */
    public final static int ABORT_SEARCH_PROPERTY = 2;

    /**
     * Default constructor: creates a Tree Search Engine. The
     * tree model should be set immediately by the caller.
     * The engine is initialized to perform no search.
     */
    public IlpTreeSearchEngine() {
    }

    /**
     * A search engine takes a model to progress.
     */
    public IlpTreeSearchEngine(TreeModel model) {
        this.model = model;
    }

    /**
     * Set the tree model to use.
     */
    public void setTreeModel(TreeModel model) {
        this.model = model;
    }

    /**
     * Retrieve the tree model to use. If null is returned, then no
     * model is associated with the engine.
     */
    public TreeModel getTreeModel() {
        return model;
    }

    /**
     * Search function called by the controller/application.
     * Returns the index of the started search, or -1 if none was started.
     * 
     * @param parent
     * @param criteria
     * @param observer
     */
    public int search(Object parent, IlpTreeSearchCriteria criteria, IlpTreeSearchObserver observer) {
        // Without a model no search starts and -1 is returned.
        if (model == null)
            return -1;
        if (searchList == null)
            searchList = new ArrayList();

        int pos = -1;
        // A null criteria, parent or observer also gives -1 and starts nothing.
        if (criteria != null && parent != null && observer != null) {
            Thread search = new IlpTreeSearchThread(this, parent, criteria, observer);
            // Put it at the first empty position of the array.
            synchronized (searchList) {
                pos = searchList.indexOf(null);
                if (pos == -1) {
                    searchList.add(search);
                    pos = searchList.size() - 1;
                } else
                    searchList.set(pos, search);
            }
            // Started only after taking its slot, because the thread looks up its own index in
            // this list.
            search.start();
        }
        return pos;
    }

    /**
     * Inform the search engine that some controller/application wants to abort a
     * given search.
     */
    public void abort(int searchpos) {
        // A finished search has a null slot, so aborting it does nothing.
        IlpTreeSearchThread search = (IlpTreeSearchThread) searchList.get(searchpos);
        if (search != null) {
            // The thread clears its slot and notifies the observer itself.
            search.shouldStop();
        }
    }

    /**
     * Real threaded search object.
     */
    static class IlpTreeSearchThread extends Thread {

        // Search characteristics.
        protected IlpTreeSearchCriteria criteria = null;
        protected IlpTreeSearchObserver observer = null;

        protected Object rootNode = null;
        /**
         * Set by abort. It is checked before each node evaluation and before each child step.
         */
        protected volatile boolean shouldStop = false;
        private final IlpTreeSearchEngine engine;

        /**
         * Constructor
         */
        IlpTreeSearchThread(IlpTreeSearchEngine engine, Object node, IlpTreeSearchCriteria criteria,
                IlpTreeSearchObserver observer) {
            this.engine = engine;
            rootNode = node;
            this.criteria = criteria;
            this.observer = observer;
        }// constructor

        /**
         * Run method called by the thread starting.
         */
        public void run() {
            doSearch(rootNode);
            // remove the search from the engine clearly indicate the search
            // is terminated in an event.
            int pos;
            synchronized (engine.searchList) {
                pos = engine.searchList.indexOf(this);
                engine.searchList.set(pos, null);
            }

            // Exactly one final event is sent, with a null node: ABORT if a stop was requested,
            // DONE otherwise.
            if (shouldStop)
                observer.nodeMatched(pos, null,
                        IlpTreeSearchEngine.ABORT_SEARCH_PROPERTY);
            else
                observer.nodeMatched(pos, null,
                        IlpTreeSearchEngine.DONE_SEARCH_PROPERTY);
        }// run

        /**
         * Pleads that the search stops directly after the
         * current call.
         */
        public void shouldStop() {
            shouldStop = true;
        }// shouldStop

        /**
         * Evaluates the criteria on the given node and its descendants,
         * until the search is asked to stop.
         */
        protected void doSearch(Object parent) {
            // Once stopped, no node is evaluated and no further children are visited, so the
            // recursion unwinds.
            if (!shouldStop && criteria.evaluate(parent))
                observer.nodeMatched(engine.searchList.indexOf(this), parent,
                        IlpTreeSearchEngine.ONGOING_SEARCH_PROPERTY);

            int nbchildren = engine.model.getChildCount(parent);
            // Depth-first pre-order: a parent is reported before any of its children.
            for (int i = 0; i < nbchildren && !shouldStop; i++) {
                Object subnode = engine.model.getChild(parent, i);
                doSearch(subnode);
            }
        }// doSearch
    }// inner class IlpTreeSearchThread

}
