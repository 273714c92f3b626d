/*
 * Draws an animated galaxy of stroked arcs over the ImageView content once setCanDraw(true) is
 * called. On the first draw that has a measured size, RiverState builds one Path of twelve
 * circular arcs, placed as fractions of the view size around the centre and stroked with a
 * sweep-gradient shader. Each onDraw rotates the canvas by the current progress and paints that
 * path riverSize times, turning each copy by currentDegree. It then advances progress and swings
 * currentDegree back and forth. The geometry is built once, so later size changes do not rebuild
 * it.
 */
package com.ui.lib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ui.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 银河 所有尺寸要用倍率相对坐标量化
 *
 */
public class SilverRiverView extends ImageView {

	/**
	 * Fraction of a full turn, kept in [0,1); at 0.004 per frame the whole figure turns once every
	 * 250 frames.
	 */
	private float progress;
	// 进度变化速度
	private float progressStep = 0.004f;
	private float degree;
	private float currentDegree;
	// 旋转速度
	private float degreeStep = 0.02f;
	
	private int viewWidth;
	private int viewHeight;
	// center of whole view
	private int centerX;
	private int centerY;
	private boolean canDraw;
	private boolean animating;
	// 单边银河数量
	private int riverSize;
	private RiverState river;

	public SilverRiverView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SilverRiverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SilverRiverView, defStyle, 0);
		// The defaults give one river copy and a spread of 0, so without attributes a single path
		// is drawn.
		riverSize = a.getInteger(R.styleable.SilverRiverView_SilverRiverSize, 1);
		degree = a.getFloat(R.styleable.SilverRiverView_SilverRiverDegree, 0);
		a.recycle();
		currentDegree = degree;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		if (canDraw) {
			// The first pass only records the size and schedules another frame, because arcs built
			// from zero dimensions would collapse to the centre; the layout preview skips this
			// wait.
			if (viewWidth == 0 || viewHeight == 0) {
				viewWidth = getWidth();
				viewHeight = getHeight();

				if (!isInEditMode()) {
					invalidate();
					return ;
				}
			}

			if (centerX == 0 || centerY == 0) {
				centerX = viewWidth / 2;
				centerY = viewHeight / 2;
			}
			
			// Built once from the size known now; the cached arcs and gradient are not recreated
			// if the view is resized.
			if (river == null) {
				river = new RiverState();
				river.create();
			}
			// canvas rotate
			canvas.rotate(progress*360, centerX, centerY);
			// draw the first river
			canvas.drawPath(river.path, river.paint);
			
			if (riverSize > 1) {
				for (int i=0; i<riverSize-1; i++) {
					// Rotations accumulate on the same canvas, so with riverSize 3 and
					// currentDegree 20 the copies sit 0, 20 and 40 degrees beyond the progress
					// rotation.
					canvas.rotate(currentDegree, centerX, centerY);
					canvas.drawPath(river.path, river.paint);
				}
			}
			
			progress += progressStep;
			if (progress >= 1 || progress <= 0) {
				progress = 0;
			}
			// currentDegree starts equal to degree, so the first frame makes degreeStep negative
			// and the spread shrinks by 0.02 per frame to 0.5, then grows back; with degree 0 it
			// flips every frame, alternating between 0 and -0.02.
			if (currentDegree >= degree
					|| currentDegree <= 0.5f) {
				// change autodirection
				degreeStep = -degreeStep;
			}
			currentDegree += degreeStep;

			// Chaining invalidate keeps progress and currentDegree advancing; otherwise the state
			// moves one step only when something else triggers a redraw.
			if (animating) {
				invalidate();
			}
		}
	}
	
	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
		invalidate();
	}
	
	/**
	 * Holds the paint and the single path that every river copy reuses; create must run after
	 * centerX, centerY, viewWidth and viewHeight are set.
	 */
	private final class RiverState {
		// 画笔
		final Paint paint = new Paint();
		// 路径
		final Path path = new Path(); 
		
		// 圆弧列表
		public List<RiverArc> arcs = new ArrayList<RiverArc>();
		
		SweepGradient gradient;
		
		Matrix matrix = new Matrix();
		
		int[] colors = { Color.parseColor("#00cbff"),
						Color.parseColor("#ff01ee"),
						Color.parseColor("#00cbff")
						 };
		
		private void create() {
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			
			for (int i=0; i<12; i++) {
				arcs.add(new RiverArc());
			}
			
			if (gradient == null) {
				// SweepGradient starts at the positive x axis. The 90 degree rotation about the
				// center moves its start to the bottom, and equal first and last colors hide the
				// seam. The shader is in canvas space, so it turns with the river.
				gradient = new SweepGradient(centerX, centerY, colors, null);
				matrix.setRotate(90, centerX, centerY);
				gradient.setLocalMatrix(matrix);
				paint.setShader(gradient);
			}
			
			// Each of the twelve arcs matches one case by its position in the list, with x offsets
			// and radius scaled by width and y offsets by height; for a 400 by 400 view, case 0
			// gives centre (140, 192), radius 124 and bounds (16, 68, 264, 316).
			int index = 0;
			for (RiverArc cell : arcs) {
				switch (index) {
				case 0:
					cell.centerX = centerX-0.15F*viewWidth;
					cell.centerY = centerY-0.02F*viewHeight;
					cell.radius = 0.31F*viewWidth;
					cell.startAngle = 150F;
					cell.sweepAngle = 101F;
					break;
				case 1:
					cell.centerX = centerX+0.155F*viewWidth;
					cell.centerY = centerY+0.062F*viewHeight;
					cell.radius = 0.28F*viewWidth;
					cell.startAngle = 325F;
					cell.sweepAngle = 105F;
					break;
				case 2:
					cell.centerX = centerX-0.025F*viewWidth;
					cell.centerY = centerY-0.330F*viewHeight;
					cell.radius = 0.15F*viewWidth;
					cell.startAngle = 206F;
					cell.sweepAngle = 116F;
					break;
				case 3:
					cell.centerX = centerX+0.009F*viewWidth;
					cell.centerY = centerY+0.216F*viewHeight;
					cell.radius = 0.23F*viewWidth;
					cell.startAngle = 38F;
					cell.sweepAngle = 90F;
					break;
				case 4:
					cell.centerX = centerX-0.263F*viewWidth;
					cell.centerY = centerY+0.225F*viewHeight;
					cell.radius = 0.13F*viewWidth;
					cell.startAngle = 86F;
					cell.sweepAngle = 96F;
					break;
				case 5:
					cell.centerX = centerX+0.202F*viewWidth;
					cell.centerY = centerY-0.222F*viewHeight;
					cell.radius = 0.15F*viewWidth;
					cell.startAngle = 270F;
					cell.sweepAngle = 93F;
					break;
				case 6:
					cell.centerX = centerX-0.2755F*viewWidth;
					cell.centerY = centerY-0.431F*viewHeight;
					cell.radius = 0.12F*viewWidth;
					cell.startAngle = 14F;
					cell.sweepAngle = 65F;
					break;
				case 7:
					cell.centerX = centerX+0.267F*viewWidth;
					cell.centerY = centerY+0.423F*viewHeight;
					cell.radius = 0.1F*viewWidth;
					cell.startAngle = 219F;
					cell.sweepAngle = 43F;
					break;
				case 8:
					cell.centerX = centerX-0.532F*viewWidth;
					cell.centerY = centerY+0.216F*viewHeight;
					cell.radius = 0.14F*viewWidth;
					cell.startAngle = 325F;
					cell.sweepAngle = 38F;
					break;
				case 9:
					cell.centerX = centerX+0.550F*viewWidth;
					cell.centerY = centerY-0.208F*viewHeight;
					cell.radius = 0.20F*viewWidth;
					cell.startAngle = 140F;
					cell.sweepAngle = 43F;
					break;
				case 10:
					cell.centerX = centerX-0.245F*viewWidth;
					cell.centerY = centerY+0.519F*viewHeight;
					cell.radius = 0.165F*viewWidth;
					cell.startAngle = 265F;
					cell.sweepAngle = 50F;
					break;
				case 11:
					cell.centerX = centerX+0.216F*viewWidth;
					cell.centerY = centerY-0.540F*viewHeight;
					cell.radius = 0.17F*viewWidth;
					cell.startAngle = 90F;
					cell.sweepAngle = 48F;
					break;
				}
				
				index ++;
				// bounding square of the arc's circle, snapped to whole pixels
				cell.bounds.set((int) (cell.centerX - cell.radius), (int) (cell.centerY - cell.radius),
						(int) (cell.centerX + cell.radius), (int) (cell.centerY + cell.radius));
				// addArc starts a new contour, so the arcs stay separate strokes; angles are
				// degrees clockwise from the positive x axis in screen coordinates.
				path.addArc(cell.bounds, cell.startAngle, cell.sweepAngle);
			}
			
		}
	}
	
	/** 描述一个圆弧 */
	private final class RiverArc {
		// 圆心
		public float centerX;
		public float centerY;
		// 半径
		public float radius; 
		// 起始位置,以x轴正向为0度
		public float startAngle;
		// 圆弧度数
		public float sweepAngle;
		
		public RectF bounds = new RectF();
        public RiverArc() {
		}
    }
}
