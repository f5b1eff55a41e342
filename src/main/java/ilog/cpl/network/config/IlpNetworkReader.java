/*
 * Reads a network configuration document into an IlpNetworkConfiguration. The storage-adapter
 * constructors build the JDOM document once, and parse hands its root element to parseNetwork.
 * parseNetwork looks up each known child element by name, passes it to the matching reader and
 * stores the result through the matching setter, so a missing child leaves that setting null. The
 * layout child is read here by parseLayout, which parses the link layout itself and hands node and
 * label layouts to their own readers.
 */
package ilog.cpl.network.config;

import ilog.cpl.graphic.views.config.IlpBackgroundPolicyReader;
import ilog.cpl.graphic.views.config.IlpBeanReader;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorNameReader;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorReader;
import ilog.cpl.graphic.views.config.IlpLabelLayoutReader;
import ilog.cpl.graphic.views.config.IlpLayerPolicyReader;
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

/**
 * Parses a document containing the overall configuration of a network.
 */
public class IlpNetworkReader extends IlpAbstractReader
{
    public IlpNetworkReader(IlpContext context){
      super(context);
    }

    /**
     * The element is read as a generic bean configuration by IlpBeanReader.parseInto; the layout
     * object itself is only created later, when IlpLinkLayoutConfiguration.apply calls
     * createInstance.
     */
    public IlpLinkLayoutConfiguration parseLinkLayout(Element element){
      IlpLinkLayoutConfiguration config = new IlpLinkLayoutConfiguration();
      IlpBeanReader.parseInto(element, config);
      return config;
    }

    public IlpLayoutConfiguration parseLayout(Element element){
      IlpLayoutConfiguration config = new IlpLayoutConfiguration();
      // JDOM getChild returns only the first child with that name, so a second nodeLayout element
      // would be ignored; the same holds for every lookup below.
      Element temp = element.getChild("nodeLayout");
      if(temp!=null){
	  config.setNodeLayoutConfiguration(new IlpNodeLayoutReader(context).parseNodeLayout(temp));
      }
      temp = element.getChild("linkLayout");
      if(temp!=null){
	  config.setLinkLayoutConfiguration(parseLinkLayout(temp));
      }
      temp = element.getChild("labelLayout");
      if(temp!=null){
	  config.setLabelLayoutConfiguration(new IlpLabelLayoutReader(context).parseLabelLayout(temp));
      }
      return config;

    }
    /**
     * Each child is looked up on its own, so the order of children in the document does not
     * matter; the order in which settings take effect is fixed by IlpNetworkConfiguration.apply
     * instead.
     */
    public IlpNetworkConfiguration parseNetwork(Element element){
      IlpNetworkConfiguration config = new IlpNetworkConfiguration();
      Element temp = element.getChild("toolbar");
      if(temp!=null){
        config.setToolBarConfiguration(new IlpToolBarReader(context).parseToolBar(temp));
      }
      temp = element.getChild("view");
      if(temp!=null){
        config.setViewConfiguration(new IlpViewReader(context).parseView(temp));
      }
      temp = element.getChild("overview");
      if(temp!=null){
        config.setOverviewConfiguration(new IlpOverviewReader(context).parseOverview(temp));
      }
      temp = element.getChild("defaultViewInteractorName");
      if(temp!=null){
        config.setDefaultViewInteractorNameConfiguration(new IlpDefaultViewInteractorNameReader(context).parseDefaultViewInteractorName(temp));
      }
      temp = element.getChild("viewInteractor");
      if(temp!=null){
        config.setViewInteractorConfiguration(new IlpViewInteractorReader(context).parseViewInteractor(temp));
      }
      temp = element.getChild("defaultViewInteractor");
      if(temp!=null){
        config.setDefaultViewInteractorConfiguration(new IlpDefaultViewInteractorReader(context).parseDefaultViewInteractor(temp));
      }
      temp = element.getChild("zoom");
      if(temp!=null){
        config.setZoomConfiguration(new IlpZoomReader(context).parseZoom(temp));
      }
      // Unlike the other children, layout is parsed by this class, through parseLayout, rather
      // than by a separate reader.
      temp = element.getChild("layout");
      if(temp!=null){
        config.setLayoutConfiguration(parseLayout(temp));
      }
      temp = element.getChild("backgroundPolicy");
      if(temp != null){
        config.setBackgroundPolicyConfiguration(new IlpBackgroundPolicyReader(context).parseBackgroundPolicy(temp));
      }
      temp = element.getChild("positionPolicy");
      if(temp != null){
        config.setPositionPolicyConfiguration(new IlpPositionPolicyReader(context).parsePositionPolicy(temp));
      }
      temp = element.getChild("layerPolicy");
      if(temp != null){
        config.setLayerPolicyConfiguration(new IlpLayerPolicyReader(context).parseLayerPolicy(temp));
      }
      return config;
    }

    /**
     * The URL is wrapped in a default storage adapter, and the chained constructors turn
     * validation on.
     */
    public IlpNetworkReader(URL url, IlpContext context) {
      this(new IlpDefaultStorageAdapter(url),context);
    }

    public IlpNetworkReader(URL url, IlpContext context, boolean validation) {
      this(new IlpDefaultStorageAdapter(url),context,validation);
    }

    public IlpNetworkReader(IlpStorageAdapter adapter, IlpContext context) {
      this(adapter, context, true);
    }

    /**
     * The validation flag and context are set before createDocument runs, so document creation
     * happens with them already in place.
     */
    public IlpNetworkReader(IlpStorageAdapter adapter, IlpContext context, boolean validation){
      this.validation = validation;
      this.context = context;
      setAdapter(adapter);
      // An IOException is printed and swallowed, which leaves document unset; parse then returns
      // null instead of throwing.
      try {
        document = createDocument();
      }
      catch (IOException e) {
	e.printStackTrace();
      }

    }

    public IlpNetworkConfiguration parse(){
	// A null result means no document was loaded, for example after a failed read, so callers must
	// check for null before applying the configuration.
	if(document == null) return null;
      return parseNetwork(document.getRootElement());
    }

}
