/*
 * An unchecked exception that carries an IlvGraphLayoutException, which getGraphLayoutException
 * returns; it sets no message or cause of its own.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.IlvGraphLayoutException;

final class CombinatorialOptimizationException extends RuntimeException {
    private IlvGraphLayoutException exception = null;

    public CombinatorialOptimizationException(IlvGraphLayoutException exception) {
        this.exception = exception;
    }

    public IlvGraphLayoutException getGraphLayoutException() {
        return this.exception;
    }
}
