package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

/**
 * Replaces the name and uuid of the selected configuration node with the last copied object of the
 * same type.
 */
public class VPM1Command_PasteConfiguration extends VPM1CommandItem
{
  // Trace and debug class variable
  private static Trace trace = Trace.getInstance("VPM1CommandClass");
    
   
  /**
   *  Creates a Command Object with Default VPM1 Command Name (DefaultVPM1CommandName)
   * 
   */
  public VPM1Command_PasteConfiguration()
  {
    // call super with a default VPM1 command name
    super("VPM1Command_PasteConfiguration");

    // init window parameters
    trace.println("VPM1Command_PasteConfiguration");
    
    // Both constructors share these settings: object type 512, depth 4.
    initParameters();
  }
    
  /**
   *  Creates a Command Object with a VPM1 Command Name
   *
   * @param aTitleName      name of the command in VPM1 world
   */
  public VPM1Command_PasteConfiguration(String aTitleName)
  {
    // call super with the name of the command
    super(aTitleName);

    // init window parameters
    trace.println("VPM1Command_PasteConfiguration");
    
    initParameters();
  }
    
    
  /**
   * Initialize parameters
   */
  private void initParameters()
  {
    // init window parameters
    trace.println("VPM1Command_PasteConfiguration::initParameters");
            
    // Set types of Objects
    setObjectTypes(512);
            
    // Set the depth
    setObjectDepth(4);
            
    // Set the selection mode
    setMultiSelection(1);
            
    // Set the server level needed by the command to work
    setServerLevel("ANY");
  }
    
  public boolean IsDisplayableFor(PELeaf[] aLeavesOrPELeavesType)
  {
    trace.println("VPM1Command_PasteConfiguration::IsDisplayableFor");
    return super.IsDisplayableFor(aLeavesOrPELeavesType);
  }
  
  /**
   * Run the command  
   */
  public void Run(PELeaf[] _peaLeaves , String[] parameters)
  {
    // Element 0 must exist; the array from getAttributeValues is changed in place later.
    trace.println("VPM1Command_PasteConfiguration::Run");
    // get the name
    String[] attributeValues = _peaLeaves[0].getAttributeValues();
    // get the config handler type uuid
    defaultUuidImpl type_uuid =  new defaultUuidImpl("default", "CONFIG_HANDLER");
    // get the effectivity type uuid 
    String effectivity_uuid = _peaLeaves[0].getType().getDriverTypeUuid();
    // get peatype for uuid
    returnValue res = ((DataDriverManager) ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager"))).getTypeByUuid(effectivity_uuid, type_uuid, null);

    // A null result leaves the node unchanged.
    if(res!=null)
    {
      // Assumes at least one return value; an empty array throws here.
      PEType peatype = (PEType) (Object) res.getReturnValues()[0];
      if(peatype !=null)
      {
        // get last copied object of that type
        PELeaf lastCopied = ((DataClipboardManager) ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager"))).getLastOfType(peatype);
        // get the name
        String value = lastCopied.getAttributeValues()[0];
        // Updates only when the copied name differs from index 1, so pasting the same name makes
        // no change.
        if( value != null && !value.equals( attributeValues[1] ) )
        {
          // modify name
          attributeValues[1] = value;
          // modify uuid
          _peaLeaves[0].setUuid( new UriUuid( lastCopied.getUuid().getIdent() ) );
          // collapse the sub branch
          vpmTreeServices.collapseNode((PENode)_peaLeaves[0]);
        }
      }
    }
  }
    
  /**
   * returns true if Items are Checked
   */
	public boolean AmISelected(String[] _paraToCheck)
  {
    trace.println("VPM1Command_PasteConfiguration::AmISelected");
    return super.AmISelected(_paraToCheck);
  } 
    
	/*
	 *  Enabled only if the command is enabled and the clipboard holds 
	 *  objects of the expected type.
	 *  
	 *  (non-Javadoc)
	 * @see com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem#isEnabled()
	 */
	public boolean isEnabled()
    {
        // The clipboard is checked for a copied configuration handler (type 256), the object Run
        // pastes; 512 is the type of the node the command is shown on.
        trace.println("VPM1Command_PasteConfiguration::isEnabled");
        //boolean myself is enabled 
        boolean previous_state = super.isEnabled();
        //disable  childs re clipboard  content 
        boolean clipboard_state = checkClipBoardForObjTypes(256, false);
        
        trace.println("previous_state  = " + previous_state);
        trace.println("clipboard_state = " + clipboard_state);
        trace.println("result = " + (previous_state && clipboard_state));

        return previous_state && clipboard_state;
    }

}
