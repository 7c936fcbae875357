/*
 * Defines a menu command that opens the ExtractSave server command for the first selected object.
 * The constructors name the command and call initParameters, which stores its requirements in the
 * VPM1CommandItem base. IsDisplayableFor and AmISelected defer entirely to the base. Run reads the
 * protocol setting, builds a RunCommandVpmProduct URL whose object key and instance name both come
 * from the first leaf, and fires it through ApplicationPortalURLHelper.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_ExtractSave extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
     private static final Trace        trace         =Trace.getInstance("VPM1CommandClass");
    //===================================================================================
    // Constructor
    //===================================================================================
    public VPM1Command_ExtractSave()
    {
       //===================================================================================
        super("VPM1Command_ExtractSave");
        trace.println ("VPM1Command_ExtractSave");
        // Runs after super(...) because every setter writes into base state.
        initParameters ();

    }

    //===================================================================================
	// Constructor
	//===================================================================================
    public VPM1Command_ExtractSave(String commandName)
	{
        //===================================================================================
        super(commandName);
        // Same setup as the default constructor, under a caller-chosen command name.
        trace.println ("VPM1Command_ExtractSave");
        initParameters ();

     }


    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
    //
    //===================================================================================


    private void initParameters()
    //===================================================================================
    {
        trace.println ("VPM1Command_ExtractSave::initParameters");
        // These values are interpreted by the base; this command passes 28, 4 and 1.
        super.setObjectTypes(28); 
        super.setObjectDepth(4);
        super.setMultiSelection(1);
        // A bracketed range string with lower bound 01.05.31 and upper bound INFINITY.
        super.setServerLevel("[01.05.31;INFINITY]");
        // Matches the ExtractSave prefix of the _portalCommandName sent in Run.
        super.setServerStartup("ExtractSave");

    }

    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P U B L I C     M E T H O D S
    //
    //===================================================================================

    // ===================================================================================
    public boolean IsDisplayableFor(PELeaf []objectSelection)
    // ===================================================================================
    {
        trace.println ("VPM1Command_ExtractSave::IsDisplayableFor");
        // No extra condition is added beyond the stored parameters.
        return super.IsDisplayableFor(objectSelection);
    }

   // ===================================================================================
    public void Run(PELeaf []objectSelection, String []italics)
    // ===================================================================================
    {
        trace.println ("VPM1Command_ExtractSave::Run");

	    // The stored protocol is prepended to the path as-is, so any separator must already be
	    // part of the setting.
	    DataSettingManager dataSettings = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager");
	    String protocol = dataSettings.get ("protocol");

        // Unlike EditEffectivity and ExtendModification, _portalObject here uses the first leaf's
        // DATA_STORE_KEY rather than the whole selection, so both values describe
        // objectSelection[0] alone. An empty array throws ArrayIndexOutOfBoundsException.
        String url = new StringBuffer().append(protocol).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
									   .append("?ShowStatus=true")
									   .append("&toolbar=false")
									   .append("&_portalCommandName=ExtractSave.SU")
									   .append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"DATA_STORE_KEY"))
									   .append("&InstanceName=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"INSTANCE_NAME"))
                                       .toString();
        
        // A new helper fires the URL, and Run returns nothing to the caller.
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(url);
    
    }

    // ===================================================================================
    public boolean AmISelected(String []language)
	// ===================================================================================
	{
        trace.println ("VPM1Command_ExtractSave::AmISelected");
		// Delegates unchanged to the base check for the given language array.
		return super.AmISelected(language);
	}

}
