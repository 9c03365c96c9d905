/*
 * Reports each user event to the session and then acts on three of them. ForceLogOff and
 * PasswordHasChanged end the session: its status becomes ClientEndedSession, the event is stored
 * as the user state, and the stop is notified. ProfileHasChanged reparses the name list from the
 * body and replaces the user list with true as the second argument, ending the session if the XML
 * cannot be read. Any other event is only reported.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;

public final class UserEventHandler implements MessageHandler {
	public final String getRoute() {
		return "user/event";
	}

	public final void handle(Message message, ClientSession session) {
		UserSession userSession = session.getUser();
		String event = message.getStatus();
		session.reportResponse("user/event", event);
		
		if ("ForceLogOff".equals(event) || "PasswordHasChanged".equals(event)){
			session.setStatus("ClientEndedSession");
			userSession.setState(event);
			userSession.notifyStopped();
		} else if ("ProfileHasChanged".equals(event)) {
			try {
				// read data
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				StreamLimitsXmlHandler handler = new StreamLimitsXmlHandler();
				parser.parse(new ByteArrayInputStream(message.getBody()), handler);
				
				// apply session parameters
				userSession.setUserList(handler.getNames(), true);
			} catch (Exception ex) {
				UserSession.endSessionWithError(session, "Error in XML data: profile names", ex);
			}
		}
	}
}
