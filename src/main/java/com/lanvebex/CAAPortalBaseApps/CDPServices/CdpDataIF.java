package com.lanvebex.CAAPortalBaseApps.CDPServices;

import com.lanvebex.catweb.databackend.dataType.DataIF3;

/**
 * Interface for Data Management.
 */
public interface CdpDataIF extends DataIF3 {

}
