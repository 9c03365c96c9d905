/*
 * Routes video stream messages. Without a Cid, the status goes to the store's listeners. With a
 * Cid, the subscribed entry gets the status and a VideoFrame, and messages for Cids with no
 * subscription are dropped.
 */
package pelmefen.clients.gateway.webclient.messages;

import pelmefen.clients.gateway.webclient.model.DeviceEntry;
import pelmefen.clients.gateway.webclient.model.VideoFrame;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.support.Utils;

public final class VideoStreamHandler implements MessageHandler {
	public final String getRoute() {
		return "video/stream";
	}

	public final void handle(Message message, ClientSession session) {
		String status = message.getStatus();
		String cid;		
		if ((cid = message.getParam("Cid"))==null)
			session.getStore().notifyListeners(status);
		else {
			DeviceEntry entry;
			if ((entry=session.getStore().getSubscription(cid))!=null){
				VideoFrame frame = new VideoFrame();
				// A message with no body still notifies the entry, but with an empty frame. A body
				// fills the frame from the Resolution, Time, Width and Height fields, with 0
				// passed as the default for each number.
				if (message.getBody() != null){
					
					// video frame message
					String resolution = message.getParam("Resolution");
					String sTime = message.getParam("Time");
					String sWidth = message.getParam("Width");
					String sHeight = message.getParam("Height");
					long timestamp = Utils.toLong(sTime, 0L);
					int width = Utils.toInt(sWidth, 0);
					int height = Utils.toInt(sHeight, 0);
					
					frame.setFormat(resolution);
					frame.setData(message.getBody());
					frame.setTimestamp(timestamp);
					frame.setWidth(width);
					frame.setHeight(height);
					
					// update frame ticks
					session.getStore().setLastUpdate(timestamp);
				} 
				entry.setStatus(status);
				entry.notifyListeners(frame);
			}
		}
	}
}
