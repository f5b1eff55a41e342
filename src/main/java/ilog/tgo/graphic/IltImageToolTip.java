package ilog.tgo.graphic;

import ilog.views.IlvManagerView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;

/**
 * A basic implementation of tool tip displaying just an image.
 * 
 * 
 * @see IltIdentifiableToolTip
 * @see IltToolTipManager
 * @see IltToolTipManager.ToolTipPanel
 */
public class IltImageToolTip 
  extends    Component
  implements IltIdentifiableToolTip
{
  /**
   * Creates a tooltip that displays the specified image.
   * <p>
   * When the parent of this component, i.e. the tool tip panel which contains
   * the image, is inserted into an <code>IlvManagerView</code>, the manager
   * view is painted onto the graphics context associated to <code>this</code>
   * image panel before the image itself.
   * 
   * @see #paintBackground
   */
  public IltImageToolTip(Image image)
  {
    this.image = image;

    // Acquire width and height of the image now.
    // This is not appropriate if, for instance, the image is animating.
    try
    {
      // This blocks until the image is loaded, so getWidth and getHeight return the real size
      // instead of -1.
      MediaTracker	mt = new MediaTracker(this);
      mt.addImage(this.image, 0);
      mt.waitForAll();
      // This Error is not an Exception, so the catch below lets it through unchanged. Interruption
      // and other exceptions are rethrown as Error.
      if (mt.isErrorAny())
        throw new Error("IltImageToolTip: Image loading error!");

      width  = this.image.getWidth(this);
      height = this.image.getHeight(this);
    }
    catch (Exception e)
    {
      throw new Error("IltImageToolTip: Image loading exception: " + e);
    }
  }

  /** Paints the background of this panel and then, the image itself. */
  public void paint(Graphics g)
  {
    paintBackground(g);

    // The null observer relies on the constructor having already loaded the image.
    g.drawImage(image, 0, 0, null);
  }
  
  /**
   * Paints the background of this panel by painting the graphic view
   * associated to the hosting tool tip, onto <code>this</code> component.
   * The graphics context drawn into is first translated such that the
   * origin of the graphics is the position of this image panel in its
   * ancestor hierarchy. In the end, this method gives the illusion that this
   * image panel is transparent, revealing the graphics of the manager view.
   */
  protected void paintBackground(Graphics g)
  {
    Component panel = this.getParent();

    // A background is painted only when the parent is a ToolTipPanel placed directly in an
    // IlvManagerView. Otherwise just the image shows.
    if (panel instanceof IltToolTipManager.ToolTipPanel)
    {
      Component tip = panel.getParent();

      if (tip instanceof IlvManagerView)
      {
	IlvManagerView	view         = (IlvManagerView)tip;
	Point		thisLocation = this.getLocation();
	Point		tipLocation  = panel.getLocation();
	// This is the component's offset within the view. For example, this at (2,3) in a panel at
	// (100,50) gives (102,53), and the copied context is shifted back by that much.
	int		tipX         = thisLocation.x+tipLocation.x;
	int		tipY         = thisLocation.y+tipLocation.y;
	Dimension	size         = view.getSize();

	// Clip graphic context onto panel
	g = g.create(-tipX, -tipY, size.width, size.height);
	// The fill goes first, so areas the view leaves unpainted show its background color.
	g.setColor(view.getBackground());
	g.fillRect(0, 0, size.width, size.height);
	view.paint(g);
	// Only the copy is disposed, and the caller's context keeps its state.
	g.dispose();
      }
    }
  }
  
  /** Returns the image's widht and height. */
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }
  
  /** If another <code>IltImageToolTip</code> displays the same image, then it is not required to build a new one to display it. */
  public Object getIdentifier()
  {
    // Identity is the image object itself, so two tips showing the same Image instance are
    // considered interchangeable.
    return image;
  }

  // Attributes
  private Image		image;
  private int		width;
  private int		height;
}
