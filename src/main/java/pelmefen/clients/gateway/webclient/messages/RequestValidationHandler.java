/*
 * Turns a request/validation message into a Reply carrying the validated request type and its
 * status, and delivers it to the session.
 */
package pelmefen.clients.gateway.webclient.messages;

import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.Reply;

public final class RequestValidationHandler implements MessageHandler {
	public final String getRoute() {
		return "request/validation";
	}

	public final void handle(Message message, ClientSession session) {
		String type = message.getRequestType();
		String status = message.getStatus();
		session.deliverReply(new Reply(type, status));
	}
}
