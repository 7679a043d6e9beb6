/*
 * Builds its swatch row in onCreate from a colour array resource, one 40 dp square view per entry.
 * Each swatch is tagged with its colour and uses the dialog as its click listener, and onClick
 * reads the tag back as an Integer.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valnerel.goodmirror.R;

import app.util.DimenUtil;

/**
 * Shows one swatch per colour of R.array.magnifier_colors. A tap picks that colour and closes the
 * dialog; getSelectedColor stays -1 when it is closed without a pick.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
	private int selectedColor = -1;

	public ColorPickerDialog(Context context) {
		super(context, R.style.Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_color_picker);

		LinearLayout swatches = findViewById(R.id.colorSwatches);
		int size = DimenUtil.dpToPx(getContext(), 40);
		TypedArray colors = getContext().getResources().obtainTypedArray(R.array.magnifier_colors);
		for (int i = 0; i < colors.length(); i++) {
			// An entry that holds no value becomes 0.
			int color = colors.getColor(i, 0);
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
		}
		// Recycled once every colour has been copied into a view's background and tag, so the
		// swatches no longer need the array.
		colors.recycle();
	}

	@Override
	public void onClick(View v) {
		selectedColor = (Integer) v.getTag();
		// selectedColor is set before dismiss, so anything that reacts to the dismissal already
		// sees the pick.
		dismiss();
	}

	public int getSelectedColor() {
		return selectedColor;
	}
}
