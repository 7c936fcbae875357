/*
 * Implemented by a model to report its replay driver's name as a plain string.
 */
package com.lanvebex.catjdialog.odt;

/**
 * A model that names the driver replaying its recorded events.
 */
public interface CATIRecordDriverSupport {

    public String getRecordDriverName();

}
