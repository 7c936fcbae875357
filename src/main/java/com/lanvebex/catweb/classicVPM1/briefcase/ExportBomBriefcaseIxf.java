/*
 * Exports a VPM1 BOM to a local briefcase file in three stages that export() runs in order, each
 * only if the one before returned true. executeExport() runs a server export command and records
 * the server paths and file names it reports. downloadFiles() copies those files into the
 * directory the user picked, and buildIxf() builds a package from the downloaded briefcase file
 * and saves it under the user's chosen name. The stages pass data only through instance fields, so
 * each depends on the fields set by the one before. mode picks both the file extension and the
 * save format, and an optional StartPage receives progress updates.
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
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.portalapplications.editBriefcase.CreateIXFBriefcaseFromSpecXML;
import com.lanvebex.portalapplications.ixfapis.smartbom.smartbom2.SmBomPackage;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ExportBomBriefcaseIxf {

	/**
	 * variables declaration
	 */

	// Business
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Resolved once when the class loads, so all instances share the same progress texts.
	 */
	private static String exportStep1Text = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportStep1");
	private static String exportSubStep1Text = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportSubStep1");
	private static String exportStep2Text = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportStep2");
	private static String exportStep3Text = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportStep3");
	private static String exportStep4Text = ClassicVPM1Language.getWidgetsString("IxfBomBriefcase.ExportStep4");
	private int mode = 0; // 0 = .stbom briefcase, otherwise .exe package

	//Technique
	private String env = null;
	/**
	 * Key into dataObjectStore for the PELeaf whose name is the configuration handler id and whose
	 * father is the exported VPM1 object.
	 */
	private String dataStoreKey = null;
	/**
	 * Holds a message for the most recent failure in executeExport; it starts as an empty string.
	 */
	private String error = "";
	private String exportFileName = null;
	private String representationFilePath = null;
	private String catProductFileName = null;
	/**
	 * Filled by splitting the server's RepresentationFileNames value on ';' and may hold the same
	 * name more than once.
	 */
	private Vector representationFileNames = new Vector();
	/**
	 * Directory of the user's chosen file, including its trailing separator, so file names can be
	 * appended directly.
	 */
	private String localBcPath = null;
	private String localBcFileName = null;
	private Vector localRepresentationFilePath = new Vector();
	private String userChoosenBcFileName = null;	
	private Vector filesToDelete = null;
	private StartPage _startPage = null;
	private String  expCATProd = null;

	
	/*
	 * constructor
	 */
	public ExportBomBriefcaseIxf(String _env, String _dataStoreKey,int _mode) {
		vpmTrace.println("ExportBomBriefcaseIxf " + _env + " " + _dataStoreKey + " " + _mode);
		this.env = _env;
		this.dataStoreKey = _dataStoreKey;
		this.mode =  _mode;
		filesToDelete = new Vector();
		// Defaults to "0", so the CATProduct is left out unless Briefcase.properties sets
		// CATProductExport.
		expCATProd = "0";
	}
	
	/*
	 * Setter and getter
	 */
	public void SetStartPage(StartPage inStartPage) {
		_startPage = inStartPage;
	}

	
	/*
	 * public methods
	 */
	public void export() {

		try {
			//open select file dialog
			Frame mainFrame = CommonSupport.getMainFrame();
			FileDialog fileDialog = new FileDialog(mainFrame, exportSubStep1Text,
					FileDialog.SAVE);
			fileDialog.setLocation(30, 30);			
			// FileDialog is modal, so the directory and file read below are only available once
			// the user closes the dialog.
			fileDialog.show();

			String dirName = fileDialog.getDirectory();
			vpmTrace.println("directory = " + dirName);
			String fileName = fileDialog.getFile();
			vpmTrace.println("file = " + fileName);
			// A cancelled dialog leaves the directory or file null, and the export then ends
			// without showing any message.
			if (dirName == null || dirName.length() == 0 || fileName == null
					|| fileName.length() == 0)
				return;

			String fullName = dirName + fileName;
			// Lower-cased copy used only to test the extension, so "BOM.STBOM" is kept as typed
			// and does not become "BOM.STBOM.stbom".
			String fullNamePattern = fullName.toLowerCase();
			if(this.mode == 0){
				if (!fullNamePattern.endsWith(".stbom")) {
					this.userChoosenBcFileName = fullName + ".stbom";
				} else {
					this.userChoosenBcFileName = fullName;
				}
			}
			else {
				if (!fullNamePattern.endsWith(".exe")) {
					this.userChoosenBcFileName = fullName + ".exe";
				} else {
					this.userChoosenBcFileName = fullName;
				}
			}
			vpmTrace.println("userChoosenBcFileName = " + this.userChoosenBcFileName);

			// prepare download
				//get directory of user choosen file to save the bcf and related files to
			int index = this.userChoosenBcFileName.lastIndexOf(File.separator);
			// For example, "C:\out\" plus "bom" gives "C:\out\bom.stbom" and localBcPath
			// "C:\out\"; with no separator, index is -1 and the path becomes "".
			this.localBcPath = this.userChoosenBcFileName.substring(0, index+1);

			// do the export + download files + prepare spec xml
				CommonSupport.showWaitingCursor();
				
				boolean ok = true;
				// Each stage only runs if the previous one succeeded, because each reads fields
				// that the earlier stage fills.
				ok = executeExport();
	
		 		if (ok) {
		 			ok = downloadFiles();
		 		}			
	
				if (ok) {
					ok = buildIxf();
				}
				
				// The cursor is restored before the blocking acknowledgement message, whatever the
				// outcome.
				CommonSupport.hideWaitingCursor();
				
			String[] msg = {"OK"};
			if (ok) {
				CommonSupport.sendAckMessage(2, "Successful SmartBOM export", msg, null);
			}
			else {
				CommonSupport.sendAckMessage(1, "Unable to export SmartBOM", msg, null);
			}
		}
		catch (Exception e) {
			// An exception thrown here or by a stage skips the result message; only the cursor is
			// restored.
			e.printStackTrace();
			CommonSupport.hideWaitingCursor();
		}

	}

	
	/*
	 * private methods
	 */

	private boolean executeExport() {

		vpmTrace.println("perform executeExport");

		// Use Business Portal Access
		PortalAccessModel portalAccess = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1",env );
		// Connects only when the model is not already connected; a failed connection ends the
		// export with an error.
		if( portalAccess.isConnected() == false ){
			try {
				vpmTrace.println("Trying to connect to VPM1");
				portalAccess.connect (CommonSupport.getServerHost (), CommonSupport.getClientId ());
			} catch (Throwable e) {
				e.printStackTrace ();
				error = "Failed to connect to Classic VPM1";
				return false;
			}
		}

		// perform export

		// get and trim confighandlerId
		PELeaf dataNode = (PELeaf) dataObjectStore.get(this.dataStoreKey);
		String  confHandlerId = dataNode.getName();
		vpmTrace.println("confHandlerId = '" + confHandlerId + "'");

		// Strips a single leading space from the handler name, so " CH01" becomes "CH01"; an empty
		// name throws here.
		if (confHandlerId.charAt(0) == ' ')
			confHandlerId = confHandlerId.substring(1);

		vpmTrace.println("confHandlerId = '" + confHandlerId + "'");

		// get father/vpm1 object
		PELeaf vpmObject = (PELeaf) dataNode.getFather();
		// The server command is looked up on the father node, the VPM1 object itself, not on the
		// configuration node.
		String  vpmUuid = vpmObject.getUuid().toFullString();
		vpmTrace.println("vpmUuid = " + vpmUuid);

		// get parameters
		String  _expRep = "1";
		// Representation export is always requested.
		vpmTrace.println("_expRep = " + _expRep);
		
		// If the properties file cannot be read, expCATProd keeps its current value.
		try {
			// read Briefcase.properties
			FileProperties propertieFileUtil = new FileProperties("Briefcase.properties");
			Properties properties = propertieFileUtil.getProperties();
			// if undefined or not set to 1, the CATProduct is not exported
			expCATProd = properties.getProperty("CATProductExport", expCATProd);
		} catch (Throwable e) {
			System.out.println("Cannot read Briefcase.properties 1");
            e.printStackTrace ();
		}
		vpmTrace.println("_expCATProduct = " + expCATProd);

		vpmTrace.println("type = " + ((PELeaf) vpmObject.getType()).getName());
		PACommandIF command = portalAccess.getCommandOnObject(vpmUuid, ((PELeaf) vpmObject.getType()).getName(), env, "ExportBOMToSpecXml.SU");

		if (command == null) {
			// getting the export command is vital
			error = "Failed to get export command";
			return false;
		}
		vpmTrace.println("command tag = " + command.getTag());

		// The _commandKey hidden attribute is sent back with the command's parameters below.
		Hashtable hiddenAttributes = ((PACommand) command).getHiddenAttributes();
		if (hiddenAttributes == null) {
			error = "Failed to get export command";
			return false;
		}
		vpmTrace.println("hiddenAttributes size = " + hiddenAttributes.size());

		String commandKey = (String) hiddenAttributes.get("_commandKey");
		vpmTrace.println("commandKey = " + commandKey);

		// perform command	
		Hashtable executeCommandAttributeList = new Hashtable();
		// These five attributes make up the full parameter set for the ExportBOMToSpecXml.SU
		// command.
		executeCommandAttributeList.put("_expRep", _expRep);
		executeCommandAttributeList.put("_expCATProduct", expCATProd);		
		executeCommandAttributeList.put("_VpmUuid", vpmUuid);
		executeCommandAttributeList.put("_CHId", confHandlerId);
		executeCommandAttributeList.put("_commandKey", commandKey);
		try {
			if (null != this._startPage) {
				this._startPage.change(0, exportStep1Text);
				this._startPage.setAutoMode(90, 2500);
			}
			PAResult result = portalAccess.executeCommand(executeCommandAttributeList);
			vpmTrace.println(" result on Command selected ShortMessage "
					+ result.getShortMessage());
			vpmTrace.println(" result on Command selected LongMessage "
					+ result.getLongMessage());
			// A nonzero error code fails the stage with the server's short message.
			if (result.getError() != 0) {
				error = result.getShortMessage();
				return false;
			}
			PAMaskIF resultMask = result.getMask();
			int size = resultMask.getNumberOfAttributes();
			vpmTrace.println(" Att count for result Mask:" + size);
			Object element = null;
			boolean exportFileSet = false;
			// Scans the result mask by attribute name; the CATProduct file name is only kept when
			// the CATProduct export is enabled.
			for (int i = 0; i < size; i++) {
				element = (Object) resultMask.getAttribute(i);
				vpmTrace.println(" Att name:"
						+ ((PAAttribute) element).getAttributeName());
				vpmTrace.println(" Att default value:"
						+ ((PAAttribute) element).getDefaultValue());
				if (((PAAttribute) element).getAttributeName().equals(
						"ExportFilename")) {
					exportFileSet = true;
					this.exportFileName = ((PAAttribute) element)
							.getDefaultValue();
				}
				else if (((PAAttribute) element).getAttributeName().equals(
				"RepresentationFilePath")) {
					this.representationFilePath = ((PAAttribute) element).getDefaultValue();
				}
				else if ((expCATProd.equals("1")) && (((PAAttribute) element).getAttributeName().equals("CATProductFileName"))) {
					this.catProductFileName = ((PAAttribute) element).getDefaultValue();
				}
				else if (((PAAttribute) element).getAttributeName().equals("RepresentationFileNames")) {
					// Splits on ';': "a;b;;c;" adds "a", "b", "" and "c", because only the piece
					// after the last ';' is checked for being empty.
					String name = ((PAAttribute) element).getDefaultValue();
					String sem = ";";
					int lastSem = 0;
					int firstSem = name.indexOf(sem, lastSem);
					while (firstSem >= 0) {
						String param = name.substring(lastSem, firstSem);
						vpmTrace.println("param = " + param);
						this.representationFileNames.addElement(param);
						lastSem = firstSem+1;
						firstSem = name.indexOf(sem, lastSem);
					}
					String param = name.substring(lastSem);
					vpmTrace.println("param = " + param);
					if (param.length() != 0)
						this.representationFileNames.addElement(param);
				}
			}
			// Without ExportFilename there is no briefcase file to download, so the stage fails.
			if (!exportFileSet) {
				error = "Failed to export representations for BOM briefcase";
				return false;
			}
		} catch (PortalAccessException exc) {
			exc.printStackTrace();
			error = "Failed to export BOM briefcase";
			return false;
		}
		if ( _startPage != null) _startPage.change(100,exportStep1Text);
		return true;
	}
	

	
	private boolean downloadFiles() {
		
		try {	
			
			// bs is used only to check afterwards whether the downloaded files exist.
			BrowserServices bs = BrowserServices.get ();
			
			// get DataUpDownloader handle
			dataUpDownloader ddl =  (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
			
			// download Package.stbom: extracted file / local file / local file impl

			// create extracted file full path + name
			String extractedInitPack = this.representationFilePath + "/" + "Package.stbom"; 
			// Package.stbom is fetched first, from the representation directory into localBcPath
			// under the same name.
			vpmTrace.println("extractedInitPack = " + extractedInitPack);
			FileDocumentV4[]  extractedFiles = new FileDocumentV4[1];
			extractedFiles[0] = new FileDocumentV4(extractedInitPack);
			
			// create local file full path + name
			String localInitPack = this.localBcPath + "Package.stbom";
			vpmTrace.println("localInitPack = " + localInitPack);
			String[]  localFiles = new String[1];
			localFiles[0] = localInitPack;
			
			// fill filesToDelete List
			this.filesToDelete.addElement(this.localBcPath + "Package.stbom");
			
			vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
			// The same local paths are passed as both the second and the third download argument.
			ddl.download(extractedFiles, localFiles, localFiles);
			
			// download .stbom: extracted file / local file / local file impl
			// create extracted file full path + name
			extractedInitPack = this.exportFileName; 
			vpmTrace.println("extractedBc = " + extractedInitPack);
			extractedFiles = new FileDocumentV4[1];
			extractedFiles[0] = new FileDocumentV4(extractedInitPack);
			extractedFiles[0].setTemporary(true);
			
			// create local file full path + name
			int index = this.exportFileName.lastIndexOf('/');
			// Keeps the part after the last '/' and replaces '*' with '_', so "/srv/exp/a*b.stbom"
			// gives "a_b.stbom"; buildIxf later reads this local copy.
			String simpleName = this.exportFileName.substring(index+1);
			simpleName = simpleName.replace('*','_');
			localInitPack = checkInsideBcPath(this.localBcPath + simpleName);
			this.localBcFileName = localInitPack;
			vpmTrace.println("localBcFileName = " + this.localBcFileName);
			localFiles = new String[1];
			localFiles[0] = localInitPack;

			// fill filesToDelete List
			this.filesToDelete.addElement(this.localBcFileName);

			vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
			ddl.download(extractedFiles, localFiles, localFiles);


		// loop over the list of representation file names
		for (int i = 0; i < this.representationFileNames.size(); i++) {
			// Downloads each distinct representation file name once; a later repeat of a name is
			// skipped.
			String fileName = (String) this.representationFileNames.elementAt(i);
			boolean skipFile = false;
			// Compares with all earlier entries only, so for ["x", "y", "x"] the third entry is
			// skipped and the first is kept.
			for (int j =0; j < i; j++) {
				String tmpName = (String) this.representationFileNames.elementAt(j);
				if (fileName.equals(tmpName)){
					skipFile = true;
					vpmTrace.println("skip : " + tmpName);
					break;
				}
			}
			if (!skipFile) {	
				// download external representation files: extracted file / local file / local file impl
				// create extracted file full path + name
				extractedInitPack = this.representationFilePath + "/" + fileName;
				vpmTrace.println("extractedDoc = " + extractedInitPack);
				extractedFiles = new FileDocumentV4[1];
				extractedFiles[0] = new FileDocumentV4(extractedInitPack);
				extractedFiles[0].setTemporary(true);

				// create local file full path + name
				localInitPack = checkInsideBcPath(this.localBcPath + fileName);
				// fill filesToDelete List
				this.filesToDelete.addElement(localInitPack);
				vpmTrace.println("localDoc = " + localInitPack);
				localFiles = new String[1];
				localFiles[0] = localInitPack;

				// store local file names in a Vector
				this.localRepresentationFilePath.addElement(localInitPack);

				vpmTrace.println("Calling :  ddl.download(docs, localDocs, localDocs);");
				ddl.download(extractedFiles, localFiles, localFiles);
				
				// The existence check is only logged and does not change the result.
				if (bs.getFile(localInitPack).exists())
					vpmTrace.println(localInitPack + " EXISTS");
				else
					vpmTrace.println(localInitPack + " DOESN'T EXIST");
			}
		}
			
		
			// download CATProduct: extracted file / local file / local file impl
			if (expCATProd.equals("1")) {

				// create extracted file full path + name
				String extractedCATProduct = this.representationFilePath + "/" + this.catProductFileName; 
				vpmTrace.println("extractedCATProduct = " + extractedCATProduct);
				extractedFiles = new FileDocumentV4[1];
				extractedFiles[0] = new FileDocumentV4(extractedCATProduct);
				extractedFiles[0].setTemporary(true);
				
				// create local file full path + name
				String tmpStr = this.catProductFileName.substring(0,36);
				// Keeps the first 36 characters of the server name and adds ".CATProduct"; a
				// shorter name throws, and the catch below returns false.
				String tmpStr2 = tmpStr + "." + "CATProduct";
				String localCATProduct = checkInsideBcPath(this.localBcPath + tmpStr2);
				filesToDelete.addElement(localCATProduct);
				localFiles = new String[1];
				localFiles[0] = localCATProduct;
				vpmTrace.println("localCATProduct = " + localCATProduct);

				vpmTrace.println("Calling :  ddl.download(extractedCATProducts, localCATProducts, localCATProducts);");
				ddl.download(extractedFiles, localFiles, localFiles);

				if (bs.getFile(localCATProduct).exists())
					vpmTrace.println("CATProduct EXISTS");
				else
					vpmTrace.println("CATProduct DOESN'T EXIST");
			}	
		}
		catch (Exception e) {
			// Any failure, including a path rejected by checkInsideBcPath, ends the stage with
			// false.
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Compares canonical paths, with ".." and symbolic links resolved, and throws IOException when
	 * the target is outside localBcPath; for base "/home/u/out", "/home/u/out/../x" resolves to
	 * "/home/u/x" and is rejected. If the path is inside, it is returned unchanged.
	 */
	private String checkInsideBcPath(String localPath) throws IOException {
		String base = new File(this.localBcPath).getCanonicalPath();
		// The separator is added so that a sibling such as "/home/u/out2" does not pass the prefix
		// test for "/home/u/out".
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		String target = new File(localPath).getCanonicalPath();
		if (!target.startsWith(base))
			throw new IOException("Invalid file name: " + localPath);
		return localPath;
	}

	/**
	 * Reads the downloaded briefcase file at localBcFileName into a package and saves it to
	 * userChoosenBcFileName in the format chosen by mode. It returns false when no package root is
	 * produced or an exception occurs.
	 */
	private boolean buildIxf() {

		try {				
			if (null != this._startPage) {
				this._startPage.change(0, exportStep2Text);
				this._startPage.setAutoMode(90, 2000);
			}
			CreateIXFBriefcaseFromSpecXML bcf = 
				new CreateIXFBriefcaseFromSpecXML (this.localBcFileName);
			// The CATProduct choice is set before the package is read, so it matches what
			// executeExport requested and downloadFiles fetched.
			bcf.setExpCATProd(expCATProd);
			SmBomPackage root = bcf.getBomPackage ();
			if (_startPage != null) _startPage.change(100,exportStep2Text);
			
			// With a null root nothing is saved, and the method returns false.
			if (root != null) {
				
				if (null != this._startPage) {
					this._startPage.change(0, exportStep3Text);
					this._startPage.setAutoMode(90, 4000);
				}
				bcf.SaveAsBriefcase (root, this.userChoosenBcFileName,this.mode);
				
			if (_startPage != null) _startPage.change(100,exportStep4Text);
			}
			
			// destroy() is called for both a null and a non-null root, before the result is
			// decided.
			bcf.destroy();
			if (root == null) {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
