/*
 * Launches a server and connects to it over CORBA, keeping stubs on its application, product
 * document, selection, window, viewer, navigable document and root product for the document
 * methods to use. connectToServer builds these stubs one after another, each step needing the
 * previous one, and stops at the first failure without setting isConnected, so checkConnection
 * reruns the whole chain on its next call. Only a complete run records this model as activeModel.
 * openDocument inserts a component under the root product and reports status codes as messages,
 * closeDocument removes and releases it, and getTree reads tree strings under a lock shared by
 * every instance.
 */
package com.lanvebex.catweb.reporterv5.util;

import com.lanvebex.catweb.base.catlet.model.CATObjectManagerORB;
import com.lanvebex.catweb.base.catlet.model.CATObjectManagerORBHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAApplicationORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAApplicationORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentsORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAEditInContextORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAEditInContextORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIANavigableDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductDocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIASelectionORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIASelectionORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewersORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIMovableORBHelper;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.reporterv5.command.ReporterV5Command;

import java.text.MessageFormat;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

public class ReporterV5Model extends Model 
{		
	
	/**
	 * Set only at the end of a fully successful connectToServer and never cleared here.
	 */
	public static ReporterV5Model activeModel = null;  
	/**
	 * Shared monitor that serializes getTree calls across all model instances.
	 */
	public static Object applicationLock = new Object();
	/**
	 * Static, so each new model overwrites the host that getServerHostName returns.
	 */
	public static String serverHost;
	
	// Stub on the server objects
	protected static CATIAApplicationORB applicationStub = null;
	/**
	 * Becomes true only after every connection step succeeds; openDocument returns null while it
	 * is false.
	 */
	protected boolean isConnected = false;
	protected CATObjectManagerORB objectManagerStub = null;
	protected CATIAProductDocumentORB productDocumentStub = null; 
	protected CATIAEditInContextORB editInContextStub = null; 
	protected CATIASelectionORB selectionStub = null;
	protected CATIAWindowORB windowStub = null; 
	protected CATIAViewerORB viewerStub = null; 
	protected CATIANavigableDocumentORB navigableDocumentStub = null; 
	protected CATIAProductORB rootProductStub = null;
	protected String rootProductUniqueName = null;

	
	/**
	 * Marker returned by launchServer; it is shared by all instances and used to bind both the
	 * application and object manager stubs.
	 */
	private static String markerServerCX = null;
	
  public ReporterV5Model(String id, String host)
  {
     super(id,host);
	 serverHost = host;
  }


