package ilog.cpl.util;

import ilog.cpl.model.IlpRepresentationObject;

/**
 * Expansion strategy for children that are present from the start; it never loads or releases them
 * on demand.
 */
public class IlpStaticExpansionStrategy implements IlpExpansionStrategy {

   public void loadChildren(IlpRepresentationObject parent) {
      // Nothing to do: children are not loaded on demand
   }

   public void releaseChildren(IlpRepresentationObject parent) {
      // Nothing to do: children are not loaded on demand
   }

   public boolean isLoadingOnDemand() {
      return false;
   }
}
