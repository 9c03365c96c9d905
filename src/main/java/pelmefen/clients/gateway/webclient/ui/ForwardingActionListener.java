package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-lays out the stream grid of the current panel.
 */
final class ForwardingActionListener implements ActionListener {
	
	private final MainPanel owner;

	ForwardingActionListener(MainPanel owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent event)
    {
        // The current panel is looked up on every action, so the grid re-laid out is whichever is
        // current at that moment.
        BasePanel.getGrid(MainPanel.getCurrentPanel(owner)).prepare();
    }
}
