/*
 * Copies a recorder event's Status onto the device named by Cid and notifies the session handler's
 * listeners with that device; messages for unknown Cids are ignored.
 */
package pelmefen.clients.gateway.webclient.messages;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.session.ClientSession;

public final class RecorderEventHandler implements MessageHandler {
	public final String getRoute() {
		return "recorder/event";
	}

	public final void handle(Message message, ClientSession session) {
		String cid = message.getParam("Cid");
		String status = message.getStatus();
		Device device;		
		if ((device = session.getUser().getDevice(cid))!=null){
			device.setState(status);
			session.getHandler().notifyListeners(device);
		}
	}
}
