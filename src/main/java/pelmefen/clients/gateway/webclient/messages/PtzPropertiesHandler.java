/*
 * Applies a PTZ camera's programs, presets, allowed actions and timeout from the message's XML
 * body, then starts the camera's PTZ controller. The body is parsed with PtzProgramsXmlHandler by
 * a SAX parser that has external entities turned off. Any exception in parsing, applying or
 * starting ends the session with an error.
 */
package pelmefen.clients.gateway.webclient.messages;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import pelmefen.clients.gateway.webclient.model.PtzCamera;
import pelmefen.clients.gateway.webclient.session.ClientSession;
import pelmefen.clients.gateway.webclient.session.UserSession;

public final class PtzPropertiesHandler implements MessageHandler {

	public final String getRoute() {
		return "camera/ptz/properties";
	}

	public final void handle(Message message, ClientSession session) {
		String cid = message.getParam("Cid");
		PtzCamera camera;
		// Messages for an unknown Cid are ignored; a device that is not a PtzCamera fails the
		// cast outside the try.
		if ((camera=(PtzCamera)session.getUser().getDevice(cid))!=null){
			try {
				// get properties
				PtzProgramsXmlHandler handler = new PtzProgramsXmlHandler();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				parser.parse(new ByteArrayInputStream(message.getBody()), handler);
				
				// apply properties
				camera.setPresets(handler.getPresets());
				// All settings are stored on the camera before start is called on its controller.
				camera.setPrograms(handler.getPrograms());
				camera.setCapabilities(handler.getActions());
				camera.setCurrentProgram(handler.getCurrentProgram());
				camera.setCurrentPreset(handler.getCurrentPreset());
				camera.setTimeout(handler.getTimeout());
				
				// start the PTZ controller
				session.getHandler().getPtzControl(camera).start();
			} catch (Exception ex) {
				// A failure ends the whole session rather than only skipping this camera's
				// properties.
				UserSession.endSessionWithError(session, "Error in XML data: PTZ programs", ex);
			}
		}
	}
}
