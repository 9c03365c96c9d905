package pelmefen.clients.gateway.webclient.ui;

/**
 * Runs TimeSpinnerPanel.refresh for its owner with change handling suppressed, so setting one
 * spinner does not write the others' old values back into the calendar.
 */
final class RefreshTask implements Runnable
{
    private final TimeSpinnerPanel owner;

    RefreshTask(TimeSpinnerPanel owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        // suppressDepth is a counter rather than a flag, so when this nests with the wraps in
        // WrappingSpinnerModel, suppression lasts until both have finished.
        owner.suppressDepth++;
        owner.refresh();
        owner.suppressDepth--;
    }
}
