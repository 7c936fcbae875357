package com.lanvebex.vpm.single_idl;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.ENOVReqCmdBase;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CATITube;
import com.lanvebex.vpm.infra.CATRequestExecutionFailedException;
import com.lanvebex.vpm.infra.CATSpecRequest;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Vector;

/** This is the base class to inherit from in order to call a SingleIDL command
  * from this client-side Java libs.
  *
  */
public abstract class SingleIDLCmdBase
{
	/**
	 * A single trace channel shared by all instances.
	 */
	private static Trace m_Trace = Trace.getInstance( "SingleIDLCmdBase" );

	// Name of the attribute that is used when TreeWalking an entire command
	// before flattening it.
	private static final String m_TreeWalkerAttributeName = "TreeWalkerResult";
	private static final String m_InternalRC              = "InternalRC";
	private static final String m_ErrorSeverityStack      = "ErrSevStack";
	private static final String m_ErrorMessageStack       = "ErrMsgStack";

	// java.lang statics
	private static int					m_TreeWalkerLevel = 0; // Counts the tree walker iterations.

	// FL statics: loaded on first use by initStatics()
	private static final String         m_ContainerPath = "ctp://CONFIG/StartUpCont";
	private static		 CATIContainer	m_CommandContainer = null;
	private static		 CATITube		m_SingleIDLTube    = null;

	// FL members
	private CATSpecRequest m_Command		= null;
	private CATISpecObject m_Inputs			= null;
	private CATISpecObject m_Outputs		= null;
	private CATISpecObject m_Result			= null;
	/**
	 * Holds the InternalRC of the last checked command. It is reset to 0 when a new command
	 * starts.
	 */
	private int            m_ReturnCode		= 0;
	/**
	 * Set only by executeEx() and never reset, so it stays true for later runs on this object.
	 */
	private boolean isCancelled             = false;

	/** Constructor of the Java side of the SingleIDL command. The command itself
	  * is created on each call to execute().
	  */
	protected SingleIDLCmdBase()
	{
		m_Trace.println( "Constructor" );
	}

	/**
	 * Removes the last command still held when this object is garbage collected. execute() already
	 * removes earlier commands when it runs again.
	 */
	public void finalize() throws Throwable
	{
		m_Trace.println( "finalize() {" );
		if ( null != m_Command ) m_Command.remove();
		m_Trace.println( "}" );
	}

	// Load the SingleIDL statics.
	private static void initStatics()
	{
		m_Trace.println( "initStatics() {" );
		// Loading is skipped only when both statics are set. A null container returned by
		// getContainer is traced but stored, so the next call loads everything again. These
		// statics are not synchronized.
		if ( null != m_CommandContainer && null != m_SingleIDLTube )
		{
			m_Trace.println( "}" );
			return;
		}

		m_Trace.println( "Apparently, this is the first call to the method (static data null). Loading the requested data." );
		// Instanciate a ENOVReqCmdBase() to load the typical SingleIDL clientside part.
		ENOVReqCmdBase		reqCmdBase         = new ENOVReqCmdBase();
		// Retrieve the container in which startups will be created and requested.
		m_CommandContainer = reqCmdBase.getContainer( m_ContainerPath );
		if ( null == m_CommandContainer )
			m_Trace.println( "The returned CATIContainer is NULL." );
		else
			m_Trace.println( "The returned CATIContainer seems to be ok (not null)." );
		// Retrieve the TUBE.
		m_SingleIDLTube = reqCmdBase.getTube();
		m_Trace.println( "}" );
	}

	public static void clearStatics(boolean iVPMIDL)
	{
		m_Trace.println( "SingleIDLCmdBase::clearStatics" );
		// Forcing a reload on the next initStatics(). The ENOVReqCmdBase statics are cleared too,
		// so the container and tube are fetched again and do not keep references to an old server
		// session.
		m_CommandContainer = null;
		m_SingleIDLTube    = null;
		ENOVReqCmdBase.clearStatics(iVPMIDL);
	}

    public static void clearStatics()
    {
    	// The no-argument form always passes true for iVPMIDL.
    	clearStatics(true);
	}

	private static CATIContainer getCommandContainer()
	{
		initStatics();
		return m_CommandContainer;
	}

	private static CATITube getTube()
	{
		initStatics();
		return m_SingleIDLTube;
	}

