/*
 * Keeps one enabled flag, which is false until setEnabled is called, and returns it through
 * getEnabled.
 */
package com.mobile.trsh.power.boost.common.data;

public class ToggleState {

    private boolean enabled;

    public ToggleState() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
