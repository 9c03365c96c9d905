/*
 * Spinner model with no value of its own. It turns spinner arrow steps into day shifts on the
 * owning TimeSpinnerPanel. Next and previous always offer 1 and -1, and setValue adds a day for 1,
 * takes one away for -1, and ignores anything else.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

final class ZoomSpinnerModel implements SpinnerModel {
	private final TimeSpinnerPanel owner;

	ZoomSpinnerModel(final TimeSpinnerPanel outer) {
		owner = outer;
	}

	public final Object getNextValue() {
		return new Integer(1);
	}

	public final Object getPreviousValue() {
		return new Integer(-1);
	}

	/**
	 * Returning null means the spinner never has a current value to show or compare against.
	 */
	public final Object getValue() {
		return null;
	}

	/**
	 * Any value that is not an Integer makes this cast throw.
	 */
	public final void setValue(final Object value) {
		if (((Integer) value).intValue() == 1)
			owner.addDays(1);
		else if (((Integer) value).intValue() == -1)
			owner.addDays(-1);
	}

	/**
	 * Listeners are not stored, so this model never fires change events.
	 */
	public final void addChangeListener(final ChangeListener listener) {
	}

	public final void removeChangeListener(final ChangeListener listener) {
	}
}
