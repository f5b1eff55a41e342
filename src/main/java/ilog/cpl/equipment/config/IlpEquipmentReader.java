/*
 * Reads an XML equipment configuration into an IlpEquipmentConfiguration. The storage-adapter
 * constructors build the JDOM document right away. parse() then hands the root element to
 * parseEquipment, which passes each known child element to its own section reader built with the
 * same context. The layout section is handled by parseLayout in this class. Sections absent from
 * the XML stay null in the result.
 */
package ilog.cpl.equipment.config;

import ilog.cpl.graphic.views.config.IlpBackgroundPolicyReader;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorNameReader;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorReader;
import ilog.cpl.graphic.views.config.IlpLabelLayoutReader;
import ilog.cpl.graphic.views.config.IlpNodeLayoutReader;
import ilog.cpl.graphic.views.config.IlpOverviewReader;
import ilog.cpl.graphic.views.config.IlpPositionPolicyReader;
import ilog.cpl.graphic.views.config.IlpToolBarReader;
import ilog.cpl.graphic.views.config.IlpViewInteractorReader;
import ilog.cpl.graphic.views.config.IlpViewReader;
import ilog.cpl.graphic.views.config.IlpZoomReader;
import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractReader;
import ilog.cpl.storage.IlpDefaultStorageAdapter;
import ilog.cpl.storage.IlpStorageAdapter;

import java.io.IOException;
import java.net.URL;

import org.jdom.Element;

public class IlpEquipmentReader extends IlpAbstractReader {  
    
    /**
     * Builds no document here; parseEquipment and parseLayout need only the context and an
     * element.
     */
    public IlpEquipmentReader(IlpContext context) {
        super(context);
    }

    /**
     * Both children are optional, and a missing one leaves its field null, which
     * IlpLayoutConfiguration.apply answers with applyNull. An empty element still yields a
     * non-null layout with both fields null.
     */
    public IlpLayoutConfiguration parseLayout(Element e) {
        IlpLayoutConfiguration layout = new IlpLayoutConfiguration();
        Element node = e.getChild("nodeLayout");
        if (node != null) {
            layout.setNodeLayoutConfiguration(new IlpNodeLayoutReader(context).parseNodeLayout(node));
        }
        node = e.getChild("labelLayout");
        if (node != null) {
            layout.setLabelLayoutConfiguration(new IlpLabelLayoutReader(context).parseLabelLayout(node));
        }
        return layout;
    }
    
    /**
     * JDOM getChild returns the first child with the given name, so a repeated section after the
     * first is ignored, and unknown children are skipped. A missing section leaves its setter
     * uncalled, so IlpEquipmentConfiguration.apply later calls that section's applyNull unless
     * skipNull is set.
     */
    public IlpEquipmentConfiguration parseEquipment(Element e) {
        IlpEquipmentConfiguration equipment = new IlpEquipmentConfiguration();

        Element node = e.getChild("toolbar");
        if (node != null) {
            equipment.setToolBarConfiguration(new IlpToolBarReader(context).parseToolBar(node));
        }        
        node = e.getChild("view");
        if (node != null) {
            equipment.setViewConfiguration(new IlpViewReader(context).parseView(node));
        }
        node = e.getChild("overview");
        if (node != null) {
            equipment.setOverviewConfiguration(new IlpOverviewReader(context).parseOverview(node));
        }
        node = e.getChild("defaultViewInteractorName");
        if (node != null) {
            equipment.setDefaultViewInteractorNameConfiguration(new IlpDefaultViewInteractorNameReader(context).parseDefaultViewInteractorName(node));
        }
        node = e.getChild("viewInteractor");
        if (node != null) {
            equipment.setViewInteractorConfiguration(new IlpViewInteractorReader(context).parseViewInteractor(node));
        }
        node = e.getChild("defaultViewInteractor");
        if (node != null) {
            equipment.setDefaultViewInteractorConfiguration(new IlpDefaultViewInteractorReader(context).parseDefaultViewInteractor(node));
        }
        node = e.getChild("zoom");
        if (node != null) {
            equipment.setZoomConfiguration(new IlpZoomReader(context).parseZoom(node));
        }
        node = e.getChild("layout");
        // Layout has no separate reader; it is parsed by parseLayout in this class.
        if (node != null) {
            equipment.setLayoutConfiguration(parseLayout(node));
        }
        node = e.getChild("backgroundPolicy");
        if (node != null) {
            equipment.setBackgroundPolicyConfiguration(new IlpBackgroundPolicyReader(context).parseBackgroundPolicy(node));
        }
        node = e.getChild("positionPolicy");
        if (node != null) {
            equipment.setPositionPolicyConfiguration(new IlpPositionPolicyReader(context).parsePositionPolicy(node));
        }
        return equipment;
    }

  
    public IlpEquipmentReader(URL xmlurl, IlpContext context) {
        this(new IlpDefaultStorageAdapter(xmlurl), context);
    }

    public IlpEquipmentReader(URL xmlurl, IlpContext context, boolean boolValidation) {
        this(new IlpDefaultStorageAdapter(xmlurl), context, boolValidation);
    }

    public IlpEquipmentReader(IlpStorageAdapter adapter, IlpContext context) {
        // Validation is on by default.
        this(adapter, context, true);
    }

    public IlpEquipmentReader(IlpStorageAdapter adapter, IlpContext context, boolean boolValidation) {
        super();
        this.validation = boolValidation;
        this.context = context;
        // The validation flag, context and storage adapter are all set before createDocument is
        // called.
        setAdapter(adapter);
        try {
            document = createDocument();
        }
        catch (IOException e) {
            // The IOException is not rethrown: construction succeeds and document is not assigned,
            // so parse() returns null if document is still null.
            e.printStackTrace();
        }        
    }
    
	/**
	 * Parses the data from the stream and return a configuration object.
     * 
	 * @return a new configuration object holding the parsed data.
	 */    
    public IlpEquipmentConfiguration parse() {
        if (document == null) {
            return null;
        }
        Element element = document.getRootElement();
		// For example, a root holding only zoom and view children yields a configuration with just
		// those two sections set.
		return parseEquipment(element);
	}

}