	// Helper method on CATReqSpecCommand creation.
	private static CATSpecRequest createCommand( String iCommandType, CATIContainer iSessionContainer )
	{
		m_Trace.println( "createCommand() {" );
		m_Trace.println( "Command Late-Type: " + iCommandType );

		// Get the command startup attached to the session of the container.
		CATSession    	  session = null;
		CATISpecObject    startUp = null;
		session = ((CATISessionManagment)iSessionContainer).getSession();

		// Try to find the startup first (to reuse it). If not found, create it.
		try
		{
			m_Trace.println( "Looking for the command startup." );
			// Looks for an existing startup first so repeated commands of the same type reuse it.
			// Only CATSpecStartUpNotFoundException leads to creating one.
			startUp = session.findStartUp( iCommandType, iCommandType, iSessionContainer );
		}
		catch ( CATSpecStartUpNotFoundException ssnfe )
		{
			m_Trace.println( "Command startup not found, creating it." );
            // Create in the other container specific to the session.
            CATIContainer iContainer =session.findContainer("b5d44ab80000014f3b98cdde00000001");
            CATISpecObject object    =(CATISpecObject)session.findObject(iContainer,
            		                                       "b5d44ab80000014f3b98cdde00000007");
            startUp = CATSpecObject.createStartUp(iCommandType,iCommandType, iSessionContainer,object);
		}

		// Instanciate the command on the specified session.
		m_Trace.println( "Instanciating the command." );
		// Each call makes a new command instance from the startup. The caller owns it and must
		// remove() it; execute() and finalize() do this.
		CATSpecRequest result =(CATSpecRequest)startUp.instanciate(iCommandType, iSessionContainer);
		m_Trace.println( "}" );
		return result;
	}

	/** This method collects the SpecObjects reachable from the command inputs
	  * and stores them in the TreeWalkerResult attribute of the inputs.
	  *
	  * Note: invoked by the execute() method after the invocation of
	  *       the processInputs() pure virtual method.
	  */
	private final void singleIDLCmdTreeWalker() throws RuntimeException
	{
		m_Trace.println( "singleIDLCmdTreeWalker() {" );
		// The level is static and is reset only here. It counts every recursive call across the
		// whole walk and is shared by all instances. Two commands walking at the same time
		// therefore mix their counts.
		m_TreeWalkerLevel = 0;

		// In case this command is called twice (inheritance error on the client side),
		// prevent bad behavior (NullPointer by side-effect).
		if ( null == m_Inputs && null != m_Command )
		{
			// This branch runs only when the walker is called without execute() having set
			// m_Inputs first. It re-reads the inputs from the command so the walk below never
			// starts from null.
			try { m_Inputs = m_Command.getInputs(); }
			catch( Exception e )
			{
				m_Trace.println( "Unable to get the command Inputs." );
				throw new RuntimeException( "Unable to get the command Inputs." );
			}
		}
		else if ( null == m_Command )
		{
			m_Trace.println( "The command is null. Nothing to do." );
			return;
		}

		// Call the walker on the first command-level.
		Vector vector = private_singleIDLCmdTreeWalker( m_Inputs );
		// Write back the vector content in a (potentially) freshly created attribute
		// on the command.
		int size = vector.size();
		m_Trace.println( "The tree-walker has returned " + size + " objects." );
		if ( 0 < size )
		{
			m_Trace.println( "OK, there is really some work to do." );
			CATISpecAttrAccess inputsAccess = (CATISpecAttrAccess)m_Inputs;
			CATISpecAttrKey    inputsKey	= null;

			// Save the TreeWalker list into the command inputs.
			// First, the attribute has to be created.
			m_Trace.println( "Adding the " + m_TreeWalkerAttributeName + " attribute." );
			try
			{
				// The byte codes match the type codes that private_singleIDLCmdTreeWalker switches
				// on: 23 and 26 are single object references, and 64 is a list. If the attribute
				// already exists, adding it throws, and the catch below fetches the existing key
				// instead.
				inputsKey = m_Inputs.addAttribute( m_TreeWalkerAttributeName, (byte)23, (byte)64, (byte)16, (byte)4 );
			}
			catch( Exception ane )
			{
				m_Trace.println( "The " + m_TreeWalkerAttributeName + " attribute already exist. Getting it." );
				// If this lookup also fails, inputsKey stays null and the loop below still runs
				// with it. Each failed setSpecObject is then only traced.
				try { inputsKey = inputsAccess.getAttrKey( m_TreeWalkerAttributeName ); }
				catch( Exception iae ) { iae.printStackTrace(); }
			}

			// Valuation of the TreeWalkerResult attribute now.
			m_Trace.println( "Valuating the " + m_TreeWalkerAttributeName + " attribute." );
			// Copies the collected objects from the last index down to index 0. Each one
			// goes to position 0 of the attribute.
			for ( int i = size-1; 0 <= i; i-- )
			{
				try { inputsAccess.setSpecObject( inputsKey, (CATISpecObject) vector.elementAt( i ), 0 ); }
				catch( Exception ine )
				{
					m_Trace.println( "Failing to add the object #" + i + " to the " + m_TreeWalkerAttributeName + " attribute." );
				}
			}
		}

		m_Trace.println( "}" );
	}

