/*
 * Turns a slider's value into iris commands on the channel of a PTZ panel. Each change event reads
 * the slider's current value and sends at most one command.
 */
package pelmefen.clients.gateway.webclient.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pelmefen.clients.gateway.webclient.widgets.Slider;

final class ModeChangeListener implements ChangeListener {
    private final PtzPanel ptzPanel;

    ModeChangeListener(PtzPanel ptzPanel) {
        this.ptzPanel = ptzPanel;
    }

    /**
     * Values -1, 0 and 1 map to iris close, stop and iris open; any other value is ignored.
     */
    public final void stateChanged(ChangeEvent e) {
        // The cast requires this listener to be registered only on a Slider.
        Slider s = (Slider) e.getSource();
        switch (s.getValue()) {
            case -1:
                PtzPanel.getChannel(ptzPanel).irisClose();
                break;
            case 0:
                PtzPanel.getChannel(ptzPanel).stop();
                break;
            case 1:
                PtzPanel.getChannel(ptzPanel).irisOpen();
                break;
        }
    }
}
