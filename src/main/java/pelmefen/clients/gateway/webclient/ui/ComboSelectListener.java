package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores events that carry no selection, such as when the combo is emptied.
 */
final class ComboSelectListener implements ActionListener
{
    private final PtzPanel2 owner;

    ComboSelectListener(PtzPanel2 owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String name;

        if ((name = (String)PtzPanel2.getProgramCombo(owner).getSelectedItem()) != null) {
            PtzPanel2.getController(owner).prevStep(name);
        }
    }
}