	// Helper method on attribute extraction.
	private static Vector private_singleIDLCmdTreeWalker( CATISpecObject iInput ) throws RuntimeException
	{
		m_Trace.println( "private_singleIDLCmdTreeWalker() {" );
		Vector vector = new Vector();

		if ( null == iInput )
		{
			m_Trace.println( "The specified iInput argument is null. Throwing exception." );
			throw new IllegalArgumentException( "iInput is null." );
		}

		// Increase the iteration factor.
		m_TreeWalkerLevel++;
		m_Trace.println( "Working on iteration #" + m_TreeWalkerLevel );

		// CCC: cast to be able to call the attribute management methods.
		CATISpecAttrAccess access = (CATISpecAttrAccess)iInput;

		// Attribute collection. -----------------------------------------
		CATISpecAttrKey[] keys	  = access.listAttrKeys();
		int				  keyCount = keys!=null?keys.length:0; // count its elements
		// We check the returned array, to prevent side-effets and
		// other unwanted crashes.
		m_Trace.println( "AttrKey(s) count: " + keyCount );
		//  Loop on identified attributes. ------------------------------
		for ( int i=0; i<keyCount; i++ )
		{
			CATISpecAttrKey key  = keys[i];
			m_Trace.println(  "Working on attribute " + key.getName() );
			switch ( key.getType() )
			{
				// First, the simple case of an attribute containing a single
				// object reference (tk_specobject/tk_component).
				case 23:
				case 26:
				{
					m_Trace.println( "The attribute type is tk_specobject/tk_component." );
					try
					{
						CATISpecObject object = access.getSpecObject( key, 0 );
						// A tk_specobject/tk_component contains an object reference or is null.
						if ( null != object )
						{
							vector.addElement( object );
							// Add everything reachable from that object as well.
							Vector innerVector = private_singleIDLCmdTreeWalker( object );
							int innerSize = innerVector.size();
							for ( int j = 0; j < innerSize; j++ ) vector.addElement( innerVector.elementAt( j ) );
						}
					}
					catch ( CATSpecNoValueSetException snvse )
					{
						m_Trace.println( "The attribute value is not set. This is not a problem, let's continue." );
					}
					catch ( CATSpecNoSuchDefinitionException snsde )
					{
						m_Trace.println( "CATSpecNoSuchDefinitionException ??!! How can this happen ? We are using introspection !!" );
						throw new RuntimeException( "CATSpecNoSuchDefinitionException ??!! How can this happen ? We are using introspection !!" );
					}
					catch ( CATSpecBadTypeException sbte )
					{
						m_Trace.println( "CATSpecBadTypeException ??!! How can this happen ? We are using introspection !!" );
						throw new RuntimeException( "CATSpecBadTypeException ??!! How can this happen ? We are using introspection !!" );
					}
				}
				break;

				// Now, the list of objects case (tk_list).
				case 64:
				{
					m_Trace.println( "The attribute type is tk_list." );
					// The break inside this block leaves the switch, not just the block, so the
					// remaining keys are still processed.
					if ( false == (23 == key.getListType() || 26 == key.getListType()) )
					{
						m_Trace.println( "Not that good, it is not a tk_list( tk_specobject/tk_component ).");
						break;
					}
					m_Trace.println( "Even better, it is a tk_list( tk_specobject/tk_component ).");
					try
					{
						int listSize = access.getListSize( key );

						// List positions are 1-based.
						for ( int j=1; j<=listSize; j++ )
						{
							CATISpecObject object = access.getSpecObject( key, j );
							// Null objects in a list are skipped.
							if ( null != object )
							{
								vector.addElement( object );
								// Retrieving the whole list content of the retrieved SpecObject.
								Vector innerVector = private_singleIDLCmdTreeWalker( object );
								int innerSize = innerVector.size();
								for ( int k = 0; k < innerSize; k++ ) vector.addElement( innerVector.elementAt( k ) );
							}
						}
					}
					catch ( CATSpecNoValueSetException ex1 ) // list is not set
					{
						m_Trace.println( "CATSpecNoValueSetException ??!! With a list ???" );
						throw new RuntimeException( "CATSpecNoValueSetException ??!! With a list ???" );
					}
					catch ( CATSpecNoSuchDefinitionException ex2 )
					{
						m_Trace.println( "CATSpecNoSuchDefinitionException ??!! How can this happen ? We are using introspection !!" );
						throw new RuntimeException( "CATSpecNoSuchDefinitionException ??!! How can this happen ? We are using introspection !!" );
					}
					catch ( CATSpecBadTypeException ex3 )
					{
						m_Trace.println( "CATSpecBadTypeException ??!! How can this happen ? We are using introspection !!" );
						throw new RuntimeException( "CATSpecBadTypeException ??!! How can this happen ? We are using introspection !!" );
					}
				}
				break;

				default:
				{
					m_Trace.println( "The attribute type is neither tk_specobject/tk_component nor tk_list. Nothing to do." );
				}
				break;
			}
		}
		m_Trace.println( "Returned list size: " + vector.size() );
		m_Trace.println( "}" );
		return vector;
	}

