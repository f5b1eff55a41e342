/*
 * Orders and spaces the links that meet one side of a node. compare ranks two links by the
 * direction of the segment between their points 1 and 2, putting same-side self loops first.
 * refine walks the sorted links from both ends and pushes attachment points outward by a growing
 * offset, so that neighbours stay apart by their widths plus linksSep. compare reads _vectLinks,
 * _node and _side from the superclass, so these must be set before sorting.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

final class IltDirectIncidentLinksSorter extends IltIncidentLinksSorter {
    /**
     * A true result favours link i over link j. Both links need non-null points 1 and 2 unless a
     * self-loop rule decides first. Otherwise a RuntimeException names the link.
     */
    protected final boolean compare(int i, int j) {
        IltLinkData firstLink = (IltLinkData)super._vectLinks.elementAt(i);
        IltLinkData secondLink = (IltLinkData)super._vectLinks.elementAt(j);
        // Links where hasSelfLoopSameSides() holds sort first. If both hold, the first link wins.
        if (firstLink.hasSelfLoopSameSides()) {
            return true;
        } else if (secondLink.hasSelfLoopSameSides()) {
            return false;
        } else {
            IlvPoint point11 = firstLink.getPoint(super._node, super._side, 1);
            IlvPoint point12 = firstLink.getPoint(super._node, super._side, 2);
            IlvPoint point21 = secondLink.getPoint(super._node, super._side, 1);
            IlvPoint point22 = secondLink.getPoint(super._node, super._side, 2);
            if (point11 != null && point12 != null) {
                if (point21 != null && point22 != null) {
                    float tandeltaone = super._side.getTangentDelta(point11, point12);
                    float tandeltatwo = super._side.getTangentDelta(point21, point22);
                    // When the tangent deltas have opposite signs, their sign alone decides. For
                    // example, +3 against -2 gives a product of -6, and 3 >= -2 returns true.
                    if (tandeltaone * tandeltatwo < 0.0F) {
                        return tandeltaone >= tandeltatwo;
                    } else {
                        IltLinkShapeType shapeone = firstLink.linkShape.getShapeType().type;
                        IltLinkShapeType shapetwo = secondLink.linkShape.getShapeType().type;
                        boolean oneloop = shapeone.isOrthogonal();
                        boolean twoloop = shapetwo.isOrthogonal();
                        // If both links are orthogonal, the side's own ordering decides. If only
                        // one is orthogonal and it is a three-bend self link, the sign of its
                        // tangent delta decides.
                        if (oneloop) {
                            if (twoloop) {
                                return super._side.isLess(super._node, firstLink, secondLink);
                            }

                            if (shapeone instanceof IltLinkShapeType.IlvThreeBendSelfLinkShapeType) {
                                return tandeltaone >= 0.0F;
                            }
                        } else if (twoloop && shapetwo instanceof IltLinkShapeType.IlvThreeBendSelfLinkShapeType) {
                            return tandeltatwo < 0.0F;
                        }

                        float radeltaone = super._side.getRadialDelta(point11, point12);
                        float radeltatwo = super._side.getRadialDelta(point21, point22);
                        // Compares the slopes without dividing. With positive radial deltas this
                        // equals tandeltaone/radeltaone >= tandeltatwo/radeltatwo. For example,
                        // tangent 2 and radial 4 against tangent 1 and radial 1 gives 1*2 >= 4*1,
                        // which is false.
                        return radeltatwo * tandeltaone >= radeltaone * tandeltatwo;
                    }
                } else {
                    throw new RuntimeException("Null point" + ": point21 = " + point21 + " point22 = " + point22 + " on link " + secondLink.nodeOrLink);
                }
            } else {
                throw new RuntimeException("Null point" + ": point11 = " + point11 + " point12 = " + point12 + " on link " + firstLink.nodeOrLink);
            }
        }
    }

    /**
     * Does nothing for fewer than two links. A forward pass spaces the links whose tangent delta
     * is not negative, and a backward pass from the end spaces the negative ones. reposCoeff adds
     * half a spacing before and after each link.
     */
    protected final void refine(IlvUnsyncVector vect, IltNodeData node, IltNodeSide side, float linksSep, float minExt) {
        int len = vect.size();
        if (len >= 2) {
            float reposCoeff = 0.0F;
            boolean selfLinkFound = false;

            int i;
            IltLinkShapeType shape3;
            float tanDelta;
            IltLinkData link;
            boolean sLoop;
            boolean twoSides;
            float coeff;
            float pairStep;
            for(i = 0; i < len; ++i) {
                link = (IltLinkData)vect.elementAt(i);
                sLoop = link.hasSelfLoopSameSides();
                // Only the first link with hasSelfLoopSameSides() true is handled in each pass. Later ones are
                // skipped.
                if (!sLoop || !selfLinkFound) {
                    if (sLoop) {
                        selfLinkFound = true;
                    }

                    IlvPoint pointi1 = link.getPoint(node, side, 1);
                    IlvPoint pointi2 = link.getPoint(node, side, 2);
                    tanDelta = side.getTangentDelta(pointi1, pointi2);
                    // The forward pass stops at the first ordinary link that points the other way;
                    // the backward pass handles that link and the ones after it.
                    if (tanDelta < 0.0F && !sLoop) {
                        break;
                    }

                    shape3 = link.linkShape.getShapeType().type;
                    twoSides = shape3.isOrthogonal();
                    if (twoSides) {
                        // An orthogonal link in the last position has no partner, so the pass
                        // ends.
                        if (i >= len - 1) {
                            break;
                        }

                        IltLinkData linkip1 = (IltLinkData)vect.elementAt(i + 1);
                        shape3 = linkip1.linkShape.getShapeType().type;
                        // Two adjacent links whose shapes both report isOrthogonal() are placed together by
                        // side.a. They skip the single-link spacing. A pair at the start takes a
                        // smaller step, 1.5 separations instead of 2.
                        if (shape3.isOrthogonal()) {
                            side.refineLinks(node, true, link, linkip1, linksSep);
                            // For example, with linksSep 2 and widths 1 and 1, an inner pair adds
                            // 4 + 2 = 6 and a pair at the start adds 3 + 0.5 + 1 = 4.5.
                            pairStep = i > 0 ? 2.0F * linksSep + link.width + linkip1.width : 1.5F * linksSep + 0.5F * link.width + linkip1.width;
                            reposCoeff += pairStep;
                            continue;
                        }
                    }

                    coeff = side.getRadialDelta(pointi1, pointi2);
                    // tanDelta / dist equals the tangent of half the segment's angle from the
                    // radial axis. For radial 3 and tangent 4, dist is 3 + 5 = 8, so a spacing of
                    // 4 shrinks to 2. Without positive radial room the full spacing is kept.
                    float dist = coeff + (float)Math.sqrt((double)(coeff * coeff + tanDelta * tanDelta));
                    float spacing = link.width + linksSep;
                    if (coeff > 0.0F && Math.abs(dist) > 1.0E-5D) {
                        spacing *= tanDelta / dist;
                    }

                    // The pass ends when the radial room is less than half the spacing and getEndSide
                    // matches side.getOpposedSide().
                    if (link.getEndSide(node, side) == side.getOpposedSide() && coeff - 0.5F * spacing < 0.0F) {
                        break;
                    }

                    // The first link in the pass is never moved. With spacings of 4 each, the
                    // second link moves out by 4 and the third by 8.
                    if (i > 0) {
                        reposCoeff += 0.5F * spacing;
                        // Only links where hasSelfLoopSameSides() is false are moved. The second point moves too
                        // when the shape spans two sides.
                        if (!sLoop) {
                            side.moveOutside(pointi1, reposCoeff);
                            if (twoSides) {
                                side.moveOutside(pointi2, reposCoeff);
                            }
                        }
                    }

                    reposCoeff += 0.5F * spacing;
                }
            }

            // The backward pass starts its offset and self-loop tracking afresh.
            reposCoeff = 0.0F;
            selfLinkFound = false;

            for(i = len - 1; i >= 0; --i) {
                link = (IltLinkData)vect.elementAt(i);
                sLoop = link.hasSelfLoopSameSides();
                if (!sLoop || !selfLinkFound) {
                    if (sLoop) {
                        selfLinkFound = true;
                    }

                    IlvPoint pointi1 = link.getPoint(node, side, 1);
                    IlvPoint pointi2 = link.getPoint(node, side, 2);
                    tanDelta = side.getTangentDelta(pointi1, pointi2);
                    // The backward pass returns at the first ordinary link with a non-negative
                    // tangent delta, where the forward pass took over.
                    if (tanDelta >= 0.0F && !sLoop) {
                        return;
                    }

                    shape3 = link.linkShape.getShapeType().type;
                    twoSides = shape3.isOrthogonal();
                    if (twoSides) {
                        if (i <= 0) {
                            return;
                        }

                        IltLinkData linkim1 = (IltLinkData)vect.elementAt(i - 1);
                        shape3 = linkim1.linkShape.getShapeType().type;
                        if (shape3.isOrthogonal()) {
                            side.refineLinks(node, false, link, linkim1, linksSep);
                            pairStep = i < len - 1 ? 2.0F * linksSep + link.width + linkim1.width : 1.5F * linksSep + 0.5F * link.width + linkim1.width;
                            reposCoeff += pairStep;
                            continue;
                        }
                    }

                    coeff = side.getRadialDelta(pointi1, pointi2);
                    float dist = coeff + (float)Math.sqrt((double)(coeff * coeff + tanDelta * tanDelta));
                    float spacing = link.width + linksSep;
                    if (coeff > 0.0F && Math.abs(dist) > 1.0E-5D) {
                        // The tangent delta is negative in this pass, so negating it keeps the
                        // scale factor positive.
                        spacing *= -tanDelta / dist;
                    }

                    if (link.getEndSide(node, side) == side.getOpposedSide() && coeff - 0.5F * spacing < 0.0F) {
                        return;
                    }

                    // The last link, the first one visited in this pass, stays where it is.
                    if (i < len - 1) {
                        reposCoeff += 0.5F * spacing;
                        if (!sLoop) {
                            side.moveOutside(pointi1, reposCoeff);
                            if (twoSides) {
                                side.moveOutside(pointi2, reposCoeff);
                            }
                        }
                    }

                    reposCoeff += 0.5F * spacing;
                }
            }
        }

    }
}
