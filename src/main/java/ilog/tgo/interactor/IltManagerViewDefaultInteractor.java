package ilog.tgo.interactor;

import ilog.tgo.IltSystem;
import ilog.views.IlvManagerViewInteractor;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/** 
 * <code>IltManagerViewDefaultInteractor</code> 类是JViews Framework中的视图交互器类的扩充类，负责接收各种事件并将其派送给管理器。
 * 
 * @see IlvManagerViewInteractor
 */
public class IltManagerViewDefaultInteractor extends IlvManagerViewInteractor
{
	/**
	 * 构造函数，初始化对象并启用键盘、焦点与鼠标事件。
	 * 
	 * @see IltSystem
	 */
	public IltManagerViewDefaultInteractor()
	{
		super();
		IltSystem.BeanInit(this, false);
		// Enabling these masks makes the process methods below receive events.
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	// ===============================================================================
	// |||||||||||||||||||||||||||||||| 转化各种事件的覆盖函数 |||||||||||||||||||||||||
	// ===============================================================================

	/**
	 * 处理焦点事件。
	 * 
	 * @see FocusEvent
	 * @see KeyEvent
	 * @see MouseEvent
	 * 
	 * @see IlvManagerViewInteractor#processFocusEvent(FocusEvent evt)
	 * @see IlvManagerViewInteractor#processKeyEvent(KeyEvent evt)
	 * @see IlvManagerViewInteractor#processMouseEvent(MouseEvent evt)
	 * @see IlvManagerViewInteractor#processMouseMotionEvent(MouseEvent evt)
	 */
	protected void processFocusEvent(FocusEvent evt)
	{
		// The base handling runs first, and then the event is forwarded to the manager together
		// with this view. The key, mouse and motion overrides below keep the same order.
		super.processFocusEvent(evt);
		getManager().processEvent(evt, getManagerView());
	}

	/**
	 * 处理键盘事件。
	 * 
	 * @see FocusEvent
	 * @see KeyEvent
	 * @see MouseEvent
	 * 
	 * @see IlvManagerViewInteractor#processFocusEvent(FocusEvent evt)
	 * @see IlvManagerViewInteractor#processKeyEvent(KeyEvent evt)
	 * @see IlvManagerViewInteractor#processMouseEvent(MouseEvent evt)
	 * @see IlvManagerViewInteractor#processMouseMotionEvent(MouseEvent evt)
	 */
	protected void processKeyEvent(KeyEvent evt)
	{
		super.processKeyEvent(evt);
		getManager().processEvent(evt, getManagerView());
	}

	/**
	 * 处理鼠标事件。
	 * 
	 * @see FocusEvent
	 * @see KeyEvent
	 * @see MouseEvent
	 * 
	 * @see IlvManagerViewInteractor#processFocusEvent(FocusEvent evt)
	 * @see IlvManagerViewInteractor#processKeyEvent(KeyEvent evt)
	 * @see IlvManagerViewInteractor#processMouseEvent(MouseEvent evt)
	 * @see IlvManagerViewInteractor#processMouseMotionEvent(MouseEvent evt)
	 */
	protected void processMouseEvent(MouseEvent evt)
	{
		super.processMouseEvent(evt);
		getManager().processEvent(evt, getManagerView());
	}

	/**
	 * 处理鼠标移动事件。
	 * 
	 * @see FocusEvent
	 * @see KeyEvent
	 * @see MouseEvent
	 * 
	 * @see IlvManagerViewInteractor#processFocusEvent(FocusEvent evt)
	 * @see IlvManagerViewInteractor#processKeyEvent(KeyEvent evt)
	 * @see IlvManagerViewInteractor#processMouseEvent(MouseEvent evt)
	 * @see IlvManagerViewInteractor#processMouseMotionEvent(MouseEvent evt)
	 */
	protected void processMouseMotionEvent(MouseEvent evt)
	{
		super.processMouseMotionEvent(evt);
		getManager().processEvent(evt, getManagerView());
	}
}
