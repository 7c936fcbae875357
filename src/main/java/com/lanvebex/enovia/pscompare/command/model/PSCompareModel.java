/*
 * Sends product-structure comparison requests to the server as ENOVIA application commands and
 * returns the resulting XNode or XNode sequence. compareConfigs picks either a single-result
 * command or a report command, based on a flag read once when the class loads. In report mode it
 * caches the whole sequence in a static field that compareConfigsForReport later returns, so
 * compareConfigs must run first. The filter-only flag set by compareFilterOnly is sent with each
 * single-result request, and its outcome is kept for getFilterComparisonStatus. Caught failures
 * become user messages through handleError, and both public compare methods then return null.
 */
package com.lanvebex.enovia.pscompare.command.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

public class PSCompareModel extends Model
{
	protected Trace modelTrace;

	protected String markerServer;
	/**
	 * Holds the last criteria given to compareConfigs and is returned by getCriteria; it is null
	 * until the first call.
	 */
	protected XNode compareCriteria = null;

	// the following are used for comparing only the filters
	protected boolean filterOnly = false;
	/**
	 * Set only after a filter-only request, from the server's compareFilterSuccess result; other
	 * requests leave the previous value, and it starts false.
	 */
	protected boolean filterComparisonSucceeded = false;

	/**
	 * Constructor for the PSCompareModel object
	 */
	public PSCompareModel()
	{
		modelTrace = Trace.getInstance( "PS_Compare_Model" );
	}

	/**
	 * Constructor for the PSCompareModel object
	 */
	public PSCompareModel( String theMarkerServer1, String theMarkerServer2, String theMarkerServer3 )
	{
		// Call the default constructor
		this();
	}

	public void cleanup()
	{	}

	public XNode getCriteria()
	{
		return compareCriteria;
	}

	/**
	 * Decided once when the class loads: it is true whenever the named parameter exists, whatever
	 * its value, and it applies to every instance.
	 */
	private static boolean GRAPH_COMPARE_REPORT = false;
	/**
	 * Static, so the sequence saved by any instance's compareConfigs is what
	 * compareConfigsForReport returns for every instance; it is null until then.
	 */
	private static XNode[] _results = null;
	static {
		GRAPH_COMPARE_REPORT = (CommonSupport.getParameter("ENOVIA_R16_GraphRep") != null);
	}

	/**
	 * Stores the criteria and shows the waiting cursor, hiding it again on success and on either
	 * caught exception. With the report flag, the result is the last element of the sequence
	 * (element 2 of a three-node sequence, for example) and the whole sequence stays in _results.
	 * Without it, the single-result command is sent and its result is traced.
	 */
	public XNode compareConfigs( XNode xnode )
	{
		modelTrace.println( "PSCompareModel::compareConfigs", 3 );
		System.out.println("GRAPH_COMPARE_REPORT ="+GRAPH_COMPARE_REPORT );
		compareCriteria = new XNode();
		compareCriteria = xnode;
		try
		{
			CommonSupport.showWaitingCursor();
			if (GRAPH_COMPARE_REPORT == true){
				System.out.println("--PSCompareModel::compareConfigs call- Runtime Flag enabled");
				_results = sendMessageToServer1( "EDV_compareConfigsReport", xnode);
				CommonSupport.hideWaitingCursor();
				return _results[_results.length-1];
			} else {
				System.out.println("--PSCompareModel::compareConfigs call- Runtime Flag not enabled");
				xnode = sendMessageToServer( "EDV_compareConfigs", xnode );
				modelTrace.println( "Results:", 3 );
				printXNode( "  ", xnode );
				CommonSupport.hideWaitingCursor();
				return xnode;
			}
		}
		catch( SystemException se )
		{
			CommonSupport.hideWaitingCursor();
			modelTrace.println( "Caught CORBA exception", 3 );
			// A CORBA failure carries no VPM error stack, so passing null gives the generic
			// message "Problem sending compareConfigs to the server".
			handleError( null, "compareConfigs" );
			return null;
		}
		catch( VPMServerException ve )
		{
			CommonSupport.hideWaitingCursor();
			modelTrace.println( "Caught VPM exception", 3 );
			handleError( ve, "compareConfigs" );
			return null;
		}
	}
	
	/**
	 * With the report flag on, the argument is ignored and the sequence cached by the latest
	 * compareConfigs is returned, or null if none has run. Otherwise the report command is sent
	 * now with this argument.
	 */
	public XNode[] compareConfigsForReport( XNode xnode )
	{
		modelTrace.println( "PSCompareModel::compareConfigsForReport", 3 );
		if (GRAPH_COMPARE_REPORT == true){
			System.out.println("--PSCompareModel::compareConfigsReport call- Runtime Flag enabled");
			modelTrace.println( "Results:", 3 );
			return _results;
		} else {
			System.out.println("--PSCompareModel::compareConfigsReport call- Runtime Flag Not enabled");
			XNode[] results = null;
			try
			{
				CommonSupport.showWaitingCursor();
				results = sendMessageToServer1( "EDV_compareConfigsReport", xnode);
				CommonSupport.hideWaitingCursor();
				return results;
			}
			catch( SystemException se )
			{
				CommonSupport.hideWaitingCursor();
				modelTrace.println( "Caught CORBA exception", 3 );
				handleError( null, "compareConfigs" );
				return null;
				}
				catch( VPMServerException ve )
				{
					CommonSupport.hideWaitingCursor();
					modelTrace.println( "Caught VPM exception", 3 );
					handleError( ve, "compareConfigs" );
					return null;
				}
		}
	}
	
