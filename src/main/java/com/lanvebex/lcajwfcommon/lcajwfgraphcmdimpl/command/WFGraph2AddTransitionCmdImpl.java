/*
 * Adds a transition to a workflow process identified by the "UUID" request parameter. makeReport
 * reads the process, takes the web type of its "Transitions" relationship, and creates the client
 * command that type names under "lcacreate". setTransitionCommandParameters builds a new
 * transition instance from the hex-decoded From, To and Condition parameters and the raw Type, and
 * sets it and the process on the command. After execute, prepareReturn writes XML to the response:
 * error XML built from the command's server messages on failure, or transition-details XML of the
 * command's "object" result on success. Missing inputs and failed steps are traced and leave the
 * response empty.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIServerMessage;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldTransitionDetailsXMLWriter;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;

public class WFGraph2AddTransitionCmdImpl extends CATIReportingProcessor
{
	/**
	 * Prefix handed to WSTraceMgr.startMethod, so every method's trace output here is grouped
	 * under this class.
	 */
	private final static String TRACE_NAME = "lcajwfcommon.lcajwfgraphcmdimpl.WFGraph2AddTransitionCmdImpl ";
	/**
	 * Session and request parameters are kept by the base class and read back later through
	 * getSession and getParameters.
	 */
	public WFGraph2AddTransitionCmdImpl(CATSession logonSession, Hashtable parameters)
	{
		super(logonSession, parameters);
	}
	/**
	 * The body written by makeReport is XML, but the report still declares plain text.
	 */
	public String getReportMIMEType() 
	{
		return "text/plain";
	}
	/**
	 * Returns without writing anything when parameters, session or process are missing;
	 * setTransitionCommandParameters repeats the parameter and session checks because it reads
	 * them on its own.
	 */
	public void makeReport(java.io.OutputStream stream) throws java.io.IOException 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddTransitionCmdImpl::makeReport");
		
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
			// The process UUID is used as received, while the From, To and Condition values are
			// hex-decoded first.
			ENOVIDataObject dataObject = LCAJDialogUtils.getDataObject(getSession(), uuid,ENOVTypeMask.READ_MASK);
			if(null == dataObject)
			{
				trace.printError("Object not fround from UUID");
				return;
			}
			String transitionWebtype = null;
			String locale = WFGraph2AddActivityCmdImpl.getLocale(getSession());
			String commandName = null;
			// The transition type is not fixed: it is whatever web type the process declares for
			// its "Transitions" relationship, and that type's "lcacreate" entry gives the command
			// name.
			transitionWebtype = dataObject.getRelationshipWebType("Transitions");		
			ENOVWebType webType = ENOVWebType.getWebType(transitionWebtype);
			commandName = webType.getCommandName("lcacreate");
			trace.println("Ctreate command String = " + commandName);
			// A null command is only traced, so the response stays empty.
			ENOVIClientCommand createCommand = ENOVCommandFactory.createClientCommand(commandName, LCAJDialogUtils.getLogonToken(getSession()));
			if(null != createCommand)
			{
				boolean result = false;
				result = setTransitionCommandParameters(createCommand, transitionWebtype, locale);
				if(result)
				{
					// The boolean from execute chooses the output in prepareReturn: false gives
					// error XML, true gives the new transition's details.
					result = false;
					result = createCommand.execute();
					// A failed prepareReturn is only traced; makeReport still returns normally.
					if(!prepareReturn(createCommand, result, stream))
					{
						trace.printError("Failed to prepare the return");
					}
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
	
	// Set Transition command Parameters
	private boolean setTransitionCommandParameters(ENOVIClientCommand createCommand, String transitionWebType, String locale)
	{
		// Returns true only when both the process and a new transition instance exist; any
		// throwable is traced and becomes false, and makeReport then skips execute.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddTransitionCmdImpl::setTransitionCommandParameters");
		ENOVIDataObject process = null;
		ENOVIDataObject transition = null;
		try
		{
			if(null == createCommand || null == transitionWebType )
			{
				return false;
			}
			String sFromUUID = null;
			String sToUUID = null;
			String sType = null;
			String sCondition = null;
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
			// From
			sFromUUID = (String)parameters.get("From");
			// From, To and Condition arrive hex-encoded and are decoded with the activity
			// command's helper; Type is stored exactly as sent.
			sFromUUID = WFGraph2AddActivityCmdImpl.decodeHexString(sFromUUID);
			// To 
			sToUUID = (String)parameters.get("To");
			sToUUID = WFGraph2AddActivityCmdImpl.decodeHexString(sToUUID);
			// Type 
			sType  = (String)parameters.get("Type");
			// Condition 
			sCondition = (String)parameters.get("Condition");
			sCondition = WFGraph2AddActivityCmdImpl.decodeHexString(sCondition);
			// Process
			process = LCAJDialogUtils.getDataObject(getSession(), uuid,ENOVTypeMask.READ_MASK);
			// Create the corresponding object for Workflow 
			transition = ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(getSession())).createInstance(transitionWebType);
			
			// Both objects are checked together, so one trace message covers a missing process and
			// a failed creation.
			if(null == process || null == transition)
			{
				trace.printError(" Object if web type - " +transitionWebType + " could not be created or process is null ");
				return false;
			}			
			// The endpoints are stored as the decoded UUID strings of the source and target
			// objects.
			transition.setAttrValue("V_from",sFromUUID);
			transition.setAttrValue("V_to",sToUUID);
			transition.setAttrValue("C_kind",sType);
			transition.setAttrValue("V_condition",sCondition);
			// set the parameters for the command
			createCommand.setParameter("object",process);
			// The process is the command's "object" and the new transition its "attachObject"; the
			// trailing false is passed through unchanged.
			createCommand.setParameter("attachObject",transition,false);			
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
	private boolean prepareReturn(ENOVIClientCommand createCommand, boolean bResult, java.io.OutputStream stream)
	{
		// Returns false and writes nothing when the command or stream is null, when no XML was
		// produced (for example a successful execute whose "object" result is null), or when any
		// throwable occurs.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WFGraph2AddTransitionCmdImpl::prepareReturn");
		if (null == createCommand || null == stream)
		{
			return false;
		}
		else
		{
			ENOVWFBldGraphXMLErrorWriter errorWriter = null;
			String xml = null;
			try
			{
				ENOVIServerMessage[] messages = createCommand.getMessages();
				String[] sErrors = null;
				if(null != messages)
				{
					// One slot per message keeps indexes aligned, so a null message leaves a null
					// entry instead of shifting later messages forward.
					sErrors = new String[messages.length];
					for(int i=0;messages.length> i;i++)
					{
						ENOVIServerMessage message = messages[i];
						if(null != message)
						{
							sErrors [i] = message.getMessage();
						}
					}
				}
				if(!bResult)
				{					
					// The false flag marks the generated XML as a failed result.
					errorWriter = new ENOVWFBldGraphXMLErrorWriter(sErrors,false);
					xml = errorWriter.generateXML();
				}
				else
				{
					// On success the command's "object" result is read back and described by the
					// transition-details writer.
					ENOVIDataObject dataObject = createCommand.getObjectResult("object");
					if (dataObject != null)
					{
						boolean success = true;
						ENOVWFBldTransitionDetailsXMLWriter writer = new ENOVWFBldTransitionDetailsXMLWriter(dataObject);
						xml = writer.generateXML();
					}
				}
				// The XML is written as UTF-8; closing the PrintWriter also closes the response
				// stream, so nothing can follow it.
				if(null != xml)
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
