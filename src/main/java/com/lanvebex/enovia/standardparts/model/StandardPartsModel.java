/*
 * Client-side model that runs standard-part operations on the server as EDD_SP_ commands and
 * returns the XNode the server sends back. Most public methods wrap their input in an XNode array
 * and pass it through makeStdPartServerCall to callStdPartServer. That method builds the command
 * name, sets the iPartXNodeSeq and CommitFlag parameters, executes the command, and shows an error
 * dialog when it fails. The two FromAspect methods build and run the command themselves and store
 * a text outcome in errorMessage_ instead. Each server operation shows the waiting cursor first
 * and hides it when it finishes, and most failures are printed and end in a null result rather
 * than an exception.
 */
package com.lanvebex.enovia.standardparts.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.omg.CORBA.Any;

public class StandardPartsModel extends VpmModel
{
    /**
     * Shared tracer for the "StandardParts" category; its messages mark the start and success of
     * each operation.
     */
    private Trace trace = Trace.getInstance( "StandardParts" );
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Outcome text of the last call that sets it: both FromAspect methods, a successful
     * linkApplicability, and callStdPartServerFromAspect. It is null until one of them runs, and
     * other calls leave it unchanged.
     */
    private String errorMessage_;
    /**
     * Only appName and viewId reach VpmModel; persistenceLayer and allowUndo are accepted but not
     * stored.
     */
    public StandardPartsModel( String appName, String viewId, String persistenceLayer, boolean allowUndo )
    {
    	super(appName, viewId);
    }
    
    



    
    //create standard part if none exist in ENOVIA
    public XNode newStandardPart(XNode standardPartNode, boolean commitFlag){

    	// Stays null unless the server returns a non-null sequence, so null signals any failure to
    	// the caller.
    	XNode ret_std_part = null;
       	CommonSupport.showWaitingCursor();
   		trace.println("creating new standard part");

    	try{

    		// Creating XNodeSeq that needs to be sent to the server
        	XNode[] nodes = new XNode[1];
			nodes[0] = standardPartNode;
		
			// Setting the V508_isStandardPart under the Product XNode to TRUE. 
			int index_= -1;
			// Scans the attributes of the first child node, so the input must have at least one
			// child. If there are none, the indexing throws, the catch handles it, and the method
			// returns null. When the name appears more than once, the last match wins.
			for(int k=0; k<nodes[0].Nodes[0].AttributeList.length; k++){
				if(nodes[0].Nodes[0].AttributeList[k].Name.equals("V508_isStandardPart")){index_=k;}
			}
			if(index_!=-1){
				// The flag is written into the caller's own node, because the array holds the same
				// reference, so the caller sees the change after the call.
				nodes[0].Nodes[0].AttributeList[index_].Value = VpmUtilities.convertStringToAny("TRUE");
			}
			
			// Calling the server to get the new Standard Part
			XNode[] retnodes = makeStdPartServerCall(nodes, "createStandardPart", commitFlag);	
			// A failed command already showed an error dialog inside callStdPartServer and came
			// back as null.
			if(retnodes!=null){
				ret_std_part = retnodes[0];
				trace.println("standard part successfully created");
			}

    	}catch (Exception ex){
    		ex.printStackTrace();
    	}finally{
        CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;
    }
	
	//create standard part if none exist in ENOVIA
	public XNode createStandardPartFromAspect(XNode standardPartNode, boolean commitFlag){
		XNode ret_std_part = null;
		String[] elementTypes = null;
		// Read before the try block so that every outcome message can name the part.
		String partNumber = StandardPartsXNodeHelper.findAttribute(standardPartNode, "std_part_number");

		System.out.println("creating the standard part, "+ partNumber);
		CommonSupport.showWaitingCursor();
		elementTypes = new String[0];
		StringSeqHolder types = new StringSeqHolder(elementTypes);
		trace.println("creating new standard part");
		// The server command is always sent with CommitFlag true; the commitFlag parameter is not
		// used here.
		boolean commitFlagforATP = true;		

		String command = "createStandardPart";

		try{
			// Creating XNodeSeq that needs to be sent to the server
			XNode[] nodes = new XNode[1];
			nodes[0] = standardPartNode;

			// Capitalises the first letter, so "createStandardPart" becomes "CreateStandardPart"
			// and the server command is "EDD_SP_CreateStandardPart".
			String cmd = command.substring(0, 1).toUpperCase() + command.substring(1, command.length());
			// Create a Command for the desired command
			ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
			ENOVIAppCommand appCommand = factory.createCommand("EDD_SP_"+cmd);

			// Send the command to the server
			appCommand.setXNodeSeqParameter("iPartXNodeSeq", nodes);			
			appCommand.setParameter("CommitFlag", commitFlagforATP);
			boolean commandStatus = appCommand.execute();
			
			// Success text is set first and overwritten on every failure path, so after the call
			// errorMessage_ always describes this attempt.
			errorMessage_ = "Part, \""+partNumber+"\" creation successful";
			if (!commandStatus)
			{
			        // A false status is reported as an existing part rather than through an error
			        // dialog. The messages are fetched but not shown.
			        appCommand.getMessages();
					errorMessage_ = "Part, \""+partNumber+"\" already exists in ENOVIA";	
			}else{
				//get the XNodeSeq returned by the server
				XNode[] CATNodeSeq = appCommand.getXNodeSeqResult("oXNodeSeq");
				// A successful status can still carry no result sequence; the method then returns
				// null while errorMessage_ still reports success.
				if(CATNodeSeq==null){
					System.out.println("result is null");
				}else{
					ret_std_part = CATNodeSeq[0];
				}
			}

		}catch(ENOVDefinitionAlreadyExistsException e){
			errorMessage_ = "Failed to Create the Part, \""+partNumber+"\" in ENOVIA";
			e.printStackTrace();
		}catch (Exception ex){
			errorMessage_ = "Failed to Create the Part, \""+partNumber+"\" in ENOVIA";
			ex.printStackTrace();
		}catch(Throwable ex){
			errorMessage_ = "Failed to Create the Part, \""+partNumber+"\" in ENOVIA";
			ex.printStackTrace();
		}finally{
			CommonSupport.hideWaitingCursor();
		}
		return ret_std_part;
	}

    public XNode updateStandardPart(XNode standardPartNode, boolean commitFlag){
   	 	CommonSupport.showWaitingCursor();

    	XNode ret_std_part = null;
   		trace.println("updating standard part");
    	try{
			XNode[] nodes = new XNode[1];
			nodes[0] = standardPartNode;
			XNode[] retnodes = makeStdPartServerCall(nodes, "updateStandardPart", commitFlag);
			// No null check here: if the helper returns null, the indexing throws, and the catch
			// turns that into a null return.
			ret_std_part = retnodes[0];
			// The cursor is hidden here and again in finally; repeated hiding is how every path
			// out of the method restores it.
			CommonSupport.hideWaitingCursor();
    	}catch (Exception ex){
    				ex.printStackTrace();
    	}finally{
            CommonSupport.hideWaitingCursor();
    	}      
    	
		return ret_std_part;  	
    }
    
	public XNode updateStandardPartFromAspect(XNode standardPartNode, boolean commitFlag){
		CommonSupport.showWaitingCursor();

		XNode ret_std_part = null;
		String[] elementTypes = null;
		String partNumber = StandardPartsXNodeHelper.findAttribute(standardPartNode, "std_part_number");
		
		System.out.println("updating the standard part, "+ partNumber);
		elementTypes = new String[0];
		StringSeqHolder types = new StringSeqHolder(elementTypes);
		trace.println("updating standard part");
		
		// Command name becomes "EDD_SP_UpdateStandardPartFromAspect" after capitalisation, a
		// separate server command from plain updateStandardPart.
		String command = "updateStandardPartFromAspect";
		
		try{
			XNode[] nodes = new XNode[1];
			nodes[0] = standardPartNode;
			
			String cmd = command.substring(0, 1).toUpperCase() + command.substring(1, command.length());
			// Create a Command for the desired command
			ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
			ENOVIAppCommand appCommand = factory.createCommand("EDD_SP_"+cmd);
			
			// Send the command to the server
			appCommand.setXNodeSeqParameter("iPartXNodeSeq", nodes);			
			// Unlike createStandardPartFromAspect, this passes the caller's commitFlag through.
			appCommand.setParameter("CommitFlag", commitFlag);
			boolean commandStatus = appCommand.execute();
			
			// This success text does not name the part, while every failure text does.
			errorMessage_ = "Standard Part update successful";
			if (!commandStatus)
			{
				appCommand.getMessages();
				errorMessage_ = "Failed to Update Part, \""+partNumber+"\" in ENOVIA";		
			}else{
				//get the XNodeSeq returned by the server
				XNode[] CATNodeSeq = appCommand.getXNodeSeqResult("oXNodeSeq");
				if(CATNodeSeq==null){
					System.out.println("result is null");
				}else{
					ret_std_part = CATNodeSeq[0];
				}
			}
		
		}catch(ENOVDefinitionAlreadyExistsException e){
			errorMessage_ = "Failed to Update the Part, \""+partNumber+"\" in ENOVIA";
			e.printStackTrace();
		}catch (Exception ex){
			errorMessage_ = "Failed to Update the Part, \""+partNumber+"\" in ENOVIA";
			ex.printStackTrace();
		}catch(Throwable ex){
			errorMessage_ = "Failed to Update the Part, \""+partNumber+"\" in ENOVIA";
			ex.printStackTrace();
		}finally{
			CommonSupport.hideWaitingCursor();
		}      
		
		return ret_std_part;  	
	}

    /**
     * Returns whatever the last message-setting call stored, or null if none has run; it is not
     * cleared between calls.
     */
    public String getErrorMessageFromServer(){
    	return errorMessage_;
    }    
    
    public XNode checkForStandardPart(XNode standardPartNode, boolean commitFlag){
    	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
		trace.println("Checking for the standard part");
    	try{
			XNode[] nodes = new XNode[1];
			nodes[0] = standardPartNode;
			XNode[] retnodes = makeStdPartServerCall(nodes, "checkForStandardPart", commitFlag);
			// Guards both null and empty results, so a part that is not found gives null without
			// an exception.
			if(retnodes!=null && retnodes.length>0){
				ret_std_part = retnodes[0];
			}
			CommonSupport.hideWaitingCursor();
    	}catch (Exception ex){
    				ex.printStackTrace();
    	}finally{
            CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
    }

    public XNode linkApplicability(XNode[] partApplicabilityNodes, boolean commitFlag){
    	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
    	// The part number comes from the first node and is read before the try block, so the array
    	// must be non-empty.
    	String partNumber = StandardPartsXNodeHelper.findAttribute(partApplicabilityNodes[0], "std_part_number");
    	System.out.println("Linking the Applicability to the standard part, "+ partNumber);
		XNode[] nodes = new XNode[2];
    	
    	try{
    		// The caller's array is sent as is, replacing the two-slot array created above.
    		nodes = partApplicabilityNodes;
    	
			Vector attrName = new Vector();
			Vector attrValue = new Vector();
			XNode[] dummyNodes = new XNode[1];
			dummyNodes[0] = StandardPartsXNodeHelper.getXNodeFromAttributes(attrName,attrValue, "dummy", "StdPart");
    	
			XNode[] retnodes = makeStdPartServerCall(nodes, "linkApplicability", commitFlag);
			ret_std_part = retnodes[0];
			
			// Reached only when retnodes[0] did not throw, so this message is set only on success.
			errorMessage_ = "Part, \""+partNumber+"\" Successfully Linked with the applicability";
			
			CommonSupport.hideWaitingCursor();
    	}catch (Exception ex){
    				ex.printStackTrace();
    	}finally{
            CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
    }

    public XNode changeStandardPartStatus(XNode standardPartNode, boolean commitFlag, String nextState){
	   	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
		XNode[] nodes = new XNode[2];
		trace.println("Checking for the standard part");
   		try{
	   		// Both slots hold the same node object, so the change below also appears in slot 0 and
	   		// in the caller's node.
	   		nodes[0] = standardPartNode;
	   		nodes[1] = standardPartNode;
	   		// Replaces the fourth child's attributes with a single "transition" attribute carrying
	   		// nextState. The node needs at least four children, or the indexing throws and the
	   		// method returns null.
	   		nodes[1].Nodes[3].AttributeList = new ProductAttribute[1];
			Any nextStateAny = VpmUtilities.convertStringToAny(nextState);
	   		nodes[1].Nodes[3].AttributeList[0] = new ProductAttribute("transition", nextStateAny);
			// Indexes the result directly; a null result throws and is caught, giving null.
			ret_std_part = makeStdPartServerCall(nodes, "changeStatus", commitFlag)[0];
	    	CommonSupport.hideWaitingCursor();
   		}catch (Exception ex){
   				ex.printStackTrace();
               	// There is no finally block, so the cursor is hidden both on success and in the
               	// catch.
               	CommonSupport.hideWaitingCursor();
   		}
   		return ret_std_part;  	
    }    
    

    public XNode lockUnlockStandardPart(XNode[]  standardPartsNodes){

    	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
    	// Lock and unlock always commit. The caller's array is passed straight through and may
    	// hold several nodes.
    	boolean commitFlgaforATP = true;
    	
    	trace.println("Checking for the standard part");
    	try{

    		XNode[] retnodes = makeStdPartServerCall(standardPartsNodes, "lockUnlockStandardPart", commitFlgaforATP);
			ret_std_part = retnodes[0];
			CommonSupport.hideWaitingCursor();
    	}catch (Exception ex){
    				ex.printStackTrace();
    	}finally{
            CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
    }
    
    public XNode attachDocument(XNode standardPartNode, XNode documentXNode){

       	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
    	// Attaching always commits, while detachDocument and deleteStandardPart always send
    	// CommitFlag false.
    	boolean commitFlag = true;
    	
   		trace.println("Attaching document to standard part");
    	
    	try{
    		// Slot 0 holds the part and slot 1 the document; this order is the layout sent to the
    		// server.
    		XNode[] nodes = new XNode[2];
    		nodes[0]=standardPartNode;
    		nodes[1]=documentXNode;
    		StandardPartsXNodeHelper.printXNodeSeq(nodes);
    		System.out.println("Before calling the server for attaching the document");
    		XNode[] retnodes = makeStdPartServerCall(nodes, "attachDocument", commitFlag);;
    		CommonSupport.hideWaitingCursor();
    		// Only a non-empty result sets the return value; otherwise the method returns null.
    		if(null != retnodes && retnodes.length > 0){
    			ret_std_part = retnodes[0];
    		}
       	}catch (Exception ex){
    			ex.printStackTrace();
               	CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
        
    }
    
    public XNode[] getAttachedDocument(XNode standardPartNode){

    	CommonSupport.showWaitingCursor();
    	XNode[] docNodes = null;
    	boolean commitFlag = true;
    	
    	trace.println("Attaching document to standard part");
    	
    	try{
    		XNode[] nodes = new XNode[1];
    		nodes[0]=standardPartNode;
    		XNode[] retnodes = makeStdPartServerCall(nodes, "getAttachedDocument", commitFlag); 
    		CommonSupport.hideWaitingCursor();
   			// The whole returned sequence is handed back, so the caller gets every document node,
   			// or null on failure.
   			docNodes = retnodes;
    	}catch (Exception ex){
    			ex.printStackTrace();
               	CommonSupport.hideWaitingCursor();
    	}
    	return docNodes;  	
    
    }
    
    public XNode detachDocument(XNode standardPartNode, XNode documentXNode){

       	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
    	boolean commitFlag = false;
    	
   		trace.println("Attaching document to standard part");
    	
    	try{

    		XNode[] nodes = new XNode[2];
    		nodes[0]=standardPartNode;
    		nodes[1]=documentXNode;
   			XNode[] retnodes = makeStdPartServerCall(nodes, "detachDocument", commitFlag);;

   			// Indexing a null result throws; the catch hides the cursor and the method returns
   			// null.
   			ret_std_part = retnodes[0];
   			
   			CommonSupport.hideWaitingCursor();
       	}catch (Exception ex){
    			ex.printStackTrace();
               	CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
        
    }
    
    public XNode deleteStandardPart(XNode standardPartNode)
    {


       	CommonSupport.showWaitingCursor();
		XNode ret_std_part = null;
    	boolean commitFlag = false;
    	
   		trace.println("Attaching document to standard part");
    	
    	try{
    		XNode[] nodes = new XNode[1];
    		nodes[0]=standardPartNode;
   			XNode[] retnodes = makeStdPartServerCall(nodes, "deleteStandardPart", commitFlag);;

   			// Checks for null but not for an empty array. An empty result throws on indexing and
   			// is caught, so it also yields null.
   			if(retnodes!=null){

   				ret_std_part = retnodes[0];
   			}
   			
   			CommonSupport.hideWaitingCursor();
       	}catch (Exception ex){
    			ex.printStackTrace();
               	CommonSupport.hideWaitingCursor();
    	}
    	return ret_std_part;  	
    }
    

    
   
    
    /**
     * Package-private entry point used by most public operations. It only logs the command and
     * delegates, returning null on any failure.
     */
    XNode[] makeStdPartServerCall(XNode[] nodes, String serverCommand, boolean commitFlag){
    	XNode[] ret_nodes = null;
    	String[] elementTypes = new String[0];
    	StringSeqHolder types = new StringSeqHolder(elementTypes);
    	
    	System.out.println("The command to Server is "+ serverCommand);
		try
		{
		   			   		
			ret_nodes = callStdPartServer(nodes, serverCommand, commitFlag);	
		}catch (Exception ex){
			ex.printStackTrace();
        	CommonSupport.hideWaitingCursor();
		}
		return ret_nodes;
     }
    
    //runs the given command as an EDD_SP_ server command
   private XNode[] callStdPartServer(XNode[] iPartXNodeSeq, String command, boolean commitFlag1)
    { 
        // Returned unchanged, so null, when the command is null or empty, fails, or throws.
        XNode[] CATNodeSeq = null;
        try{
            // A null or empty command never reaches the server.
            if ((command != null) && (command.length() > 0))
            {
            	try{
                    // Only the first character is uppercased. For example, "linkApplicability"
                    // becomes "EDD_SP_LinkApplicability".
                    String cmd = command.substring(0, 1).toUpperCase() + command.substring(1, command.length());
                    // Create a Command for the desired command
                    ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
                    ENOVIAppCommand appCommand = factory.createCommand("EDD_SP_"+cmd);

                    // Send the command to the server
                    appCommand.setXNodeSeqParameter("iPartXNodeSeq", iPartXNodeSeq);
                    appCommand.setParameter("CommitFlag", commitFlag1);
                    boolean commandStatus = appCommand.execute();

                    if(!commandStatus){//if error
                        // Shows the server messages to the user before returning null, so callers
                        // of this path do not set errorMessage_.
                        VpmUtilities.displayVPMErrorDialog(appCommand.getMessages());
                        return CATNodeSeq;
                    }
                    
                    //get the XNodeSeq returned by the server
                    CATNodeSeq = appCommand.getXNodeSeqResult("oXNodeSeq");
                    
                    // A successful command may return no sequence; callers must check for null
                    // before indexing.
                    if (CATNodeSeq == null){
                    	System.out.println("result is null");
                    }else{
                    	System.out.println("result from server is not null - node length - "+CATNodeSeq.length);
                    }
                }
               catch (ENOVDefinitionAlreadyExistsException ex){
               		ex.printStackTrace();
               }
               catch (Exception ex){
               		ex.printStackTrace();
               }
               catch (Throwable ex){
               		ex.printStackTrace();
               }                                    
            }
        }catch(Throwable ex){
        	//do nothing but exit
        }                    
            
                
        return CATNodeSeq;
    }
    
   //runs the given command as an EDD_SP_ server command, recording a message on failure
	private XNode[] callStdPartServerFromAspect(XNode[] iPartXNodeSeq, String command, boolean commitFlag1, String partNumber)
	{ 
	// Same flow as callStdPartServer, but a failed status is stored in errorMessage_ under
	// partNumber instead of opening a dialog.
	XNode[] CATNodeSeq = null;
	try{
	    if ((command != null) && (command.length() > 0))
	    {
	        try{
	            String cmd = command.substring(0, 1).toUpperCase() + command.substring(1, command.length());
	            // Create a Command for the desired command
	            ENOVAppCommandFactory factory = new ENOVAppCommandFactory();
	            ENOVIAppCommand appCommand = factory.createCommand("EDD_SP_"+cmd);
	
	            // Send the command to the server
	            appCommand.setXNodeSeqParameter("iPartXNodeSeq", iPartXNodeSeq);
	            appCommand.setParameter("CommitFlag", commitFlag1);
	            boolean commandStatus = appCommand.execute();
	     
	            if(!commandStatus){//if error
	                appCommand.getMessages();
	                // Any false status is reported as an existing part, whatever the server's
	                // messages say.
	                errorMessage_ = "Part, \""+partNumber+"\" already exists in ENOVIA";
	                return CATNodeSeq;
	            }
	            
	            //get the XNodeSeq returned by the server
	            CATNodeSeq = appCommand.getXNodeSeqResult("oXNodeSeq");
	            
	            if (CATNodeSeq == null){
	            	System.out.println("result is null");
	            }else{
	            	System.out.println("result from server is not null - node length - "+CATNodeSeq.length);
	            }
	        }
	       catch (ENOVDefinitionAlreadyExistsException ex){
	       		ex.printStackTrace();
	       }
	       catch (Exception ex){
	       		ex.printStackTrace();
	       }
	       catch (Throwable ex){
	       		ex.printStackTrace();
	       }                                    
	    }
	}catch(Throwable ex){
		//do nothing but exit
	}                    
	    
	        
	return CATNodeSeq;
	}
}
