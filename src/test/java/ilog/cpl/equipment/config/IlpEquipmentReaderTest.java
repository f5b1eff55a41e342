package ilog.cpl.equipment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ilog.cpl.IlpEquipment;
import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.views.config.IlpButtonConfiguration;
import ilog.cpl.service.IlpContext;

import java.util.List;

import org.junit.Test;

public class IlpEquipmentReaderTest {

    /** The configuration that a new equipment component reads is found, validated and parsed. */
    @Test
    public void defaultConfigurationValidates() {
        IlpContext context = IlpSystem.GetDefaultContext();
        IlpEquipmentConfiguration config = new IlpEquipmentReader(
            context.getURLAccessService().getFileLocation(IlpEquipment.DefaultConfigurationFileName),
            context, true).parse();
        assertNotNull(config);
        List buttons = config.getToolBarConfiguration().getButtonConfigurations();
        assertEquals("Select", ((IlpButtonConfiguration) buttons.get(0)).getAction());
    }
}
