package ilog.cpl.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This interface describes the interface common for all the classes
 * that want to behave as a request handler in the servlet.
 */
public interface IlpServletRequest {
    
    /**
    * Returns a string representing the request type linked with the
    * handler.
    */
    public String getRequestType();

    /**
    * Handles the specific HTTP request type for whose this object
    * is responsible.
    */
    public boolean handleRequest (HttpServletRequest httpRequest,
				HttpServletResponse response)				
	throws IOException, ServletException ;

}
