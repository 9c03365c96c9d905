package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.model.SubscriptionManager;

final class PtzViewFactory extends BaseViewFactory {
	private final SecondaryPanel owner;

	PtzViewFactory(final SecondaryPanel parentComponent, final SubscriptionManager manager) {
		super(manager);
		owner = parentComponent;
	}

	/**
	 * Only devices whose kind is "PtzCamera" and that have a controller get a PTZ view; every
	 * other device falls back to the base view.
	 */
	protected final StreamPanel createView(final DeviceEntry entry) {
		final Device camera = entry.getDevice();
		PtzController controller = null;

		if (camera.getKind().equals("PtzCamera"))
			controller = SecondaryPanel.getContext(owner).getControllers().getController((PtzCamera)camera);

		if (controller != null)
			return new PtzPanel(entry, controller);
		return super.createView(entry);
	}

}
