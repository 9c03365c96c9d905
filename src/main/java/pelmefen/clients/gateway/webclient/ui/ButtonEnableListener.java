/*
 * Keeps the program toggle and both step buttons of a PtzProgramsPopup in step with its program
 * combo, so they can be used only while a program is selected.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonEnableListener implements ActionListener
{
    private final PtzProgramsPopup owner;

    ButtonEnableListener(PtzProgramsPopup owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // An empty or cleared combo gives null here, which disables all three controls at once.
        boolean enabled = PtzProgramsPopup.getProgramCombo(owner).getSelectedItem() != null;

        PtzProgramsPopup.getProgramToggle(owner).setEnabled(enabled);
        PtzProgramsPopup.getPrevStepButton(owner).setEnabled(enabled);
        PtzProgramsPopup.getNextStepButton(owner).setEnabled(enabled);
    }
}
