/*
 * Callbacks the refresh dialog's OK button calls for the selected option.
 */
package com.lanvebex.vpm.base.util;

public interface RefreshHandler {
    public void performLocalRefresh();
    public void performDatabaseRefresh();
}
