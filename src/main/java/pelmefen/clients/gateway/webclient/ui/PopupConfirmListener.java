/*
 * Forwards each action to the owning OptionDialog's onOk, so a subclass override of onOk runs when
 * the dialog is confirmed.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupConfirmListener implements ActionListener {
	private final OptionDialog owner;
	
	PopupConfirmListener(OptionDialog outer) {
		owner = outer;
	}

	public final void actionPerformed(final ActionEvent e) {
		owner.onOk();
	}

}
