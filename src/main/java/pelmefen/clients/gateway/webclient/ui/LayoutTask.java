/*
 * Wraps a ButtonTheme so that its static day refresh can be handed off as a Runnable.
 */
package pelmefen.clients.gateway.webclient.ui;

/**
 * Runs ButtonTheme.refreshDays for its owner.
 */
final class LayoutTask implements Runnable
{
    private final ButtonTheme owner;

    LayoutTask(ButtonTheme owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        ButtonTheme.refreshDays(owner);
    }
}
