/*
 * On each timer event, holds the RateCounter instance list lock and ticks every registered
 * counter. This stops register and unregister from changing the list mid-iteration.
 */
package pelmefen.clients.gateway.webclient.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class TimerListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		synchronized (RateCounter.getInstances())
		{
			for (final Iterator i = RateCounter.getInstances().iterator(); i.hasNext();)
				((RateCounter) i.next()).tick();
		}
	}
}
