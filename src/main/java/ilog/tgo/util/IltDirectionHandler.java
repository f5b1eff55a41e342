/*
 * Computes the quarter-turn rotation that carries a source side onto a target side, then applies
 * that same rotation to any side passed to getDirection. Angles count clockwise steps of Top,
 * Right, Bottom, Left, so Top to Right is 90. If a side passed to the constructor is not one of
 * the four directions, the rotation is ANGLE_NONE, and getDirection then returns
 * IlpDirection.Invalid.
 */
package ilog.tgo.util;

import ilog.cpl.util.IlpDirection;

public class IltDirectionHandler {

    /**
   * There is no rotation or no rotation angle defined.
   */
    static final int ANGLE_NONE = -1;
    /**
     * No rotation.
     */
    static final int ANGLE_0 = 0;
    /**
     * 90 degrees rotation.
     */
    static final int ANGLE_90 = 90;
    /**
     * 180 degrees rotation.
     */
    static final int ANGLE_180 = 180;
    /**
     * 270 degrees rotation.
     */
    static final int ANGLE_270 = 270;
    
    /**
     * Rotation angle in degree. Possible values are 0, 90, 180, 270 and ANGLE_NONE.
     */
    private int rotation = ANGLE_0;
    
    /**
     * Creation and initialisation
     */
    public IltDirectionHandler(IlpDirection sourceSide, IlpDirection targetSide) {
        // Equal sides give 0 without a lookup, even when both are not one of the four directions,
        // so each side then maps to itself.
        if (sourceSide == targetSide) {
            this.rotation = ANGLE_0;
        } else {
            // computeRotation takes the target first; e.g. source Top with target Right gives
            // ANGLE_90.
            this.rotation = computeRotation(targetSide, sourceSide);
        }
    }
    
    /**
     * Returns the effective direction for a specified IlpDirection.
     */
    public IlpDirection getDirection(IlpDirection sourceSide) {
        // default to invalid
        IlpDirection returnSide = IlpDirection.Invalid;
        
        // A rotation of 90 moves each side one step clockwise, so with ANGLE_90, Left maps to Top
        // and Bottom maps to Left.
        if (IlpDirection.Top ==  sourceSide) {
            switch (rotation) {
                case ANGLE_0:
                    returnSide = IlpDirection.Top;
                    break;
                case ANGLE_90:
                    returnSide = IlpDirection.Right;
                    break;
                case ANGLE_180:
                    returnSide = IlpDirection.Bottom;
                    break;
                case ANGLE_270:
                    returnSide = IlpDirection.Left;
                    break;
                // ANGLE_NONE matches no case and leaves the result Invalid.
                default:
                    break;
            }
        } else if (IlpDirection.Right ==  sourceSide) {
            switch (rotation) {
                case ANGLE_0:
                    returnSide = IlpDirection.Right;
                    break;
                case ANGLE_90:
                    returnSide = IlpDirection.Bottom;
                    break;
                case ANGLE_180:
                    returnSide = IlpDirection.Left;
                    break;
                case ANGLE_270:
                    returnSide = IlpDirection.Top;
                    break;
                default:
                    break;
            }
        } else if (IlpDirection.Bottom ==  sourceSide) {
            switch (rotation) {
                case ANGLE_0:
                    returnSide = IlpDirection.Bottom;
                    break;
                case ANGLE_90:
                    returnSide = IlpDirection.Left;
                    break;
                case ANGLE_180:
                    returnSide = IlpDirection.Top;
                    break;
                case ANGLE_270:
                    returnSide = IlpDirection.Right;
                    break;
                default:
                    break;
            }
        } else if (IlpDirection.Left ==  sourceSide) {
            switch (rotation) {
                case ANGLE_0:
                    returnSide = IlpDirection.Left;
                    break;
                case ANGLE_90:
                    returnSide = IlpDirection.Top;
                    break;
                case ANGLE_180:
                    returnSide = IlpDirection.Right;
                    break;
                case ANGLE_270:
                    returnSide = IlpDirection.Bottom;
                    break;
                default:
                    break;
            }
        }
        
        // The result is Invalid when the side is not one of the four, or when the rotation is
        // ANGLE_NONE.
        return returnSide;
    }
    
    /**
     * Calculates the rotation between source-top and target-top.
     * Returns ANGLE_NONE if a side is not one of the four directions.
     */
    private int computeRotation(IlpDirection to, IlpDirection from) {
        // default angle
        int result = ANGLE_NONE;
        
        // The result is the number of clockwise steps from the from side to the to side, times 90;
        // e.g. Right to Top passes through Bottom and Left, so it takes three steps and gives 270.
        if (IlpDirection.Top ==  from) {
            // from top
            if (IlpDirection.Top ==  to) {
                // to top
                result = ANGLE_0;
            } else if (IlpDirection.Right == to) {
                // to right
                result = ANGLE_90;
            } else if (IlpDirection.Bottom == to) {
                // to bottom
                result = ANGLE_180;
            } else if (IlpDirection.Left == to) {
                // to left
                result = ANGLE_270;
            }
        } else if (IlpDirection.Right ==  from) {
            // from right
            if (IlpDirection.Top ==  to) {
                // to top
                result = ANGLE_270;
            } else if (IlpDirection.Right == to) {
                // to right
                result = ANGLE_0;
            } else if (IlpDirection.Bottom == to) {
                // to bottom
                result = ANGLE_90;
            } else if (IlpDirection.Left == to) {
                // to left
                result = ANGLE_180;
            }
        } else if (IlpDirection.Bottom ==  from) {
            // from bottom
            if (IlpDirection.Top ==  to) {
                // to top
                result = ANGLE_180;
            } else if (IlpDirection.Right == to) {
                // to right
                result = ANGLE_270;
            } else if (IlpDirection.Bottom == to) {
                // to bottom
                result = ANGLE_0;
            } else if (IlpDirection.Left == to) {
                // to left
                result = ANGLE_90;
            }
        } else if (IlpDirection.Left ==  from) {
            // from left
            if (IlpDirection.Top ==  to) {
                // to top
                result = ANGLE_90;
            } else if (IlpDirection.Right == to) {
                // to right
                result = ANGLE_180;
            } else if (IlpDirection.Bottom == to) {
                // to bottom
                result = ANGLE_270;
            } else if (IlpDirection.Left == to) {
                // to left
                result = ANGLE_0;
            }
        }
        
        // Stays ANGLE_NONE when either side is not one of the four directions.
        return result;
    }    
}
