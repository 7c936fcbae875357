/*
 * Defines a menu command that opens the rule editor for the first selected object. The
 * constructors name the command and call initParameters, which stores its requirements in the
 * VPM1CommandItem base. IsDisplayableFor also requires a settings flag saying the rule manager is
 * supported. Run builds no URL; it passes objectSelection[0] directly to
 * ConfigRuleManager.editRulesOf.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.rulemgr.ConfigRuleManager;

public class VPM1Command_EditRules extends VPM1CommandItem
{


    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace              =Trace.getInstance("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditRules()
    {
        // ===================================================================================
        super("VPM1Command_EditRules");
        trace.println ("VPM1Command_EditRules");
        // Runs after super(...) because the setters write into base state.
        initParameters ();
    }


    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditRules(String commandName)
    {
        // Same setup as the default constructor, under a caller-chosen command name.
        super(commandName);
        trace.println ("VPM1Command_EditRules");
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
        trace.println ("VPM1Command_EditRules::initParameters");
        // These values are interpreted by the base; this command passes 4, 4 and 2.
        super.setObjectTypes(4);
        super.setObjectDepth(4);
        super.setMultiSelection(2);
        // A bracketed range string with lower bound 01.06.16 and upper bound INFINITY.
        super.setServerLevel("[01.06.16;INFINITY]");
        // The startup name RuleMgr differs from the command name, unlike the commands whose
        // startup repeats their own name.
        super.setServerStartup("RuleMgr");
    }

    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P U B L I C     M E T H O D S
    //
    //===================================================================================
    // ===================================================================================
    public boolean IsDisplayableFor(PELeaf[] objectSelection)
    {
        // ===================================================================================
        trace.println ("VPM1Command_EditRules::IsDisplayableFor");
        // The rule-manager setting is consulted only when the base check passes.
        return super.IsDisplayableFor(objectSelection) && vpmSettingsServices.isRuleManagerSupported();

    }

    // ===================================================================================
    public void Run(PELeaf[] objectSelection, String[] italics)
    {
        // ===================================================================================
        trace.println ("VPM1Command_EditRules::Run");
        // Only the first leaf is used. An empty array throws ArrayIndexOutOfBoundsException before
        // the rule manager is reached.
        ConfigRuleManager.editRulesOf(objectSelection[0]);
    }

    // ===================================================================================
    public boolean AmISelected(String[] language)
    {
        // ===================================================================================
        trace.println ("VPM1Command_EditRules::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected(language);
    }

}
