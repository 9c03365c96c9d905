/*
 * Handles the toolbar's frame-step buttons: stops the controller if it is playing, then steps one
 * frame back for previousButton and one frame forward otherwise.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelmefen.clients.gateway.webclient.model.PlaybackController;

/**
 * Steps playback one frame back or forward; stepping releases play.
 */
final class StepListener implements ActionListener {
    private final PlaybackPanel owner;

    StepListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        PlaybackController controller = PlaybackPanel.getController(this.owner);

        if (controller.isPlaying()) {
            controller.stop();
        }

        // Any source other than previousButton, not only the next button, steps forward.
        if (e.getSource() == PlaybackPanel.getToolbar(this.owner).previousButton) {
            controller.previousFrame();
        } else {
            controller.nextFrame();
        }
    }
}
