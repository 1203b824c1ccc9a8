/*
 * A GridView that, while expanded (the default), measures itself at its full content height and
 * writes that height into its layout params. This lets every row show inside a scrolling parent.
 * With setExpanded(false), it measures normally.
 */
package pl.mibedex.colormixer.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {


	private boolean expanded = true;

	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (isExpanded())
		{
			// MEASURED_SIZE_MASK is the largest size a MeasureSpec can carry without touching its
			// mode bits. The view must already have layout params, because the next line writes to
			// them.
			super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
			getLayoutParams().height = getMeasuredHeight();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
