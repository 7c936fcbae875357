/*
 * Imports a BOM briefcase chosen by the user: the root part's uuid is read from the chosen file,
 * the server exports that root, the exported files are downloaded next to the chosen file and
 * rebuilt into a temporary .stbom, and a consolidation wizard merges the two packages. Each change
 * in a clone of the merged package then becomes a link operation on a VpmLog or a Modify entry in
 * an E-BOM XML document, which is attached to the log and committed by firing a portal URL.
 * importIxf chains the steps through one ok flag, so a failed step skips the steps after it. The
 * private helpers share state through instance fields (pamod, local paths, the XML document and
 * root, the log) that earlier steps set for later ones. Progress goes to an optional StartPage,
 * and summaries of sent and rejected actions stay in vectors that callers read afterwards.
 */
package com.lanvebex.catweb.classicVPM1.briefcase;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.editBriefcase.CreateIXFBriefcaseFromSpecXML;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmBomPackage;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmChange;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmChanges;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmPart;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmProperties;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmProperty;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmUpdatePartAttributeInfo;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbomconsolidation.SmBomConsolidationWizard;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbomixf.SmBomIxfHelper;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Imports a BOM briefcase chosen by the user, consolidates it with a fresh
 * export from VPM and sends the resulting changes to VPM.
 *
 * @see RequestObject
 * @see ResultObject
 */
public class ImportBomBriefcaseIxf extends RequestHelpers implements RequestPerform {
   
   /** Trace. */
   private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

   
   // Localized strings
   private static String str_Part = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.Part");
   private static String str_Attribute = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.Attribute");
   /**
    * Step labels are shown on the start page and copied into operationStep, so a failure message
    * can name the step that was running.
    */
   private static String str_Step1 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep1");
   private static String str_Step2 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep2");
   private static String str_Step3 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep3");
   private static String str_Step4 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep4");
   private static String str_Step5 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep5");
   private static String str_Step6 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportStep6");
   private static String str_EndStep6 = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportEndStep6");
   private static String str_SentToVPM = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportSentToVPM");
   private static String str_FailedInStep = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportFailedInStep");
   private static String str_SttPageError = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ImportSttPageError");

   
     // Static data
     private static final int BCPREVIEW = 0;


   // Attributes

   /** briefcase View mode : preview or active. */
   private int    mode = BCPREVIEW;

   /** User session environment Key. */
   private String env = null;

   /** Data Store Key. */
   private String dataStoreKey = null;

   /** error String. */
   private String error = "";

   /** EBOM Export File name. */
   private String exportFileName = null;

   /** Local briefcase path. */
   private String localBcPath = null;

   /** Local briefcase Filename. */
   private String localBcFileName = null;
   
   /** Local stbom briefcase Filename. */
   private String localBcFileNameStbom = null;

   /**
    * Full path of the file the user chose; it is set only when the extension matches the mode:
    * .stbom in preview mode, .exe otherwise.
    */
   private String userChoosenBcFileName = null;


   /** Portal Access model. */
   private PortalAccessModel pamod = null;

   /** The log holder VpmLog. */
   private VpmLog log = null;
   
   /**
    * Merged package returned by the consolidation wizard; clonedPack holds the clone whose changes
    * are replayed into the log.
    */
   private SmBomPackage resultPackage = null;
   
	/** The log holder Log description Element*/
	private Element logDesc = null;
	
	/** The log holder xml Document */
	private Document document = null;
	
	/** The log holder xml root Element*/
	private Element root = null;
	
	/** The log holder attibute feature EBOMFeature */
	private EBOMFeature _feature = null;

	/** The log holder Xml Stream */
	
	private String xmlCv5 = null;

	/** The log holder object count */ 
	private int logObjectNbr = 1;
	
	/** The log holder reference count */ 
	private int referenceNbr = 1;
	
	/** The user request object */
	private RequestObject rq = null;
	
	/** The VPM uuid for the root part */
	private String vpmUuidToKeep = null;

	/** The portal environment */
	private String _portalEnv = "VPMENV1";

	private SmPart _rootPart = null;

	/** The export root part uuid */
	private String _rootPartUuid = null;

	/** export representation file path */
	private String representationFilePath = null;

	/**
	 * Names parsed from the semicolon-separated RepresentationFileNames export attribute; names
	 * are appended and may repeat, and downloadFile skips the repeats.
	 */
	private Vector representationFileNames = new Vector();

	/** local representation file path */
	private Vector localRepresentationFilePath = new Vector();

	/**
	 * Local copy of the exported Package.stbom; importIxf deletes it at the end.
	 */
	private String localInitPack = null;

	/**
	 * Package loaded from the user's file in step two.
	 */
	private SmBomPackage comingFromSMBomPackage = null;
   
	/**
	 * Package reloaded from the rebuilt export, with its change list cleared before consolidation.
	 */
	private SmBomPackage comingFromVPMBomPackage = null;
   
	private SmBomConsolidationWizard BomConsolidationView = null;
	  
	private SmBomIxfHelper BomIxfHelperForExport = null;
   
	private SmBomIxfHelper BomIxfHelperForImport = null;

	/**
	 * Label of the last step that was started; it is appended to the failure message and stays
	 * null when no start page is set.
	 */
	private String operationStep = null;
   
	private SmBomPackage clonedPack = null;
	
	/**
	 * Map from "className.attributeName" to a state string, taken from the briefcase builder in
	 * buildIxf; the state "NotADelta" makes addToLog reject an attribute update.
	 */
	private Hashtable readOnlys = null;
	
//	 The structure holding the sent to vpm operations
	private Vector _sentToVpm = null;

//	 The structure holding the rejected operations
	private Vector _rejectedActions = null;

	/**
	 * Sent as _portalAOModifResultRequired on the commit URL; addToLog sets it to "true" once it
	 * lists an attribute update that has a known state.
	 */
	private String _aOModifResultRequired = "false";

	/**
	 * Optional progress page; every use is guarded by a null check, so the import also runs
	 * without one.
	 */
	private StartPage _startPage = null;


	/**
	 * Must be called before importIxf for the steps to show progress.
	 */
	public void SetStartPage(StartPage startPage)
	{
		_startPage = startPage;
	}

	/**
	 * Default constructor
	 * @param inEnv user session environment key
	 * @param inStoreKey data store key
	 * @param modeVal briefcase view mode
	 */
	public ImportBomBriefcaseIxf(String inEnv,String inStoreKey, int modeVal) {
		vpmTrace.println("--> ImportBomBriefcaseIxf::ImportBomBriefcaseIxf");
		this.env = inEnv;
		this.dataStoreKey = inStoreKey;
		this.mode = modeVal;
		// Both result vectors are created here, so getSentToVpm and getRejectedActions never
		// return null, even before an import has run.
		_rejectedActions = new Vector();  
		_sentToVpm = new Vector();
		vpmTrace.println("<-- ImportBomBriefcaseIxf::ImportBomBriefcaseIxf");
	}

	/**
	 * Only records the request in rq and returns null; the import itself runs through importIxf.
	 */
	public ResultObject perform(RequestObject request){
		ResultObject result = null;	
		rq = request;
		return result;
	}

