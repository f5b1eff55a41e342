// Stand-in for the graphics framework's label layout report (not available here): only the members this project calls.
package ilog.views.graphlayout.labellayout;

import ilog.views.graphlayout.IlvGraphLayoutReport;

/**
 * The outcome of a label layout run.
 */
public class IlvLabelLayoutReport extends IlvGraphLayoutReport {
}
