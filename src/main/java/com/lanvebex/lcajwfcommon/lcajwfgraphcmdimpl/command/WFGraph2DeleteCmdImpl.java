/*
 * Deletes the workflow object named by the "UUID" request parameter from its process. makeReport
 * reads the object and creates the client command its own web type names under "deletecommand".
 * setCommandParameters finds the object's first related "Process" and passes it as "object", with
 * a one-element "DetachList" holding the object. After execute, prepareReturn always builds status
 * XML through the error writer from the command's messages and the execute result, and writes it
 * as UTF-8.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class WFGraph2DeleteCmdImpl extends CATIReportingProcessor 
{
	/**
	 * Prefix handed to WSTraceMgr.startMethod to group this class's trace output.
	 */
	private final static String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddActivityCmdImpl";
	public WFGraph2DeleteCmdImpl(CATSession logonSession, Hashtable parameters)
	{
		super(logonSession, parameters);
	}
	/**
	 * The body is XML produced by the error writer, declared as plain text.
	 */
	public String getReportMIMEType() 
	{
		return "text/plain";
	}
	
	/**
	 * Missing parameters, session or object end the request with only a trace entry and an empty
	 * response.
	 */
	public void makeReport(java.io.OutputStream stream) throws java.io.IOException 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddActivityCmdImpl::makeReport");
		
		try 
		{
			Hashtable parameters = getParameters();
			if (null == parameters)
			{
				trace.printError("No Parameters in the request");
				return;
			}
			if (null == getSession())
			{	
				trace.printError("Session not found");
				return;
			}
			// get the uuid from the paramters
			String uuid = (String)parameters.get("UUID");		

		ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(getSession(), uuid,ENOVTypeMask.READ_MASK);

			if(null == dataObject)
			{
				trace.printError("Object not fround from UUID");
				return;
			}
			getSession().getLocale();
			String createWebtype = null;
			if (LCAJDialogUtils.getLogonToken(getSession()) != null)
			{
				LCAJDialogUtils.getLogonToken(getSession()).getLocale(); 
			}
			String commandName = null;
			// The delete command comes from the object's own web type, not from a relationship
			// type of its process.
			commandName = dataObject.getWebType().getCommandName("deletecommand");

	trace.println("Delete command String = " + commandName);

			// A null command is traced and nothing is written.
			ENOVIClientCommand createCommand = ENOVCommandFactory.createClientCommand(commandName, LCAJDialogUtils.getLogonToken(getSession()));
			if(null != createCommand)
			{
				boolean result = false;
				result = setCommandParameters(createCommand);
				if(result)
				{
					result = false;
					result = createCommand.execute();
					// The execute result is passed on as is; prepareReturn writes XML for both
					// success and failure.
					if(!prepareReturn(createCommand, result, stream))
					{
						trace.printError("Failed to prepare the return");
					}
				}
				else
				{
					trace.printError("Failed to set command parameters");
				}
			}
			else
			{
				trace.printError("Command could not be created");
			}
		} 
		finally 
		{
			trace.endMethod();
		}
		
	}	
	
	// Set delete command Parameters
	private boolean setCommandParameters(ENOVIClientCommand command)
	{
		// The object is read again from the UUID instead of being passed in. The process is the
		// first entry of its "Process" relation, so only index 0 is used when there are several.
		// With none the method traces and returns false, and any throwable is also turned into
		// false.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddActivityCmdImpl::setActivityCommandParameters");
		
		try
		{
			if(null == command )
			{
				return false;
			}
			Hashtable parameters = getParameters();
			if (null == parameters)
			{
				trace.printError("No Parameters in the request");
				return false;
			}
			if (null == getSession())
			{	
				trace.printError("Session not found");
				return false;
			}
			// get the uuid from the parameters
			String uuid = (String)parameters.get("UUID");
			ENOVIDataObject delobjectData = LCAJDialogUtils.getDataObject(getSession(), uuid,ENOVTypeMask.READ_MASK);
			ENOVIDataObject process =null;
			ENOVIDataObject[] temparray = delobjectData.getRelatedObjects("Process");
			// Get the Process
			if(null !=temparray && temparray.length >0)
			{
				process = temparray[0];
			}
			if(null == process)
			{
				trace.println("Error: process is null ");
				return false;
			}
			
			// The detach parameter is an array even for a single object.
			ENOVIDataObject[] deleteList = new ENOVIDataObject[1];
			deleteList[0] = delobjectData;
			// set the parameters for the command
			command.setParameter("object",process);
			// The process is the command's target "object"; the DetachList names what is removed
			// from it.
			command.setParameter("DetachList", deleteList);
			return true;
		}
		catch (Throwable t)
		{
			trace.printError(t);
			return false;
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	
	// Prepare the Return
	private boolean prepareReturn(ENOVIClientCommand command, boolean bResult, java.io.OutputStream stream)
	{
		// A single writer reports both outcomes because bResult is passed to it. Returns false
		// when the command or stream is null, when no XML is generated, or on any throwable.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddActivityCmdImpl::prepareReturn");
		if (null == command || null == stream)
		{
			return false;
		}
		else
		{
			ENOVWFBldGraphXMLErrorWriter errorWriter = null;
			String xml = null;
			try
			{
				ENOVIServerMessage[] messages = command.getMessages();
				String[] sErrors = null;
				if(null != messages)
				{
					// One slot per message keeps indexes aligned, so a null message leaves a null
					// entry in place.
					sErrors = new String[messages.length];
					for(int i=0;messages!= null && messages.length> i;i++)
					{
						ENOVIServerMessage message = messages[i];
						if(null != message)
						{
							sErrors [i] = message.getMessage();
						}
					}
				}
				errorWriter = new ENOVWFBldGraphXMLErrorWriter(sErrors, bResult);
				xml = errorWriter.generateXML();
				// Written as UTF-8; closing the PrintWriter also closes the response stream.
				if(null != xml && stream != null)
				{
					// output stream writer
					OutputStreamWriter outputstreamwriter = new OutputStreamWriter(stream, "UTF-8"); 
					BufferedWriter bufferedwriter = new BufferedWriter(outputstreamwriter); 
					PrintWriter writer = new PrintWriter(bufferedwriter); 
					writer.write(xml); 
					writer.flush(); 
					writer.close();				
				}	
				else
				{
					return false;
				}
				return true;
			}
			catch (Throwable t)
			{
				trace.printError(t);
				return false;
			}
			finally
			{
				trace.endMethod();
			}
		}		
	}	
}
