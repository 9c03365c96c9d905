package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener
{

    private final MainPanel owner;

    RefreshActionListener(MainPanel panel)
    {
        this.owner = panel;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // The password dialog is fetched on each action, not cached.
        MainPanel.getPasswordDialog(owner).askPassword();
    }
}
