/*
 * Custom View that draws the current PduPage bitmap scaled into the view, then its stored free-pen
 * strokes, the stroke being drawn locally and the pointer dot. Document code sends messages to the
 * main-thread Handler from getHandler: page codes call showPage and other codes just redraw.
 * onDraw saves the drawn rectangle in dst, and onTouchEvent uses it to turn touch positions back
 * into page-image coordinates. While annotating is on, each touch event becomes one AnnoFreepenEx
 * piece sent through AnnoAction, and the finished stroke is stored on the page. Otherwise touches
 * go to a GestureDetector that reports taps, double taps and horizontal flings to
 * OnDocViewEventListener.
 */
package com.gensee.pdu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * 文档视图：显示当前页图片（等比居中）、标注与指针。文档模块通过 getHandler 发消息：
 * 138/140/142 显示页，135/136/141/144 标注变化重画，145 视图被替换
 */
public class GSDocView extends View implements IGSDocView {
	/**
	 * Any code not listed in the handler's page or detach cases falls through to a plain redraw.
	 */
	public static final int MSG_POINTER = 135;
	public static final int MSG_ANNO_ADD = 136;
	public static final int MSG_PAGE_SHOW = 138;
	public static final int MSG_PAGE_READY = 140;
	public static final int MSG_ANNO_UPDATE = 141;
	public static final int MSG_PAGE_STEP = 142;
	public static final int MSG_ANNO_CLEAN = 144;
	public static final int MSG_DETACHED = 145;

	private PduPage page;
	/**
	 * Decoded image of page, kept between draws so each frame does not decode the file again.
	 */
	private Bitmap bitmap;
	private AnnoAction annoAction;
	private boolean annoEnable = false;
	/**
	 * The stroke the local finger is drawing; null between strokes.
	 */
	private AnnoFreepenEx drawing;
	/**
	 * Last drawn image rectangle in view pixels. Before the first draw its width is 0, and
	 * onTouchEvent then passes touches to gestures instead of drawing.
	 */
	private final RectF dst = new RectF();
	/** 显示方式：0 等比居中，1 等高靠左，2 等宽靠上 */
	private int adaptMode = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gesture;
	protected OnDocViewEventListener onDocViewEventListener;

