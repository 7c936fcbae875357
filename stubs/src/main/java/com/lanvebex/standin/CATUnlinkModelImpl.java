/*
 * Part of the stand-in for the product servers (see ProductServerHost): the unlink model
 * (CATUnlinkModel) of a launched server, made by CATUnlinkModelFactoryImpl. It removes a file of
 * the server (a name in the folder of the file services or of the settings, see
 * ProductServerHost.accessibleFile) at once (unlink) or when the server ends (unlinkOnExit);
 * folders and the files it may not reach are left alone. Requests come through the dynamic
 * skeleton interface, by operation name, as _CATUnlinkModelStub sends them.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.unlink.model.idl.CATUnlinkModel;
import com.lanvebex.catweb.unlink.model.idl._CATUnlinkModelStub;

import IE.Gallerel.OrbixWeb._CORBA;

import java.io.File;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

public class CATUnlinkModelImpl extends DynamicImplementation implements CATUnlinkModel
{
    public CATUnlinkModelImpl()
    {
        _CORBA.Orbix.connect(this);
    }

    public void unlink(NlsString fileName)
    {
        File file = file(fileName);
        if (file != null && !file.delete())
            System.out.println("Unlink model: " + file + " not removed");
    }

    public void unlinkOnExit(NlsString fileName)
    {
        File file = file(fileName);
        if (file != null)
            file.deleteOnExit();
    }

    /** The file of a name the client sends, null when it is no file this server may reach. */
    private static File file(NlsString fileName)
    {
        File file = ProductServerHost.accessibleFile(CorbaServices.convertCorbaStringToString(fileName));
        return (file == null || !file.isFile()) ? null : file;
    }

    public String[] _ids()
    {
        return _CATUnlinkModelStub._interfaces;
    }

    public Object _deref()
    {
        return this;
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        if (!name.equals("unlink") && !name.equals("unlinkOnExit"))
            throw new BAD_OPERATION(name, 0, CompletionStatus.COMPLETED_NO);
        NVList list = _orb().create_list(1);
        Any fileName = _orb().create_any();
        fileName.type(NlsStringHelper.type());
        list.add_value(null, fileName, ARG_IN.value);
        call.params(list);
        if (name.equals("unlink"))
            unlink(NlsStringHelper.extract(fileName));
        else
            unlinkOnExit(NlsStringHelper.extract(fileName));
    }
}
