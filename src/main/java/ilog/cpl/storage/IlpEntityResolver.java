package ilog.cpl.storage;

import ilog.cpl.service.IlpURLAccessService;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves only system IDs that contain "ilog/cpl/schema", through the URL access service. For all
 * other IDs it returns null, so the parser falls back to its default resolution.
 */
public class IlpEntityResolver implements EntityResolver {

    protected IlpURLAccessService urlAccessService;

    /**
     * The logger for this resolver
     */
    public static final Logger LOGGER = IlpLogger.CreateLogger(IlpEntityResolver.class.getName());

    public IlpEntityResolver(IlpURLAccessService urlAccessService) {
        this.urlAccessService = urlAccessService;
    }

    /* (non-Javadoc)
     * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // systemId must not be null, or this throws NullPointerException. The parser may have
        // made it absolute against the document location, so the schema path is looked for in it.
        int schemaPath = systemId.indexOf("ilog/cpl/schema");
        if (schemaPath >= 0) {
            URL location = urlAccessService.getFileLocation(systemId.substring(schemaPath));
            if (location != null){
                InputStream is = null;
                // An open failure is only logged; null is then returned and default resolution
                // applies.
                try {
                    is = location.openStream();
                } catch (FileNotFoundException e) {
                    LOGGER.log(Level.WARNING,"Exception when trying to resolve entity "+systemId,e);
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING,"Exception when trying to resolve entity "+systemId,e);
                }
                if (is != null){
                    InputSource is2 = new InputSource(is);
                    is2.setPublicId(publicId);
                    // Uses the resolved location as the system ID so relative references inside
                    // the schema resolve against it.
                    is2.setSystemId(location.toString());
                    return is2;
                }
            }
            else
                LOGGER.log(Level.WARNING,"Failed to resolve entity " + systemId);
        } 
        // otherwise, return null: we can't resolve the entity 
        return null;
    }

}
