/*
 * Top bar of the main screen. From left to right it holds the real-time and playback tabs, a logo
 * pushed right by glue, and the settings and logoff buttons. The bar's height is fixed to the
 * height of the skinned background image, and the inner ImagePanel, which is given this toolbar,
 * can read that image through getToolbarBackground. The mode buttons and the settings button are
 * public so that MainPanel can attach its own listeners next to the two added here.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.support.Skin;
import pelmefen.clients.gateway.webclient.support.Translations;
import pelmefen.clients.gateway.webclient.widgets.ButtonFactory;
import pelmefen.clients.gateway.webclient.widgets.ModeTabButton;

public final class VideoToolbar extends JPanel {
	private static final String realTimeViewTab = Translations.getString("VideoPanel.RealTimeViewTab");
	private static final String playbackViewTab = Translations.getString("VideoPanel.PlaybackViewTab");
	private static final String logoffTooltip = Translations.getString("VideoPanel.Logout");
	private static final String settingsTooltip = Translations.getString("VideoPanel.Settings");
	private static final Color mainBorder = Skin.getColor("MainBorder");
	
	public ModeTabButton realTimeButton;
	public ModeTabButton playbackButton;
	public JButton logoffButton;
	public JButton settingsButton;

	/**
	 * Must load successfully, because the constructor reads its height to fix the toolbar's
	 * minimum and maximum height.
	 */
	private Image toolbarBackground = null;

	public VideoToolbar() {
		super();

		toolbarBackground = Skin.getImage("toolbar_background.png");

		JLabel logoImage = ButtonFactory.createLabel("pelmefen_logo_mask.png");
		JPanel toolbar = new ImagePanel(this);
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
		toolbar.setBackground(mainBorder);
		// The inner row is made non-opaque so it paints nothing of its own behind the buttons;
		// this outer panel stays opaque with the border color.
		toolbar.setOpaque(false);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(true);
		setBackground(mainBorder);
		// BoxLayout honours these sizes, so the toolbar can stretch to any width but its height
		// stays at the image height. For example, a 32 px tall image gives a toolbar 32 px tall.
		setMinimumSize(new Dimension(0, toolbarBackground.getHeight(null)));
		setMaximumSize(new Dimension(Integer.MAX_VALUE, toolbarBackground.getHeight(null)));
		setBorder(BorderFactory.createEmptyBorder());

		realTimeButton = new ModeTabButton(realTimeViewTab, "realtime");
		playbackButton = new ModeTabButton(playbackViewTab, "playback");

		logoffButton = ButtonFactory.createButton("menu_logoff.png", 1);
		logoffButton.setToolTipText(logoffTooltip);

		settingsButton = ButtonFactory.createButton("menu_settings.png", 1);
		settingsButton.setToolTipText(settingsTooltip);

		toolbar.add(realTimeButton);
		toolbar.add(playbackButton);
		// The glue takes all spare width, which keeps the tabs at the left edge and the logo,
		// settings and logoff group at the right edge. The 3 px and 1 px struts set the gaps
		// between those last items.
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(logoImage);
		toolbar.add(Box.createHorizontalStrut(3));
		toolbar.add(settingsButton);
		toolbar.add(Box.createHorizontalStrut(3));
		toolbar.add(logoffButton);
		toolbar.add(Box.createHorizontalStrut(1));
		add(toolbar);

		// The real-time tab starts selected and the playback tab unselected.
		realTimeButton.setSelected(true);
		playbackButton.setSelected(false);

		realTimeButton.addActionListener(new ModeToggleListener(this));
		playbackButton.addActionListener(new RadioActionListener(this));
	}

	/**
	 * Package-level access to the background image, for code holding a reference to this toolbar.
	 */
	static Image getToolbarBackground(final VideoToolbar outer) {
		return outer.toolbarBackground;
	}
}
