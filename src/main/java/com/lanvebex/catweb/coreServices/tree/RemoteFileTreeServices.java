package com.lanvebex.catweb.coreServices.tree;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

/** 
 * Interface of the Casta Catlet TreeModelNLS which allows the navigation in the user's server FileSystem at the current directory.
 *<P>
 * A <code>Catlet</code> object is a dynamically loaded <b>CAA C++</b> component which may be either :
 *	<UL>
 *  <LI>launched in a server, 
 *  <LI>loaded in a client Web browser through Its <code>Applet</code> proxy.
 *  </UL>
 * It is Identified by its Catlet ID, as defined in the Dictionary. 
 */
public class RemoteFileTreeServices 
{
    /** 
	 * For getting the output trace
	 */
	private static Trace trace =Trace.getInstance("Casta.Browser") ;
	
	/** 
	 * Instance of the current class
	 * @directed 
	 */
	private static RemoteFileTreeServices instance;
	
	/** 
	 * Instance of the Local Catlet Proxy
	 * @directed 
	 */
	static com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL treeModelStub = null;

	/** 
	 * Private constructor in order to get a instance of <CODE> RemoteFileTreeServices <CODE>
	 * Queries the Dictionary for the Casta Catlet and constructs a local Catlet Proxy
	 */
	private RemoteFileTreeServices() {
		// The server must be launched and connected before its global factory can be resolved from
		// the returned reference.
		String serverRef = ServerConnectionServices.launchServer("runServerSetting", CommonSupport.getServerHost(), CommonSupport.getClientId());
		ServerConnectionServices.connectServer(serverRef, 100, CommonSupport.getServerHost());
		try {
				com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL globalFactoryIDL = (com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(serverRef,CommonSupport.getServerHost(),"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

				com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDL nlsTreeModelFactory = com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper.narrow(
								globalFactoryIDL.createFactory("CATFileTreeModelNlsFactoryIDLImplementation",
								"GW0LIBCX"));
				
				// The stub is static but set here, so it exists only after the first getInstance
				// call.
				treeModelStub = nlsTreeModelFactory.create();
				trace.println(" CATTreeModelNlsIDL = " + treeModelStub);
			}
			catch (Exception ex) {
				// On failure the stub stays null, and both getFilesList methods then return null
				// instead of throwing.
				ex.printStackTrace();
			}
	}
	
	public static RemoteFileTreeServices getInstance() {
		if (instance == null )
			instance= new RemoteFileTreeServices();
			// Every call after the first returns the same instance, so a failed connection is
			// never retried; the check is unsynchronized, so concurrent first calls may each build
			// one.
			return instance;
	}
	
	/**
	 * Returns the leaf entries found under the given path, or null if none.
	 */
	public String[] getFilesList(String pattern) {
		String[] list = null;
		
		org.omg.CORBA.ShortHolder errorCode = new org.omg.CORBA.ShortHolder(
												(short) 0);
		com.lanvebex.catweb.base.util.NlsString[] listNls=null;
		if (treeModelStub != null) {
				try {
					com.lanvebex.catweb.base.util.NlsString pathNla = 
						com.lanvebex.catweb.base.util.CorbaServices.convertStringToCorbaString(pattern);
					// The server reports its status through errorCode, which is not read here, so
					// a server-side failure can only show up as a null or empty list.
					listNls = treeModelStub.getLeafList(pathNla, errorCode);
					if (listNls != null) {
						list = com.lanvebex.catweb.base.util.CorbaServices
								.convertCorbaStringArrayToStringArray(listNls);
					}
				}
				catch (org.omg.CORBA.SystemException e) {
					trace.println("Error while getting LeafList");
					trace.printStackTrace(e);
				}
			}

		return list;
	}
	
	/**
	 * Queries the files under the given path matching the filter, or null if none.
	 */
	public String[] getFilesList(String pattern, String filter) {
		String[] list = null;
	
		// With no stub, the query is skipped and null is returned.
		if (treeModelStub != null) {
			org.omg.CORBA.ShortHolder errorCode = new org.omg.CORBA.ShortHolder((short)0);
			// getBytes uses the platform default charset, unlike the CorbaServices conversion used
			// by the single-argument overload; filter and pattern must not be null.
			com.lanvebex.catweb.base.util.NlsString filterNla = new com.lanvebex.catweb.base.util.NlsString(
				filter.getBytes());
			com.lanvebex.catweb.base.util.NlsString pathNla = new com.lanvebex.catweb.base.util.NlsString(
				pattern.getBytes());
	
			com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression expr = new
			com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression(
				pathNla,
				filterNla,
				com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchForType.File,
				0);
			
			// Passed by value, so this stays 100 after the query; the trace shows the requested
			// limit, not the number of entries returned.
			int nbResult=100; 
			// Only the single-argument overload catches CORBA system exceptions; here they reach
			// the caller.
			com.lanvebex.catweb.base.util.NlsString[] listNls = treeModelStub.query(expr, nbResult, errorCode);
			trace.println(" nbResult = " + nbResult + ", listNls = " + listNls);
			if (listNls != null) {
				list = com.lanvebex.catweb.base.util.CorbaServices.convertCorbaStringArrayToStringArray(listNls);
			}
		}
	
		return list;
	}
}