	/**
	 * Lets the user choose a briefcase, consolidates it with a new export
	 * of the root part from VPM and commits the resulting log to VPM.
	 */
	public void importIxf() {
		vpmTrace.println("--> ImportBomBriefcaseIxf::importIxf");
		
		// Each step resets the page to 0, lets it advance on its own with setAutoMode (here with
		// the values 90 and 2000), and sets it to 100 when the step ends.
		if(null != _startPage)
		{
			operationStep = str_Step1;
			_startPage.change(0, str_Step1);
			_startPage.setAutoMode(90,2000);
		}
		try {
			boolean ok = false;
			// Collects the commit mask, command key and log for the commit step.
			Hashtable params_CommitLog = new Hashtable();
			
			// open dialog box
			Frame frame = CommonSupport.getMainFrame();

			FileDialog dialog = new FileDialog (frame, "Choose file", FileDialog.LOAD);
			// Set the dialog location
			dialog.setLocation(30, 30);
			// Waits for the load dialog to close; getDirectory and getFile return null when the
			// user cancels.
			dialog.show();
			CommonSupport.showWaitingCursor();
			String directoryName = dialog.getDirectory ();
			vpmTrace.println("directory = " + directoryName);
			String fileName = dialog.getFile ();
			vpmTrace.println("file = " + fileName);

			String userFullFileName = directoryName + fileName;
			// The extension check works on a lower-cased copy, so C:\bc\Part.STBOM is accepted in
			// preview mode; any other extension leaves ok false and skips every step that follows.
			String userFullFileNameLC = userFullFileName.toLowerCase();

			if(mode==BCPREVIEW) {
				if (userFullFileNameLC.endsWith(".stbom")){
					ok = true;
					userChoosenBcFileName = userFullFileName;
				}
				} else {
					if (userFullFileNameLC.endsWith(".exe")) {
						userChoosenBcFileName = userFullFileName;
						ok = true;
					}
				}
				
			if(null != _startPage)
			{
				_startPage.change(100,str_Step1);
			}
			
			vpmTrace.println("userChoosenBcFileName = " + userChoosenBcFileName);
			
			// localBcPath keeps the trailing separator, so C:\bc\a.stbom gives C:\bc\; downloads
			// and temporary files are written into this directory.
			int localDirPos = userChoosenBcFileName.lastIndexOf(File.separator);
			localBcPath = userChoosenBcFileName.substring(0, localDirPos+1);
			if (ok) {
				vpmTrace.println(" IMPORT : execute the export on client");
				if(null != _startPage)
				{
					operationStep = str_Step2;
					_startPage.change(0, str_Step2);
					_startPage.setAutoMode(90,7000);
				}


				vpmTrace.println("BrowserServices.get().getVMID() = "+  BrowserServices.get().getVMID());
				BomIxfHelperForExport = new SmBomIxfHelper();
				// Loads the chosen briefcase into a package, passing PackageNew2.stbom in the same
				// directory as the second file.
				SmBomPackage comingFromBomPackage = BomIxfHelperForExport.BomPackageFromIxf(userChoosenBcFileName, localBcPath + "PackageNew2.stbom");
				comingFromSMBomPackage = comingFromBomPackage;
				if(comingFromBomPackage == null)
				{
					vpmTrace.println(" Exception in loading the chosen package");
					ok = false;
				}

				SmPart rootPart = null;
// We get the root Part
				if(null != comingFromBomPackage)
				{
					// The root part is the first child of the assembly of the first BOM; its
					// VPMUUID property is the uuid the server export is run on.
					rootPart = comingFromBomPackage.getBoms().getItem(0).getAssembly();
					if(rootPart != null)
						rootPart = rootPart.getComposedOf().getItem(0);
				}
				if(null != rootPart)
				{
					_rootPartUuid = getVpmUuidFromISmPart(rootPart);
					if (null == _rootPartUuid) {
						ok = false;
						vpmTrace.println("Failed to root uuid from the chosen file");
					}
				}
				else
				{
					ok = false;
					vpmTrace.println("Failed to get the root part from the chosen file");
				}

	
				if(null != _startPage)
				{
					_startPage.change(100,str_Step2);
				}
				vpmTrace.println(" IMPORT : execute the export on client ok = " + ok);
			}
			
			if (ok) {
				vpmTrace.println(" IMPORT : execute export on server");
				if(null != _startPage)
				{
					operationStep = str_Step3;
					_startPage.change(0,str_Step3);
					_startPage.setAutoMode(90,8000);
				}
				// Besides running the export, executeExport sets pamod, vpmUuidToKeep and the
				// export file names that the download and log steps read.
				ok = executeExport(_rootPartUuid);
				if(null != _startPage)
				{
					_startPage.change(100,str_Step3);
				}
				vpmTrace.println(" ok executeExport() = " + ok);
			}

			if (ok) {
				vpmTrace.println(" IMPORT : download resource files in client");
				// Fetches the export file, Package.stbom and the representation files into
				// localBcPath.
				ok = downloadFile();
				vpmTrace.println(" ok downloadFile() = " + ok);
			}

			if (ok) {
				vpmTrace.println(" IMPORT :generates ixf briefcase (stbom) ");
				// Turns the downloaded export into the temporary _tmp.stbom file and fills
				// readOnlys.
				ok = buildIxf();
				vpmTrace.println(" ok buildIxf() = " + ok);
			}


			// The waiting cursor is hidden before the modal consolidation wizard opens.
			CommonSupport.hideWaitingCursor();

			if (ok) {
				vpmTrace.println(" IMPORT : Preparing lately exported package");
				vpmTrace.println(" IMPORT : clear the log: "+ localBcFileNameStbom);
				BomIxfHelperForImport = new SmBomIxfHelper();
				// The rebuilt export is reloaded, its change list is cleared and it is written
				// back to the same path, so consolidation starts from a package with no pending
				// changes.
				SmBomPackage beforeImportPackage = BomIxfHelperForImport.BomPackageFromIxf(localBcFileNameStbom, localBcPath + "PackageNew2.stbom");
				if(null != beforeImportPackage)
				{
					beforeImportPackage.getChangesManager().ClearChanges();

					comingFromVPMBomPackage = beforeImportPackage;
				}
				
				// Preview mode writes an IXF briefcase; any other mode writes an active briefcase
				// to the same path.
				if(mode == BCPREVIEW)
					BomIxfHelperForImport.IxfFromBomPackage(beforeImportPackage, localBcFileNameStbom);
				else
					BomIxfHelperForImport.ActiveBriefcaseFromBomPackage(beforeImportPackage, localBcFileNameStbom,"");
		
				if(beforeImportPackage == null)
				{
					ok=false;
				}

				vpmTrace.println(" IMPORT : Preparing lately exported package ok = " + ok);
			}
			
			if (ok) {
				vpmTrace.println(" IMPORT : Launch consolidation");
				if(null != _startPage)
				{
					operationStep = str_Step4;
					_startPage.change(0,str_Step4);
					_startPage.setAutoMode(90,500);
				}
				// The rebuilt server export is the primary file and the user's file is the
				// secondary; the changes of the merged result are what the replay below sends.
				ok = consolidation(localBcFileNameStbom, userChoosenBcFileName);
				if(null != _startPage)
				{
					_startPage.change(100,str_Step4);
				}
				vpmTrace.println(" ok consolidation() = " + ok);
			}
			
			
			
			if (ok) {
				vpmTrace.println(" IMPORT : Get the Log");
				// pamod is set by executeExport, which has always run and returned true by the
				// time ok is still true here.
				log = pamod.getLog("Static_VPM1");
				if (null == log) {
					ok = false;
				}
				vpmTrace.println(" ok getLog() = " + ok);
			}

			if (ok) {
				vpmTrace.println(" IMPORT : Prepare ao log for xml");
				// Creates the E-BOM document that attribute updates are appended to during the
				// replay.
				ok = cv5Xml_Init();
				vpmTrace.println(" IMPORT : Prepare ao log for xml ok = " + ok);
			}

			if (ok) {
				vpmTrace.println(" IMPORT : mapping and build of log");
				if(null != _startPage)
				{
					operationStep = str_Step5;
					_startPage.change(0,str_Step5);
					_startPage.setAutoMode(90,3000);
				}

				try {
				if(null != clonedPack)
				{
					// Changes are replayed in package order; addToLog returns true for every
					// change, and an exception from any change ends the loop and is caught below
					// without clearing ok.
					SmChanges listOfChanges = clonedPack.getChanges();

					vpmTrace.println(" IMPORT : for each change we add it to the log" + " listOfChanges.getCount() = " + listOfChanges.getCount());
					for(int changesIndex = 0; changesIndex < listOfChanges.getCount(); changesIndex++)
					{
						SmChange currentAction = listOfChanges.getItem(changesIndex);
						vpmTrace.println(" IMPORT : addToLog changesIndex = " + changesIndex);
						ok = addToLog(currentAction);
					}

					if(null != log)
					{
						String xmll = log.getXMLStream();
						vpmTrace.println("ImportBomBriefcaseIxf: log : " + xmll);
					}
					}
					else
					{
						vpmTrace.println(" !!!!!! ImportBomBriefcaseIxf : null pointer !!!!!!!");
					}
				}
				catch (Exception ef) {
					vpmTrace.println("Exception BomPackageFromIxf !!");
					ef.printStackTrace();
				}
				if(null != _startPage)
				{
					_startPage.change(100,str_Step5);
				}
			}

			if (ok) {
				vpmTrace.println(" IMPORT : Complete the log");
				// xmlCv5 is null if serialization throws, and it is still sent in the next step.
				xmlCv5 = cv5Xml_Finish();
				vpmTrace.println(" IMPORT : xmlCv5 = " + xmlCv5);
			}


			if (ok) {
				vpmTrace.println(" IMPORT : send the log: we must gather ps log and ao log (product structure and applicative objects)");
				if(null != _startPage)
				{
					operationStep = str_Step6;
					_startPage.change(0,str_Step6);
					_startPage.setAutoMode(90,3000);
				}
				// The serialized XML travels as the _XMLFeatureData value of the log's EBOM
				// feature, which is added to the log as a Modify element.
				_feature = log.getEBOMFeature();
				_feature.setValue("_XMLFeatureData",xmlCv5);
				log.addEBOMEltInLog("Modify", _feature);

				// Get the commit command selection mask
            PAMaskIF maskCommitLog = pamod.getMaskOfstaticCommand("CommitLog").getMask();
            String commandKey = null;
            
           if (null != maskCommitLog) {
            	params_CommitLog.put("_mask", maskCommitLog);
            	PACommandIF[] commandsArray = maskCommitLog.getCommands().getCommands();
            	if (null != commandsArray) {
            		for (int index = 0 ; index < commandsArray.length ; index++) {
            			Hashtable hiddenAttributes = commandsArray[index].getHiddenAttributes();
            			if (null != hiddenAttributes) {
            				vpmTrace.println("hiddenAttributes size = " + hiddenAttributes.size());
            				commandKey = (String)hiddenAttributes.get("_commandKey");
            				vpmTrace.println("commandKey From Array= " + commandKey);
            			}
            			else
            			{
            				vpmTrace.println("Failed to get commit log  hidden attributes");
            				ok = false;
            			}
            		}
				   vpmTrace.println("commandKey = " + commandKey);
				   if(null != commandKey)
				   {
					   params_CommitLog.put("_commandKey", commandKey);
					   params_CommitLog.put("_VpmLog", log);
					   if(null != log)
					   {
						   String xmll = null;
						   xmll = log.getXMLStream();

						   vpmTrace.println("IMPORT: log : " + xmll);
					   }
					   Enumeration iEnum = params_CommitLog.keys();
					   String Key = null;
					   while(iEnum.hasMoreElements())
					   {
						   Key = (String)iEnum.nextElement();
					   }
					   
					   // The log is passed by key: it is stored in dataObjectStore under the
					   // current time in milliseconds, and only that key goes on the URL as
					   // _portalLogObject.
					   String tempObject = String.valueOf(System.currentTimeMillis());
					   dataObjectStore.put(tempObject,log);

					   ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
					   DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

					   String protocol = dsm.get("protocol");
					   // The commit runs through a portal URL event; the URL names a button after
					   // the command key and carries the environment from the last part added or
					   // deleted in addToLog (or its initial value), plus the root uuid kept by
					   // executeExport.
					   String urlStr = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification?" ;
					   urlHelper.firePortalURLEvent(urlStr +
							   "_portalUpdateLink=false&_portalButton_" + commandKey + "=" + "CommitSmartBOM&"  +
							   "_portalLogObject=" + tempObject + "&" +
							   "toolbar=false&ShowStatus=false&_portalEnv=" + _portalEnv
							   +"&_portalUpdateLink=false&"+"_RootUuid=" + vpmUuidToKeep
							   +"&_portalAOModifResultRequired="+_aOModifResultRequired);
				   }
				   else
				   {
					   vpmTrace.println("Failed to get commit log  command key");
					   ok = false;
				   }
            	}
            	else
            	{
            		vpmTrace.println("Failed to get commit log  commands array");
            		ok = false;
            	}
            }
            else
            {
               vpmTrace.println("Failed to get mask");
               ok = false;
            }
				if(null != _startPage)
				{
					_startPage.change(100,str_Step6);
				}
			}
			
			
	// Remove the temporary local files
			
			BrowserServices browser = BrowserServices.get();

			// Temporary files are removed whether or not the steps succeeded, unless an exception
			// was thrown first; the downloaded representation files are not deleted here.
			File toRemove = browser.getFile(localInitPack);
			if(null != toRemove && toRemove.exists())
			{
				toRemove.delete();
			}
			toRemove = browser.getFile(localBcFileName);
			if(null != toRemove && toRemove.exists())
			{
				toRemove.delete();
			}
			toRemove = browser.getFile(localBcFileNameStbom);
			if(null != toRemove && toRemove.exists())
			{
				toRemove.delete();
			}	

			String [] buttons = {"OK"};

			if(ok)
			{
				if(null != _startPage)
				{
				   _startPage.change(100,str_EndStep6);
				}
				CommonSupport.sendAckMessage(2, str_SentToVPM, buttons,null);
			}
			else
			{
				if(null != _startPage)
				{
				   // On failure, both the page and the message name operationStep, the label of
				   // the last step that was started.
				   _startPage.change(str_SttPageError + operationStep);
				}
				CommonSupport.sendAckMessage(1,str_FailedInStep + ":" + operationStep , buttons,null);
			}
		}


		catch (Exception ex) {
			ex.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::importIxf");
	}

	/**
	 * Connects the portal access model if needed, runs the ExportBOMToSpecXml.SU command on the
	 * root uuid and reads the export file name and representation files from the result mask; any
	 * failure sets error and returns false.
	 */
	private boolean executeExport(String inRootUuid)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::executeExport");
		vpmTrace.println("perform executeExport");

		// pamod is shared with importIxf, which later reads the commit log and the commit mask
		// from it.
		pamod = (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1");
		if (!pamod.isConnected()) {
			vpmTrace.println("Trying to connect to VPM1");
			try {
				pamod.connect(CommonSupport.getServerHost(),
						CommonSupport.getClientId());
			} catch (Throwable ex) {
			 	ex.printStackTrace();
			 	error = "Failed to connect to Classic VPM1";
			 	return false;
			}
		}

		// The store entry under dataStoreKey is expected to be a PELeaf whose name is the
		// configuration handler id; one leading space is stripped, so " 42" becomes "42".
		PELeaf storeGatewayObjectWrapper = (PELeaf) (dataObjectStore.get(dataStoreKey));
		String confHandlerId = storeGatewayObjectWrapper.getName();

		vpmTrace.println("confHandlerId = '" + confHandlerId + "'");
		
		if (confHandlerId.charAt(0) == ' ') {
			confHandlerId = confHandlerId.substring(1);
		}
		vpmTrace.println("confHandlerId = '" + confHandlerId + "'");
		vpmUuidToKeep = inRootUuid;

		String expRep  = "false";		
		
		
		FileProperties filePropDownLoader = null;
				
		// The property becomes "1" only when it is exactly "true"; a missing file, a missing key
		// or any other value gives "0".
		String propToGetExpRep="SmartBomBriefcase.EXP_REPRESENTATIONS";
		
		try {
		    filePropDownLoader = new FileProperties("Briefcase.properties");
			expRep  = filePropDownLoader.getProperties().getProperty(propToGetExpRep);
		} catch (Throwable ex) {
			System.out.println("Cannot read Briefcase.properties");
			ex.printStackTrace();
		}
		
		if      ("true".equals(expRep))  expRep = "1";
		else                             expRep = "0";
		
		
		// Get the specObjId
		String specObjId = inRootUuid.substring(16, 34);

		// Get the command selection mask
		PACommandIF command = pamod.getCommandOnObject(inRootUuid, specObjId, env, "ExportBOMToSpecXml.SU");
		if (null == command) {
			error = "Failed to get export command";
			return false;
		}
		vpmTrace.println("command tag = " + command.getTag());
		Hashtable hiddenAttributes = ((PACommand)command).getHiddenAttributes();
		if (null == hiddenAttributes) {
			error = "Failed to get export command";
			return false;
		}
		vpmTrace.println("hiddenAttributes size = " + hiddenAttributes.size());
		String commandKey = (String)hiddenAttributes.get("_commandKey");
		vpmTrace.println("commandKey = " + commandKey);

		// Launch command execution
		Hashtable params = new Hashtable();
		params.put("_VpmUuid", inRootUuid);
		params.put("_expRep", expRep);
		params.put("_CHId", confHandlerId);
		params.put("_commandKey", commandKey);

		try {	
			PAResult result = pamod.executeCommand(params);

			vpmTrace.println(" result on Command selected ShortMessage " + result.getShortMessage());
			vpmTrace.println(" result on Command selected LongMessage " + result.getLongMessage());
						
			// Any nonzero error code stops the export and keeps the server's short message in
			// error.
			if (result.getError() != 0) 
			{
				error = result.getShortMessage();
				return false;
         	}

         	PAMaskIF maskResult = result.getMask();

         	int attribCount = maskResult.getNumberOfAttributes();
         	vpmTrace.println(" Att count for result Mask:" + attribCount);

         	PAAttribute attributeValue = null;

         	String str = null;

         	// Get the exchange file name
         	boolean fileFound = false;
         	// Result attributes are matched by name; ExportFilename is required, while
         	// RepresentationFilePath and RepresentationFileNames are optional.
         	for (int i=0 ; i<attribCount ; i++) 
			{
         		attributeValue = maskResult.getAttribute(i);
         		vpmTrace.println(" Att name:" + attributeValue.getAttributeName());
        		vpmTrace.println(" Att default value:" + attributeValue.getDefaultValue());
         		str = "ExportFilename";
         		if (str.equals(attributeValue.getAttributeName())) 
				{
         			fileFound = true;
         			exportFileName = attributeValue.getDefaultValue();
				}
				else if(attributeValue.getAttributeName().equals("RepresentationFilePath"))
				{
					representationFilePath  = attributeValue.getDefaultValue();
				}
				else if(attributeValue.getAttributeName().equals("RepresentationFileNames"))
				{
					// The value is split on ';' and empty pieces are kept, so "a;b;;c" adds a, b,
					// an empty name and c, while a value with no ';' adds itself once.
					String docNames = attributeValue.getDefaultValue();
					String param = null;
					String separator = ";";

					// Search for the next separator.
					int startPos = 0;
					int endPos   = docNames.indexOf(separator, startPos);
					while (endPos >= 0) 
					{
						param = docNames.substring(startPos, endPos);
						vpmTrace.println("param = " + param);
						representationFileNames.addElement(param);
						startPos = endPos+1;
						endPos   = docNames.indexOf(separator, startPos);
					}

					//  Get the last parameter
					param = docNames.substring(startPos);
					representationFileNames.addElement(param);
					vpmTrace.println("param = " + param);
				}
			}
			
			if (fileFound == false) 
			{
         		error = "Failed to export BOM briefcase";
         		return false;
			}

		} catch (PortalAccessException pae) {
	 		pae.printStackTrace();
	 		error = "Failed to export BOM briefcase";
	 		return false;
      	}
      	vpmTrace.println("<-- ImportBomBriefcaseIxf::executeExport");
		return true;
	}

	/**
	 * Downloads into localBcPath the Package.stbom from the representation directory, the exported
	 * file named by exportFileName, and each distinct representation file; it returns false if
	 * anything throws.
	 */
	private boolean downloadFile()
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::downloadFile");
		BrowserServices browserSvc = null;
		dataUpDownloader dataUpDownLoaderInstance = null;

		try {
			browserSvc = BrowserServices.get();
			// Get the exchange file path
			dataUpDownLoaderInstance = (dataUpDownloader)(DataGlobalDirectoryServer.get("DataUpDownLoader"));
			// exportFileName is split at its last '/', and only the part after it is reused for
			// the local name.
			int posSlash = exportFileName.lastIndexOf('/');
            String exchangeFilePath = exportFileName.substring(0, posSlash);
                        
            String extractedInitPack = representationFilePath + "/" + "Package.stbom";
            
            vpmTrace.println("extractedInitPack = " + extractedInitPack);

            FileDocumentV4[] docs = new FileDocumentV4[1];
            docs[0] = new FileDocumentV4(extractedInitPack);

            localInitPack = localBcPath + "Package.stbom";
            vpmTrace.println("localInitPack = " + localInitPack);
            String[] localDocs = new String[1];
            localDocs[0] = localInitPack;

		    vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
            dataUpDownLoaderInstance.download(docs, localDocs, localDocs);
			
		    String extractedBc = exportFileName;
		    vpmTrace.println("extractedBc = " + extractedBc);
			docs = new FileDocumentV4[1];
			docs[0] = new FileDocumentV4(extractedBc);

			// The exported file and the representation files are flagged as temporary; the initial
			// package is not.
			docs[0].setTemporary(true);
			localBcFileName = extractedBc.substring(posSlash+1);
			// Replaces '*' with '_' in the local name, so /exp/bom*1.xml becomes bom_1.xml inside
			// localBcPath.
			localBcFileName = localBcFileName.replace('*', '_');
            localBcFileName = localBcPath + localBcFileName;
            vpmTrace.println("localBcFileName = " + localBcFileName);
                        
            localDocs = new String[1];
            localDocs[0] = localBcFileName;
			
            vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
            dataUpDownLoaderInstance.download(docs, localDocs, localDocs);
         
	// We now get the files embedded on the client
			for(int repFileNameIndex=0; repFileNameIndex< representationFileNames.size(); repFileNameIndex++)
			{
				String currentRepFileName = (String) representationFileNames.elementAt(repFileNameIndex);

				boolean skip = false;
				// A name equal to an earlier one in the list is skipped, so each file is
				// downloaded once; the check compares each name against all earlier ones.
				for(int previousIndex = 0; previousIndex < repFileNameIndex; previousIndex++)
				{
					String currentPreviousRepFileName = (String) representationFileNames.elementAt(previousIndex);
					if(currentRepFileName.equals(currentPreviousRepFileName) )
					{
						skip = true;
						vpmTrace.println("skip : " + currentPreviousRepFileName);
						break;
					}
				}
				if(!skip)
				{
					String extractedDoc = representationFilePath + "/" + currentRepFileName;
					vpmTrace.println("extractedDoc = " + extractedDoc);

					docs = new FileDocumentV4[1];
					docs[0] = new FileDocumentV4(extractedDoc);

					docs[0].setTemporary(true);

					String localDoc = localBcPath + currentRepFileName;
					vpmTrace.println("localDoc = " + localDoc);

					localDocs = new String[1];
					localDocs[0] = localDoc;

			  // The local path is recorded so destroye can clear the list.
			  localRepresentationFilePath.addElement(localDoc);

					vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
					dataUpDownLoaderInstance.download(docs, localDocs, localDocs);
				}
			}

	 	} catch (Exception ex) {
	 		ex.printStackTrace();
	 		return false;
      	}
      	vpmTrace.println("<-- ImportBomBriefcaseIxf::downloadFile");
      	return true;
	}

