package pelmefen.clients.gateway.webclient.widgets;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pelmefen.clients.gateway.webclient.support.Skin;

/**
 * <p>The DeviceIcons class provides device icons, composite icons depicting
 * the relationship between the device type and state, such as whether the
 * device is connected, disconnected, and so on.</p>
 * 
 */
public final class DeviceIcons {

	/**
	 * Keys are strings and values icons; access goes through the synchronized getIcon, and the
	 * static block fills it before any call.
	 */
	private static final Map iconMap = new HashMap();
	
	static {
		// Sources
		final BufferedImage disconnectedImage = Skin.getImage("device_state_disconnected.png"); //$NON-NLS-1$
		final BufferedImage noSignalImage = Skin.getImage("device_state_nosignal.png"); //$NON-NLS-1$
		final BufferedImage cameraImage = Skin.getImage("device_camera.png"); //$NON-NLS-1$
		final BufferedImage ptzCameraImage = Skin.getImage("device_dome_camera.png"); //$NON-NLS-1$
		final BufferedImage switchOnImage = Skin.getImage("device_switch_on.png"); //$NON-NLS-1$
		final BufferedImage switchOffImage = Skin.getImage("device_switch_off.png"); //$NON-NLS-1$
		final BufferedImage switchUnknownImage = Skin.getImage("device_switch_unknown.png"); //$NON-NLS-1$
		
		// Digital inputs
		iconMap.put("DigitalInputOn", new ImageIcon(switchOnImage)); //$NON-NLS-1$
		iconMap.put("DigitalInputOff", new ImageIcon(switchOffImage)); //$NON-NLS-1$
		iconMap.put("DigitalInputUnknown", new ImageIcon(switchUnknownImage)); //$NON-NLS-1$
		// Digital inputs and outputs share images; disconnected ones show the unknown switch with
		// the disconnected overlay.
		iconMap.put("DigitalInputDisconnected", new ImageIcon(Skin.overlay(switchUnknownImage, disconnectedImage))); //$NON-NLS-1$
	
		// Digital outputs
		iconMap.put("DigitalOutputOn", new ImageIcon(switchOnImage)); //$NON-NLS-1$
		iconMap.put("DigitalOutputOff", new ImageIcon(switchOffImage)); //$NON-NLS-1$
		iconMap.put("DigitalOutputUnknown", new ImageIcon(switchUnknownImage)); //$NON-NLS-1$
		iconMap.put("DigitalOutputDisconnected", new ImageIcon(Skin.overlay(switchUnknownImage, disconnectedImage))); //$NON-NLS-1$
		
		// Cameras
		iconMap.put("CameraOK", new ImageIcon(cameraImage)); //$NON-NLS-1$
		iconMap.put("CameraDisconnected", new ImageIcon(Skin.overlay(cameraImage, disconnectedImage))); //$NON-NLS-1$
		iconMap.put("CameraNoSignal", new ImageIcon(Skin.overlay(cameraImage, noSignalImage))); //$NON-NLS-1$
		// Not-configured cameras use a faded image rather than an overlay.
		iconMap.put("CameraNotConfigured", new ImageIcon(Skin.fade(cameraImage))); //$NON-NLS-1$
		
		// PTZ cameras
		iconMap.put("PtzCameraOK", new ImageIcon(ptzCameraImage)); //$NON-NLS-1$
		iconMap.put("PtzCameraDisconnected", new ImageIcon(Skin.overlay(ptzCameraImage, disconnectedImage))); //$NON-NLS-1$
		iconMap.put("PtzCameraNoSignal", new ImageIcon(Skin.overlay(ptzCameraImage, noSignalImage))); //$NON-NLS-1$
		iconMap.put("PtzCameraNotConfigured", new ImageIcon(Skin.fade(ptzCameraImage))); //$NON-NLS-1$
	}
	
	private DeviceIcons() {
	}

	/**
	 * <p>Get a device icon of a particular configuration, for example
	 * <code>DigitalInputOn</code>.  Keys not prepared in advance are looked up
	 * from the skin and cached when found.</p>
	 * 
	 * @param key the device icon key
	 * @return the icon
	 */
	public static synchronized Icon getIcon(final String key) {
		Icon result = (Icon) iconMap.get(key);
		
		if (result == null) {
			// Lazy icon lookup
			result = Skin.getIcon(key);
			
			// Lazy cache insertion
			if (result != null) {
				// Only found icons are cached; a missing key is looked up from the skin again on
				// every call and returns null.
				iconMap.put(key, result);
			}
		}
		
		return result;
	}
}
