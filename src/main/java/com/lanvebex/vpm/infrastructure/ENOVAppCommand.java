/*
 * Wraps a server-side command so callers can pass and read typed values, such as string lists,
 * byte arrays and node, key or attribute objects, by converting each one to the list or streamer
 * form that the inherited setParameter and result getters work with. Each setter builds the
 * matching streamer and hands it to the base class under a name. Each getter reads the named
 * result back and casts it to that same streamer type. execute runs the inherited command, logs
 * its elapsed time, prints any callback messages when it succeeds, and turns a false result into
 * SingleIDLRuntimeException. When a token provider was supplied, execute releases its token
 * whether it succeeds or fails.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.CallbackStreamerLT;
import com.lanvebex.enovstreamutils.MessageStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeSeqStreamerLT;
import com.lanvebex.enovstreamutils.ProductAttributeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATIRequest;
import com.lanvebex.vpm.infra.ENOVBaseCommand;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVExecutionFailureException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;

import java.util.Date;

/**
 * Implements the ENOVIAppCommand interface.
 * 
 */
public class ENOVAppCommand extends ENOVBaseCommand implements ENOVIAppCommand {

	/**
	 * Only the token-provider constructor sets this, so it stays null for the other two and
	 * execute's finally block has nothing to release for them.
	 */
	private ServerTokenProvider serverTokenProvider;
	private static final String ENOVIA_SHELL = "runServerVPM_CXR1.sh";

	/**
	 * Instance fields are initialised after super(...) returns, so this trace is ready by the time
	 * each constructor body calls println.
	 */
	private Trace PerfosTrace = Trace.getInstance("Performance");
	// -----------------------------------------------------------------------------

	public ENOVAppCommand (String commandName) {
		
		super (initCommand (commandName));
		PerfosTrace.println("SingleIDL Command - server called for : " + commandName);
		
	}
	// -----------------------------------------------------------------------------
	
	public ENOVAppCommand (String commandName, String server, String type) {
		
		// getTubeId is called twice here, once inside initCmd to build the request and once for
		// the base constructor, so the connection lookup runs twice for each object.
		super (initCmd(commandName, server, type), getTubeId(server, type));
		PerfosTrace.println("SingleIDL Command - server called for : " + commandName);
		
	}
	// -----------------------------------------------------------------------------
	
	private static CATIRequest initCmd(String commandName, String server,
									  String type) {
								
		String id = getTubeId(server, type);
		return initCommand(commandName, server, type, id);
	}
	
	/**
	 * The id is whatever ServerConnectionServices.isServerLaunched returns for the fixed shell
	 * script name together with this server and type.
	 */
	private static String getTubeId(String server, String type) {
		
		return ServerConnectionServices.isServerLaunched(ENOVIA_SHELL, server, type);
	}
	
	public ENOVAppCommand (String commandName, ServerTokenProvider serverTokenProvider) {
		
		super (commandName, serverTokenProvider);
		this.serverTokenProvider = serverTokenProvider;
		PerfosTrace.println("SingleIDL Command - server called for : " + commandName);
		         
	}
	// -----------------------------------------------------------------------------

	
	public void setStringArrayParameter (String name, String [] value) {

		// Any exception, from building the list or from setParameter, is printed and swallowed, so
		// the caller is not told when the parameter was not set.
		try {
			setParameter(name, new CATStringList (value));
		}catch(Exception e) { e.printStackTrace(); }
	}
	
