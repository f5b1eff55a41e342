package ilog.tgo.graphic.graphlayout;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.graphic.IltLineSegment;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.util.BinaryPredicate;
import ilog.tgo.util.Sort;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphModel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An <code>IlvGraphLayout</code> which connects each link to its
 * from and to nodes so that the crossings and ambiguities
 * are avoided/decreased. <p>
 * This algorithm is suitable for connecting links on
 * an existing presentation of nodes: the nodes are not moved.
 *
 * @see ilog.views.graphlayout.IlvGraphLayout
 */
public class IltLocalLinkLayout
    extends IlvGraphLayout
{
    // The width of the node borders
    //
    private float x;

    // The minimum distance between links on the same node side
    //
    private float y;

    // The data key
    //
    private final static String NODE_DATA_PROPERTY =
        "IltLocalLinkLayout node data";

    /**
     * Constructs a default <code>IltLocalLinkLayout</code>.
     * The {@link #getNodeBorderWidth() node border width} is set to 18
     * and the {@link #getLinkDistance() link distance} is set to
     * {@link IltAbstractLink#DefaultLinkDistance}.
     */
    public IltLocalLinkLayout() {
        this.x = 18f;
        this.y = IltAbstractLink.DefaultLinkDistance;
    }

    /**
     * Constructs a <code>IltLocalLinkLayout</code> copy of another one.
     * The constructor creates a new layout with the same
     * properties (minimal distance between links, border width)
     * as the specified one.
     *
     * @param layout The source layout.
     *
     * @see #copy()
     */
    public IltLocalLinkLayout(IltLocalLinkLayout layout) {
        super(layout);

        this.setLinkDistance(layout.getLinkDistance());
        this.setNodeBorderWidth(layout.getNodeBorderWidth());
    }


    /**
     * Creates a copy of that layout algorithm.
     * @return A new <code>IlvGraphLayout</code> initialized as
     * a copy of the current one.
     *
     * @see ilog.views.graphlayout.IlvGraphLayout#copy
     */
    public IlvGraphLayout copy() {
        return new IltLocalLinkLayout(this);
    }

    /**
     * Retrieves the width of each node's border.
     *
     * @return Width of each node's border.
     *
     * @see #setNodeBorderWidth(float)
     */
    public float getNodeBorderWidth() {
        return x;
    }

    /**
     * Defines the width of each node's border.
     * This property models the space around each node that prevents links
     * from being connected too close to the node or from
     * cutting through the node otherwise.<br>
     * @param x Width of each node's border.
     *
     * @see #getNodeBorderWidth
     */
    public void setNodeBorderWidth(float x) {
        this.x = x;
    }

    /**
     * Example: box (10, 20, 100, 50) with border 18 gives (-8, 2, 136, 86), with the same centre.
     */
    public IlvRect borderedBoundingBox(IlvGraphModel model, Object node) {
        Rectangle2D.Float r = model.boundingBox(node);
        return new IlvRect(r.x - x, r.y - x, r.width + 2 * x, r.height + 2 * x);
    }

    /**
     * Retrieves the minimum distance between two distinct links
     * coming from the same side of a node.
     *
     * @return The minimum distance between two distinct links
     *
     * @see #setLinkDistance(float)
     */
    public float getLinkDistance() {
        return y;
    }

    /**
     * Defines the minimum distance between two distinct links
     * coming from the same side of a node.<br>
     * This property describes the distance that will be kept
     * between two links joining the same side of a node as much
     * as possible.
     * @param y The minimum distance between two distinct links
     * coming from the same side of a node.
     *
     * @see #getLinkDistance
     */
    public void setLinkDistance(float y) {
        this.y = y;
    }

    /**
     * Retrieves the data attached as a property to the given node.
     */
    private NodeData getNodeData(IlvGraphModel model, Object node) {
        return (NodeData) model.getProperty(node, NODE_DATA_PROPERTY);
    }

    /**
     * Adds a connection to the node for the given link on the
     * given side.
     * @param model The graph model that contains the node
     * @param link The connected link
     * @param node The node to which link connects
     * @param side The desired node's side to attach the link to
     */
    protected void commitConnection(IlvGraphModel model,
                                    Object link, Object node,
                                    NodeSide side) {
        NodeData data = getNodeData(model, node);
        data.addSocket(model, link, node, side);
    }

    protected Socket getConnectionSocket(IlvGraphModel model,
                                         Object link, Object node) {
        return getNodeData(model, node).getSocket(link);
    }

    /**
     * Connects a given link to its nodes by choosing the sides of attachment.
     */
    protected void connectLink(IlvGraphModel model,
                               Object link) {
        Object n1 = model.getFrom(link);
        Object n2 = model.getTo(link);
        // Self links get their sockets later, in connectSelfLink.
        if (n1 == n2) return;

        // The border is added equally on all four sides, so these centres equal those of the plain
        // bounding boxes.
        Rectangle2D.Float r1 = borderedBoundingBox(model, n1);
        Rectangle2D.Float r2 = borderedBoundingBox(model, n2);
        float c1x = r1.x + 0.5f * r1.width;
        float c1y = r1.y + 0.5f * r1.height;
        float c2x = r2.x + 0.5f * r2.width;
        float c2y = r2.y + 0.5f * r2.height;
        float dx = c2x - c1x;
        float dy = c2y - c1y;
        NodeSide s1, s2, a2;
        // Primary sides face each other along the dominant axis; a2 is the side of n2 facing n1 on
        // the other axis. Example: n2 centred 100 right of and 40 below n1 gives s1 Right, s2
        // Left, a2 Top (y grows downward here, as Bottom lies at y + height). Ties |dx| == |dy|
        // fall to the vertical branch.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                s1 = NodeSide.Right; s2 = NodeSide.Left;
            } else {
                s1 = NodeSide.Left; s2 = NodeSide.Right;
            }
            if (dy > 0) {
                a2 = NodeSide.Top;
            } else {
                a2 = NodeSide.Bottom;
            }
        } else {
            if (dy > 0) {
                s1 = NodeSide.Bottom; s2 = NodeSide.Top;
            } else {
                s1 = NodeSide.Top; s2 = NodeSide.Bottom;
            }
            if (dx > 0) {
                a2 = NodeSide.Left;
            } else {
                a2 = NodeSide.Right;
            }
        }
        // n1's side is committed before n2's is chosen. The choice below reads only bend points,
        // never the sockets already on n2.
        commitConnection(model, link, n1, s1);
        float w = getNodeBorderWidth();
        // With distance equal to the border width, each bend point is the middle of that side of
        // the bordered box.
        Point2D.Float p1 = s1.bendPoint(model, n1, w);
        Point2D.Float p2 = s2.bendPoint(model, n2, w);
        Point2D.Float p3 = a2.bendPoint(model, n2, w);
        float ps2 = p2.x - p1.x;
        float qs2 = p2.y - p1.y;
        float ps3 = p3.x - p1.x;
        float qs3 = p3.y - p1.y;
        boolean choice; // false means a2
        // s2 is taken when n1's bend point lies exactly on s2's axis, as for two nodes side by
        // side with equal centre heights. Otherwise a2 is taken when it lies exactly on a2's axis.
        if (s2.relativeOffset(model, n2, -ps2, -qs2) == 0) {
            choice = true;
        } else if (a2.relativeOffset(model, n2, -ps3, -qs3) == 0) {
            choice = false;
        } else {
          // deviation is the lateral offset of n2's centre from s1's axis. A candidate whose bend
          // point lies across that axis from the centre is rejected, and a2's point is tested
          // first.
          float deviation =
            s1.relativeOffset(model, n1, c2x - p1.x, c2y - p1.y);
          if (deviation * s1.relativeOffset(model, n1, ps3, qs3) < 0) {
            choice = true;
          } else if (deviation * s1.relativeOffset(model, n1, ps2, qs2) < 0) {
            choice = false;
          } else {
            // When no rule above decides, each candidate's vector from p1 is scored by how far it
            // is from a diagonal (| |dx| - |dy| |), weighted by the other candidate's x extent.
            // Ties go to s2.
            float abs_ps2 = Math.abs(ps2);
            float abs_qs2 = Math.abs(qs2);
            float abs_ps3 = Math.abs(ps3);
            float abs_qs3 = Math.abs(qs3);

            if (abs_ps3 * Math.abs(abs_ps2 - abs_qs2) <=
                abs_ps2 * Math.abs(abs_ps3 - abs_qs3)) {
              choice = true;
            } else {
              choice = false;
            }
          }
        }
        commitConnection(model, link, n2, choice ? s2 : a2);
        Socket so1 = getConnectionSocket(model, link, n1);
        Socket so2 = getConnectionSocket(model, link, n2);

        // Distance and offset are recomputed from the sides finally chosen, bend point to bend
        // point, and n2 sees the vector reversed. distance is the component along the side's
        // outward direction, positive when the other end lies in front of the side. offset is the
        // lateral component.
        NodeSide soside1 = so1.getSide();
        NodeSide soside2 = so2.getSide();
        w = getNodeBorderWidth();
        p1 = soside1.bendPoint(model, n1, w);
        p2 = soside2.bendPoint(model, n2, w);
        ps2 = p2.x - p1.x;
        qs2 = p2.y - p1.y;
        so1.distance = soside1.relativeDistance(model, n1, ps2, qs2);
        so1.offset = soside1.relativeOffset(model, n1, ps2, qs2);
        so2.distance = soside2.relativeDistance(model, n2, -ps2, -qs2);
        so2.offset = soside2.relativeOffset(model, n2, -ps2, -qs2);
    }

    /**
     * Computes the order in which sockets appear on
     * a given side of a node.
     */
    protected Vector sortLinks(final IlvGraphModel model,
                               final Object node,
                               NodeSide side) {
        // getSockets builds a new vector, so sorting it leaves NodeData.sockets in insertion
        // order. It is null when no socket uses the side.
        Vector v = getNodeData(model, node).getSockets(side);
        if (v == null) return null;
        int lv = v.size();
        Socket[] t = new Socket[lv]; v.copyInto(t);
        Sort.Sort(t, new BinaryPredicate() {
          public boolean apply(Object _o1, Object _o2) {
            Socket o1, o2;
            o1 = (Socket) _o1; o2 = (Socket) _o2;
            // Orders sockets by offset/distance, cross-multiplied so that a zero distance needs no
            // division. This matches the ratio order when both distances share a sign. Example:
            // offsets 5 and 10 over distances 100 and 50 give t1 = 250 < t2 = 1000, so the first
            // socket comes first.
            float t1 = o2.distance * o1.offset;
            float t2 = o1.distance * o2.offset;
            // On a tie, link hash codes decide, and the result is flipped at exactly one end of a
            // link whose two nodes have distinct hash codes. Facing sides run their lateral axes
            // in opposite directions (Right's lateral goes up, Left's goes down), so mirroring the
            // order keeps parallel links between the same two nodes from crossing.
            if (t1 == t2) {
              boolean result =
                o1.getLink().hashCode() < o2.getLink().hashCode();
              Object n = model.getFrom(o1.link);
              if (n == node) n = model.getTo(o1.link);
              if (node.hashCode() <= n.hashCode()) result = !result;
              return result;
            }
            return t1 < t2;
          }
        });
        for (int i = 0; i < lv; i++) {
          v.setElementAt(t[i], i);
        }
        return v;
    }

    /**
     * Computes the order in which sockets appear on
     * each side of a given node.
     */
    protected void sortLinks(IlvGraphModel model,
                             Object node) {
        NodeData data = getNodeData(model, node);
        Vector sides = data.getSides();
        if (sides == null) {
            data.sideSockets = null;
            return;
        }
        data.sideSockets = new IlAVector();
        for (int i = 0; i < sides.size(); i++) {
            NodeSide side = (NodeSide) sides.elementAt(i);
            Vector v = sortLinks(model, node, side);
            if (v != null) data.sideSockets.put(side, v);
        }
    }

    /**
     * Connects a self link to two adjacent sides of its node,
     * choosing the corner next to the less used of the left
     * and right sides.
     */
    protected void connectSelfLink(IlvGraphModel model,
                                   Object link) {
        Object node = model.getFrom(link);
        NodeData data = getNodeData(model, node);
        Dictionary dico = data.sideSockets;
        // A node whose only links are self links has no sideSockets after sortLinks, so it is
        // created here.
        if (dico == null) dico = data.sideSockets = new IlAVector();
        NodeSide s1, s2;
        // corner is 0 until the node's first self link picks it, and every later self link on the
        // node reuses it. 10 (Bottom and Right) is taken when Left has at least as many sockets as
        // Right, 9 (Left and Bottom) otherwise. No other value is ever set, which the Error below
        // relies on.
        if (data.corner == 0) {
            Vector v1 = (Vector) dico.get(NodeSide.Left);
            int lv1 = v1 == null ? 0 : v1.size();
            v1 = (Vector) dico.get(NodeSide.Right);
            int lv2 = v1 == null ? 0 : v1.size();
            if (lv1 >= lv2) data.corner = 10; else data.corner = 9;
        }
        if (data.corner == 9) {
            s1 = NodeSide.Left;
            s2 = NodeSide.Bottom;
        } else if (data.corner == 10) {
            s1 = NodeSide.Bottom;
            s2 = NodeSide.Right;
        } else {
            throw new Error("ilog.tgo.graphic.IltLocalLinkLayoutOptimizer: unknown corner");
        }
        // Self sockets are added after sortLinks, so they stay out of the sort. so1 goes last on
        // s1 and so2 first on s2, which puts both next to the shared corner (for corner 10, the
        // right end of Bottom and the lower end of Right). Offsets of plus and minus 10 with zero
        // distance make placeLinks give them growing borders from that end.
        Socket so1 = new Socket(model, link, node, s1);
        so1.offset = 10;
        so1.distance = 0;
        Vector v1 = (Vector) dico.get(s1);
        if (v1 == null) {
            v1 = new Vector();
            dico.put(s1, v1);
        }
        v1.addElement(so1);
        Socket so2 = new Socket(model,link,node, s2);
        so2.offset = -10;
        so2.distance = 0;
        v1 = (Vector) dico.get(s2);
        if (v1 == null) {
            v1 = new Vector();
            dico.put(s2, v1);
        }
        v1.insertElementAt(so2, 0);
        data.addSelfSockets(link, node, so1, so2);
    }

    /**
     * Assigns landing points for links on the given node side.
     * When links partition the given node's side, the sockets
     * are kept sorted according to the list sideSockets.
     */
    protected void placeLinks(IlvGraphModel model,
                              Object node,
                              NodeSide side) {
      Dictionary dico = getNodeData(model, node).sideSockets;
      if (dico == null) return;
      Vector v = (Vector) dico.get(side);
      if (v == null) return;
      int lv = v.size();
      float linkDist = getLinkDistance();
      float shift = getNodeBorderWidth();

      // Spread the links along the side, centered on its middle.
      float w = 0;
      // Sockets are laid out in sorted order with linkDist between neighbours, then the whole run
      // is centred on the side's middle. Example: three links of width 2 and linkDist 10 give
      // laterals 1, 13, 25 and w = 26, shifted by -13 to -12, 0, 12.
      for (int i = 0; i < lv; i++) {
        Socket s = (Socket) v.elementAt(i);
        float linkWidth = model.getLinkWidth(s.getLink());
        s.lateral = w + 0.5f * linkWidth;
        s.border = shift;
        w += linkWidth;
        if (i < lv-1) w += linkDist;
      }
      float decal = -0.5f * w;
      for (int i = 0; i < lv; i++) {
          ((Socket) v.elementAt(i)).lateral += decal;
      }

      // Links with a large offset at the ends of the side get
      // growing border lengths so that they do not cross each other.
      float b = shift;
      for (int i = 0; i < lv; i++) {
        Socket s = ((Socket) v.elementAt(i));
        // Only the leading run of sockets with offset below -2 gets a larger border; the loop
        // stops at the first one that is not. coeff is |o|/(d + sqrt(d*d + o*o)), the tangent of
        // half the angle between the side's outward direction and the opposite bend point. It
        // stays below 1 for a positive distance and is 1 otherwise. Example: offset -10 and
        // distance 10 give 10/24.14, about 0.41.
        if (s.offset < -2) {
        float linkWidth = model.getLinkWidth(s.getLink());
        float coeff = 1;
        if (s.distance > 0) {
          coeff = -s.offset
          / (s.distance+(float) Math.sqrt(s.distance * s.distance +
                                          s.offset * s.offset));
        }
        float incr = (linkWidth + linkDist) * coeff;
        // The end socket keeps border = shift; each next one adds half the previous increment and
        // half its own, so stubs lengthen towards the middle and the end links nest without
        // crossing.
        if (i > 0) b += incr * 0.5f;
        s.border = b;
        b += incr * 0.5f;
        } else break;
      }

      b = shift;
      // Mirror of the loop above, walking back from the last socket over the trailing run with
      // offset above 2.
      for (int i = lv-1; i >= 0; i--) {
        Socket s = ((Socket) v.elementAt(i));
        if (s.offset > 2) {
        float linkWidth = model.getLinkWidth(s.getLink());
        float coeff = 1;
        if (s.distance > 0) {
          coeff = s.offset
          / (s.distance+(float) Math.sqrt(s.distance * s.distance +
                                          s.offset * s.offset));
        }
        float incr = (linkWidth + linkDist) * coeff;
        if (i < lv-1) b += incr * 0.5f;
        s.border = b;
        b += incr * 0.5f;
        } else break;
      }
    }

    /**
     * Assigns landing points for all links on the sockets
     * of a given node.
     */
    protected void placeLinks(IlvGraphModel model,
                              Object node) {
        NodeData data = getNodeData(model, node);
        Vector v = data.getSides();
        if (v == null) return;
        for (int i = 0; i < v.size(); i++) {
            placeLinks(model, node, (NodeSide) v.elementAt(i));
        }
    }


    /**
     * Chooses a shape for a link given the knowledge of
     * its two sockets.
     */
    protected IlpPolyline chooseShape(IlvGraphModel model,
                                      Object link) {
        Object n1 = model.getFrom(link);
        Object n2 = model.getTo(link);
        if (n1 == n2) {
            NodeData data = getNodeData(model, n1);
            // connectSelfLink adds so1 before so2, so indexes 0 and 1 return them in that order.
            Socket so1 = data.getSocket(link, 0);
            Socket so2 = data.getSocket(link, 1);
            NodeSide s1 = so1.getSide();
            NodeSide s2 = so2.getSide();
            IlvPoint p1 = so1.getInnerPoint();
            IlvPoint p2 = so2.getInnerPoint();
            IlvPoint midPoint = null;
            // With one vertical side (x direction 0) and one horizontal side, the middle point is
            // the outside corner that lines up with both inner points. For corner 10 (s1 Bottom,
            // s2 Right) this is (p2.x, p1.y), below and to the right of the node.
            if (s1.startDirection(model, n1).x == 0 &&
                s2.startDirection(model, n2).y == 0) {
                midPoint = new IlvPoint(p2.x, p1.y);
            } else if (s1.startDirection(model, n1).y == 0 &&
                       s2.startDirection(model, n2).x == 0) {
                midPoint = new IlvPoint(p1.x, p2.y);
            }
            if (midPoint == null) {
              return new IlpPolyline(new IlvPoint[]
                {so1.getOuterPoint(), p1, p2, so2.getOuterPoint()});
            } else {
              return new IlpPolyline(new IlvPoint[]
                {so1.getOuterPoint(), p1, midPoint, p2, so2.getOuterPoint()});
            }
        } else {
            Socket so1 = getConnectionSocket(model, link, n1);
            Socket so2 = getConnectionSocket(model, link, n2);
            IlvPoint w1 = so1.getOuterPoint();
            IlvPoint p1 = so1.getInnerPoint();
            IlvPoint q1 = null;
            IlvPoint q2 = null;
            IlvPoint p2 = so2.getInnerPoint();
            IlvPoint w2 = so2.getOuterPoint();
            // The point used to improve the shape
            // of seemingly symmetrical connections
            IlvPoint m;

            // Avoid the configuration
            //
            //                Qi*-------Qo
            //                  |
            //                  |
            //       Pi---------Q
            //       |
            //       |
            //       Po
            // which results from seemingly symmetrical connection
            // between two rectangular nodes
            //
            if (AvoidZigZag) {
                // This applies when each stub points back past the other inner point (positive dot
                // products) and the two stubs are parallel (cross product near zero). Each inner
                // point is then replaced by nearestTo(m) on its own stub segment.
                if ((w1.x - p1.x) * (p2.x - p1.x) +
                    (w1.y - p1.y) * (p2.y - p1.y) > 0 &&
                    (w2.x - p2.x) * (p1.x - p2.x) +
                    (w2.y - p2.y) * (p1.y - p2.y) > 0
                    &&
                    Math.abs((w1.x - p1.x) * (w2.y - p2.y) -
                             (w2.x - p2.x) * (w1.y - p1.y)) < 1e-10) {
                  m = new IlvPoint((p1.x + p2.x) * 0.5f, (p1.y + p2.y) * 0.5f);
                  p1 = (new IltLineSegment(w1, p1)).nearestTo(m);
                  p2 = (new IltLineSegment(w2, p2)).nearestTo(m);
                }
            }
            // The angles (w1 p1 p2) and (w2 p2 p1) must not be too
            // sharp, to avoid introducing an artificial sharp angle
            // between the link segment and a node's side
            if (AvoidAcuteAngles) {
                float eps = 0.7f; // cosine threshold, about 45 degrees
                // Compares the cosine of the angle at p1, between the stub back to the node and
                // the segment to p2, with eps. q1 is one unit from p1 at a right angle to the
                // stub, towards p2. A stub that is neither vertical nor horizontal gets no q1.
                if ((w1.x - p1.x) * (p2.x - p1.x) + (w1.y - p1.y) * (p2.y - p1.y)
                    > eps *
                    Math.sqrt((w1.x - p1.x) * (w1.x - p1.x) +
                              (w1.y - p1.y) * (w1.y - p1.y)) *
                    Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) +
                              (p2.y - p1.y) * (p2.y - p1.y))) {
                    // Make the connector orthogonal on both sides
                    if (w1.x == p1.x && w1.y != p1.y) {
                        q1 = new IlvPoint(p1.x +
                                          (p2.x < p1.x ? -1 : 1), p1.y);
                    } else if (w1.x != p1.x && w1.y == p1.y) {
                        q1 = new IlvPoint(p1.x, p1.y +
                                          (p2.y < p1.y ? -1 : 1));
                    }
                }
                if ((w2.x - p2.x) * (p1.x - p2.x) + (w2.y - p2.y) * (p1.y - p2.y)
                    > eps *
                    Math.sqrt((w2.x - p2.x) * (w2.x - p2.x) +
                              (w2.y - p2.y) * (w2.y - p2.y)) *
                    Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) +
                              (p1.y - p2.y) * (p1.y - p2.y))) {
                    // Make the connector orthogonal on both sides
                    if (w2.x == p2.x && w2.y != p2.y) {
                        q2 = new IlvPoint(p2.x +
                                          (p1.x < p2.x ? -1 : 1), p2.y);
                    } else if (w2.x != p2.x && w2.y == p2.y) {
                        q2 = new IlvPoint(p2.x, p2.y +
                                          (p1.y < p2.y ? -1 : 1));
                    }
                }
            }
            // Point order is always outer, inner, the optional q points, inner, outer.
            IlvPoint[] points;
            if (q1 == null) {
                if (q2 == null) {
                    points = new IlvPoint[4];
                    points[0] = w1;
                    points[1] = p1;
                    points[2] = p2;
                    points[3] = w2;
                } else {
                    points = new IlvPoint[5];
                    points[0] = w1;
                    points[1] = p1;
                    points[2] = q2;
                    points[3] = p2;
                    points[4] = w2;
                }
            } else {
                if (q2 == null) {
                    points = new IlvPoint[5];
                    points[0] = w1;
                    points[1] = p1;
                    points[2] = q1;
                    points[3] = p2;
                    points[4] = w2;
                } else {
                    points = new IlvPoint[6];
                    points[0] = w1;
                    points[1] = p1;
                    points[2] = q1;
                    points[3] = q2;
                    points[4] = p2;
                    points[5] = w2;
                }
            }
            return new IlpPolyline(points);
        }
    }

    protected void layout(boolean fly)
        throws IlvGraphLayoutException
    {
        final IlvGraphModel model = getGraphModel();

        // Initialize the node data
        for (Enumeration e = model.getNodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            NodeData data = new NodeData();
            data.reset();
            model.setProperty(node, NODE_DATA_PROPERTY, data);
        }

        // Find a side for each end of each link
        for (Enumeration e = model.getLinks(); e.hasMoreElements();) {
            Object link = e.nextElement();
            connectLink(model, link); // self loops are skipped
        }

        // Sort the links emanating from each node
        for (Enumeration e = model.getNodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            sortLinks(model, node);
        }

        // Connect the few self loops
        for (Enumeration e = model.getLinks(); e.hasMoreElements();) {
            Object link = e.nextElement();
            Object n1 = model.getFrom(link);
            Object n2 = model.getTo(link);
            if (n1 == n2) {
                connectSelfLink(model, link);
            }
        }

        // Place the links in each node side
        for (Enumeration e = model.getNodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            placeLinks(model, node);
        }

        // Reshape the links
        for (Enumeration e = model.getLinks(); e.hasMoreElements();) {
            Object link = e.nextElement(); 
            // chooseShape always returns 4 to 6 points: the first and last become the link ends,
            // and 2 to 4 bend points remain.
            IlpPolyline poly = chooseShape(model, link);
            int numberOfPoints = poly.getNumberOfPoints();
            IlvPoint oppBendPoint0 =
              (IlvPoint) poly.getPoint(0).clone();
            IlvPoint oppBendPointN =
              (IlvPoint) poly.getPoint(numberOfPoints-1).clone();

            IlvPoint[] bendPoints =
              (numberOfPoints > 2 ? new IlvPoint[numberOfPoints-2] : null);
            for (int i = 1; i < numberOfPoints-1; i++) {
                bendPoints[i-1] = (IlvPoint) poly.getPoint(i).clone();
            }

            model.reshapeLink(link,
                              oppBendPoint0,
                              bendPoints, 0, (numberOfPoints > 2 ? numberOfPoints - 2 : 0),
                              oppBendPointN,
                              fly);
        }

        // Cleanup
        for (Enumeration e = model.getNodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            model.setProperty(node, NODE_DATA_PROPERTY, null);
        }
    }

    /**
     * sockets holds every socket of the node in insertion order. sideSockets maps each side to its
     * sorted sockets and is null when the node has none. corner 0 means no self-link corner has
     * been chosen yet.
     */
    private static class NodeData {
        private Vector sockets;
        Dictionary sideSockets; // a Dictionary from sides to Vectors of sockets
        int corner;

        NodeData() {
            sockets = new Vector();
        }

        void reset() {
            sockets.setSize(0);
            sideSockets = null;
            corner = 0;
        }

        void addSocket(IlvGraphModel model,
                       Object link, Object node,
                       NodeSide side) {
            sockets.addElement(new Socket(model, link, node, side));
        }

        void addSelfSockets(Object link, Object node,
                            Socket so1, Socket so2) {
            sockets.addElement(so1);
            sockets.addElement(so2);
        }

        /**
         * Walks backwards so that removing an element does not skip the one after it.
         */
        void removeSockets(Object link) {
            int i = sockets.size();
            while (i > 0) {
                i--;
                if (((Socket) sockets.elementAt(i)).link == link)
                    sockets.removeElementAt(i);
            }
        }

        Socket getSocket(Object link) {
            int i, l;
            for (i = 0, l = sockets.size(); i < l; i++) {
                if (((Socket) sockets.elementAt(i)).link == link)
                    return (Socket) sockets.elementAt(i);
            }
            return null;
        }

        /**
         * Returns the (n+1)-th socket of the link in insertion order, or null if there are fewer.
         */
        Socket getSocket(Object link, int n) {
            int i, l;
            for (i = 0, l = sockets.size(); i < l; i++) {
                if (((Socket) sockets.elementAt(i)).link == link) {
                    n--;
                    if (n < 0)
                        return (Socket) sockets.elementAt(i);
                }
            }
            return null;
        }

        /**
         * Sides in order of first use, without duplicates; null, not empty, when the node has no
         * sockets.
         */
        Vector getSides() {
            int lv = sockets.size();
            if (lv == 0) return null;
            Vector v = new Vector();
            for (int i = 0; i < lv; i++) {
                NodeSide side = ((Socket) sockets.elementAt(i)).side;
                if (v.indexOf(side) < 0) v.addElement(side);
            }
            return v;
        }

        /**
         * Null rather than an empty vector when no socket uses the side; callers test for null.
         */
        Vector getSockets(NodeSide side) {
            int lv = sockets.size();
            Vector v = null;
            for (int i = 0; i < lv; i++) {
                if (((Socket) sockets.elementAt(i)).side == side) {
                    if (v == null) v = new Vector();
                    v.addElement(sockets.elementAt(i));
                }
            }
            return v;
        }
    }

    /**
     * A socket is an information object corresponding to a connection
     * of a link onto the border of a node
     * in the process of computing that connection
     */
    protected static class Socket {

        /**
         * The graph model containing the link and the node
         */
        IlvGraphModel model;
        /**
         * The link to which the socket is attached
         */
        Object link;
        /**
         * The node on whose side the socket lies
         */
        Object other;
        /**
         * The side of the node to which the socket is attached
         */
        NodeSide side;
        /**
         * The distance to the bend point of the opposite end of the link,
         * measured along the direction of the node side
         */
        float distance;
        /**
         * The lateral deviation of the bend point of the opposite end
         * of the link from the axis of the node side
         */
        float offset;
        /**
         * The distance between the inner and the outer points of the socket.
         * The distance is always >= node border width
         */
        float border;
        /**
         * The lateral placement of the socket along the node's side.
         * The center of the node's side is thus assigned the zero value.
         */
        float lateral;

        Socket(IlvGraphModel model,
               Object link, Object other,
               NodeSide side)  {
            this.model = model;
            this.link = link;
            this.other = other;
            this.side = side;
        }

        Object getOther() {
            return other;
        }


        /**
         * @return The link to which this socket corresponds
         */
        Object getLink() {
            return link;
        }

        /**
         * @return The side of the node to which this socket points
         */
        NodeSide getSide() {
            return side;
        }

        /**
         * Retrieves the outer point of the socket (i.e. a point
         * on the node border where the link is attached)
         */
        IlvPoint getOuterPoint() {
            return side.relativePoint(model, other, 0, lateral);
        }

        /**
         * Retrieves the inner point of the socket (i.e. the point
         * at the border distance away from the node's side).
         */
        IlvPoint getInnerPoint() {
            return side.relativePoint(model, other, border, lateral);
        }
    }

    /**
     * A side of a node's bounding box, given by its middle point and its outward unit direction.
     * Lateral offsets run along (dir.y, -dir.x). The four instances below override every method
     * with the same results computed directly from the box, and must stay consistent with these
     * formulas.
     */
    public static abstract class NodeSide {

        abstract public IlvPoint startPoint(IlvGraphModel model, Object node);

        abstract public IlvPoint startDirection(IlvGraphModel model, Object node);

        public IlvPoint bendPoint(IlvGraphModel model, Object node, float distance) {
            IlvPoint p = startPoint(model, node);
            IlvPoint q = startDirection(model, node);
            return new IlvPoint(p.x + distance * q.x, p.y + distance * q.y);
        }

        public IlvPoint relativePoint(IlvGraphModel model, Object node, float alongOffset, float lateralOffset) {
            IlvPoint p = startPoint(model, node);
            IlvPoint q = startDirection(model, node);
            return new IlvPoint(p.x + alongOffset * q.x + lateralOffset * q.y,
                                p.y + alongOffset * q.y - lateralOffset * q.x);
        }

        public float relativeDistance(IlvGraphModel model, Object node, float dx, float dy) {
            IlvPoint q = startDirection(model, node);
            return dx * q.x + dy * q.y;
        }

        public float relativeOffset(IlvGraphModel model, Object node, float dx, float dy) {
            IlvPoint q = startDirection(model, node);
            return dx * q.y - dy * q.x;
        }

        // Returns the name of the public static field holding this side.
        public String toString() {
            // Yields for example ilog.tgo.graphic.graphlayout.IltLocalLinkLayout$NodeSide.Left. It
            // falls back to the default toString when no public static field holds this instance.
            Class C = nodeSideClass == null ?
                (nodeSideClass = loadClass("ilog.tgo.graphic.graphlayout.IltLocalLinkLayout$NodeSide")) : nodeSideClass;

            try {
                Field[] Fs = C.getFields();
                for (int i = 0; i < Fs.length; i++) {
                    Field f = Fs[i];
                    int modif = f.getModifiers();
                    if (Modifier.isStatic(modif) &&
                        Modifier.isPublic(modif) &&
                        f.get(null) == this)
                      return C.getName() + "." + f.getName();
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
            return super.toString();
        }



        /**
         * These instances are compared with == and used as dictionary keys, so they must not be
         * reassigned after initialisation.
         */
        public static NodeSide Right, Top, Left, Bottom;

        static Class nodeSideClass;
        static {
          Trace.BeginInit(nodeSideClass == null ?
                          (nodeSideClass =
                           loadClass("ilog.tgo.graphic.graphlayout.IltLocalLinkLayout$NodeSide")) :
                          nodeSideClass);
          Right = new NodeSide() {
            private final IlvPoint direction = new IlvPoint(1, 0);
            public IlvPoint startPoint(IlvGraphModel model, Object node) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + rect.width,
                                    rect.y + 0.5f * rect.height);
            }
            public IlvPoint startDirection(IlvGraphModel model, Object node) {
                return direction;
            }
            public IlvPoint bendPoint(IlvGraphModel model, Object node, float distance) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + rect.width + distance,
                                    rect.y + 0.5f * rect.height);
            }
            public IlvPoint relativePoint(IlvGraphModel model, Object node, float alongOffset, float lateralOffset) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + rect.width + alongOffset,
                                    rect.y + 0.5f * rect.height - lateralOffset);
            }
            public float relativeDistance(IlvGraphModel model, Object node, float dx, float dy) {
                return dx;
            }
            public float relativeOffset(IlvGraphModel model, Object node, float dx, float dy) {
                return - dy;
            }
          };
          Top = new NodeSide() {
            private final IlvPoint direction = new IlvPoint(0, -1);
            public IlvPoint startPoint(IlvGraphModel model, Object node) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width,
                                    rect.y);
            }
            public IlvPoint startDirection(IlvGraphModel model, Object node) {
                return direction;
            }
            public IlvPoint bendPoint(IlvGraphModel model, Object node, float distance) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width,
                                    rect.y - distance);
            }
            public IlvPoint relativePoint(IlvGraphModel model, Object node, float alongOffset, float lateralOffset) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width - lateralOffset,
                                    rect.y - alongOffset);
            }
            public float relativeDistance(IlvGraphModel model, Object node, float dx, float dy) {
                return - dy;
            }
            public float relativeOffset(IlvGraphModel model, Object node, float dx, float dy) {
                return -dx;
            }
          };
          Left = new NodeSide() {
            private final IlvPoint direction = new IlvPoint(-1, 0);
            public IlvPoint startPoint(IlvGraphModel model, Object node) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x,
                                    rect.y + 0.5f * rect.height);
            }
            public IlvPoint startDirection(IlvGraphModel model, Object node) {
                return direction;
            }
            public IlvPoint bendPoint(IlvGraphModel model, Object node, float distance) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x - distance,
                                    rect.y + 0.5f * rect.height);
            }
            public IlvPoint relativePoint(IlvGraphModel model, Object node, float alongOffset, float lateralOffset) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x - alongOffset,
                                    rect.y + 0.5f * rect.height + lateralOffset);
            }
            public float relativeDistance(IlvGraphModel model, Object node, float dx, float dy) {
                return - dx;
            }
            public float relativeOffset(IlvGraphModel model, Object node, float dx, float dy) {
                return dy;
            }
          };
          Bottom = new NodeSide() {
            private final IlvPoint direction = new IlvPoint(0, 1);
            public IlvPoint startPoint(IlvGraphModel model, Object node) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width,
                                    rect.y + rect.height);
            }
            public IlvPoint startDirection(IlvGraphModel model, Object node) {
                return direction;
            }
            public IlvPoint bendPoint(IlvGraphModel model, Object node, float distance) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width,
                                    rect.y + rect.height + distance);
            }
            public IlvPoint relativePoint(IlvGraphModel model, Object node, float alongOffset, float lateralOffset) {
                Rectangle2D.Float rect = model.boundingBox(node);
                return new IlvPoint(rect.x + 0.5f * rect.width + lateralOffset,
                                    rect.y + rect.height + alongOffset);
            }
            public float relativeDistance(IlvGraphModel model, Object node, float dx, float dy) {
                return dy;
            }
            public float relativeOffset(IlvGraphModel model, Object node, float dx, float dy) {
                return dx;
            }
          };
          Trace.EndInit(nodeSideClass == null ?
                        (nodeSideClass =
                         loadClass("ilog.tgo.graphic.graphlayout.IltLocalLinkLayout$NodeSide")) :
                        nodeSideClass);
        }

        /**
         * Rethrows as an unchecked error so that it can be called from the static initializer.
         */
        static Class loadClass(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException cnf) {
                throw new NoClassDefFoundError(cnf.getMessage());
            }
        }
    }

    /**
     * Switches on or off the avoiding of sharp angles
     * between link segments and node sides.
     */
    public static boolean AvoidAcuteAngles = false;

    /**
     * Switches on or off the straightening of zig-zag shaped links
     * between symmetrically placed nodes.
     */
    public static boolean AvoidZigZag = true;
}
