package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.model.PlaybackController;

/**
 * Fast-forwards or rewinds playback at the speed slider's value and shows it; the slider springs
 * back to 0, which returns to normal play, or to the pause it left.
 */
final class SpeedListener implements ChangeListener {
    private final PlaybackPanel owner;

    SpeedListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        PlaybackController controller = PlaybackPanel.getController(this.owner);
        int speed = PlaybackPanel.getToolbar(this.owner).speedSelector.getValue();

        // A positive value fast-forwards at that speed, for example 3 plays at 3.
        if (speed > 0) {
            controller.fastForward(speed);
        } else if (speed < 0) {
            // rewind takes a positive speed, so a slider value of -3 rewinds at 3.
            controller.rewind(-speed);
        } else if (controller.isPlaying()) {
            controller.play();
        } else {
            controller.stop();
        }

        // A value of 0 shows as 1x for normal play; -4 shows as -4x.
        PlaybackPanel.getToolbar(this.owner).speedDisplay.setText(speed == 0 ? "1x" : speed + "x");
    }
}
