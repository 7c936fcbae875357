/*
 * Adds Aspect database operations to a VpmModel connection, running each one as an application
 * command built by ENOVAppCommandFactory. Most public methods follow one pattern: show the waiting
 * cursor, build a command name by capitalising a verb and prefixing "EDD_Asp_", pass the data and
 * control XNodes as iDataXNode and iCtrlXNode, execute, and read oXNode on success. A failed
 * execute shows the command's messages in an error dialog, and a thrown exception is printed; in
 * both cases null is returned. A finally block restores the cursor, so each showWaitingCursor is
 * paired with a hide. getXNode breaks this pattern: it looks up a node by raw bytes and does not
 * touch the cursor.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import javax.swing.event.EventListenerList;

public class AspectModel extends VpmModel {
	/**
	 * Set by the constructor and read back only through getMarkerServer.
	 */
	protected String markerServer;

	private EventListenerList listenerList = new EventListenerList();
        /**
         * Trace channel for the progress and result messages written by the operations below.
         */
        private Trace trace=Trace.getInstance("StandardParts");

    /**
     * The server and user names go to VpmModel, and markerServer is kept on this instance.
     */
    public AspectModel (
		String serverName,
		String userName,
		String markerServer,
		boolean useHTTP)
	{
            super(serverName, userName);
            this.markerServer = markerServer ;
	}

	public String getMarkerServer ()
	{ return this.markerServer ; }

	/**
	 * Exposes the inherited launchVPMServer to subclasses and returns its string result unchanged.
	 */
	protected String myLaunchServer()
	{ return super.launchVPMServer ();
	}

	/**
	 * Delegates to the inherited connectServer with the given host and port and returns its
	 * boolean result.
	 */
	protected boolean myConnectServer(String host, int port)
	{
	return this.connectServer (host, port);
	}

	/**
      * Disconnect from Aspect Database
      *
      */
     public void disconnect()
     {    trace.println("disconnecting");
            // The cursor is shown before any work so that the finally block can hide it whatever
            // happens, including a Throwable from the command layer.
            CommonSupport.showWaitingCursor();

            XNode dataNode = new XNode(" ", " ", new Node[0]);
            XNode controlNode = new XNode("disconnect", "disconnect", new Node[0]);

            try
            {
                 String command = "disconnect";
                 // Capitalises the first letter, so "disconnect" becomes "Disconnect" and the
                 // factory is asked for "EDD_Asp_Disconnect"; substring(0,1) needs a non-empty
                 // command string.
                 String commandName = (new StringBuffer()
                                       .append(command.substring(0,1).toUpperCase())
                                       .append(command.substring(1,command.length())))
                                       .toString();
               ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
               ENOVIAppCommand cmdDisconnect = cmdFactory.createCommand("EDD_Asp_"
                                                                  + commandName);

               // No parameters are set; a false result shows the server messages but does not
               // throw, so a caller cannot tell from this method whether the disconnect worked.
               if (!cmdDisconnect.execute())
               {
                 VpmUtilities.displayVPMErrorDialog(cmdDisconnect.getMessages());
               }
          }
          catch (Exception e)
          { 
            // Failures are only traced, not rethrown or shown to the user.
            trace.println("could not disconnect from Aspect"); 
          }
          catch (Throwable e)
            { 
             trace.println("could not disconnect from Aspect"); 
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
            }


     }

	public XNode searchAspect (
		XNode dataNode,
		XNode controlNode)
	{
		// Stays null unless execute succeeds, so null is the one signal for both a refused command
		// and an exception.
		XNode result = null ;

                String message[] = new String[0];
		StringSeqHolder reply = new StringSeqHolder (message);

		trace.println ("searching aspect database") ;
		CommonSupport.showWaitingCursor () ;

		try
		{
                                String command = "queryAspect";
                                // Produces "QueryAspect", so the command requested is
                                // "EDD_Asp_QueryAspect".
                                String commandName = (new StringBuffer()
                                                      .append(command.substring(0,1).toUpperCase())
                                                      .append(command.substring(1,command.length())))
                                                      .toString();
                                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                                ENOVIAppCommand cmdSearchAspect = cmdFactory.createCommand("EDD_Asp_"
                                                                                   + commandName);

                                // These parameter names must match what the server-side command
                                // reads, and both are set before execute.
                                cmdSearchAspect.setXNodeParameter("iDataXNode", dataNode);
                                cmdSearchAspect.setXNodeParameter("iCtrlXNode", controlNode);

                                if (cmdSearchAspect.execute())
                                {
                                    // The output is read only after a successful execute.
                                    result = cmdSearchAspect.getXNodeResult("oXNode");
                                }
                                else 
                                {
                                  // The error dialog is raised from inside the model, so the
                                  // caller receives null after the user has already been told.
                                  VpmUtilities.displayVPMErrorDialog(cmdSearchAspect.getMessages());
                                }
		}		
		catch (Exception e) { e.printStackTrace() ;  }
		catch (Throwable e) {  e.printStackTrace() ;}
		finally
		{
			CommonSupport.hideWaitingCursor () ;
                        // The guard is needed because result is null after any failure; reading
                        // its fields without it would throw from the finally block and replace the
                        // normal return.
                        if (result != null)
                        {
                        trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }
		}

                return result;
	}
	/**
          * Get the count of a query
          *
          */
        public XNode getCount (
                XNode dataNode,
                XNode controlNode)
        {
                XNode result = null ;

                String message[] = new String[0];
                StringSeqHolder reply = new StringSeqHolder (message);

                trace.println ("searching aspect database") ;
                CommonSupport.showWaitingCursor () ;

                try
                {
                                String command = "getCount";
                                // Produces "EDD_Asp_GetCount"; the XNode the server returns is
                                // passed back as is, so callers pull the count out of it
                                // themselves.
                                String commandName = (new StringBuffer()
                                                      .append(command.substring(0,1).toUpperCase())
                                                      .append(command.substring(1,command.length())))
                                                      .toString();
                                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                                ENOVIAppCommand cmdGetCount = cmdFactory.createCommand("EDD_Asp_"
                                                                                   + commandName);

                                cmdGetCount.setXNodeParameter("iDataXNode", dataNode);
                                cmdGetCount.setXNodeParameter("iCtrlXNode", controlNode);

                                if (cmdGetCount.execute())
                                {
                                    result = cmdGetCount.getXNodeResult("oXNode");
                                }
                                else
                                {
                                  VpmUtilities.displayVPMErrorDialog(cmdGetCount.getMessages());
                                }
                }
                catch (Exception e) { e.printStackTrace() ;  }
                catch (Throwable e) {  e.printStackTrace() ;}
                finally
                {
                        CommonSupport.hideWaitingCursor () ;
                        if (result != null)
                        {
                        trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }
                }

                return result;
        }

	/**
	  * Fetches new records from Aspect
	  * 
	  */
	public XNode fetchMore (			
		XNode controlNode)
	{
		XNode result = null ;

                String message[] = new String[0];
		StringSeqHolder reply = new StringSeqHolder (message);

		trace.println ("fetching more results") ;
		CommonSupport.showWaitingCursor () ;

		try
		{
                                String command = "fetchMore";
                                // Produces "EDD_Asp_FetchMore"; only the control node is sent,
                                // with no data node, unlike the query methods.
                                String commandName = (new StringBuffer()
                                                      .append(command.substring(0,1).toUpperCase())
                                                      .append(command.substring(1,command.length())))
                                                      .toString();
                                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                                ENOVIAppCommand cmdFetchMore = cmdFactory.createCommand("EDD_Asp_"
                                                                                   + commandName);

                                cmdFetchMore.setXNodeParameter("iCtrlXNode", controlNode);

                                if (cmdFetchMore.execute())
                                {
                                    result = cmdFetchMore.getXNodeResult("oXNode");
                                }
                                else
                                {
                                  VpmUtilities.displayVPMErrorDialog(cmdFetchMore.getMessages());
                                }
		}		
		catch (Exception e) { e.printStackTrace() ;  }
		catch (Throwable e) {  e.printStackTrace() ;}
		finally
		{
			CommonSupport.hideWaitingCursor () ;
                        if (result != null)
                        {
                        trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }
		}

                return result;
	}

	public XNode getAspectRoot (
		XNode dataNode,
		XNode controlNode)
	{
		XNode result = null ;

                String message[] = new String[0];
                StringSeqHolder reply = new StringSeqHolder (message);


                trace.println ("getting Aspect hierarchy root") ;
		CommonSupport.showWaitingCursor () ;

		try
		{
                                String command = "doMethodCall";
                                // getAspectRoot and getChildren both send "EDD_Asp_DoMethodCall"
                                // with the same parameter names, so which operation the server
                                // performs depends only on the dataNode and controlNode the caller
                                // builds.
                                String commandName = (new StringBuffer()
                                                      .append(command.substring(0,1).toUpperCase())
                                                      .append(command.substring(1,command.length())))
                                                      .toString();
                                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                                ENOVIAppCommand cmdGetRoot = cmdFactory.createCommand("EDD_Asp_"
                                                                                   + commandName);

                                cmdGetRoot.setXNodeParameter("iDataXNode", dataNode);
                                cmdGetRoot.setXNodeParameter("iCtrlXNode", controlNode);

                                if (cmdGetRoot.execute())
                                {
                                    result = cmdGetRoot.getXNodeResult("oXNode");
                                }
                                else
                                {
                                  VpmUtilities.displayVPMErrorDialog(cmdGetRoot.getMessages());
                                }

		}		
		catch (Exception e) { e.printStackTrace() ; }
		catch (Throwable e) {  e.printStackTrace() 
; }
		finally
		{
			CommonSupport.hideWaitingCursor () ;
                        if (result != null)
                        {
                        trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }

		}
			return result;
	}

	/**
  	  * Get children for a node of the hierarchy
  	  * 
  	 */
	public XNode getChildren (
		XNode dataNode,
		XNode controlNode)
	{
		XNode result = null ;

                String message[] = new String[0];
		StringSeqHolder reply = new StringSeqHolder (message);

		trace.println ("getting Aspect children") ;
		CommonSupport.showWaitingCursor () ;

		try
		{
		
		                String command = "doMethodCall";
		                // This is the same command as in getAspectRoot; the two calls differ only
		                // in the XNodes passed in.
		                String commandName = (new StringBuffer()
		                                       .append(command.substring(0,1).toUpperCase())
		                                       .append(command.substring(1,command.length())))
		                                       .toString();
                        ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
	                    ENOVIAppCommand cmdGetChildren = cmdFactory.createCommand("EDD_Asp_"
		                                                            + commandName);
		
		            cmdGetChildren.setXNodeParameter("iDataXNode", dataNode);
		            cmdGetChildren.setXNodeParameter("iCtrlXNode", controlNode);
			
		            if (cmdGetChildren.execute()) 
		            {	
		                result = cmdGetChildren.getXNodeResult("oXNode");
		            }
		            else
		            {	
		               VpmUtilities.displayVPMErrorDialog(cmdGetChildren.getMessages());
		            }
		}			
		catch (Exception e) { e.printStackTrace() ; }
		catch (Throwable e) { e.printStackTrace() ; }
		finally
		{
			CommonSupport.hideWaitingCursor () ;
                        if (result != null)
                        {
                        trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }

		}
			return result;
	}

	/**
	  * Get configuration Definition for an aspect configured class
  	  * 
	  */
	public XNode getConfigurationDefinition(
		XNode dataNode,
		XNode controlNode)
	{
		XNode result = null ;

                String message[] = new String[0];
		StringSeqHolder reply = new StringSeqHolder (message);

		trace.println ("getting configuration definition") ;
		CommonSupport.showWaitingCursor () ;

		try
		{
                                String command = "getConfigDefinition";
                                // Produces "EDD_Asp_GetConfigDefinition" from
                                // "getConfigDefinition".
                                String commandName = (new StringBuffer()
                                                      .append(command.substring(0,1).toUpperCase())
                                                      .append(command.substring(1,command.length())))
                                                      .toString();
                                ENOVAppCommandFactory cmdFactory = new ENOVAppCommandFactory();
                                ENOVIAppCommand cmdConfigDef = cmdFactory.createCommand("EDD_Asp_"
                                                                                   + commandName);

                                cmdConfigDef.setXNodeParameter("iDataXNode", dataNode);
                                cmdConfigDef.setXNodeParameter("iCtrlXNode", controlNode);

                                if (cmdConfigDef.execute())
                                {
                                    result = cmdConfigDef.getXNodeResult("oXNode");
                                }
                                else
                                {
                                 VpmUtilities.displayVPMErrorDialog(cmdConfigDef.getMessages());
                                }
		}			
		catch (Exception e) { e.printStackTrace() ; }
		catch (Throwable e) {  e.printStackTrace() ;}
		finally 
		{
			CommonSupport.hideWaitingCursor () ;
                        if (result != null)
                        {
                         trace.println("XNode type is "+result.Type);
                        trace.println("XNode name is "+result.Name);
                        }

		}
			return result;
	}
