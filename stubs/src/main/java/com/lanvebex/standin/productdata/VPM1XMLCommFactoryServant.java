/*
 * Part of the stand-in for the classic VPM1 server (see VPM1Host). The VPM_XMLCommFactory
 * (implementation VPM_XMLCommFactoryImplementation) that hands the driver's tube its
 * XMLCommManager, a session of its own on the host's containers and store.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces._VPM_XMLCommFactoryImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;

public class VPM1XMLCommFactoryServant extends _VPM_XMLCommFactoryImplBase
{
    private final VPM1Host host;

    public VPM1XMLCommFactoryServant(VPM1Host host)
    {
        this.host = host;
    }

    public XMLCommManager create()
    {
        return new VPM1XMLCommServant(host.getCommands(), host.newSession());
    }
}
