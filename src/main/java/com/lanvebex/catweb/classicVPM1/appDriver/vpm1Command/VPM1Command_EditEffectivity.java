/*
 * Defines a menu command that, when run, opens the EditEffectivity server command through a portal
 * URL. Both constructors pass a name to the VPM1CommandItem base and then call initParameters,
 * which stores the command's selection and server requirements in that base. IsDisplayableFor and
 * AmISelected defer entirely to the base, so the stored values alone decide availability. Run
 * reads the protocol setting, builds a RunCommandVpmProduct URL from the whole selection and its
 * first leaf, and hands it to ApplicationPortalURLHelper to fire.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_EditEffectivity extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                = Trace.getInstance ("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================

    public VPM1Command_EditEffectivity()
    {
        // The no-argument form registers under the class's own name; the other constructor keeps
        // the same parameters but lets the caller choose the command name.
        super("VPM1Command_EditEffectivity");
        trace.println ("VPM1Command_EditEffectivity");
        // initParameters runs after super(...) has built the base, because every setter it calls
        // writes into base state.
        initParameters ();
	}


    // ===================================================================================
	// Constructor
	// ===================================================================================
    public VPM1Command_EditEffectivity(String commandName)
	{
        // Same setup as the default constructor, differing only in the name handed to the base.
        super(commandName);
        trace.println ("VPM1Command_EditEffectivity");
        initParameters ();
    }


    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
    //
    //===================================================================================

    //===================================================================================
    private void initParameters(){
    //===================================================================================

        trace.println ("VPM1Command_EditEffectivity::initParameters");
        // These values are stored in the base and interpreted there; this command passes 4, 2 and
        // 0.
        super.setObjectTypes(4);
        super.setObjectDepth(2);
        super.setMultiSelection(0);
        // The server level is a bracketed range string with lower bound 01.05.09 and upper bound
        // INFINITY; its parsing belongs to the base.
        super.setServerLevel("[01.05.09;INFINITY]");
        // The startup name matches the EditEffectivity prefix of the _portalCommandName that Run
        // sends.
        super.setServerStartup("EditEffectivity");

     }

    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P U B L I C     M E T H O D S
    //
    //===================================================================================


    //===================================================================================
    public boolean IsDisplayableFor(PELeaf []objectSelection){
    //===================================================================================
        trace.println ("VPM1Command_EditEffectivity::IsDisplayableFor");
        // No extra condition is added, so visibility depends only on what initParameters stored.
        return super.IsDisplayableFor(objectSelection);
    }

    //===================================================================================
    public void Run(PELeaf []objectSelection, String []italics){
    //===================================================================================
        trace.println ("VPM1Command_EditEffectivity::Run");
		// The setting manager is looked up by key in the global directory and cast. The protocol
		// value is prepended to the path with no separator added, so any separator must already be
		// part of the stored value.
		DataSettingManager dataSettings = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager");
		String protocol = dataSettings.get ("protocol");

        // _portalObject takes the DATA_STORE_KEY derived from the whole selection array, while
        // InstanceName comes from the first leaf only. An empty selection makes objectSelection[0]
        // throw ArrayIndexOutOfBoundsException. Values are appended exactly as
        // GetValueForParameter returns them.
        String url = new StringBuffer().append(protocol).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
										.append("?ShowStatus=true")
										.append("&toolbar=false")
										.append("&_portalCommandName=EditEffectivity.SU")
										.append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection,"DATA_STORE_KEY"))
										.append("&InstanceName=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"INSTANCE_NAME"))
                                        .toString();
        
        // A new helper is created on every run. Run neither returns nor checks any outcome of
        // firing the URL.
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(url);
    
    }

    //===================================================================================
    public boolean AmISelected(String[] language){
    //===================================================================================
        trace.println ("VPM1Command_EditEffectivity::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected(language);
    }

}
