package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.ZoneTree.event.ZoneEvent;
import com.lanvebex.vpm.ZoneTree.event.ZoneEventListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Menu header for showing a zone; it is enabled only while the zone reported by a zone event is of
 * type ENOVIA_VPMZone.
 */
public class ShowZoneCommandHeader extends CmdHeader implements ZoneEventListener
{
  
	//---------------------------------------------------------------------------------------------------
	//                          < I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------

    
    //---------------------------------------- I N I T I A L I Z E R --------------------------------------


    public ShowZoneCommandHeader() 
    {
    }
    
    @Override
    public void setMasterCATlet(ICATlet CAT) 
    {
		super.setMasterCATlet(CAT);
    }
    
    public void start()
    {
    }
    
    public void stop()
    {        
	}
	
	/**
	* Suspends the ShowZoneCommandHeader.
	 */
	public void suspend()
	{
		stop();
	}
	
	/**
	* Resumes the ShowZoneCommandHeader.
	 */
	public void resume()
	{
	 start();
	}
	
	/**
	* Cleans the ShowZoneCommandHeader up.
	 */
	public void cleanup()
	{
	}
	
	// Item Name
	public String getName()
	{
	    return VpmLanguage.VPMProductEditorRB.getString("ShowZone");
	}
	
	/**
	 * Menu item that keeps the Action it triggers and the header that owns it.
	 */
	protected static class itemMenu extends JMenuItem
	{
		Action command;
		private final ShowZoneCommandHeader header; 
		public itemMenu(ShowZoneCommandHeader _header, Action c, String txt)
		{
			super(txt);
			header=_header;
			command = c;
		}
		
		public Action getCommand()
		{
			return command; 
		}
	}
    
	public void zoneActionPerformed(ZoneEvent ze)
	{
		Node node = ze.getZone().getNode();
		// The event must carry a zone with a node, since neither is checked for null.
		if(node.Type.compareTo("ENOVIA_VPMZone")== 0)
		{
		    setEnabled( true);
		}
		else
		{
		    setEnabled( false);
		}			
	}

}
