/*
 * Computes a translation that centres a composite graphic's children inside the component's
 * bounds.
 */
package ilog.cpl.graphic;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class IlpDefaultComponentSpecifics implements IlpComponentSpecifics {

  public void initializeGraphic(IlpComponentGraphic graphic) {
    graphic.setLayout(new IlpComponentGraphicLayout());
  }
  
  /**
   * Unions the non-empty child attachment bounds, then shifts their centre onto the component's
   * centre. Example: children spanning (10,20,40,60) have centre (30,50); in a 100 by 80 component
   * the translation is (20,-10).
   */
  public AffineTransform getTransformer(IlpComponentGraphic graphic) {
    IlpCompositeGraphic grx = graphic.getCompositeGraphic();
    IlpRect total = new IlpRect();
    Iterator it = grx.getChildren().iterator();
    while (it.hasNext()) {
      IlpGraphic g = (IlpGraphic)it.next();
      IlpRect bbx = g.getAttachmentBounds();
      if (bbx.isEmpty()) {
        continue;
      }
      if (total.isEmpty()) {
        total.reshape(bbx.x, bbx.y, bbx.width, bbx.height);
      }
      else {
        total.add(bbx);
      }
    }
    float cx = total.x + (total.width / 2f);
    float cy = total.y + (total.height / 2f);
    Rectangle r = graphic.getBounds();
    return AffineTransform.getTranslateInstance(r.getWidth() / 2d - cx, r.getHeight() / 2d - cy);
  }

}
