package ilog.tgo.model;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpColorKey;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltIntegerValueGetter;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.graphic.IltStackerDecorationAdder;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Network element object.
 * Its main shapes are drawn by IltNEDrawer objects.
 */
public class IltNetworkElement extends IltObject {

  /**
   * These colour keys are read from the legend by MDDrawer.initResources. Assigning a new key
   * takes effect at the next initResources.
   */
  public static IlpColorKey MDShadowColor;

  public static IlpColorKey MDRedButtonColor;

  public static IlpColorKey MDGreenButtonColor;


  /**
   * NE drawer used for drawing the element main rectangle.
   */
  static public class MDDrawer extends IltNEDrawer {

    private static Dimension compactSize = new Dimension(19, 16);

    private static Dimension fullSize = new Dimension(36, 29);

    private Ilt2DPalette shadowPalette;
    private Ilt2DPalette redButtonPalette;
    private Ilt2DPalette greenButtonPalette;

    /**
     * Each ratio is taken against the full preferred size of 36 by 29. At that size, each one
     * yields the pixel count in its numerator.
     */
    private final float spareRatio      =  7.0f / 36.0f;
    private final float bandRatio       =  4.0f / 29.0f;
    private final float buttonTopRatio  =  9.0f / 29.0f;
    private final float spacingRatio    =  3.0f / 29.0f;
    private final float buttonWidthRatio =  1.0f / 36.0f;
    private final float buttonHeightRatio=  2.0f / 29.0f;

