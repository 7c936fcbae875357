/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The VPM_NlsSecurityFactory (implementation VPM_NlsSecurityFactoryImplementation,
 * library VDA0OrbSecurity) that the Security CATlet's model asks the global factory for: it hands
 * out the security managers (NlsSecurityManagerServant) of the user the server was started for,
 * on the store of the product-data host.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.standin.DynamicServant;
import com.lanvebex.standin.FactoryProvider;
import com.lanvebex.standin.ProductServerHost;
import com.lanvebex.vpm.idl_interfaces._VPM_NlsSecurityFactoryStub;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManagerHelper;

import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TypeCode;

public class NlsSecurityFactoryServant extends DynamicServant implements FactoryProvider
{
    static final String IMPLEMENTATION = "VPM_NlsSecurityFactoryImplementation";

    private final ProductDataHost host;

    public NlsSecurityFactoryServant(ProductDataHost host)
    {
        super(_VPM_NlsSecurityFactoryStub._interfaces);
        this.host = host;
    }

    /** This factory for its implementation name, when the store can be read; null otherwise. */
    public org.omg.CORBA.Object createFactory(String implementationName, String library)
    {
        return (IMPLEMENTATION.equals(implementationName) && host.getCommands() != null) ? reference() : null;
    }

    public void invoke(ServerRequest call)
    {
        if (!call.op_name().equals("create"))
            throw notServed(call);
        arguments(call, new TypeCode[0], new TypeCode[0]);
        result(call).insert_Object(new NlsSecurityManagerServant(host.getCommands().getStore(), ProductServerHost.userName()),
                                   NlsSecurityManagerHelper.type());
    }
}