	/** This method is responsible for the checking of the command execution
	  * status, before the extraction of the output parameters
	  * by the invocation of the dedicated pure virtual method processResults().
	  *
	  * Note: invoked by the execute() method after the command execution
	  *       and before the invocation of the processResults() pure virtual method.
	  */
	private final void checkCommandStatus() throws RuntimeException, CATSpecException, VPMServerException
	{
		m_Trace.println( "checkCommandStatus() {" );

		// In case this command is called twice (inheritance error on the client side),
		// prevent bad behavior (NullPointer by side-effect).
		if ( null == m_Result && null != m_Command )
		{
			try { m_Result = m_Command.getResult(); }
			catch( Exception e )
			{
				m_Trace.println( "Unable to get the command Result." );
				throw new RuntimeException( "Unable to get the command Result." );
			}
		}
		else if ( null == m_Command )
		{
			m_Trace.println( "The command is null. Nothing to do." );
			return;
		}

		try
		{
			// Testing the command rc....................................................
			CATISpecAttrAccess resultAccess = (CATISpecAttrAccess)m_Result;

			// Search for last return code.
			CATISpecAttrKey  rcKey   = resultAccess.getAttrKey( m_InternalRC );
			// InternalRC is read first. A missing attribute makes getAttrKey throw
			// CATSpecException, which is traced and rethrown below.
			m_ReturnCode = resultAccess.getInteger( rcKey, 0 );
			m_Trace.println( "InternalRC is set to " + m_ReturnCode + "." );

			CATISpecAttrKey errorSeverityStackKey = null;
			CATISpecAttrKey errorMessageStackKey  = null;
			int errorStackSize = 0;

			// The error stack is only looked at if the attribute exists and is not empty.
			if ( true == resultAccess.testAttrName( m_ErrorSeverityStack ) )
			{
				errorSeverityStackKey = resultAccess.getAttrKey( m_ErrorSeverityStack );
				errorMessageStackKey  = resultAccess.getAttrKey( m_ErrorMessageStack );
				errorStackSize        = resultAccess.getListSize( errorSeverityStackKey );

				// An existing but empty stack counts as no error. The return code alone then
				// decides the outcome.
				if ( 0 == errorStackSize )
				{
					errorSeverityStackKey = null;
					errorMessageStackKey  = null;
				}
			}

			// A non-empty error stack is turned into a VPMServerException.
			if ( null != errorSeverityStackKey )
			{
				m_Trace.println( "The ErrorStack size: " + errorStackSize );
				VPMError[] vpmErrorStack = new VPMError[errorStackSize];
				// List positions are 1-based and array slots 0-based: position i fills slot i-1.
				// Each severity is narrowed to short.
				for ( int i = 1; i <= errorStackSize; i++ )
				{
					int    errorSeverity = resultAccess.getInteger( errorSeverityStackKey,  i );
					String errorMessage  = resultAccess.getString ( errorMessageStackKey,  i );
					vpmErrorStack[i-1]   =
						new VPMError( (short) errorSeverity,
									   CorbaServices.convertStringToCorbaString( errorMessage ),
									   "",
									   0 );
				}
				throw new VPMServerException( vpmErrorStack );
			}
			else // has to be normal mode: empty error stack and rc>=0
			{
				m_Trace.println( "The ErrorStack is empty/null." );
				// With an empty stack, only a negative return code is an error. It is reported as
				// a single error of severity 3. Zero and positive codes pass.
				if ( 0 > m_ReturnCode )
				{
					m_Trace.println( "The ReturnCode is < 0 though. There must be a problem. Throwing a dummy exception." );
					String errorMessage	 = "RC < 0 ???!!!";
					VPMError[] vpmErrorStack = new VPMError[1];
					vpmErrorStack[0]		 = new VPMError( (short) 3, CorbaServices.convertStringToCorbaString( errorMessage ), "", 0 );
					throw new VPMServerException( vpmErrorStack );
				}
			}
		}
		catch( CATSpecException specex1 )
		{
			m_Trace.println( "Unable to check the command execution status on the _Result command attributes. Throwing CATSpecException." );
			specex1.printStackTrace();
			throw specex1;
		}

		m_Trace.println( "}" );
	}

