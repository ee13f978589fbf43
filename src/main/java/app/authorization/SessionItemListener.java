/*
 * Per-item hooks for selection changes, binding a SessionItemCallback and recycling.
 */
package app.authorization;

public interface SessionItemListener {
	void onSelect();

	void onDeselect();

	void bindView(SessionItemCallback callback);

	void onRecycle();
}
