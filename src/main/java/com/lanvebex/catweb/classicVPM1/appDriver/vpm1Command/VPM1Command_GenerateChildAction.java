/*
 * Defines a menu command that opens an editor page for creating an action under the first selected
 * object. The constructors name the command and call initParameters, which stores its requirements
 * in the VPM1CommandItem base. IsDisplayableFor also requires the XML-action setting. Run puts the
 * first leaf into dataObjectStore under its UUID identifier. It then fires a RunCommandVpmAction
 * URL that carries that identifier, both raw and encoded, together with a localized title.
 * AmISelected is inherited unchanged.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_GenerateChildAction extends VPM1CommandItem
{


    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace              = Trace.getInstance("VPM1CommandClass");

    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_GenerateChildAction()
    {
        super("VPM1Command_GenerateChildAction");
        trace.println ("VPM1Command_GenerateChildAction");
        // Must follow super(...) so the setters have base state to write to.
        initParameters ();
    }

    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_GenerateChildAction(String commandName)
    {
        // Accepts a caller-chosen command name; the stored parameters are unchanged.
        super(commandName);
        trace.println ("VPM1Command_GenerateChildAction");
        initParameters ();

    }

	//===================================================================================
	//
	//   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
	//
	//===================================================================================
	//===================================================================================
	private void initParameters ()
    //===================================================================================
    {
        trace.println ("VPM1Command_GenerateChildAction::initParameters");
        // These values are interpreted by the base; this command passes 1, 4 and 1.
        super.setObjectTypes(1);
        super.setObjectDepth(4);
        super.setMultiSelection(1);
        // A bracketed range string with lower bound 01.05.19 and upper bound INFINITY. The startup
        // name below matches the GenerateChildAction prefix of the _portalCommandName.
        super.setServerLevel("[01.05.19;INFINITY]");
        super.setServerStartup("GenerateChildAction");
    }

    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P U B L I C     M E T H O D S
    //
    //===================================================================================
    //===================================================================================
    public boolean IsDisplayableFor(PELeaf []objectSelection)
    //===================================================================================
    {
        trace.println ("VPM1Command_GenerateChildAction::IsDisplayableFor");
        // The XML-action setting is consulted only when the base check passes.
        return super.IsDisplayableFor(objectSelection) && vpmSettingsServices.isXMLActionRequired();
    }

    //===================================================================================
    public void Run(PELeaf []objectSelection, String []italics)
    //===================================================================================
    {
        trace.println ("VPM1Command_GenerateChildAction::Run");

        // The protocol comes from the global setting manager and is prepended to the path with no
        // separator added.
        DataSettingManager dataSettings = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager");
		String protocol = dataSettings.get ("protocol");
		// The identifier is taken from the first leaf's UUID. An empty selection throws
		// ArrayIndexOutOfBoundsException here, before anything is stored.
		String idactionfather = objectSelection[0].getUuid().getIdent();
		// The leaf is stored before the URL fires, keyed by the same identifier that is sent
		// unencoded as _portalObject.
		dataObjectStore.put (idactionfather, objectSelection[0]);

        // The encoded identifier is sent twice, once as _portalObjectFather and once as _actionId.
        String action = vpmStringServices.encode(idactionfather);
        vpmStringServices.encode(objectSelection[0].getName());
        // The title is fetched by the resource key HTMLStylecreateNewObject.CreateAction. It is
        // appended as-is for _portalPageTitle but passed through vpmStringServices.encode for
        // InstanceName.
        String appTitleBar = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");

        //Create an action using the editor
        String url = new StringBuffer().append (protocol).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction")
                                       .append("?ShowStatus=true")
                                       .append("&toolbar=false")
                                       .append("&_portalApplicationDriver=True")
                                       .append("&_portalCommandName=GenerateChildAction.SU")
                                       .append("&_portalObject=").append(idactionfather)
                                       .append("&_portalObjectFather=").append(action)
                                       .append("&_portalPageTitle=").append(appTitleBar)
                                       .append("&_actionId=").append(action)
                                       .append("&InstanceName=").append(vpmStringServices.encode (appTitleBar))
                            .toString();

        // A new helper fires the URL, and Run does not check any outcome.
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(url);
    }

}