	/**
	 * Bound to the main looper so messages posted from any thread update the view on the UI
	 * thread.
	 */
	private final Handler docHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PAGE_SHOW:
			case MSG_PAGE_READY:
			case MSG_PAGE_STEP:
				// For these codes msg.obj must be a PduPage or null.
				showPage((PduPage) msg.obj);
				break;
			case MSG_DETACHED:
				showPage(null);
				break;
			default:
				invalidate();
				break;
			}
		}
	};

	public GSDocView(Context context) {
		this(context, null);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed for the detector to see the rest of the
				// gesture, otherwise no tap or fling is reported.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only after the double-tap timeout, so a double tap never also counts as a
				// single tap.
				return null != onDocViewEventListener && onDocViewEventListener.onSingleClicked(GSDocView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return null != onDocViewEventListener && onDocViewEventListener.onDoubleClicked(GSDocView.this);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (null == onDocViewEventListener || null == e1) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// Flings that are more vertical than horizontal are ignored.
				if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// A leftward fling with dx -200 gives STATE_NEXT and distance -200, so the
				// distance keeps its sign.
				return onDocViewEventListener.onEndHDirection(GSDocView.this,
						dx < 0 ? OnDocViewEventListener.STATE_NEXT : OnDocViewEventListener.STATE_PRE, (int) dx);
			}
		});
	}

	@Override
	public Handler getHandler() {
		// Returns this handler even before the view is attached, whereas View.getHandler would
		// give null then.
		return docHandler;
	}

	@Override
	public void setAnnoAction(AnnoAction annoAction) {
		this.annoAction = annoAction;
	}

	@Override
	public void setAnnoEnable(boolean enable) {
		annoEnable = enable;
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		onDocViewEventListener = listener;
	}

	public PduPage getPage() {
		return page;
	}

	@Override
	public void showPage(PduPage page) {
		// Reloads when the page object changes or the last load gave null, so sending the same
		// page again after its image has arrived picks the image up.
		if (page != this.page || null == bitmap) {
			bitmap = null == page ? null : page.loadBitmap();
		}
		this.page = page;
		invalidate();
	}

	/** 清空显示 */
	public void closeDoc() {
		showPage(null);
	}

	/** 等比缩放、居中显示 */
	public void showAdaptView() {
		adaptMode = 0;
		invalidate();
	}

	/** 高度撑满、靠左显示 */
	public void showAdaptViewHeightAlignLeft() {
		adaptMode = 1;
		invalidate();
	}

	/** 宽度撑满、靠上显示 */
	public void showAdaptViewWidthAlignTop() {
		adaptMode = 2;
		invalidate();
	}

	/** 下一步动画，没有更多动画时返回 0（应翻页） */
	public int nextAnimation() {
		PduPage p = page;
		// With aniCount 3, aniStep 1 gives 2 and aniStep 2 gives 0; aniCount 0 always gives 0.
		if (null == p || p.getAniStep() + 1 >= p.getAniCount()) {
			return 0;
		}
		return p.getAniStep() + 1;
	}

	/** 断线重连后清掉当前页 */
	public void resetDocPage() {
		showPage(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PduPage p = page;
		Bitmap bmp = bitmap;
		if (null == p || null == bmp) {
			return;
		}
		// Example for a 1080x1920 view and a 1000x750 image: sw 1.08 and sh 2.56, so mode 0 takes
		// 1.08 and draws 1080x810 at left 0, top 555.
		float sw = getWidth() / (float) bmp.getWidth(), sh = getHeight() / (float) bmp.getHeight();
		float scale = adaptMode == 1 ? sh : (adaptMode == 2 ? sw : Math.min(sw, sh));
		float w = bmp.getWidth() * scale, h = bmp.getHeight() * scale;
		float left = adaptMode == 1 ? 0 : (getWidth() - w) / 2, top = adaptMode == 2 ? 0 : (getHeight() - h) / 2;
		dst.set(left, top, left + w, top + h);
		canvas.drawBitmap(bmp, null, dst, null);
		// Scale from page-image coordinates to view pixels, based on the image width read from the
		// file header; 1080 / 1000 gives 1.08.
		float ps = dst.width() / (p.getImgWidth() > 0 ? p.getImgWidth() : bmp.getWidth());
		for (AbsAnno anno : p.getAnnos()) {
			if (anno instanceof AnnoFreepenEx) {
				drawFreepen(canvas, (AnnoFreepenEx) anno, ps);
			}
		}
		// The local stroke is drawn above the stored ones, and the pointer dot last, above
		// everything.
		if (null != drawing) {
			drawFreepen(canvas, drawing, ps);
		}
		AbsAnno pointer = p.getPointer();
		if (pointer instanceof AnnoPointer && null != ((AnnoPointer) pointer).getPoint()) {
			AnnoFPoint pt = ((AnnoPointer) pointer).getPoint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.RED);
			// The radius stays 8 px whatever the scale.
			canvas.drawCircle(dst.left + pt.x * ps, dst.top + pt.y * ps, 8, paint);
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	private void drawFreepen(Canvas canvas, AnnoFreepenEx an, float ps) {
		// A copy, so points appended on another thread cannot disturb the path being built.
		List<AnnoFPoint> pts = an.getPointList();
		if (pts.isEmpty()) {
			return;
		}
		Path path = new Path();
		path.moveTo(dst.left + pts.get(0).x * ps, dst.top + pts.get(0).y * ps);
		for (int i = 1; i < pts.size(); i++) {
			path.lineTo(dst.left + pts.get(i).x * ps, dst.top + pts.get(i).y * ps);
		}
		// OR-ing in 0xFF000000 forces the colour opaque; highlight then sets alpha 0x80, about
		// half.
		paint.setColor(an.getColor() | 0xFF000000);
		paint.setAlpha(an.isHighLight() ? 0x80 : 0xFF);
		// Line width follows the scale but never goes below 1 px.
		paint.setStrokeWidth(Math.max(1, an.getLinesize() * ps));
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While drawing is possible, every touch becomes a stroke, so taps and flings are not
		// reported then.
		if (!annoEnable || null == annoAction || null == page || dst.width() <= 0) {
			return gesture.onTouchEvent(event) || super.onTouchEvent(event);
		}
		// Same scale as onDraw; Math.max keeps the divisor at least 1.
		float ps = dst.width() / Math.max(1, page.getImgWidth() > 0 ? page.getImgWidth() : (null == bitmap ? 1 : bitmap.getWidth()));
		// Inverse of the drawing mapping. For example, a touch at x 540 with dst.left 0 and scale
		// 1.08 gives 500; the short cast truncates.
		AnnoFPoint pt = new AnnoFPoint((short) ((event.getX() - dst.left) / ps), (short) ((event.getY() - dst.top) / ps));
		AnnoFreepenEx step;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each down starts a fresh red stroke on the current page with step type 1.
			drawing = new AnnoFreepenEx();
			drawing.setPageId(page.getPageId());
			drawing.setColor(Color.RED);
			drawing.setStepType(1);
			step = AnnoFreepenEx.create(drawing);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move or up without a preceding down has no stroke and is consumed without effect.
			step = null == drawing ? null : AnnoFreepenEx.create(drawing);
			if (null != step) {
				step.setStepType(2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			step = null == drawing ? null : AnnoFreepenEx.create(drawing);
			if (null != step) {
				step.setStepType(3);
			}
			break;
		default:
			// Other actions, such as a second finger, are consumed and ignored.
			return true;
		}
		if (null == step) {
			return true;
		}
		AnnoFPoint[] one = new AnnoFPoint[] { pt };
		// The point goes into the full local stroke for drawing and into the piece that is sent.
		drawing.appendPoints(one);
		step.appendPoints(one);
		if (step.getStepType() == 1) {
			annoAction.sendAnno(drawing, null);
		} else {
			// Later pieces carry the stroke's id, so PduPage.addAnno appends them to the stroke
			// with that id instead of adding a new one.
			step.setId(drawing.getId());
			annoAction.sendAnno(step, null);
		}
		// On up or cancel the whole stroke is stored on the page, so onDraw keeps showing it after
		// drawing is cleared.
		if (step.getStepType() == 3) {
			drawing.setStepType(3);
			page.addAnno(drawing);
			drawing = null;
		}
		invalidate();
		return true;
	}

	/**
	 * 视图手势回调
	 */
	public interface OnDocViewEventListener {
		/**
		 * Values passed as state to onEndHDirection: a left swipe gives STATE_NEXT, a right swipe
		 * STATE_PRE.
		 */
		int STATE_PRE = 0;
		int STATE_NEXT = 1;

		boolean onSingleClicked(IGSDocView view);

		boolean onDoubleClicked(IGSDocView view);

		/** 横向滑动结束：state 为 STATE_PRE 或 STATE_NEXT，distance 为滑动距离 */
		boolean onEndHDirection(IGSDocView view, int state, int distance);
	}
}
