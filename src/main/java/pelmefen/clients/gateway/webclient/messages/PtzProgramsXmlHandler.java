/*
 * Collects PTZ camera settings from XML during a SAX parse. The allowed actions and the timeout
 * come from attributes of the PtzControl element, and the current program and preset come from
 * attributes on Programs and Presets. The program and preset names come from the text of each
 * Program and Preset element. The lists and the action set only grow, so each parse needs a fresh
 * instance.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import pelmefen.clients.gateway.webclient.support.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PtzProgramsXmlHandler extends DefaultHandler {
	private StringBuffer text = new StringBuffer();
	private List programs = new ArrayList();
	private List presets = new ArrayList();
	private Set actions = new HashSet();
	private String currentProgram;
	private String currentPreset;
	/**
	 * Stays 0 when no PtzControl element is read; otherwise it is parsed from the timeout
	 * attribute, with 0 as the default.
	 */
	private int timeout;

	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		text = new StringBuffer();
		if ("PtzControl".equals(qName)){
			// actions
			StringTokenizer actionTokens = new StringTokenizer(attributes.getValue("actions"), " ,");
			// Actions are split on spaces and commas and kept in a set, so "pan, tilt pan" yields
			// only pan and tilt.
			while (actionTokens.hasMoreTokens())
				actions.add(actionTokens.nextToken());
			
			// timeout
			timeout = Utils.toInt(attributes.getValue("timeout"), 0);
		} else if ("Programs".equals(qName)){
			currentProgram = attributes.getValue("current");
		} else if ("Presets".equals(qName)){
			currentPreset = attributes.getValue("current");
		}
		
		
	}
	public final void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
	public final void endElement(String uri, String localName, String qName) {
		if (("Program".equals(qName))){
			programs.add(text.toString());
		} else if (("Preset".equals(qName))){
			presets.add(text.toString());
		}
		// Text is reset on every start and end tag so that values do not run together and the
		// white space between elements is not kept.
		text = new StringBuffer();
	}
	
	public final int getTimeout() {
		return timeout;
	}
	
	public final List getPrograms(){
		return programs;
	}
	
	public final List getPresets(){
		return presets;
	}
	
	public final Set getActions(){
		return actions;
	}
	
	public final String getCurrentProgram(){
		return currentProgram;
	}
	
	public final String getCurrentPreset(){
		return currentPreset;
	}
}
