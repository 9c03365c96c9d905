/*
 * On each combo action with a program selected, passes that program's name to the popup
 * controller's prevStep; with no selection nothing happens.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectListener implements ActionListener
{
    private final PtzProgramsPopup owner;

    ComboSelectListener(PtzProgramsPopup owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String name;

        // The cast assumes the combo holds String items; any other item type throws
        // ClassCastException.
        if ((name = (String)PtzProgramsPopup.getProgramCombo(owner).getSelectedItem()) != null) {
            PtzProgramsPopup.getController(owner).prevStep(name);
        }
    }
}
