package com.teltelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One segment of a two-way switch, such as name / barcode on the search screens. Put in one
 * RadioGroup, checking a segment unchecks the other.
 */
public class SegmentedControlButton extends RadioButton {

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
