/*
 * Builds the playback view around a playback session created by the session's control factory. The
 * base panel keeps that session as its context, and the same object, seen as a playback
 * controller, feeds the grid and the time search popup. Toolbar buttons and the speed selector
 * each get a listener holding this panel, which reaches back through the static accessors.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;

import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * The playback view: a grid of recorded streams above the player toolbar.
 */
public final class PlaybackPanel extends BasePanel {
    private PlaybackController controller;
    private ToolbarPanel toolbar;
    private TimeSearchSelectPopup timeSearch;

    /**
     * @param session the Gateway session
     */
    public PlaybackPanel(ClientSession session) {
        super(session.getHandler().createPlaybackSession());
        // getContext returns the object passed to super, so this cast holds only if
        // createPlaybackSession returns a PlaybackController.
        this.controller = (PlaybackController) getContext();

        DeviceGridPanel grid = new DeviceGridPanel(this.controller);
        // The play button is enabled only while the grid holds a stream.
        grid.addContainerListener(new PlayEnableListener(this));
        setGrid(grid);

        this.toolbar = new ToolbarPanel();
        // One StepListener instance is shared by the previous and next buttons.
        StepListener stepListener = new StepListener(this);
        this.toolbar.playButton.addActionListener(new RefreshListener(this));
        this.toolbar.previousButton.addActionListener(stepListener);
        this.toolbar.nextButton.addActionListener(stepListener);
        this.toolbar.speedSelector.addChangeListener(new SpeedListener(this));
        this.toolbar.timeSettingsButton.addActionListener(new ToolbarPopupListener(this));
        add(this.toolbar, BorderLayout.SOUTH);

        this.timeSearch = new TimeSearchSelectPopup(this, this, this.controller);
    }

    /**
     * Static accessors give the listeners in this package the panel's private fields.
     */
    static PlaybackController getController(PlaybackPanel panel) {
        return panel.controller;
    }

    static ToolbarPanel getToolbar(PlaybackPanel panel) {
        return panel.toolbar;
    }

    static TimeSearchSelectPopup getTimeSearch(PlaybackPanel panel) {
        return panel.timeSearch;
    }
}
