/*
 * Keeps the playback toolbar's play button in step with the number of children in the container
 * this listens to, rechecking on every add and remove.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Enables the play button while the playback grid holds a stream.
 */
final class PlayEnableListener implements ContainerListener {
    private final PlaybackPanel owner;

    PlayEnableListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    public final void componentAdded(ContainerEvent e) {
        update(e);
    }

    public final void componentRemoved(ContainerEvent e) {
        update(e);
    }

    private void update(ContainerEvent e) {
        // The count is read after the change, so removing the last stream gives 0 and disables the
        // button, and adding the first gives 1 and enables it.
        PlaybackPanel.getToolbar(this.owner).playButton.setEnabled(e.getContainer().getComponentCount() > 0);
    }
}
