/*
 * Builds the login screen. A rounded control panel holds a 4-by-2 grid of labels and fields, with
 * the login button and a status line, and is placed by hand in the middle of a skinned background.
 * Callers read the typed username and password, update the status text, and disable the controls
 * while a login is in progress. The static strings, colors and images all come from the
 * Translations and Skin lookups, so the look of the screen depends only on those resources. One
 * EnterKeyListener is shared by the button and both fields.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.support.Utils;

public final class LoginPanel extends JPanel {
	private static final String usernameLabel = Translations.getString("LoginPanel.Username");
	private static final String passwordLabel = Translations.getString("LoginPanel.Password");
	private static final String statusLabel = Translations.getString("LoginPanel.Status");
	private static final String loginButtonText = Translations.getString("LoginPanel.LoginToApp");
	private static final Color backgroundColor = Skin.getColor("LoginBackground");
	private static final Color controlPanelBackground = Skin.getColor("LoginControlPanelBackground");
	private static final Color labelForeground = Skin.getColor("LoginLabelForeground");
	private static final Color fieldBackground = Skin.getColor("LoginFieldBackground");

	private JTextField usernameField;
	private JPasswordField passwordField;
	private JLabel statusText;
	private JPanel controlPanel;
	private Image leftBackground, middleBackground, rightBackground, logoImage, logoGlowImage;

	public JButton loginButton;

	public LoginPanel(String status) {
		super();
		// The preferred size is only a hint. The panel's real size comes from its parent, and
		// setBounds re-centres the controls whenever that size changes.
		Dimension dim = new Dimension(500, 250);
		setDoubleBuffered(true);
		setPreferredSize(dim);
		setBackground(backgroundColor);

		logoImage = Skin.getImage("pelmefen_logo.png");
		logoGlowImage = Skin.getImage("pelmefen_logo_glow.png");
		leftBackground = Skin.getImage("login_background_left.png");
		middleBackground = Skin.getImage("login_background_middle.png");
		rightBackground = Skin.getImage("login_background_right.png");

		// The control panel is built with this panel as its owner and with a SpringLayout, which
		// makeCompactGrid lays out further down.
		controlPanel = new RoundedPanel(this, new SpringLayout());

		final JLabel usernameView = new JLabel(usernameLabel);
		usernameView.setForeground(labelForeground);
		final JLabel passwordView = new JLabel(passwordLabel);
		passwordView.setForeground(labelForeground);
		final JLabel statusView = new JLabel(statusLabel);
		statusView.setForeground(labelForeground);

		usernameField = new JTextField(20);
		passwordField = new JPasswordField(20);
		statusText = new JLabel();
		statusText.setForeground(labelForeground);
		// This call needs statusText to exist already. The label is created on the line just
		// above, before loginButton.
		setStatus(status);
		loginButton = new JButton(loginButtonText);

		usernameField.setBackground(fieldBackground);
		passwordField.setBackground(fieldBackground);

		// Using one listener instance means Enter behaves the same whether focus is on the button,
		// the username field or the password field.
		final EnterKeyListener keyListener = new EnterKeyListener(this);
		loginButton.addKeyListener(keyListener);
		usernameField.addKeyListener(keyListener);
		passwordField.addKeyListener(keyListener);

		// Children are added in pairs in row order: username, password, a glue cell beside the
		// button, then status. The 4-by-2 grid below relies on exactly this order and count.
		controlPanel.add(usernameView);
		controlPanel.add(usernameField);

		controlPanel.add(passwordView);
		controlPanel.add(passwordField);

		controlPanel.add(Box.createGlue());

		final JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setOpaque(false);
		buttonPanel.add(loginButton, BorderLayout.EAST);
		controlPanel.add(buttonPanel);

		controlPanel.add(statusView);
		controlPanel.add(statusText);

		Utils.makeCompactGrid(controlPanel, 4, 2, 8, 8, 6, 6);

		// Absolute positioning is used, so setBounds is the only thing that places the control
		// panel.
		setLayout(null);
		add(controlPanel);
	}

	/**
	 * Centres the control panel horizontally and puts its vertical centre at 37.5% of the panel
	 * height, clamped at the top. For example, a 500x250 panel with a 300x120 control panel gives
	 * y = (int)(93.75 - 60) = 33 and x = 250 - 150 = 100. On a panel shorter than about 1.33 times
	 * the control height, y would go negative, so it is set to 0.
	 */
	public final void setBounds(final int x, final int y, final int w, final int h) {
		super.setBounds(x, y, w, h);
		final Dimension cSize = controlPanel.getPreferredSize();
		int yTrans = (int)(getSize().height * 0.375 - cSize.height / 2);
		if (yTrans < 0)
			yTrans = 0;
		controlPanel.setBounds(getSize().width / 2 - cSize.width / 2, yTrans, cSize.width, cSize.height);
	}

	public final String getUsername() {
		return usernameField.getText();
	}

	public final String getPassword() {
		return new String(passwordField.getPassword());
	}

	public final void setStatus(final String status) {
		// The HTML wrapper makes the JLabel render the status as HTML, so long messages wrap
		// instead of being cut off. The status text sits only in the argument, so MessageFormat
		// does not parse it as a pattern.
		statusText.setText(MessageFormat.format("<html>{0}</html>", status));
		revalidate();
		repaint();
	}

	/**
	 * The three background pieces are drawn along the bottom edge with a 5 px margin: the left and
	 * right images at their natural sizes, and the middle image stretched to fill the gap between
	 * them. A 5 px white strip covers the right margin beside the right piece. The logo glow is
	 * drawn first and the logo second, both 10 px in from the top-right corner, so the logo sits
	 * on top of its glow.
	 */
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);

		if (leftBackground != null && rightBackground != null && middleBackground != null) {
			g.drawImage(leftBackground, 5, getHeight() - leftBackground.getHeight(null) - 5,
					leftBackground.getWidth(null), leftBackground.getHeight(null), null);

			g.drawImage(rightBackground, getWidth() - rightBackground.getWidth(null) - 5,
					getHeight() - rightBackground.getHeight(null) - 5, rightBackground.getWidth(null),
					rightBackground.getHeight(null), null);
			g.setColor(Color.white);
			g.fillRect(getWidth() - 5, getHeight() - rightBackground.getHeight(null) - 5, 5, rightBackground.getHeight(null));

			// This is the gap left between the side pieces and margins. For example, a 500 px wide
			// panel with 100 px side images gives 500 - 100 - 100 - 10 = 290 px, drawn from x =
			// 105. If the panel is too narrow, the width is 0 or less and the middle piece is
			// skipped.
			final int width = getWidth() - leftBackground.getWidth(null) - rightBackground.getWidth(null) - 10;
			if (width > 0) {
				g.drawImage(middleBackground, leftBackground.getWidth(null) + 5,
						getHeight() - middleBackground.getHeight(null) - 5, width, middleBackground.getHeight(null), null);
			}
		}

		if (logoGlowImage != null) {
			g.drawImage(logoGlowImage, getWidth() - 10 - logoGlowImage.getWidth(null), 10, logoGlowImage
					.getWidth(null), logoGlowImage.getHeight(null), null);
		}

		if (logoImage != null) {
			g.drawImage(logoImage, getWidth() - 10 - logoImage.getWidth(null), 10, logoImage.getWidth(null),
					logoImage.getHeight(null), null);
		}
	}

	/**
	 * Focus is requested on the username field both when enabling and when disabling the controls.
	 */
	public final void setControlsEnabled(final boolean b) {
		loginButton.setEnabled(b);
		passwordField.setEnabled(b);
		usernameField.setEnabled(b);
		usernameField.requestFocusInWindow();
	}

	/**
	 * Gives package-level access to the skin color for the control panel background.
	 */
	static Color getControlPanelBackground() {
		return controlPanelBackground;
	}
}