	/** Runs the SingleIDL command named by getCommandLateType() :
	  *  1) Creates the command instance (removing a previous one if any).
	  *  2) Lets the subclass set the command inputs through processInputs().
	  *  3) Runs the tree walker on the inputs.
	  *  4) Executes the command on the SingleIDL CATITube.
	  *  5) Checks the command execution status.
	  *  6) Lets the subclass read the outputs through processResults().
	  */

	public final void
	execute() throws IllegalArgumentException,
				     RuntimeException,
				     VPMServerException,
                     CATSpecException,
                     CATRequestExecutionFailedException
	{
		m_Trace.println( "execute() {" );
		m_Trace.println( "Creating SingleIDL command. Type = " + getCommandLateType() );

		// In case this command is called twice (inheritance error on the client side),
		// prevent bad behavior (which would end up in a leak of command instances).
		if ( null != m_Command )
		{
			m_Trace.println( "There is an old command remaining. Destroying it." );
			m_Command.remove();
			m_Command	 = null;
			m_Inputs	 = null;
			m_Outputs	 = null;
			m_Result	 = null;
			m_ReturnCode = 0;
		}

		// Instanciation of the specific SingleIDL command.
		m_Command	 =	    createCommand( getCommandLateType(), getCommandContainer() );

		// Setting of the Inputs.
		m_Trace.println( "Processing the _Inputs command attribute." );
		try
		{
			m_Inputs = 	 m_Command.getInputs();
			processInputs( m_Inputs  ); // virtual // can throw CATSpecException(1) and RuntimeException(1)

			// Can throw:
			// - RuntimeException: unable to handle an internal problem.
			m_Trace.println( "Launching the TreeWalker." );
			// The walker runs after processInputs so that it sees the inputs the subclass has just
			// set.
			singleIDLCmdTreeWalker();
		}
		catch( CATSpecException sex1) // CATSpecException(1)
		{
			m_Trace.println( "Unable to get the _Inputs command attribute. Throwing CATSpecException." );
			throw sex1;
		}
	    catch( IllegalArgumentException ile)
		{
			m_Trace.println( "The input command arguments are invalid. Throwing IllegalArgumentException." );
			throw ile;
		}
		catch( RuntimeException ex1)// RuntimeException(1)
		{
			m_Trace.println( "Error while processing the _Inputs command attribute. Throwing RuntimeException." );
			throw ex1;
		}

		// Execution of the specific SingleIDL command, and
		// treatment of the command
		//  * Out / InOut parameters
		//  * and return code (common to all SingleIDL commands)
		//
		m_Trace.println( "Command execution." );
		try
		{
			// The status check below runs only if execute on the tube returned normally.
			m_Command.execute( getTube(), null ); // can throw CATRequestExecutionFailedException
		}
		catch( CATRequestExecutionFailedException cmdabortedex)
		{
			m_Trace.println( "Error while executing the command. Throwing CATRequestExecutionFailedException." );
			throw cmdabortedex;
		}

		// Checking the command execution status.
		m_Trace.println( "Checking the command execution status on the Result attribute.");
		try { checkCommandStatus(); }
		catch ( RuntimeException ree )
		{
			m_Trace.println( "Error while checking the command execution status. Throwing RuntimeException." );
			throw ree;
		}
		catch ( CATSpecException cse )
		{
			m_Trace.println( "Error while checking the command execution status (SpecObject error). Throwing CATSpecException." );
			throw cse;
		}
		catch ( VPMServerException vse )
		{
			m_Trace.println( "Error while checking the command execution status (SpecObject error). Throwing VPMServerException." );
			throw vse;
		}

		// Getting of the outputs.
		m_Trace.println( "Processing the _Outputs/_Result command attributes." );
		try
		{
			m_Outputs = m_Command.getOutputs();
			// The result is read again even though checkCommandStatus may already have read it, so
			// processResults always gets the current objects.
			m_Result  = m_Command.getResult();
			processResults( m_Outputs, m_Result );
		}
		catch( CATSpecException sex2 )// CATSpecException(2)
		{
			m_Trace.println( "Unable to get the _Outputs/_Result command attributes. Throwing CATSpecException." );
			throw sex2;
		}
		catch( RuntimeException ex2 )// RuntimeException(2)
		{
			m_Trace.println( "Error while processing the _Outputs/_Result command attributes. Throwing RuntimeException." );
			throw ex2;
		}

		m_Trace.println( "}" );
	}

