package ilog.tgo.swing;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.grprim.IltStrip;
import ilog.tgo.resource.IltrImage;
import ilog.util.IlLineStyle;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.VariableHeightLayoutCache;

/**
 * UI delegate for IltTree that draws branch lines using center and border widths and palettes read
 * from the tree legend. It aligns legs and toggle icons on the centers of the node images, and
 * when indents are not fixed it computes each node's x from its parent's centerline.
 */
public class IltTreeUI extends BasicTreeUI {

  protected float _verticalCenterWidth = 0;
  protected float _verticalBorderWidth = 0;
  protected Ilt1DPalette _verticalCenterPalette = null;
  protected Ilt1DPalette _verticalBorderPalette = null;

  protected float _horizontalCenterWidth = 0;
  protected float _horizontalBorderWidth = 0;
  protected Ilt1DPalette _horizontalCenterPalette = null;
  protected Ilt1DPalette _horizontalBorderPalette = null;

  /**
   * Set by paintHorizontalPartOfLeg and read by paintHorizontalLine, so the line for a row must be
   * painted right after its leg is computed for that same row.
   */
  private Object lastPathComponent = null;

  /**
   * True keeps BasicTreeUI's node sizing; false routes sizing through calculateNodeDimensions.
   * This flag is rewritten by updateIndents from the legend.
   */
  private boolean fixedIndent = true;

  // Le shape par défaut des liens
  public static IlpPolyline TreeLinkDefaultSkeleton = new IlpPolyline(new IlvPoint[] {
      new IlvPoint(0, 0), new IlvPoint(130, 0) });

  // Pour les listener
  protected TreeModelListener _modelListener = null;

  public IltTreeUI() {
    super();
  }

  /**
   * After uninstall the widths return to 0 and the palettes to null until updateLegend runs again.
   */
  protected void completeUIUninstall() {
    super.completeUIUninstall();
    lastPathComponent = null;
    _modelListener = null;

    _verticalCenterWidth = 0;
    _verticalBorderWidth = 0;
    _verticalCenterPalette = null;
    _verticalBorderPalette = null;

    _horizontalCenterWidth = 0;
    _horizontalBorderWidth = 0;
    _horizontalCenterPalette = null;
    _horizontalBorderPalette = null;
  }

  /**
   * Returns the bounds for the expand (toggle) control. The bounds are
   * calculated based on the icon returned by the appropriate Expanded/Collapsed
   * icon accessor method.
   * 
   * @param path
   *          Path identifying the node to get the bounds of.
   * @param row
   *          Row to return the control bounds for.
   * @param bounds
   *          Bounds of the row.
   */
  private Rectangle getExpandControlBounds(TreePath path, int row, Rectangle bounds) {
    // A null path yields an empty rectangle, which contains no point.
    if (path == null)
      return new Rectangle(-totalChildIndent, 0, 0, 0);
    int width = 0;
    int height = 0;
    Icon icon = null;
    int centerX = bounds.x;

    // The toggle is centered horizontally under the parent's image, which is the same x used for
    // the vertical leg, so the icon sits on that leg.
    TreePath parentPath = path.getParentPath();
    if (parentPath != null) {
      Rectangle pBounds = tree.getPathBounds(parentPath);
      Object parent = parentPath.getLastPathComponent();

      int xOffset = (int) (_verticalCenterWidth / 2);
      int parentRow = tree.getRowForPath(parentPath);
      IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer)
          .computeBounds(tree, parent, tree.isRowSelected(parentRow), tree.isExpanded(parentRow), false, parentRow,
              false);
      if (imageBounds != null) {
        centerX = pBounds.x + imageBounds.xFloor() + imageBounds.widthFloor() / 2;
      } else {
        // une autre solution devrait être de considérer que l'image est comprise dans le Renderer.
        centerX = pBounds.x + pBounds.width / 2;
      }
    } else
      centerX = bounds.x - (getRightChildIndent() - 1);

    int centerY = bounds.y;

    IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, path
        .getLastPathComponent(), tree.isRowSelected(row), tree.isExpanded(row), false, row, false);
    if (imageBounds != null) {
      centerY = bounds.y + imageBounds.yFloor() + imageBounds.heightFloor() / 2;
    } else {
      // une autre solution devrait être de considérer que l'image est comprise dans le Renderer.
      centerY = bounds.y + bounds.height / 2;
    }

    if (tree.isExpanded(path)) {
      icon = getExpandedIcon();
    } else {
      icon = getCollapsedIcon();
    }
    // With no icon the rectangle has zero size, so isLocationInExpandControl never matches. For
    // example, a 9x9 icon centered at (50,20) gives (46,16,9,9), because 9/2 truncates to 4.
    if (icon != null) {
      width = icon.getIconWidth();
      height = icon.getIconHeight();
      centerX -= width / 2;
      centerY -= height / 2;
    }
    return new Rectangle(centerX, centerY, width, height);
  }

  /**
   * The tree must be an IltTree because of the cast. Widths and palettes are replaced on every
   * call, and the result reports whether the indents will change.
   */
  boolean updateLegend() {

    IltLegend legend = ((IltTree) tree).getLegend();

    // --- la partie vertical de la branche
    IlLineStyle centerLineStyle = null;
    Color centerForegroundColor = null;
    Color centerBackgroundColor = null;
    boolean centerReliefBorders = false;
    Color centerBorderColor = null;
    Color centerBorderColor2 = null;
    IlLineStyle centerBorderLineStyle = null;

    _verticalCenterWidth = legend.getFloat(IltTree.VerticalCenterWidth);
    _verticalBorderWidth = legend.getFloat(IltTree.VerticalBorderWidth);
    centerForegroundColor = legend.getColor(IltTree.VerticalForegroundColor);
    centerBackgroundColor = legend.getColor(IltTree.VerticalBackgroundColor);
    centerLineStyle = (IlLineStyle) legend.getValue(IltTree.VerticalLineStyle);
    _verticalCenterPalette = Ilt1DPalette.New1DPalette(centerLineStyle, centerForegroundColor,
        centerBackgroundColor);

    centerReliefBorders = legend.getBoolean(IltTree.VerticalReliefBorders);
    centerBorderColor = legend.getColor(IltTree.VerticalBorderColor);
    centerBorderColor2 = legend.getColor(IltTree.VerticalBorderColor2);
    centerBorderLineStyle = (IlLineStyle) legend.getValue(IltTree.VerticalBorderLineStyle);
    // Relief borders pass BorderColor2 first and BorderColor second; the horizontal part keeps the
    // same order.
    if (centerReliefBorders) {
      _verticalBorderPalette = IltGraphicUtil.NewRelief1DPalette(
          new Ilt1DPalette(centerBorderColor2), new Ilt1DPalette(centerBorderColor));
    } else {
      _verticalBorderPalette = Ilt1DPalette.New1DPalette(centerBorderLineStyle, centerBorderColor,
          centerBorderColor2);
    }

    // --- La partie horizontal de la branche
    IlLineStyle hCenterLineStyle = null;
    Color hCenterForegroundColor = null;
    Color hCenterBackgroundColor = null;
    boolean hCenterReliefBorders = false;
    Color hCenterBorderColor = null;
    Color hCenterBorderColor2 = null;
    IlLineStyle hCenterBorderLineStyle = null;

    _horizontalCenterWidth = legend.getFloat(IltTree.HorizontalCenterWidth);
    _horizontalBorderWidth = legend.getFloat(IltTree.HorizontalBorderWidth);
    hCenterForegroundColor = legend.getColor(IltTree.HorizontalForegroundColor);
    hCenterBackgroundColor = legend.getColor(IltTree.HorizontalBackgroundColor);
    hCenterLineStyle = (IlLineStyle) legend.getValue(IltTree.HorizontalLineStyle);
    _horizontalCenterPalette = Ilt1DPalette.New1DPalette(hCenterLineStyle, hCenterForegroundColor,
        hCenterBackgroundColor);

    hCenterReliefBorders = legend.getBoolean(IltTree.HorizontalReliefBorders);
    hCenterBorderColor = legend.getColor(IltTree.HorizontalBorderColor);
    hCenterBorderColor2 = legend.getColor(IltTree.HorizontalBorderColor2);
    hCenterBorderLineStyle = (IlLineStyle) legend.getValue(IltTree.HorizontalBorderLineStyle);
    if (hCenterReliefBorders) {
      _horizontalBorderPalette = IltGraphicUtil.NewRelief1DPalette(new Ilt1DPalette(
          hCenterBorderColor2), new Ilt1DPalette(hCenterBorderColor));
    } else {
      _horizontalBorderPalette = Ilt1DPalette.New1DPalette(hCenterBorderLineStyle,
          hCenterBorderColor, hCenterBorderColor2);
    }

    // Any indent change is only queued here and is applied later on the Swing thread.
    return updateIndents();
  }

  /**
   * Draws a line from (x1,y1) to (x2,y2).
   */
  private void drawLine(Graphics g, int x1, int y1, int x2, int y2, float centerWidth,
      float borderWidth, Ilt1DPalette centerPalette, Ilt1DPalette borderPalette) {
    // Only an exact zero border width takes the single-stroke path; any other value draws strips
    // plus a border.
    if (borderWidth == 0) {
      IltGraphicUtil.DrawLine(g, x1, y1, x2, y2, centerPalette, centerWidth, 0);
    } else {
      int numPoints = 2;
      IltPolyline polyline = new IltPolyline(new int[] { x1, x2 }, new int[] { y1, y2 }, numPoints);

      // The strips are computed once and shared, so the fill and the border follow the same
      // geometry. A zero origin is used because the points are already in tree coordinates.
      IltStrip[] strips = IltGraphicUtil.PolylineStrips(polyline, centerWidth);
      int xOrigin = 0;
      int yOrigin = 0;
      IltGraphicUtil.DrawPolylineStrips(g, polyline, strips, centerPalette, centerWidth, xOrigin,
          yOrigin);
      IltGraphicUtil.DrawPolylineBorder(g, polyline, strips, borderPalette, centerWidth,
          borderWidth, 0, xOrigin, yOrigin);
    }
  }

  private void drawVerticalLine(Graphics g, int x1, int y1, int x2, int y2) {
    drawLine(g, x1, y1, x2, y2, _verticalCenterWidth, _verticalBorderWidth, _verticalCenterPalette,
        _verticalBorderPalette);
  }

  private void drawHorizontalLine(Graphics g, int x1, int y1, int x2, int y2) {
    drawLine(g, x1, y1, x2, y2, _horizontalCenterWidth, _horizontalBorderWidth,
        _horizontalCenterPalette, _horizontalBorderPalette);
  }

  /**
   * Creates an instance of the UI delegate for the given component.
   * 
   * @param c
   *          the component
   */
  public static ComponentUI createUI(JComponent c) {
    return new IltTreeUI();
  }

  /**
   * Creates and returns the TreeModelListener.
   */
  protected TreeModelListener createTreeModelListener() {
    // The reference is kept so getTreeModelListener can return it; it stays null until BasicTreeUI
    // creates the listener.
    _modelListener = super.createTreeModelListener();
    return _modelListener;
  }

  public TreeModelListener getTreeModelListener() {
    return _modelListener;
  }

  protected TreeCellRenderer createDefaultCellRenderer() {
    return new IltObjectTreeRenderer();
  }

  /**
   * Creates and returns a VariableHeightLayoutCache for this UI.
   */
  protected AbstractLayoutCache createLayoutCache() {
    return new VariableHeightLayoutCache();
  }

  /**
   * Returns a new instance of NodeDimensionsHandler.
   * 
   * @return the new instance of NodeDimensionsHandler
   */
  protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
    return new NodeDimensionsHandler();
  }

  /**
   * Installs the UI's defaults, the expansion icons and, for an IltTree, the legend settings.
   */
  protected void installDefaults() {
    super.installDefaults();

    // The icons are replaced only when the image resource is present; otherwise the icons
    // installed by super.installDefaults remain.
    Image image = IltrImage.TreeExpansion;
    Icon expandedIcon = (image != null) ? new ImageIcon(image) : null;
    if (expandedIcon != null)
      setExpandedIcon(expandedIcon);

    image = IltrImage.TreeCollapsion;
    Icon collapsedIcon = (image != null) ? new ImageIcon(image) : null;
    if (collapsedIcon != null)
      setCollapsedIcon(collapsedIcon);

    // Legend widths and palettes are read only for an IltTree.
    if (tree instanceof IltTree) {
      updateLegend();
    }
  }

  /**
   * Paints the tree.
   * 
   * @param g
   *          the Graphics context in which to paint
   * @param c
   *          the component being painted
   */
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);
  }

  /**
   * Paints a row, sets the bounds of its renderer component and paints the vertical part of the
   * leg. The receiver should NOT modify clipBounds, or insets.
   * 
   * @param g
   *          the Graphics context in which to paint
   * @param clipBounds
   *          clip bounds within which the cell should be painted
   * @param insets
   *          Insets
   * @param bounds
   *          Bounding rectangle for the cell
   * @param path
   *          Path to paint
   * @param row
   *          Row to paint
   * @param isExpanded
   *          Indicates if the node at <code>path</code> is expanded
   * @param hasBeenExpanded
   *          Indicates if the node at <code>path</code> has been messaged with willExpand
   * @param isLeaf
   *          Indicates if the node at <code>path</code> is a leaf node
   */
  protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
      TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {

    // After super.paintRow, the renderer component is left with this row's path bounds, and the
    // vertical leg is painted for every row.
    super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);

    // Render the cell...
    Object component = path.getLastPathComponent();
    currentCellRenderer.getTreeCellRendererComponent(tree, component,
        tree.isRowSelected(row),
        tree.isExpanded(row), false, row, false)
        .setBounds(tree.getPathBounds(path));

    // Add the vertical line
    paintVerticalPartOfLeg(g, clipBounds, insets, path);
  }

  /**
   * Paints the vertical part of the leg. The receiver should NOT modify <code>clipBounds</code>,
   * or <code>insets</code>.
   * <p>
   * NOTE: <code>
   * clipBounds</code>, and <code>insets</code>
   * will not be null.
   * 
   * @param g
   *          the graphics context
   * @param clipBounds
   *          the clip bounds within which all painting should occur
   * @param insets
   *          Insets around the paint bounds for all painting
   * @param path
   *          the path to paint
   */
  protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets,
      TreePath path) {

    // Fallback x used only when the parent row is not showing. For example, depth 2,
    // totalChildIndent 20 and insets.left 0 give 48.
    int depth = path.getPathCount() - 1 + depthOffset;
    int lineX = (depth * totalChildIndent) + 8 + insets.left;

    // determine top of the vertical leg of the box
    Rectangle parentBounds = getPathBounds(tree, path);
    TreePath lastChildPath = getLastChildPath(path);
    Rectangle lastChildBounds = getPathBounds(tree, lastChildPath);
    // No bounds for the last child means no visible children, so no leg is drawn.
    if (lastChildBounds == null) { // has no children showing
      return;
    }
    int row = tree.getRowForPath(path);
    Object comp = path.getLastPathComponent();
    IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, comp, tree
        .isRowSelected(row), tree.isExpanded(row), false, row, false);
    int lineY;
    int centerX = 0;
    if (parentBounds == null) { // parent is not showing
      // The leg starts below the parent's image (or below the whole row when there is no image),
      // plus the vertical leg buffer.
      lineY = insets.top + getVerticalLegBuffer();
    } else {
      if (imageBounds != null) {
        centerX = parentBounds.x + imageBounds.xFloor() + imageBounds.widthFloor() / 2;
        lineX = centerX;
        lineY = parentBounds.y + imageBounds.yFloor() + imageBounds.heightFloor()
            + getVerticalLegBuffer();
      } else {
        // une autre solution devrait être de considérer que l'image est comprise dans le Renderer.

        centerX = parentBounds.x + parentBounds.width / 2;
        lineX = centerX;
        lineY = parentBounds.y + parentBounds.height + getVerticalLegBuffer();
      }
    }

    // Chercher la position du point de départ du dessin de cette ligne verticale.

    // Dans le cas où la racine est masquée, la ligne part du milieu
    // du premier enfant.
    if (path.getPathCount() == 1 && !isRootVisible()) {
      Object root = treeModel.getRoot();
      if (treeModel.getChildCount(root) > 0) {

        // Pour calculer la ligne, on considère le milieu du premier enfant (nodeBounds)
        TreePath nodePath = path.pathByAddingChild(treeModel.getChild(root, 0));
        int nodeRow = tree.getRowForPath(nodePath);
        Rectangle nodeBounds = getPathBounds(tree, nodePath);
        if (nodeBounds != null) {
          IlvRect imageBounds2 = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, nodePath
              .getLastPathComponent(), tree.isRowSelected(nodeRow), tree.isExpanded(nodeRow), false,
              nodeRow, false);

          if (imageBounds2 != null) {
            lineY = nodeBounds.y + imageBounds2.yFloor() + imageBounds2.heightFloor() / 2;
          } else {
            // une autre solution devrait être de considérer que l'image est comprise dans le
            // Renderer.
            lineY = nodeBounds.y + nodeBounds.height / 2;
          }
        }
      }
    }

    // Chercher la position du point d'arrivée du dessin de la ligne verticale.
    int offset = (int) _horizontalCenterWidth;

    // determine bottom of the box
    TreePath lastleaf = lastChildPath;
    Object lastLeafComponent = lastleaf.getLastPathComponent();
    row = tree.getRowForPath(lastleaf);
    imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, lastLeafComponent, tree
        .isRowSelected(row), tree.isExpanded(row), false, row, false);
    int bottomY;
    if (imageBounds != null) {
      bottomY = lastChildBounds.y + imageBounds.yFloor() + imageBounds.heightFloor() / 2;
      // The bottom of the leg extends past the last child's center by an amount derived from the
      // horizontal center width. In the image case an even width is reduced by one before getLinkValue
      // (4 becomes 3, 5 stays 5). Without an image the extension is width/2 - 1, so width 4 gives
      // 1 and width 1 gives -1, ending one pixel above the center.
      offset = ((IltObjectTreeNode) lastLeafComponent).getLinkValue(((offset % 2) == 0) ? offset - 1
          : offset);
    } else {
      // une autre solution devrait être de considérer que l'image est comprise dans le Renderer.
      bottomY = lastChildBounds.y + lastChildBounds.height / 2;
      offset = offset / 2 - 1;
    }
    paintVerticalLine(g, tree, lineX, lineY, bottomY + offset);
  }

  protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
    drawVerticalLine(g, x, top, x, bottom);
  }

  // Calcule la partie horizontale de la branche ; le dessin se fait dans paintHorizontalLine.
  protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets,
      Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded,
      boolean isLeaf) {

    lastPathComponent = path.getLastPathComponent();

    int startX = 0, endX = 0, startY = 0, endY = 0;

    startX = clipBounds.x;
    endX = clipBounds.x + (clipBounds.width - 1);
    startY = clipBounds.y;
    endY = clipBounds.y + (clipBounds.height - 1);

    // horizontal part of the leg
    int lineY = bounds.y + (bounds.height / 2);
    int lineX = bounds.x - totalChildIndent + 8;
    int leg = bounds.x - getHorizontalLegBuffer();

    int depth = path.getPathCount() - 1;
    // Same rule as BasicTreeUI: with root handles off, there is no leg for the root or for
    // top-level children under a hidden root.
    if (!getShowsRootHandles() &&
        (depth == 0 || ((depth == 1) && !isRootVisible()))) {
      return;
    }
    TreePath parentPath = path.getParentPath();

    int parentCenterX = 0;
    if (parentPath != null) {
      Rectangle parentBounds = tree.getPathBounds(parentPath);

      int xOffset = (int) (_verticalCenterWidth / 2);
      int parentRow = tree.getRowForPath(parentPath);
      IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer)
          .computeBounds(tree, parentPath.getLastPathComponent(), tree.isRowSelected(parentRow), tree
              .isExpanded(parentRow), false, parentRow, false);
      if (imageBounds != null) {
        parentCenterX = parentBounds.x + imageBounds.xFloor() + imageBounds.widthFloor() / 2;
        // le xOffset est ajouté au X de départ du segment qui sera tracé plus tard.
        lineX = parentCenterX + xOffset;
      } else {
        parentCenterX = parentBounds.x + parentBounds.width / 2;
        // le xOffset est ajouté au X de départ du segment qui sera tracé plus tard.
        lineX = parentCenterX + xOffset;
      }
      // For a non-leaf, the start moves to the right edge of this row's toggle icon, which
      // getExpandControlBounds centers on the same parent x. For example, center 30, xOffset 3 and
      // icon width 9 give 33 + 4 - 3 = 34.
      if (!isLeaf) {
        Icon parentIcon = (isExpanded ? getExpandedIcon() : getCollapsedIcon());
        if (parentIcon != null) {
          lineX += parentIcon.getIconWidth() / 2 - xOffset;
        }
      }
    } else {
      lineX = bounds.x - (getRightChildIndent() - 1);
    }

    lineY = bounds.y + (bounds.height / 2);
    // might want to base how far over we go on the image we draw
    leg = bounds.x;

    IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, lastPathComponent,
        tree.isRowSelected(row), tree.isExpanded(row), false, row, false);
    // The leg ends at the left edge of the node image and at its vertical center. Without an image
    // it ends at the row's x and middle.
    if (imageBounds != null) {
      lineY = bounds.y + imageBounds.yFloor() + imageBounds.heightFloor() / 2;
      leg = bounds.x + imageBounds.xFloor();
    }

    g.setColor(getHashColor());

    // The argument order is y, left, right.
    paintHorizontalLine(g, tree, lineY, lineX, leg);
  }

  protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
    JComponent objectComponent = null;

    // A tree node gets its link shape updated on every paint. If it supplies a link component,
    // that component is painted instead of the default line. Other node types always get the
    // default line.
    if (lastPathComponent instanceof IltObjectTreeNode) {
      IltObjectTreeNode node = (IltObjectTreeNode) lastPathComponent;
      objectComponent = null;
      if (node != null) {

        node.setLinkShape(y, left, right);
        objectComponent = node.getLinkComponent();
      }

      // si le composant existe, alors je l'utilise
      if (objectComponent != null) {
        objectComponent.paint(g);
        return;
      }
      // sinon, je dessine le lien normalement
    }

    drawHorizontalLine(g, left, y, right, y);
  }

  /**
   * Paints the expand (toggle) part of a row. The receiver should NOT modify <code>clipBounds</code>,
   * or <code>insets</code>.
   * 
   * @param g
   *          the graphics context
   * @param clipBounds
   *          the clip bounds within which all painting should occur
   * @param insets
   *          Insets around the paint bounds for all painting
   * @param bounds
   *          Bounding rectangle for the cell
   * @param path
   *          Path to paint
   * @param row
   *          Row to paint
   * @param isExpanded
   *          Indicates if the node at <code>path</code> is expanded
   * @param hasBeenExpanded
   *          Indicates if the node at <code>path</code> has been messaged with willExpand
   * @param isLeaf
   *          Indicates if the node at <code>path</code> is a leaf node
   */
  protected void paintExpandControl(Graphics g, Rectangle clipBounds, Insets insets,
      Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded,
      boolean isLeaf) {

    Object value = path.getLastPathComponent();

    // Draw icons if not a leaf and either hasn't been loaded,
    // or the model child count is > 0.
    if (!isLeaf && (!hasBeenExpanded || treeModel.getChildCount(value) > 0)) {
      Rectangle expandControlBounds = getExpandControlBounds(path, row, bounds);
      Icon icon = isExpanded ? getExpandedIcon() : getCollapsedIcon();

      if (icon != null) {
        // The background fill erases any leg lines under the icon, and the previous color is
        // restored afterwards.
        synchronized (g) {
          Color c = g.getColor();
          g.setColor(tree.getBackground());
          g.fillRect(expandControlBounds.x, expandControlBounds.y, expandControlBounds.width,
              expandControlBounds.height);
          g.setColor(c);
        }
        icon.paintIcon(tree, g, expandControlBounds.x, expandControlBounds.y);
      }
    }
  }

  /**
   * Returns true if x, y is within the expand control of path.
   */
  protected boolean isLocationInExpandControl(TreePath path, int mouseX, int mouseY) {
    // Leaves never hit. The bounds come from the same method used for painting, so the hit area
    // matches the drawn icon.
    if (path != null && !treeModel.isLeaf(path.getLastPathComponent())) {

      int row = tree.getRowForPath(path);
      Rectangle bounds = tree.getPathBounds(path);
      Rectangle expandControlBounds = getExpandControlBounds(path, row, bounds);
      return expandControlBounds.contains(mouseX, mouseY);
    }
    return false;
  }

  /**
   * Scrolls the tree so that the specified row is visible.
   */
  public void ensureVisible(int row) {
    // This is a one-row range.
    ensureRowsAreVisible(row, row);
  }

  /** Compute and return the x coordinate of the centerline of <tt>node</tt>. If the node is not
   showing, the position is derived from its parent. If <tt>node</tt> is null, 0 is returned */
  int getTreeNodeX(TreeNode node) {
    // The method is recursive. A node that is not showing takes its parent's center plus
    // totalChildIndent plus its own image center; for example, 30 + 20 + 2 + 16/2 = 60. A root
    // that is not showing gives -totalChildIndent.
    if (node != null) {
      TreeNode[] pathToRoot = IltObjectTreeNode.GetPathToRoot(treeModel.getRoot(), node, 0);
      TreePath path = new TreePath(pathToRoot);
      int row = tree.getRowForPath(path);
      int centerX = 0;
      Rectangle nodeBounds = getPathBounds(tree, path);
      if (nodeBounds != null) {
        centerX = nodeBounds.x;

        IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, node, tree
            .isRowSelected(row), tree.isExpanded(row), false, row, false);
        if (imageBounds != null) {
          centerX += imageBounds.xFloor() + imageBounds.widthFloor() / 2;
        } else {
          // une autre solution devrait être de considérer que l'image est comprise dans le Renderer.
          centerX += nodeBounds.width / 2;
        }
      } else {
        // acquire the parent node of this node
        TreeNode p = node.getParent();
        if (p != null) {
          centerX = getTreeNodeX(p);
          IlvRect imageBounds = ((IltObjectTreeRenderer) currentCellRenderer).computeBounds(tree, node, tree
              .isRowSelected(row), tree.isExpanded(row), false, row, false);
          if (imageBounds != null) {
            centerX += imageBounds.xFloor() + imageBounds.widthFloor() / 2;

          } else {
            // une autre solution devrait être de considérer que l'image est comprise dans le
            // Renderer.
            centerX += currentCellRenderer.getTreeCellRendererComponent(tree, node, tree
                .isRowSelected(row), tree.isExpanded(row), false, row, false).getPreferredSize().width / 2;
          }
          centerX += totalChildIndent;
        } else {
          centerX = -totalChildIndent;
        }
      }
      return centerX;
    }
    return 0;
  }

  /**
   * The value must be a TreeNode. A child starts totalChildIndent right of its parent's
   * centerline, so a parent center of 30 and an indent of 20 give 50.
   */
  int getNodeX(int row, int depth, Object value) {
    int centerX = 0;

    TreeNode p = ((TreeNode) value).getParent();
    if (p != null) {
      centerX = getTreeNodeX(p) + totalChildIndent;
    } else {
      centerX = totalChildIndent * (depth + depthOffset);
    }

    return centerX;
  }

  /**
   * NodeDimensions is a bridge between the TreeUI and the TreeLayoutCache. The primary purpose of
   * this class is to determine the size of the node specified by value, row and depth parameters.
   */
  public class NodeDimensionsHandler extends BasicTreeUI.NodeDimensionsHandler {
    /** Returns the bounds of the specified node. */
    public Rectangle getNodeDimensions(Object value, int row, int depth, boolean expanded,
        Rectangle size) {
      if (isFixedIndent()) {
        return super.getNodeDimensions(value, row, depth, expanded, size);
      } else {
        return calculateNodeDimensions(value, row, depth, expanded, size);
      }
    }
  }

  /**
   * Returns the bounds of the specified node, with the x origin computed from the parent node's
   * centerline. Returns null if there is no cell renderer and the node is not being edited.
   * 
   * @param value
   *          the value which characterizes the node
   * @param row
   *          an int specifying the node's row
   * @param depth
   *          an int specifying the node's depth
   * @param expanded
   *          a boolean indicating if the node is expanded
   * @param size
   *          a Rectangle containing the node's bounds
   * @return a Rectangle bounding the node, in which x,y specify the origin relative to the JTree.
   */
  public Rectangle calculateNodeDimensions(Object value, int row, int depth, boolean expanded,
      Rectangle size) {

    // The editing row is sized from the editor, with the height forced to a positive fixed row
    // height.
    if (editingComponent != null && editingRow == row) {
      Dimension prefSize = editingComponent.getPreferredSize();
      int rh = getRowHeight();

      if (rh > 0 && rh != prefSize.height) {
        prefSize.height = rh;
      }
      if (size != null) {
        size.x = getNodeX(row, depth, value);
        size.width = prefSize.width;
        size.height = prefSize.height;
      } else {
        size = new Rectangle(getNodeX(row, depth, value), 0, prefSize.width, prefSize.height);
      }

      return size;
    }

    if (currentCellRenderer != null) {
      Component aComponent = currentCellRenderer.getTreeCellRendererComponent(tree, value, tree
          .isRowSelected(row), expanded, treeModel.isLeaf(value), row, false);

      // The renderer component is added to rendererPane and validated before its preferred size is
      // read.
      if (tree != null) {
        rendererPane.add(aComponent);
        aComponent.validate();
      }
      Dimension prefSize = aComponent.getPreferredSize();
      // A given rectangle is reused and its y is left unchanged.
      if (size != null) {
        size.x = getNodeX(row, depth, value);
        size.width = prefSize.width;
        size.height = prefSize.height;
      } else {
        size = new Rectangle(getNodeX(row, depth, value), 0, prefSize.width, prefSize.height);
      }

      return size;
    }

    // The result is null when there is no renderer and the row is not being edited.
    return null;
  }

  public boolean isFixedIndent() {
    return fixedIndent;
  }

  /**
   * This keeps totalChildIndent equal to left plus right, then drops cached row sizes so the
   * layout is recomputed.
   */
  public void setChildIndents(int leftChildIndent, int rightChildIndent) {
    this.leftChildIndent = leftChildIndent;
    this.rightChildIndent = rightChildIndent;
    totalChildIndent = this.leftChildIndent + this.rightChildIndent;
    // Clear any cached row sizes
    if (treeState != null) {
      treeState.invalidateSizes();
    }
    if (tree != null) {
      updateSize();
    }
  }

  /**
   * Returns true when the fixed flag, the right indent, or (in fixed mode only) the left indent
   * differs from the current state. In non-fixed mode the left indent is always 0, so for example
   * left 0 and an unchanged right indent gives false. The new indents are applied later through
   * InvokeSwing, so a true result does not mean they are already in effect.
   */
  private boolean updateIndents() {
    boolean result = false;
    if (tree instanceof IltTree) {
      IlpAbstractStyle legend = ((IltTree) tree).getLegend();
      boolean fixed = legend.getBoolean(IltTree.FixedIndent);
      result = isFixedIndent() != fixed;
      // The flag takes effect at once, before the indent values queued below are applied, so
      // sizing can briefly mix the new mode with the old indents.
      fixedIndent = fixed;
      if (!result) {
        if (legend.getInteger(IltTree.RightIndent) != getRightChildIndent()) {
          result = true;
        } else {
          int left = fixed ? legend.getInteger(IltTree.LeftIndent) : 0;
          result = (left != getLeftChildIndent());
        }
      }
      if (result) {
        final int left = isFixedIndent() ? legend.getInteger(IltTree.LeftIndent) : 0;
        final int right = legend.getInteger(IltTree.RightIndent);
        // il est nécessaire d'exécuter l'appel en swing
        IltComponentGraphic.InvokeSwing(new Runnable() {
          public void run() {
            if (IltTreeUI.this != null) {
              setChildIndents(left, right);
            }
          }
        });
      }
    }
    return result;
  }
}
