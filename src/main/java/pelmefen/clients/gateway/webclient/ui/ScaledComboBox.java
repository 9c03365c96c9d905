/*
 * Combo box whose minimum width always matches the minimum width of the owner's camera list, while
 * the minimum height stays the combo box's own.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dimension;

import javax.swing.JComboBox;

final class ScaledComboBox extends JComboBox {
	private final ProfilePanel owner;

	ScaledComboBox(final ProfilePanel outer) {
		super();
		owner = outer;
	}

	public final Dimension getMinimumSize() {
		return new Dimension(ProfilePanel.getCameraList(owner).getMinimumSize().width, super
				.getMinimumSize().height);
	}
}
