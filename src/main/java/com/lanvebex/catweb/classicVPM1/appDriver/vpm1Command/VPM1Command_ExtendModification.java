/*
 * Defines a menu command that opens the ExtendModification server command through a portal URL.
 * The constructors name the command and call initParameters, which stores its selection and server
 * requirements in the VPM1CommandItem base. IsDisplayableFor and AmISelected defer entirely to the
 * base. Run reads the protocol setting, builds a RunCommandVpmProduct URL from the whole selection
 * and its first leaf, and fires it through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ExtendModification extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                = Trace.getInstance("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_ExtendModification()
    {
        super("VPM1Command_ExtendModification");
        trace.println ("VPM1Command_ExtendModification");
        // Must follow super(...) so the setters have base state to write to.
        initParameters ();
    }

    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_ExtendModification(String commandName)
    {
        // Accepts a caller-chosen command name; the stored parameters are the same as in the
        // default constructor.
        super(commandName);
        trace.println ("VPM1Command_ExtendModification");
        initParameters ();
    }

	//===================================================================================
	//
	//   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
	//
	//===================================================================================
	//===================================================================================
	private void initParameters()
    //===================================================================================
    {
        trace.println ("VPM1Command_ExtendModification::initParameters");
        // These values are interpreted by the base; this command passes 4, 3 and 0.
        super.setObjectTypes(4);
        super.setObjectDepth(3);
        super.setMultiSelection(0);
        // A bracketed range string with lower bound 01.06.19 and upper bound INFINITY.
        super.setServerLevel("[01.06.19;INFINITY]");
        // Matches the ExtendModification prefix of the _portalCommandName sent in Run.
        super.setServerStartup("ExtendModification");
        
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
        trace.println ("VPM1Command_ExtendModification::IsDisplayableFor");
        // No extra condition is added beyond the stored parameters.
        return super.IsDisplayableFor(objectSelection);
   }

   //===================================================================================
    public void Run(PELeaf []objectSelection, String []italics)
   //===================================================================================
    {
        trace.println ("VPM1Command_ExtendModification::Run");

	    // The protocol comes from the global setting manager and is prepended to the path with no
	    // separator added.
	    DataSettingManager dataSettings = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager");
	    String protocol = dataSettings.get ("protocol");

        // _portalObject is derived from the whole selection array, while InstanceName comes from
        // objectSelection[0] only. An empty array throws ArrayIndexOutOfBoundsException. Values
        // are appended exactly as returned.
        String url = new StringBuffer().append(protocol).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
										.append("?ShowStatus=true")
										.append("&toolbar=false")
										.append("&_portalCommandName=ExtendModification.SU")
										.append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection,"DATA_STORE_KEY"))
										.append("&InstanceName=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"INSTANCE_NAME"))
                                        .toString();
        
        // A new helper fires the URL, and Run does not check any outcome.
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(url);
    }


    //===================================================================================
    public boolean AmISelected(String[] language)
    //===================================================================================
    {
        trace.println ("VPM1Command_ExtendModification::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected(language);
    }

}
