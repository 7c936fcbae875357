package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;

/**
 * Menu command that saves the PSN once for each graph found in the selection.
 */
public class VPM1Command_SavePSN extends VPM1CommandItem
{
  private static Trace         trace = Trace.getInstance("VPM1CommandClass");

  public VPM1Command_SavePSN()
  {
    super("VPM1Command_SavePSN");
    trace.println("VPM1Command_SavePSN");
    initParameters();
  }

  public VPM1Command_SavePSN(String iVpmInstanceName)
  {
    super(iVpmInstanceName);
    trace.println("VPM1Command_SavePSN");
    initParameters();
  }

  /**
   * The server level range starts at 01.05.25, so the command needs a server at that level or
   * above.
   */
  private void initParameters()
  {
    trace.println("VPM1Command_SavePSN::initParameters");

    // Set object types for which the command is active:
    setObjectTypes(60);

    // Set the depth to use for MultiSelection:
    setObjectDepth(3);

    // Set the type of selection :
    setMultiSelection(3);

    // Set which level needes to be exist server side:
    setServerLevel("[01.05.25;INFINITY]");

    // Set which command to run:
    setServerStartup("SaveInFile");
  }

  //OVERRIDE
  public boolean IsDisplayableFor(PELeaf[] iPELeaf)
  {
    trace.println("VPM1Command_SavePSN::IsDisplayableFor");

    // Shown only if the base checks pass and the settings ask for PSN part search.
    boolean isDisplayable = super.IsDisplayableFor(iPELeaf);

    isDisplayable = isDisplayable && vpmSettingsServices.isSearchPartInPSNRequired();

    // Set the type of selection :
    setMultiSelection(3);

    return isDisplayable;
  }

  //OVERRIDE
  public void Run(PELeaf[] iPELeaf, String[] iParamString)
  {
    trace.println("VPM1Command_SavePSN::Run");

    //take first selected nodes by graph
    Hashtable h = new Hashtable();
    // The table is keyed by graph id, so only the first selected node of each graph has its PSN
    // saved; later nodes of the same graph are skipped.
    for (int i = 0; i < iPELeaf.length; i++)
    {
      String graphId = vpmTreeServices.getGraphId(iPELeaf[i]);
      Object o = h.get(graphId);
      if (o == null)
      {
        //this graph is not represented
        //save its psn
        h.put(graphId, iPELeaf[i]);
        // The whole selection is selected again before each save, not just the node being saved.
        vpmTreeServices.selectNodes(iPELeaf);
        vpmTreeServices.savePSN(iPELeaf[i]);
      }
    }
  }

  //OVERRIDE
  public boolean AmISelected(String[] iParamString)
  {
    trace.println("VPM1Command_SavePSN::AmISelected");
    return super.AmISelected(iParamString);
  }

}
