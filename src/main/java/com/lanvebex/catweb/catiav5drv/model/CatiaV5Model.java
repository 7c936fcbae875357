/*
 * Launches a remote V5 server process, connects to it over CORBA and manages one product document
 * on it, into which client documents are inserted as components. connectToServer builds the chain
 * of remote stubs: application, documents collection, a new product document, its active window
 * and first viewer, the navigable document and the root product. openDocument, the tree,
 * selection, rendering and print calls then all depend on that chain. Static state is shared by
 * every instance: the lock, the server marker, the application and factory stubs, the
 * visualization-settings and URL-parser stubs, and activeModel. Most remote calls synchronize on
 * applicationLock. dispose closes and releases the per-instance stubs. Server crash or timeout
 * events clear the static stubs and mark the active model disconnected.
 */
package com.lanvebex.catweb.catiav5drv.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB;
import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATObjectManagerORB;
import com.lanvebex.catweb.base.catlet.model.CATObjectManagerORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.catlet.model.LicenseORB;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.VPMAuthenticationV5Services;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAApplicationORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAApplicationORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIACDMDocumentsORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentsORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIADocumentsORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAEditInContextORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAEditInContextORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIANavigableDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductDocumentORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductDocumentORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIAProductORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIASectionningORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIASectionningORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIASelectionORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIASelectionORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewerORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAViewersORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAWindowORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATICDMProductORB;
import com.lanvebex.catweb.catiav5drv.corba.CATICDMProductORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIMovableORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIMovableORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIProductORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIProductORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATPortalURLParserFactoryORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATPortalURLParserORB;
import com.lanvebex.catweb.catiav5drv.corba.CATPrintParametersIDL;
import com.lanvebex.catweb.catiav5drv.corba.CATPrintServicesFactoryIDL;
import com.lanvebex.catweb.catiav5drv.corba.CATPrintServicesFactoryIDLHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATV5GenerateVRMLORB;
import com.lanvebex.catweb.catiav5drv.corba.CATV5GenerateVRMLORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATVisSettingsFactoryORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATVisSettingsORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.PrinterIDL;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5ExternalDocument;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.BrokenLinksDataManager;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.licensing.awt.LicensingDialog;
import com.lanvebex.catweb.visu.util.VisuOptions;

import java.text.MessageFormat;

import org.omg.CORBA.IntHolder;

/**
 * A Model that also receives server connection events; the constructor registers it as a listener
 * and dispose unregisters it.
 */
