package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarPopupListener implements ActionListener {
	private final MainPanel2 owner;

	ToolbarPopupListener(final MainPanel2 outer) {
		owner = outer;
	}

	/**
	 * Opens the updater popup anchored at the time settings button's position on screen; the returned
	 * value is ignored.
	 */
	public final void actionPerformed(final ActionEvent e) {
		MainPanel2.getUpdater(owner).getHitZone(
				MainPanel2.getToolbar(owner).timeSettingsButton.getLocationOnScreen());
	}
}
