/*
 * Builds a sub-network for one representation object, adds it to the parent network and lets it
 * expand and collapse there. The constructor reads the object's style to pick the sub-network's
 * frame (title bar, filled rectangle or none). It then installs a composite wrapper as the
 * sub-network's collapsed graphic and stores the parent and sub networks for later layer updates,
 * expansion and removal. When no frame is drawn, each non-link child gets decorations added
 * through addChild: a collapse icon, a tool tip and an interactor that passes mouse events to the
 * controller's collapsion icon interactor.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpObjectFrameType;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.views.IlpDefaultManagerFrame;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractor;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationSource;
import ilog.tgo.graphic.IltExpandCollapseInteractor;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicManagerFrame;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltJViewsCompositeWrapper;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltObjectInteractorAdder;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltTextToolTip;
import ilog.tgo.graphic.IltToolTipAdder;
import ilog.tgo.graphic.IltToolTipFactory;
import ilog.tgo.model.IltContainerCollapseDecorationSource;
import ilog.tgo.model.IltContainerExpandDecorationSource;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrString;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvDefaultManagerFrame;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvRectangle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * A container graphic that shows its children in a framed sub-network.
 */
public class IlpSubNetworkContainerGraphic extends
		IlpContainerGraphic {

	/**
	 * Network that received the sub-network in the constructor. layerPolicyChanged and remove work
	 * against it.
	 */
	protected IltNetwork parentgrapher;
	/**
	 * Network holding this container's children. It is assigned only at the end of the
	 * constructor, so getSubgrapher and the icon sources return null before then.
	 */
	protected IltNetwork subgrapher;
	/**
	 * Frame type read from the style at construction. Only NO_FRAME makes addChild attach collapse
	 * decorations to children.
	 */
	protected IlpObjectFrameType nft;

	/**
	 * Tool tip factory for the "container status" decoration: shows the
	 * tool tip text of the decoration source, if any.
	 */
	public static IltToolTipFactory ContainerStatusToolTipFactory =
		new IltToolTipFactory() {
			// Gives a tool tip only for the ContainerStatus element, and only when a decoration
			// source exists and its text is non-null. Every other case returns null, so no tip is
			// shown.
			public Component create(IltObjectInteractorContext context) {
				if (context.getElementName() ==
					IltGraphicElementName.ContainerStatus) {
					IltDecorationSource ds = context.getDecorationSource();
					if (ds != null) {
						String s = ds.getToolTipText(context.getObject());
						if (s != null) {
							return new IltTextToolTip(s);
						}
					}
				}
				return null;
			}
		};

	/**
	 * The graphic update associated to container status ToolTip.
	 */
	static IltGraphicUpdate containerStatusToolTipAdder =
		new IltToolTipAdder(IltGraphicElementName.ContainerStatus,
							ContainerStatusToolTipFactory,
							false);
	//--- end [ToolTip]-----------------------------------------------------

	public class DetailObjectIcon implements IltContainerCollapseDecorationSource {
		/**
		 * Returns the collapse text whatever object is passed. The tool tip factory shows this
		 * text for the collapse icon added by collapseIconDecorationAdder.
		 */
		public String getToolTipText(IltObject object) {
			return IltrString.Container_Collapse;
		}
		/**
		 * Gives no container object. The decoration source supplies only the sub-network, read
		 * through getSubgrapher.
		 */
		public IltObject getContainer() { return null; }
		public IltNetwork getNetwork() { return getSubgrapher(); }
	}

	/**
	 * Expand counterpart of DetailObjectIcon. It gives the expand text and the same sub-network.
	 */
	public class OverviewObjectIcon implements IltContainerExpandDecorationSource {
		public String getToolTipText(IltObject object) {
			return IltrString.Container_Expand;
		}
		public IltObject getContainer() { return null; }
		public IltNetwork getNetwork() { return getSubgrapher(); }
	}

	/**
	 * Adds the collapse image at the ContainerStatus decoration position, with a DetailObjectIcon
	 * as its decoration source. It is an instance field because the inner DetailObjectIcon needs
	 * this instance to reach the sub-network.
	 */
	IltGraphicUpdate collapseIconDecorationAdder =
		new IltIconDecorationAdder(null,
								   IltGraphicElementName.ContainerStatus,
								   IltObject.DecorationPosition.ContainerStatus,
								   IltrImage.ContainerCollapsion,
								   new DetailObjectIcon());


	public IlpSubNetworkContainerGraphic(IlpNetworkView nv,
										 IlpRepresentationObject ro,
										 IlpGraphic parent) {
		super(nv, parent);

		// Grapher the view would use for this object. Its manager is the parent network that the
		// new sub-network joins.
		IltCompositeGrapher pg = nv.getGrapherForCreateGraphic(ro, null);

		// Create a grapher for the sub-network - i.e. the contents.

		IltNetwork sub = new IltNetwork(false);
		// The cast assumes the grapher's manager is an IltNetwork.
		IltNetwork pgm = (IltNetwork)pg.getManager();

		// Add the sub-network to the parent network.

		pgm.addNetwork(sub, false/*don't create composite grapher*/);

		// Complete the sub-network's composite graphic.

		((IltCompositeGraphic)sub.getSubNetwork().
									  getGraphicNotNull(pg)).completeGraphic(nv, ro);

		// This style supplies every frame, margin, icon and position setting read below.
		IlpAbstractStyle st = nv.getStyleManager().getStyle(ro);
		nft = (IlpObjectFrameType)st.getEnum(IlpObject.SubnetworkFrame);
		// Title bar frame: colours, opacity, title visibility, justification and the four margins
		// all come from the style. The title text becomes the sub-network's name.
		if (nft == IlpObjectFrameType.TITLEBAR_FRAME) {
			IlvDefaultManagerFrame f = new IlpDefaultManagerFrame(
						  nv.getController().getContext(), sub,
						  st.getBoolean(IlpObject.SubnetworkCollapseIconVisible),
						  this);
			f.setBackground(st.getColor(IlpObject.SubnetworkBackgroundColor));
			f.setOpaque(st.getBoolean(IlpObject.SubnetworkOpaque));
			f.setShowingTitle(st.getBoolean(IlpObject.SubnetworkShowingTitle));
			f.setTitleColor(st.getColor(IlpObject.SubnetworkTitleColor));
			((IlvGraphic)sub).setName(st.getString(IlpObject.SubnetworkTitle));
			f.setTitleJustification(st.getInteger(IlpObject.SubnetworkTitleJustification));
			f.setBottomMargin(st.getFloat(IlpObject.SubnetworkBottomMargin));
			f.setTopMargin(st.getFloat(IlpObject.SubnetworkTopMargin));
			f.setRightMargin(st.getFloat(IlpObject.SubnetworkRightMargin));
			f.setLeftMargin(st.getFloat(IlpObject.SubnetworkLeftMargin));
			sub.setFrame(f);
		}
		else if (nft == IlpObjectFrameType.FILLED_RECTANGLE_FRAME) {
			// Frame shape created with 10 by 10 bounds and filled with the style's background
			// colour.
			IlvRectangle r = new IlvFilledRectangle(new IlvRect(0, 0, 10, 10));
			r.setForeground(st.getColor(IlpObject.SubnetworkBackgroundColor));
			IlvGraphic icon = null;
			// The frame gets a closed collapse icon only when the style asks for it. Otherwise it
			// gets null.
			if (st.getBoolean(IlpObject.SubnetworkCollapseIconVisible)) {
				icon = createCollapseIcon(true);
			}
			sub.setFrame(new IltGraphicManagerFrame(sub, r, icon,
													st.getFloat(IlpObject.SubnetworkMargin),
													this));
		}
		else if (nft == IlpObjectFrameType.NO_FRAME) {
			IlvRectangle r = new IlvFilledRectangle(new IlvRect(0, 0, 10, 10));
			// Alpha 0 keeps the frame invisible. setOpaque(false) below also marks the frame
			// itself as not opaque.
			r.setForeground(new Color(0, 0, 0, 0)); // fully transparent
			IltGraphicManagerFrame f = new IltGraphicManagerFrame(sub, r, null,
																  st.getFloat(IlpObject.SubnetworkMargin),
																  this);
			f.setOpaque(false);
			sub.setFrame(f);
		}

		// Create composite wrapper.

		IlpPosition ip = (IlpPosition)st.getValue(IlpObject.Position,
															   null);

		// The same flag is passed to the wrapper below, so both the pending collapse and the
		// wrapper know a model change is under way.
		boolean changingModel = nv.isModelChanging();
		if (changingModel) {
			// We don't know what detail level will be set after the model
			// change is ended, so we can't set up any decorations on objects
			// inside this container yet.
			nv.addPendingContainerCollapse(ro);
		}

		// Wraps the parent graphic's object and the sub-network's composite grapher. It is used as
		// the graphic shown while the sub-network is collapsed.
		IltJViewsCompositeWrapper w = new IltJViewsCompositeWrapper(
				IltObject.FromGraphic(nv.wrapGraphic(parent)),
				sub.getCompositeGrapher(), ip,
				changingModel, this
				);
		// An explicit Position style value makes the wrapper position itself on its own. With no
		// value (null) the default positioning is kept.
		if (ip != null) {
			w.setIndependentPositioning(true);
		}

		sub.setCollapsedGraphic(w);

		// Both fields are set last. Methods that read them therefore rely on construction having
		// completed.
		parentgrapher = pgm;
		subgrapher = sub;
	}

	/**
	 * Wraps the frame's open or closed image in an icon whose bounds match the image size.
	 */
	private IlvGraphic createCollapseIcon(boolean closed) {
		Image icon = IltGraphicManagerFrame.getImage(closed);
		Dimension d = IlGraphicPrim.GetSize(icon);
		return new IlvIcon(icon, new IlvRect(0, 0, d.width, d.height));
	}

	// OBJECT_EXPANDER

	/**
	 * Always collapsible.
	 */
	public boolean isCollapsible() { return true; }

	/**
	 * Always initially expanded.
	 */
	public boolean isInitiallyExpanded() { return true;  }

	/**
	 * Never invisible while expanded.
	 */
	public boolean isInvisibleWhileExpanded() { return false; }

	/**
	 * Makes the sub-network visible in the given parent manager. Returning true reports that the
	 * visibility was handled here.
	 */
	public boolean setParentGraphicVisibleSpecially(IltGraphicManager parentgm) {
		getSubgrapher().getSubNetwork().setVisible(parentgm, true);
		return true;
	}

	/**
	 * The value is inverted for the interactor: opened true means collapsed false.
	 */
	public boolean setExpandedSpecially(boolean opened) {
		IltExpandCollapseInteractor.SetCollapsed(subgrapher, !opened);
		return true;
	}

	// LAYER

	public void layerPolicyChanged() {
		// The layer is updated first, then the sub-network's graphic is recomputed in the parent's
		// composite grapher so that it reflects the new layer.
		parentgrapher.updateNetworkLayer(subgrapher);
		subgrapher.getSubNetwork().computeGraphic(parentgrapher.getCompositeGrapher());
	}

	// CHILDREN GRAPHICS

	public IltCompositeGrapher getChildrenGrapher() {
		// Children are drawn by the sub-network's composite grapher, not by the parent network.
		return subgrapher.getCompositeGrapher();
	}

	// NON CONTAINER IN PARENT METHODS

	public IltNetwork getSubgrapher() { return subgrapher; }

	public void remove() {
		// Detaches the whole sub-network, with its contents, from the parent network.
		parentgrapher.removeNetwork(subgrapher);
	}

	/**
	 * Without a frame, non-link children get the collapse decorations
	 * of this container.
	 */
	public void addChild(IlpGraphic child) {
		// The link test uses the network model's view of the child's representation object.
		// Children of framed containers get no extra updates.
		IltCompositeGraphic ncg = view.wrapGraphic(child);
		if (nft == IlpObjectFrameType.NO_FRAME &&
				!view.getNVModel().isLink(child.getRepresentationObject())) {
			// The returned mapping replaces the child's parent graphic updates.
			IltMapping updates = createUpdatesForDetailObject(ncg, child);
			ncg.setParentGraphicUpdates(updates);
		}
	}

	/**
	 * Clears the parent graphic updates of a non-link child.
	 */
	public void removeChild(IlpGraphic child) {
		// Unlike addChild, the link test here asks the wrapped graphic itself. The updates are
		// cleared whatever the frame type.
		IltCompositeGraphic cg = view.wrapGraphic(child);
		if (!cg.isLink()) {
			cg.setParentGraphicUpdates(null);
		}
	}

	protected IltMapping createUpdatesForDetailObject(
		IltGraphic gr,
		IlpGraphic graphic)
	{
		// The result starts from the child's inheritable updates, so existing inherited behaviour
		// is kept and the collapse items are appended after it.
		IltCompositeGraphic cg = gr.getCompositeGraphic();
		IltMapping parentupdates = cg.getInheritableGraphicUpdates();
		IltMapping updates = new IltMapping();
		if (parentupdates != null) {
			updates.add(parentupdates);
		}
		IlpNetworkView nv = getView();
		// The icon setting is read from the style of this container's parent graphic's object.
		IlpAbstractStyle st = nv.getStyleManager().getStyle(parent.getRepresentationObject());
		// When the icon is hidden, the mapping holds only the inherited updates, or nothing if
		// there are none.
		if (st.getBoolean(IlpObject.SubnetworkCollapseIconVisible)) {
			// add collapse icon
			updates.add(collapseIconDecorationAdder);
			// Each child gets its own interactor on the ContainerStatus element, bound to this
			// container.
			updates.add(new IltObjectInteractorAdder(
				IltGraphicElementName.ContainerStatus,
				new ContainerStatusInteractor(this, gr.getCompositeGraphic())
				));

			// set the tool tip
			updates.add(containerStatusToolTipAdder);
		}
		return updates;
	}

	/**
	 * Routes mouse events on a child's status decoration to the controller's collapsion icon
	 * interactor. It uses a context for the owner's view and the owner's parent graphic.
	 */
	private static class ContainerStatusInteractor
		extends IltObjectInteractor
	{
		protected IlpObjectInteractionContext context;
		private final IlpSubNetworkContainerGraphic owner;
		ContainerStatusInteractor(IlpSubNetworkContainerGraphic owner,
								  IltCompositeGraphic cg) {
			this.owner = owner;
			// The context is built once, when the interactor is created, from the owner's view and
			// parent at that moment.
			context = new IlpDefaultObjectInteractionContext(owner.view, owner.parent);
		}
		protected boolean processMouseEvent(
			IlvGraphic object,
			MouseEvent e,
			IlvObjectInteractorContext context)
		{
			object = ((IltObjectInteractorContext)context).getIlvGraphic();
			// The result is whatever the controller's collapsion icon interactor returns for this
			// event. The cast requires the view's controller to be an IlpNetworkController.
			return ((IlpNetworkController)owner.view.getController()).
						getCollapsionIconInteractor().
							processEvent(this.context, e);
		}
	}

	/**
	 * Returns the interactor for the collapsion icon.
	 */
	public IlpObjectInteractor getCollapsionIconInteractor() {
		// Same cast as above: the controller must be an IlpNetworkController.
		return ((IlpNetworkController)view.getController()).
					getCollapsionIconInteractor();
	}

	/**
	 * Returns the interactor for the collapsion background.
	 */
	public IlpObjectInteractor getCollapsionBackgroundInteractor() {
		return ((IlpNetworkController)view.getController()).
					getCollapsionBackgroundInteractor();
	}

	/**
	 * @return Returns the view.
	 */
	public IlpNetworkView getView() {
		return view;
	}

	/**
	 * @return Returns the parent.
	 */
	public IlpGraphic getParent() {
		return parent;
	}
}
