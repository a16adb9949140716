/*
 * Relative layout that, once setRound gives a positive radius, clips its whole drawing, background
 * and children alike, to a rounded rectangle the size of the view.
 */
package com.jalvero.gamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 圆角布局：setRound 之后，背景和子 view 都被裁成圆角。
 */
public class CircleCornerRelativeLayout extends BaseRelativeLayout {

	private float radius;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public CircleCornerRelativeLayout(Context context) {
		super(context);
	}

	public void setRound(int radiusPx) {
		radius = radiusPx;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (radius <= 0) {
			super.draw(canvas);
			return;
		}
		// Saving and restoring to this count keeps the clip from leaking into what the canvas
		// draws afterwards. The path is rebuilt each frame because the view size may change.
		int save = canvas.save();
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
