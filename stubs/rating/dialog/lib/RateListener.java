// Stand-in for the outside library rating.dialog.lib: not the real library, written from the calls
// in HomeScreenActivity.
package rating.dialog.lib;

/** Called by RateDialog when a rating above its threshold is confirmed. */
public interface RateListener {
	void openProApp(int stars);
}
