// Stand-in for the outside library rating.dialog.lib: not the real library, written from the calls
// in HomeScreenActivity. Only the members the home screen calls.
package rating.dialog.lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * A five-star rating prompt. showAfter(n) counts its calls in its own preferences and, from the
 * n-th call on until a rating was confirmed, shows the dialog. Confirming more stars than the
 * threshold calls the listener's openProApp(stars); fewer opens an e-mail to the support address
 * directly (ACTION_SENDTO, mailto:). Either way the prompt does not show again.
 */
public class RateDialog {
	private static final String PREFS = "rate_dialog";
	private static final String KEY_COUNT = "count";
	private static final String KEY_RATED = "rated";

	private final Context context;
	private final String supportEmail;
	private final SharedPreferences prefs;
	private String title = "";
	private String message = "";
	private int color = Color.YELLOW;
	private int threshold = 3;
	private RateListener listener;

	public RateDialog(Context context, String supportEmail) {
		this.context = context;
		this.supportEmail = supportEmail;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public RateDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public RateDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public RateDialog setColor(int color) {
		this.color = color;
		return this;
	}

	public RateDialog setThreshold(int threshold) {
		this.threshold = threshold;
		return this;
	}

	public RateDialog setListener(RateListener listener) {
		this.listener = listener;
		return this;
	}

	public void showAfter(int n) {
		int count = prefs.getInt(KEY_COUNT, 0) + 1;
		prefs.edit().putInt(KEY_COUNT, count).commit();
		if (count >= n && !prefs.getBoolean(KEY_RATED, false)) {
			show();
		}
	}

	private void show() {
		final RatingBar bar = new RatingBar(context);
		bar.setNumStars(5);
		bar.setStepSize(1f);
		bar.setProgressTintList(ColorStateList.valueOf(color));
		LinearLayout box = new LinearLayout(context);
		box.setGravity(Gravity.CENTER);
		box.addView(bar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setView(box)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								rated((int) bar.getRating());
							}
						}).show();
	}

	private void rated(int stars) {
		prefs.edit().putBoolean(KEY_RATED, true).commit();
		if (stars > threshold) {
			if (listener != null) {
				listener.openProApp(stars);
			}
		} else {
			Intent mail = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + supportEmail));
			try {
				context.startActivity(mail);
			} catch (ActivityNotFoundException e) {
				// No mail app: nothing to offer.
			}
		}
	}
}
