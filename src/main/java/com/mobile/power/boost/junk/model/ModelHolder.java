/*
 * Holds a private ClearModel exposed only through a getter.
 */
package com.mobile.power.boost.junk.model;

public final class ModelHolder {
    private ClearModel model;

    public final ClearModel getModel() {
        return model;
    }
}