public class CatiaV5Model
	extends Model
    implements ServerConnectionListener
{
    /**
     * Single monitor for talking to the V5 server; being static, every instance and the static
     * printer helpers contend on the same lock.
     */
    static final public Object applicationLock = new Object();
    /**
     * Model that most recently completed connectToServer or activate; getListOfPrintersLaunchV5
     * connects through it, cleanStaticStubs marks it disconnected and dispose clears it when it is
     * this instance.
     */
    public static CatiaV5Model activeModel = null;
   
    /**
     * Marker returned when the server shell is launched; static and overwritten by each
     * connectToServer, and used to bind the application, object manager and global factory stubs.
     */
    protected static String markerServerCX = null;
	/**
	 * Incremented by each constructor and decremented by dispose.
	 */
	protected static int referenceCount = 0;
	/**
	 * Bound in connectToServer; dispose and closeDocument use it to release remote objects.
	 */
	protected CATObjectManagerORB objectManagerStub = null;
	/**
	 * Becomes true only at the very end of connectToServer; every early return leaves it false, so
	 * checkConnection repeats the whole sequence on its next call.
	 */
	protected boolean isConnected = false;

	/*	Stubs	*/
	protected static CATIAApplicationORB applicationStub = null;
	/**
	 * Obtained by QueryInterfaceORB on the document added at connect time; target of component
	 * inserts and removals, selection, activate and close.
	 */
	protected CATIAProductDocumentORB productDocumentStub = null;
	protected CATIAWindowORB windowStub = null;
	/**
	 * Backs getTree and getPathElementFromUniqueName.
	 */
	protected CATIANavigableDocumentORB navigableDocumentStub = null;
	protected static CATGlobalFactoryIDL globalFactoryStub = null;
	/**
	 * Root product under which plain files are inserted; also the object queried for the VRML and
	 * CDM interfaces.
	 */
	protected CATIAProductORB rootProductStub = null;
	/**
	 * Second entry of the root product's tree, passed back to the server when inserting and
	 * removing components.
	 */
	protected String rootProductUniqueName = null;
	/**
	 * First item of the active window's viewers collection; queried for the sectioning and 3D web
	 * viewer interfaces.
	 */
	protected CATIAViewerORB viewerStub = null;
    protected CATWebViewer3DORB viewer3DStub = null;
    /**
     * Fetched lazily by getSelectionStub on the first selection call.
     */
    protected CATIASelectionORB selectionStub = null;
	protected CATIAEditInContextORB editInContextStub = null;
	
    /*	Links With MasterCATlet	 */
    protected CommonCATlet masterCATlet = null;
    /**
     * The master CATlet's model cast to CommonModel; its stopDownload is called on a license
     * failure and on dispose.
     */
    protected CommonModel catletModel = null;
    
    /* sag value & text3d tesselation flag */
    protected static float currentSag  = -1;
    protected static boolean currentText3DTesselationFlag = false;
    /**
     * Created lazily by createVisSettingsStub through the global factory; static, so sag and
     * tesselation settings apply server-wide, and reset by cleanStaticStubs.
     */
    protected static CATVisSettingsORB visSettingsStub = null;
    /**
     * Created on the first external-document open and reused until cleanStaticStubs clears it.
     */
    protected static CATPortalURLParserORB portalURLParserStub = null;

    private static Trace trace = Trace.getInstance("Catia V5 model");
	/**
	 * Set by dispose; openDocument then stops sending user messages, reports 2 instead of 1 for
	 * unknown failures, and closeDocument skips the remote removal.
	 */
	protected boolean destroyingModel = false;

	/**
	 * Documents collection of the application; kept so openDocument can query its CDM interface
	 * and dispose can release it.
	 */
	protected CATIADocumentsORB documentsStub = null;
    
    /**
     * Client ID and server host come from the master CATlet's model, so this model talks to the
     * same server the CATlet uses.
     */
    public CatiaV5Model(CommonCATlet masterCATlet) {
		super(masterCATlet.getModel().getClientID(),
			  masterCATlet.getModel().getServerHost());
		// Registration makes serverCrashed and serverTimeout reach this instance.
		ServerConnectionServices.getInstance().addServerConnectionListener(this);
		this.masterCATlet = masterCATlet;
		catletModel = (CommonModel)(masterCATlet.getModel());
		referenceCount++;
	}

	/**
	 * Runs under both this instance's monitor and applicationLock. It launches the server shell,
	 * connects, binds the application and object manager, then fills the stub chain one step at a
	 * time. Any missing stub or CORBA failure prints a message and returns with isConnected still
	 * false. Only a ServerConnectionException with a non-zero failure reason reaches the caller.
	 */
	public synchronized void connectToServer()
		throws org.omg.CORBA.SystemException, Exception {

		synchronized (this.applicationLock) {
			
			// Launch arguments passed to the server shell in both the ODT and the normal branch.
			String[] args = new String[2];
			args[0] = "-Visibility";
			args[1] = "0";
			
			// The ODT branch is chosen when the OdtParam system property is set to any value.
			if (System.getProperty("OdtParam") != null) {
			
			System.out.println("Launching V5 server in ODT mode");
			
				String hostname = CommonSupport.getParameter("hostName");
				String clientID = ServerAuthenticationServices.getAuthenticationClientID();
				
				// In ODT mode a licensing server is launched first with runODT3dcomV5Lic; its
				// marker is replaced later by the real server's marker.
				this.markerServerCX = ServerConnectionServices.launchServer(
						"runODT3dcomV5Lic", 
						args,
						hostname,
						clientID);
			
				if (this.markerServerCX==null)
				{
					System.out.println("Lancement du serveur via runODT3dcomV5Lic KO !");
					return;
				}
			
				/* 
				 * --> il ne manque plus qu'a nous connecter au serveur...
				 */		 
				try { 
					// A failure here is only printed; the license query below still runs, and an
					// exception there ends the method.
					ServerConnectionServices.connectServerAndCheckLicensing   (this.markerServerCX , hostname);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				/* ---------------------------------------------------------------------------------------------------*
				 * -> on fait un getLicensingInfo() pour recuperer les licenses disponibles.                          *
				 * -> si la license InternalDS est disponible, on la selectionne et on arrete le serveur.             *
				 * ---------------------------------------------------------------------------------------------------*/
				
				try {								
					String serverName = hostname;							
					// The host may carry a port, which binding does not accept; for example
					// "srv:1234" becomes "srv".
					int pos = serverName.indexOf(':');
					if (pos >= 0)
						serverName = serverName.substring(0, pos);
					
					CATLicenseManagerORB licenseManager = CATLicenseManagerORBHelper.bind(this.markerServerCX , serverName);
					LicenseORB[] licensesDispo = licenseManager.getLicensingInfo();						
					LicenseORB[] licenseIDToSelect = new LicenseORB[1];
								
					// Picks the first license whose id contains "InternalDS", selects it and stops
					// the licensing server. If no id matches, nothing is selected and stopServer
					// is not called.
					for (int licCnt = 0 ; licCnt < licensesDispo.length ; licCnt++)
					{
						System.out.println("Available license : " + licensesDispo[licCnt].id);
						if (licensesDispo[licCnt].id.indexOf("InternalDS")!=-1)
						{
							licenseIDToSelect[0] = licensesDispo[licCnt];
							licenseManager.setLicensingInfo(licenseIDToSelect);
							
							/*
							 * -> Arret du serveur 
							 */
							
							ServerConnectionServices.stopServer(this.markerServerCX.substring(1) , clientID , serverName);
							break;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return;
				}
				
				// After licensing, the server used for all later calls is launched with
				// runODT3dcomV5.
				this.markerServerCX = this.launchServer("runODT3dcomV5", args);
			}
			else {
				this.markerServerCX = this.launchServer("runServerCX", args);
			}
			
			// A null marker means the launch failed in either branch.
			if (this.markerServerCX == null) {
				return;
			}
			
			try {
				// A ServerConnectionException whose failure reason is 0 is only printed, and
				// binding goes ahead.
				connectServerAndCheckLicensing   (this.markerServerCX , 500);
				
			} catch (ServerConnectionException e) {
				System.out.println("Failed to connect to V5 server: " + e.getMessage());
				if (e.getFailureReason() != 0)
					throw e;
			}
			trace.println("V5 server launched. trying to bind to it...");
			// applicationStub is static, so this binding also serves the static printer helpers
			// and any other instance.
			this.applicationStub = CATIAApplicationORBHelper.bind(
					this.markerServerCX, this.getServerHost());
			if (this.applicationStub == null) {
				System.out.println("Unable to connect to the V5 server...");
				return;
			}

			this.objectManagerStub = CATObjectManagerORBHelper.bind(
				this.markerServerCX, this.getServerHost());
				
			if (this.objectManagerStub == null) {
				System.out.println("Unable to connect to Object manager...");
				return;
			}
			
			trace.println("Connection done. Building CORBA objects...");
            
			// getDocuments fills a holder rather than returning; a null value after the call
			// counts as a failure.
			CATIADocumentsORBHolder documentsCollectionHolder = new CATIADocumentsORBHolder(null);
            
			try {
				this.applicationStub.getDocuments(documentsCollectionHolder);
				if (documentsCollectionHolder.value == null) {
					System.out.println("error in CatiaV5Model::connectToServer() : documents list Stub is null!!!");
					return;
				}
				this.documentsStub = documentsCollectionHolder.value;
			}
			catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
				return;
			}

			CATIADocumentORBHolder productDocumentHolder = new CATIADocumentORBHolder(null);
			CATIADocumentORB productDocumentStub2;

			try {
				// Adds a new "Product" document. Its product-document interface is reached by
				// QueryInterfaceORB, where a negative result means the interface is absent.
				this.documentsStub.add("Product", productDocumentHolder);

				productDocumentStub2 = CATIADocumentORBHelper.narrow(productDocumentHolder.value);
				CATBaseUnknownORBHolder catiaProductDocH = new CATBaseUnknownORBHolder(null); 
				int hrCatiaProduct = productDocumentStub2.QueryInterfaceORB("CATIAProductDocumentORBInt", catiaProductDocH);

				if (hrCatiaProduct >= 0)
				{
					this.productDocumentStub = CATIAProductDocumentORBHelper.narrow(catiaProductDocH.value);
				} else {
					System.out.println("QueryInterfaceORB on CATIAProductDocumentORBInt failed!!");
					return;
				}
				
				if (productDocumentStub == null) {
					System.out.println("Unable to get a stub on the product document");
					return;
				}
				
				// The documents collection is kept in documentsStub, used again later in
				// openDocument for the CDM query, and released remotely in dispose.
			}
			catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
				return;
			}
			
			/* CATIAEditInContext QI */
			CATBaseUnknownORBHolder tmpCATBaseUnknownORBHolder = new CATBaseUnknownORBHolder();
			// The edit-in-context interface is optional; a failed query only logs, and
			// editInContextStub stays null.
			if (this.productDocumentStub.QueryInterfaceORB("CATIAEditInContextORBInt",
															   		  tmpCATBaseUnknownORBHolder) >=0)
				this.editInContextStub = CATIAEditInContextORBHelper.narrow(tmpCATBaseUnknownORBHolder.value);
			else
				System.out.println("QI failed on CATIAEditInContextORB...");
			
			try {
				CATIAWindowORBHolder tmpWindow = new
						CATIAWindowORBHolder(null);
				this.applicationStub.getActiveWindow(tmpWindow);
				this.windowStub = tmpWindow.value;
				if (this.windowStub == null) {
					System.out.println("error in CatiaV5Model::connectToServer() : document window Stub is null!!!");
					return;
				}
				CATIAViewersORBHolder tmpViewers =
						new CATIAViewersORBHolder(null);
				this.windowStub.getViewers(tmpViewers);
				if (tmpViewers.value == null) {
					System.out.println("error in CatiaV5Model::connectToServer() : document viewers Stub is null!!!");
					return;
				}
				CATIAViewerORBHolder tmpViewer = new
						CATIAViewerORBHolder(null);
				// The viewers collection is indexed from 1, so this takes the first viewer. The
				// collection itself is released at once because only the single viewer is kept.
				tmpViewers.value.item(1, tmpViewer);
				this.objectManagerStub.remoteRelease(tmpViewers.value);

				if (tmpViewer.value == null) {
					System.out.println("error in CatiaV5Model::connectToServer() : viewer Stub is null!!!");
					return;
				}
				this.viewerStub = tmpViewer.value;

			}
			catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
				return;
			}
			
			try {
				this.navigableDocumentStub = this.productDocumentStub.
						getNavigableDocument();
			}
			catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
				return;
			}
			
			try {
				CATIAProductORBHolder rootProductHolder
						= new CATIAProductORBHolder();
				// A non-zero return code or a null holder value both end the connection attempt.
				int ret = this.productDocumentStub.getRootProduct(rootProductHolder);
				if (ret != 0 || rootProductHolder.value == null) {
					System.out.println("Unable to get a stub on the root product.");
					return;
				} else {
					this.rootProductStub = rootProductHolder.value;
				}
			}
			catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
			}
					
			// Uses getTree, which needs navigableDocumentStub from the step above.
			this.rootProductUniqueName = this.getUniqueName(this.rootProductStub);
			// Reached only when every earlier step succeeded; this is the single place that sets
			// isConnected to true.
			activeModel = this;
			isConnected = true;
			
			
		}
	}

	/**
	 * Connects on demand. After one attempt it returns whatever state connectToServer left, and
	 * exceptions from it propagate.
	 */
	public boolean checkConnection()
		throws org.omg.CORBA.SystemException, Exception {
			if (isConnected) {
				return true;
			} else {
				connectToServer();
				return isConnected;
			}
	}
	
	/**
	 * Queries the root product for the VRML generator. A null selection generates the whole model;
	 * otherwise only the given path elements. Returns the remote streamer narrowed to
	 * CATStreamerNlsIDL, throws NullPointerException when the returned object no longer exists,
	 * and returns null when the interface query fails.
	 */
	public CATStreamerNlsIDL generateVRML(CATIAPathElementORB[] selectedElements) {
		
        synchronized (this.applicationLock) {
          
          CATBaseUnknownORBHolder tmpCATBaseUnknownORBHolderForVRML = new CATBaseUnknownORBHolder();
          
          if (this.rootProductStub.QueryInterfaceORB("CATV5GenerateVRMLORBInt" ,
																			tmpCATBaseUnknownORBHolderForVRML) >= 0 ) {
				
				CATV5GenerateVRMLORB CATV5GenerateVRMLORB = CATV5GenerateVRMLORBHelper.narrow(tmpCATBaseUnknownORBHolderForVRML.value);
				
				org.omg.CORBA.Object cgmStreamerStub = null;
				
				if (selectedElements == null) {
					cgmStreamerStub = CATV5GenerateVRMLORB.generateVRML();
				} else {
					cgmStreamerStub = CATV5GenerateVRMLORB.generateSelectedVRML(selectedElements);
				}
				if (cgmStreamerStub._non_existent()) {
					throw new NullPointerException("Error in compressing");
				} else {
					return CATStreamerNlsIDLHelper.narrow(cgmStreamerStub);
				}
          }
          
          return null;
      }
		
	}
	
	/**
	 * Queries the first viewer for the sectioning interface and returns the converted string from
	 * generateCGMFileofHLRView; all four arguments are passed to it unchanged. Returns null when
	 * the query fails.
	 */
	public String generateHLR(float[] point,
            int typeVisu,
            int intersectVisu, 
            boolean isOrthographicProjection)
			{
				synchronized (CatiaV5Model.applicationLock) 
				{
					
					CATBaseUnknownORBHolder catBaseUnknownORBHolderForHLR = new CATBaseUnknownORBHolder();
				  
					if ( viewerStub.QueryInterfaceORB("CATIASectionningORBInt" , catBaseUnknownORBHolderForHLR) >= 0)
					{
						CATIASectionningORB cATIASectionningORB = 
						CATIASectionningORBHelper.narrow(
						catBaseUnknownORBHolderForHLR.value);

						return CorbaServices.convertCorbaStringToString(cATIASectionningORB.
																	    generateCGMFileofHLRView(point,
																	    typeVisu,
																	    intersectVisu , 
																	    isOrthographicProjection));
					}	
					else
						System.out.println("nct : generateHLR : queryInterface error");
					return null;
				}
			}
	
	/**
	 * Inserts the node's document into the product document and returns 0 on success. It returns 1
	 * when not connected and for open failures that send no user message, and 2 when a user
	 * message was sent or the model is being disposed. External documents are resolved by portal
	 * URL, CDM documents are inserted from the database, and anything else is inserted by file
	 * path. On status 0 the node receives the remote product.
	 */
	public int openDocument(CatiaV5DocumentNode node)
	{
		if (!this.isConnected) {
			return 1;
		}
		
		// Applied before taking the lock; both calls may create the shared visualization-settings
		// stub through the global factory.
		this.applySagValue();
		this.apply3DTextTesselationValue();
		
		int resultCode = 0;
		
		Document document = node.getDocument();
		
		String path = document.getPathName();
		trace.println("ouverture du document " + path);
		synchronized (applicationLock) {

			try {
				IntHolder fileOpenStatus = new IntHolder();
				CATIAProductORB productStub = null;

				// The order of the checks matters if a document matches more than one type:
				// external documents first, then CDM, then plain files.
				if (document instanceof CatiaV5ExternalDocument) { 
					
					// Created once per static lifetime; cleanStaticStubs clears it so the next
					// open rebuilds it.
					if (portalURLParserStub == null) { 
						CATGlobalFactoryIDL globalFactory = CatiaV5Model.getGlobalFactory();
						portalURLParserStub = CATPortalURLParserFactoryORBHelper
								.narrow(globalFactory.createFactory(
												"CATPortalURLParserFactoryORBImpl",
												"PSACDMAccess"
								))
								.create();
					}
					
					String portalURL = ((CatiaV5ExternalDocument) document).getPortalURLString();
					
					NlsString idlPortalURL = CorbaServices.convertStringToCorbaString(portalURL);
					CATBaseUnknownORBHolder component = new CATBaseUnknownORBHolder(null);
					// A non-zero parse result means the URL could not be resolved against the root
					// product, giving code 1.
					if (portalURLParserStub.parseURL(idlPortalURL, 1, rootProductStub, component) != 0) {
						System.err.println("Unable to open the document relative to portalURL " + portalURL);
						resultCode = 1;
						return resultCode;
					}
					if (component.value == null) {
						System.err.println("No document relative to portalURL " + portalURL);
						resultCode = 1;
						return resultCode;
					}
					productStub = CATIAProductORBHelper.narrow(component.value);
				} else if (document instanceof CatiaV5CDMDocument) {

					// Both the root product's CDM interface and the documents collection's CDM
					// interface are queried before anything is inserted.
					CatiaV5CDMDocument catiaCDMDoc = (CatiaV5CDMDocument) document;
					
					trace.println("-----> add new CDM Document");
					CATBaseUnknownORBHolder cdmProductDocH = new CATBaseUnknownORBHolder();
					int hrCDMProduct = rootProductStub.QueryInterfaceORB("CATICDMProductORBInt", cdmProductDocH);
					CATBaseUnknownORBHolder cdmDocH = new CATBaseUnknownORBHolder();
					int hrCDM = documentsStub.QueryInterfaceORB("CATIACDMDocumentsORBInt", cdmDocH);
					trace.println(" hresult cdm=" + hrCDMProduct );
					// Both interfaces must be present. If either query fails, the open ends
					// with code 1.
					if (hrCDMProduct >= 0 && hrCDM >=0) {
						CATICDMProductORB cATICDMProductStub = CATICDMProductORBHelper.narrow(cdmProductDocH.value);
						CATIACDMDocumentsORBHelper.narrow(cdmDocH.value);
							
						{
							trace.println("caenv=" + catiaCDMDoc.getCaenv());
							trace.println("catab=" + catiaCDMDoc.getCatab());
							trace.println("dbname=" + catiaCDMDoc.getDbname());
							CATIAProductORBHolder productHolder = new CATIAProductORBHolder();
							CATIADocumentORBHolder documentHolder = new CATIADocumentORBHolder();

							// An extension of "model" in any case is renamed; for example "MODEL"
							// becomes "CDMAmodel", while "CATPart" passes through unchanged.
							String etypeStr = catiaCDMDoc.getExtension();
							if (etypeStr.toLowerCase().equals("model"))
								etypeStr = "CDMAmodel";
							trace.println(" type of PELeaf=" + etypeStr );

							// VPMHOST from the server environment wins; null or an empty value
							// falls back to CommonSupport.getServerHost().
							String vpmhost = CATGetV5ServerEnv.getInstance().getEnv("VPMHOST");
							trace.println("vpmhost=" + vpmhost);
							if (vpmhost == null || vpmhost.equals(""))
								vpmhost = CommonSupport.getServerHost();
							
							trace.println("vpmhost=" + vpmhost);
							
							trace.println("Authentification en cours...");
								
							try { 
								// An authentication failure is only printed; insertFromCDM is
								// still attempted.
								VPMAuthenticationV5Services.getInstance().authenticate();
								trace.println("Authentification OK");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
								
							NlsString corbaCAEnv = CorbaServices.convertStringToCorbaString(catiaCDMDoc.getCaenv());
							NlsString corbaCATab = CorbaServices.convertStringToCorbaString(catiaCDMDoc.getCatab());
							NlsString corbaVpmHost = CorbaServices.convertStringToCorbaString(vpmhost);
							NlsString corbaEtypeStr = CorbaServices.convertStringToCorbaString(etypeStr);
							
							// The coid and compid values and the four converted strings identify
							// the database object; the inserted product comes back in
							// productHolder.
							int hresult  = cATICDMProductStub.insertFromCDM(catiaCDMDoc.getCoid(),
									catiaCDMDoc.getCompid(),
									corbaCAEnv,
									corbaCATab,
									corbaVpmHost,
									corbaEtypeStr,
									productHolder);
							// Any negative result from insertFromCDM other than -10 ends the open
							// with code 1 before the error handling below.
							if (hresult < 0 && hresult != -10) {
								resultCode = 1;
								return resultCode;
							}
							if (hresult >= 0 && productHolder.value != null)
								productStub = productHolder.value;
							else {
								// This branch is reached when the product is null or hresult is
								// -10, since other negative results already returned above.
								if (hresult == -10) {
									// For -10 the DatabaseConnectionError message is sent unless
									// disposing, the stored VPM authentication is cleared, and the
									// result is 2.
									System.out.println("Erreur lors de la connexion a la base.");
									String errorMsg = CatiaV5Language.getMessageString("DatabaseConnectionError");
									Object[] arguments = {};
									// No arguments are supplied, so the pattern is only run
									// through MessageFormat without substitution.
									MessageFormat formatter = new MessageFormat(errorMsg);
									errorMsg = formatter.format(arguments);
									if (!destroyingModel) {
										CommonSupport.sendNonAckMessage(1, errorMsg);
									}
									VPMAuthenticationV5Services.getInstance().clearAuthentication();
									resultCode = 2;
									return resultCode;
								} else {
									System.out.println("Erreur lors de l'insertion du modele : " + hresult);
								}
							}
						}
					} else {
						System.out.println("QueryInterfaceORB on CDM interfaces failed!!");
						resultCode = 1;
						return resultCode;
					}
					
				} else {
					// Plain files are inserted by path under the root product's unique name; the
					// server's status code comes back in fileOpenStatus, which the checks below
					// branch on.
					productStub = this.productDocumentStub.insertComponentNlsWithStatus(
						CorbaServices.convertStringToCorbaString(path),
						CorbaServices.convertStringToCorbaString(this.rootProductUniqueName),
						fileOpenStatus);

					if (fileOpenStatus.value != 0)
						System.out.println("Resultat de l'insertion du composant : "+fileOpenStatus.value);		

					// Check for broken links if the file is a .CATProduct file
					if (fileOpenStatus.value == 0 && path.endsWith(".CATProduct")) {
						
						// Broken-link data is collected only when status is 0 and the path ends
						// with ".CATProduct". The strings are handed to BrokenLinksDataManager
						// only when the list is non-empty.
						CATBaseUnknownORBHolder tmpCATBaseUnknownORBHolderForBL = new CATBaseUnknownORBHolder();
						int hrForBrokenLinks = productStub.QueryInterfaceORB("CATIProductORBInt" , tmpCATBaseUnknownORBHolderForBL);
						CATIProductORB CATIProductStubForBL = CATIProductORBHelper.narrow(tmpCATBaseUnknownORBHolderForBL.value);
						if (CATIProductStubForBL != null) {
							NlsString[] brokenLinksInfo = CATIProductStubForBL.GetBrokenLinksInfo();
							String[] brokenLinksData = new String[brokenLinksInfo.length];
							for (int i=0; i<brokenLinksInfo.length; i++) {
								brokenLinksData[i] = CorbaServices.convertCorbaStringToString(brokenLinksInfo[i]);
							}
							if (brokenLinksData.length > 0) {
								BrokenLinksDataManager.setBrokenLinksInfoFromServer(masterCATlet, node, brokenLinksData);
							}
						}
					}

					// Status 10 sends the NoReadPermission message with the path as argument {0}
					// and returns 2.
					if (fileOpenStatus.value == 10) {
						String errorMsg = CatiaV5Language.getMessageString("NoReadPermission");
						Object[] arguments = {path};
						MessageFormat formatter = new MessageFormat(errorMsg);
						errorMsg = formatter.format(arguments);
						if (!destroyingModel) {
							CommonSupport.sendNonAckMessage(1, errorMsg);
						}
						resultCode = 2;
						return resultCode;
					}

					// Status 20 sends the NoFile message with the path and returns 2.
					if (fileOpenStatus.value == 20) {
						String errorMsg = CatiaV5Language.getMessageString("NoFile");
						Object[] arguments = {path};
						MessageFormat formatter = new MessageFormat(errorMsg);
						errorMsg = formatter.format(arguments);
						if (!destroyingModel) {
							CommonSupport.sendNonAckMessage(1, errorMsg);
						}
						resultCode = 2;
						return resultCode;
					}

					// Status 4 clears the static stubs, marks this model disconnected so the next
					// checkConnection reconnects, shows the licensing dialog, stops the CATlet
					// download and returns 2.
					if (fileOpenStatus.value == 4) {
						// Clean server stubs already initialized...
						CatiaV5Model.cleanStaticStubs();
						this.isConnected = false;
						LicensingDialog dialog = new LicensingDialog();
						dialog.setCATlet(this.masterCATlet);
						dialog.setVisible(true);
						if (!destroyingModel) {
							CommonSupport.sendNonAckMessage(1, BaseLanguage.getMessagesString("LicenseError"));
						}
						this.catletModel.stopDownload();
						resultCode = 2;
						return resultCode;
					}
				}
				trace.println("document insere");
                
                // The transform is applied only when it has 12 values and is not the very same
                // array as CatiaV5Document.identity. Since the check compares references, an equal
                // copy of the identity array is still sent to setAbsPosition.
                if (document.getXForm() != null && document.getXForm().length == 12
					&& document.getXForm() != CatiaV5Document.identity) {
					CATBaseUnknownORBHolder tmpCATBaseUnknownORBHolder = new CATBaseUnknownORBHolder();
				
					// Apply the xform given by the server
					int hr = productStub.QueryInterfaceORB("CATIMovableORBInt" , tmpCATBaseUnknownORBHolder);
					if (hr >= 0) {
						CATIMovableORB CATIMovableORB =
							CATIMovableORBHelper.narrow(
							tmpCATBaseUnknownORBHolder.value);
						CATIMovableORB.setAbsPosition(document.getXForm());
					}
				} else {
					trace.println("No transformation applied.");
				}
	
				// local model: 3D text tesselation stays enabled only if the user asked for it
				if (!(this instanceof CatiaV5RemoteModel)
					&&
					(VisuOptions.Text3DTesselationFlag == false)) 
				{
					// apply3DTextTesselationValue enabled tesselation for local models before the
					// insert; it is switched back off here when the user option is false.
					CatiaV5Model.visSettingsStub.enable3DTextTesselation(false);
				}
				
				// Uses the status from the plain-file branch; external and CDM documents leave it
				// at its default of 0 and so reach this branch.
				if (fileOpenStatus.value == 0)
				{

					// The tree result is not kept.
					this.getTree(productStub);

					if (document instanceof CatiaV5CDMDocument) {
						// CDM documents show their path as the display name.
						node.setDisplayName(path);
					}

					node.setRemoteObject(productStub);
				}
				else if (fileOpenStatus.value == 34) {
					String errorMsg = CatiaV5Language.getMessageString("DuplicatePartNumberError");
					Object[] arguments = {path};
					MessageFormat formatter = new MessageFormat(errorMsg);
					errorMsg = formatter.format(arguments);
					if (!destroyingModel) {
						CommonSupport.sendNonAckMessage(1, errorMsg);
					}

					resultCode = 2;
					return resultCode;
				}
				else
				{
					// Any other status gives 1 normally and 2 while disposing.
					if (!destroyingModel)
						resultCode = 1;
					else
						resultCode = 2;					
				}

			} catch (org.omg.CORBA.SystemException e) {
				// CORBA failures map to the same 1 or 2 as an unknown status.
				e.printStackTrace();
				if (!destroyingModel)
					resultCode = 1;
				else
					resultCode = 2;
			}
		}

		return resultCode;
	}

	
	
  /**
  ** Create VisSettings StUB.
  */
  protected void createVisSettingsStub() {
  
    // check VisSettings interface
    if (CatiaV5Model.visSettingsStub == null) {
        
        // The global factory binds on first use; the factory it creates here is used once to build
        // the settings object.
        CATGlobalFactoryIDL globalFactory = CatiaV5Model.getGlobalFactory();
        
        CatiaV5Model.visSettingsStub = CATVisSettingsFactoryORBHelper
                                .narrow(globalFactory.createFactory("CATVisSettingsFactoryORBImpl",
                                                 "PSARemoteViewer"))
                                .create();
    } 
  }	
  
  /**
  ** Apply Text3d tesselation values modified by user
  */
  protected void apply3DTextTesselationValue() { 
    
    // Local models (not CatiaV5RemoteModel) always enable 3D text tesselation here; remote models
    // follow VisuOptions.Text3DTesselationFlag.
    createVisSettingsStub();
    
	if (!(this instanceof CatiaV5RemoteModel)) {
    
		CatiaV5Model.visSettingsStub.enable3DTextTesselation(true);
		return;
	}
  
    CatiaV5Model.visSettingsStub.enable3DTextTesselation(
                                                              VisuOptions.Text3DTesselationFlag);
  }	
  
  /**
   * Remote models use remoteSag3D and local ones sag3D. The value is sent only when it differs
   * from the static currentSag, which starts at -1. For example, with sag3D at 0.5 the first open
   * sends 0.5 and stores it, and a later open with 0.5 sends nothing.
   */
  protected void applySagValue() {
    float vScaleCoef = 0.2f;
    float dSag = ((this instanceof CatiaV5RemoteModel) ? 
                                                    		VisuOptions.remoteSag3D : 
                                                    		VisuOptions.sag3D);
    
    // check sag value
    if (dSag != CatiaV5Model.currentSag) {
        
        createVisSettingsStub();
        
        CatiaV5Model.visSettingsStub.setSagValue(dSag);
        CatiaV5Model.currentSag = dSag;
    }        
  }

	/**
	 * Returns the second entry of the tree returned for the given object.
	 */
	protected String getUniqueName(CATIABaseORB rootProductStub) {
		String[] tree = this.getTree(rootProductStub);
		return tree[1];
	}

	/**
	 * Returns the server's tree for the object as Java strings, or null when the server returns
	 * null or a CORBA error occurs.
	 */
	public String[] getTree(CATIABaseORB CATObjectStub) {
		String[] tree = null;
		
        synchronized (this.applicationLock) {
		
  			try {
  				NlsString[] treeNls = this.navigableDocumentStub.getTreeNls(
  					CATObjectStub);
  				if (treeNls != null) {
    					tree = CorbaServices.convertCorbaStringArrayToStringArray(
    						treeNls);
  				}
  				trace.println("getTree passed successfully...");
  			}
  			catch (org.omg.CORBA.SystemException e) {
  				e.printStackTrace();
  			}
        }
		return tree;
	}

	/**
	 * Resolves a unique name, such as one taken from a tree, back to a path element; null on a
	 * CORBA error.
	 */
	public CATIAPathElementORB getPathElementFromUniqueName(String backPath) {
		synchronized (this.applicationLock) {
  			try {
  				return this.navigableDocumentStub.getCATPathElementByUniqueNameNls(		CorbaServices.convertStringToCorbaString(backPath));
  			}
  			catch (org.omg.CORBA.SystemException e) {
  				e.printStackTrace();
  				return null;
  			}
        }
	}
	
	public CATIAEditInContextORB getEditInContextStub() {
		return this.editInContextStub;
	}	

	/**
	 * Binds once with the current static marker and the common server host. A failed bind returns
	 * null and leaves the field null, so the next call tries again; cleanStaticStubs also forces a
	 * rebind.
	 */
	public static CATGlobalFactoryIDL getGlobalFactory() {
		synchronized (CatiaV5Model.applicationLock) {
			if (globalFactoryStub == null) {
				try {
					CatiaV5Model.globalFactoryStub =
						CATGlobalFactoryIDLHelper.bind(
								markerServerCX,
							CommonSupport.getServerHost());
				} catch (java.lang.Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return CatiaV5Model.globalFactoryStub;
	}

	public CommonModel getCATletModel() {
		return this.catletModel;
	}

	/**
	 * Queries the viewer on every call and caches the result. If the query fails or throws, the
	 * previously cached stub, possibly null, is returned.
	 */
	public CATWebViewer3DORB getViewer3DStub() {
      synchronized (this.applicationLock) {
        
        try {
				CATBaseUnknownORBHolder tmpCATBaseUnknownORBHolder = new CATBaseUnknownORBHolder();
				
				if ( this.viewerStub.QueryInterfaceORB("CATWebViewer3DORBInt" , tmpCATBaseUnknownORBHolder) >= 0) {
					
					CATWebViewer3DORB CATWebViewer3DORBStub = 
						CATWebViewer3DORBHelper.narrow(
								tmpCATBaseUnknownORBHolder.value);
					
					this.viewer3DStub = CATWebViewer3DORBStub;
					
                } else {
                    System.out.println("error in CatiaV5Model::connectToServer() : unable to retrieve a CATWeb 3D Viewer interface pointer!!!");
                }
			}
			catch (java.lang.Exception e) {
				e.printStackTrace();
			}
      }
		
		return this.viewer3DStub;
	}

	/**
	 * Adds with notification. The selection stub is fetched on first use, and exceptions from the
	 * add are printed rather than thrown.
	 */
	public void addToSelection(CATIAPathElementORB PathElementStub) {
		synchronized (applicationLock) {
			if (this.selectionStub == null) {
				getSelectionStub();
			}
			try {
				this.selectionStub.add(PathElementStub);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirror of addToSelection with notification, calling remove on the selection stub.
	 */
	public void removeFromSelection(CATIAPathElementORB PathElementStub) {
		synchronized (applicationLock) {
			if (this.selectionStub == null) {
				getSelectionStub();
			}
			try {
				this.selectionStub.remove(PathElementStub);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With notify true this delegates to the notifying add; otherwise addWithoutNotifying is used
	 * under the same lazy fetch.
	 */
	public void addToSelection(CATIAPathElementORB PathElementStub, boolean notify) {
		if (notify) addToSelection(PathElementStub);
		else {
			synchronized (applicationLock) {
				if (this.selectionStub == null) {
					getSelectionStub();
				}
				try {
					this.selectionStub.addWithoutNotifying(PathElementStub);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With notify true this delegates to the notifying remove; otherwise removeWithoutNotifying is
	 * used.
	 */
	public void removeFromSelection(CATIAPathElementORB PathElementStub, boolean notify) {
		if (notify) removeFromSelection(PathElementStub);
		else {
			synchronized (applicationLock) {
				if (this.selectionStub == null) {
					getSelectionStub();
				}
				try {
					this.selectionStub.removeWithoutNotifying(PathElementStub);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called with applicationLock already held by the selection methods; on failure selectionStub
	 * stays null and the error is only printed.
	 */
	private void getSelectionStub() {
		CATIASelectionORBHolder tmpSelection =
				new CATIASelectionORBHolder();
		try {
			this.productDocumentStub.getSelection(tmpSelection);
			this.selectionStub = tmpSelection.value;
			if (this.selectionStub != null) {
				return;
			} else {
				System.out.println("Unable to get a stub on the selection");
			}
		}
		catch (org.omg.CORBA.SystemException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Local cleanup runs first and always: unregistering, the disposing flag, stopping the
	 * download and dropping the CATlet links. Remote work runs only if connected: it closes the
	 * window and product document, then releases each held stub through the object manager. The
	 * fields are nulled and isConnected cleared even if a remote call threw. This method locks
	 * this instance, not applicationLock.
	 */
	public synchronized void dispose() {
		BrokenLinksDataManager.cleanup(this.masterCATlet);
		ServerConnectionServices.getInstance().removeServerConnectionListener(this);
		// Set early so an openDocument running concurrently stops sending user messages.
		destroyingModel = true;
		
        try {
            this.catletModel.stopDownload();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        
		CatiaV5Model.referenceCount--;
		
		this.masterCATlet = null;
		this.catletModel = null;
		super.support = null;
		
        if (activeModel == this) {
			activeModel = null;
		}

		// Without a connection no remote stub exists to close or release.
		if (!isConnected) {
			return;
		}
		
		try {
			System.out.println("closing CatiaV5 documents...");
			if (this.windowStub != null) {
				this.windowStub.close();
			}
			if (this.productDocumentStub != null) {
			    this.productDocumentStub.close();
			}
			if (this.objectManagerStub != null) {
				if (selectionStub != null) {
					this.objectManagerStub.remoteRelease(selectionStub);
				}
				if (editInContextStub != null) {
					this.objectManagerStub.remoteRelease(editInContextStub);
				}
				if (viewer3DStub != null) {
					this.objectManagerStub.remoteRelease(viewer3DStub);
				}
				if (viewerStub != null) {
					this.objectManagerStub.remoteRelease(viewerStub);
				}
				if (rootProductStub != null) {
					this.objectManagerStub.remoteRelease(rootProductStub);
				}
				if (windowStub != null) {
					this.objectManagerStub.remoteRelease(windowStub);
				}
				if (productDocumentStub != null) {
					this.objectManagerStub.remoteRelease(productDocumentStub);
				}
				if (navigableDocumentStub != null) {
					this.objectManagerStub.remoteRelease(
							navigableDocumentStub);
				}
				// The documents collection kept since connectToServer is released last.
				if (documentsStub != null) {
					this.objectManagerStub.remoteRelease(documentsStub);
				}
			}
		}
		catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	
		this.productDocumentStub = null;
		this.windowStub = null;
		this.navigableDocumentStub = null;
		this.rootProductStub = null;
		this.rootProductUniqueName = null;
		this.viewerStub = null;
		this.viewer3DStub = null;
        this.selectionStub = null;
		this.editInContextStub = null;
		this.documentsStub = null;
		isConnected = false;
	}

	/**
	 * Brings this model's product document to the front on the server and makes this the active
	 * model; failures are printed.
	 */
	public void activate() {
		synchronized (applicationLock) {
			try {
				this.productDocumentStub.activate();
				activeModel = this;
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CATObjectManagerORB getObjectManager() {
		return this.objectManagerStub;
	}
	
	/**
	 * Removes the product from the root product unless disposing, since dispose closes the whole
	 * document instead. The remote reference is released in either case when productStub is
	 * non-null.
	 */
	public void closeDocument(CATIAProductORB productStub) {
		try {
			if (!destroyingModel) {
				IntHolder removeProductStatus = new IntHolder();
				this.productDocumentStub.removeProductNls(productStub,
						CorbaServices.convertStringToCorbaString(
						this.rootProductUniqueName),
						removeProductStatus);
			}
		}
		catch (Exception e) {
			System.err.println("Caught exception : " + e.toString());
		}
		if (productStub != null) {
			this.objectManagerStub.remoteRelease(productStub);
		}
	}

	/**
	 * Only events from the runServerCX shell are handled; others, such as the ODT shells, are
	 * ignored. It queues the crash message, clears the static stubs and VPM authentication.
	 */
	public void serverCrashed(ServerConnectionEvent ev) {
		if (!ev.getServerShell().equals("runServerCX")) 
		  return;
		
		this.masterCATlet.promptMessageOnActivation(CatiaV5Language.getMessageString("ServerCrashMessage"));
		CatiaV5Model.cleanStaticStubs();
		VPMAuthenticationV5Services vpmAuthenticationV5Services = VPMAuthenticationV5Services.getInstance();
		if (vpmAuthenticationV5Services != null) {
			vpmAuthenticationV5Services.clearAuthentication();
		}
	}
	
	/**
	 * Same handling as serverCrashed, with the timeout message.
	 */
	public void serverTimeout(ServerConnectionEvent ev) {
	  if (!ev.getServerShell().equals("runServerCX")) 
	  	return;
		
	  this.masterCATlet.promptMessageOnActivation(CatiaV5Language.getMessageString("ServerTimeOutMessage"));
	  CatiaV5Model.cleanStaticStubs();
	  VPMAuthenticationV5Services vpmAuthenticationV5Services = VPMAuthenticationV5Services.getInstance();
	  if (vpmAuthenticationV5Services != null) {
	  	vpmAuthenticationV5Services.clearAuthentication();
	  }
	}
  
    /**
     * Returns null when no application stub has been bound yet or when the remote call throws.
     */
    public static PrinterIDL[] getListOfPrinters() {
        synchronized (applicationLock) {
            try{
                if (applicationStub == null)
                    return null;
                else	
                    return applicationStub.getListOfPrinters();
            }
            catch(java.lang.Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

	/**
	 * Attempts to connect the active model before listing printers; when there is no active model,
	 * it goes straight to the query.
	 */
	public static PrinterIDL[] getListOfPrintersLaunchV5() {
		try{
			CatiaV5Model model = activeModel;
			if (model != null) {
				CommonSupport.showWaitingCursor();
				// The connection is attempted before the shared lock is taken. On failure, a
				// message is sent and applicationStub is then still checked, which may yield null.
				if (!model.checkConnection()) {
					CommonSupport.hideWaitingCursor();
					CommonSupport.sendNonAckMessage(
							0,
					"Error while connecting to server.");
				}
				// Reached after a failed connection too, so the cursor is hidden in both outcomes.
				CommonSupport.hideWaitingCursor();
			}
		}
		catch(java.lang.Exception e){
			e.printStackTrace();
			return null;
		}
		synchronized (applicationLock) {
			try{
				if (applicationStub == null)
					return null;
				else	
					return applicationStub.getListOfPrinters();
			}
			catch(java.lang.Exception e){
				e.printStackTrace();
			}
			return null;
		}
	}
  
  /**
   * Builds a new print-services factory on every call through the global factory and prints the
   * named CGM file; returns true when no exception occurred.
   */
  public static boolean printCGMFile(String cgmFilename, PrinterIDL printer, CATPrintParametersIDL printParameters) {
    
    synchronized (applicationLock) {
    	try{
			CATGlobalFactoryIDL globalFactory = CatiaV5Model.getGlobalFactory();
			
			CATPrintServicesFactoryIDL printServicesFactory = CATPrintServicesFactoryIDLHelper
						 .narrow(globalFactory.createFactory("CATPrintServicesFactoryIDLImpl",
						 									 "PSAPrint"));
			
			NlsString cgmFilename_NLS = CorbaServices.convertStringToCorbaString(
																			 cgmFilename);
			
			printServicesFactory.create().printCGMFile(cgmFilename_NLS, printer, printParameters);
					
			return true;
        }
        catch(java.lang.Exception e){
            e.printStackTrace();
        }
        return false;
	}
  }
	
	/**
	 * Clears the three lazily created static stubs so they are rebuilt on next use, and marks only
	 * the active model disconnected. applicationStub, markerServerCX and other instances' flags
	 * are left unchanged.
	 */
	protected static void cleanStaticStubs() {
		CatiaV5Model.visSettingsStub = null;
		CatiaV5Model.globalFactoryStub = null;
		CatiaV5Model.portalURLParserStub = null;
		if (activeModel != null) {
			activeModel.isConnected = false;
		}
	}
}
