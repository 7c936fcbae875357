package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

public class VPMCommandCopy implements VPMCommandIF
{
  protected int supportedObjects = 0;

  public boolean IsDisplayableFor(PELeaf[] selection)
  {
    for (int i = 0; i < selection.length; i++)
    {
      // Every selected leaf must share at least one bit with the mask; an empty selection counts
      // as displayable.
      if (0 == ((VPMCustomMenuItem
                 .GetObjectType(selection[i]))&supportedObjects))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Implementation of the command
   * @param selection The selected PELeaf passed as parameter
   */
  public void Run(PELeaf[] selection, String[] path)
  {
    // Nothing is put on the clipboard for a null or empty selection.
    if ( (selection == null) || (selection.length < 1) ) 
    {
      return;
    }
    DataClipboardManager theClipboardMgr = (DataClipboardManager) DataGlobalDirectoryServer.get( "DataClipboardManager" );
    theClipboardMgr.put(selection);
  }

  public VPMCommandCopy() 
  {
    // Bit mask of the object types the command applies to
    supportedObjects= 60;
  }
}