	// Runs execute() in a separate thread while the command dialog is shown;
	// if the server process changed meanwhile, the command is flagged as cancelled.
	public final void
	executeEx() throws IllegalArgumentException,
		                RuntimeException,
		                VPMServerException,
		                CATSpecException,
		                CATRequestExecutionFailedException
    {
		// Without the cancel flag, the command runs on the calling thread and all of its
		// exceptions propagate directly.
		if (!ENOVServerFlags.isCancelENOVIATransactionActivated()) {
        	execute();
        	return;
		}
		final Vector vector = new Vector();
		ENOVServerCommandManager.Initialize();
		// The server process id is read before and after the command. A different id afterwards,
		// or no id before, means the server was restarted or lost during the run.
		final String oldPID = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", CommonSupport.getServerHost(), CommonSupport.getClientId());
		new Thread("ENOVAppCommandNoSO : " + getCommandLateType()){
			public void run() {
				try {
					execute();
				} catch (Throwable e) {
					vector.addElement(e);
				} finally {
					ENOVServerCommandManager.getInstance().HideDialog();
				}
			}
		}.start();
		// ShowDialog is expected to block until the worker thread calls HideDialog in its finally
		// block. Only after that are the vector and the new process id read.
		ENOVServerCommandManager.getInstance().ShowDialog( getCommandLateType());
		
		final String strNewPID = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", CommonSupport.getServerHost(), CommonSupport.getClientId());

		// If the process is unchanged, the first error from the worker is rethrown with its
		// declared type. Any other Throwable is dropped and the call returns normally.
		if (oldPID != null && oldPID.equals(strNewPID)) {
			if (vector.size() == 0) {
				return;
			}
			else {
				// IllegalArgumentException is tested before RuntimeException because it is a
				// subclass of RuntimeException.
				if (vector.firstElement() instanceof IllegalArgumentException) {
					throw (IllegalArgumentException) vector.firstElement();
				}
				else if (vector.firstElement() instanceof RuntimeException) {
					throw (RuntimeException) vector.firstElement();
				}
				else if (vector.firstElement() instanceof VPMServerException) {
					throw (VPMServerException) vector.firstElement();
				}
				else if (vector.firstElement() instanceof CATSpecException) {
					throw (CATSpecException) vector.firstElement();
				}
				else if (vector.firstElement() instanceof CATRequestExecutionFailedException) {
					throw (CATRequestExecutionFailedException) vector.firstElement();
				}

				return;
			}
		}
		else
		{
			// If the server process changed, any worker error is discarded and only the cancelled
			// flag is set. Callers must check isCancelled() after executeEx().
			isCancelled = true;
		}
    }

 	public boolean isCancelled()
    {
    	return isCancelled;
    }

    /** Returns this SingleIDLCmdBase target command return code.
      *
      */
	public final int getReturnCode()
	{
		m_Trace.println( "getReturnCode() {" );
		m_Trace.println( "rc = "+m_ReturnCode );
		m_Trace.println( "}" );
		return m_ReturnCode;
	}


 	    // Pure virtual methods
        // ...................................
            // Command type naming
            // .....................
		    public abstract String
		    getCommandLateType();

        //  Attributes Valuating
        //  ...........................
        public abstract
    	void processInputs(CATISpecObject inputs)
	    throws IllegalArgumentException,RuntimeException;

        /**
         * Called only after checkCommandStatus has passed, so it never sees a failed command.
         */
        public abstract
	    void processResults(CATISpecObject ouputs,CATISpecObject result)
	    throws RuntimeException;
}
