package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * The real-time view: a grid of live streams, with PTZ views for dome cameras.
 */
public final class SecondaryPanel extends BasePanel {
    private ClientSession session;

    /**
     * @param session the Gateway session
     */
    public SecondaryPanel(ClientSession session) {
        super(session.getHandler().createLiveSession());
        // The session is kept for getSession; the grid is given the live session's context
        // instead.
        this.session = session;
        setGrid(new PtzViewFactory(this, getContext()));
    }

    static ClientSession getSession(SecondaryPanel panel) {
        return panel.session;
    }
}
