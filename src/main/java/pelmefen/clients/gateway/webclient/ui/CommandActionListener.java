package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action reaches onCancel, whatever its source or command.
 */
final class CommandActionListener implements ActionListener {

	private final OptionDialog target;
	
	/**
	 * Creates a new action listener that invokes the cancel handler of the given dialog.
	 * @param target The target dialog.
	 */
	CommandActionListener(OptionDialog target) {
		this.target = target;
	}
	
	public final void actionPerformed(ActionEvent event) {
		this.target.onCancel();
	}
}
