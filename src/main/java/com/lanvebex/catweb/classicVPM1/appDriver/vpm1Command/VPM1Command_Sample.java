package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Sample menu command: it only logs its calls and shows a message when run, with no server startup
 * command set.
 */
public class VPM1Command_Sample extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_Sample()
  {
    super("VPM1Command_Sample");
    trace.println("VPM1Command_Sample");
    initParameters();
  }

  public VPM1Command_Sample(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_Sample");
    initParameters();
  }

  /**
   * Runs from both constructors, so each instance starts with the same activation settings
   * whatever instance name it was given.
   */
  private void initParameters()
  {
    trace.println("VPM1Command_Sample::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(60);

    // Set the depthto use for MultiSelection:
    setObjectDepth(4);

    // Set the type of selection :
    setMultiSelection(3);

    // Set which level needes to be exist server side:
    setServerLevel("ANY");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_Sample::IsDisplayableFor");
    return super.IsDisplayableFor(iPELeaf);
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_Sample::Run");

    // Only sends a non-acknowledged message; the selection and parameters are never used.
    CommonSupport.sendNonAckMessage(2, "You have selected the sample command");
  }

  //OVERRIDE
  public boolean AmISelected(String[] iParamString)
  {
    trace.println("VPM1Command_Sample::AmISelected");
    return super.AmISelected(iParamString);
  }

}
