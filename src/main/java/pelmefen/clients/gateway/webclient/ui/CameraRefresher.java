/*
 * Applies a received video frame to its stream panel as a Runnable, holding the panel's lock while
 * it copies the stream's update count, stores the frame and records it on the monitor, then asks
 * Swing to lay out and repaint the panel.
 */
package pelmefen.clients.gateway.webclient.ui;

import pelmefen.clients.gateway.webclient.model.VideoFrame;

/**
 * Handles the stream panel refresh.
 *
 */
final class CameraRefresher implements Runnable {
    private final VideoFrame frame;
    private final StreamPanel panel;

    /**
     * Constructor.
     *
     * @param streamPanel the stream panel
     * @param videoFrame the new frame
     */
    CameraRefresher(StreamPanel streamPanel, VideoFrame videoFrame) {
        this.panel = streamPanel;
        this.frame = videoFrame;
    }

    public final void run() {
        synchronized (StreamPanel.getLock(this.panel)) {
            StreamPanel.setUpdateCount(this.panel, StreamPanel.getStream(this.panel).getUpdateCount());
            // An empty frame still refreshes the update count but leaves the shown frame
            // unchanged.
            if (this.frame.getSize() > 0) {
                this.panel.frame = this.frame;
                // A ratio of zero means none has been computed yet, so only the first non-empty
                // frame sets it and lays the video out.
                if (this.panel.aspectRatio == 0f) {
                    StreamPanel.updateAspectRatio(this.panel);
                    this.panel.layoutVideo();
                }

                StreamPanel.getMonitor(this.panel).record(this.frame);
            }
        }

        this.panel.revalidate();
        this.panel.repaint();
    }
}
