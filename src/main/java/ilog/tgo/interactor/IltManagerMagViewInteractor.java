/*
 * Shows, in this overview view, a rectangle that mirrors the area of a second target view that is
 * currently visible, and lets the user drag, click or resize that rectangle to pan or zoom the
 * target. fillViewRect maps the target's visible area into this view's coordinates, and adjustView
 * maps the rectangle back into a new transform for the target. The listener and sizeListener react
 * to transform, content and size changes on both views. They redraw the rectangle and, when
 * auto-zoom or auto-translate is on, zoom or pan this view so the rectangle stays near a tenth of
 * the view's size and inside its margins. The moving, resizing and fitted flags and the rectangle
 * are shared between the mouse handlers and the listeners, and the listeners lock on the
 * interactor. attach registers every listener and detach removes it, while setTarget moves the
 * target-side registrations.
 */
package ilog.tgo.interactor;

import ilog.tgo.grprim.IltGraphicPrim;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** 
 * 总览视图交互器，在本视图中以矩形显示并控制目标视图的可见区域。
 * @see ilog.views.IlvManagerViewInteractor
 */
public class IltManagerMagViewInteractor extends IlvManagerViewInteractor
{
	/**
	 * <code>Wire</code> 绘制风格。
	 */
	public final static int Wire = 0;

	/**
	 * <code>Filled</code> 绘制风格。
	 */
	public final static int Filled = 1;

	
	/** 
	 * 内部的变换与内容监听器类，用于响应视图变换和管理器内容变化 
	 * @see ilog.views.IlvView
	 */
	final class listener implements TransformerListener, ManagerContentChangedListener
	{
		/** 
		 * 本监听的视图发生变换时调用此函数 
		 * @see ilog.views.IlvView
		 */
		public void transformerChanged(TransformerChangedEvent evt)
		{
			// 判断各种工作状态与条件情况
			if (moving == true || resizing == true) return;
			
			// 接收事件之后，即调整视图
			synchronized (IltManagerMagViewInteractor.this) {
				// When this overview view's own transform changes, only the rectangle needs
				// recomputing. It is invalidated before and after fillViewRect so that both its
				// old and new areas are repainted.
				IlvManagerView view = getManagerView();
				if (evt.getSource() == view) {
					view.invalidateRect(rectangle);
					fillViewRect(rectangle);
					view.invalidateRect(rectangle);
					view.reDrawViews();
					return;
				}
				// The event came from the target. Without any auto mode, this view keeps its
				// transform and only the rectangle is redrawn.
				if (autoZooming == false && autoTranslating == false) {
					adjustGhost();
					return;
				}
				// sameTransform compares only the scale and rotation terms, so a pure pan of the
				// target counts as the same transform and leads to auto-translation, while any
				// zoom leads to auto-zoom.
				boolean sameTransform = sameTransform(evt.getOldValue(), evt.getNewValue());
				boolean zoomed = false;
				boolean translated = false;
				if (sameTransform)
					translated = autoTranslateView();
				else
					zoomed = autoZoomToFit(true);
				// If neither auto step changed this view, the rectangle still has to follow the
				// target's new visible area.
				if (zoomed == false && translated == false)
					adjustGhost();
				// After a zoom, this view is shifted so the rectangle's centre lands on the view's
				// centre. For a 400-wide view and a rectangle at x=100 with width 40, the shift is
				// 200 - 120 = 80. A fitted view keeps the transform that fitTransformerToContent
				// gave it.
				if (sameTransform == false) {
					Dimension viewDim = ((Component) view).getSize();
					float width = viewDim.width;
					float height = viewDim.height;
					if (!fitted)
						view.translate(width / 2.0f - (rectangle.x + rectangle.width / 2.0f),
							height / 2.0f - (rectangle.y + rectangle.height / 2.0f), false);
					((Component) view).repaint();
				}
			}
		}

		/** 
		 * 本监听的视图中的管理器中的图形对象内容发生变化时调用此函数 
		 * @see ilog.views.IlvManagerViewInteractor
		 */
		public void contentsChanged(ManagerContentChangedEvent event)
		{
			// 判断各种工作状态与条件情况
			if (moving || resizing) return;
			
			// 接收事件之后，即调整视图
			synchronized (IltManagerMagViewInteractor.this) {
				// Only a finished content change is handled. Clearing fitted lets the next
				// constrainZoom fit the view to the new contents again.
				if (event.isAdjusting() == false) {
					fitted = false;
					adjustGhost();
				}
			}
		}
	}

