package ilog.cpl.network;

import java.util.Map;

/**
 * Receives moves in batches: one call carries every moved object, each mapped to its
 * IlpPositionChange.
 */
public interface IlpNetworkPositionHandler
{
    /**
     * @param map map of IlpRepresentationObject(s) to their new position change  (cf IlpPositionChange)
     */
    void handleMoveObject(Map map);
}
