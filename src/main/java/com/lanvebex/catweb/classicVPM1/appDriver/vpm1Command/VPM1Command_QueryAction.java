package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.session.AQueryDlg;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
* This class is the handler for the "Action Query" command
*  .
**/
public class VPM1Command_QueryAction extends VPM1CommandItem 
{ 
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
  
  /**
   * The dialog is static, so all instances of this command share one dialog, created lazily on
   * first Run.
   */
  private static AQueryDlg aQryDlg = null;
  /**
   * Class Constructor : define default parameters
   */
  public VPM1Command_QueryAction()
  {
    super("VPM1Command_QueryAction");
    trace.println("VPM1Command_QueryAction");
    initParameters();
  }

  /**
   * Class Constructor : define parameters wrt specified command_name
   */
  public VPM1Command_QueryAction(String no) 
  {
    super(no);
    trace.println("VPM1Command_QueryAction");
    initParameters();
  }

	/**
	 * Initializes the default parameters for this command
	 *
	 */
	private void initParameters()
	{
		trace.println("VPM1Command_QueryAction::initParameters");
		setObjectTypes    (4);
		setObjectDepth    (4);
		setMultiSelection (1);
		setServerLevel    ("[01.06.24;INFINITY]");
		setServerStartup("QueryAction");
	}  

  /**
   * Called  when the command has to be instanciated.
   */
  public boolean IsDisplayableFor(PELeaf[] node)
  {
    trace.println("VPM1Command_QueryAction::IsDisplayableFor");
    
    // All three must hold; the server level range checked by the superclass also applies.
    return  super.IsDisplayableFor(node) && 
            vpmSettingsServices.isActionQuerySupported() &&
            vpmSettingsServices.isXMLActionRequired();
  }
  
  /**
   * This is the core of the command. It runs when the user clics on the menu.
   * @param  data  An array of PELeaf that will feed the command
   * @param  parms Additional parameters (parsed from the XML file)
   */
  public void Run(PELeaf[] data, String[] parms) 
  {
    trace.println("VPM1Command_QueryAction::Run");
    
    // The dialog is created without synchronization, so concurrent first runs could each build
    // their own.
    if ( aQryDlg == null ) 
         aQryDlg = new AQueryDlg();

    // The same dialog is reused with the new selection on every run.
    aQryDlg.isApply(data);
  }
}