	/** 
	 * 内部的视图组件大小监听器类，用于管理视图组件大小变化 
	 * @see ilog.views.IlvView
	 */
	static final class sizeListener extends ComponentAdapter
	{
		/** 指向宿主对象的指针 */
		private final IltManagerMagViewInteractor owner;

		/** 构造函数，用指定的参数初始化类的对象 */
		sizeListener(IltManagerMagViewInteractor v)
		{
			owner = v;
		}

		/** 响应视图大小变化事件 **/
		public void componentResized(ComponentEvent event)
		{
			// 判断各种工作状态与条件情况
			if (owner.moving || owner.resizing) return;
			
			// 接收事件之后，即调整视图大小
			synchronized (owner) {
				// This listener is added to both the target's component and this view's component,
				// so the event source tells which one was resized.
				if (owner.autoZooming == false && owner.autoTranslating == false) {
					owner.adjustGhost();
					return;
				}
				IlvManagerView view = owner.getManagerView();
				if (event.getSource() == view) {
					Dimension viewDim = ((Component) view).getSize();
					// When this overview view is resized, the auto-translate margins become a
					// quarter of its size. A 400x300 view gives margins of 100 and 75.
					owner.marginX = ((float) viewDim.width) / 4.0f;
					owner.marginY = ((float) viewDim.height) / 4.0f;
					// A view already fitted to its content is refitted to its new size; otherwise
					// auto-zoom recomputes the whole overview.
					if (owner.fitted) {
						view.fitTransformerToContent();
						((Component) view).repaint();
					}
					else if (owner.autoZooming)
						owner.resetOverview();
				}
				else {
					// The target was resized, so its visible area changed. Zoom first, then pan,
					// and recentre the rectangle only if a zoom happened.
					boolean zoomed = owner.autoZoomToFit(false);
					owner.autoTranslateView();
					if (zoomed) {
						Dimension viewDim = ((Component) view).getSize();
						float width = viewDim.width;
						float height = viewDim.height;
						if (!owner.fitted)
							view.translate(width / 2.0f - (owner.rectangle.x + owner.rectangle.width / 2.0f),
								height / 2.0f - (owner.rectangle.y + owner.rectangle.height / 2.0f),
								false);
						((Component) view).repaint();
					}
				}
			}
		}
	}

	
	
	/** 标记修改与改变的工作状态 */
	private transient boolean resizing = false;
    /**
     * moving and resizing are set on mouse press and cleared on release. Every listener returns
     * early while either is set, so transform feedback cannot overwrite a rectangle the user is
     * dragging.
     */
    private transient boolean moving;

    /** 是否限制在视图区域中 */
	private boolean boundedByView = true;
	
	/** 拖动开始时的位置 */
	private transient float offsetX;
	/**
	 * The offset of the pointer from the rectangle's top-left corner at press time, so the grabbed
	 * point stays under the pointer during a drag.
	 */
	private transient float offsetY;
	
	/** 此交互器的控制的外观视图 */
	private IlvManagerView target;											

	/** 交互器控制的矩形区域 */
	private final IlvRect rectangle = new IlvRect();

	/** 调整大小辅助矩形的尺寸 */
	private int handleSize = 8;
	
	/** 缩放或调整大小的中心点 */
	private final IlvPoint anchor = new IlvPoint();
	
	/** 调整大小时的宽高比 */
	private float aspectRatio;
	
	/** 绘制风格 */
	private int drawingStyle = Filled;
	
	/** 线宽 */
	private int lineWidth = 3;
	
	/** 是否进行自动缩放 */
	private boolean autoZooming = false;
	
	/** 没有进行平移的时候的平移边距 */
	private float marginX = 1.0f;
	
	/** 没有进行平移的时候的平移边距 */
	private float marginY = 1.0f;
	
	/** 是否进行自动平移 */
	private boolean autoTranslating = false;
	
	/** 保存的自动平移设置 */
	transient private boolean savedAutoTranslating = false;
	