	/**
	 * Parses the downloaded export into a package and saves it as the chosen file's path without
	 * its extension plus _tmp.stbom, so C:\bc\a.stbom gives C:\bc\a_tmp.stbom; it also keeps the
	 * builder's read-only map for addToLog.
	 */
	private boolean buildIxf()
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::buildIxf");
		 try
		 {
			CreateIXFBriefcaseFromSpecXML SpecXML = new CreateIXFBriefcaseFromSpecXML(localBcFileName);
			SmBomPackage pack = SpecXML.getBomPackage();

			if(null != pack)
			{   
			   
				// The cut is at the last dot of the whole path, not only of the file name.
				int dotIndex = userChoosenBcFileName.lastIndexOf(".");
				localBcFileNameStbom = userChoosenBcFileName.substring(0,dotIndex);
				localBcFileNameStbom = localBcFileNameStbom + "_tmp.stbom";
			   SpecXML.SaveAsBriefcase(pack, localBcFileNameStbom, 0);
			}
			readOnlys = SpecXML.getReadOnlys();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::buildIxf");
		return true;
	}

	/**
	 * Opens the consolidation wizard modally on the two files, then clones its result package into
	 * clonedPack for the replay in importIxf; it always returns true.
	 */
	private boolean consolidation(String primaryFileName, String secondaryFileName)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::consolidation");
		String myBcConsolidationFileName = primaryFileName;

