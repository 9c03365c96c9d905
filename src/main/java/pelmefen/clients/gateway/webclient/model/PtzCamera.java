package pelmefen.clients.gateway.webclient.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * PTZ camera.
 *
 */
public final class PtzCamera extends CameraDevice {
    /**
     * Presets, programs and capabilities are owned copies: the setters clear and refill these
     * collections rather than keep the caller's list or set.
     */
    private List presets;
    private List programs;
    /**
     * Kept apart from the inherited capability set in Device; the has* checks below read only this
     * set, while canDomeControl and canTakeDomeOwnership read the inherited one.
     */
    private Set ptzCapabilities;
    private String currentProgram;
    private String currentPreset;
    private int timeout;

    /**
     * Constructor.
     */
    public PtzCamera() {
        super();
        setName("PtzCamera");
        // Created empty here so the has* checks and getters return false or an empty array before
        // any setter runs, never throwing on null.
        this.ptzCapabilities = new HashSet();
        this.presets = new ArrayList();
        this.programs = new ArrayList();
    }

    /**
     * Checks the area zoom capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasAreaZoom() {
        // Capability names are matched exactly and case-sensitively against the strings passed to
        // setCapabilities.
        return this.ptzCapabilities.contains("AreaZoom");
    }

    /**
     * Checks the camera's centering capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasCenter() {
        return this.ptzCapabilities.contains("Center");
    }

    /**
     * Checks the camera's out-zoom capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasUnzoom() {
        return this.ptzCapabilities.contains("Unzoom");
    }

    /**
     * Checks the camera's zoom capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasZoom() {
        return this.ptzCapabilities.contains("Zoom");
    }

    /**
     * Checks the camera's focus capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasFocus() {
        return this.ptzCapabilities.contains("Focus");
    }

    /**
     * Checks the camera's iris capability.
     *
     * @return <true> if the capability is enabled; <false> otherwise
     */
    public final boolean hasIris() {
        return this.ptzCapabilities.contains("Iris");
    }

    /**
     * Checks if the dome control can be taken on the camera.
     *
     * @return <true> if the control can be taken; <false> otherwise
     */
    public final boolean canDomeControl() {
        // Both conditions are needed: a camera that advertises DomeControl but is not open returns
        // false.
        if (isOpen() && hasCapability("DomeControl")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if the dome ownership can be taken on the camera.
     *
     * @return <true> if the ownership can be taken; <false> otherwise
     */
    public final boolean canTakeDomeOwnership() {
        if (isOpen() && hasCapability("TakeDomeOwnership")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the presets.
     *
     * @param list the list of presets
     */
    public final void setPresets(List list) {
        // Clearing first makes this a replace, not an append; passing an empty list removes all
        // presets, while a null list throws after the old presets are already cleared.
        this.presets.clear();
        this.presets.addAll(list);
    }

    /**
     * Returns the presets.
     *
     * @return an array containing the presets
     */
    public final Object[] getPresets() {
        // Returns a new array, so callers can read it but changes to the array do not reach the
        // stored presets.
        return this.presets.toArray();
    }

    /**
     * Sets the programs.
     *
     * @param list the list of programs
     */
    public final void setPrograms(List list) {
        this.programs.clear();
        this.programs.addAll(list);
    }

    /**
     * Returns the programs.
     *
     * @return an array containing the programs
     */
    public final Object[] getPrograms() {
        return this.programs.toArray();
    }

    /**
     * Sets the capabilities of the camera.
     *
     * @param set the capabilities
     */
    public final void setCapabilities(Set set) {
        // Replaces, not merges, the has* capabilities; the inherited set from addCapability is
        // left untouched.
        this.ptzCapabilities.clear();
        this.ptzCapabilities.addAll(set);
    }

    /**
     * Sets the current program.
     *
     * @param currentProgram the current program
     */
    public final void setCurrentProgram(String currentProgram) {
        this.currentProgram = currentProgram;
    }

    /**
     * Returns the current program.
     *
     * @return the current program
     */
    public final String getCurrentProgram() {
        return this.currentProgram;
    }

    /**
     * Sets the current preset.
     *
     * @param currentPreset the current preset
     */
    public final void setCurrentPreset(String currentPreset) {
        this.currentPreset = currentPreset;
    }

    /**
     * Returns the current preset.
     *
     * @return the current preset
     */
    public final String getCurrentPreset() {
        return this.currentPreset;
    }

    /**
     * Sets the control timeout of the camera, in seconds.
     *
     * @param timeout the timeout
     */
    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns the control timeout of the camera, in seconds.
     *
     * @return the timeout
     */
    public final int getTimeout() {
        return this.timeout;
    }
}
