/*
 * Holds one server message as a map of named header fields plus a raw byte body; the typed getters
 * read the Response, Request and Status fields and cast them to String.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.util.Map;

public final class Message {
	private byte[] body;
	private Map fields;
	public Message(Map fields, byte[] body){
		this.fields = fields;
		this.body = body;
	}
	
	public final String getParam(final String name){
		return (String)fields.get(name);
	}
	public final byte[] getBody(){
		return body;
	}
	public final String getResponseType(){
		return (String)fields.get("Response");
	}
	public final String getRequestType(){
		return (String)fields.get("Request");
	}
	public final String getStatus(){
		return (String)fields.get("Status");
	}
}
