package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.views.IlpPolyPoints;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.views.IlvPoint;

import java.awt.geom.Rectangle2D;

/**
 * This class creates two objects:
 * <ul>
 * <li>  a center and </li>
 * <li>  a satellite.</li>
 * </ul>
 * This object is used when you want
 * to attach a graphic object to a
 * link.
 *
 */
public class IltSatellite
  extends IltGraphicElementAggregate
{
  private   IltAbstractLinkBase link = null;
  private   float gap = 0.0f;
  private   IlvPoint centerOffset = null;
  private   IlvPoint satelliteOffset = null;
  /**
   * Codes used: 1 left, 2 right, 4 top, 5 top left, 6 top right, 8 bottom, 9 bottom left, 10
   * bottom right.
   */
  private   int satellitePosition = 0; //  0 means computed from the link

  /**
   * Default constructor.
   * @param center The satellite center graphic.
   * @param satellite The satellite graphic.
   * @param satellitePosition If 0, a position is computed from
   * the slope of the link median.
   * @param gap The distance between the center and the satellite.
   */
  public IltSatellite(IlpAttribute attribute
                      , IltcGraphicChild   center
                      , IltcGraphicChild   satellite
                      , IltAbstractLinkBase link
                      , int             satellitePosition
                      , float               gap,
                        IlvPoint centerOffset , IlvPoint satelliteOffset)
  {
    super(attribute);
    // Goes through super because this class's addChild throws. The center is child 0 and the
    // satellite child 1, as the getters expect.
    super.addChild(center);
    super.addChild(satellite);
    this.link              = link;
    this.satellitePosition = satellitePosition;
    this.gap               = gap;
    // Offsets are copied, so later changes to the caller's points do not move anything. A null
    // offset throws here.
    this.centerOffset = new IlvPoint(centerOffset.x, centerOffset.y);
    this.satelliteOffset = new IlvPoint(satelliteOffset.x,satelliteOffset.y);
  }

  /**
   * Get a reference to the center graphic.
   */
  public IlpAttachable getCenter() {
    return childAt(0);
  }

  /**
   * Get a reference to the satellite graphic.
   */
  public IlpAttachable getSatellite() {
    return childAt(1);
  }


  /**
   * For this class, this method is unsupported since
   * the number of children is fixed.
   *
   */
  public void addChild(IlpGraphic child)
  {
    throw new UnsupportedOperationException("Fixed number of two elements");
  }

  /**
   * For this class, this method is unsupported since
   * the number of children is fixed.
   */
  public void removeChild(IlpGraphic child)
  {
    throw new UnsupportedOperationException("Fixed number of two elements");
  }

  /**
   * For this class, this method is unsupported since
   * the number of children is fixed.
   */
  public void removeChildren()
  {
    throw new UnsupportedOperationException("Fixed number of two elements");
  }

  /**
   * Compute the bounds of the receiving satellite.
   */
  public void computeFixedCoordinates()
  {
    // The aggregate's bounds are reset to the center's bounds, leaving the satellite out of them.
    super.computeFixedCoordinates();

    Rectangle2D.Float b1 = getCenter().getAttachmentBounds();
    Rectangle2D.Float b = getAttachmentBounds();
    b.x = b1.x;
    b.y = b1.y;
    b.width = b1.width;
    b.height= b1.height;
  }

  /**
   * Place the center on the link median and the satellite around it.
   */
  protected void computeChildrenAttachmentCoordinates()
  {
    IlpPolyPoints.PointAndDirection pd = link.getSkeleton().getMedian();

    Rectangle2D.Float bc = getCenter().getAttachmentBounds();
    Rectangle2D.Float sc = getAttachmentBounds();
    final float dx = centerOffset!=null?centerOffset.x:0;
    final float dy = centerOffset!=null?centerOffset.y:0;
    // Median point (100, 40), a 20 by 10 center and no offset put the center, and the aggregate,
    // at (90, 35).
    sc.x = bc.x = pd.point.x - bc.width/2.0f +dx;
    sc.y = bc.y = pd.point.y - bc.height/2.0f+dy;

    // Now put the satellite at a correct location.
    Rectangle2D.Float b = getSatellite().getAttachmentBounds();
    // With a 20-wide center at x 90, position 2 places the satellite at x 110 + gap.
    int position = satellitePosition == 0 ?
        getSatellitePosition(pd) :
        satellitePosition;

    switch(position) {
    case 1: // left
      b.x = bc.x - gap - b.width;
      b.y = bc.y + bc.height/2.0f - b.height/2.0f;
      break;
    case 2: // right
      b.x = bc.x + bc.width + gap;
      b.y = bc.y + bc.height/2.0f - b.height/2.0f;
      break;
    case 4: // top
      b.x = bc.x + bc.width/2.0f - b.width/2.0f;
      b.y = bc.y - gap - b.height;
      break;
    case 5: // top left
      b.x = bc.x;
      b.y = bc.y - gap - b.height;
      break;
    case 6: // top right
      b.x = bc.x + bc.width - b.width;
      b.y = bc.y - gap - b.height;
      break;
    case 8: // bottom
      b.x = bc.x + bc.width/2.0f - b.width/2.0f;
      b.y = bc.y + bc.height + gap;
      break;
    case 9: // bottom left
      b.x = bc.x;
      b.y = bc.y + bc.height + gap;
      break;
    case 10: // bottom right
      b.x = bc.x + bc.width - b.width;
      b.y = bc.y + bc.height + gap;
      break;
    // Any other code, such as 3 or 7, throws an Error.
    default:
      throw new Error(this.getClass()+
                      ".computeChildrenAttachmentCoordinates: "+
                      "unsupported IlvDirection value"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    // Applied after the side placement, shifting the satellite from its computed spot.
    if(satelliteOffset!=null) {
      b.x+=satelliteOffset.x;
      b.y+=satelliteOffset.y;
    }
    // Children bounds are set before the superclass runs.
    super.computeChildrenAttachmentCoordinates();
  }

  /**
   * Return the right side for a nearly horizontal link,
   * the bottom side otherwise.
   */
  protected int getSatellitePosition(IlpPolyPoints.PointAndDirection pd)
  {
    // Slope 0.1 gives right (2); slope 1 gives bottom (8).
    if(Math.abs(pd.slope)<0.18f) {
      return 2;
    } else {
      return 8;
    }
  }

}
