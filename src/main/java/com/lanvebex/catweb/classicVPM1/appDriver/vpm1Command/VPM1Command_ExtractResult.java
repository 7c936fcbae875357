/*
 * Defines a menu command that hands the entire selection to ExtractResult.extract. Both
 * constructors call the two-argument VPM1CommandItem constructor with an extra 1, and then call
 * initParameters to store the selection and server requirements. IsDisplayableFor defers entirely
 * to the base, and AmISelected is inherited unchanged.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.ExtractResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

public class VPM1Command_ExtractResult extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                = Trace.getInstance("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_ExtractResult()
    {
        // The trailing 1 selects a different base constructor from the one-argument form used by
        // the sibling commands; its effect is defined in VPM1CommandItem.
        super("VPM1Command_ExtractResult",1);
        trace.println ("VPM1Command_ExtractResult");
        initParameters ();
    }

    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_ExtractResult(String commandName)
    {
        // Passes the same extra 1 as the default constructor, with a caller-chosen name.
        super(commandName,1);
        trace.println ("VPM1Command_ExtractResult");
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
        trace.println ("VPM1Command_ExtractResult::initParameters");
        // These values are interpreted by the base; this command passes 61, 4 and 3.
        super.setObjectTypes(61);
        super.setObjectDepth(4);
        super.setMultiSelection(3);
        // A bracketed range string with lower bound 01.06.20. No server startup is set, because
        // Run calls ExtractResult directly.
        super.setServerLevel("[01.06.20;INFINITY]");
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
        trace.println ("VPM1Command_ExtractResult::IsDisplayableFor");
        // Visibility depends only on the stored parameters.
        return super.IsDisplayableFor(objectSelection);
    }

    //===================================================================================
    public void Run(PELeaf []objectSelection, String []italics)
    //===================================================================================
    {
        trace.println ("VPM1Command_ExtractResult::Run");
        // The whole selection array is passed on, not only its first leaf. What happens for an
        // empty array depends on ExtractResult.
        ExtractResult.extract(objectSelection);

    }
}
