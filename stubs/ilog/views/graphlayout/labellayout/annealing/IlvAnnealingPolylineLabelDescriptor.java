// Stand-in for the graphics framework's polyline label descriptor (not available here): only the members this project calls.
package ilog.views.graphlayout.labellayout.annealing;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * Describes the label of a link or other polyline: its default place is
 * beside the polyline, halfway between the minimum and maximum percentages of
 * its length, clear of the line by half its width plus the distance.
 */
public class IlvAnnealingPolylineLabelDescriptor extends IlvAnnealingLabelDescriptor {
    private final IlvPoint[] points;
    private final float width;
    private final float percent;
    private final float distance;

    /**
     * Creates the descriptor of label, which belongs to relatedObstacle drawn
     * along points. A negative width counts as 0. The side, alignment and
     * offset ranges that follow tune the search for a free place, which this
     * stand-in does not do.
     */
    public IlvAnnealingPolylineLabelDescriptor(IlvGraphic label, IlvGraphic relatedObstacle,
                                               IlvPoint[] points, float width,
                                               float minPercent, float maxPercent,
                                               float distance, float maxDistance,
                                               int side, int alignment, int direction,
                                               float minStartOffset, float maxStartOffset,
                                               float minEndOffset, float maxEndOffset) {
        super(label, relatedObstacle);
        this.points = points;
        this.width = Math.max(width, 0);
        this.percent = (minPercent + maxPercent) / 200;
        this.distance = distance;
    }

    IlvPoint getDefaultCenter(IlvRect labelBox) {
        float length = 0;
        for (int i = 1; i < points.length; i++)
            length += points[i - 1].distance(points[i]);
        float at = length * percent;
        int i = 1;
        while (i < points.length - 1 && at > points[i - 1].distance(points[i])) {
            at -= points[i - 1].distance(points[i]);
            i++;
        }
        IlvPoint a = points[i - 1], b = points[i];
        float d = (float)a.distance(b);
        float ux = d == 0 ? 1 : (b.x - a.x) / d, uy = d == 0 ? 0 : (b.y - a.y) / d;
        // the normal pointing up (or left), and how far the box reaches along it
        float nx = uy, ny = -ux;
        float clear = width / 2 + distance + (Math.abs(nx) * labelBox.width + Math.abs(ny) * labelBox.height) / 2;
        return new IlvPoint(a.x + ux * at + nx * clear, a.y + uy * at + ny * clear);
    }
}
