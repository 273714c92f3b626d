/*
 * Paints a static field of random white stars in two translucency layers. On the first draw with a
 * measured size it scatters starCount/2 stars per layer at random top-left positions. Each frame
 * then builds one path per layer, as circles or diamonds of starWidth, and fills it with that
 * layer's alpha. The stars are generated once and reused for every later frame.
 */
package com.ui.lib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.commonlib.utils.DisplayUtils;
import com.ui.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarView extends View {

	/**
	 * One entry per layer, each setting that layer's alpha: 0.3 gives #44ffffff and 0.7 gives
	 * #aaffffff.
	 */
	private static final float[] scales = {0.3f, 0.7f};

	private final Random random = new Random();
	private final Paint paint = new Paint();
	private final Path path = new Path();
	private List<List<Star>> stars;
	private boolean circleStar;
	private int starWidth;
	private int viewWidth;
	private int viewHeight;
	private int starCount;

	public StarView(Context context) {
		this(context, null);
	}

	public StarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarView, defStyle, 0);
		circleStar = a.getBoolean(R.styleable.StarView_isCircleStar, false);
		starWidth = a.getDimensionPixelOffset(R.styleable.StarView_starWidth, 0);
		starCount = a.getInteger(R.styleable.StarView_starCount, 30);
		// A missing or zero starWidth falls back to 5dp.
		if (starWidth == 0) {
			starWidth = DisplayUtils.dp2px(context, 5.0f);
		}
        a.recycle();
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (viewWidth == 0 || viewHeight == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();

			if (!isInEditMode()) {
				invalidate();
				return ;
			}
		}

		if (stars == null) {
			stars = new ArrayList<List<Star>>();
			createStars();
		}

		for (int i = 0; i < scales.length; i++) {
			drawStars(canvas, path, paint, stars.get(i), scales[i]);
		}
	}

	private void createStars() {
		for (int i = 0; i < scales.length; i++) {
			List<Star> twinkleStars = new ArrayList<Star>();
			// Integer division: the default 30 gives 15 stars per layer, and an odd count drops
			// one star.
			for (int j = 0, count = starCount / scales.length; j < count; j++) {
				twinkleStars.add(new Star(
						random.nextInt(viewWidth), 
						random.nextInt(viewHeight), 
						starWidth));
			}
			stars.add(twinkleStars);
		}
	}

	/**
	 * Only takes effect before the first full draw, because the stars are built once and not
	 * regenerated.
	 */
	public void setStarCount(int count) {
		starCount = count;
	}
	
	private void drawStars(Canvas canvas, Path path, Paint paint, List<Star> stars, float scale) {
		path.reset();
		for (Star star : stars) {
			if (circleStar) {
				path.addCircle((float) star.x, (float) star.y, star.size /2, Path.Direction.CCW);
			} else {
				// Diamond with corners at the midpoints of the star's size square, and the fill
				// closes the open contour; stars are placed by their top-left corner, so they may
				// extend past the right or bottom edge.
				path.moveTo(star.x + star.size / 2, star.y);
				path.lineTo(star.x, star.y + star.size / 2);
				path.lineTo(star.x + star.size / 2, star.y + star.size);
				path.lineTo(star.x + star.size, star.y + star.size /2);
			}
		}
		// one hex digit (0-15) repeated to form the alpha byte
		String alpha = Integer.toHexString((int) (15 * scale));
		paint.setColor(Color.parseColor("#" + alpha + alpha + "ffffff"));
		canvas.drawPath(path, paint);
	}

	
	private static final class Star {
		/**
		 * x轴坐标
		 */
		public int x;
		/**
		 * y轴坐标
		 */
		public int y;
		/**
		 * 宽,高
		 */
		public int size;

		public Star(int x, int y, int size) {
			this.x = x;
			this.y = y;
			this.size = size;
		}

	}
}
