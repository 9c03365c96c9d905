package pelmefen.clients.gateway.webclient.ui;

/**
 * A layout state of the stream grid: the plain grid (Refresher) or one view maximized
 * (ViewTransitionState).
 */
interface ViewStateListener {

    /**
     * Lays the grid out after its streams changed.
     */
    void prepare();

    /**
     * Stops the streams when the grid is left.
     */
    void detach();

    /**
     * Resumes the streams when the grid is shown again.
     */
    void updateBounds();

    /**
     * Leaves this state.
     */
    void restore();

    /**
     * Stops the rate monitors of all views.
     */
    void restoreAll();
}
