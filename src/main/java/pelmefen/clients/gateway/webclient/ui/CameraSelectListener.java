/*
 * Handles a choice in the owning ProfilePanel's site combo box: it casts the selected item to a
 * String and passes it to selectSite on the session's user.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CameraSelectListener implements ActionListener {
	private final ProfilePanel owner;
	
	CameraSelectListener(final ProfilePanel outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		final String site = (String)owner.siteCombo.getSelectedItem();
		ProfilePanel.getSession(owner).getUser().selectSite(site);
	}
}