  /**
  	*	Method connecting to the server and creating stubs on useful objects
  	*/
  public void connectToServer() throws SystemException, Exception 
  {		
		// launch servers
		markerServerCX = launchServer("runServerCX", new String[] {"-Visibility", "0"});

		// Without a marker there is nothing to bind to, so the model stays unconnected.
		if(markerServerCX==null) return;

		try {
			connectServerAndCheckLicensing(markerServerCX, 500);
		}
		catch(ServerConnectionException ex) {
			Trace.println("Failed to connect to V5 server: " + ex.getMessage());
			// A connection exception with failure reason 0 is logged and the connection carries
			// on; any other reason is rethrown to the caller.
			if(ex.getFailureReason()!=0)
				throw ex;
		}
		Trace.println("V5 server launched. trying to bind to it...");


		applicationStub = CATIAApplicationORBHelper.bind(markerServerCX, getServerHost());
		// From here on each failed step logs and returns early; stubs already bound stay in their
		// fields, but isConnected stays false.
		if(applicationStub==null) {
			Trace.println("Unable to connect to the V5 server...");
			return;
		}
	
		objectManagerStub = CATObjectManagerORBHelper.bind(markerServerCX, getServerHost());
		if(objectManagerStub==null) {
			Trace.println("Unable to connect to Object manager...");
			return;
		}
		
		
		Trace.println("Connection done. Building CORBA objects...");
		
		CATIADocumentsORBHolder documentsStubsHolder;
		
		documentsStubsHolder = new CATIADocumentsORBHolder(null);
		try
		{
			applicationStub.getDocuments(documentsStubsHolder);
			if (documentsStubsHolder.value == null)
			{
				Trace.println("error in CatiaV5Model::connectToServer() : documents list Stub is null!!!");
				return;
			}
			
		}
		catch (SystemException sysex)
		{
			sysex.printStackTrace();
			return;
		}
		
		CATIADocumentORBHolder productDocumentHolder = new CATIADocumentORBHolder(null);
		
		try
		{
			// Asks the documents collection to add a "Product" document and narrows the returned
			// reference to a product document; a failed narrow ends the attempt.
			documentsStubsHolder.value.add("Product", productDocumentHolder);
			productDocumentStub = CATIAProductDocumentORBHelper.narrow(productDocumentHolder.value);
			if (productDocumentStub == null)
			{
				Trace.println("Unable to get a stub on the product document");
				return;
			}
			
		}
		catch (SystemException sysex)
		{
			sysex.printStackTrace();
			return;
		}
				
		CATBaseUnknownORBHolder baseInterfaceHolder = new CATBaseUnknownORBHolder();
		
		int hr = productDocumentStub.QueryInterfaceORB("CATIAEditInContextORBInt", baseInterfaceHolder);

		// A negative result means the query failed; that is not fatal, so editInContextStub stays
		// null and the connection goes on.
		if (hr >= 0)
		{
			editInContextStub = CATIAEditInContextORBHelper.narrow(baseInterfaceHolder.value);
		}
		else
		{
			ReporterV5Command.trace.println("QI failed on CATIAEditInContextORB...");
		}
		
		CATIASelectionORBHolder selectionHolder = new CATIASelectionORBHolder();
		try
		{
			productDocumentStub.getSelection(selectionHolder);
			selectionStub = selectionHolder.value;

			if (selectionStub == null)
			{
				Trace.println("Unable to get a stub on the selection");
				return;
			}

		}
		catch (SystemException sysex)
		{
			sysex.printStackTrace();
			return;
		}

		try 
		{
			CATIAWindowORBHolder activeWindowHolder = new CATIAWindowORBHolder(null);
			applicationStub.getActiveWindow(activeWindowHolder);
			windowStub = activeWindowHolder.value;

			if(windowStub==null) {
				Trace.println("error in CatiaV5Model::connectToServer() : document window Stub is null!!!");
				return;
			}

			CATIAViewersORBHolder viewers = new CATIAViewersORBHolder(null);
			windowStub.getViewers(viewers);
			if(viewers.value==null) {
				Trace.println("error in CatiaV5Model::connectToServer() : document viewers Stub is null!!!");
				return;
			}
			CATIAViewerORBHolder currentViewerHolder = new CATIAViewerORBHolder(null);
			// Takes item 1 of the active window's viewers as viewerStub; a null window, viewer
			// list or viewer ends the attempt.
			viewers.value.item(1,currentViewerHolder);
			if(currentViewerHolder.value==null) {
				Trace.println("error in CatiaV5Model::connectToServer() : viewer Stub is null!!!");
				return;
			}
			viewerStub = currentViewerHolder.value;
			Trace.println(
				"ref count on viewerStub : " + objectManagerStub.remoteRefCount(viewerStub));
		}
		catch (SystemException sys)
		{
			sys.printStackTrace();
			return;
    }

		try {
			navigableDocumentStub = productDocumentStub.getNavigableDocument();
		}
		catch (SystemException sys)
		{
			sys.printStackTrace();
			return;
		}

		try {
			CATIAProductORBHolder rootProductHolder = new CATIAProductORBHolder();
			
			// A nonzero return code counts as failure, just as a null holder value does.
			if (productDocumentStub.getRootProduct(rootProductHolder) != 0)
			{
				Trace.println("Unable to get a stub on the root product.");
				return;
			}
			if(rootProductHolder.value==null) {
				Trace.println("Unable to get a stub on the root product.");
				return;
			}
			rootProductStub = rootProductHolder.value;
		}
		catch (SystemException sys)
		{
			// Unlike the other steps, a SystemException here does not return, so the unique-name
			// lookup below still runs and decides whether the connection completes.
			sys.printStackTrace();
		}

		// Index 1 of the tree strings holds the unique name; a null or shorter tree gives no name.
		rootProductUniqueName = getUniqueName(rootProductStub);
		if (rootProductUniqueName == null) {
			Trace.println("Unable to get the unique name of the root product.");
			return;
		}

		activeModel = this;
		isConnected = true;
		
	}


	/**
  	*	Method checking the server connection
  	*/
	public boolean checkConnection() throws SystemException, Exception 
	{
		// Returns at once when already connected; otherwise it reruns the full connection, which
		// may throw, and reports whether that run completed.
		if (isConnected) return true;
		else connectToServer();
		
		return isConnected;	
	}

	
	protected String getUniqueName(CATIABaseORB aAttributeProvider)
	{
		String[] nodeTree = getTree(aAttributeProvider);
		if (nodeTree == null || nodeTree.length < 2) return null;
		return nodeTree[1];
	}
	

