/*
 * Builds a tiled image background from bean-style properties. createLayer checks that a pattern
 * and a non-zero tile size are set, resolves the pattern against the given URL, and keeps only
 * local file paths; it stores the resolved path, defaults the row and column formats, and returns
 * a tiled layer sized by the first tile. fillLayer then attaches an image tile loader built from
 * that stored state, so it must run after a successful createLayer on the same instance.
 */
package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvRect;
import ilog.views.maps.format.image.IlvImageTileLoader;
import ilog.views.tiling.IlvTiledLayer;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@link ilog.cpl.graphic.views.background.IlpBackground} handling tiled image files.
 */
public class IlpImageTileBackground implements IlpBackground {

  /**
   * The pattern is resolved relative to the URL passed to createLayer; rowFormat and colFormat go
   * unchanged to the tile loader and default to "0" when unset.
   */
  protected String pattern;
  protected String rowFormat;
  protected String colFormat;
  /**
   * Origin and size of the tile rectangle in manager coordinates; a zero width or height makes
   * createLayer return null.
   */
  protected float originX = 0;
  protected float originY = 0;
  protected float tileWidth = 0;
  protected float tileHeight = 0;

  /**
   * Filesystem path set by createLayer and read by fillLayer.
   */
  protected String fullPattern;

  public String getPattern() {
    return pattern;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public String getRowFormat() {
    return rowFormat;
  }

  public void setRowFormat(String rowFormat) {
    this.rowFormat = rowFormat;
  }

  public String getColFormat() {
    return colFormat;
  }

  public void setColFormat(String colFormat) {
    this.colFormat = colFormat;
  }

  public float getOriginX() {
    return originX;
  }

  public void setOriginX(float originX) {
    this.originX = originX;
  }

  public float getOriginY() {
    return originY;
  }

  public void setOriginY(float originY) {
    this.originY = originY;
  }

  public float getTileWidth() {
    return tileWidth;
  }

  public void setTileWidth(float tileWidth) {
    this.tileWidth = tileWidth;
  }

  public float getTileHeight() {
    return tileHeight;
  }

  public void setTileHeight(float tileHeight) {
    this.tileHeight = tileHeight;
  }

  /**
   * Creates an <code>IlvManagerLayer</code>
   * @param view the view in which the background is
   * @param url the URL against which the tile pattern is resolved
   * @return the created <code>IlvManagerLayer</code>
   */
  public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
    if (pattern == null || tileWidth == 0 || tileHeight == 0) {
      return null;
    }
    URL fullPatternURL = null;
    try {
      // A relative pattern resolves against url, e.g. url "file:/maps/bg.xml" with pattern
      // "tiles/a.png" gives "file:/maps/tiles/a.png"; a malformed result leaves fullPatternURL
      // null.
      fullPatternURL = new URL(url, pattern);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    if (fullPatternURL == null) {
      return null;
    }
    // Only file URLs are accepted because the loader is given a path, not a URL.
    if (!"file".equals(fullPatternURL.getProtocol())) {
      return null;
    }
    fullPattern = fullPatternURL.getPath();
    if (rowFormat == null) {
      rowFormat = "0";
    }
    if (colFormat == null) {
      colFormat = "0";
    }
    return new IlvTiledLayer(new IlvRect(originX, originY, tileWidth, tileHeight));
  }

  /**
   * Sets an image tile loader on the tiled layer
   */
  public void fillLayer(IlpViewsView view,
                        URL url,
                        IlvManagerLayer tfLayer) {
    // Uses fullPattern and the formats set by createLayer; tfLayer must be the IlvTiledLayer that
    // createLayer returned, or the cast throws.
    IlvImageTileLoader loader = new IlvImageTileLoader(fullPattern, rowFormat, colFormat);
    ((IlvTiledLayer)tfLayer).setTileLoader(loader);
  }
}
