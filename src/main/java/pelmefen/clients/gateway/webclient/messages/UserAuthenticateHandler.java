/*
 * Logs the user on with the DigestKey field of the authenticate response, and reports the response
 * to the session together with the Server field.
 */
package pelmefen.clients.gateway.webclient.messages;

import pelmefen.clients.gateway.webclient.session.ClientSession;

public final class UserAuthenticateHandler implements MessageHandler {
	public final String getRoute() {
		return "user/authenticate";
	}	
	
	public final void handle(Message message, ClientSession session) {
		String hash = message.getParam("DigestKey");
		session.getUser().logon(hash);
		session.reportResponse("user/authenticate", "Gateway: "+message.getParam("Server"));
	}
}
