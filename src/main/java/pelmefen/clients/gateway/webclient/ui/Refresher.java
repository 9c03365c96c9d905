/*
 * Keeps the device grid's cells and subscriptions in step with the grid's cell size as the view
 * state changes.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

final class Refresher implements ViewStateListener {

	private final DeviceGridPanel owner;
	
	Refresher(DeviceGridPanel panel) {
		this.owner = panel;
	}
	
	public final void prepare() {
		Dimension dimension = DeviceGridPanel.getCellSize(this.owner);
		int componentCount = this.owner.getComponentCount();
		Component[] components = this.owner.getComponents();
		// Every child is cast to JComponent, so a child of any other kind would throw
		// ClassCastException here.
		for(int i = 0; i < componentCount; i++) {
			((JComponent)components[i]).setPreferredSize(dimension);
		}
		
		DeviceGridPanel.getSubscriptionManager(this.owner).resizeAllRealtime(dimension);
		Container container;
		// A panel not yet placed in a window has no top-level ancestor, so in that case only the
		// panel itself is revalidated.
		if((container = this.owner.getTopLevelAncestor()) != null) {
			container.validate();
			container.repaint();
		}
		
		this.owner.revalidate();
		this.owner.repaint();
	}
	
	public final void detach() {
		DeviceGridPanel.getSubscriptionManager(this.owner).unsubscribeAll();
		this.owner.revalidate();
		this.owner.repaint();
	}

	public final void updateBounds() {
		DeviceGridPanel.getSubscriptionManager(this.owner).resizeAll(DeviceGridPanel.getCellSize(this.owner));
		this.owner.revalidate();
		this.owner.repaint();
	}
	
	public final void restore() {
		
	}
	
	public final void restoreAll() {
		Component components[] = this.owner.getComponents();
		int count = this.owner.getComponentCount();
		
		// Each child must be a StreamPanel, and each one is asked to refresh.
		for(int i = 0; i < count; i++) {
			((StreamPanel)components[i]).refresh();
		}		
	}
}
