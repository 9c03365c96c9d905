/*
 * Switches the grid to a transition state for one stream view when the action fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwapPanelListener implements ActionListener {
	
	private StreamPanel view;
	
	private final DeviceGridPanel owner;

	public SwapPanelListener(DeviceGridPanel panel, StreamPanel view) {
		this.owner = panel;
		this.view = view;
	}

	public final void actionPerformed(ActionEvent event) {
		// The current state's restore runs before the new state replaces it.
		DeviceGridPanel.getViewState(this.owner).restore();		
		DeviceGridPanel.setViewState(this.owner, new ViewTransitionState(this.owner, this.view));
	}	
}
