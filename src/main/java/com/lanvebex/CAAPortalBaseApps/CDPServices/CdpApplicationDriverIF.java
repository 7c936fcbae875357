package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

/**
 * Interface for creating the Application Driver
 */
public interface CdpApplicationDriverIF extends ApplicationDriver
{

}
