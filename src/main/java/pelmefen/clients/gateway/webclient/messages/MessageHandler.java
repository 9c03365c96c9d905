package pelmefen.clients.gateway.webclient.messages;

import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * An event listener that processes messages from the remote server
 * associated with a given session.
 */
public interface MessageHandler {
	/**
	 * Processes a message that was received from the server
	 * associated with the session.
	 * 
	 * @param message the delivered message 
	 * @param session the session associated with the server
	 */
	public void handle(Message message, ClientSession session);
	
	/**
	 * Returns the message response type assigned to this handler instance.
	 * 
	 * @return the message response type
	 */
	public String getRoute();
}
