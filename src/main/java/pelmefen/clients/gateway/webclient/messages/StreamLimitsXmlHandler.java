/*
 * Reads stream limits and a list of names from XML during a SAX parse. The max attributes of
 * RealtimeStreams and PlaybackStreams set the limits, and the text of each Name element is added
 * to the names list.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.util.ArrayList;
import java.util.List;

import pelmefen.clients.gateway.webclient.support.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class StreamLimitsXmlHandler extends DefaultHandler {
	/**
	 * The defaults of 4 realtime streams and 1 playback stream stay in place when the element is
	 * absent, and they are passed as the fallback when its max attribute is parsed.
	 */
	private int maxRealtimeStreams = 4;
	private int maxPlaybackStreams = 1;
	private List names;
	private String currentName;
	
	public final void startDocument(){
		names = new ArrayList();
	}
	
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		this.currentName = null;
		if ("RealtimeStreams".equals(qName)){
			maxRealtimeStreams = Utils.toInt(attributes.getValue("max"), maxRealtimeStreams);
		} else if ("PlaybackStreams".equals(qName)){
			maxPlaybackStreams = Utils.toInt(attributes.getValue("max"), maxPlaybackStreams);
		}		
	}	
	
	public final void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several chunks; they are joined.
		String chunk = new String(ch, start, length);
		this.currentName = this.currentName == null ? chunk : this.currentName + chunk;
	}
	
	public final void endElement(String uri, String localName, String qName) {
		// currentName is cleared at every start and end tag, so it holds only the text inside this
		// Name element; an empty Name adds nothing to the list.
		if ("Name".equals(qName) && this.currentName != null)
			this.names.add(currentName);
		this.currentName = null;
	}
	
	public final int getMaxRealtimeStreams() {
		return maxRealtimeStreams;
	}
	
	public final int getMaxPlaybackStreams() {
		return maxPlaybackStreams;
	}
	
	public final List getNames(){
		return names;
	}
}
