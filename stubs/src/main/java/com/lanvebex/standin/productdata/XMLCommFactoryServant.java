/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The VPM_XMLCommFactory (implementation VPM_XMLCommFactoryImplementation, libraries
 * VD00XML and NCP0OrbDsp) that hands each tube its XMLCommManager, a session of its own on the
 * host's store.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces._VPM_XMLCommFactoryImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;

public class XMLCommFactoryServant extends _VPM_XMLCommFactoryImplBase
{
    private final ProductDataHost host;

    public XMLCommFactoryServant(ProductDataHost host)
    {
        this.host = host;
    }

    public XMLCommManager create()
    {
        return new XMLCommServant(host.getCommands(), host.newSession());
    }
}
