/*
 * Base header for product commands. It caches the logon event and a StartingModel built from the
 * CATlet's client ID and server host, and it decides command availability from a cell's lock
 * status. checkLock and checkLockA both rest on checkLockPriv, which reads a one-character slice
 * of the lock substatus and compares lock owners with the current user. checkLockA then relaxes a
 * failed result according to the command's kind, taken from its class name, and the server lock
 * settings. setVisible mirrors visibility onto every representation's UI.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class DefaultCommandHeader
    extends CmdHeader
{
    protected LogonEvent logon;
    protected Trace _trace = Trace.getInstance("DefaultCommandHeader");
    protected StartingModel m_startModel = null;
    
    public DefaultCommandHeader()
    {
        super();
    }

    public void setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
        logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
        m_startModel = new StartingModel(catlet.getClientID(), catlet.getServerHost());
    }
    
    @Override
    public void cleanup()
    {
        logon = null;

        super.cleanup();
    }
	
    /**
     * x and y are substring bounds into the lock substatus; checkLockA treats 0,1 as the reference
     * character and 1,2 as the instance character.
     */
    protected boolean checkLock(CellTree c,int x,int y)
    {
        _trace.println("Calling checkLock from " + this.getClass().getName());
    	return checkLockPriv(c,x,y);
    }
    
    private boolean checkLockPriv(CellTree c,int x,int y)
	{
        boolean current = true;
        
        if(c == null) return false; // Commande basee sur le selected path
		
        if(c.getLockStatus()!= null ) {
            current = false;
            _trace.println("      +++++++++++ substatus = " + c.getLockStatus().substatus);
            _trace.println("+++++++++++  owner" + c.getLockStatus().owner + " x, y -> " + x + y);

            String substatus = c.getLockStatus().substatus;
            // An empty substatus leaves "0", so every branch below that needs "1" fails.
            String subState = "0";

            // Example: substatus "10" gives "1" for bounds 0,1 and "0" for 1,2; a non-empty
            // substatus shorter than y throws.
            if (substatus.length() > 0)
                 subState = substatus.substring(x,y);

            _trace.println("      +++++++++++ subState = " + subState);
            _trace.println("      +++++++++++  owner" + c.getLockStatus().owner);
            _trace.println("      +++++++++++  logon owner" + ENOVTypesManager.getCurrentUser());
            
            // An empty owner with the flag set passes for any user.
            if ((c.getLockStatus().owner.length() == 0) && (subState.equals("1")))
            {
                current = true; // pas forcement owner
            }
			else
			{
			    // Reference checks compare ownerRef with the current user, ignoring case. For type
			    // 5 cells this happens only when product-spec locking is on; every other case
			    // compares owner instead.
			    if ((x==0) && (y==1) && (c.getType() != 5))
			    {
                    if((c.getLockStatus().ownerRef.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
                        && (subState.equals("1")))
                            current = true;
			    }
			    else
			    {
			        if((x==0) && (y==1) && ENOVServerFlags.isLockOnProductSpecActivated() && (c.getType() == 5))
			        {
			            if((c.getLockStatus().ownerRef.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
			                    && (subState.equals("1")))
			                current = true;			            
			        }
			        else
			        {
			            if((c.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
			                    && (subState.equals("1")))
                            current = true;  
			        }
			    }
			}
		}
        else
        {
            // Without any lock status only types 1 and 2 pass.
            if ((c.getType() != 2) && (c.getType() != 1))
                current = false;
		}
        
		return current;
	}
    
    
    /**
     * Calls checkLockPriv and, only when that fails, may grant the check anyway. The outcome
     * depends on whether the bounds are 1,2 or 0,1, on the lock status string, the parent-lock
     * requirement, the concurrent-add and ignore-parent-lock settings, and the command kind.
     */
    protected boolean checkLockA(CellTree c,int x,int y)
	{
        if(c == null) 
            return false; // Commande basee sur le selected path
                
        boolean isInsert = false;
        boolean isPaste = false;
        boolean isPasteMultiple = false;
        boolean isCutContext = false;
        boolean isDelete = false;
        
        String currentClass = this.getClass().getName();
        
        // Command kind comes from the runtime class name suffix, so any subclass ending in one of
        // these names counts as that command; at most one flag is set.
        if (currentClass.endsWith("InsertObjectCommandHeader"))
            isInsert = true;
        else
            if (currentClass.endsWith("PasteCommandHeader"))
               isPaste = true; 
            else
                if (currentClass.endsWith("PasteMultipleCommandHeader"))
                    isPasteMultiple = true;
                else
                    if (currentClass.endsWith("DeletePartFromDBCmdHeader"))
                        isDelete = true;
                    else
                        if (currentClass.endsWith("CutContextuelCommandHeader"))
                          isCutContext = true;
              
        _trace.println("Calling checkLockA from " + currentClass);
        boolean current = checkLockPriv(c,x,y);
	    
	    // A cell with no lock status gets "none", which matches none of the unlocked-like
	    // statuses, so instance processing takes the locked-by-other branch.
	    String status = "none";
	    
	    if(c.getLockStatus() != null)
	        status = c.getLockStatus().status;
	    
	    if(!current)
        {
	        _trace.println("checkLockPriv returned false");
	          
	        if ((x==1) && (y==2)) // Instance Processing
	        {
	            _trace.println("instance processing" );
                	            
	            if(status.equals("unlocked") || status.equals("ref_locked") || status.equals("other_ref_locked"))
	            {
	                _trace.println("instance currently unlocked" );
	                 
	                // Under requirement "ReferenceOnly" or "None" any unlocked instance passes.
	                // Otherwise only insert and paste commands pass, and only when concurrent add
	                // is allowed.
	                if(VpmModel.getParentLockRequirement().equals("ReferenceOnly") || 
                        VpmModel.getParentLockRequirement().equals("None"))
	                {
	                    current = true;
	                }
	                else
	                {
                        if(((isInsert||isPaste||isPasteMultiple) && VpmModel.getConcurrentAdd()))
                        {
                            current = true;  
                        }
                                                
                    }
	            }
                else
                {
                    _trace.println("instance currently locked by other" );
                    
                    // A lock held elsewhere is overridden only when the parent-lock requirement is
                    // relaxed and the ignore-parent-lock setting is on.
                    if((VpmModel.getParentLockRequirement().equals("ReferenceOnly") || 
                        VpmModel.getParentLockRequirement().equals("None")) && VpmModel.getIgnoreParentLock()) {
                        
                        current = true;
                    }
                }
	            
            }
	        else
	            if ((x==0) && (y==1)) // Reference Processing
	            {
	                _trace.println("reference processing" );
	                
	                if(status.equals("unlocked") || status.equals("part_locked") || status.equals("other_part_locked"))
	                {
	                    _trace.println("reference unlocked" );
                        boolean isConfigured = false;
                        
	                    XNode xnode = c.getXNode();
	
                        if (isCutContext && (xnode!=null) && (xnode.Nodes.length > 0))
                        {
                            ProductAttribute[] properties = xnode.Nodes[0].AttributeList;
                            
                              // If the attribute appears more than once, the last value wins; a
                              // missing attribute leaves isConfigured false.
                              for(int i=0; i<properties.length; i++)
                              {
                                  if (properties[i].Name.equals("V512_IsConfigured"))
                                  {
                                      isConfigured = (new Boolean(VpmUtilities.convertAnyToString(properties[i].Value))).booleanValue();
                                  }
                              }
                        }
                        
                        //Contextuel cut applies only to context, and delete cannot be done due to SyncContainer computing
                        if ((isCutContext && !isConfigured)  || isDelete)
                            current = false;
                        else
                            if (VpmModel.getParentLockRequirement().equals("None")
                                    || (isInsert||isPaste||isPasteMultiple) && VpmModel.getConcurrentAdd()) 
                            {
                                // Reached when the requirement is "None", or for insert and paste
                                // commands with concurrent add allowed, since && binds tighter
                                // than ||. Contextual cuts of unconfigured nodes and deletes stay
                                // false.
                                current = true;  
                            }
                    }
                    
	            }
                
             
        }
	    _trace.println("checkLockA returned " + current);
	    return current;
	}
    
    public void setVisible(boolean b) 
    {
        super.setVisible(b);

        // Each representation's UI follows the header, so a hidden command disappears from every
        // place it is shown.
        for (int i=0;i<repList.size();i++)
        {
            CmdRep c  = (CmdRep)repList.elementAt(i);
            c.getUI().setVisible(b);
        }
    }
}
