package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	private final MainPanel2 owner;

	RefreshListener(final MainPanel2 outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		// The play toggle's new state picks play or stop.
		if (MainPanel2.getToolbar(owner).playButton.isSelected())
			MainPanel2.getController(owner).play();
		else
			MainPanel2.getController(owner).stop();
	}
}
