/*
 * A View that draws a caption by rendering a temporary TextView into its drawing cache and copying
 * that bitmap onto its own canvas. It draws twice, first in black shifted 2 px as a shadow and
 * then in white. setText stores the text and marks it fresh but does not request a redraw. onDraw
 * paints only while the text is fresh and then clears the flag, so a redraw without a new setText
 * draws nothing from this view.
 */
package com.brivinex.unity.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CanvasHelper extends View
{

	Context mContext;
	String mText;
	int left, right, top, bottom;
	float textScale;
	private boolean fresh;

	public CanvasHelper(Context context, int left, int top, int right, int bottom, float textScale)
	{
		super(context);
		mContext = context;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.textScale = textScale;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (fresh)
		{
			drawTextOnCanvas(canvas, mText);
			fresh = false;
		}
	}

	private void drawTextOnCanvas(Canvas canvas, String text)
	{
		// shadow
		this.doDrawText(canvas, Color.BLACK, true);

		// main text
		this.doDrawText(canvas, Color.WHITE, false);
	}

	private void doDrawText(Canvas canvas, int textColor, boolean isShadow)
	{
		TextView tv = new TextView(mContext);
		tv.setText(mText);
		// The size is 21 px scaled, so a textScale of 1.5 gives 31.5 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * this.textScale);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(textColor);
		tv.setBackgroundColor(Color.alpha(0));
		if (!isShadow)
		{
			// Only the white pass gets a dark-gray glow, which is separate from the offset black
			// copy.
			tv.setShadowLayer(5f, 2, 2, Color.DKGRAY);
		}
		tv.setDrawingCacheEnabled(true);
		// The shadow pass adds 2 to the left and top padding and takes 2 from the right and
		// bottom. With padding 10 on each side it becomes 12/12/8/8, which moves the centered text
		// 2 px right and down.
		int offset = isShadow ? 2 : 0;

		// The view is measured exactly to the canvas size, so the cached bitmap covers the whole
		// canvas when it is drawn at 0,0.
		tv.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				canvas.getHeight(), MeasureSpec.EXACTLY));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		tv.setPadding(left + offset, top + offset, right - offset, bottom - offset);

		canvas.drawBitmap(tv.getDrawingCache(), 0, 0, null);
		tv.setDrawingCacheEnabled(false);
	}

	public void setText(String text)
	{
		this.fresh = true;
		this.mText = text;
	}

}