	/**
  	*	Method returning the tree strings of an object	
  	*/
	public String[] getTree( CATIABaseORB aAttributeProvider)
	{
		String[] nodeTree = null ;

		// The lock is static, so tree reads from different model instances never overlap.
		synchronized (applicationLock) 
		{
			try
			{
				NlsString[] nodeTree_nls = navigableDocumentStub.getTreeNls(aAttributeProvider);
				// A null reply leaves the result null, as a SystemException does; getUniqueName
				// treats either case as no name.
				if(nodeTree_nls!=null)
					nodeTree = CorbaServices.convertCorbaStringArrayToStringArray(nodeTree_nls);
				Trace.println("getTree passed successfully...");
			}
			catch (SystemException sysex)
			{
				sysex.printStackTrace();
				return null;
			}
		}
		return nodeTree;
	}
	

	/**
  	* Method inserting and opening a component and returning this component
  	*/
	public CATIAProductORB openDocument(String partNumber)
	{
		if(!isConnected) return null;
		
		Document doc = new Document(partNumber);
		
		//* Open Document
		Trace.println("ouverture du document " + partNumber);
		CATIAProductORB currentComponent = null;

		try
		{
			IntHolder currentComponentStatusHolder = new IntHolder();
			currentComponent = productDocumentStub.insertComponentNlsWithStatus(CorbaServices.convertStringToCorbaString(partNumber),CorbaServices.convertStringToCorbaString(rootProductUniqueName),currentComponentStatusHolder);
			
			// Codes 10 and 20 send a NoReadPermission or NoFile message and return null before any
			// positioning. After positioning, 0 returns the component, 34 reports a duplicate part
			// number and returns null, and any other code returns null with no message.
			if (currentComponentStatusHolder.value == 10)
			{
				Object[] arguments = { partNumber };
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("NoReadPermission"), arguments));
			 	return null;
			}
			else if (currentComponentStatusHolder.value == 20)
			{
				Object[] arguments = { partNumber };
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("NoFile"), arguments));
			 	return null;
			}
			
			Trace.println("document insere");
	

			// The transform is applied only when it has exactly 12 values and is not the same
			// array object as CatiaV5Document.identity, since != compares references; a failed
			// interface query skips positioning without a message.
			if(doc.getXForm() != null && doc.getXForm().length == 12 && doc.getXForm() != CatiaV5Document.identity)
			{ 
				CATBaseUnknownORBHolder currentComponentInterfaceHolder = new CATBaseUnknownORBHolder();

				int hr = currentComponent.QueryInterfaceORB("CATIMovableORBInt", currentComponentInterfaceHolder);

				if (hr >= 0)
					CATIMovableORBHelper.narrow(currentComponentInterfaceHolder.value).setAbsPosition(doc.getXForm());
				
				
			}
			if (currentComponentStatusHolder.value == 0)
			{
				getTree(currentComponent);
			}
			else if (currentComponentStatusHolder.value == 34)
			{
				Object[] arguments = { partNumber };
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(CatiaV5Language.getMessageString("DuplicatePartNumberError"), arguments));
				return null;
			}
			else
			{
				return null;
			}
		
		  return currentComponent;
	  }
		catch (SystemException sysex)
		{
			// Returns whatever was assigned: null if the insert itself threw, otherwise the
			// inserted component.
			sysex.printStackTrace();
		 	return currentComponent;
		}
  }

	/**
  	* Method closing a document
  	*/
	public void closeDocument(CATIAProductORB doc)
	{
		// Removal errors of any kind are printed and ignored, and remoteRelease still runs for any
		// non-null doc, even when removal failed.
		try {
	 		IntHolder contextHolder = new IntHolder();
 
	 		// we should do some error trapping for this call
	 		productDocumentStub.removeProductNls(doc,CorbaServices.convertStringToCorbaString(rootProductUniqueName),contextHolder);
 		 }
 		 catch( Exception e )
 		 {
 			System.err.println("Caught exception : " + e.toString());
 		  }
		
		if (doc != null) objectManagerStub.remoteRelease(doc);
	}

		
	  /**
	   * Returns the host of the most recently constructed model, which need not be the connected
	   * one.
	   */
	  public static String getServerHostName() {
	     return serverHost;
	  }

}