	public String [] getStringArrayResult (String name) {
		
		String [] result = null;
		
		// A missing result or any other failure yields null, not an empty array, because the catch
		// resets result.
		try {
			CATStringList oct_list = getStringListResult(name);
			result = new String[oct_list.size()];
			oct_list.toArray(result);
		}catch(Exception e) { result = null; }
		
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public void setByteArrayParameter (String name, byte [] value) {

		// A null value throws at value.length; that exception is caught and printed like any
		// other, and no parameter is set.
		try {
			setParameter(name, new CATOctetList (value, value.length, false));
		}catch(Exception e) { e.printStackTrace(); }
	}
	
	public byte [] getByteArrayResult (String name){
		
		byte [] result = null;
		
		// Same contract as getStringArrayResult: null on any failure, otherwise a copy sized to
		// the octet list.
		try{ 
			CATOctetList oct_list = getByteListResult(name); //serie d'octets
			result = new byte[oct_list.size()];
			oct_list.toArray(result);
		}catch(Exception e) { result = null; }
		
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public void setXNodeParameter (String name, XNode node) {
		
		// Only ENOVDefinitionAlreadyExistsException is caught here and in the other streamer
		// setters; it is printed and the call returns normally.
		try {
			setParameter(name, new XNodeStreamerLT(node) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace();	}
	}
	
	public void setXNodeSeqParameter (String name, XNode [] node) {
		
		try {
			setParameter(name, new XNodeSeqStreamerLT(node) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace(); }
	}	
	
	public XNode getXNodeResult (String name) {
		
		XNode result = null;
		// Only a missing result is caught. If the stored result is some other streamer class, the
		// cast throws ClassCastException, which reaches the caller. The sequence and other typed
		// getters below follow the same rule.
		try {
			result = (XNode)((XNodeStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public XNode [] getXNodeSeqResult (String name) {
		
		XNode [] result = null;
		try {
			result = (XNode [])((XNodeSeqStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	
	public void setNodeParameter (String name, Node node) {
		
		try {
			setParameter(name, new NodeStreamerLT(node) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace();	}
	}
	
	public void setNodeSeqParameter (String name, Node [] node) {
		
		try {
			setParameter(name, new NodeSeqStreamerLT(node) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace(); }
	}	
	
	public Node getNodeResult (String name) {
		
		Node result = null;
		try {
			result = (Node)((NodeStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public Node [] getNodeSeqResult (String name) {
		
		Node [] result = null;
		try {
			result = (Node [])((NodeSeqStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public void setBObjectKeyParameter (String name, BObjectKey bobject) {
		
		try {
			setParameter(name, new BObjectKeyStreamerLT(bobject) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace();	}
	}
	
	public void setBObjectKeySeqParameter (String name, BObjectKey [] bobjects) {
		
		try {
			setParameter(name, new BObjectKeySeqStreamerLT(bobjects) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace(); }
	}	
	
	public BObjectKey getBObjectKeyResult (String name) {
		
		BObjectKey result = null;
		try {
			result = (BObjectKey)((BObjectKeyStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public BObjectKey [] getBObjectKeySeqResult (String name) {
		
		BObjectKey [] result = null;
		try {
			result = (BObjectKey [])((BObjectKeySeqStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public void setProductAttributeParameter (String name, ProductAttribute attr) {
		
		try {
			setParameter(name, new ProductAttributeStreamerLT(attr) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace();	}
	}
	
	public void setProductAttributeSeqParameter (String name, ProductAttribute [] attr) {
		
		try {
			setParameter(name, new ProductAttributeSeqStreamerLT(attr) );
		} catch (ENOVDefinitionAlreadyExistsException e) { e.printStackTrace(); }
	}	
	
	public ProductAttribute getProductAttributeResult (String name) {
		
		ProductAttribute result = null;
		try {
			result = (ProductAttribute)((ProductAttributeStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public ProductAttribute [] getProductAttributeSeqResult (String name) {
		
		ProductAttribute [] result = null;
		try {
			result = (ProductAttribute [])((ProductAttributeSeqStreamerLT)getStreamableResult(name)).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public ENOVIMessage [] getMessages() {
		
		ENOVIMessage [] result = null;
		try {
			// Reads the fixed result name "MessagesStackResult" and returns null when that result
			// is absent, because the missing-definition exception is caught.
			result = (ENOVIMessage [])((MessageStreamerLT)getStreamableResult(new String("MessagesStackResult"))).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	private ENOVIMessage [] getCallbacks() {
		
		ENOVIMessage [] result = null;
		try {
			// Same pattern as getMessages, but reads "CallbackStackResult"; this is used only by
			// execute to print server callbacks.
			result = (ENOVIMessage [])((CallbackStreamerLT)getStreamableResult(new String("CallbackStackResult"))).getObject();
		} catch (ENOVNoSuchDefinitionException e) {	e.printStackTrace(); }
		return result;
	}
	// -----------------------------------------------------------------------------
	
	public boolean execute () throws SingleIDLRuntimeException {
		
		// There are three outcomes: true after a successful run, false only when the base class
		// throws ENOVExecutionFailureException, and SingleIDLRuntimeException when the base
		// execute returns false.
		boolean result = false;
			
		// Wall-clock milliseconds taken around super.execute only; for example, a start of 1000
		// and a stop of 1250 log 250 ms. Callback printing is not included.
		long TimeStart = (new Date()).getTime();
		try{
			result = super.execute();
		
			long TimeStop = (new Date()).getTime();
			long ElapseTime = TimeStop - TimeStart;
			PerfosTrace.println("elapse time for this singleIDL command : " + ElapseTime + " ms");
		
			if (result) {
				System.out.println("\n\n\n" + "execution is OK");
				// also print Callback messages sent by server
				ENOVIMessage [] callbacks = getCallbacks();
					// If the callback result is absent, callbacks is null and no callback is
					// printed.
					int len = (callbacks == null) ? 0 : callbacks.length;
					// For example, three callbacks print "number of callbacks : 3" and then each
					// message on its own line.
					System.out.println("number of callbacks : " + len);
					for (int i=0; i<len; i++)
						System.out.println("\n" + "\tCallback message : " + callbacks[i].getMessage());
				System.out.println("\n\n");
			}
			else {
				// Because a false result becomes this exception, this method never returns false
				// by this path.
				if (!result)
					throw new SingleIDLRuntimeException ("SingleIDL runtime error");
			}
		}catch(ENOVExecutionFailureException e) {
			// Returning from the catch still runs the finally block, so the token is released on
			// this path too.
			return false;
		} finally {
			// Runs on every exit path: normal return, the false return above and the thrown
			// runtime exception.
			if (serverTokenProvider != null) serverTokenProvider.releaseServerToken();
		}
		
		return result;
	
	}


	/**
	 * @see com.lanvebex.vpm.infra.ENOVBaseCommand#isCancelled()
	 */
	public boolean isCancelled() {
		// Always false: this command never reports itself as cancelled.
		return false;
	}

	public boolean executeEx() throws SingleIDLRuntimeException {
		// Does not run the command at all; it only returns false.
		return false;
	}

}
