/*
 * Applies the duration typed into the owner's field, then updates the owner's error label.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RateFieldListener implements ActionListener {
	
	private final PulseOutputPanel owner;

	RateFieldListener(PulseOutputPanel panel)
    {
		this.owner = panel;
    }
	
	public final void actionPerformed(ActionEvent event)
    {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, which the
        // empty catch swallows; negative numbers pass the check because only the upper bound is
        // tested.
        try
        {
            int duration;
            // Only an integer of at most 240 is applied; larger or non-numeric text leaves the
            // duration unchanged.
            if ((duration = Integer.parseInt(PulseOutputPanel.getDurationField(this.owner).getText())) <= 240)
            {
            	PulseOutputPanel.setDuration(this.owner, duration);
                this.owner.setValue(new Integer(10));
            }
        }
        catch(NumberFormatException ignored) { }
        // The error label is set on every action, whether or not the duration was applied.
        PulseOutputPanel.getErrorLabel(this.owner).setText(PulseOutputPanel.getDurationErrorText());
    }
}
