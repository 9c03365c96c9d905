package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;

final class PtzViewFactory extends DeviceGridPanel {
	private final SecondaryPanel owner;

	PtzViewFactory(final SecondaryPanel parentComponent, final SubscriptionManager manager) {
		super(manager);
		owner = parentComponent;
	}

	/**
	 * Only devices named "PtzCamera" that have a controller get a PTZ view; every
	 * other device falls back to the base view.
	 */
	protected final StreamPanel createPanel(final DeviceEntry entry) {
		final Device camera = entry.getDevice();
		PtzController controller = null;

		if (camera.getName().equals("PtzCamera"))
			controller = SecondaryPanel.getSession(owner).getHandler().getOrCreatePtzControl((PtzCamera)camera);

		if (controller != null)
			return new PtzPanel(entry, controller);
		return super.createPanel(entry);
	}

}
