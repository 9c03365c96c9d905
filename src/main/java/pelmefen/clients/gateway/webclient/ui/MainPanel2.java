package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;

import pelmefen.clients.gateway.webclient.model.PlaybackController;
import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * The playback view: a grid of recorded streams above the player toolbar.
 */
public final class MainPanel2 extends BasePanel {
    private PlaybackController controller;
    private ToolbarPanel toolbar;
    private TimeSearchSelectPopup updater;

    /**
     * @param session the Gateway session
     */
    public MainPanel2(ClientSession session) {
        super(session.getHandler().createPlaybackSession());
        this.controller = (PlaybackController) getContext();

        DeviceGridPanel grid = new DeviceGridPanel(this.controller);
        // The play button is enabled only while the grid holds a stream.
        grid.addContainerListener(new PlayEnableListener(this));
        setGrid(grid);

        this.toolbar = new ToolbarPanel();
        StepListener stepListener = new StepListener(this);
        this.toolbar.playButton.addActionListener(new RefreshListener(this));
        this.toolbar.previousButton.addActionListener(stepListener);
        this.toolbar.nextButton.addActionListener(stepListener);
        this.toolbar.speedSelector.addChangeListener(new SpeedListener(this));
        this.toolbar.timeSettingsButton.addActionListener(new ToolbarPopupListener(this));
        add(this.toolbar, BorderLayout.SOUTH);

        this.updater = new TimeSearchSelectPopup(this, this, this.controller);
    }

    static PlaybackController getController(MainPanel2 panel) {
        return panel.controller;
    }

    static ToolbarPanel getToolbar(MainPanel2 panel) {
        return panel.toolbar;
    }

    static TimeSearchSelectPopup getUpdater(MainPanel2 panel) {
        return panel.updater;
    }
}
