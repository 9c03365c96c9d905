/*
 * Single callback through which a VideoFrame is handed to listeners.
 */
package pelmefen.clients.gateway.webclient.model;

public interface FrameListener {

    public void onFrame(VideoFrame frame);
}
