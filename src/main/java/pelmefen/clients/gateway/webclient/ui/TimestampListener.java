/*
 * Sets the owning TimeSearchPopup's calendar to the current system time, in milliseconds since the
 * epoch, each time the action fires.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimestampListener implements ActionListener
{
    private final TimeSearchPopup owner;

    TimestampListener(TimeSearchPopup owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        TimeSearchPopup.setCalendarTime(owner, System.currentTimeMillis());
    }
}
