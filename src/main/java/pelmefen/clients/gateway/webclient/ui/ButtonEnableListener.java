package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The program toggle and step buttons are enabled only while a program is selected.
 */
final class ButtonEnableListener implements ActionListener
{
    private final PtzPanel2 owner;

    ButtonEnableListener(PtzPanel2 owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        boolean enabled = PtzPanel2.getProgramCombo(owner).getSelectedItem() != null;

        PtzPanel2.getProgramToggle(owner).setEnabled(enabled);
        PtzPanel2.getPrevStepButton(owner).setEnabled(enabled);
        PtzPanel2.getNextStepButton(owner).setEnabled(enabled);
    }
}
