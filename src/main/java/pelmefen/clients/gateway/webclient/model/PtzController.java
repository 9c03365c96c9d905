/*
 * Turns camera UI actions into gateway requests for one PtzCamera through DeviceControl's
 * sendCommand, createCommand and send. Most commands are sent only when the camera reports the
 * matching capability. All commands except open, close and takeover reset the countdown to the
 * camera's timeout. start notifies listeners of a reset and starts a one-second Swing timer when
 * the timeout is positive, and close stops the timer. The static decrementCountdown and
 * getCountdown give package code access to the countdown.
 */
package pelmefen.clients.gateway.webclient.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.Timer;

import pelmefen.clients.gateway.webclient.session.Request;
import pelmefen.clients.gateway.webclient.session.RequestSink;

/**
* Sends pan, tilt, zoom and related commands for a PTZ camera.
*/
public final class PtzController extends DeviceControl {

    /**
     * The same object as the constructor's device, cast once so that capability checks and the
     * timeout need no further casts.
     */
    private PtzCamera camera;
    /**
     * Raw list of ControllerListener; adding to it and every iteration over it happen in methods
     * synchronized on the controller.
     */
    private List listeners;

    private Timer timer;
    /**
     * Set to camera.getTimeout() by each resetCountdown and reported to listeners by
     * notifyCountdown.
     */
    private int countdown;

    public PtzController(final Device device, final RequestSink connection) {
        super(device, connection);

        // The cast throws ClassCastException when the device is not a PtzCamera, so this
        // controller works only with PTZ cameras.
        this.camera = (PtzCamera)device;
        this.listeners = new ArrayList();

        RefreshListener action = new RefreshListener(this);
        // The timer fires every 1000 ms through RefreshListener. It is only started when the
        // countdown is positive.
        this.timer = new Timer(1000, action);
    }

    public final PtzCamera getCamera() {
        return this.camera;
    }

    public final void open() {
        // open and close are sent only when the camera allows dome control.
        if(this.camera.canDomeControl()) {
            this.sendCommand("camera/ptz/open");
        }
    }

    public final void close() {
        // The timer is stopped even when the camera lacks dome control, so no countdown continues
        // after close.
        this.timer.stop();

        if(this.camera.canDomeControl()) {
            this.sendCommand("camera/ptz/close");
        }
    }

    public final void takeover() {
        // takeover additionally needs the right to take dome ownership.
        if(this.camera.canDomeControl() && this.camera.canTakeDomeOwnership()) {
            this.sendCommand("camera/ptz/takeover");
        }
    }

    public final void stop() {
        // Every motion command resets the countdown to the camera timeout before sending, so the
        // timer counts down from the start again.
        this.resetCountdown();
        this.sendCommand("camera/ptz/stop");
    }

    /**
     * The direction is appended to the path as given; for example, "up" with speed 5 sends
     * camera/ptz/up with speed=5.
     */
    public final void move(final String direction, final int speed) {
        this.resetCountdown();
        Request move = createCommand("camera/ptz/" + direction);
        move.putIntParam("speed", speed);
        send(move);
    }

    public final void focusNear() {
        // Capability-gated commands return without sending and without resetting the countdown
        // when the camera lacks the feature.
        if(this.camera.hasFocus()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/focusnear");
        }
    }

    public final void focusFar() {
        if(this.camera.hasFocus()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/focusfar");
        }
    }

    public final void irisOpen() {
        if(this.camera.hasIris()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/irisopen");
        }
    }

    public final void irisClose() {
        if(this.camera.hasIris()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/irisclose");
        }
    }

    public final void zoomIn() {
        if(this.camera.hasZoom()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/zoomin");
        }
    }

    public final void zoomOut() {
        if(this.camera.hasZoom()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/zoomout");
        }
    }

    public final void unzoom() {
        if(this.camera.hasUnzoom()) {
            this.resetCountdown();
            this.sendCommand("camera/ptz/unzoom");
        }
    }

    public final void center(final int x, final int y) {
        if(this.camera.hasCenter()) {
            this.resetCountdown();
            Request center = this.createCommand("camera/ptz/center");
            center.putIntParam("x", x);
            center.putIntParam("y", y);
            send(center);
        }
    }

    /**
     * Sends x, y and z only when area zoom is supported; the three values are passed through
     * unchanged.
     */
    public final void areaZoom(final int x, final int y, final int z) {
        if(this.camera.hasAreaZoom()) {
            this.resetCountdown();
            Request zoom = this.createCommand("camera/ptz/areazoom");
            zoom.putIntParam("x", x);
            zoom.putIntParam("y", y);
            zoom.putIntParam("z", z);
            send(zoom);
        }
    }

    /**
     * Preset, program and step commands have no capability check and always reset the countdown
     * and send the given name.
     */
    public final void gotoPreset(final String presetId) {
        this.resetCountdown();
        Request gotoPreset = createCommand("camera/ptz/preset");
        gotoPreset.putParam("name", presetId);
        send(gotoPreset);
    }

    public final void startProgram(final String programId) {
        this.resetCountdown();
        Request startProgram = createCommand("camera/ptz/program/start");
        startProgram.putParam("name", programId);
        send(startProgram);
    }

    public final void stopProgram(final String programId) {
        this.resetCountdown();
        Request stopProgram = createCommand("camera/ptz/program/stop");
        stopProgram.putParam("name", programId);
        send(stopProgram);
    }

    public final void nextStep(final String stepId) {
        this.resetCountdown();
        Request nextStep = createCommand("camera/ptz/program/nextstep");
        nextStep.putParam("name", stepId);
        send(nextStep);
    }

    public final void prevStep(final String stepId) {
        this.resetCountdown();
        Request prevStep = createCommand("camera/ptz/program/prevstep");
        prevStep.putParam("name", stepId);
        send(prevStep);
    }

    public final synchronized void addListener(final ControllerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Listeners get onReset before the countdown is reset and the timer may start; with a timeout
     * of 30, the countdown becomes 30 and the timer starts.
     */
    public final synchronized void start() {
        for(Iterator i = this.listeners.iterator(); i.hasNext();) {
            ControllerListener listener = (ControllerListener)i.next();
            listener.onReset();
        }

        this.resetCountdown();

        // With a timeout of 0 or less, no countdown timer is started.
        if(this.countdown > 0) {
            this.timer.start();
        }
    }

    /**
     * Reports the current countdown value to each listener without changing it.
     */
    public final synchronized void notifyCountdown() {
        for(Iterator i = this.listeners.iterator(); i.hasNext();) {
            ControllerListener listener = (ControllerListener)i.next();
            listener.onProgress(this.countdown);
        }
    }

    public final synchronized void notifyEvent(
        final String kind, final Properties event) {

        for(Iterator i = this.listeners.iterator(); i.hasNext();) {
            ControllerListener listener = (ControllerListener)i.next();
            listener.onEvent(kind, event);
        }
    }

    private void resetCountdown() {
        this.countdown = this.camera.getTimeout();
    }

    /**
     * Post-decrement returns the old value: with a countdown of 3, it returns 3 and leaves 2.
     */
    static int decrementCountdown(final PtzController controller) {
        return controller.countdown--;
    }

    static int getCountdown(final PtzController controller) {
        return controller.countdown;
    }
}
