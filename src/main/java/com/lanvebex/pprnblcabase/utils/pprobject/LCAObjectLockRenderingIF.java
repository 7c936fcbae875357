/*
 * Renders the lock status of a data object into a given frame; LCAObjectLayoutImpl calls it for
 * the attributes frame.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface LCAObjectLockRenderingIF {

	public abstract void renderObjectLockStatus(CATFrame frame, ENOVIDataObject dataObject);

}
