/*
 * Holds one encoded video frame with its format, dimensions and timestamp, and decodes the bytes
 * into an AWT Image on the first request. Once decoding succeeds, the image is kept and returned
 * by later getImage calls.
 */
package pelmefen.clients.gateway.webclient.model;

import java.awt.Image;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * Holds the encoded image data of a video frame.
 */
public final class VideoFrame {

    /**
     * Only isDcif interprets this value, by comparing it with "DCIF"; other values are just
     * stored.
     */
    private String format;
    private int width;
    private int height;

    private long timestamp;

    private byte[] data;

    private Image image;

    public final void setWidth(final int width) {
        this.width = width;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setHeight(final int height) {
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Gives the encoded byte count, or 0 when no data is set.
     */
    public final int getSize() {
        if(this.data == null) {
            return 0;
        }

        return this.data.length;
    }

    /**
     * The array is stored by reference, not copied.
     */
    public final void setData(final byte[] data) {
        this.data = data;
    }

    public final boolean isDcif() {
        return "DCIF".equals(this.format);
    }

    public final void setFormat(final String format) {
        this.format = format;
    }

    public final String getFormat() {
        return this.format;
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final Image getImage() {
        // Decoding is tried again on each call until it yields an image. ImageIO.read returns null
        // for an unrecognised format, and any exception is swallowed, so in both cases the method
        // returns null.
        if (this.image == null && this.data != null) {
            try {
                this.image = ImageIO.read(new ByteArrayInputStream(this.data));
            } catch (Exception e) {
                // Continue.
            }
        }

        return this.image;
    }
}
