/*
 * Lets a caller set a DisplayIF as the printer or restore the default one.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.DisplayIF;

public interface DriverServicesIF2{
	public void setPrinter(DisplayIF disp);
	public void setDefaultPrinter();
}
