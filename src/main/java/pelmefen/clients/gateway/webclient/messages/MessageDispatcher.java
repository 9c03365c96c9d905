package pelmefen.clients.gateway.webclient.messages;

import java.util.HashMap;
import java.util.Map;

import pelmefen.clients.gateway.webclient.session.ClientSession;

/**
 * Associates a Message with a MessageHandler based on the message response type and dispatches the
 * message.
 * 
 */
public final class MessageDispatcher {
	/**
	 * Keyed by each handler's route; a later registration with the same route replaces the earlier
	 * one.
	 */
	private static final Map handlers;
	static {
		// Filled once at class load; dispatch only reads the map afterwards.
		handlers = new HashMap();
		register(new UserAuthenticateHandler());
		register(new UserLogonHandler());
		register(new UserProfileHandler());
		register(new RecorderEventHandler());
		register(new RequestValidationHandler());
		register(new UserEventHandler());
		register(new VideoStreamHandler());
		register(new PtzEventHandler());
		register(new PtzPropertiesHandler());
	}
	
	/**
	 * Dispatches the message to the MessageHandler registered for its response type.
	 * 
	 * @param message the Message to respond to
	 * @param session the ClientSession
	 */
	public static void dispatch(Message message, ClientSession session){
		// A message whose response type is missing or has no registered handler is silently
		// dropped.
		MessageHandler handler;
		if ((handler = (MessageHandler)handlers.get(message.getResponseType()))!=null)
			handler.handle(message, session);
	}
	
	/**
	 * Null handlers are ignored, so a failed construction never adds a null entry.
	 */
	private static void register(MessageHandler handler){
		if (handler!=null)
			handlers.put(handler.getRoute(), handler);
	}
}
