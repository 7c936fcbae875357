/*
 * Fetches XNode objects from the server through application commands in three ways: by a list of
 * object keys, by existing XNodes whose last path node supplies the key, or singly by an
 * application path given as octets plus an XML adapter name. Command failures are printed and give
 * null rather than an exception.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDO_GetXNodes 
{
    private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");
    
    public static XNode[] GetXNodes(XNode[] nodes)
    {
        // keys built from the UUID of the last node of each XNode
        BObjectKey[] objKeys = new BObjectKey[nodes.length];
    		 
        for(int i = 0; i < nodes.length; i++)
        {
            // Each XNode must have a non-empty Nodes array. The key uses an empty first field and
            // the UUID of the path's last node, so a two-node path yields the second node's UUID.
            objKeys[i] = new BObjectKey("", nodes[i].Nodes[nodes[i].Nodes.length - 1].UUID);
        }
        
        XNode[] xnodes = GetXNodes(objKeys);
        
        return xnodes;
    }
    
    public static XNode[] GetXNodes(BObjectKey[] keys)
    {
        CommandTrace.println("VDO_GetXNodes.GetXNodes");
        
        // Null or empty input yields an empty array, whereas a failed or throwing command yields
        // null, so callers must handle both.
        if (keys == null || keys.length==0)
        {
            CommandTrace.println("null or zero length input");
            return new XNode[0];
        }
        
        XNode[] nodes = null;
        
        try
        {
            ENOVIAppCommand command= ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
            command.setBObjectKeySeqParameter("Param0",keys);
            if (command.execute())
            {
                nodes =  command.getXNodeSeqResult("result");
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        
        return nodes;
    }
    
    public static XNode getXNode ( byte[] AppPathOctets, String XMLAdapter)
    {
        XNode 			iServerXNode = null;

        // The finally block hides the waiting cursor on every exit, including a thrown exception,
        // so the cursor shown here is always cleared.
        CommonSupport.showWaitingCursor();
                
        try 
        {
	        CATOctetList 	CatOctets = new CATOctetList(AppPathOctets);
	        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
	        command.setParameter("Param0", CatOctets);
	        command.setParameter("Param1", XMLAdapter);
	        if (command.execute())
	        {
	            // The result is read under Result with a capital R, unlike the other commands
	            // here, which use result.
	            iServerXNode = command.getXNodeResult("Result");
	        } 	            
        }         
        catch (Exception e) 
        {
			e.printStackTrace();
        }     
        
        finally
        {        	
        	CommonSupport.hideWaitingCursor();
        }         

	return iServerXNode;
    }
}