	private XNode sendMessageToServer( String theCommand, XNode xnode )
																		throws VPMServerException
	{
		XNode _xnode = null;

		// Every exception in this block, including the one thrown for a failed execute, is printed
		// and passed on to the caller, so callers receive an exception rather than null.
		try
		{

			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( theCommand );
			cmd.setXNodeParameter( "Param0", xnode);

			// Param1 tells the server whether to compare the filters only: it is 1 after
			// compareFilterOnly(true), else 0.
			if ( filterOnly)
			{
				modelTrace.println("setting filterOnly parameter to 1");
				cmd.setParameter( "Param1", 1);
			}
			else
			{
				modelTrace.println("setting filterOnly parameter to 0");
				cmd.setParameter( "Param1", 0 );
			}

			if ( !cmd.execute() )
			{
				VpmUtilities.displayVPMErrorDialog( cmd.getMessages() );
				throw new VPMServerException();
			}

			_xnode = cmd.getXNodeResult("result");

			// compareFilterSuccess is read only in filter-only mode; 0 means failure and the
			// server messages are shown, and any other value means success.
			if (filterOnly == true)
			{
				if (cmd.getIntResult("compareFilterSuccess") == 0)
				{
					filterComparisonSucceeded = false;
					VpmUtilities.displayVPMErrorDialog( cmd.getMessages() );
				}
				else
				{
					filterComparisonSucceeded = true;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			if ( e instanceof VPMServerException )
			{
				throw (VPMServerException) e;
			}
			if ( e instanceof SystemException )
			{
				throw (SystemException) e;
			}
			// UNKNOWN is a CORBA SystemException, so callers that catch SystemException also
			// receive wrapped non-CORBA failures, with the original text as the message.
			throw new UNKNOWN( e.toString() );
		}

		return _xnode;
	}

	/**
	 * Report variant: sends only Param0, so the filter-only flag is not passed, and returns the
	 * sequence result. It has no catch of its own, so exceptions reach the caller as thrown.
	 */
	private XNode[] sendMessageToServer1( String theCommand, XNode xnode )
	throws VPMServerException
	{
		ENOVIAppCommand cmd = null;
		
		cmd = ENOVAppCommandFactory.createCommand( theCommand );
		cmd.setXNodeParameter( "Param0", xnode);
		
		if ( !cmd.execute() )
		{
			VpmUtilities.displayVPMErrorDialog( cmd.getMessages() );
			throw new VPMServerException();
		}
		
		return cmd.getXNodeSeqResult("result");
	}

	/**
	 * An exception with a non-empty error stack is reported entry by entry; null or an empty stack
	 * yields one generic message naming the operation.
	 */
	private void handleError( VPMServerException vpmServerException, String operation )
	{
		int numEx = 0;
		if ( vpmServerException != null )
		{
			numEx = vpmServerException.error_stack.length;
		}

		if ( numEx > 0 )
		{
			error( vpmServerException );
		}
		else
		{
			error( "Problem sending " + operation + " to the server" );
		}
	}

	private void error( VPMServerException e )
	{
		for( VPMError vpmError : e.error_stack )
		{
			// Each error's full message is converted from its CORBA string form and reported on
			// its own.
			String errorMessage = CorbaServices.convertCorbaStringToString( vpmError.full_message );

			error( errorMessage );
		}
	}

	private void error( String message )
	{
		// The message is shown to the user through sendNonAckMessage and also written to the trace
		// at level 0.
		CommonSupport.sendNonAckMessage( 1, message );
		modelTrace.println( message, 0 );
	}

	/**
	 * Traces the type, the name and each child node at level 3, indenting children by two more
	 * spaces; a null Nodes array is traced rather than walked.
	 */
	protected void printXNode( String indent, XNode xnode )
	{
		modelTrace.println( indent + "XNode Type = " + xnode.Type, 3 );
		modelTrace.println( indent + "XNode Name = " + xnode.Name, 3 );

		if ( xnode.Nodes != null )
		{
			modelTrace.println( indent + "XNode Nodes length = " + xnode.Nodes.length, 3 );
			for ( int j = 0; j < xnode.Nodes.length; j++ )
			{
				modelTrace.println( indent + "Node[" + j + "]:", 3 );
				printNode( indent + "  ", xnode.Nodes[j] );
			}
		}
		else
		{
			modelTrace.println( indent + "XNode Nodes is null", 3 );
		}
	}

	protected void printNode( String indent, Node node )
	{
		modelTrace.println( indent + "Node Name = " + node.Name, 3 );

		// Detailed node output is handed to the EnovigatorNode wrapper's print.
		EnovigatorNode enovigatorNode = new EnovigatorNode( node );
		enovigatorNode.print();
	}

	/**
	 * sendMessageToServer reads this flag on each later single-result request, so set it before
	 * calling compareConfigs.
	 */
	public void compareFilterOnly( boolean value )
	{
		modelTrace.println("PSCompareModel.compareFilterOnly");

		filterOnly = value;
	}

	public boolean getFilterOnlyState()
	{
		modelTrace.println("PSCompareModel.getFilterOnlyState");

		return filterOnly;
	}

	public boolean getFilterComparisonStatus()
	{
		modelTrace.println("PSCompareModel.getFilterComparisonStatus");

		return filterComparisonSucceeded;
	}
}
