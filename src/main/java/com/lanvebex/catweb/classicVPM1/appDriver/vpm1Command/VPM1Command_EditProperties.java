/*
 * Defines a menu command that opens the property editor page for the first selected object. The
 * constructors name the command and call initParameters, which stores its requirements in the
 * VPM1CommandItem base. IsDisplayableFor and AmISelected defer entirely to the base. Unlike the
 * RunCommandVpmProduct commands, Run targets EditVpmProduct and sends no _portalCommandName, and
 * both of its URL values come from the first leaf alone.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class VPM1Command_EditProperties extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                = Trace.getInstance("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditProperties()
    {
        super("VPM1Command_EditProperties");
        trace.println ("VPM1Command_EditProperties");
        // Must follow super(...) so the setters have base state to write to.
        initParameters ();
    }

    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditProperties(String commandName)
    {
        // Accepts a caller-chosen command name; the parameters are unchanged.
        super(commandName);
        trace.println ("VPM1Command_EditProperties");
        initParameters ();
    }

    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
    //
    //===================================================================================
    //===================================================================================
    private void initParameters()
    {
    //===================================================================================
        trace.println ("VPM1Command_EditProperties::initParameters");
        // The value 16414 is passed straight to the base, which defines how it is read.
        super.setObjectTypes(16414);
        super.setObjectDepth(4);
        super.setMultiSelection(2);
        // The server level is the plain string ANY rather than a bracketed range. No server
        // startup is set for this command.
        super.setServerLevel("ANY");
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
        trace.println ("VPM1Command_EditProperties::IsDisplayableFor");
        // Visibility depends only on the values stored by initParameters.
        return super.IsDisplayableFor(objectSelection);
    }

    //===================================================================================
    public void Run(PELeaf []objectSelection, String []italics)
    //===================================================================================
    {
        trace.println ("VPM1Command_EditProperties::Run");

		// The stored protocol is prepended to the path as-is, so any separator must already be
		// part of the setting.
		DataSettingManager dataSettings = (DataSettingManager)DataGlobalDirectoryServer.get ("DataSettingManager");
		String protocol = dataSettings.get ("protocol");
		// Both DATA_STORE_KEY and InstanceName are read from objectSelection[0], so the URL
		// reflects only the first leaf. An empty selection throws ArrayIndexOutOfBoundsException.
		String url = new StringBuffer().append(protocol).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct")
										.append("?ShowStatus=true")
										.append("&toolbar=false")
										.append("&_portalObject=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"DATA_STORE_KEY"))
										.append("&InstanceName=").append(VPMCustomMenuItem.GetValueForParameter(objectSelection[0],"INSTANCE_NAME"))
										.toString();
        
        // A new helper is created for each run, and nothing is returned to the caller.
        ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
        helper.firePortalURLEvent(url);
    }

    //===================================================================================
    public boolean AmISelected(String[] language)
    //===================================================================================
    {
        trace.println ("VPM1Command_EditProperties::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected(language);
    }

}
