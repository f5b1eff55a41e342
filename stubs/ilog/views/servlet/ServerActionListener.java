// Stand-in for the graphics framework's servlet action listener (not available here): only the members this project calls.
package ilog.views.servlet;

import java.util.EventListener;

import javax.servlet.ServletException;

/**
 * Listener of the actions that clients send to a manager servlet.
 */
public interface ServerActionListener extends EventListener {
    /**
     * Called when a request carries an action.
     */
    void actionPerformed(ServerActionEvent event) throws ServletException;
}