	/** 是否已使视图适配内容 */
	transient private boolean fitted = false;
	
	/** 是否固定缩放 */
	private boolean zoomConstrained = false;
	
	/** 标识用户是否可以调整目标的大小 */
	private boolean resizingAllowed = false;
	
	/** 视图组件尺寸监听器 */
	sizeListener componentListener = new sizeListener(this);
	
	/** 视图监听器 */
	listener viewListener = new listener();

	
	/**
	 * Creates an interactor with no target whose rectangle is kept inside the view.
	 */
	public IltManagerMagViewInteractor()
	{
		this(null, true);
	}

	/** 构造函数 */
	public IltManagerMagViewInteractor(IlvManagerView view, boolean setIt)
	{
		target = view;
		boundedByView = setIt;
		// Without these masks, processMouseEvent and processMouseMotionEvent would receive no
		// events.
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	// ==============================================================================
	// |||||||||||||||||||||||||||||||| 属性设置与获取函数 ||||||||||||||||||||||||||||
	// ==============================================================================
	
	/** 设置用户是否可以调整目标对象 */
	public void setResizingAllowed(boolean enable)
	{
		resizingAllowed = enable;
	}

	/** 用户是否可以调整目标对象 */
	public boolean isResizingAllowed()
	{
		return resizingAllowed;
	}

	/** 设置绘制风格，可取的值包括<code>Wire</code>与<code>Filled</code>(缺省) */
	public void setDrawingStyle(int newStyle)
	{
		drawingStyle = newStyle;
	}

	/** 返回绘制风格，缺省为<code>Filled</code> */
	public int getDrawingStyle()
	{
		return drawingStyle;
	}

	/** 是否使用XOR绘制。对于本交互器，总是为true。 */
	public final boolean isXORGhost()
	{
		return true;
	}

	/** 设置绘制线宽度 */
	public void setLineWidth(int newWidth)
	{
		lineWidth = newWidth;
	}

	/** 返回绘制线宽度 */
	public int getLineWidth()
	{
		return lineWidth;
	}

	/** 设置用户调整大小辅助矩形的宽度 */
	public void setResizeHandleSize(int size)
	{
		handleSize = size;
	}

	/** 返回用户调整大小辅助矩形的宽度 */
	public int getResizeHandleSize()
	{
		return handleSize;
	}

	/** 返回此交互器控制的外观区域对象 */
	public final IlvRect getRectangle()
	{
		// Returns a copy, so changing the result does not move the displayed rectangle.
		return new IlvRect(rectangle);
	}

	/** 设置此交互器控制的外观区域对象 */
	public void setRectangle(IlvRect rect, boolean adjustView)
	{
		// The ghost is XOR-drawn (isXORGhost is always true), so drawing it once at the old bounds
		// erases it and drawing again paints it at the new bounds.
		drawGhost();
		rectangle.reshape(rect.x, rect.y, rect.width, rect.height);
		drawGhost();
		if (adjustView) adjustView(rectangle);
	}
	
	// ==============================================================================
	// ||||||||||||||||||||||||||||||| 以下是专门设置的函数 |||||||||||||||||||||||||||
	// ==============================================================================

	// 计算目标视图的可见区域在本视图坐标中的矩形
	final void fillViewRect(IlvRect rect)
	{
		// Takes the target component's full area (0,0,w,h), maps it back to manager coordinates
		// with the inverse of the target's transform, then maps it into this view. For example, an
		// 800x600 target at scale 2 shows 400x300 of the manager, which at overview scale 0.25
		// becomes 100x75. With no target, rect is left unchanged.
		if (target == null) return;
		Dimension viewDim = ((Component) target).getSize();
		IlvTransformer transformer = target.getTransformer();
		rect.reshape(0.0f, 0.0f, viewDim.width, viewDim.height);
		if (transformer != null) transformer.inverse(rect);
		transformer = getTransformer();
		if (transformer != null) transformer.apply(rect);
	}

    /** 设置是否进行自动缩放 */
	public void setAutoZooming(boolean zooming)
	{
		autoZooming = zooming;
	}

    /** 是否进行自动缩放 */
	public final boolean isAutoZooming()
	{
		return autoZooming;
	}

    /** 计算自动缩放的缩放因子 */
    private final IlvPoint computeAutoZoomFactor(IlvTransformer fullTransformer)
	{
		IlvRect fitRect = new IlvRect();
		fillViewRect(fitRect);
		double w = fitRect.width;
		double h = fitRect.height;
		IlvPoint factors = new IlvPoint(1.0f, 1.0f);
		IlvManagerView view = getManagerView();
		Dimension viewDim = ((Component) view).getSize();
		double vw = viewDim.width;
		double vh = viewDim.height;
		// Any zero size would make the ratio meaningless, so factor 1 (no zoom) is returned.
		if (nearlyEqual(w, 0.0) || nearlyEqual(h, 0.0) || nearlyEqual(vw, 0.0) || nearlyEqual(vh, 0.0))
			return factors;
		// The aim is a rectangle one tenth of the view's size, averaged over both axes. A 500x400
		// view with a 100x80 rectangle gives (0.5 + 0.5) / 2 = 0.5, which halves the zoom so the
		// rectangle becomes 50x40.
		if (Math.abs(w - (0.1d * vw)) > 0.0001 || Math.abs(h - (0.1 * vh)) > 0.0001) {
			double factor = ((0.1d * vw / w + 0.1 * vh / h) / 2.0);
			if (Math.abs(factor - 1) > 0.0001) factors.x = factors.y = (float) factor;
		}
		return factors;
	}

    /** 设置是否进行自动平移 */
	public void setAutoTranslating(boolean translating)
	{
		autoTranslating = translating;
		// The saved copy lets constrainZoom restore the user's setting after turning
		// auto-translation off for a moment.
		savedAutoTranslating = autoTranslating;
	}
	
    /** 是否进行自动平移 */
	public final boolean isAutoTranslating()
	{
		return (autoTranslating);
	}

    /** 设置是否自动固定缩放 */
    public void setAutoZoomConstrained(boolean constrained)
	{
		zoomConstrained = constrained;
	}
	
    /** 是否自动固定缩放 */
	public final boolean isAutoZoomConstrained()
	{
		return (zoomConstrained);
	}

    /** 计算自动平移的偏移量 */
	private final IlvPoint computeAutoTranslateOffset(IlvTransformer fullTransformer)
	{
		IlvRect fitRect = new IlvRect();
		fillViewRect(fitRect);
		// x2 and y2 are the last pixel covered, hence the -1.
		float x1 = fitRect.x;
		float y1 = fitRect.y;
		float x2 = x1 + fitRect.width - 1.0f;
		float y2 = y1 + fitRect.height - 1.0f;
		float vx2 = ((Component) getManagerView()).getSize().width;
		float vy2 = ((Component) getManagerView()).getSize().height;
		IlvPoint offset = new IlvPoint();
		// An overhang is corrected by the larger of the overhang and the margin. With marginX 100,
		// x1=-30 gives a shift of 100 and x1=-150 gives 150. The right and bottom checks run later
		// and win when the rectangle overhangs both sides.
		if (x1 < 0) offset.x = (marginX > -x1) ? marginX : -x1;
		if (y1 < 0) offset.y = (marginY > -y1) ? marginY : -y1;
		if (x2 > vx2) offset.x = (x2 - vx2 > marginX) ? vx2 - x2 : -marginX;
		if (y2 > vy2) offset.y = (y2 - vy2 > marginY) ? vy2 - y2 : -marginY;
		return offset;
	}

    /** 进行自动缩放 */
	private boolean autoZoomToFit(boolean adjustIt)
	{
		IlvManagerView view = getManagerView();
		// No auto-zoom while this view keeps itself fitted to its contents.
		if (autoZooming == false || view == null || view.isAutoFitToContents() == true || target == null) return false;
		IlvTransformer fullTransformer = target.getTransformer();
		IlvPoint factors = computeAutoZoomFactor(fullTransformer);
		// A factor of about 1 means the rectangle already has the target size, so only the ghost
		// is refreshed.
		if (nearlyEqual(factors.x, 1) && nearlyEqual(factors.y, 1)) {
			adjustGhost();
			return false;
		}
		IlvRect fitRect = new IlvRect();
		fillViewRect(fitRect);
		// The listener is removed during this view's own zoom so the transform change it causes is
		// not handled again. It is re-added on both paths below.
		view.removeTransformerListener(viewListener);
		// Zooming about the rectangle's centre keeps the visible area in place on screen.
		anchor.move(fitRect.x + fitRect.width / 2.0f, fitRect.y + fitRect.height / 2.0f);
		// constrainZoom may fit the view to its content and set fitted, in which case the zoom is
		// skipped.
		constrainZoom(factors, adjustIt);
		if (fitted == false) {
			view.zoom(anchor, factors.x, factors.y, false);
			if (adjustIt == true) ((Component) view).repaint();
			fillViewRect(fitRect);
			view.addTransformerListener(viewListener);
			return (true);
		}
		else {
			adjustGhost();
			view.addTransformerListener(viewListener);
		}
		return false;
	}

    /** 进行自动平移 */
	private boolean autoTranslateView()
	{
		IlvManagerView view = getManagerView();
		// A fitted view is never panned, since fitting already placed the whole content.
		if (autoTranslating == false || fitted || view == null || target == null) return false;
		IlvTransformer fullTransformer = target.getTransformer();
		Point2D.Float offset = computeAutoTranslateOffset(fullTransformer);
		if (nearlyEqual(offset.x, 0) && nearlyEqual(offset.y, 0)) {
			adjustGhost();
			return false;
		}
		view.removeTransformerListener(viewListener);
		view.translate(offset.x, offset.y, false);
		// The rectangle is recomputed from the target after this view moves.
		fillViewRect(rectangle);
		((Component) view).repaint();
		view.addTransformerListener(viewListener);
		return (true);
	}

    /** 对缩放进行设置 */
    private IlvTransformer composeScale(IlvTransformer dst, IlvPoint point, double sx, double sy)
	{
		IlvTransformer scale = new IlvTransformer();
		// Builds a scale about point: x' = sx*x + (px - sx*px). With sx 2 and px 10, x' = 2x - 10,
		// so 10 still maps to 10.
		scale.setValues(sx, 0.0, 0.0, sy, point.x - sx * point.x, point.y - sy * point.y);
		dst.compose(scale);
		return dst;
	}

    /** 限制缩放，缩放后内容小于视图时改为适配内容 */
    private void constrainZoom(IlvPoint factors, boolean adjustIt)
	{
		IlvManagerView view = getManagerView();
		if (zoomConstrained == false) return;
		Dimension viewDim = ((Component) view).getSize();
		IlvManager manager = getManager();
		// The bounding box the manager's contents would have after the pending zoom. If it would
		// be smaller than the view on either axis, the view is fitted to its content instead.
		Rectangle2D.Float bbox = manager.computeBBox(composeScale(view.getTransformer(), anchor, factors.x, factors.y));
		if (bbox.width < viewDim.width || bbox.height < viewDim.height) {
			// Auto-translation is off while fitting and is then restored from the saved setting.
			// autoZoomToFit re-adds the transform listener removed here.
			autoTranslating = false;
			if (fitted == false) {
				view.removeTransformerListener(viewListener);
				fitted = true;
				view.fitTransformerToContent();
				if (adjustIt == true) {
					((Component) view).repaint();
				}
				fillViewRect(rectangle);
			}
			autoTranslating = savedAutoTranslating;
		}
		else
			fitted = false;
	}
	
	/** 进行比例定位操作 */
	public void resetOverview()
	{
		// Recomputes the overview from scratch: clear fitted, refresh the rectangle, auto-zoom,
		// then centre the rectangle unless the zoom fitted the view.
		fitted = false;
		IlvManagerView view = getManagerView();
		if (view == null) return;
		fillViewRect(rectangle);
		Dimension viewDim = ((Component) view).getSize();
		float width = viewDim.width;
		float height = viewDim.height;
		autoZoomToFit(false);
		if (fitted == false)
			view.translate(width / 2.0f - (rectangle.x + rectangle.width / 2.0f),
				height / 2.0f - (rectangle.y + rectangle.height / 2.0f), false);
		((Component) view).repaint();
	}

    // ===============================================================================
	// ||||||||||||||||||||||||||||||||||||| 目标视图有关函数 |||||||||||||||||||||||||
	// ===============================================================================

	/** 建立目标视图 */
	public void setTarget(IlvManagerView newTarget)
	{
		// Setting the same target again would register its listeners twice.
		if (newTarget == target) return;
		if (target != null) {
			target.removeTransformerListener(viewListener);
			((Component) target).removeComponentListener(componentListener);
		}
		target = newTarget;
		// Listeners are added here only when already attached; otherwise attach adds them.
		if (target != null && getManagerView() != null) {
			target.addTransformerListener(viewListener);
			((Component) target).addComponentListener(componentListener);
		}
		fitted = false;
	}

	/** 返回目标视图 */
	public IlvManagerView getTarget()
	{
		return target;
	}

	// ===============================================================================
	// ||||||||||||||||||||||||||||||||||||| 以下是事件处理函数 |||||||||||||||||||||||
	// ===============================================================================
	
	/** 处理鼠标事件 */
	protected void processMouseEvent(MouseEvent event)
	{
		switch (event.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (resizingAllowed == true) {
					// Each handle is a handleSize square centred on a corner. With size 8 and a
					// corner at (100,50), the handle spans 96..104 by 46..54, matching the squares
					// drawGhost paints.
					int l = handleSize / 2;
					IlvRect topLeft = new IlvRect(0, 0, handleSize, handleSize);
					IlvRect topRight = new IlvRect(topLeft);
					IlvRect bottomLeft = new IlvRect(topLeft);
					IlvRect bottomRight = new IlvRect(topLeft);
					topLeft.move(rectangle.x - l, rectangle.y - l);
					topRight.move(rectangle.x + rectangle.width - l, rectangle.y - l);
					bottomLeft.move(rectangle.x - l, rectangle.y + rectangle.height - l);
					bottomRight.move(rectangle.x + rectangle.width - l, rectangle.y + rectangle.height - l);
					Point2D.Float pt = new IlvPoint(event.getX(), event.getY());
					if (topLeft.inside(pt.x, pt.y) || topRight.inside(pt.x, pt.y)
					            || bottomLeft.inside(pt.x, pt.y) || bottomRight.inside(pt.x, pt.y)) {
						resizing = true;
						// The aspect ratio and centre at press time drive the symmetric resize in
						// processMouseMotionEvent.
						aspectRatio = rectangle.width / rectangle.height;
						anchor.move(rectangle.x + rectangle.width / 2.0f, rectangle.y + rectangle.height / 2.0f);
						return;
					}
				}
				// Presses with Meta or Alt are left to the superclass.
				if ((event.getModifiers() & MouseEvent.META_MASK) != 0 || (event.getModifiers() & MouseEvent.ALT_MASK) != 0) break;
				// A press inside the rectangle starts a drag. A press outside centres the
				// rectangle on the pointer and pans the target at once.
				if (rectangle.inside(event.getX(), event.getY()) == true) {
					moving = true;
					offsetX = event.getX() - rectangle.x;
					offsetY = event.getY() - rectangle.y;
				}
				else {
					IlvRect rect = this.getRectangle();
					rect.move(event.getX() - rect.width / 2.0f, event.getY() - rect.height / 2.0f);
					if (boundedByView) {
						Dimension viewSize = ((Component) this.getManagerView()).getSize();
						if (rect.x < 0.0f) rect.x = 0.0f;
						// Pulls an overhanging rectangle back inside. In a 300-wide view, x=280
						// with width 40 gives x += 300 - 320, so x = 260.
						if (rect.x + rect.width > viewSize.width) rect.x += viewSize.width - (rect.x + rect.width);
						if (rect.y < 0.0f) rect.y = 0.0f;
						if (rect.y + rect.height > viewSize.height) rect.y += viewSize.height - (rect.y + rect.height);
					}
					this.setRectangle(rect, true);
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				// During a drag only the ghost moves; the target is changed once, on release.
				if (resizingAllowed == true && resizing == true) {
					resizing = false;
					adjustView(rectangle);
				}
				else if (moving == true) {
					moving = false;
					adjustView(rectangle);
				}
				break;
			default:
				break;
		}
		super.processMouseEvent(event);
	}

	/** 处理鼠标拖动事件 */
	protected void processMouseMotionEvent(MouseEvent event)
	{
		if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (moving == true) {
				IlvRect rect = this.getRectangle();
				rect.move(event.getX() - offsetX, event.getY() - offsetY);
				if (boundedByView == true) {
					Dimension viewSize = ((Component) this.getManagerView()).getSize();
					if (rect.x < 0.0f) rect.x = 0.0f;
					if (rect.x + rect.width > viewSize.width) rect.x += viewSize.width - (rect.x + rect.width);
					if (rect.y < 0.0f) rect.y = 0.0f;
					if (rect.y + rect.height > viewSize.height) rect.y += viewSize.height - (rect.y + rect.height);
				}
				this.setRectangle(rect, false);
			}
			else if (resizingAllowed == true && resizing == true) {
				// The resize is symmetric about the centre, and the longer side is twice the
				// larger pointer distance from it. With ratio 2 and the pointer 30 right and 10
				// below the centre, the width is 60 and the height 30. The 0.5 terms round the
				// edges.
				float maxLength = Math.max(Math.abs(event.getX() - anchor.x), Math.abs(event.getY() - anchor.y));
				float newWidth;
				float newHeight;
				if (aspectRatio > 1.0d) {
					newWidth = 2.0f * maxLength;
					newHeight = newWidth / aspectRatio;
				}
				else {
					newHeight = 2.0f * maxLength;
					newWidth = aspectRatio * newHeight;
				}
				IlvRect rect = new IlvRect();
				rect.x = anchor.x - 0.5f * newWidth + 0.5f;
				rect.y = anchor.y - 0.5f * newHeight + 0.5f;
				rect.width = newWidth + 0.5f;
				rect.height = newHeight + 0.5f;
				Dimension viewSize = ((Component) this.getManagerView()).getSize();
				// A size that would leave the view is ignored, so the rectangle stays where it
				// was.
				if (rect.x >= 0.0f && rect.x + rect.width <= viewSize.width
					&& rect.y >= 0.0f && rect.y + rect.height <= viewSize.height)
					this.setRectangle(rect, false);
			}
		}
		super.processMouseMotionEvent(event);
	}

	/** 绘制本交互器方框区域 */
	public void drawGhost(Graphics g)
	{
		if (drawingStyle == Filled) {
			// Coordinates are floored to integers, and a rectangle under one pixel wide or high is
			// not painted.
			if ((int) Math.floor(rectangle.width) != 0 && (int) Math.floor(rectangle.height) != 0) g.fillRect((int) Math.floor(rectangle.x), (int) Math.floor(rectangle.y), (int) Math.floor(rectangle.width), (int) Math.floor(rectangle.height));
		}
		else {
			if ((int) Math.floor(rectangle.width) != 0 && (int) Math.floor(rectangle.height) != 0) {
				int x = (int) Math.floor(rectangle.x);
				int y = (int) Math.floor(rectangle.y);
				int w = (int) Math.floor(rectangle.width);
				int h = (int) Math.floor(rectangle.height);
				// The wire style draws lineWidth nested outlines, each inset by one more pixel,
				// and stops once the inset passes half the width or height.
				for (int i = 0; i < lineWidth; i++) {
					if (w > 2 * i && h > 2 * i)
						IltGraphicPrim.XORDrawRect(g, x + i, y + i, x + w - i, y + h - i);
				}
			}
		}
		if (resizingAllowed == true) {
			int l = handleSize / 2;
			int minX = (int) Math.floor(rectangle.x);
			int maxX = minX + (int) Math.floor(rectangle.width);
			int minY = (int) Math.floor(rectangle.y);
			int maxY = minY + (int) Math.floor(rectangle.height);
			g.fillRect(minX - l, minY - l, handleSize, handleSize);
			g.fillRect(maxX - l, minY - l, handleSize, handleSize);
			g.fillRect(minX - l, maxY - l, handleSize, handleSize);
			g.fillRect(maxX - l, maxY - l, handleSize, handleSize);
		}
	}

	/** 是否限制在视图区域中 */
	public boolean isBoundedByView()
	{
		return boundedByView;
	}

	/** 设置是否限制在视图区域中 */
	public void setBoundedByView(boolean flag)
	{
		boundedByView = flag;
	}

	/** 调整比例辅助矩形的边框，使其反映当前的实际视图区域 */
	public void adjustGhost()
	{
		// Erase the XOR ghost, recompute it from the target, and draw it again.
		drawGhost();
		fillViewRect(rectangle);
		drawGhost();
	}

	/** 调整视图 */
	public void adjustView(IlvRect rect)
	{
		if (target == null)
			return;
		// A zero-size rectangle cannot define a target transform.
		if (rect.width == 0 || rect.height == 0) return;
		// Maps the rectangle from this view back to manager coordinates, then into the target's
		// view coordinates.
		IlvRect targetRect = new IlvRect(rect);
		IlvTransformer view2viewTrans = getTransformer();
		if (view2viewTrans != null) view2viewTrans.inverse(targetRect);
		IlvTransformer view2manager = target.getTransformer();
		if (view2manager != null) view2manager.apply(targetRect);
		Dimension targetDimension = ((Component) target).getSize();
		// If the mapped rectangle already has the target's size, only a pan is needed. A rectangle
		// mapped to (50,20) gives translate(-50,-20).
		if (nearlyEqual(targetRect.height, targetDimension.height)
			&& nearlyEqual(targetRect.width, targetDimension.width)) {
			target.translate(-targetRect.x, -targetRect.y, true);
			adjustGhost();
		}
		else {
			// Otherwise, a transform mapping the rectangle onto the whole target canvas is
			// computed and composed onto the target's current transform.
			IlvRect canvasRect = new IlvRect(0, 0, targetDimension.width, targetDimension.height);
			IlvTransformer newViewToManager = new IlvTransformer();
			IlvTransformer.computeTransformer(targetRect, canvasRect, newViewToManager);
			if (target.isKeepingAspectRatio()) {
				// To keep the aspect ratio, both axes take the smaller scale, so the whole chosen
				// area stays visible.
				double xScale = Math.min(newViewToManager.getx11(), newViewToManager.getx22());
				newViewToManager.setValues(xScale, newViewToManager.getx12(), newViewToManager.getx21(), xScale);
			}
			getTarget().addTransformer(newViewToManager);
			fillViewRect(rectangle);
			((Component) getTarget()).repaint();
		}
	}

	/** 得到指定外观视图的转换器 */
	protected IlvTransformer getViewTransformer(IlvManagerView view)
	{
		return view.getTransformer();
	}

	/** 生效 */
	protected void attach(IlvManagerView view)
	{
		// One listener object serves as transform listener on both views and as content listener
		// on the manager, and one size listener serves both components.
		super.attach(view);
		if (target != null) {
			target.addTransformerListener(viewListener);
			((Component) target).addComponentListener(componentListener);
		}
		getManagerView().addTransformerListener(viewListener);
		getManager().addManagerContentChangedListener(viewListener);
		((Component) getManagerView()).addComponentListener(componentListener);
	}

	/** 失效 */
	protected void detach()
	{
		// The view and manager are captured before super.detach() so their listeners can still be
		// removed afterwards.
		IlvManagerView view = this.getManagerView();
		IlvManager manager = this.getManager();
		super.detach();
		if (target != null) {
			target.removeTransformerListener(viewListener);
			((Component) target).removeComponentListener(componentListener);
		}
		view.removeTransformerListener(viewListener);
		((Component) view).removeComponentListener(componentListener);
		manager.removeManagerContentChangedListener(viewListener);
	}
	
	// ===============================================================================
	// ||||||||||||||||||||||||||||||||||||| 以下是帮助函数 |||||||||||||||||||||||||||
	// ===============================================================================
	
    private static boolean sameTransform(IlvTransformer t1, IlvTransformer t2)
	{
		// Only the 2x2 linear terms are compared and translation is ignored, so a pure pan counts
		// as the same transform.
		return	nearlyEqual(t1.getx11(), t2.getx11()) &&
			nearlyEqual(t1.getx12(), t2.getx12()) &&
			nearlyEqual(t1.getx21(), t2.getx21()) &&
			nearlyEqual(t1.getx22(), t2.getx22());
	}

    private static boolean nearlyEqual(double x, double y)
	{
		// Relative difference below 1e-4, and the 1e-10 avoids dividing by zero when both are 0.
		// 1.00005 against 1 gives about 2.5e-5, which counts as equal. Against 0, only values
		// below about 1e-14 count as equal.
		return (Math.abs(x - y) / (Math.abs(x) + Math.abs(y) + 1.0e-10) < 1.0e-4);
	}

}
