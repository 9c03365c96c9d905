/*
 * Stores and reports the logon status, then either configures a started session or ends it. For
 * LoggedIn, the body is parsed with StreamLimitsXmlHandler. Its limits set the playback and live
 * slot counts, the user session is notified as started, and the name list is applied with false as
 * the second argument. Any other status sets ClientEndedSession and notifies the stop.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pelmefen.clients.gateway.webclient.model.ControlFactory;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;

public final class UserLogonHandler implements MessageHandler {
	public final String getRoute() {
		return "user/logon";
	}

	public final void handle(Message message, ClientSession session) {
		UserSession userSession = session.getUser();
		String status = message.getStatus();
		userSession.setState(status);		
		session.reportResponse("user/logon", "Logon status: "+status);
		if ("LoggedIn".equals(status)){
			try {
				// read data
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				StreamLimitsXmlHandler handler = new StreamLimitsXmlHandler();
				parser.parse(new ByteArrayInputStream(message.getBody()), handler);
				
				// apply session parameters
				ControlFactory h = session.getHandler();
				// Slot counts are set before notifyStarted is called, and an XML error ends the
				// session before it is ever reported as started.
				h.setPlaybackSlots(handler.getMaxPlaybackStreams());
				h.setLiveSlots(handler.getMaxRealtimeStreams());
				userSession.notifyStarted();
				userSession.setUserList(handler.getNames(), false);
				
			} catch (Exception ex) {
				UserSession.endSessionWithError(session, "Error in XML data: session configuration", ex);
			}
		} else{
			session.setStatus("ClientEndedSession");
			userSession.notifyStopped();
		}
	}
}
