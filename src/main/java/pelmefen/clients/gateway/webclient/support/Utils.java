/*
 * Static helpers shared by the client. It parses numbers with a fallback value and logs errors,
 * adding the stack trace only in debug mode. It lays out a SpringLayout container as a compact
 * grid. It formats bytes and colors as hex.
 */
package pelmefen.clients.gateway.webclient.support;

import java.awt.Color;
import java.awt.Container;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public final class Utils {

	private static final Logger log = Logger.getAnonymousLogger();
	
	private static boolean debug = false;

	private Utils() { }

	/**
	 * Null or non-numeric input such as 12x also throws NumberFormatException, so it returns
	 * deflt.
	 */
	public static int toInt(final String s, final int deflt) {
	
		try {
			return Integer.parseInt(s);
		} catch (final NumberFormatException nfe) {
			return deflt;
		}
	}

	public static long toLong(final String s, final long deflt) {
		
		try {
			return Long.parseLong(s);
		} catch (final NumberFormatException nfe) {
			return deflt;
		}
	}
	
	/**
	 * Renders the exception's stack trace into a string for the logger.
	 */
	private static String stackTraceOf(final Exception e) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		
		e.printStackTrace(pw);
				
		pw.close();
		
		try {
			sw.close();
		} catch (final IOException ioe) {
			e.printStackTrace();
		}

		return sw.toString();
	}
	
	public static void setDebug(final boolean enable) {
		debug = enable;
	}
	
	public static boolean isDebug() {
		return debug;
	}
	
	/**
	 * The message and the exception text are joined by "=". The full trace is logged only after
	 * setDebug(true).
	 */
	public static void logError(final String msg, final Exception e) {
		log.severe(msg + "=" + e.getMessage());
		
		if (debug) {
			log.severe(stackTraceOf(e));
		}
	}
	
	public static void logInfo(final String msg) {
		log.info(msg);
	}
	
	/**
	 * Components are in row-major order: row 1, column 2 in a 3-column grid is component 5.
	 */
	private static SpringLayout.Constraints getConstraintsAt(
			final int rowc, final int colc,
			final Container parent,
			final int cols) {
		return ((SpringLayout) parent.getLayout()).getConstraints(
				parent.getComponent(rowc * cols + colc));
	}
	
	/**
	 * The parent must use SpringLayout and hold at least rows*cols components in row-major order.
	 * Otherwise component lookup fails.
	 */
	public static void makeCompactGrid(
			final Container parent,
			final int rows, final int cols,
	        final int initialX, final int initialY,
	        final int xPad, final int yPad) {
		final SpringLayout layout;
		try {
			layout = (SpringLayout) parent.getLayout();
		} catch (final ClassCastException exc) {
			// Reports the wrong layout and leaves the container unchanged.
			System.err.println("The first argument to makeCompactGrid must use SpringLayout.");
			return;
		}

		final Spring xPadSpring = Spring.constant(xPad);
		final Spring yPadSpring = Spring.constant(yPad);
		Spring initialXSpring = Spring.constant(initialX);
		Spring initialYSpring = Spring.constant(initialY);

		// Each column gets the width of its widest cell; the next column starts at the previous X
		// plus that width plus xPad.
		for (int i = 0; i < cols; ++i) {
			Spring width = Spring.constant(0);
			for (int j = 0; j < rows; ++j) {
				width = Spring.max(width,
						getConstraintsAt(j, i, parent, cols).getWidth());
			}

			for (int j = 0; j < rows; ++j) {
				final SpringLayout.Constraints constraints = getConstraintsAt(j, i, parent, cols);
				constraints.setX(initialXSpring);
				constraints.setWidth(width);
			}

			// Example: initialX 5, xPad 10, columns 50 and 80 wide put column 1 at 65 and end the
			// sum at 155.
			initialXSpring = Spring.sum(initialXSpring, Spring.sum(width, xPadSpring));
		}

		// Each row gets the height of its tallest cell, stacked the same way with yPad of padding.
		for (int i = 0; i < rows; ++i) {
			Spring height = Spring.constant(0);
			for (int j = 0; j < cols; ++j) {
				height = Spring.max(height,
						getConstraintsAt(i, j, parent, cols).getHeight());
			}

			for (int j = 0; j < cols; ++j) {
				final SpringLayout.Constraints constraints = getConstraintsAt(i, j, parent, cols);
				constraints.setY(initialYSpring);
				constraints.setHeight(height);
			}

			initialYSpring = Spring.sum(initialYSpring, Spring.sum(height, yPadSpring));
		}

		// The container's right and bottom edges are set to the final sums, which include one
		// trailing pad.
		final SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.SOUTH, initialYSpring);
		pCons.setConstraint(SpringLayout.EAST, initialXSpring);
	}
	
	/**
	 * Each byte gives two lowercase digits after shifting it to 0..255: {-1, 10} gives ff0a.
	 */
	public static String toHex(final byte[] bytes) {
		final StringBuffer sb = new StringBuffer(bytes.length << 1);

		for (final byte b : bytes) {
			int i = b < 0 ? b + 256 : b;
			sb.append(Integer.toString(i >> 4 & 0xf,16));
			sb.append(Integer.toString(i & 0xf,16));
		}
		
		return sb.toString();
	}
	
	/**
	 * Alpha is ignored. Each channel is padded to two lowercase digits, so red 255, green 0, blue
	 * 136 gives #ff0088.
	 */
	public static String toHexColor(final java.awt.Color c) {
		// [#FF0088]
		final char[] hex = new char[7];
		
		hex[0] = '#';
		
		final String rm = Integer.toHexString(c.getRed());
		
		if (rm.length() == 1) {
			hex[1] = '0';
			hex[2] = rm.charAt(0);
		} else {
			hex[1] = rm.charAt(0);
			hex[2] = rm.charAt(1);
		}
		
		final String gm = Integer.toHexString(c.getGreen());
		
		if (gm.length() == 1) {
			hex[3] = '0';
			hex[4] = gm.charAt(0);
		} else {
			hex[3] = gm.charAt(0);
			hex[4] = gm.charAt(1);
		}
		
		final String bl = Integer.toHexString(c.getBlue());
		
		if (bl.length() == 1) {
			hex[5] = '0';
			hex[6] = bl.charAt(0);
		} else {
			hex[5] = bl.charAt(0);
			hex[6] = bl.charAt(1);
		}
			
		return String.valueOf(hex);
	}
	
}
