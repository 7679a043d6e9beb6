/*
 * Shows the app's settings as a dialog. onCreate inflates the layout, looks up every control,
 * registers this dialog as the click listener for each one, and loads the stored preferences into
 * the controls. onClick dispatches on view identity. The two five-option rows persist a number and
 * move the selection. Checkboxes persist their new state. Buttons open the store page, share a
 * link, launch other apps, or open a color picker. All state is stored through PreferencesHelper
 * under string keys, and onCreate reads those keys back with defaults. Every view field stays null
 * until onCreate runs, so the setters and onClick depend on it having run first.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.markushi.ui.CircleButton;

import com.valnerel.goodmirror.MainActivity;
import com.valnerel.goodmirror.R;

import tracking.TrackingEvents;

import app.util.PreferencesHelper;

public class SettingsDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * These five buttons act as a single-choice group: option N is selected when the stored
	 * BacklightBrightness equals N.
	 */
	ImageButton backlightOption1, backlightOption2, backlightOption3,
			backlightOption4, backlightOption5;
	/**
	 * This group works the same way for the stored SliceZoom value, with option N matching the
	 * value N.
	 */
	ImageButton sliceZoomOption1, sliceZoomOption2, sliceZoomOption3,
			sliceZoomOption4, sliceZoomOption5;
	LinearLayout rateButton, shareButton, closeButton, colorLayout;
	ImageView colorPreview;

	CheckBox scrollStopCheck, shutterSoundCheck, shutterVibrationCheck,
			manualFocusCheck;
	CircleButton galleryAppButton, hotCallAppButton,
			gifCameraAppButton, magnifierAppButton,hotCall2AppButton;
	/**
	 * The only use of this frame here is hiding it for one package name in onCreate.
	 */
	FrameLayout adFrame;

	public SettingsDialog(Context context) {
		// Uses the R.style.Dialog theme instead of the default alert dialog theme.
		super(context, R.style.Dialog);
	}

	/**
	 * The value is stored before the UI changes, and the value itself is never checked. The method
	 * clears all five options and then selects the one that matches, if any. For example, 3 stores
	 * 3 and selects only option 3, while 0 or 6 is still stored but leaves no option selected.
	 */
	void setBacklightBrightness(int brightness) {
		PreferencesHelper.getInstance(getContext()).putInt("BacklightBrightness",
				brightness);
		backlightOption1.setSelected(false);
		backlightOption2.setSelected(false);
		backlightOption3.setSelected(false);
		backlightOption4.setSelected(false);
		backlightOption5.setSelected(false);

		if (brightness == 1) {
			backlightOption1.setSelected(true);
		} else if (brightness == 2) {
			backlightOption2.setSelected(true);
		} else if (brightness == 3) {
			backlightOption3.setSelected(true);
		} else if (brightness == 4) {
			backlightOption4.setSelected(true);
		} else if (brightness == 5) {
			backlightOption5.setSelected(true);
		}
	}

	/**
	 * Follows the same store, clear, then select sequence as setBacklightBrightness, using the
	 * SliceZoom key. A value outside 1 to 5 is stored but selects no option.
	 */
	void setSliceZoom(int zoomFactor) {
		PreferencesHelper.getInstance(getContext()).putInt("SliceZoom", zoomFactor);
		sliceZoomOption1.setSelected(false);
		sliceZoomOption2.setSelected(false);
		sliceZoomOption3.setSelected(false);
		sliceZoomOption4.setSelected(false);
		sliceZoomOption5.setSelected(false);

		if (zoomFactor == 1) {
			sliceZoomOption1.setSelected(true);
		} else if (zoomFactor == 2) {
			sliceZoomOption2.setSelected(true);
		} else if (zoomFactor == 3) {
			sliceZoomOption3.setSelected(true);
		} else if (zoomFactor == 4) {
			sliceZoomOption4.setSelected(true);
		} else if (zoomFactor == 5) {
			sliceZoomOption5.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference with ==, so only the exact instances assigned in
		// onCreate match. A click from any other view falls through every branch and does nothing.
		if (v == backlightOption1) {
			setBacklightBrightness(1);
		} else if (v == backlightOption2) {
			setBacklightBrightness(2);
		} else if (v == backlightOption3) {
			setBacklightBrightness(3);
		} else if (v == backlightOption4) {
			setBacklightBrightness(4);
		} else if (v == backlightOption5) {
			setBacklightBrightness(5);
		} else if (v == sliceZoomOption1) {
			setSliceZoom(1);
		} else if (v == sliceZoomOption2) {
			setSliceZoom(2);
		} else if (v == sliceZoomOption3) {
			setSliceZoom(3);
		} else if (v == sliceZoomOption4) {
			setSliceZoom(4);
		} else if (v == sliceZoomOption5) {
			setSliceZoom(5);
		} else if (v == rateButton) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: link is built from this app's own package name, so it opens the listing
			// of whatever package is running this code.
			intent.setData(Uri.parse("market://details?id="
					+ getContext().getPackageName()));
			startStorePage(intent);
			// The click is tracked even when startStorePage found no app to open the link.
			TrackingEvents.track(TrackingEvents.RATE_CLICKED);

		} else if (v == shareButton) {
			// The shared text is a plain https link to this package's store listing, with the app
			// name as the subject.
			String url = "https://play.google.com/store/apps/details?id="
					+ getContext().getPackageName();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getContext().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, url);
			intent.setType("text/plain");
			// The chooser lets the user pick the receiving app. This call has no try, unlike the
			// store-page path.
			getContext().startActivity(
					Intent.createChooser(intent,
							getContext().getString(R.string.app_menu_share)));
			TrackingEvents.track(TrackingEvents.SHARE_CLICKED);
		} else if (v == closeButton) {
			dismiss();
		} else if (v == scrollStopCheck) {
			// When the click listener runs, the CheckBox has already toggled, so isChecked returns
			// the new state that gets stored.
			boolean checked = scrollStopCheck.isChecked();
			PreferencesHelper.getInstance(getContext()).putBoolean("checkScrStop", checked);
		} else if (v == shutterSoundCheck) {
			boolean checked = shutterSoundCheck.isChecked();
			PreferencesHelper.getInstance(getContext()).putBoolean("checkShutterSound",
					checked);
		} else if (v == shutterVibrationCheck) {
			boolean checked = shutterVibrationCheck.isChecked();
			PreferencesHelper.getInstance(getContext()).putBoolean(
					"checkShutterVibration", checked);
		} else if (v == manualFocusCheck) {
			boolean checked = manualFocusCheck.isChecked();
			PreferencesHelper.getInstance(getContext()).putBoolean("checkUseManualFocus",
					checked);
		} else if (v == galleryAppButton) {
			// Opens the store page when the app cannot be launched
			try {
				// getLaunchIntentForPackage returns null when the package has no launch activity.
				// The broad catch below sends any failure to start the app to that package's store
				// listing instead.
				Intent launchIntent = getContext().getPackageManager()
						.getLaunchIntentForPackage("com.valnerel.gallerysharp");
				getContext().startActivity(launchIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.valnerel.gallerysharp"));
				startStorePage(intent);
			}
		} else if (v == gifCameraAppButton) {
			// Uses the same launch-or-store-page fallback as the gallery button, but for a
			// different package.
			try {
				Intent launchIntent = getContext().getPackageManager()
						.getLaunchIntentForPackage("com.jjsys.gifcamera");
				getContext().startActivity(launchIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.jjsys.gifcamera"));
				startStorePage(intent);
			}
		} else if (v == hotCallAppButton) {
			// Uses the same launch-or-store-page fallback, for a different package.
			try {
				Intent launchIntent = getContext().getPackageManager()
						.getLaunchIntentForPackage("com.jjsys.hotcall");
				getContext().startActivity(launchIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.jjsys.hotcall"));
				startStorePage(intent);
			}
		} else if (v == colorLayout) {
			// A new picker is created on each click. Its result is read only when the picker is
			// dismissed.
			ColorPickerDialog dialog = new ColorPickerDialog(getContext());
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dlg) {
					// A returned -1 leaves both the preview and the stored MagnifierColor
					// unchanged. Any other value updates both.
					int color = ((ColorPickerDialog) dlg).getSelectedColor();
					if (color != -1) {
						colorPreview.setBackgroundColor(color);
						PreferencesHelper.getInstance(getContext()).putInt("MagnifierColor", color);
					}
				}
			});

			dialog.show();

		} else if (v == magnifierAppButton) {
			// Uses the same launch-or-store-page fallback, for a different package.
			try {
				Intent launchIntent = getContext().getPackageManager()
						.getLaunchIntentForPackage("com.jjsys.magnifierpro");
				getContext().startActivity(launchIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.jjsys.magnifierpro"));
				startStorePage(intent);
			}
		} else if (v == hotCall2AppButton) {
			// Uses the same launch-or-store-page fallback, for a different package.
			try {
				Intent launchIntent = getContext().getPackageManager()
						.getLaunchIntentForPackage("com.jjsys.hotcall2free");
				getContext().startActivity(launchIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.jjsys.hotcall2free"));
				startStorePage(intent);
			}
		}
	}

	/**
	 * Opens a market: store page; where no installed app handles that scheme, nothing opens.
	 */
	private void startStorePage(Intent intent) {
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app store here.
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, because findViewById searches the
		// dialog's content view.
		setContentView(R.layout.activity_settings);

		// findViewById is generic, so each result is cast to its field's type. A layout view of a
		// different type would throw ClassCastException at that point.
		backlightOption1 = findViewById(R.id.backlightSetting1);
		backlightOption2 = findViewById(R.id.backlightSetting2);
		backlightOption3 = findViewById(R.id.backlightSetting3);
		backlightOption4 = findViewById(R.id.backlightSetting4);
		backlightOption5 = findViewById(R.id.backlightSetting5);

		sliceZoomOption1 = findViewById(R.id.btnSliceZoom1);
		sliceZoomOption2 =findViewById(R.id.btnSliceZoom2);
		sliceZoomOption3 = findViewById(R.id.btnSliceZoom3);
		sliceZoomOption4 = findViewById(R.id.btnSliceZoom4);
		sliceZoomOption5 = findViewById(R.id.btnSliceZoom5);

		rateButton = findViewById(R.id.rateButton);
		shareButton = findViewById(R.id.shareButton);
		closeButton =  findViewById(R.id.closeButton);
		scrollStopCheck =  findViewById(R.id.checkScrollStop);
		shutterSoundCheck =  findViewById(R.id.checkShutterSound);
		shutterVibrationCheck =  findViewById(R.id.checkShutterVibration);
		manualFocusCheck =  findViewById(R.id.checkUseManualFocus);
		colorLayout = findViewById(R.id.colorLayout);
		colorPreview = findViewById(R.id.colorPreview);

		galleryAppButton =  findViewById(R.id.galleryAppButton);
		hotCallAppButton =  findViewById(R.id.hotCallAppButton);
		gifCameraAppButton = findViewById(R.id.gifCameraAppButton);
		magnifierAppButton = findViewById(R.id.magnifierAppButton);
		hotCall2AppButton = findViewById(R.id.hotCall2AppButton);

		adFrame = findViewById(R.id.adFrame);

		// Every control shares this one listener, and onClick tells them apart by identity. A
		// control left out of this list never reaches onClick.
		backlightOption1.setOnClickListener(this);
		backlightOption2.setOnClickListener(this);
		backlightOption3.setOnClickListener(this);
		backlightOption4.setOnClickListener(this);
		backlightOption5.setOnClickListener(this);
		sliceZoomOption1.setOnClickListener(this);
		sliceZoomOption2.setOnClickListener(this);
		sliceZoomOption3.setOnClickListener(this);
		sliceZoomOption4.setOnClickListener(this);
		sliceZoomOption5.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		scrollStopCheck.setOnClickListener(this);
		shutterSoundCheck.setOnClickListener(this);
		shutterVibrationCheck.setOnClickListener(this);
		manualFocusCheck.setOnClickListener(this);
		galleryAppButton.setOnClickListener(this);
		hotCallAppButton.setOnClickListener(this);
		gifCameraAppButton.setOnClickListener(this);
		magnifierAppButton.setOnClickListener(this);
		hotCall2AppButton.setOnClickListener(this);

		// If nothing is stored, the defaults are zoom 3 and brightness 4. Because both setters
		// persist their argument, opening the dialog writes these defaults back to preferences.
		int sliceZoom = PreferencesHelper.getInstance(getContext()).getInt("SliceZoom",
				3);
		int backlightBrightness = PreferencesHelper.getInstance(getContext())
				.getInt("BacklightBrightness", 4);

		setSliceZoom(sliceZoom);
		setBacklightBrightness(backlightBrightness);
		// setChecked does not fire the OnClickListener, so restoring the checkboxes writes
		// nothing. Missing keys default to true, false, true, true in the order shown.
		boolean scrollStopChecked = PreferencesHelper.getInstance(getContext())
				.getBoolean("checkScrStop", true);
		scrollStopCheck.setChecked(scrollStopChecked);

		boolean shutterSoundChecked = PreferencesHelper.getInstance(getContext())
				.getBoolean("checkShutterSound", false);
		shutterSoundCheck.setChecked(shutterSoundChecked);

		boolean shutterVibrationChecked = PreferencesHelper.getInstance(getContext())
				.getBoolean("checkShutterVibration", true);
		shutterVibrationCheck.setChecked(shutterVibrationChecked);

		boolean manualFocusChecked = PreferencesHelper.getInstance(getContext())
				.getBoolean("checkUseManualFocus", true);
		manualFocusCheck.setChecked(manualFocusChecked);

		// The rate and share rows stay visible only while the static MainActivity.startupFlag is
		// true.
		if (!MainActivity.startupFlag) {
			rateButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}

		// The ad frame is hidden only when the running package name equals this exact string.
		if (getContext().getPackageName().equals("com.jjsys.magnifierpro"))
			adFrame.setVisibility(View.GONE);

		// When no color is stored, the preview shows Color.GRAY.
		int bgColor = PreferencesHelper.getInstance(getContext()).getInt("MagnifierColor",
				Color.GRAY);
		colorPreview.setBackgroundColor(bgColor);
	}

}
