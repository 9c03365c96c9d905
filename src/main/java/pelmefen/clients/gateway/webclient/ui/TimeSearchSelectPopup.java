package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;

import pelmefen.clients.gateway.webclient.model.PlaybackController;

final class TimeSearchSelectPopup extends TimeSearchPopup {
	private final MainPanel2 owner;

	TimeSearchSelectPopup(final MainPanel2 outer, final Component anchor,
			PlaybackController playbackController) {
		super(anchor, playbackController);
		owner = outer;
	}

	/**
	 * Selects the real-time tab when the session is not live, before the seek and play in the
	 * superclass.
	 */
	protected final void onOk() {
		if (!MainPanel2.getController(owner).isLive())
			MainPanel2.getToolbar(owner).realTimeButton.setSelected(true);
		super.onOk();
	}
}
