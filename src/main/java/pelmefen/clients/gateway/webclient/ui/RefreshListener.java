package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	private final MainPanel2 owner;

	RefreshListener(final MainPanel2 outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		// Asks the session controller to refresh.
		MainPanel2.getController(owner).refresh();
	}
}
