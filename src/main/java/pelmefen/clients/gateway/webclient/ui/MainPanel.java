/*
 * Main screen shown after login. A toolbar sits above a horizontal split, with the site profile
 * panel on the left and one of two video panels on the right. Only one video panel is visible at a
 * time, and switchPanel swaps it and repoints the session's store at the new panel's context.
 * Toolbar buttons, a one-shot refresh timer and a resize listener are wired to helper listeners
 * that reach back into this panel through the static accessors. Site selection, playback start and
 * stop, and password dialog actions are routed to the current panel, the profile panel or the
 * dialog.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Timer;

import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.support.Skin;

public final class MainPanel extends JPanel {
	private BasePanel[] panels;
	/**
	 * Always one of the entries in panels, and always the right-hand component of splitPane.
	 */
	private BasePanel currentPanel;
	
	public VideoToolbar videoToolbar;
	private ProfilePanel infoPanel;
	private JSplitPane splitPane;
	
	private PasswordDialog passwordDialog;
	private Timer refreshTimer;
	private ClientSession session;

	public MainPanel(final ClientSession session) {
		super();
		this.session = session;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Skin.getColor("MainBackground"));
		
		// Index 0 is the SecondaryPanel and index 1 is the PlaybackPanel; switchPanel takes these
		// indices.
		panels = new BasePanel[2];
		panels[0] = new SecondaryPanel(session);
		panels[1] = new PlaybackPanel(session);
		infoPanel = new ProfilePanel(session);
		
		videoToolbar = new VideoToolbar();
		videoToolbar.realTimeButton.addActionListener(new OwnerActionListener(this));
		videoToolbar.playbackButton.addActionListener(new RadioListener(this));
		videoToolbar.settingsButton.addActionListener(new RefreshActionListener(this));
		
		add(videoToolbar);

		currentPanel = panels[0];
		// The session's store must follow the visible panel; switchPanel updates it again
		// on each switch.
		session.setStore(currentPanel.getContext());
		// The split is built with continuous layout and a one-touch expand control, so the profile
		// panel can be collapsed with a single click.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, infoPanel, currentPanel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		add(splitPane);

		// A one-shot timer with a one-second delay. Because it is set to coalesce, queued firings
		// merge into one. Callers reach it through getRefreshTimer.
		refreshTimer = new Timer(1000, new ForwardingActionListener(this));
		refreshTimer.setRepeats(false);
		refreshTimer.setCoalesce(true);

		// One resize listener is shared by both video panels. The profile panel is not registered
		// with it.
		ResizeListener listener = new ResizeListener(this);
		
		for (int i = 0; i < panels.length; i++)
			panels[i].addComponentListener(listener);
		
		passwordDialog = new PasswordDialog(this, session.getUser());
	}

	/**
	 * Tears down both video panels, not just the visible one, refreshes the profile panel, and
	 * closes the password dialog.
	 */
	public final void tearDown() {
		for (int i = 0; i < panels.length; i++)
			panels[i].tearDown();
		infoPanel.refresh();
		passwordDialog.close();
	}

	/**
	 * Closes any open password dialog first. With selectOnly set, only the visible panel gets the
	 * site; otherwise every video panel does. In both cases the profile panel then shows the site.
	 */
	public final void select(final Site site, final boolean selectOnly) {
		passwordDialog.close();
		
		if (selectOnly) {
			currentPanel.select(site, selectOnly);
		} else {
			for (int i = 0; i < panels.length; i++)
				panels[i].select(site, selectOnly);
		}
		infoPanel.setProfile(site);
	}

	public final void setSites(final List sites, final boolean set) {
		infoPanel.setSites(sites, set);
	}

	public final void applyPassword() {
		passwordDialog.applyPassword();
	}

	public final void showPasswordError() {
		passwordDialog.showChangeError();
	}

	public final void stopPlayback() {
		currentPanel.stop();
	}

	public final void startPlayback() {
		currentPanel.reset();
	}

	/**
	 * Stops the old panel before swapping in the new one. newTypeId must be 0 or 1. Setting the
	 * right component can move the divider, so its location is saved beforehand and restored
	 * afterwards. The new panel is reset only after the session store points at its context.
	 * validate and repaint then show the new panel.
	 */
	static void switchPanel(final MainPanel outer, final int newTypeId) {
		if (outer.currentPanel != null)
			outer.currentPanel.stop();

		outer.currentPanel = outer.panels[newTypeId];
		final int divider = outer.splitPane.getDividerLocation();
		outer.splitPane.setRightComponent(outer.currentPanel);
		outer.splitPane.setDividerLocation(divider);

		outer.session.setStore(outer.currentPanel.getContext());
		outer.currentPanel.reset();
		outer.validate();
		outer.repaint();
	}

	static PasswordDialog getPasswordDialog(final MainPanel outer) {
		return outer.passwordDialog;
	}

	static BasePanel getCurrentPanel(final MainPanel outer) {
		return outer.currentPanel;
	}

	static Timer getRefreshTimer(final MainPanel outer) {
		return outer.refreshTimer;
	}
}
