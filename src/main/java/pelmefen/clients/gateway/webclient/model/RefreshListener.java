package pelmefen.clients.gateway.webclient.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that counts the PTZ controller's countdown down.
 *
 */
final class RefreshListener implements ActionListener {
    private final PtzController controller;

    /**
     * Constructor.
     *
     * @param _controller the controller
     */
    RefreshListener(PtzController _controller) {
        controller = _controller;
    }

    public final void actionPerformed(ActionEvent event) {
        // Each timer tick counts down by one; reaching zero closes the controller.
        PtzController.decrementCountdown(controller);

        if (PtzController.getCountdown(controller) == 0) {
            controller.close();
        }

        // Listeners are notified on every tick, including the one that closed the controller.
        controller.notifyCountdown();
    }
}
