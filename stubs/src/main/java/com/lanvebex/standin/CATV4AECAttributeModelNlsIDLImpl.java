/*
 * Part of the stand-in for the product servers (see ProductServerHost): the attribute model
 * (CATV4AECAttributeModelNlsIDL) that CATV4AECAttributeFactoryNlsIDLImplementation creates, which
 * loads CATIA V4 models and sessions and reports on them. Reading a V4 model needs the CAD
 * kernel, which is not here: no model or session is loaded (a load answers the document id 0 and
 * the status of a load that failed), so a report finds nothing to report: it has no line, no HTML
 * report is written, and both answer the status of nothing loaded. What the client chooses
 * (reporter, class, multi-selection, filter, element, AEC usage) applies to the loaded models, of
 * which there is none. The server is in the AEC context when its industrial domain (the setting
 * CATIA_INDUSTRIAL_DOMAIN, which its licence object also answers) is AEC.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.bommy.ElementV4RepHelper;
import com.lanvebex.catweb.bommy.LineReportNlsIDL;
import com.lanvebex.catweb.bommy.ReportFormatHelper;
import com.lanvebex.catweb.bommy.ReportNlsIDLHelper;
import com.lanvebex.catweb.bommy._CATV4AECAttributeModelNlsIDLStub;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class CATV4AECAttributeModelNlsIDLImpl extends DynamicServant
{
    /** Status of a load that failed, or of a request that finds nothing loaded. */
    static final short NOT_LOADED = 1;

    public CATV4AECAttributeModelNlsIDLImpl()
    {
        super(_CATV4AECAttributeModelNlsIDLStub._interfaces);
    }

    public void invoke(ServerRequest call)
    {
        String name = call.op_name();
        TypeCode nls = nls();
        TypeCode shortType = type(TCKind.tk_short);
        if (name.equals("loadDocument") || name.equals("loadSession")) {
            notLoaded(arguments(call, new TypeCode[] { nls }, new TypeCode[] { shortType, shortType }), 1);
        }
        else if (name.equals("loadDeclarativeDocument") || name.equals("loadDeclarativeSession")) {
            notLoaded(arguments(call, new TypeCode[] { nls, nls, nls }, new TypeCode[] { shortType, shortType }), 3);
        }
        else if (name.equals("unloadDocument")) {
            // Nothing is loaded, so there is nothing to unload.
            arguments(call, new TypeCode[] { shortType, shortType }, new TypeCode[0]);
        }
        else if (name.equals("transferReport")) {
            Any[] a = arguments(call, new TypeCode[] { nls, ReportFormatHelper.type() }, new TypeCode[] { shortType });
            ReportNlsIDLHelper.insert(result(call), new LineReportNlsIDL[0]);
            a[2].insert_short(NOT_LOADED);
        }
        else if (name.equals("generateHTMLReport")) {
            Any[] a = arguments(call, new TypeCode[] { nls, ReportFormatHelper.type() }, new TypeCode[] { shortType });
            a[2].insert_short(NOT_LOADED);
        }
        else if (name.equals("isContextAEC")) {
            arguments(call, new TypeCode[0], new TypeCode[0]);
            result(call).insert_boolean("AEC".equals(ProductServerHost.setting("CATIA_INDUSTRIAL_DOMAIN")));
        }
        else if (name.equals("getEnvironment")) {
            // No declarative environment is known to a server with nothing loaded.
            Any[] a = arguments(call, new TypeCode[] { nls }, new TypeCode[] { shortType });
            NlsStringHelper.insert(result(call), CorbaServices.convertStringToCorbaString(""));
            a[1].insert_short(NOT_LOADED);
        }
        else if (name.equals("setCurrentReporter")) {
            arguments(call, new TypeCode[] { nls, nls }, new TypeCode[0]);
        }
        else if (name.equals("setCurrentJele")) {
            arguments(call, new TypeCode[] { ElementV4RepHelper.type() }, new TypeCode[0]);
        }
        else if (name.equals("setCurrentClass") || name.equals("setCurrentMultisel") || name.equals("setCurrentFilter")
                 || name.equals("setCurrentAECUsage")) {
            arguments(call, new TypeCode[] { nls }, new TypeCode[0]);
        }
        else {
            throw notServed(call);
        }
    }

    /** The answer of a load: the document id 0 and the status of a load that failed. */
    private static void notLoaded(Any[] arguments, int firstOut)
    {
        arguments[firstOut].insert_short((short) 0);
        arguments[firstOut + 1].insert_short(NOT_LOADED);
    }
}
