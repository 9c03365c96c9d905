/*
 * Reacts to the panel's activation toggle: when selected it attaches the control panel at the
 * bottom and opens the channel, otherwise it resets the panel.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelToggleListener implements ActionListener {

	private final PtzPanel panel;

	PanelToggleListener(PtzPanel panel)
    {
		this.panel = panel;
    }
	
	public final void actionPerformed(ActionEvent event) {
		if(PtzPanel.getActivationToggle(this.panel).isSelected()) {
			// The loading view is shown and the content attached before the channel is opened.
			PtzPanel.showLoading(this.panel);
			this.panel.add(PtzPanel.getControlPanel(this.panel), BorderLayout.SOUTH);
			PtzPanel.getChannel(this.panel).open();
		} else {
			PtzPanel.resetPanel(this.panel);
		}
		
        // Children were added or removed, so the layout is recomputed and the panel redrawn in
        // both branches.
        this.panel.revalidate();
        this.panel.repaint();
	}
}
