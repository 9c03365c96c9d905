/*
 * Parses the profile XML body into a Site tree and a channel map with ProfileXmlHandler, and
 * reports the profile's id. It then closes the session's current handler and installs the new
 * profile on the user session. Any failure, including a parse error, ends the session with an
 * error.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;

public final class UserProfileHandler implements MessageHandler {

	public final String getRoute() {
		return "user/profile";
	}

	public final void handle(Message message, ClientSession session) {
		try {
			// read data
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			ProfileXmlHandler handler = new ProfileXmlHandler();	
			parser.parse(new ByteArrayInputStream(message.getBody()), handler);
			Site site = handler.getProfile();
			
			session.reportResponse(message.getResponseType(), "Profile received: "+site.getId());

			// apply session parameters	
			boolean reload = "true".equals(message.getParam("Reload"));
			session.closeHandler();
			session.getUser().setProfile(site, handler.getChannels(), reload);
			
		} catch (Exception ex) {	
			UserSession.endSessionWithError(session, "Error in XML data: profile information", ex);
		}
	}
}
