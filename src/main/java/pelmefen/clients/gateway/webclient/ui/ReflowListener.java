/*
 * On each action, resets the owning PtzPanel, then revalidates and repaints it so its layout and
 * display show the reset state.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReflowListener implements ActionListener
{
    private final PtzPanel owner;

    ReflowListener(PtzPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        PtzPanel.resetPanel(owner);
        owner.revalidate();
        owner.repaint();
    }
}