 BomConsolidationView = new SmBomConsolidationWizard();
 BomConsolidationView.setPrimaryFileName( myBcConsolidationFileName );
 BomConsolidationView.setSecondaryFileName( secondaryFileName ); // From the view already opened
 // Keep the result in memory
 BomConsolidationView.setDestination( 0 );
 BomConsolidationView.ShowModal();
 resultPackage = BomConsolidationView.getResultPackage();

			// build cloned package with the merged package
 			clonedPack = resultPackage.Clone();		
		vpmTrace.println("<-- ImportBomBriefcaseIxf::consolidation");
		return true;
	}
   
	/**
	 * Turns one change into log work according to its operation code. Adding or deleting a part
	 * creates or cuts a link in the VpmLog and stores a RecordableDataAction under the returned
	 * action id. An attribute update appends a Modify entry to the E-BOM document, replacing a
	 * part calls log.replace, and the other codes are only traced. Always returns true.
	 */
	private boolean addToLog(SmChange change)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::addToLog");
		boolean ok = true;
		int actionType = change.getOperation();
		switch(actionType)
		{
			case 10: // begin changes group
			{
				vpmTrace.println(" IMPORT : coBeginChangesGroup");
				break;
			}
			case 13: // end changes group
			{
				vpmTrace.println(" IMPORT : coEndChangesGroup");
				break;
			}
			case 14:
			{
				break;
			}
			case 12: // rename part
			{
				vpmTrace.println(" IMPORT : coRenamePart");
				break;
			}		
			case 17: // add document to part
			{
				vpmTrace.println(" IMPORT : coAddDocumentToPart");
				break;
			}
			case 18: // replace document on part
			{
				vpmTrace.println(" IMPORT : coReplaceDocumentOnPart");
				break;
			}	
			case 19: // remove document from part
			{
				vpmTrace.println(" IMPORT : coDeleteDocumentFromPart");
			  break;
			}	
			case 15: // replace file on part
			{
				vpmTrace.println(" IMPORT : coReplaceFileOnPart");
				SmPart partModified = null;
				String partModifiedUuid = null;

				partModified = change.getOperationInfo().getReplaceFileOnPartOperation().getPart();
				partModifiedUuid = getVpmUuidFromISmPart(partModified);
				String fileNameReplacing = change.getOperationInfo().getReplaceFileOnPartOperation().getNewFile().getFileName();
				String fileNameReplaced = change.getOperationInfo().getReplaceFileOnPartOperation().getOldFile().getFileName();

				vpmTrace.println(" IMPORT : coReplaceDocumentOnPart: fileNameReplacing " + fileNameReplacing);
				vpmTrace.println(" IMPORT : coReplaceDocumentOnPart: fileNameReplaced " + fileNameReplaced);
				vpmTrace.println(" IMPORT : coReplaceDocumentOnPart: partNumberTouched " + partModifiedUuid);
				break;
			}
			case 16: // remove file from part
			{
				vpmTrace.println(" IMPORT : coDeleteFileFromPart");
			  break;
			}
			case 20: // change part revision
			{
				vpmTrace.println(" IMPORT : coChangePartRevision");
				break;
			}
			case 21: // change document revision
			{
				vpmTrace.println(" IMPORT : coChangeDocumentRevision");
				break;
			}
			case 2: // add part
			{
				String partNumberAdded;
				String partNumberToAddTo;
				String partUuidAdded;
				String partUuidToAddTo;
		
				// Both uuids come from the parts' VPMUUID properties; the parent is the parent of
				// the add operation's parent link.
				partUuidAdded = getVpmUuidFromISmPart(change.getOperationInfo().getAddPartOperation().getPart());
				partUuidToAddTo = getVpmUuidFromISmPart(change.getOperationInfo().getAddPartOperation().getParentLink().getParent());
				
				partNumberAdded = change.getOperationInfo().getAddPartOperation().getPart().getPartMaster().getPartNumber();
				partNumberToAddTo = change.getOperationInfo().getAddPartOperation().getParentLink().getParent().getPartMaster().getPartNumber();

				vpmTrace.println("IMPORT : CO_ADD_PART: childName = " + partNumberAdded);
				vpmTrace.println("IMPORT : CO_ADD_PART: fatherName = " + partNumberToAddTo);

String className = change.getOperationInfo().getAddPartOperation().getPart().getPartMaster().getClassName();
// _portalEnv becomes the class name up to its first dot, so ENV1.PART gives ENV1; the last part
// added or deleted decides the environment sent with the commit.
_portalEnv = className.substring(0,className.indexOf("."));

				vpmTrace.println("IMPORT : CO_ADD_PART: partNumberAdded= " + partUuidAdded + "et partNumberToAddTo = " + partUuidToAddTo);
				
				// Each uuid string is wrapped as the byte array of its characters in the platform
				// default charset.
				CDMAUuid pdmuuid1 = new CDMAUuid(partUuidAdded.getBytes());
				CDMAUuid pdmuuid2 = new CDMAUuid(partUuidToAddTo.getBytes());
				
				PELeaf elt1 = new PELeaf(pdmuuid1,partNumberAdded);
				PELeaf elt2 = new PELeaf(pdmuuid2,partNumberToAddTo);
				byte recordableActionByte = (byte)8;
				RecordableDataAction recordableAction2 = new RecordableDataAction(recordableActionByte, elt2 , elt1);
				// createLink returns an action id, and the recordable action is stored in
				// dataObjectStore under that id.
				String tmp = log.createLink(partUuidToAddTo,partUuidAdded);
				vpmTrace.println("IMPORT : CO_ADD_PART: actionId = " + tmp);
				dataObjectStore.put(tmp , recordableAction2 );

				// Readable summaries go to _sentToVpm for getSentToVpm.
				_sentToVpm.addElement("part " + partNumberAdded + " linked to " + partNumberToAddTo);
				
			
				break;
			}

			
			case 3: // delete part
			{
				String partUuid;
				String parentUuid;
				
				// Mirrors the add case: the parent comes from the deleted link, and the log link
				// is cut rather than created.
				partUuid = getVpmUuidFromISmPart(change.getOperationInfo().getDeletePartOperation().getPart());
				parentUuid = getVpmUuidFromISmPart(change.getOperationInfo().getDeletePartOperation().getDeletedLink().getParent());


				String className = change.getOperationInfo().getDeletePartOperation().getPart().getPartMaster().getClassName();
				_portalEnv = className.substring(0,className.indexOf("."));

				vpmTrace.println("IMPORT : coDeletePart");
				
				
				String partNumberDeleted;
				String partNumberToDeleteFrom;
				partNumberDeleted = change.getOperationInfo().getDeletePartOperation().getPart().getPartMaster().getPartNumber();
				partNumberToDeleteFrom = change.getOperationInfo().getDeletePartOperation().getDeletedLink().getParent().getPartMaster().getPartNumber();

				vpmTrace.println("IMPORT : coDeletePart: childName = " + partNumberDeleted);
				vpmTrace.println("IMPORT : coDeletePart: fatherName = " + partNumberToDeleteFrom);
		
				CDMAUuid pdmuuid1 = new CDMAUuid(partUuid.getBytes());
				CDMAUuid pdmuuid2 = new CDMAUuid(parentUuid.getBytes());
			
				PELeaf elt1 = new PELeaf(pdmuuid1,partNumberDeleted);
				PELeaf elt2 = new PELeaf(pdmuuid2,partNumberToDeleteFrom);
			
				byte recordableActionByte = (byte)16;
				RecordableDataAction recordableAction2 = new RecordableDataAction(recordableActionByte, elt2 ,elt1);
			
				String tmp = log.cutLink(parentUuid,partUuid);
				vpmTrace.println("IMPORT : coDeletePart: actionId = " + tmp);
				dataObjectStore.put(tmp , recordableAction2 );
				

				vpmTrace.println(" IMPORT : coDeletePart: uuidDeleted= " + partUuid + "et uuidToDeleteFrom = " + parentUuid);

				_sentToVpm.addElement("part " + partNumberDeleted + " unlinked from " + partNumberToDeleteFrom);
			
				break;
			}
			case 4: // update part attribute
			{
				vpmTrace.println("IMPORT : coUpdatePartAttribute");
				SmPart partModified = null;
				String partModifiedUuid = null;
				String partModifiedUuidSuffix8L16 = null;
				String partModifiedUuidSuffix34L = null;
		    	String partModifiedName = null;
				String attributeName = null;
                String newValue = null;
				
				SmUpdatePartAttributeInfo smUpdatePartAttributeInfo = change.getOperationInfo().getUpdatePartAttributeOperation();
				if(null != smUpdatePartAttributeInfo)
				{
					partModified = smUpdatePartAttributeInfo.getPart();
				    if(null != partModified)
					{
						partModifiedUuid = getVpmUuidFromISmPart(partModified);
						partModifiedName = partModified.getPartMaster().getPartNumber();


					}
					attributeName = smUpdatePartAttributeInfo.getAttributeName();

					newValue =  smUpdatePartAttributeInfo.getNewValue();
				}
				
				// An update on the part numbered Root is skipped before any other work is done for
				// it.
				if("Root".equals(partModifiedName))
				{
			      vpmTrace.println("IMPORT: the BOM root part is not to send");
					break;
				}

				String className = (partModified.getPartMaster()).getClassName() ;

				String state = null;
				// readOnlys is keyed by className.attributeName; "NotADelta" rejects the update,
				// any other state lists it as sent and sets _aOModifResultRequired, and a missing
				// state still logs the update without listing it.
				state = (String) readOnlys.get(className + "." + attributeName);
        vpmTrace.println("IMPORT: do we know if it's assignable ? " + state);
				if((null != state) && (state.equals("NotADelta")))
				{
            vpmTrace.println("IMPORT: " + className + "." + attributeName +" can't be edited regarding your profile !!");
 		    _rejectedActions.addElement(className + "." + attributeName +  " can't be edited regarding your profile !!");
				  
					break;
				}
       
				if(null != state)
				{
					_sentToVpm.addElement("attribute " + className + "." + attributeName  + " from part " + partModifiedName + " with value " + newValue);
					_aOModifResultRequired = "true";
				}	

				vpmTrace.println("IMPORT :partModifiedUuid = " + partModifiedUuid);
				// For a uuid of at least 34 characters, characters 8 to 15 become the Env value,
				// and linkKey is the tail from index 34 followed by characters 8 to 33, so a
				// 40-character uuid gives 6 + 26 = 32 characters.
				partModifiedUuidSuffix8L16 = partModifiedUuid.substring(8,16);
				partModifiedUuidSuffix34L = partModifiedUuid.substring(34);
				// logKey is the time in milliseconds followed by the uuid's hash code, so 1000 and
				// -5 give "1000-5".
				String logKey = String.valueOf(System.currentTimeMillis()) + partModifiedUuid.hashCode();
				String linkKey = partModifiedUuidSuffix34L + partModifiedUuid.substring(8,34);
	
				vpmTrace.println("IMPORT: CO_UPDATE_PART_ATTRIBUTE: partModified= " + partModifiedName + "et attributeName = " + attributeName);
				Vector attrAtomNames = new Vector();
				Vector attrAtomTypes = new Vector();
				Vector attrAtomValues = new Vector();
				
			   attrAtomNames.addElement(attributeName);

				// Take the type and value of the modified attribute from the part properties
				SmProperties props = partModified.getProperties();
				// Only the first property with a matching attribute name is used, and its value,
				// not newValue, is written. Types 0, 1, 2 and 5 map to String, Boolean, Double and
				// Integer; any other type adds nothing, so cv5Xml_ModifyAttributeFromPart sees
				// unequal vectors and writes no entry.
				for(int pps = 0; pps < props.getCount(); pps++)
				{
					SmProperty prop = props.getItem(pps);
					if(prop.getAttribute().getName().equals(attributeName))
					{
						switch(prop.getAttribute().getAttributeType())
						{
							case 0:
								attrAtomTypes.addElement("String");
								attrAtomValues.addElement(prop.getValue());
								break;
							case 1:
								attrAtomTypes.addElement("Boolean");
								attrAtomValues.addElement(prop.getValue());
								break;
							case 2:
								attrAtomTypes.addElement("Double");
								attrAtomValues.addElement(prop.getValue());
								break;
							case 5:
								attrAtomTypes.addElement("Integer");
								attrAtomValues.addElement(prop.getValue());
								break;
							default:
								break;
						}
						break;
					}
				}

				cv5Xml_ModifyAttributeFromPart(partModifiedUuid, linkKey, logKey, partModifiedName, partModifiedUuidSuffix8L16, attrAtomNames, attrAtomTypes, attrAtomValues);
				break;
			}
			case 9: // update link attribute
			{
				vpmTrace.println(" IMPORT : coUpdateLinkAttribute");
				break;
			}
			case 8: // replace part
			{
				String replacedUuid;
				String parentUuid;
				String newUuid;
				replacedUuid = getVpmUuidFromISmPart(change.getOperationInfo().getReplacePartOperation().getReplacedPart());
				parentUuid = getVpmUuidFromISmPart(change.getOperationInfo().getReplacePartOperation().getNewParentLink().getParent());
				newUuid = getVpmUuidFromISmPart(change.getOperationInfo().getReplacePartOperation().getNewPart());
				vpmTrace.println(" IMPORT : coReplacePart");

				// A replacement goes straight to the log and adds no summary to _sentToVpm.
				log.replace(parentUuid, replacedUuid, newUuid);
				break;
			}	
			default:
			{
				vpmTrace.println(" IMPORT: Selected actionType Unknown");
				break;
			}
		}
		
    vpmTrace.println("<-- ImportBomBriefcaseIxf::addToLog");
	return ok;
   }

   
	/**
	 * Builds a fresh DOM document with an E-BOM root carrying namespace, version and schema
	 * attributes; document and root are replaced, so calling it again drops entries added before.
	 * Returns false if no parser can be built.
	 */
	private boolean cv5Xml_Init() {
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_Init");
		DocumentBuilderFactory tmpDocFactory = null;
		DocumentBuilder tmpDocBuilder = null;

		//We initialize the builder factory to build the xml document
		try
		{
		  tmpDocFactory = DocumentBuilderFactory.newInstance();
		}
		catch (FactoryConfigurationError pce)
		{
		  pce.printStackTrace();
		  return false;
		}

		//We initialize the builder to build the xml document
		try
		{
		  tmpDocBuilder = tmpDocFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce)
		{
		  pce.printStackTrace();
		  return false;
		}

		// Create the document by adding the root element node to the document

		try
		{
			document = tmpDocBuilder.newDocument();
			root = document.createElement("E-BOM");
			document.appendChild(root);
  
			//Define the schema for the logDescription;
			root.setAttribute("xmlns", "http://www.dassault-systemes.com/V5/Schema/E-BOM");
			root.setAttribute("Version", "1.0");
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
			root.setAttribute("xsi:schemaLocation", "http://www.dassault-systemes.com/V5/Schema/E-BOM");

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_Init");
		return true;
	}


	/**
	 * Appends a LogDescription whose Create LogObject links to a new Reference element, plus a
	 * Document element when DocumentId is not null. With both counters at 1, the LogObject, its
	 * LinkTo and the Reference all get 1, and both counters move to 2. The value and type arrays
	 * must be at least as long as the name arrays. Exceptions are printed and true is still
	 * returned.
	 */
	private boolean cv5Xml_Create(String Uuid, String UuidEnv, String [] parentsAttrNames, String [] parentsAttrTypes,String [] parentsAttrValues, String DocumentId, String DocumentPath, String DocumentTable, String [] docsAttrNames, String [] docsAttrTypes,String [] docsAttrValues, String docUuid)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_Create");
		try
		{
		  Element childLogDesc = document.createElement("LogDescription");
		  root.appendChild(childLogDesc);
		  childLogDesc.setAttribute("Version", "1");
		  Element childLogObject = document.createElement("LogObject");
		  childLogDesc.appendChild(childLogObject);
		  childLogObject.setAttribute("Type", "Reference");
		  childLogObject.setAttribute("Status", "Create");
		  childLogObject.setAttribute("Identifier", String.valueOf(logObjectNbr));
		  logObjectNbr++;
		  Element linkTo = document.createElement("LinkTo");
		  childLogObject.appendChild(linkTo);
		  linkTo.setAttribute("Id", String.valueOf(referenceNbr));

		  Element ref = document.createElement("Reference");
		  root.appendChild(ref);
		  ref.setAttribute("Env", UuidEnv);
		  ref.setAttribute("Name", Uuid);
		  ref.setAttribute("Type", "Reference");
		  ref.setAttribute("Identifier", String.valueOf(referenceNbr));
		  referenceNbr++;
		  for (int i = 0; i < parentsAttrNames.length; i++)
		  {
			Element attribute = document.createElement("Attribute");
			ref.appendChild(attribute);
			attribute.setAttribute("Name", parentsAttrNames[i]);
			attribute.setAttribute("Type", parentsAttrTypes[i]);

			attribute.setAttribute("Value", parentsAttrValues[i]);
		  }

		  if(null != DocumentId)
		  {
			  Element doc = document.createElement("Document");
			  ref.appendChild(doc);
			  doc.setAttribute("Env", UuidEnv);
			  doc.setAttribute("Table", DocumentTable);
			  doc.setAttribute("FilePath", DocumentPath);
			  
			  for (int i = 0; i < docsAttrNames.length; i++)
			  {
				Element attribute = document.createElement("Attribute");
				doc.appendChild(attribute);
				attribute.setAttribute("Name", docsAttrNames[i]);
				attribute.setAttribute("Type", docsAttrTypes[i]);

				attribute.setAttribute("Value", docsAttrValues[i]);
			  }
		  }
		} catch(Exception e){
		  e.printStackTrace();
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_Create");
		return true;
	}

	/**
	 * Appends a LogDescription with a Modify LogObject and a Reference that always carries a
	 * Document element; like cv5Xml_Create, it uses the shared counters and returns true even when
	 * an exception is printed.
	 */
	private boolean cv5Xml_Delete(String Uuid, String UuidEnv, String [] parentsAttrNames, String [] parentsAttrTypes,String [] parentsAttrValues, String DocumentId, String DocumentPath, String DocumentTable, String [] docsAttrNames, String [] docsAttrTypes,String [] docsAttrValues, String docUuid)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_Delete");
		try
		{
		  Element childLogDesc = document.createElement("LogDescription");
		  root.appendChild(childLogDesc);
		  childLogDesc.setAttribute("Version", "1");
		  Element childLogObject = document.createElement("LogObject");
		  childLogDesc.appendChild(childLogObject);
		  childLogObject.setAttribute("Type", "Reference");
		  childLogObject.setAttribute("Status", "Modify");
		  childLogObject.setAttribute("Identifier", String.valueOf(logObjectNbr));
		  logObjectNbr++;
		  Element linkTo = document.createElement("LinkTo");
		  childLogObject.appendChild(linkTo);
		  linkTo.setAttribute("Id", String.valueOf(referenceNbr));
		  referenceNbr++;
		  Element ref = document.createElement("Reference");
		  root.appendChild(ref);
		  ref.setAttribute("Env", UuidEnv);
		  ref.setAttribute("Name", Uuid);
		  ref.setAttribute("Type", "Reference");
		  ref.setAttribute("Identifier", String.valueOf(referenceNbr));
		  for (int i = 0; i < parentsAttrNames.length; i++)
		  {
			Element attribute = document.createElement("Attribute");
			ref.appendChild(attribute);
			attribute.setAttribute("Name", parentsAttrNames[i]);
			attribute.setAttribute("Type", parentsAttrTypes[i]);

			attribute.setAttribute("Value", parentsAttrValues[i]);
		  }

		  Element doc = document.createElement("Document");
		  ref.appendChild(doc);
		  doc.setAttribute("Env", UuidEnv);
		  doc.setAttribute("Table", DocumentTable);
		  doc.setAttribute("FilePath", DocumentPath);

		  for (int i = 0; i < docsAttrNames.length; i++)
		  {
			Element attribute = document.createElement("Attribute");
			doc.appendChild(attribute);
			attribute.setAttribute("Name", docsAttrNames[i]);
			attribute.setAttribute("Type", docsAttrTypes[i]);

			attribute.setAttribute("Value", docsAttrValues[i]);
		  }
		} catch(Exception e){
		  e.printStackTrace();
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_Delete");
		return true;
	}


	/**
	 * Builds a Create entry whose Reference always carries a Document element with its own
	 * attributes; it uses the shared counters and returns true even after an exception.
	 */
	private boolean cv5Xml_CreateDocument(String Uuid, String UuidEnv, String [] parentsAttrNames, String [] parentsAttrTypes,String [] parentsAttrValues, String DocumentId, String DocumentPath, String DocumentTable, String [] docsAttrNames, String [] docsAttrTypes,String [] docsAttrValues, String docUuid)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_CreateDocument");
		try
		{
		  Element childLogDesc = document.createElement("LogDescription");
		  root.appendChild(childLogDesc);
		  childLogDesc.setAttribute("Version", "1");
		  Element childLogObject = document.createElement("LogObject");
		  childLogDesc.appendChild(childLogObject);
		  childLogObject.setAttribute("Type", "Reference");
		  childLogObject.setAttribute("Status", "Create");
		  childLogObject.setAttribute("Identifier", String.valueOf(logObjectNbr));
		  logObjectNbr++;
		  Element linkTo = document.createElement("LinkTo");
		  childLogObject.appendChild(linkTo);
		  linkTo.setAttribute("Id", String.valueOf(referenceNbr));
		  referenceNbr++;
		  Element ref = document.createElement("Reference");
		  root.appendChild(ref);
		  ref.setAttribute("Env", UuidEnv);
		  ref.setAttribute("Name", Uuid);
		  ref.setAttribute("Type", "Reference");
		  ref.setAttribute("Identifier", String.valueOf(referenceNbr));
		  for (int i = 0; i < parentsAttrNames.length; i++)
		  {
			Element attribute = document.createElement("Attribute");
			ref.appendChild(attribute);
			attribute.setAttribute("Name", parentsAttrNames[i]);
			attribute.setAttribute("Type", parentsAttrTypes[i]);

			attribute.setAttribute("Value", parentsAttrValues[i]);
		  }

		  Element doc = document.createElement("Document");
		  ref.appendChild(doc);
		  doc.setAttribute("Env", UuidEnv);
		  doc.setAttribute("Table", DocumentTable);
		  doc.setAttribute("FilePath", DocumentPath);

		  for (int i = 0; i < docsAttrNames.length; i++)
		  {
			Element attribute = document.createElement("Attribute");
			doc.appendChild(attribute);
			attribute.setAttribute("Name", docsAttrNames[i]);
			attribute.setAttribute("Type", docsAttrTypes[i]);

			attribute.setAttribute("Value", docsAttrValues[i]);
		  }
		} catch(Exception e){
		  e.printStackTrace();
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_CreateDocument");
		return true;
 }


	/**
	 * Uploads FileFullName under RefName, then appends a Document element whose FilePath is the
	 * upload target, with an Exposition holding a Create LogObject and a FEATURE AppObject owned
	 * by the reference RefId; it returns false only when the upload yields no path.
	 */
	private boolean cv5Xml_AddFeatureToPart(String FeatureName, String FeatureType, String FileFullName, String RefId, String RefLogKey, String RefName)
	{
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_AddFeatureToPart");

		try
		{
			String tempObject = upLoadFile(FileFullName, RefName);
			if(null == tempObject)
			{
				return false;
			}

		  Element doc = document.createElement("Document");
		  root.appendChild(doc);
		  doc.setAttribute("Name", FeatureName);
		  doc.setAttribute("Type", FeatureType);
		  doc.setAttribute("Alias", "1(Enovia VPM)");
		  doc.setAttribute("FilePath", tempObject);
		  doc.setAttribute("Identifier", FeatureName);
		  doc.setAttribute("SourceUuid", RefId);

		  Element exp = document.createElement("Exposition");
		  doc.appendChild(exp);
		  exp.setAttribute("Version", "1.0");

		  Element expLog = document.createElement("LogDescription");
		  exp.appendChild(expLog);
		  expLog.setAttribute("Version", "1");

		  Element logObject = document.createElement("LogObject");
		  expLog.appendChild(logObject);
		  logObject.setAttribute("Status", "Create");
		  logObject.setAttribute("Identifier", RefLogKey);
		  Element linkTo = document.createElement("LinkTo");
		  logObject.appendChild(linkTo);
		  // The key is the time in milliseconds followed by 0, the hash of the empty string, so
		  // 1700 gives "17000"; it ties the LinkTo to the AppObject's Identifier.
		  String refLinkKey = String.valueOf(System.currentTimeMillis()) + "".hashCode();
		  linkTo.setAttribute("Id", refLinkKey);


		  Element app = document.createElement("AppObject");
		  exp.appendChild(app);
		  app.setAttribute("Name", RefName);
		  app.setAttribute("Type", "FEATURE");
		  app.setAttribute("SyncTS", "Yes");
		  app.setAttribute("TimeStamp", String.valueOf(System.currentTimeMillis()));
		  app.setAttribute("Identifier", refLinkKey);
		  app.setAttribute("Application", "Feature");

		  Element owner = document.createElement("Owner");
		  app.appendChild(owner);
		  owner.setAttribute("Type", "Reference");
		  owner.setAttribute("SourceId", RefId);

		  Element att = document.createElement("Attribute");
		  app.appendChild(att);
		  att.setAttribute("Name", "Name");
		  att.setAttribute("Type", "String");
		  att.setAttribute("Value", RefName);
		} catch(Exception e){
		  e.printStackTrace();
		}
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_AddFeatureToPart");
		return true;
	}

	/**
	 * Appends a LogDescription with a Modify LogObject keyed by RefLogKey, a UuidPDM pointing at
	 * UuidToCloneFrom, and a LinkTo to a new Reference holding one Attribute per name; it returns
	 * false and writes nothing when a vector is empty or the sizes differ.
	 */
	private boolean cv5Xml_ModifyAttributeFromPart(String Uuid, String UuidToCloneFrom, String RefLogKey, String RefName, String RefUuidEnv, Vector AttrNames, Vector AttrTypes, Vector AttrValues)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_ModifyAttributeFromPart");

		if((0 == AttrNames.size()) || (0 == AttrTypes.size()) || (0 == AttrValues.size()))
		{
			return false;
		}
		
		if((AttrNames.size() != AttrValues.size()) || (AttrNames.size() != AttrTypes.size()))
		{
			return false;
		}
		

		try
		{
   		  Element childLogDesc = document.createElement("LogDescription");
		  root.appendChild(childLogDesc);
		  childLogDesc.setAttribute("Version", "1");
		  Element childLogObject = document.createElement("LogObject");
		  childLogDesc.appendChild(childLogObject);
		  childLogObject.setAttribute("Type", "Reference");
		  childLogObject.setAttribute("Status", "Modify");
		  childLogObject.setAttribute("Identifier", RefLogKey);

		  Element uuidPdm = document.createElement("UuidPDM");
		  childLogObject.appendChild(uuidPdm);
		  uuidPdm.setAttribute("Type", "Reference");
		  uuidPdm.setAttribute("SourceId", UuidToCloneFrom);

		  Element linkTo = document.createElement("LinkTo");
		  childLogObject.appendChild(linkTo);
		  // The key is the time in milliseconds followed by 0, the hash of the empty string; it
		  // links the LinkTo to the Reference Identifier.
		  String refKey = String.valueOf(System.currentTimeMillis()) + "".hashCode();
		  linkTo.setAttribute("Id", refKey);

		  Element ref = document.createElement("Reference");
		  root.appendChild(ref);
		  ref.setAttribute("Env", RefUuidEnv);
		  ref.setAttribute("Name", RefName);
		  ref.setAttribute("Type", "Reference");
		  ref.setAttribute("Identifier", refKey);

		  for (int i = 0; i < AttrNames.size(); i++)
		  {
			Element attribute = document.createElement("Attribute");
			ref.appendChild(attribute);
			attribute.setAttribute("Name", (String)AttrNames.elementAt(i));
			attribute.setAttribute("Type", (String)AttrTypes.elementAt(i));

			attribute.setAttribute("Value", (String)AttrValues.elementAt(i));
			// A localized description of the attribute and part is stored under refKey.
			dataObjectStore.put(refKey, str_Attribute + " " + (String)AttrNames.elementAt(i) + " " + str_Part + " " +  RefName);
		  }
		} catch(Exception e){
		  e.printStackTrace();
		}
		// Clean details owned
		AttrNames.removeAllElements();
		AttrTypes.removeAllElements();
		AttrValues.removeAllElements();
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_ModifyAttributeFromPart");
		return true;
	}

	/**
	 * Serializes the whole document into memory with XMLWriter and decodes it with the platform
	 * default charset; returns null if writing throws.
	 */
	private String cv5Xml_Finish()
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::cv5Xml_Finish");
		String outputString = null;
		try
		{
		  ByteArrayOutputStream os = new ByteArrayOutputStream();
		  XMLWriter formatter = new XMLWriter(os);
		  formatter.print(document);
		  outputString  = os.toString();
		  System.out.println(" outputString = " + outputString);
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::cv5Xml_Finish");
		return outputString;
	}

   
	/**
	 * Returns the value of the first property whose attribute is named VPMUUID, or null when there
	 * is none or reading throws, for example when the part is null.
	 */
	private String getVpmUuidFromISmPart(SmPart inputSmPart)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::getVpmUuidFromISmPart");
		String Uuid = null;

		try
		{
            for(int pps = 0; pps < inputSmPart.getProperties().getCount(); pps++) {
        		  System.out.println("VPMUUID = " + inputSmPart.getProperties().getItem(pps).getValue());
            	if(inputSmPart.getProperties().getItem(pps).getAttribute().getName().equals("VPMUUID"))
            	{
            		Uuid = inputSmPart.getProperties().getItem(pps).getValue();
            		break;
            	}
            }
            
            if(null == Uuid)
            {
            	vpmTrace.println("getVpmUuidFromISmPart: failed to extract uuid from ISmPart");
            }
        }catch(Exception e){
        	e.printStackTrace();
        	vpmTrace.println("getVpmUuidFromISmPart: failed to extract uuid from ISmPart; Exception");
        }
		
		vpmTrace.println("<-- ImportBomBriefcaseIxf::getVpmUuidFromISmPart");
        return Uuid;
	}
    
	/**
	 * Uploads the local file to representationFilePath/remoteFileName and returns that remote
	 * path; returns null when either name is null or empty, or when the upload throws.
	 */
	private String upLoadFile(String FileFullName, String remoteFileName)
	{
		vpmTrace.println("--> ImportBomBriefcaseIxf::upLoadFile");
		String fileSourceInVpm = null;
		if (FileFullName != null && FileFullName.length() > 0 && remoteFileName != null && remoteFileName.length() > 0)
		{
			String[] localDocs = new String[1];
			localDocs[0] = FileFullName;
			// compute the source in vpm
			fileSourceInVpm = representationFilePath + "/" +  remoteFileName;
			// Upload the file
			dataUpDownloader dataUpDownLoaderInstance = (dataUpDownloader)(DataGlobalDirectoryServer.get("DataUpDownLoader"));
			com.lanvebex.catweb.documents.Document[] docs = new com.lanvebex.catweb.documents.Document[1];
			docs[0] = new FileDocumentV4(fileSourceInVpm);
			String[] localFile = new String[1];
			localFile[0] = localDocs[0];

			try
			{
				dataUpDownLoaderInstance.upload(localDocs, docs, localFile);
			}
			catch(Throwable th){
				vpmTrace.println("Failed to upload file on server");
				th.printStackTrace();
				fileSourceInVpm = null;
			}
		}
		vpmTrace.println("<-- ImportBomBriefcaseIxf::upLoadFile");
		return fileSourceInVpm;
 }

	/**
	 * Returns the live vector, not a copy, and nothing clears it between imports run by this
	 * object.
	 */
	public Vector getSentToVpm()
	{
		return _sentToVpm;
	}	
   
	/**
	 * Returns the live vector of rejected attribute updates, filled by addToLog.
	 */
	public Vector getRejectedActions()
	{
		return _rejectedActions;
	}	

	/**
	 * readOnlys is set only by buildIxf, so this needs a buildIxf call that got as far as setting
	 * it.
	 */
	public void destroye()
	{
	  readOnlys.clear();
	  representationFileNames.removeAllElements();
	  localRepresentationFilePath.removeAllElements();
	}
   
}