/**
   * Fetches the XNode identified by the given bytes
 */
	public XNode getXNode(byte[] uuid) 
{	
		// Unlike the Aspect methods, this shows no waiting cursor and catches only Exception, so
		// an Error thrown by the command layer reaches the caller.
		XNode result = null;
   trace.println("Entering getXNode");
		try 
	{
	
			ENOVIAppCommand cmdGetXNode;
   // Uses the fixed command name VDPGetXNode rather than an EDD_Asp_ name built from a verb, and
   // calls createCommand on the factory class instead of on a new instance.
   cmdGetXNode = ENOVAppCommandFactory.createCommand("VDPGetXNode");
	
			// The identifier bytes are wrapped in a CATOctetList so they can be passed as the
			// first positional parameter.
			CATOctetList paramList = new CATOctetList(uuid);
	
			cmdGetXNode.setParameter("Param0", paramList);
			// Both positional parameters are set before execute; Param1 takes a literal empty
			// string.
			cmdGetXNode.setParameter("Param1", "");
	
			if (cmdGetXNode.execute()) {

				// The output is read under the name "Result", not "oXNode" as in the Aspect
				// commands.
				result = cmdGetXNode.getXNodeResult("Result");

			} else {
				VpmUtilities.displayVPMErrorDialog(cmdGetXNode.getMessages());
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		// Null after a failed execute or a caught exception, as in the other lookups.
		return result;
	}
}
