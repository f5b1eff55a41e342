package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JToolTip;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Adds and manages tool tips on a graphic manager. Tool tips are context
 * sensitive help messages or text displayed when the mouse pauses over or
 * hovers over a visual graphic. The tool tip identifies a graphic or group of
 * graphics correspondent to an attribute. Documentation about a graphic or
 * group of graphics can be associated with an attribute as discussed in
 * {@link IlpAttribute#ToolTipRenderer}. The contents are identified programatically
 * within the renderer specified for the attibute. Tool tips can be added to a
 * graphic manager using the
 * {@link IlpToolTipManager#AddToolTipSupport(IlpGraphicView)}
 * method.
 */
public class IlpToolTipManager extends MouseAdapter implements MouseMotionListener
{
	/**
	 * This is the event listener responsible for showing the tool tip
	 * and message when the mouse has remained still long enough. 
	 */
	class enterTimerAction implements ActionListener
	{
		/**
		 * Fires once, after the initial delay. Does nothing if the container is gone or no longer
		 * showing.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (container == null || !container.isShowing())
				return;
			showImmediately = true;
			showTipWindow();
		}
	}

	/**
	 * This is the event listener responsible for hiding the tool tip
	 * and message after a certain delay. 
	 */
	class insideTimerAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Stopping enterTimer keeps the dismissed tip from reappearing until the mouse moves
			// again.
			hideTipWindow();
			enterTimer.stop();
			showImmediately = false;
		}
	}

	/**
	 * This is the event listener that resets the immediate-show flag
	 * once the exit delay has elapsed. 
	 */
	protected class outsideTimerAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			showImmediately = false;
		}
	}

	/**
	 * Holds one manager per graphic view and is created lazily on first registration.
	 */
	static protected WeakHashMap _managedContainers;

	/**
	 * Returns the existing manager if the view is already registered, so listeners are never added
	 * twice. Returns null for a null view.
	 */
	static public IlpToolTipManager AddToolTipSupport(IlpGraphicView iv)
	{
		if (iv != null)
		{
			IlpToolTipManager tm = null;
			if (_managedContainers == null)
			{
				_managedContainers = new WeakHashMap();
			}
			else
			{
				WeakReference ref = (WeakReference) _managedContainers.get(iv);
				tm = ref == null ? null : (IlpToolTipManager) ref.get();
				if (tm != null)
				{
					return tm;
				}
			}
			tm = new IlpToolTipManager(iv);
			_managedContainers.put(iv, new WeakReference(tm));
			return tm;
		}
		return null;
	}

	/**
	 * Unregisters and disposes the view's manager. Does nothing if the view has none.
	 */
	static public void RemoveToolTipSupport(IlpGraphicView iv)
	{
		if (iv != null)
		{
			if (_managedContainers == null)
			{
				return;
			}
			WeakReference ref = (WeakReference) _managedContainers.get(iv);
			IlpToolTipManager tm = ref == null ? null : (IlpToolTipManager) ref.get();
			if (tm != null)
			{
				_managedContainers.remove(iv);
				tm.dispose();
				@SuppressWarnings("unused")
                IlpToolTipManager obj = null;
			}
		}
	}

	static public boolean HasToolTipSupport(IlpGraphicView iv)
	{
		if (iv != null)
		{
			if (_managedContainers == null)
			{
				return false;
			}
			else
			{
				return _managedContainers.containsKey(iv);
			}
		}
		return false;
	}

	/**
	 * Returns the instance of IlpToolTipManager used by this graphic view.
	 * @param iv The graphic view. 
	 * @return The instance of IlpToolTipManager used by the graphic view.
	 */
	static public IlpToolTipManager GetToolTipManager(IlpGraphicView iv)
	{
		if (iv != null)
		{
			if (_managedContainers == null)
			{
				return null;
			}
			WeakReference ref = (WeakReference) _managedContainers.get(iv);
			return ref == null ? null : (IlpToolTipManager) ref.get();
		}
		return null;
	}

	protected boolean enabled = true;

	protected Container container;

	protected IlpGraphicView view;

	/**
	 * iv and its container must be non-null. The delays are 2000 ms to show, 4000 ms to dismiss
	 * and 1000 ms after exit; all three timers fire only once.
	 */
	protected IlpToolTipManager(IlpGraphicView iv)
	{
		this.view = iv;
		this.container = view.getContainer();
		enterTimer = new Timer(2000, new enterTimerAction());
		enterTimer.setRepeats(false);
		insideTimer = new Timer(4000, new insideTimerAction());
		insideTimer.setRepeats(false);
		exitTimer = new Timer(1000, new outsideTimerAction());
		exitTimer.setRepeats(false);
		container.addMouseListener(this);
		container.addMouseMotionListener(this);
	}

	public void dispose()
	{
		// The tip is hidden first, while the panel and insideTimer are still set. Once the fields
		// are nulled, the timers and container can no longer be used.
		hideTipWindow();
		container.removeMouseMotionListener(this);
		container.removeMouseListener(this);
		enterTimer.stop();
		insideTimer.stop();
		exitTimer.stop();
		enterTimer = null;
		insideTimer = null;
		exitTimer = null;
		container = null;
		view = null;
		ro = null;
		attribute = null;
		mouseEvent = null;
	}

	public void finalize()
	{
		if (container != null)
			dispose();
	}

	public void setEnabled(boolean eteq)
	{
		// Even if enterTimer is pending, showTipWindow also checks enabled, so no tip appears
		// while disabled.
		enabled = eteq;
		if (!enabled)
		{
			hideTipWindow();
		}
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Specifies the time delay in milliseconds for the tool tip to display. The
	 * tool tip displays when the mouse motion remains over a graphic for a
	 * certain period of time. The default value is 2000 ms. This method changes
	 * the value assigned to the initial delay for the default Java Timer
	 * object.
	 * 
	 * @param delay
	 *           the delay in milliseconds
	 */
	public void setInitialDelay(int delay)
	{
		// The timers do not repeat, so the initial delay is the only delay that matters; restart()
		// also uses it.
		enterTimer.setInitialDelay(delay);
	}

	/**
	 * Returns the time delay for tool tips display. This method returns the
	 * value assigned to the initial delay for the default Java Timer object.
	 * 
	 * @return the initial delay
	 * @see #setInitialDelay
	 */
	public int getInitialDelay()
	{
		return enterTimer.getInitialDelay();
	}

	/**
	 * Sets the time delay for tool tips to remain up until they are
	 * dismissed. This method changes the value assigned to the dismiss delay
	 * for the default Java Timer object.
	 * 
	 * @param delay
	 *           the dismiss delay
	 */
	public void setDismissDelay(int delay)
	{
		// The dismiss countdown is insideTimer's initial delay.
		insideTimer.setInitialDelay(delay);
	}

	/**
	 * Returns the time delay for tool tips to remain up until they are
	 * dismissed. This method returns the value assigned to the dismiss delay
	 * for the default Java Timer object.
	 * 
	 * @return The dismiss delay.
	 */
	public int getDismissDelay()
	{
		return insideTimer.getInitialDelay();
	}

	/**
	 * Sets the delay in milliseconds of the timer started when the mouse
	 * leaves a graphic. This method changes the value assigned to the reshow
	 * delay for the default Java Timer object.
	 * 
	 * @param delay
	 *           the reshow delay.
	 */
	public void setReshowDelay(int delay)
	{
		// When exitTimer fires, it only clears showImmediately.
		exitTimer.setInitialDelay(delay);
	}

	/**
	 * Returns the delay of the timer started when the mouse leaves a graphic.
	 * This method returns the value assigned to the reshow delay for the
	 * default Java Timer object.
	 * 
	 * @return the reshow delay.
	 */
	public int getReshowDelay()
	{
		return exitTimer.getInitialDelay();
	}

	/* ------- Implementation ---------- */

	protected Timer enterTimer;

	protected Timer insideTimer;

	protected Timer exitTimer;

	protected IlpRepresentationObject ro;

	protected IlpAttribute attribute;

	/**
	 * Non-null exactly while a tip is shown; hideTipWindow sets it back to null.
	 */
	private ToolTipPanel panel; // The displayed tip

	/**
	 * Set only for text tips, so hideTipWindow can uninstall its UI. Null for renderer-built tips.
	 */
	protected JToolTip texttip;
	
	/**
	 * When non-null, replaces mouse-based placement and is taken as an offset from the container's
	 * on-screen origin.
	 */
	protected Point preferredLocation;
   
   protected boolean showImmediately;

	/**
	 * Whether the tooltip is dismissed when as soon as the mouse is moved by a
	 * single pixel.
	 */
	protected boolean dismissOnMove = false;

	/**
	 * Returns whether the tooltip takes dismisses as soon as the mouse is moved
	 * by a single pixel.
	 * 
	 * @return Whether the tooltip takes dismisses as soon as the mouse is moved
	 *         by a single pixel.
	 */
	public boolean isDismissOnMove()
	{
		return dismissOnMove;
	}

	/**
	 * Sets whether the tooltip is dismissed when as soon as the mouse is moved
	 * by a single pixel.
	 * 
	 * @param b
	 *           Whether the tooltip takes dismisses as soon as the mouse is
	 *           moved by a single pixel.
	 */
	public void setDismissOnMove(boolean b)
	{
		this.dismissOnMove = b;
	}

	/**
	 * Lookup order is attribute renderer, object renderer, attribute string, object string. Any
	 * renderer found wins over strings. If that renderer returns no graphic, the result is null
	 * even when a string exists.
	 */
	protected JComponent createToolTipFromStyle(IlpStyle style)
	{
		JComponent tooltipComp = null;
		IlpGraphicRenderer renderer = null;
		String string = null;
		if (attribute != null)
		{
			renderer = (IlpGraphicRenderer) style.getValue(
			      IlpAttribute.ToolTipRenderer);
			string = style.getString(
			      IlpAttribute.ToolTipString);
		}
		if (renderer == null) // not found for attribute => check for object
		{
			renderer = (IlpGraphicRenderer) style.getValue(
			      IlpObject.ToolTipRenderer);
		}
		if (renderer != null)
		{
			IlpGraphic g = renderer.createGraphic(view, ro, attribute, null);
			if (g != null)
			{
				tooltipComp = g.getComponent();
				texttip = null;
			}
		}
		else
		{
			if (string == null)
			{
				string = style.getString(
				      IlpObject.ToolTipString);
			}
			if (string != null)
			{
				tooltipComp = new JToolTip(); 
				texttip = (JToolTip)tooltipComp;
				texttip.setTipText(string);
			}
		}
		return tooltipComp;
	}

	/**
	 * The attribute's style is tried first, then the object's style. The attribute field stays
	 * set, so the attribute keys are also looked up in the object's style.
	 */
	protected JComponent createToolTip()
	{
		JComponent tooltipComp = null;
		IlpGraphicViewStyleManager sm = view.getStyleManager();
		IlpStyle style = null;
		if (attribute != null)
		{
			style = sm.getStyle(ro, attribute);
			tooltipComp = createToolTipFromStyle(style);
		}
		if (tooltipComp == null)
		{
			style = sm.getStyle(ro);
			tooltipComp = createToolTipFromStyle(style);
		}
		return tooltipComp;
	}
	
	/**
	 * An AWT Panel wrapping a JRootPane, so Swing content can be shown inside the window rather
	 * than in a separate window. x and y hold the requested screen position until the panel has a
	 * parent.
	 */
	protected static class ToolTipPanel extends Panel
	   {
	      int x;
	      int y;
	      
	      JRootPane rootPane;
	      
		public ToolTipPanel(IlpToolTipManager manager)
		{
			super();
	        setLayout(new BorderLayout());
	        rootPane = new JRootPane();
	        add(rootPane, BorderLayout.CENTER);
		}
		public int getWidth()
		{
		  return getBounds().width;
		}

		public int getHeight()
		{
		  return getBounds().height;
		}
		
		public Component getComponent() 
		{
		  return this;
		}

		public void addComponent(Component comp, Object constraints)
		{
			rootPane.getContentPane().add(comp, constraints);
		}
		
		public void removeComponent(Component comp)
		{
			rootPane.getContentPane().remove(comp);			
		}
		
		/**
		 * Calls paint directly, skipping the background clear that Component.update performs.
		 */
		public void update(Graphics g)
		{
			paint(g);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
		}
		
		 /**
		  * Panel has no pack of its own; this only sizes the panel to its preferred size.
		  */
		 public void pack()
		 {
			setSize(getPreferredSize());
		 }
		 
		 /**
		  * The invoker must have a Window or Applet ancestor, otherwise the else branch fails. In
		  * a RootPaneContainer the panel goes to index 0 of POPUP_LAYER, above the other popups.
		  * The stored screen x and y are converted into parent coordinates here.
		  */
		 public void show(Component invoker)
		 {
		    Container parent = null;
			if(invoker != null)
			   parent = invoker.getParent();
			
		    // find the first parent window 
		    while(!(parent instanceof java.awt.Window) &&
		    		!(parent instanceof java.applet.Applet) &&
		    		parent != null)
		      parent = parent.getParent();
   	      if (parent instanceof RootPaneContainer) 
   		  	{
   	         JLayeredPane lp= ((RootPaneContainer) parent).getLayeredPane();
   	         Point mUPLeftCorner = toParentLocation(lp, x, y);
   	         setLocation(mUPLeftCorner.x, mUPLeftCorner.y);
   	         lp.add(this , JLayeredPane.POPUP_LAYER, 0);
   		  	}
   	      else 
   	  		{
   	  	     Point mUPLeftCorner = toParentLocation(parent, x, y);
   	  	     setLocation(mUPLeftCorner.x, mUPLeftCorner.y);
   	         parent.add(this);
   	      }
		 }
		 
		 /**
		  * Repaints the area the tip covered so it is erased from the parent.
		  */
		 public void hide()
		 {
			 Container parent = getParent();
			 Rectangle dirty  = getBounds();
			 if (parent != null)
			    {
			    parent.remove(this);
			    parent.repaint(dirty.x , dirty.y,
					      	   dirty.width , dirty.height); 
			    }
		 }

		 /**
		  * Throws Error if the panel is not currently added to a parent.
		  */
		 public Rectangle getBoundsOnScreen() 
		   {
		     Container parent = getParent();
		     if (parent != null) 
		   	 {
		         Rectangle bounds = getBounds();
		         Point ori = toScreenLocation(parent, bounds.x, bounds.y);
		         bounds.x = ori.x;
		         bounds.y = ori.y;
		         return bounds;
		     }
		     else throw new Error("getBoundsOnScreen called on an invisible popup");
		   }

		 /**
		  * Converts to root-window coordinates, then adds the window origin. For example, a point
		  * at window-relative (100,50) in a window at (200,300) gives screen (300,350).
		  */
		 Point toScreenLocation(Container parent, int x, int y) 
		   {
		     java.awt.Window window = null;
		     for (Component c = this; c != null ; c = c.getParent()) 
			 {
		         if (c instanceof java.awt.Window) 
				 {
		            window = (java.awt.Window)c;
		            break;
		         }
		     }	
		     if (window != null) 
			 {
		         Rectangle bounds = window.getBounds();
		         Point result = javax.swing.SwingUtilities.convertPoint(parent, 
		        		 										 new Point(x,y), null);
		         result.x = result.x + bounds.x;
		         result.y = result.y + bounds.y;
		         return result;
		     }
		     else throw new Error("convertParentLocationToScreen: no window ancestor found");
		   }

		/**
		 * The window search only checks that parent is inside a window; otherwise an Error is
		 * thrown.
		 */
		Point toParentLocation(Container parent, int x, int y) 
		   {
		     java.awt.Window window = null;
		     for (Component c = parent; c != null ; c = c.getParent()) 
			 {
		         if (c instanceof java.awt.Window) 
				 {
		            window = (java.awt.Window)c;
		            break;
		         }
		     }	
		     if (window != null) 
			 {
		         Point result = new Point(x, y);
		         javax.swing.SwingUtilities.convertPointFromScreen(result, parent);
		         return result;
		     }
		     else throw new Error("convertScreenLocationToParent: no window ancestor found");
		   }

		   /**
		    * Before show() there is no parent to convert against, so the coordinates are stored
		    * and applied later by show().
		    */
		   public void setLocationOnScreen(int x, int y) 
		   {
		     Container parent = getParent();
		     if (parent != null) 
		   		{
		         Point location = toParentLocation(parent, x, y);
		         setLocation(location.x, location.y);
		      }
		     else 
		   	   {
		          this.x = x;
		          this.y = y;
		      }
		   }

	}
	
	/**
	 * Requires mouseEvent to be set when preferredLocation is null. Every path that clears
	 * mouseEvent also stops enterTimer.
	 */
	protected void showTipWindow()
	{
		if (ro == null)
		{
			return;
		}
		if (enabled)
		{      
	            // calculate top left corner so that tip stays in window
         Point mousePos = container.getLocationOnScreen();
         Dimension size = container.getSize();
         Point tipPos = new Point();
         // Must run before createToolTip, which overwrites texttip. Hiding afterwards would
         // uninstall the new tip's UI.
         hideTipWindow();
         JComponent tooltipComp = createToolTip();
         if (tooltipComp == null)
         {
            enterTimer.stop(); // no tooltip => stop timer
            return; // don't show it
         }
         Dimension dim = tooltipComp.getPreferredSize();
         if(preferredLocation != null)
         {
            tipPos.x = mousePos.x + preferredLocation.x;
            tipPos.y = mousePos.y + preferredLocation.y;
         }
         else
         {
            // The tip is placed 20 px below the pointer and flipped left or up when it would pass
            // the container's edge. For example, with the container at (100,100) sized 400x300,
            // the mouse at (390,50) and a 120x30 tip: x = 490, and 490+120 > 500 gives x = 370; y
            // = 170 fits.
            tipPos.x = mousePos.x + mouseEvent.getX();
            tipPos.y = mousePos.y + mouseEvent.getY() + 20;
            if (tipPos.x+dim.width > mousePos.x + size.width)
                       {
                          tipPos.x -= dim.width;
                       }
            if (tipPos.y+dim.height > mousePos.y + size.height)
                       {
                          tipPos.y -= dim.height+20;
                       }             
         }
         panel = new ToolTipPanel(this);
         // The panel has no parent yet, so the position is stored and applied in show().
         panel.setLocationOnScreen(tipPos.x, tipPos.y);
         panel.addComponent(tooltipComp, BorderLayout.CENTER);
		 panel.pack();
		 panel.show(container);         
         insideTimer.start();         
      }
   }

 
  /**
    * Hides the tip window.
    */
   protected void hideTipWindow()
   {
      if (panel != null)
      {
         panel.hide();
         if(texttip != null)
         {
            texttip.getUI().uninstallUI(texttip);
            texttip = null;
         }
         panel = null;
         // Stops a pending dismiss so it cannot fire against a later tip.
         insideTimer.stop();
      }
   }
    
   /**
    * Starts from comp's parent, so comp itself is never returned. Returns null when no Window or
    * Applet ancestor exists.
    */
   public Container getTopLevelAncestor(Component comp) 
   {
      Container parent = comp.getParent();
      while(parent != null)
	     {
	     if(parent instanceof java.awt.Window) 
		    return parent;
	     if(parent instanceof java.applet.Applet) 
		    return parent;
	     parent = parent.getParent();
      }
      return null;
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
      boolean hide = true;
      // The panel-local point is converted to screen, then window-relative, then container
      // coordinates. The tip stays up while the pointer is still over the container.
      if(e.getSource() == panel)
      {
         Container window = getTopLevelAncestor(container);
         Rectangle pBounds = panel.getBoundsOnScreen();
         Point p = e.getPoint();
         p.x += pBounds.x;
         p.y += pBounds.y;
         Rectangle wBounds = window.getBounds();
         p.x -= wBounds.x;
         p.y -= wBounds.y;
         p = SwingUtilities.convertPoint(null , p , container);
         if (p.x < 0 || p.x >= container.getWidth() ||
             p.y < 0 || p.y >= container.getHeight()) 
            hide = true;
         else 
            hide = false;
      }
      else if(e.getSource() == container)
      {
         // Leaving the container onto the tip panel, which lies inside the container's bounds,
         // keeps the tip. With no panel, hide stays true.
         if(panel != null)
		    {
            Point pScreenPos = new Point(e.getPoint());
            SwingUtilities.convertPointToScreen(pScreenPos , container);
            Point mousePos = container.getLocationOnScreen(); 
            Dimension size = container.getSize();           
            if (pScreenPos.x < mousePos.x || pScreenPos.x >= mousePos.x + size.width ||
                pScreenPos.y < mousePos.y || pScreenPos.y >= mousePos.y + size.height)
			       hide = true;
            else hide = false;          
         }
      }     
      if(hide)
      {
         // mouseEvent is cleared only together with stopping enterTimer, so showTipWindow never
         // sees it null.
         enterTimer.stop();
         mouseEvent = null; 
         hideTipWindow();
   		 exitTimer.start();
      }
   }

   public void mousePressed(MouseEvent e)
   {
      hideTipWindow();
      enterTimer.stop(); // To avoid the tool tip to be displayed because already set
      showImmediately = false;
   }

   public void mouseDragged(MouseEvent e)
   {
   }
   
   protected MouseEvent mouseEvent;

   public void mouseMoved(MouseEvent event)
   {
      if(enabled)
    	{
    	 MouseEvent e = event;
    	 Component comp = (Component)e.getSource();
    	 Point hotSpot   = null;
    	 if(comp instanceof JComponent)
    		hotSpot = ((JComponent)comp).getToolTipLocation(e);
    	 IlpPoint p = new IlpPoint((float)e.getX(), (float)e.getY());
         mouseEvent = e;
         IlpGraphic g = view.getInnermostGraphic(p);
         if (g != null)
         {
            // Uses identity comparison: the target changes only when a different object or
            // attribute instance is under the pointer.
            if (g.getRepresentationObject() == ro && g.getAttribute() == attribute)
            {
               if(dismissOnMove)
               {
                  hideTipWindow();
                  enterTimer.start();
               }
               else
               {
                  if(panel != null)
                  {
                     // While the tip is shown, moving over the same graphic extends the dismiss
                     // delay.
                     insideTimer.restart();
                  }
                  else
                  {
                     // Each move restarts the wait, so the tip appears only after the pointer
                     // rests for the initial delay.
                     enterTimer.restart();
                  }
               }
            }
            else
            {
               // Switches to the new target and starts a fresh show countdown; exitTimer is
               // cancelled.
               hideTipWindow();
               showImmediately = false;
               ro = g.getRepresentationObject();
               attribute = g.getAttribute();
               exitTimer.stop();
               enterTimer.restart();
            }
         }
         else
         {
            // No graphic is under the pointer, so all target state is cleared and the tip is
            // hidden.
            preferredLocation = null;
            mouseEvent = null; 
            ro = null;
            attribute = null;        
            hideTipWindow();
            enterTimer.stop();
            exitTimer.start();
         }
      }
   }

}
