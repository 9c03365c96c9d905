package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the loading state before asking the channel to take the dome over.
 */
final class TakeoverListener implements ActionListener
{
    private final PtzPanel owner;

    TakeoverListener(PtzPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Loading is shown before the takeover is requested, so it is already up whatever takeover
        // does.
        PtzPanel.showLoading(owner);
        PtzPanel.getChannel(owner).takeover();
    }
}