    /**
     * Each time resources are initialized, this rebuilds the three extra palettes from the legend
     * colours. It does so after the base drawer has set up its own.
     */
    protected void initResources(final IltCompositeGraphic  object)
    {
      super.initResources(object);

      final IlpAbstractStyle legend       = object.getLegend();

      shadowPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDShadowColor));
      redButtonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDRedButtonColor));
      greenButtonPalette = new Ilt2DPalette(legend.getColor(IltNetworkElement.MDGreenButtonColor));
    }

    /**
     * The compact size is 19 by 16 and the full size is 36 by 29. The ratios above are scaled from
     * the full size.
     */
    public Dimension getPreferredSize(final boolean compact) {
      return compact ? compactSize : fullSize;
    }

    public void drawMain(final Graphics        g,
                         final IlvTransformer  t,
                         final IlvRect         bbox) {
      final int x1 = (int)bbox.x;
      final int y1 = (int)bbox.y;
      // Right and bottom edges are inclusive, so a 36 pixel wide box spans x1 through x1 + 35.
      final int x2 = x1 + (int)bbox.width - 1;
      final int y2 = y1 + (int)bbox.height - 1;

      final Ilt2DPalette      palette       = getPalette();
      final IltDetailLevel    detailLevel   = getDetailLevel();
      final Ilt2DPalette      brightPalette = getBrightPalette();
      final Ilt2DPalette      darkPalette   = getDarkPalette();

      // Maximum and few details always use a one pixel border. Because of this, the ridge code
      // below can put its highlight at y1 + 1, just inside the border.
      final int thickness = (detailLevel.equals(IltDetailLevel.MaximumDetails) ||
                             detailLevel.equals(IltDetailLevel.FewDetails)) ?
      1 : getBorderThickness();

      final int width = x2 - x1;
      // Nothing is drawn for a box smaller than one pixel. Width may be negative at this point,
      // but that path never uses it.
      if (x1 > x2 || y1 > y2) {
        return;
      }

      // Staves coordinates:
      final int[] stave = new int[6];
      // Splits the width into five equal columns, with stave[0] at x1 and stave[5] at x2. For a 36
      // pixel box, width is 35 and the staves fall at x1 + 0, 7, 14, 21, 28 and 35.
      for (int i = 0; i <= 5; i++) {
        stave[i] = x1 + Math.round((float) width * i / 5.0f);
      }

      // Band height:
      final int bandHeight = Math.round(bbox.height * bandRatio);

      // At maximum detail the right three columns take the shadow colour. At other levels they are
      // drawn dark like the rest.
      final Ilt2DPalette sparePalette = detailLevel.equals(IltDetailLevel.MaximumDetails) ?
      shadowPalette : darkPalette;

      // Background:
      IltGraphicUtil._FillRect(g, t, x1, y1, x2, y2, palette);

      // Without a dark palette, the border, staves and bands are all skipped. The background and
      // the maximum-detail ridges and switches are still drawn.
      if (darkPalette != null) {
        // External border:
        IltGraphicUtil.DrawRect(g, t, x1, y1, x2, y2, darkPalette, thickness);

        // Staves:
        for (int i = 1; i < 5; i++) {
          // Only the four interior staves are drawn, since the outer two coincide with the border.
          // They stop inside the border thickness. Staves 1 and 2 use the dark palette and staves
          // 3 and 4 the spare one, matching the bands: columns 0 and 1 are dark, and columns 2 to
          // 4 are spare.
          IltGraphicUtil._FillRect (g, t,
                                    stave[i],
                                    y1 + thickness,
                                    stave[i],
                                    y2 - thickness,
                                    (i <= 2) ? darkPalette : sparePalette);
        }

        // Bands:
        if (!detailLevel.equals(IltDetailLevel.NoDetails)) {
          if (bandHeight > 0) {
            for (int i = 0; i < 5; i++) {
              // At the outer edges a band starts past the border. Next to an interior stave it
              // keeps one pixel away. Either way it never overwrites the border or a stave line.
              final int fromX = stave[i] + (i == 0 ? thickness : 1);
              final int toX = stave[i + 1] - ((i+1 == 5) ? thickness : 1);

              // Top bands:
              IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight, toX, y1 + bandHeight, (i < 2) ? darkPalette : sparePalette);

              // Bottom bands:
              IltGraphicUtil._FillRect (g, t, fromX, y2 - bandHeight, toX, y2 - bandHeight, (i < 2) ? darkPalette : sparePalette);
            }
          }
        }
      }

      if (detailLevel.equals(IltDetailLevel.MaximumDetails)){
        // Highlights and buttons:
        for (int i = 0; i < 5; i++) {
          final int fromX = stave[i] + (i == 0 ? thickness : 1);
          final int toX = stave[i + 1] - (((i + 1) == 5) ? thickness : 1);

          // Ridges:
          if (brightPalette != null){
            // Top bands:
            if (bandHeight > 1) {
              IltGraphicUtil._FillRect(g, t, fromX, y1 + 1, toX, y1 + 1, brightPalette);
              IltGraphicUtil._FillRect(g, t, fromX, y1 + 2, fromX, y1 + bandHeight - 1, brightPalette);
            }
            IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight + 1, toX, y1 + bandHeight + 1, brightPalette);
            IltGraphicUtil._FillRect(g, t, fromX, y1 + bandHeight + 2, fromX, y2 - bandHeight - 1, brightPalette);

            // Bottom bands:
            if (bandHeight > 1) {
              IltGraphicUtil._FillRect(g, t, fromX, y2 - bandHeight + 1, toX, y2 - bandHeight + 1, brightPalette);
              IltGraphicUtil._FillRect(g, t, fromX, y2 - bandHeight + 2, fromX, y2 - 1, brightPalette);
            }
          }

          // Switch:
          if (i < 2) {
            // Finds the middle of the column, rounding up on an even span. For column 0 at full
            // size, fromX is x1 + 1 and toX is x1 + 6, which gives x1 + 4.
            final int buttonX = (fromX + toX + 1) >> 1;
            int buttonY = y1 + Math.round(width * buttonTopRatio);
            // At full size, a width of 35 gives round(0.97) = 1 pixel. A y2 - y1 of 28 gives
            // round(1.93) = 2 pixels for the height.
            final int buttonWidth = Math.round(width * this.buttonWidthRatio);
            final int buttonHeight = Math.round((y2 - y1) * this.buttonHeightRatio);

            // Red switch:
            if (redButtonPalette != null) {
              // Even when the red switch is skipped, the green switches still start from the same
              // buttonY.
              IltGraphicUtil._FillRect(g, t,
                             buttonX, buttonY,
                             buttonX + buttonWidth - 1, buttonY + buttonHeight - 1,
                             redButtonPalette);
            }

            // Green switch:
            if (greenButtonPalette != null) {
              final int spacing = Math.round((y2 - y1) * this.spacingRatio);
              // Runs i + 2 times, so column 0 gets two green switches and column 1 gets three.
              // Each pass moves down by spacing before drawing, so the first green switch sits one
              // spacing below the red one. At full size y2 - y1 is 28, so spacing is round(2.90) =
              // 3.
              for (int k = i + 1; k >= 0; --k) {
                buttonY += spacing;

                IltGraphicUtil._FillRect(g, t,
                               buttonX, buttonY,
                               buttonX + buttonWidth - 1, buttonY + buttonHeight - 1,
                               greenButtonPalette);
              }
            }
          }
        }
      }
    }
  }


  /**
   * NE drawer used for drawing the element main rectangle.
   */
  static public class NEDrawer extends IltNEDrawer {

    private static Dimension compactSize = new Dimension(21, 21);

    private static Dimension fullSize = new Dimension(40, 40);

    /**
     * The compact size is 21 by 21 and the full size is 40 by 40.
     */
    public Dimension getPreferredSize(final boolean compact) {
      return compact ? compactSize : fullSize;
    }

    public void drawMain(final Graphics        g,
                         final IlvTransformer  t,
                         final IlvRect         bbox) {
      final int x1 = (int)bbox.x;
      final int y1 = (int)bbox.y;
      final int x2 = x1 + (int)bbox.width  - 1;
      final int y2 = y1 + (int)bbox.height - 1;

      final Ilt2DPalette  palette         = getPalette();
      final IltPalette    borderPalette   = getBorderPalette();
      final int           borderThickness = getBorderThickness();

      // Empty boxes are skipped. The fill comes first, so the border is drawn over it.
      if (x1 <= x2 && y1 <= y2) {
        IltGraphicUtil.FillRect(g, t, x1, y1, x2, y2, palette);
        IltGraphicUtil.DrawRect(g, t, x1, y1, x2, y2, borderPalette, borderThickness);
      }
    }
  }

  public static class SymbolicAttacherConfigurator extends IltObject.SymbolicAttacherConfigurator {

    @Override
    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Attacher Info
      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      // The strategy applies only where the network element predicate holds.
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());

      attacherStrategy.add(IltNetworkElement.DecorationPosition.Function);
      attacherStrategy.add(IltObject.DecorationPosition.SystemWindow);
      attacherStrategy.add(IltObject.DecorationPosition.Name);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmExtension);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmLabel);
      attacherStrategy.add(IltNetworkElement.DecorationPosition.Family);
      attacherStrategy.add(IltObject.DecorationPosition.SecStateModifier);
      attacherStrategy.add(IltObject.DecorationPosition.ContainerStatus);
      attacherStrategy.add(IltObject.DecorationPosition.InState);
      attacherStrategy.add(IltObject.DecorationPosition.OutState);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
      attacherStrategy.add(IltObject.DecorationPosition.AlarmBalloon);

      attacherInfo.setAttachStrategy(attacherStrategy);
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
      mapper.add(IltObject.DecorationPosition.SystemWindow, configureSystemWindow());
      mapper.add(IltObject.DecorationPosition.Name, configureName());
      mapper.add(IltObject.DecorationPosition.AlarmExtension,
                 configureAlarmExtension());
      mapper.add(IltObject.DecorationPosition.AlarmLabel, configureAlarmLabel());
      mapper.add(IltNetworkElement.DecorationPosition.Family,  configureFamily());
      mapper.add (IltObject.DecorationPosition.SecStateModifier,
                  configureSecStateModifier());
      mapper.add(IltObject.DecorationPosition.ContainerStatus, configureContainerStatus());
      mapper.add(IltObject.DecorationPosition.InState, configureInState());
      mapper.add(IltObject.DecorationPosition.OutState, configureOutState());
      mapper.add(IltObject.DecorationPosition.AlarmBalloon,
                 configureAlarmBalloon());
    }

    /**
     * The symbolic function mapping uses the network element function update alone, with no
     * attachment setter of its own.
     */
    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();

      final IltMapping mapping_Function = new IltMapping(IltNetworkElement.GetFunctionPredicate());
      mapping_Function.add(IltNetworkElement.GetFunctionUpdate());
      mapper.add(mapping_Function);
      return mapper;
    }

    protected IltDefaultPositionMapper configureSystemWindow()  {
      // Starts from the mapper built by the base configurator and adds the network element
      // attachment for the system window to it.
      final IltDefaultPositionMapper mapper = super.configureSystemWindow();
      final IltMapping mapping = new IltMapping(IltObject.GetSystemWindowPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SystemWindow,
                                          IltNetworkElement.GetSystemWindowAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureName() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetNamePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
                                          IltNetworkElement.GetNameAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureAlarmExtension() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping    mapping   =
      new IltMapping(IltNetworkElement.GetAlarmExtensionPredicate());

      // Both alarm decorations hang from the top centre. The extension sits 13 units down, which
      // is 10 below the label at 3.
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.TopCenter,
                                                                    IlpAttachmentLocation.TopCenter,
                                                                    new IlvPoint(0.0f, 13.0f));

      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmExtension,
                                          atemplate));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureAlarmLabel() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetAlarmLabelPredicate());
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.TopCenter,
                                                                    IlpAttachmentLocation.TopCenter,
                                                                    new IlvPoint(0.0f, 3.0f));

      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmLabel, atemplate));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureFamily() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetFamilyPredicate());
      // Keeps the family decoration 3 units in from the bottom right corner on each side.
      final IltAttachmentToBase atemplate = new IltAttachmentToBase(IlpAttachmentLocation.BottomRight,
                                                                    IlpAttachmentLocation.BottomRight,
                                                                    new IlvPoint(-3.0f, -3.0f));
      mapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Family, atemplate));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureSecStateModifier() {
      // Extends the base mapper. The stacker adder, the attachment setter and the information
      // window update all join one mapping under the same predicate.
      final IltDefaultPositionMapper mapper = super.configureSecStateModifier();
      final IltMapping mapping = new IltMapping(IltObject.GetSecStateModifierPredicate());

      // Aligns the contents opposite to the stacker position
      final IltIntegerValueGetter alignGetter = new IltIntegerValueGetter() {
        public int get(final IltObject          object,
                       final IltGraphic         gobject)
        {
          final IlpAbstractStyle legend = gobject.getLegend();
          final int alignment = legend.getInteger(IltObject.SecondaryStateStackerPosition);
          // A stacker position of 8 gives a contents alignment of 4, and every other value gives
          // 8.
          if (alignment == 8)
            return 4;
          return 8;
        }
      };

      final IltStackerDecorationAdder adder =
      new IltStackerDecorationAdder(IltObject.ObjectStateAttribute,
                                    null,
                                    IltObject.DecorationPosition.SecStateModifier);
      adder.setContentsOrientation(96);
      adder.setContentsAlignment(alignGetter);
      adder.addPosition(IltObject.DecorationPosition.SecStateModifier);

      mapping.add(adder);
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.SecStateModifier,
                                          IltNetworkElement.GetSecStateModifierAttachmentGetter()));
      mapping.add(IltObject.GetInformationWindowUpdate());
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureContainerStatus() {
      final IltDefaultPositionMapper mapper = super.configureContainerStatus();
      final IltMapping mapping = new IltMapping(IltObject.GetContainerStatusPredicate());

      // Pairs a bottom left corner with a top right corner, shifted 4 units on y.
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.ContainerStatus,
                                          new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                                                  IlpAttachmentLocation.TopRight,
                                                                  new IlvPoint(0.0f, 4.0f))));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureInState() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetInStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.InState,
                                          IltNetworkElement.GetInStateAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureOutState() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();

      final IltMapping mapping = new IltMapping(IltObject.GetOutStatePredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.OutState,
                                          IltNetworkElement.GetOutStateAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }

    protected IltDefaultPositionMapper configureAlarmBalloon() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltObject.GetAlarmBalloonPredicate());
      mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmBalloon,
                                          IltNetworkElement.GetAlarmBalloonAttachmentGetter()));
      mapper.add(mapping);
      return mapper;
    }
  }

  public static class TinyAttacherConfigurator extends IltObject.TinyAttacherConfigurator {

    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Position system:

      mapper.add(IltObject.DecorationPosition.Name, configureName());

      // Attacher Info

      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      // The tiny strategy lists only the name decoration.
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());
      attacherStrategy.add(IltObject.DecorationPosition.Name);

      attacherInfo.setAttachStrategy(attacherStrategy);
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
    }

    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapper = new IltDefaultPositionMapper();
      final IltMapping mapping = new IltMapping(IltNetworkElement.GetFunctionPredicate());
      mapping.add(IltObject.GetAdjustIconSizeUpdate(IltNetworkElement.DecorationPosition.Function));

      // In the tiny configuration the function icon is centred with no offset, after its size has
      // been adjusted.
      mapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function,
                                          new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                                                  IlpAttachmentLocation.Center,
                                                                  null)));
      mapper.add(mapping);
      return mapper;
    }
  }

  public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {

    @Override
    public void configure (final IltAttacherInfo attacherInfo) {
      final IltPositionSystemMapper mapper = attacherInfo.getPositionSystemMapper();

      // Attacher Info

      final IltDefaultAttachStrategy attacherStrategy = new IltDefaultAttachStrategy();
      // The strategy applies only where the network element predicate holds.
      attacherStrategy.setCondition(IltNetworkElement.GetNetworkElementPredicate());
      attacherStrategy.add (IltNetworkElement.DecorationPosition.Function);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmExtension);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmLabel);
      attacherStrategy.add (IltObject.DecorationPosition.Name);
      attacherStrategy.add (IltObject.DecorationPosition.SecStateModifier);
      attacherStrategy.add (IltObject.DecorationPosition.ContainerStatus);
      attacherStrategy.add (IltObject.DecorationPosition.SystemWindow);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmBalloonContents);
      attacherStrategy.add (IltObject.DecorationPosition.AlarmBalloon);

      attacherInfo.setAttachStrategy(attacherStrategy);

      // Position system:
      mapper.add(IltNetworkElement.DecorationPosition.Function, configureFunction());
      mapper.add(IltObject.DecorationPosition.Name, configureName());
    }

    protected IltDefaultPositionMapper configureFunction() {
      final IltDefaultPositionMapper mapping = new IltDefaultPositionMapper();
      final IltMapping    fmapping   = new IltMapping(IltNetworkElement.GetFunctionPredicate());

      fmapping.add(IltObject.GetAdjustIconSizeUpdate(IltNetworkElement.DecorationPosition.Function));

      // In the logical configuration the function icon sits 3 units right of the left centre.
      final IltAttachmentToBase   atemplate =
      new IltAttachmentToBase(IlpAttachmentLocation.LeftCenter,
                              IlpAttachmentLocation.LeftCenter,
                              new IlvPoint(3.0f, 0.0f));

      fmapping.add(new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function, atemplate));
      mapping.add(fmapping);
      return mapping;
    }

    protected IltDefaultPositionMapper configureName() {
      final IltDefaultPositionMapper nmapping = new IltDefaultPositionMapper();
      final IltMapping nameMapping = new IltMapping(IltObject.GetNamePredicate());

      nameMapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.Name,
                                              IltNetworkElement.GetLogicalNameAttachmentGetter()));
      nmapping.add(nameMapping);
      return nmapping;
    }
  }

}
