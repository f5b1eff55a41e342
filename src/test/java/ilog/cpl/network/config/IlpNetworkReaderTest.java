/*
 * Runs IlpNetworkReader on XML configuration sources and checks what parse returns. The default
 * network configuration parses under validation into a toolbar whose first button action is
 * Select. A document holding an element that its DTD does not declare yields null when validating,
 * and still yields a configuration when not validating.
 */
package ilog.cpl.network.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.cpl.IlpNetwork;
import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.views.config.IlpButtonConfiguration;
import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpDefaultStorageAdapter;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class IlpNetworkReaderTest {

    /** The configuration that a new network reads is found, validated and parsed. */
    @Test
    public void defaultConfigurationValidates() {
        IlpContext context = IlpSystem.GetDefaultContext();
        // The third argument switches validation against the document's grammar on.
        IlpNetworkConfiguration config = new IlpNetworkReader(
            context.getURLAccessService().getFileLocation(IlpNetwork.DefaultConfigurationFileName),
            context, true).parse();
        assertNotNull(config);
        List buttons = config.getToolBarConfiguration().getButtonConfigurations();
        assertEquals("Select", ((IlpButtonConfiguration) buttons.get(0)).getAction());
        assertTrue(config.getToolBarConfiguration().getStatus());
    }

    /** With validation on, an element that the grammar does not declare refuses the file. */
    @Test
    public void undeclaredElementIsRefusedWhenValidating() {
        String xml = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE network SYSTEM \"ilog/cpl/schema/configuration.dtd\">\n"
            + "<network><toolbar/><unknown/></network>";
        IlpContext context = IlpSystem.GetDefaultContext();
        // A validation failure makes parse return null rather than throw.
        assertNull(new IlpNetworkReader(new IlpDefaultStorageAdapter(new StringReader(xml), null),
                                        context, true).parse());
        // Without validation the same text parses, and the unknown element does not stop the
        // toolbar from being read.
        assertNotNull(new IlpNetworkReader(new IlpDefaultStorageAdapter(new StringReader(xml), null),
                                           context, false).parse().getToolBarConfiguration());
    }
}
