/*
 * Provides a Swing tree UI on top of BasicTreeUI that adds an optional selection check box in
 * front of each row, a highlight mode that decides whether rows are drawn highlighted by the lead
 * row or by the selection, and right-to-left layout mirrored against the last painted width. Flag
 * values are read from an IlpTreeView at install time. Later changes arrive as tree property
 * events in PropertyChangeHandler, which calls setters that rebuild the layout cache or the action
 * map and repaint. NodeDimensionsHandler sizes each row for the layout cache, paint walks the
 * visible rows, and MouseHandler routes presses to the expand control, check box, editor or
 * selection. Right-to-left positions depend on lastWidth, which only paint records, so layout and
 * painting share that state.
 */
package ilog.cpl.tree.plaf;

import ilog.cpl.tree.IlpTreeView;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class IlpBasicTreeUI extends BasicTreeUI {

	/**
	 * Mirrors the tree's check box flag; when true, node dimensions reserve the check box width
	 * before each row, and paint and hit testing place a check box there.
	 */
	protected boolean selectionCheckBoxVisible;
	/**
	 * One shared check box used as a rubber stamp for every row; it is created in installDefaults,
	 * released in completeUIUninstall, and its selected state is reset before each row is painted.
	 */
	protected JCheckBox selectionCheckBox;
	/**
	 * With 0, only the lead row is drawn highlighted and any plain left click toggles selection;
	 * with any other value, selected rows are highlighted; with exactly 1, the action map also
	 * gets select-all, clear and range-extending actions.
	 */
	protected int highlightMode;
	/**
	 * Cached from the tree's component orientation at install and on componentOrientation events;
	 * read by painting, hit testing and node sizing instead of asking the tree each time.
	 */
	protected boolean leftToRight = true;
	/**
	 * Tree width seen by the last paint; right-to-left x positions are computed as offsets from
	 * it, so a change in width makes paint redo the layout. It starts at 0, so the first paint of
	 * a non-empty tree always records a width.
	 */
	protected int lastWidth;
	/** When true, the property handler leaves the lead and anchor rows unpainted. */
	protected boolean ignoreLAChange;
	/**
	 * Shared fallback used when getInsets returns null; every use only reads it.
	 */
	protected static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	/**
	 * The component argument is not used; each call returns a new instance, so the per-tree state
	 * in the fields is never shared between trees.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new IlpBasicTreeUI();
	}

	/**
	 * Before installation treeState is null and nothing happens; otherwise cached sizes are
	 * dropped and updateSize recomputes the preferred size from fresh node dimensions.
	 */
	public void invalidateLayoutCache() {
		if (treeState != null) {
			treeState.invalidateSizes();
			updateSize();
		}
	}

	/**
	 * Check box visibility changes the x of every row in NodeDimensionsHandler, so cached sizes
	 * cannot be reused.
	 */
	protected void setSelectionCheckboxVisible(boolean visible) {
		selectionCheckBoxVisible = visible;

		if (treeState != null) {
			treeState.invalidateSizes();
			updateSize();
		}
	}

	/**
	 * The action map is rebuilt because createActionMap picks actions by mode, and the repaint is
	 * needed because isRowHighlighted depends on the mode.
	 */
	protected void setHighlightMode(int hlmode) {
		highlightMode = hlmode;
		updateActionMap(); // Update the key<->action map
		if (tree != null)
			tree.repaint();
	}

	/**
	 * Runs before super's installDefaults, so createSelectionCheckBox already sees the right
	 * orientation; for a plain JTree the two flags keep their defaults, false and 0.
	 */
	protected void prepareForUIInstall() {
		super.prepareForUIInstall();
		leftToRight = tree.getComponentOrientation().isLeftToRight();
		if (tree instanceof IlpTreeView) {
			IlpTreeView tv = (IlpTreeView) tree;
			selectionCheckBoxVisible = tv.isSelectionCheckBoxVisible();
			highlightMode = tv.getHighlightMode();
		}
	}

	protected void installDefaults() {
		super.installDefaults();
		selectionCheckBox = createSelectionCheckBox();
	}

	/**
	 * Builds a new map on every call, so the returned actions always reflect the current
	 * highlightMode.
	 */
	protected ActionMap getActionMap() {
		return createActionMap();
	}

	/**
	 * Anchor and lead access goes through these four delegates to the JTree, so selection code and
	 * actions share one place to read and set them.
	 */
	protected TreePath getAnchorSelectionPath() {
		return tree.getAnchorSelectionPath();
	}

	protected void setAnchorSelectionPath(TreePath path) {
		tree.setAnchorSelectionPath(path);
	}

	protected TreePath getLeadSelectionPath() {
		return tree.getLeadSelectionPath();
	}

	protected void setLeadSelectionPath(TreePath path) {
		tree.setLeadSelectionPath(path);
	}

	/** Drops the cached node sizes and lays the rows out again. */
	protected void redoTheLayout() {
		invalidateLayoutCache();
	}

	/**
	 * A null path, or a path with no bounds such as a row under a collapsed ancestor, is ignored;
	 * otherwise only that row's rectangle is repainted.
	 */
	protected void repaintPath(TreePath path) {
		Rectangle bounds = (path == null) ? null : getPathBounds(tree, path);
		if (bounds != null)
			tree.repaint(bounds);
	}

	/**
	 * Swapping in the UI-supplied map lets a new highlight mode take effect without reinstalling
	 * the UI.
	 */
	protected void updateActionMap() {
		ActionMap map = getActionMap();

		SwingUtilities.replaceUIActionMap(tree, map);
	}

	/**
	 * Registers keyboard actions by name; the integer argument is the direction, -1 toward the top
	 * or left and 1 toward the bottom or right. The two trailing flags are true only in mode 1,
	 * and every ChangeLead variant passes false for both.
	 */
	protected ActionMap createActionMap() {
		ActionMap map = new ActionMapUIResource();
		// Both flags come from the same test, so in any mode they are either both true or both
		// false.
		boolean accentOn = (highlightMode == 1);
		boolean leadOn = (highlightMode == 1);
		map.put(
			"selectPrevious",
			new ilog.cpl.tree.plaf.TreeIncrementAction(this, -1, "selectPrevious", false, accentOn));
		map.put(
			"selectPreviousChangeLead",
			new ilog.cpl.tree.plaf.TreeIncrementAction(this, -1, "selectPreviousLead", false, false));
		map.put(
			"selectPreviousExtendSelection",
			new ilog.cpl.tree.plaf.TreeIncrementAction(this, -1, "selectPreviousExtendSelection", leadOn, accentOn));
		map.put("selectNext", new ilog.cpl.tree.plaf.TreeIncrementAction(this, 1, "selectNext", false, accentOn));
		map.put(
			"selectNextChangeLead",
			new ilog.cpl.tree.plaf.TreeIncrementAction(this, 1, "selectNextLead", false, false));
		map.put(
			"selectNextExtendSelection",
			new ilog.cpl.tree.plaf.TreeIncrementAction(this, 1, "selectNextExtendSelection", leadOn, accentOn));
		map.put("selectChild", new ilog.cpl.tree.plaf.TreeTraverseAction(this, 1, "selectChild", accentOn));
		map.put("selectChildChangeLead", new ilog.cpl.tree.plaf.TreeTraverseAction(this, 1, "selectChildLead", false));
		map.put("selectParent", new ilog.cpl.tree.plaf.TreeTraverseAction(this, -1, "selectParent", accentOn));
		map.put("selectParentChangeLead", new ilog.cpl.tree.plaf.TreeTraverseAction(this, -1, "selectParentLead", false));
		map.put(
			"scrollUpChangeSelection",
			new ilog.cpl.tree.plaf.TreePageAction(this, -1, "scrollUpChangeSelection", false, accentOn));
		map.put(
			"scrollUpChangeLead",
			new ilog.cpl.tree.plaf.TreePageAction(this, -1, "scrollUpChangeLead", false, false));
		map.put(
			"scrollUpExtendSelection",
			new ilog.cpl.tree.plaf.TreePageAction(this, -1, "scrollUpExtendSelection", leadOn, accentOn));
		map.put(
			"scrollDownChangeSelection",
			new ilog.cpl.tree.plaf.TreePageAction(this, 1, "scrollDownChangeSelection", false, accentOn));
		map.put(
			"scrollDownExtendSelection",
			new ilog.cpl.tree.plaf.TreePageAction(this, 1, "scrollDownExtendSelection", leadOn, accentOn));
		map.put(
			"scrollDownChangeLead",
			new ilog.cpl.tree.plaf.TreePageAction(this, 1, "scrollDownChangeLead", false, false));
		map.put(
			"selectFirst",
			new ilog.cpl.tree.plaf.TreeHomeAction(this, -1, "selectFirst", false, accentOn));
		map.put(
			"selectFirstChangeLead",
			new ilog.cpl.tree.plaf.TreeHomeAction(this, -1, "selectFirst", false, false));
		map.put(
			"selectFirstExtendSelection",
			new ilog.cpl.tree.plaf.TreeHomeAction(this, -1, "selectFirstExtendSelection", leadOn, accentOn));
		map.put("selectLast", new ilog.cpl.tree.plaf.TreeHomeAction(this, 1, "selectLast", false, accentOn));
		map.put("selectLastChangeLead", new ilog.cpl.tree.plaf.TreeHomeAction(this, 1, "selectLast", false, false));
		map.put(
			"selectLastExtendSelection",
			new ilog.cpl.tree.plaf.TreeHomeAction(this, 1, "selectLastExtendSelection", leadOn, accentOn));
		// Toggling and editing actions get this UI; cancel uses BasicTreeUI's own nested action.
		map.put("toggle", new ilog.cpl.tree.plaf.TreeToggleAction(this, "toggle"));
		map.put(
			"cancel",
			new javax.swing.plaf.basic.BasicTreeUI.TreeCancelEditingAction("cancel"));
		map.put("startEditing", new TreeEditAction(this, "startEditing"));

		// These two names are only registered in mode 1; in other modes the map has no action
		// under them.
		if (highlightMode == 1) {
			map.put("selectAll", new TreeSelectAllAction(this, "selectAll", true));
			map.put(
				"clearSelection",
				new TreeSelectAllAction(this, "clearSelection", false));
		}

		map.put(
			"toggleSelectionPreserveAnchor",
			new TreeAddSelectionAction(this, "toggleSelectionPreserveAnchor", false));
		map.put(
			"toggleSelection",
			new TreeAddSelectionAction(this, "toggleSelectionPreserveAnchor", false));
		// The same action name gets range extension in mode 1 and single-path toggling otherwise.
		if (highlightMode == 1)
			map.put("extendSelection", new TreeExtendSelectionAction(this, "extendSelection"));
		else
			map.put("extendSelection", new TreeAddSelectionAction(this, "toggleSelection", false));

		// Plain horizontal scrolling moves the view by 10 pixels without touching the selection,
		// while the ExtendSelection and ChangeLead variants use the tree-aware action.
		map.put("scrollLeft", new ScrollAction(tree, SwingConstants.HORIZONTAL, -10));
		map.put(
			"scrollLeftExtendSelection",
			new TreeScrollLRAction(this, -1, "scrollLeftExtendSelection", leadOn, accentOn));
		map.put("scrollRight", new ScrollAction(tree, SwingConstants.HORIZONTAL, 10));
		map.put(
			"scrollRightExtendSelection",
			new TreeScrollLRAction(this, 1, "scrollRightExtendSelection", leadOn, accentOn));
		map.put(
			"scrollRightChangeLead",
			new TreeScrollLRAction(this, 1, "scrollRightChangeLead", false, false));
		map.put(
			"scrollLeftChangeLead",
			new TreeScrollLRAction(this, -1, "scrollLeftChangeLead", false, false));

		return map;
	}

	/**
	 * These factory overrides plug the nested handlers into BasicTreeUI's install sequence,
	 * replacing the stock node sizing, property, mouse and selection-model listeners.
	 */
	protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
		return new NodeDimensionsHandler(this);
	}

	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyChangeHandler();
	}

	protected MouseListener createMouseListener() {
		return new MouseHandler(this);
	}

	protected PropertyChangeListener createSelectionModelPropertyChangeListener() {
		return new SelectionModelPropertyChangeHandler();
	}

	/**
	 * The check box is transparent and flat, with a right margin of -2, and its orientation
	 * follows leftToRight so the box sits on the reading side.
	 */
	protected JCheckBox createSelectionCheckBox() {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setBorderPaintedFlat(true);
		checkBox.setOpaque(false);
		checkBox.setMargin(new Insets(0, 0, 0, -2));
		checkBox.setComponentOrientation(
			leftToRight
				? ComponentOrientation.LEFT_TO_RIGHT
				: ComponentOrientation.RIGHT_TO_LEFT);
		return checkBox;
	}

	/**
	 * Clearing the check box after super's uninstall means a later install creates a fresh one
	 * through installDefaults.
	 */
	protected void completeUIUninstall() {
		super.completeUIUninstall();
		selectionCheckBox = null;
	}

	/**
	 * Walks the visible rows from the top of the clip, drawing for each the legs, expand control,
	 * optional check box and renderer, and stops after the first row that reaches the clip bottom.
	 */
	public void paint(Graphics g, JComponent c) {
		if (tree != c)
			throw new InternalError("incorrect component");
		if (treeState == null)
			return;

		int width = tree.getWidth();
		// Right-to-left x positions are derived from lastWidth, so a width change must relayout
		// before any bounds are read; left-to-right positions do not depend on the width.
		if (width != lastWidth) {
			lastWidth = width;
			if (!leftToRight) {
				redoTheLayout();
				updateSize();
			}
		}

		Rectangle clipBounds = g.getClipBounds();
		Insets insets = tree.getInsets();
		if (insets == null)
			insets = EMPTY_INSETS;

		// Painting starts at the row nearest the top of the clip, and row is then advanced by one
		// per painted path.
		TreePath initialPath = getClosestPathForLocation(tree, 0, clipBounds.y);
		Enumeration paintingEnumerator = treeState.getVisiblePathsFrom(initialPath);
		int row = treeState.getRowForPath(initialPath);
		int endY = clipBounds.y + clipBounds.height;

		// drawingCache records each parent whose vertical leg was drawn in this pass, so each leg
		// is drawn once.
		drawingCache.clear();

		// Ancestors of the first painted row may lie above the clip, yet their vertical lines
		// still cross it, so they are drawn first.
		if (initialPath != null && paintingEnumerator != null) {
			TreePath parentPath = initialPath.getParentPath();
			while (parentPath != null) {
				paintVerticalPartOfLeg(g, clipBounds, insets, parentPath);
				drawingCache.put(parentPath, Boolean.TRUE);
				parentPath = parentPath.getParentPath();
			}

			boolean done = false;
			Rectangle boundsBuffer = new Rectangle();
			boolean rootVisible = isRootVisible();

			while (!done && paintingEnumerator.hasMoreElements()) {
				TreePath path = (TreePath) (paintingEnumerator.nextElement());
				if (path == null) {
					done = true;
				}
				else {
					parentPath = path.getParentPath();
					boolean leaf;
					boolean isExpanded;
					boolean hasBeenExpanded;

					// Leaves never count as expanded, which skips the expanded-state and history
					// lookups for them.
					leaf = treeModel.isLeaf(path.getLastPathComponent());
					if (leaf) {
						isExpanded = hasBeenExpanded = false;
					}
					else {
						isExpanded = treeState.getExpandedState(path);
						hasBeenExpanded = tree.hasBeenExpanded(path);
					}

					Rectangle bounds = treeState.getBounds(path, boundsBuffer);
					if (bounds == null)
						return;
					// Layout cache bounds exclude the tree insets, so they are added here before
					// any drawing.
					bounds.x += insets.left;
					bounds.y += insets.top;
					// targetX keeps the renderer's x before it is shifted into the check box slot.
					int targetX = bounds.x;

					// Shifting x by the check box width moves the legs and expand control past the
					// check box. Example, left to right: node x 40, check box 20 wide, so legs and
					// the check box use x 20 and the renderer is later painted back at 40.
					if (selectionCheckBoxVisible) {
						if (!leftToRight) {
							bounds.x += getSelectionCheckBoxSize().width;
						}
						else {
							bounds.x -= getSelectionCheckBoxSize().width;
						}
					}

					if (parentPath != null) {
						// See if the vertical line to the parent has been drawn.
						if (drawingCache.get(parentPath) == null) {
							paintVerticalPartOfLeg(g, clipBounds, insets, parentPath);
							drawingCache.put(parentPath, Boolean.TRUE);
						}
						// Draw the lines, at this point we don't need to draw
						// the parents.
						paintHorizontalPartOfLeg(
							g,
							clipBounds,
							insets,
							bounds,
							path,
							row,
							isExpanded,
							hasBeenExpanded,
							leaf);
					}
					else if (rootVisible && row == 0) {
						// A root row has no parent leg, so it only gets a horizontal leg when the
						// root is shown and it is row 0.
						paintHorizontalPartOfLeg(
							g,
							clipBounds,
							insets,
							bounds,
							path,
							row,
							isExpanded,
							hasBeenExpanded,
							leaf);
					}

					if (shouldPaintExpandControl(
						path,
						row,
						isExpanded,
						hasBeenExpanded,
						leaf)) {
						paintExpandControl(
							g,
							clipBounds,
							insets,
							bounds,
							path,
							row,
							isExpanded,
							hasBeenExpanded,
							leaf);
					}

					if (selectionCheckBoxVisible) {
						paintSelectionCheckBox(
							g,
							clipBounds,
							insets,
							bounds,
							path,
							row,
							isExpanded,
							hasBeenExpanded,
							leaf);
						// Restores the node's own x so the renderer is not painted in the check
						// box slot.
						bounds.x = targetX;
					}

					paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, leaf);

					// The row that crosses the clip bottom is still painted; only later rows are
					// skipped.
					if (bounds.y + bounds.height >= endY)
						done = true;

					row++;
				}
			}
		}
		// Removes the stamped renderer components, including the check box added while sizing,
		// from the renderer pane.
		rendererPane.removeAll();
	}

	/**
	 * Draws the line from the parent's indent column to just before the node, at the row's
	 * vertical centre. Example, left to right, with made-up indents: node x 60, right child indent
	 * 13, leg buffer 2 gives a line from x 47 to x 58; right to left, the same offsets are
	 * measured from the node's right edge.
	 */
	protected void paintHorizontalPartOfLeg(
		Graphics g,
		Rectangle clipBounds,
		Insets insets,
		Rectangle bounds,
		TreePath path,
		int row,
		boolean isExpanded,
		boolean hasBeenExpanded,
		boolean isLeaf) {

		int clipLeft = clipBounds.x;
		int clipRight = clipBounds.x + (clipBounds.width - 1);
		int clipTop = clipBounds.y;
		int clipBottom = clipBounds.y + (clipBounds.height - 1);

		int lineY = bounds.y + bounds.height / 2;

		if (leftToRight) {
			int leftX = bounds.x - getRightChildIndent();
			int nodeX = bounds.x - getHorizontalLegBuffer();

			// Strict comparisons skip a line lying exactly on a clip edge; the endpoints are then
			// trimmed to the clip.
			if (lineY > clipTop
				&& lineY < clipBottom
				&& nodeX > clipLeft
				&& leftX < clipRight) {
				leftX = Math.max(leftX, clipLeft);
				nodeX = Math.min(nodeX, clipRight);
				g.setColor(getHashColor());
				paintHorizontalLine(g, tree, lineY, leftX, nodeX);
			}
		}
		else {
			int leftX = bounds.x + bounds.width + getRightChildIndent();
			int nodeX = bounds.x + bounds.width + getHorizontalLegBuffer() - 1;

			if (lineY > clipTop
				&& lineY < clipBottom
				&& leftX > clipLeft
				&& nodeX < clipRight) {
				leftX = Math.min(leftX, clipRight);
				nodeX = Math.max(nodeX, clipLeft);
				g.setColor(getHashColor());
				paintHorizontalLine(g, tree, lineY, nodeX, leftX);
			}
		}
	}

	/**
	 * Draws the vertical line from below a parent down to the middle of its last child, at an x
	 * derived from the parent's depth. Example, left to right: path count 2, depth offset 0, total
	 * indent 20, right child indent 13, left inset 0 gives x 27. Right to left, x is measured back
	 * from lastWidth.
	 */
	protected void paintVerticalPartOfLeg(
		Graphics g,
		Rectangle clipBounds,
		Insets insets,
		TreePath path) {
		int lineX = 0;
		if (leftToRight) {
			lineX = (path.getPathCount() + depthOffset)
				* totalChildIndent
				- getRightChildIndent()
				+ insets.left;
		}
		else {
			lineX =
				lastWidth
					- (path.getPathCount() - 1 + depthOffset) * totalChildIndent - 9;
		}

		int clipLeft = clipBounds.x;
		int clipRight = clipBounds.x + (clipBounds.width - 1);
		if (lineX > clipLeft && lineX < clipRight) {
			int clipTop = clipBounds.y;
			int clipBottom = clipBounds.y + clipBounds.height;
			Rectangle parentBounds = getPathBounds(tree, path);
			Rectangle lastChildBounds = getPathBounds(tree, getLastChildPath(path));

			if (lastChildBounds == null)
				// Disappeared from the tree - ignore.
				return;

			int targetY;
			// A parent without bounds, such as a hidden root, starts the line at the top inset;
			// otherwise it starts just below the parent row.
			if (parentBounds == null) {
				targetY = Math.max(insets.top + getVerticalLegBuffer(), clipTop);
			}
			else {
				targetY = Math.max(
					parentBounds.y + parentBounds.height + getVerticalLegBuffer(),
					clipTop);
			}

			// A hidden root has no row, so the line starts at the middle of its first child
			// instead.
			if (path.getPathCount() == 1 && !isRootVisible()) {
				// If the parent isn't visible and it is the root node, then
				// we want to start at the first child
				TreeModel model = getModel();

				if (model != null) {
					Object root = model.getRoot();

					if (model.getChildCount(root) > 0) {
						parentBounds = getPathBounds(
							tree,
							path.pathByAddingChild(model.getChild(root, 0)));
						if (parentBounds != null)
							targetY = Math.max(
								insets.top + getVerticalLegBuffer(),
								parentBounds.y + parentBounds.height / 2);
					}
				}
			}

			// The line ends at the middle of the last child or at the clip bottom, whichever is
			// higher.
			int targetBottomY =
				Math.min(lastChildBounds.y + lastChildBounds.height / 2, clipBottom);

			g.setColor(getHashColor());
			paintVerticalLine(g, tree, lineX, targetY, targetBottomY);
		}
	}

	/**
	 * Draws the expand or collapse icon centred on the knob point, which lies one pixel short of
	 * the right child indent left of the node, or a full indent past its right edge when right to
	 * left.
	 */
	protected void paintExpandControl(
		Graphics g,
		Rectangle clipBounds,
		Insets insets,
		Rectangle bounds,
		TreePath path,
		int row,
		boolean isExpanded,
		boolean hasBeenExpanded,
		boolean isLeaf) {

		Object value = path.getLastPathComponent();
		boolean hasChildren = !isLeaf;

		// An already expanded node only gets a handle if it still has children.
		if (hasChildren) {
			// A node never expanded keeps its handle without asking the model for a child count.
			hasChildren = (!hasBeenExpanded || treeModel.getChildCount(value) > 0);
		}

		if (hasChildren) {
			int middleXOfKnob = 0;

			if (leftToRight) {
				middleXOfKnob = bounds.x - (getRightChildIndent() - 1);
			}
			else {
				middleXOfKnob = bounds.x + bounds.width + getRightChildIndent();
			}
			int middleYOfKnob = bounds.y + (bounds.height / 2);

			// A null icon from the look and feel simply draws nothing.
			if (isExpanded) {
				Icon expandedIcon = getExpandedIcon();
				if (expandedIcon != null) {
					drawCentered(tree, g, expandedIcon, middleXOfKnob, middleYOfKnob);
				}
			}
			else {
				Icon collapsedIcon = getCollapsedIcon();
				if (collapsedIcon != null) {
					drawCentered(tree, g, collapsedIcon, middleXOfKnob, middleYOfKnob);
				}
			}
		}
	}

	/**
	 * Stamps the cell renderer into the row bounds through the renderer pane. The row gets the
	 * focus flag only when it is the lead row and the tree has focus, and its highlight comes from
	 * isRowHighlighted, not directly from the selection.
	 */
	protected void paintRow(
		Graphics g,
		Rectangle clipBounds,
		Insets insets,
		Rectangle bounds,
		TreePath path,
		int row,
		boolean isExpanded,
		boolean hasBeenExpanded,
		boolean isLeaf) {
		// Don't paint the renderer if editing this row.
		if (editingComponent != null && editingRow == row)
			return;

		int leadIndex;

		if (tree.hasFocus()) {
			leadIndex = tree.getLeadSelectionRow();
		}
		else {
			leadIndex = -1;
		}

		Component component;
		component = currentCellRenderer.getTreeCellRendererComponent(
			tree,
			path.getLastPathComponent(),
			isRowHighlighted(row),
			isExpanded,
			isLeaf,
			row,
			(leadIndex == row));

		rendererPane.paintComponent(
			g,
			component,
			tree,
			bounds.x,
			bounds.y,
			bounds.width,
			bounds.height,
			true);
	}

	/**
	 * Sets the shared check box to the row's selection state and stamps it; right to left, it is
	 * drawn flush against the right end of the given bounds, which paint has already shifted past
	 * the node.
	 */
	protected void paintSelectionCheckBox(
		Graphics g,
		Rectangle clipBounds,
		Insets insets,
		Rectangle bounds,
		TreePath path,
		int row,
		boolean isExpanded,
		boolean hasBeenExpanded,
		boolean isLeaf) {

		selectionCheckBox.setSelected(tree.isPathSelected(path));
		int drawX = bounds.x;
		if (!leftToRight)
			drawX = drawX + bounds.width - getSelectionCheckBoxSize().width;

		// Reapplied on every row, since the one check box is shared.
		selectionCheckBox.setOpaque(false);

		rendererPane.paintComponent(
			g,
			selectionCheckBox,
			tree,
			drawX,
			bounds.y,
			bounds.width,
			bounds.height,
			true);
	}

	/**
	 * Example: rows 2 and 3 selected, lead row 3; mode 0 highlights only row 3, while other modes
	 * highlight both.
	 */
	protected boolean isRowHighlighted(int row) {
		if (highlightMode == 0)
			return getLeadSelectionRow() == row;
		else
			return tree.isRowSelected(row);
	}

	/**
	 * In mode 0 a null path counts as highlighted only when there is no lead path.
	 */
	protected boolean isPathHighlighted(TreePath p) {
		if (highlightMode == 0)
			return p == null ? getLeadSelectionPath() == null : p.equals(getLeadSelectionPath());
		else
			return tree.isPathSelected(p);
	}

	/**
	 * Ends any current edit, then asks the editor for a component; the component is kept only if
	 * the editor accepts the event. If its size differs from the row, the row's cached bounds are
	 * dropped so NodeDimensionsHandler sizes it from the editor. Returns true only when editing
	 * started.
	 */
	protected boolean startEditing(final TreePath path, MouseEvent event) {
		completeEditing();
		if (cellEditor != null && tree.isPathEditable(path)) {
			int row = getRowForPath(tree, path);

			editingComponent = cellEditor.getTreeCellEditorComponent(
				tree,
				path.getLastPathComponent(),
				isPathHighlighted(path),
				tree.isExpanded(path),
				treeModel.isLeaf(path.getLastPathComponent()),
				row);

			if (cellEditor.isCellEditable(event)) {
				Rectangle bounds = getPathBounds(tree, path);
				editingRow = row;
				Dimension editingSize = editingComponent.getPreferredSize();
				// With a fixed row height, the editor is forced to that height rather than its own
				// preferred one.
				if (editingSize.height != bounds.height && getRowHeight() > 0)
					editingSize.height = getRowHeight();

				if (editingSize.width != bounds.width
					|| editingSize.height != bounds.height) {
					editorHasDifferentSize = true;
					treeState.invalidatePathBounds(path);
					updateSize();
				}
				else
					editorHasDifferentSize = false;

				tree.add(editingComponent);
				editingComponent.setBounds(
					bounds.x,
					bounds.y,
					editingSize.width,
					editingSize.height);
				editingPath = path;
				editingComponent.validate();

				Rectangle vis = tree.getVisibleRect();
				// Paints at once from the editor's left edge to the right edge of the visible
				// area, so the editor appears before the next event.
				tree.paintImmediately(
					bounds.x,
					bounds.y,
					vis.width + vis.x - bounds.x,
					editingSize.height);

				if (cellEditor.shouldSelectCell(event)) {
					// The flag stays false while the selection moves, so completeEditing, which
					// the selection change may trigger, does not end the edit just started; in
					// mode 0 the selection is left unchanged.
					stopEditingInCompleteEditing = false;
					try {
						if (highlightMode != 0)
							tree.setSelectionRow(row);
					} catch (Exception e) {
						System.err.println("Editing exception: " + e);
					}
					stopEditingInCompleteEditing = true;
				}

				// A patch to get the inner components of the editor to receive
				// mouse events.
				if (event != null && event instanceof MouseEvent) {
					// The press point is converted into editor coordinates, and BasicTreeUI's
					// MouseInputHandler redispatches it to the deepest component found there.
					Point editorEvent = SwingUtilities.convertPoint(tree, new Point(event.getX(), event.getY()), editingComponent);
					Component accurateComponent = SwingUtilities.getDeepestComponentAt(
						editingComponent,
						editorEvent.x,
						editorEvent.y);

					if (accurateComponent != null) {
						new javax.swing.plaf.basic.BasicTreeUI.MouseInputHandler(tree, accurateComponent, event);
					}
				}
				return true;
			}
			// A rejected editor is discarded so paintRow renders the row normally again.
			editingComponent = null;
		}
		return false;
	}

	/**
	 * A left click inside the check box toggles the path's selection, and a click that also counts
	 * as a toggle event expands or collapses it.
	 */
	protected void checkForClickInSelectionCheckBox(TreePath path, MouseEvent event) {
		if (selectionCheckBoxVisible && SwingUtilities.isLeftMouseButton(event)) {
			if (isLocationInSelectionCheckBox(path, event.getX(), event.getY())) {
				handleSelectionCheckBoxClick(path, event);
				if (isToggleEvent(event)) {
					toggleExpandState(path);
				}
			}
		}
	}

	/**
	 * A null path is never inside a check box.
	 */
	protected boolean isLocationInSelectionCheckBox(TreePath path, int x, int y) {
		if (path != null) {
			Rectangle checkBoxBounds = getSelectionCheckBoxBounds(path, null);
			if (checkBoxBounds.contains(x, y))
				return true;
		}

		return false;
	}

	/**
	 * The check box is put in the renderer pane before validating it, so its preferred size is
	 * measured while it has a parent; paint later clears the pane.
	 */
	protected Dimension getSelectionCheckBoxSize() {
		if (tree != null) {
			rendererPane.add(selectionCheckBox);
			selectionCheckBox.validate();
		}
		return selectionCheckBox.getPreferredSize();
	}

	/**
	 * Returns the check box slot in front of a row; a given rectangle is reused, and a null path
	 * or missing layout state gives an all-zero rectangle. Example, left to right: layout x 40
	 * plus left inset 2 and a check box 18 wide gives x 24 and width 18. The slot ends where the
	 * node starts, so MouseHandler's node test does not also fire.
	 */
	protected Rectangle getSelectionCheckBoxBounds(TreePath path, Rectangle bounds) {
		int gototal = 0, goperp = 0, gwidth = 0, gheight = 0;
		if (path != null && treeState != null) {
			Rectangle rowbounds = treeState.getBounds(path, null);
			Insets i = tree.getInsets();
			if (i == null)
				i = EMPTY_INSETS;
			rowbounds.x += i.left;
			rowbounds.y += i.top;
			Dimension cbs = getSelectionCheckBoxSize();
			if (leftToRight)
				gototal = rowbounds.x - cbs.width;
			else
				gototal = rowbounds.x + rowbounds.width;
			goperp = rowbounds.y;
			gwidth = cbs.width;
			gheight = rowbounds.height;
		}

		if (bounds == null)
			bounds = new Rectangle(gototal, goperp, gwidth, gheight);
		else
			bounds.setBounds(gototal, goperp, gwidth, gheight);

		return bounds;
	}

	/**
	 * Anchor, lead and lastSelectedRow all move to the clicked path, so a later range extension
	 * starts from it.
	 */
	protected void handleSelectionCheckBoxClick(TreePath path, MouseEvent event) {
		if (tree != null) {
			if (tree.isPathSelected(path))
				tree.removeSelectionPath(path);
			else
				tree.addSelectionPath(path);
			lastSelectedRow = getRowForPath(tree, path);
			setAnchorSelectionPath(path);
			setLeadSelectionPath(path);
		}
	}

	/**
	 * In mode 0 any left click toggles; in other modes Control must also be held.
	 */
	protected boolean isToggleSelectionEvent(MouseEvent e) {
		if (highlightMode == 0)
			return SwingUtilities.isLeftMouseButton(e);
		else
			return SwingUtilities.isLeftMouseButton(e) && e.isControlDown();
	}

	/**
	 * Picks one of three behaviours: toggling the single path, selecting the range from the
	 * anchor, or replacing the selection with the clicked path.
	 */
	protected void selectPathForEvent(TreePath path, MouseEvent event) {
		if (isToggleSelectionEvent(event)) {
			if (tree.isPathSelected(path))
				tree.removeSelectionPath(path);
			else
				tree.addSelectionPath(path);
			lastSelectedRow = getRowForPath(tree, path);
			setAnchorSelectionPath(path);
			setLeadSelectionPath(path);

			if (isToggleEvent(event)) {
				toggleExpandState(path);
			}
		}
		else if (isMultiSelectEvent(event)) {
			TreePath anchor = getAnchorSelectionPath();
			// A null anchor, or an anchor with no row, gives -1, and the click then selects only
			// the path.
			int anchorIndex = (anchor == null) ? -1 : getRowForPath(tree, anchor);

			if (anchorIndex == -1) {
				tree.setSelectionPath(path);
			}
			else {
				int lastIndex = getRowForPath(tree, path);
				TreePath anchorPath = anchor;

				// The interval is always passed in ascending order. Example: anchor row 5 and
				// clicked row 2 select rows 2 to 5.
				if (lastIndex < anchorIndex) {
					tree.setSelectionInterval(lastIndex, anchorIndex);
				}
				else {
					tree.setSelectionInterval(anchorIndex, lastIndex);
				}

				lastSelectedRow = lastIndex;
				// Anchor and lead are set again after the interval call, so the anchor stays at
				// the original path and the lead at the clicked one.
				setAnchorSelectionPath(anchorPath);
				setLeadSelectionPath(path);
			}
		}
		else if (SwingUtilities.isLeftMouseButton(event)) {
			tree.setSelectionPath(path);

			if (isToggleEvent(event))
				toggleExpandState(path);
		}
	}

	/**
	 * Reacts only to events from the tree itself. Lead and anchor changes repaint the old and new
	 * rows unless ignoreLAChange is set; the other names go to the matching BasicTreeUI setter or
	 * to this class's setters.
	 */
	public class PropertyChangeHandler implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getSource() == tree) {
				String changeName = event.getPropertyName();

				if (changeName.equals("leadSelectionPath")) {
					if (!ignoreLAChange) {
						updateLeadSelectionRow();
						repaintPath((TreePath) event.getOldValue());
						repaintPath((TreePath) event.getNewValue());
					}
				}
				else if (
					changeName.equals("anchorSelectionPath")
						&& !ignoreLAChange) {
					repaintPath((TreePath) event.getOldValue());
					repaintPath((TreePath) event.getNewValue());
				}
				// Forward the properties to the real UI via the
				// super methods.
				if (changeName.equals("cellRenderer")) {
					// A new renderer changes every row size, so the layout is redone after
					// forwarding it.
					IlpBasicTreeUI.super.setCellRenderer((TreeCellRenderer) event.getNewValue());
					redoTheLayout();
				}
				else if (changeName.equals("model")) {
					setModel((TreeModel) event.getNewValue());
				}
				else if (changeName.equals("rootVisible")) {
					IlpBasicTreeUI.super.setRootVisible(
						((Boolean) event.getNewValue()).booleanValue());
				}
				else if (changeName.equals("showsRootHandles")) {
					IlpBasicTreeUI.super.setShowsRootHandles(
						((Boolean) event.getNewValue()).booleanValue());
				}
				else if (changeName.equals("rowHeight")) {
					IlpBasicTreeUI.super.setRowHeight(((Integer) event.getNewValue()).intValue());
				}
				else if (changeName.equals("cellEditor")) {
					IlpBasicTreeUI.super.setCellEditor((TreeCellEditor) event.getNewValue());
				}
				else if (changeName.equals("editable")) {
					IlpBasicTreeUI.super.setEditable(((Boolean) event.getNewValue()).booleanValue());
				}
				else if (changeName.equals("largeModel")) {
					IlpBasicTreeUI.super.setLargeModel(tree.isLargeModel());
				}
				else if (changeName.equals("selectionModel")) {
					setSelectionModel(tree.getSelectionModel());
				}
				else if (changeName.equals("font")) {
					// Any edit is finished first, since its editor was sized with the old font,
					// and then all row sizes are rebuilt.
					IlpBasicTreeUI.super.completeEditing();
					if (treeState != null)
						treeState.invalidateSizes();
					IlpBasicTreeUI.super.updateSize();
				}
				else if (changeName.equals("componentOrientation")) {
					if (tree != null) {
						// The cached flag is updated before the relayout because
						// NodeDimensionsHandler reads it for every row, and the check box follows
						// the same orientation.
						leftToRight =
							tree.getComponentOrientation().isLeftToRight();

						redoTheLayout();
						tree.treeDidChange();
						if (selectionCheckBox != null)
							selectionCheckBox.setComponentOrientation(
								tree.getComponentOrientation());
					}
				}
				else if (changeName.equals("selectionCheckBoxVisible")) {
					setSelectionCheckboxVisible(
						((Boolean) event.getNewValue()).booleanValue());
				}
				else if (changeName.equals("highlightMode")) {
					setHighlightMode(((Integer) event.getNewValue()).intValue());
				}
			}
		}
	}

	/**
	 * Handles presses; it holds the UI it belongs to, since it is a static class.
	 */
	public static class MouseHandler extends MouseAdapter {
		private final IlpBasicTreeUI ui;

		public MouseHandler(IlpBasicTreeUI ui) {
			this.ui = ui;
		}

		public void mousePressed(MouseEvent event) {
			if (ui.tree != null && ui.tree.isEnabled()) {
				ui.tree.requestFocus();

				// Any y maps to the nearest row, so the bounds test that follows drops presses
				// below the last row.
				TreePath path = ui.getClosestPathForLocation(ui.tree, event.getX(), event.getY());

				if (path != null) {
					Rectangle bounds = ui.getPathBounds(ui.tree, path);

					if (event.getY() <= (bounds.y + bounds.height)) {
						if (SwingUtilities.isLeftMouseButton(event)) {
							// The expand control and check box tests run before the node test
							// because both lie outside the node's bounds.
							ui.checkForClickInExpandControl(path, event.getX(), event.getY());
						}
						ui.checkForClickInSelectionCheckBox(path, event);
						int x = event.getX();
						// Only presses strictly right of the node's left edge, up to its right
						// edge, start editing or select. Example: node x 40 and width 60 accept x
						// from 41 to 100.
						if (x > bounds.x && x <= (bounds.x + bounds.width)) {
							if (!ui.startEditing(path, event))
								ui.selectPathForEvent(path, event);
						}
					}
				}
			}
		}
	}

	/**
	 * Gives the layout cache each node's rectangle: x is the depth indent plus the check box width
	 * when shown, and the size comes from the editor on the editing row or from the renderer
	 * otherwise. Right to left, x is mirrored as lastWidth minus width minus x minus 2; example:
	 * 300 - 80 - 40 - 2 gives 178.
	 */
	public static class NodeDimensionsHandler extends AbstractLayoutCache.NodeDimensions {
		private final IlpBasicTreeUI ui;

		public NodeDimensionsHandler(IlpBasicTreeUI ui) {
			this.ui = ui;
		}

		public Rectangle getNodeDimensions(
			Object value,
			int row,
			int depth,
			boolean expanded,
			Rectangle bounds) {
			// Return size of editing component, if editing row is requested.
			int selectionCheckBoxWidth = 0;
			// The check box width is reserved on every row, editing or not.
			if (ui.selectionCheckBoxVisible) {
				selectionCheckBoxWidth = ui.getSelectionCheckBoxSize().width;
			}
			if (ui.editingComponent != null && ui.editingRow == row) {
				Dimension size = ui.editingComponent.getPreferredSize();
				int rh = ui.getRowHeight();

				// As in startEditing, a fixed row height overrides the editor's own height.
				if (rh > 0 && rh != size.height) {
					size.height = rh;
				}

				if (bounds != null) {
					bounds.x = getRowX(row, depth) + selectionCheckBoxWidth;
					bounds.width = size.width;
					bounds.height = size.height;
				}
				else {
					bounds = new Rectangle(
						getRowX(row, depth) + selectionCheckBoxWidth,
						0,
						size.width,
						size.height);
				}

				if (!ui.leftToRight) {
					bounds.x =
						ui.lastWidth -
							bounds.width -
							bounds.x - 2;
				}

				return bounds;
			}

			// The renderer is asked without focus, and it is put in the renderer pane before
			// validation so its preferred size is measured while parented.
			if (ui.currentCellRenderer != null) {
				Object lastPath = value;

				Component rComponent = ui.currentCellRenderer.getTreeCellRendererComponent(
					ui.tree,
					lastPath,
					ui.isRowHighlighted(row),
					expanded,
					ui.treeModel.isLeaf(lastPath),
					row,
					false);

				if (ui.tree != null) {
					ui.rendererPane.add(rComponent);
					rComponent.validate();
				}

				Dimension prefSize = rComponent.getPreferredSize();

				if (bounds != null) {
					bounds.x = getRowX(row, depth) + selectionCheckBoxWidth;
					bounds.width = prefSize.width;
					bounds.height = prefSize.height;
				}
				else {
					bounds = new Rectangle(
						getRowX(row, depth) + selectionCheckBoxWidth,
						0,
						prefSize.width,
						prefSize.height);
				}

				if (!ui.leftToRight) {
					bounds.x =
						ui.lastWidth -
							bounds.width -
							bounds.x - 2;
				}

				return bounds;
			}
			// Without a renderer no size can be measured, so null is returned.
			return null;
		}

		/**
		 * Example: total child indent 20, depth 2 and depth offset 0 give x 40.
		 */
		protected int getRowX(int row, int depth) {
			return ui.totalChildIndent * (depth + ui.depthOffset);
		}

	}
}
