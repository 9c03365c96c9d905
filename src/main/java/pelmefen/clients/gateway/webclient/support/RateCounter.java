/*
 * Counts frames and the sum of their getSize values in one-second windows. record adds to the
 * running pair, and a shared Swing timer calls tick on each registered counter once a second. tick
 * copies the pair into lastCount and lastTotal, zeroes it and repaints the panel. A counter is
 * ticked only between register and unregister.
 */
package pelmefen.clients.gateway.webclient.support;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

import pelmefen.clients.gateway.webclient.model.VideoFrame;

public final class RateCounter {

	/**
	 * Also locked and iterated by TimerListener on each timer event.
	 */
	private static final List instances = new ArrayList();
	
	public int lastCount = 0;

	private int count = 0;
	
	public int lastTotal = 0;

	private int total = 0;	
	
	private JPanel panel;

	static {
		// Started once, when the class is initialized, so one timer serves every instance.
		final Timer timer = new Timer(1000, new TimerListener());
		timer.setRepeats(true);
		timer.start();
	}

	public RateCounter(final JPanel panel) {
		this.panel = panel;
	}

	public final void register() {
		synchronized (instances) {
			instances.add(this);
		}
	}

	public final void unregister() {
		synchronized (instances) {
			instances.remove(this);
		}
	}

	public final void tick() {

		this.lastCount = this.count;
		this.lastTotal = this.total;
		
		this.count     = 0;
		this.total	   = 0;
		
		this.panel.repaint();
	}

	public final void record(final VideoFrame frame) {
		this.count++;
		
		this.total += frame.getSize();
	}

	static List getInstances() { 
		return instances;
	}

}
