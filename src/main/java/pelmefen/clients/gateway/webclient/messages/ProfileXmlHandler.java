/*
 * Builds a tree of Site and Device objects from profile XML during a SAX parse, and indexes each
 * channel's device by its cid. A stack tracks the current container: startDocument pushes a root
 * Site, and each Site or device start tag adds a new node to the node beneath it and pushes that
 * node. Channel, Info and PulseDuration write onto the device on top of the stack without pushing,
 * so their end tags leave the stack alone.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import pelmefen.clients.gateway.webclient.model.CameraDevice;
import pelmefen.clients.gateway.webclient.model.Device;
import pelmefen.clients.gateway.webclient.model.DigitalInputDevice;
import pelmefen.clients.gateway.webclient.model.DigitalOutput;
import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.model.Site;
import pelmefen.clients.gateway.webclient.support.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ProfileXmlHandler extends DefaultHandler {
	private Site profile;
	private StringBuffer text = new StringBuffer();
	private Stack stack;
	private Map channels = new HashMap();
	
	public final void startDocument(){
		// initialize local parse stack
		stack = new Stack();
		profile = new Site();
		stack.push(profile);
	}
	
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		text = new StringBuffer();
		if ("Site".equals(qName)){
			
			// Nested Site elements attach to whichever node is on top, so that node must be a Site
			// and not a device.
			Site parent = (Site)stack.peek();
			Site site = new Site();
			parent.addItem(site);
			site.setId(attributes.getValue("name"));
			site.setIconName(attributes.getValue("icon"));			
			stack.push(site);
			
		} else if ("Channel".equals(qName)){
			
			// Channel must be nested inside a device element, because the top of the stack is cast
			// to Device.
			Device device = (Device)stack.peek();
			device.setId(attributes.getValue("name"));
			device.setCid(attributes.getValue("cid"));
			device.setState(attributes.getValue("state"));
			
			// permissions
			StringTokenizer permissions = new StringTokenizer(attributes.getValue("permissions"), " ,");
			// Permissions are split on spaces and commas, so "view, ptz" gives the two
			// capabilities view and ptz.
			while (permissions.hasMoreTokens())
				device.addCapability(permissions.nextToken());
			
			// store channel
			channels.put(device.getCid(), device);
			
		} else if ("Camera".equals(qName)){
			addChild(new CameraDevice());
		} else if ("PtzCamera".equals(qName)){
			addChild(new PtzCamera());
		} else if ("DigitalInput".equals(qName)){
			addChild(new DigitalInputDevice());
		} else if ("DigitalOutput".equals(qName)){
			addChild(new DigitalOutput());
		} else if ("Profile".equals(qName)){
			profile.setId(attributes.getValue("name"));
		}
	}
    
	private void addChild(Device child){
		Site s = (Site)stack.peek();
		s.addItem(child);
		stack.push(child);
	}
	public final void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
	/**
	 * Any end tag other than Info, PulseDuration and Channel pops the stack, including the end
	 * tags of elements this handler does not recognise.
	 */
	public final void endElement(String uri, String localName, String qName) {
		if ("Info".equals(qName)){
			Device device = (Device)stack.peek();
			device.setType(text.toString());
		} else if ("PulseDuration".equals(qName)) {
			DigitalOutput dout = (DigitalOutput)stack.peek();
			// The top of the stack must be a DigitalOutput here, and 5 is passed to Utils.toInt as
			// the default pulse duration.
			dout.setPulseDuration(Utils.toInt(text.toString(), 5));
		} else if (!"Channel".equals(qName))
			stack.pop();
		// Text is reset after every start and end tag, so it holds only the text read since the
		// previous tag.
		text = new StringBuffer();
	}
	
	// getters
	
	public final Site getProfile(){
		return profile;
	}
	
	public final Map getChannels(){
		return channels;
	}
}
