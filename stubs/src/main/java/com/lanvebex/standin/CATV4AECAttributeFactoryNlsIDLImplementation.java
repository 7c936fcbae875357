/*
 * Part of the stand-in for the product servers (see ProductServerHost): the attribute model factory
 * (CATV4AECAttributeFactoryNlsIDL, implementation CATV4AECAttributeFactoryNlsIDLImplementation of
 * the library CW0REP) of a launched CATIA server, which the Bill of Material CATlet's
 * ReportAttributeModel asks for its reports. It creates the attribute models
 * (CATV4AECAttributeModelNlsIDLImpl) and the place of the HTML reports (CATURLNls): the file
 * report.html of the stand-in's folder and its file URL.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.bommy.CATURLNlsHelper;
import com.lanvebex.catweb.bommy.CATV4AECAttributeModelNlsIDLHelper;
import com.lanvebex.catweb.bommy._CATURLNlsStub;
import com.lanvebex.catweb.bommy._CATV4AECAttributeFactoryNlsIDLStub;

import java.io.File;

import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TypeCode;

public class CATV4AECAttributeFactoryNlsIDLImplementation extends DynamicServant
{
    /** The name of the HTML report in the stand-in's folder. */
    static final String REPORT_FILE = "report.html";

    public CATV4AECAttributeFactoryNlsIDLImplementation()
    {
        super(_CATV4AECAttributeFactoryNlsIDLStub._interfaces);
    }

    public void invoke(ServerRequest call)
    {
        arguments(call, new TypeCode[0], new TypeCode[0]);
        if (call.op_name().equals("create"))
            result(call).insert_Object(new CATV4AECAttributeModelNlsIDLImpl(), CATV4AECAttributeModelNlsIDLHelper.type());
        else if (call.op_name().equals("createUrl"))
            result(call).insert_Object(new Url(new File(ProductServerHost.rootFolder(), REPORT_FILE)), CATURLNlsHelper.type());
        else
            throw notServed(call);
    }

    /** The place of a report: its file on this server and the URL of that file. */
    static class Url extends DynamicServant
    {
        private final File file;

        Url(File file)
        {
            super(_CATURLNlsStub._interfaces);
            this.file = file;
        }

        public void invoke(ServerRequest call)
        {
            arguments(call, new TypeCode[0], new TypeCode[0]);
            if (call.op_name().equals("UrlWhere"))
                NlsStringHelper.insert(result(call), CorbaServices.convertStringToCorbaString(file.toURI().toString()));
            else if (call.op_name().equals("PathWhere"))
                NlsStringHelper.insert(result(call), CorbaServices.convertStringToCorbaString(file.getPath()));
            else
                throw notServed(call);
        }
    }
}
