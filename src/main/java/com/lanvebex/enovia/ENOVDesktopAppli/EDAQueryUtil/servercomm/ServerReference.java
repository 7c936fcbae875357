package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.servercomm;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * <B>Title:</B>            ServerReference <BR>
 * <B>Description:</B>  Server Reference   <BR> 
 */
public class ServerReference
{
	private String msgTag;
	
	/**
	 * Creator : Default tag VARIANT : 
	 * 
	 */
	public ServerReference()
	{
		// Messages from the server marked with this tag are treated as errors and shown without
		// the tag.
		this("VARIANT:") ;
	}

	/**
	 * Creator with tag name as parameter
	 * 
	 */
	public ServerReference(String msgTag)
	{
		this.msgTag = msgTag ;
	}

	/**
	 * Send a Command by using an XNode
	 * 
	 * @param sCmdName  the command to be executed
	 * @param PN Param0-> XNode
	 * @return the result buffer for the command.
	 */
	public XNode[] sendMessageToServer(String sCmdName, XNode PN) throws ENOVGeneralException
	{
		// 1. Create command
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(sCmdName);
		
		// 2. Set params 
		command.setXNodeParameter("Param0", PN);

		// 3. Execute and return 
		return executeCommand(command) ;
	}

	/**
	 * Send a Command by using an XNode[]
	 * 
	 * @param sCmdName  the command to be executed
	 * @param PN Param0-> XNode[]
	 * @return the result buffer for the command.
	 */
	public XNode[] sendMessageToServer(String sCmdName, XNode[] PN) throws ENOVGeneralException 
	{
		// 1. Create command
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(sCmdName);
		
		// 2. Set params 
		command.setXNodeSeqParameter("Param0", PN);
		
		// 3. Execute and return 
		return executeCommand(command) ;
	}

	/**
	 * Send a Command 
	 * 
	 * @param sCmdName  the command to be executed
	 * @return the result buffer for the command.
	 */
	public XNode[] sendMessageToServer(String sCmdName) throws ENOVGeneralException
	{
		// 1. Create command
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(sCmdName);
		
		// 2. Execute and return 
		return executeCommand(command) ;
	}	
	
	/**
	 * Execute a Command 
	 * 
	 * @param command  the command to be executed
	 * @throws ENOVGeneralException
	 * @return the result buffer for the command.
	 */
	private XNode[] executeCommand(ENOVIAppCommand command) throws ENOVGeneralException
	{
		XNode[] result = null ;
		
		// 1. Execute command
		boolean status = command.execute() ;
		
		// 2. Get generated messages
		ENOVIMessage[] msg = command.getMessages();
		
		String message ;
		if (msg != null && msg.length > 0) 
		{
			message = msg[0].getMessage();
			// The indexOf test alone covers the startsWith case; a tag anywhere in the first
			// message forces failure even when execute() reported success.
			if (message.startsWith(msgTag) || message.indexOf(msgTag) != -1)
			{
				// Only the first message can turn the status to failure; tagged messages later in
				// the list are just rewritten.
				status = false ;
			}
			
			for (int i = 0; i < msg.length; i++)
			{
				message = msg[i].getMessage();
				// Every message containing the tag loses the text up to and including its first
				// occurrence, e.g. "VARIANT:No rights" becomes "No rights".
				if (message.startsWith(msgTag) || message.indexOf(msgTag) != -1)
				{
					
					// Severity, file name and line number are kept; only the text changes, and the
					// entry is replaced in the array passed to the exception.
					msg[i] = new ENOVMessage(msg[i].getSeverity(),
											 message.substring(message.indexOf(msgTag) + msgTag.length()),
											 msg[i].getFileName(),
											 msg[i].getFileLineNumber());
				}
			}
		}		

		// 3. Exception and return
		if (!status)
		{
			// msg may be null here when execute() failed without messages.
			throw new ENOVGeneralException(msg);
		}
		else
		{
			// Result is read only on success, under the lowercase key "result".
			result = command.getXNodeSeqResult("result") ;
		}

		// 4. Return result
		return result;
	}


}
