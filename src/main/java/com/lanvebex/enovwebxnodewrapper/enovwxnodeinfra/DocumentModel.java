package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/***
*
* Description:  The DocumentModel class extends Model to provide the ability
* to manage documents.
*
*/
public class DocumentModel extends Model
{
	
    //
    // Private Constants
    //
	
    // Debug related constants
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.DocumentModel";
    
    // The name of the base type of an TOC version item
    private static final String DOC_TOC_TYPE = "ENOVIA_VPMTOCVersion";
    
    /***
    * The constructor for the DocumentModel class.
    *
    * @param iLogon the LogonSession associated this document model instance
    **/ 
    public DocumentModel(LogonSession iLogon)
    {
        super(iLogon);
    }
    
    
    /***
    * Returns an array of XNodes with history information for the XNode parameter.
    *
    * @param iNode the XNode to get history information for
    * 
    * @return a XNode array with the XNode's history information
    **/
    public XNode[] getHistory(XNode iNode)
    {
        // Each public query sends a single-node sequence; the command name selects the server
        // operation.
        XNode []returnValue = makeServerCall(new XNode[]{iNode}, "EDD_GetHistoryObj", "");
        return returnValue;
    }
    
    
    /***
    * Returns an array of XNodes of type "DOC_TOC_TYPE" for the XNode parameter.
    *
    * @param iNode the XNode to get the sheets for
    * 
    * @return a XNode array with the XNode's document information
    **/
    public XNode[] getSheets(XNode iNode)
    {
        // The flag string carries the TOC version base type so only sheets of that type come back.
        XNode []returnValue = makeServerCall(new XNode[]{iNode}, "EDD_GetSheet", DOC_TOC_TYPE);
        return returnValue;
   }
    
    /***
    * Returns an array of XNodes with the contents of the folder XNode parameter.
    *
    * @param iNode the XNode to get the content for
    * 
    * @return a XNode array with the folder's contents
    **/
    public XNode[] getFolderContents(XNode iNode)
    {
        XNode []returnValue = makeServerCall(new XNode[]{iNode}, "FLDRetrieveObjCmd", "");
        return returnValue;
   }


   /***
    * Performs the given operation on the given XNode.
    *
    * @param iXNodeSeq the XNodes that will be operated on
    * @param iCommandLateType the command to be executed
    * @param iFlagString string to specify additional parameters
    * @return the resulting XNodes, or null on failure
    **/
    private XNode[] makeServerCall(XNode[] iXNodeSeq, String iCommandLateType, String iFlagString)
    {
        //
        // Get the logger for the method of the class being called
        //
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "DocumentModel::makeServerCall");
        //
        // Return value
        //
        XNode []xNodes = null;
        // Every exception, including a failed command creation, is only traced; the caller then
        // receives null rather than an exception.
        try {
            trace.println("commandLateType = " + iCommandLateType);
            trace.println("flagString = " + iFlagString);
            //
            // Get an ENOVIAppCommand.
            //
            ENOVIAppCommand eobjCommand = CommandUtils.createCommand(iCommandLateType, session);
            trace.println("command created");
            //
            // Add parameters to the command.
            //
            eobjCommand.setXNodeSeqParameter("iXNodeSeq", iXNodeSeq);
            eobjCommand.setParameter("FlagString", iFlagString);
            //
            // Print the nodes for debugging
            //
            NodeUtilities.print(iXNodeSeq,"Input",trace);
            //
            // Execute the command.
            //
            boolean b = eobjCommand.execute();
            // The execute result is only traced; the output sequence is read whether or not it
            // succeeded.
            trace.println("after execute: " + b);
            //
            // Process the new nodes.
            //
            xNodes = eobjCommand.getXNodeSeqResult("oXNodeSeq");
            //
            // Print the new nodes for debugging
            //
            NodeUtilities.print(xNodes,"Output",trace);
        } catch (Exception ex) {
            WSTraceMgr.printError(ex);
        } finally {
            trace.endMethod();
        }
        // Null if anything above threw; otherwise whatever the command put in oXNodeSeq.
        return xNodes;
    }
}
