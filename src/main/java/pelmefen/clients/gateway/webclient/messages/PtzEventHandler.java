/*
 * Forwards a PTZ event to the controller of the camera named by the message's Cid, passing the
 * message status and, when present, the User field as event properties.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.util.Properties;

import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.PtzController;
import pelmefen.clients.gateway.webclient.session.ClientSession;

public final class PtzEventHandler implements MessageHandler {
	public final String getRoute() {
		return "camera/ptz/event";
	}

	public final void handle(Message message, ClientSession session) {
		String cid = message.getParam("Cid");
		Device device;
		PtzController controller;
		
		// The event is dropped when the Cid is unknown, when the device is not a PtzCamera, or
		// when no controller exists for it.
		if ((device=session.getUser().getDevice(cid))!=null && device instanceof PtzCamera)
			if ((controller=session.getHandler().getPtzControl((PtzCamera)device))!=null){
				String status = message.getStatus();
				Properties eventInfo = new Properties();
				String user = message.getParam("User");
				if (user != null)
					eventInfo.setProperty("User", user);
				controller.notifyEvent(status, eventInfo);
			}
	}
}
