package ilog.cpl.service;

import java.net.URL;

/** This interface represents a URL access service, which is a service that allows us
 * to ask for the current location given a known location.  The known location is often
 * used to point to a file or resource that is known to exist at some immutable location
 * in the file system. The use of a URL access service is to answer a question such as
 * "where is that file" given an immutable pointer to the file.
 */
public interface IlpURLAccessService extends IlpService {
    
    /** Retrieves the access URL for a specified data source. */
    public URL getFileLocation(String urlString);

    /** Retrieves the access URL for a specified data source. */
    public URL getFileLocation(String urlString, boolean absolute, boolean acceptNull);

}
