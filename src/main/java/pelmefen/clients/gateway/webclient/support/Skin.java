/*
 * Loads named colors and fonts from a skin.properties resource once, when the class is
 * initialized, and serves them by name. It also loads images from the images/ resource folder and
 * builds derived images. overlay centres one image on another, and fade makes a half-transparent
 * copy. Entries that fail to decode are logged and replaced by black or a 12-point plain font.
 */
package pelmefen.clients.gateway.webclient.support;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Skin {

	private static final ClassLoader loader = Skin.class.getClassLoader();

	private static final Map<String, Object> colors = new HashMap<String, Object>();

	private static final Map<String, Object> fonts  = new HashMap<String, Object>();

	private static final Color defaultColor = Color.black;

	private static final Font defaultFont   = new Font("arial", Font.PLAIN, 12);

	static {

		final Properties properties = new Properties();

		// If the resource is missing, load receives null and throws. The outer catch logs this and
		// leaves both maps empty.
		try (final InputStream in = loader.getResourceAsStream("skin.properties")) {
			properties.load(in);

			for (final Map.Entry<Object, Object> entry : properties.entrySet()) {

				// Keys outside the color. and font. prefixes are ignored.
				final String key = (String) entry.getKey();
				final String val = (String) entry.getValue();

				if (key.startsWith("color.")) {

					Color color = defaultColor;

					// A value such as 0xFF0088 is parsed as a hex RGB number.
					if (val.startsWith("0x")) {
						try {
							color = Color.decode(val);
						} catch (final NumberFormatException nfe) {
							Utils.logError("Cannot decode color " + key + "=" + val, nfe);
						}
					} else {

						// Any other value is read as the name of a public static Color field, for
						// example red gives Color.red.
						try {
							final Field field = Color.class.getField(val);

							color = (Color) field.get(null);
						} catch (final Exception e) {
							Utils.logError("Cannot decode color " + key + "=" + val, e);
						}
					}

					// The prefix is dropped, so color.background=0x000000 is stored under
					// background.
					colors.put(key.substring(6), color);
				} else if (key.startsWith("font.")) {

					Font font = defaultFont;
					
					try {
						
						font = Font.decode(val);
						
					} catch (Exception e) {
						Utils.logError("Cannot decode font " + key + "=" + val, e);
					}

					fonts.put(key.substring(5), font);
				}
			}
		} catch (final Exception e) {
			Utils.logError("Failed to read skin property file", e);
		}
	}

	private Skin() { }

	public static BufferedImage overlay(final BufferedImage image, final BufferedImage overlay) {

		final int iw = image.getWidth();
		final int ih = image.getHeight();
		
		final int ow = overlay.getWidth();
		final int oh = overlay.getHeight();
		
		final BufferedImage result =
			new BufferedImage(iw, ih, BufferedImage.TYPE_INT_ARGB);

		final Graphics2D g = result.createGraphics();
		g.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
		// Centring example: a 100x80 image and a 20x20 overlay give x=40, y=30. An overlay larger
		// than the image gets negative offsets and is clipped. The result keeps the base image's
		// size.
		final int x = (iw - ow) / 2;
		final int y = (ih - oh) / 2;
		
		g.drawImage(image, 0, 0, null);
		g.drawImage(overlay, x, y, null);
		g.dispose();

		return result;
	}

	public static BufferedImage fade(final BufferedImage image) {

		// The new ARGB image starts fully transparent, so drawing with SRC_OVER at 0.5 halves
		// every pixel's alpha.
		final BufferedImage result =
			new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		
		final Graphics2D g = result.createGraphics();
		final AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
		
		g.setComposite(ac);
		
		g.drawImage(image, 0, 0, null);
		g.dispose();
		
		return result;
	}

	public static Icon getIcon(final String name) {

		final BufferedImage image = getImage(name);

		return (image == null) ? null : new ImageIcon(image);
	}

	/**
	 * Returns null when the resource does not exist, when no ImageIO reader accepts it, or when
	 * reading fails.
	 */
	public static BufferedImage getImage(final String name) {
		final String path = "images/" + name;

		final URL url = loader.getResource(path);

		BufferedImage image = null;

		try {
			image = (url == null) ? null : ImageIO.read(url);
		} catch (final IOException ioe) {
			Utils.logError("Cannot create image: " + name, ioe);
		}

		return image;
	}

	/**
	 * Returns null for a name with no color. entry; getFont behaves the same way for font.
	 * entries.
	 */
	public static Color getColor(final String name) {
		return (Color) colors.get(name);
	}

	public static Font getFont(final String name) {
		return (Font) fonts.get(name);
	}

}
