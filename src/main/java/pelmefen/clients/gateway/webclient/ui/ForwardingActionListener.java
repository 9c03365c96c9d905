package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the video toolbar of the current panel.
 */
final class ForwardingActionListener implements ActionListener {
	
	private final MainPanel owner;

	ForwardingActionListener(MainPanel owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent actionevent)
    {
        // The current panel is looked up on every action, so the action goes to whichever panel is
        // current at that moment.
        MainPanel.getCurrentPanel(owner).videoToolbar.handleAction();
    }
}
