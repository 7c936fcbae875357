package com.lanvebex.catweb.basev4.catlet.model;

import com.lanvebex.catweb.base.awt.Image3D;
import com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATV4LoadFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATV4LoadFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATV4LoadModelIDL;
import com.lanvebex.catweb.base.catlet.model.CATV4Scene3DFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATV4Scene3DFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATV4Scene3DModelIDL;
import com.lanvebex.catweb.base.catlet.model.CDMDocumentIDL;
import com.lanvebex.catweb.base.catlet.model.DocumentIDL;
import com.lanvebex.catweb.base.catlet.model.LinkedPartIDL;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.model.PickedData;
import com.lanvebex.catweb.base.catlet.model.PickedInfo;
import com.lanvebex.catweb.base.catlet.model.VisuOption;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.math.Direction3D;
import com.lanvebex.catweb.basev4.math.Matrix4x4;
import com.lanvebex.catweb.basev4.scene.BoundingSphere3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.AssemblyPath;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LinkedPart;

import java.awt.Color;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class Modeller3DModel extends ModellerModel implements ItemSelectable {

	// This is the static trace component of the Modeller3D package.
	// It is initalized when the class is loaded.
	private static Trace trace = Trace.getInstance("Remote3D");

	// List of the documents that were loaded.
	private Vector listOfDocuments = new Vector();

	//Objects to communicate with server
	private CATV4Scene3DModelIDL v4Scene3DModel;
	private CATV4LoadModelIDL v4LoadModel;
	private CATV4Scene3DFactoryIDL v4Scene3DFactory;
	private CATV4LoadFactoryIDL v4LoadFactory;
	private String markerServerCATIA;

	private boolean isConnected;

	// State of the highlight mode.
	private boolean isHighlightOn = true;

	//Matrices between the global frame and the frame of the viewpoint.
	private Matrix4x4 localToGlobalMatrix;
	private Matrix4x4 globalToLocalMatrix;

	// The list of all the picked objects may be obtained via getSelection().
	// It should be used as a set of objects.
	private Vector pickSelection = new Vector();
	// The list of all the picked elements may be obtained via getElementSelection().
	// It should be used as a set of objects.
	private Vector pickElementSelection = new Vector();


	// This Vector contains all the objects that listen to ItemEvent
	// from the class.
	private Vector itemListeners = new Vector();

	// This constructor creates a Modeller3DModel instance, connects it 
	// to the server launched by HOST as USER, 
	// and initialise a Modeller3DModel as Viewer.
	public Modeller3DModel(String user,String host) {
		super(user,host);
		// Show interval waiting cursor in Applet
		CommonSupport.showWaitingCursor();

		//start CATIA Server
		markerServerCATIA =ServerConnectionServices.launchServer("runServerCATIA",host,user);
		if (markerServerCATIA==null) {
			return;
		}

		//connect
		isConnected=ServerConnectionServices.connectServer(markerServerCATIA, host);

		if (isConnected) {

			//now create v4Scene3DObject
			try {			

				//try to resolve CATGlobalFactoryIDL instance in server by markerServerCATIA
				CATGlobalFactoryIDL globalFactory=
					(CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(
							markerServerCATIA,
							host,
							"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL"
					);
				if (globalFactory==null) {
					//don't continue because there are connection errors follow-up
					trace.println("...Unable to find CATGlobalFactoryIDL object on server "+markerServerCATIA);
					// Show standard cursor in Applet
					CommonSupport.hideWaitingCursor();
					return;
				}

				//create scene graph manager factory on server
				org.omg.CORBA.Object ob1=
					globalFactory.createFactory("CATV4Scene3DFactoryIDLImplementation", "GW0BDORB");
				v4Scene3DFactory=
					CATV4Scene3DFactoryIDLHelper.narrow(ob1);
				//create load model factory on server
				org.omg.CORBA.Object ob2=
					globalFactory.createFactory("CATV4LoadFactoryIDLImplementation", "GW0LIBV4");
				v4LoadFactory=
					CATV4LoadFactoryIDLHelper.narrow(ob2);

				//create objects in servers
				v4Scene3DModel=v4Scene3DFactory.create();
				v4LoadModel=v4LoadFactory.create();

			} catch (org.omg.CORBA.SystemException sysexcep) {
				// Handle "sysexcep" here

				Object[] arguments = {"GW0LIBV4",sysexcep.toString()};
				String message = MessageFormat.format(BaseV4Language.getMessagesString("Message_6"), arguments);
				CommonSupport.sendNonAckMessage(1,message);
				sysexcep.printStackTrace();
				//don't continue because there are connection errors follow-up
				// Show standard cursor in Applet
				CommonSupport.hideWaitingCursor();
				return;
			}
			// Show standard cursor in Applet
			CommonSupport.hideWaitingCursor();

			// Initialise the viewpoint to a Viewpoint3D default viewpoint.
			setViewpoint(new Viewpoint3D());
			//now specify the DataFlavor supported by this class
			supportedDataFlavor=new DataFlavor[1];
			supportedDataFlavor[0]=CATIADataFlavor.image3DFlavor;
		}

	}

	// Open the document (VPM or not) in the argument.
	public Document openDocument(Document doc) throws Exception {
		Document document = null;
		try {
			if (doc instanceof FileDocumentV4) {
				document = openFileDocument(doc);
			} else if (doc instanceof FileSessionV4) {
				document = openFileDocument(doc);
			} else if (doc instanceof DeclarativeDocumentV4) {
				document = openDeclarativeDocument((DeclarativeDocumentV4) doc);
			} else if (doc instanceof DeclarativeSessionV4) {
				document = openDeclarativeSession((DeclarativeSessionV4) doc);
			}  else if (doc instanceof CDMDocument) {
				document = openCDMDocument((CDMDocument) doc);
			}  else if (doc instanceof AssemblyPath) {
				document = openAssemblyBranch((AssemblyPath) doc);
			}  else if (doc instanceof VPMDocument) {
				document = openVPMDocument((VPMDocument) doc);
			} else {
				//default behaviour: open it as a file document
				document = openFileDocument(doc);
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1,BaseV4Language.getMessagesString("Message_7"));
			throw e;

		}

		//--------- Firing of Property change if successful ---------
		if (document != null) {
			support.firePropertyChange("listOfModels",null, this);
			//display message in the message monitor
			String[] properties=new String[1];
			properties[0]=document.getPathName();
			String message=MessageFormat.format(BaseV4Language.getMessagesString("OpenSuccess") , properties);
			CommonSupport.sendNonAckMessage(2,message);
		}

		return document;
	}

	protected synchronized Document openFileDocument(Document document) throws Exception {
		byte[] uuid = new byte[16];
		ShortHolder ier = new ShortHolder((short) 0);

		//first check if document never loaded in the current session
		for (int i = 0; i < listOfDocuments.size(); i++) {
			if (((Document) listOfDocuments.elementAt(i)).isEqual(document)) {
				if (document.isEqual((Document) listOfDocuments.elementAt(i))) {
					//document already loaded
					trace.println("Document already loaded: " + document.getPathName());
					return (Document) listOfDocuments.elementAt(i);
				}
			}
		}

		try {
			uuid = v4Scene3DModel.openDocument(document.getPathName(), ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			sysexcep.printStackTrace();
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			if (ier.value == 205) {
				//project conflict
				String message = BaseV4Language.getMessagesString("ProjectConflict");
				trace.println("Document was opened with a warning");
				CommonSupport.sendNonAckMessage(0,message);
			} else if (ier.value == 927) { 
				//document not converted
				String properties[] = { document.getPathName()};
				String message = MessageFormat.format(BaseV4Language.getMessagesString("NotConverted"), properties);
				CommonSupport.sendNonAckMessage(1,message);
				throw new Exception();

			} else if (ier.value == 950) {
				// no place left to create the document on the server 
				String message = BaseV4Language.getMessagesString("FileSystemFull");
				CommonSupport.sendNonAckMessage(0,message);
				throw new Exception();
			} else if (ier.value == 951) {
				// no place left to create the document on the server
				//different wording than file system full test
				String message = BaseV4Language.getMessagesString("FileSystemFull2");
				CommonSupport.sendNonAckMessage(0,message);
			} else {
				// The document has not been opened correctly.
				trace.println("Document was opened with an ier: " + ier.value);
				// Server codes map to message keys of the form "Error_<code>". A missing key only
				// suppresses the message; the exception is still thrown.
				String message = BaseV4Language.getMessagesString("Error_" + ier.value);
				if (message != null) {
					CommonSupport.sendNonAckMessage(1,message);
				}
				throw new Exception();
			}
		}

		document.setUUID(uuid);
		listOfDocuments.addElement(document);
		trace.println("Document " +document.getPathName()+ " loaded");

		// A session is never kept in the list itself. It is replaced by its member documents, and
		// if listing them fails, neither the session nor any members stay registered.
		if (document instanceof FileSessionV4) {
			listOfDocuments.removeElement(document);
			try {
				//Replace the session in the listOfDocuments
				//by the documents it contains, one by one
				DocumentInSession[] list = getDocumentsInSession((FileSessionV4) document);
				for (int i = 0; i < list.length; i++) {
					listOfDocuments.addElement(list[i]);

				}
			} catch (Exception e) {}
		}

		return document;
	}

	protected synchronized DeclarativeDocumentV4 openDeclarativeDocument(DeclarativeDocumentV4 doc) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);

		//first check if document never loaded in the current session
		for (int i = 0; i < listOfDocuments.size(); i++) {
			if (listOfDocuments.elementAt(i) instanceof DeclarativeDocumentV4) {
				if (doc.isEqual((DeclarativeDocumentV4) listOfDocuments.elementAt(i))) {
					//document already loaded
					return (DeclarativeDocumentV4) listOfDocuments.elementAt(i);
				}
			}
		}

		byte[] uuid = new byte[16];

		try {
			// The type argument is a fixed 8-character field padded with spaces, which is why
			// "MODEL   " and "SESSION " have the same length.
			uuid =  v4Scene3DModel.openDocumentInDeclaratif("MODEL   ", doc.getDsname(), ((Document) doc).getPathName(), ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			if (ier.value == 205) { 
				//project conflict
				String message = BaseV4Language.getMessagesString("ProjectConflict");
				CommonSupport.sendNonAckMessage(0,message); 
			} else if (ier.value == 927) { 
				//document not converted
				String properties[] = { ((Document) doc).getPathName()};
				String message = MessageFormat.format(BaseV4Language.getMessagesString("NotConverted"), properties);
				CommonSupport.sendNonAckMessage(1,message); 
				throw new Exception();

			} else if (ier.value == 950) {
				// no place left to create the document on the server 
				String message = BaseV4Language.getMessagesString("FileSystemFull");
				CommonSupport.sendNonAckMessage(0,message); 
				throw new Exception();
			} else if (ier.value == 951) {
				// no place left to create the document on the server 
				//different wording than file system full test
				String message = BaseV4Language.getMessagesString("FileSystemFull2");
				CommonSupport.sendNonAckMessage(0,message);
			} else {
				// The document has not been opened correctly.
				System.out.println("Document was opened with an ier: " + ier.value);
				throw new Exception();
			}
		}

		((Document) doc).setUUID(uuid);
		listOfDocuments.addElement(doc);
		return doc;
	}
	protected synchronized DeclarativeSessionV4 openDeclarativeSession(DeclarativeSessionV4 doc) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);

		//first check if document never loaded in the current session
		for (int i = 0; i < listOfDocuments.size(); i++) {
			if (listOfDocuments.elementAt(i) instanceof DeclarativeSessionV4) {
				if (doc.isEqual((DeclarativeSessionV4) listOfDocuments.elementAt(i))) {
					//document already loaded
					return (DeclarativeSessionV4) listOfDocuments.elementAt(i);
				}
			}
		}

		byte[] uuid = new byte[16];

		try {
			uuid =  v4Scene3DModel.openDocumentInDeclaratif("SESSION ", doc.getDsname(), ((Document) doc).getPathName(), ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			System.out.println("Session loaded but with ier");
			throw new Exception();
		} 

		((Document) doc).setUUID(uuid);
		listOfDocuments.addElement(doc);

		// This test is always true here because of the parameter type, so the session is always
		// swapped for its members.
		if (doc instanceof DeclarativeSessionV4) {
			listOfDocuments.removeElement(doc);
			try {
				//Replace the session in the listOfDocuments
				//by the documents it contains, one by one
				DocumentInSession[] list = getDocumentsInSession(doc);
				for (int i = 0; i < list.length; i++) {
					listOfDocuments.addElement(list[i]);

				}
			} catch (Exception e) {}
		}

		return doc;
	}
	protected synchronized CDMDocument openCDMDocument(CDMDocument doc) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);

		//first check if document never loaded in the current session
		for (int i = 0; i < listOfDocuments.size(); i++) {
			if (listOfDocuments.elementAt(i) instanceof CDMDocument) {
				if (doc.isEqual((CDMDocument) listOfDocuments.elementAt(i))) {
					//document already loaded
					return (CDMDocument) listOfDocuments.elementAt(i);
				}
			}
		}

		// Carries the same identifiers loadCDMDocument sends, so opening and loading address the
		// same server object.
		CDMDocumentIDL cdmdocidl = new CDMDocumentIDL(doc.getDbname(), doc.getCoid(), doc.getCompid(), doc.getCaenv(), doc.getCatab(), doc.getMatrix());

		byte[] uuid = new byte[16];

		try {
			uuid =  v4Scene3DModel.openCDMDocument(cdmdocidl, ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			throw new Exception();
		} 

		((Document) doc).setUUID(uuid);
		listOfDocuments.addElement(doc);

		return doc;
	}

	protected synchronized AssemblyPath openAssemblyBranch(AssemblyPath doc) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);

		//first check if document never loaded in the current session
		for (int i = 0; i < listOfDocuments.size(); i++) {
			if (listOfDocuments.elementAt(i) instanceof AssemblyPath) {
				if (doc.isEqual((AssemblyPath) listOfDocuments.elementAt(i))) {
					//document already loaded
					return (AssemblyPath) listOfDocuments.elementAt(i);
				}
			}
		}

		LinkedPart[] linkedParts = doc.getLinkedParts();
		int size = linkedParts.length;
		LinkedPartIDL[] lPartsIDL = new LinkedPartIDL[size];
		for (int i = 0; i < size; i++) {
			lPartsIDL[i] = new LinkedPartIDL(linkedParts[i].getCoid(), linkedParts[i].getCompid(), linkedParts[i].getClink(), linkedParts[i].getCaenv(), linkedParts[i].getCatab(), linkedParts[i].getMatrix());
		}
		CDMDocument model = doc.getModel();
		// The part count is narrowed to short, so more than 32767 linked parts would wrap the
		// count sent to the server.
		AssemblyBranchIDL assydiridl = new AssemblyBranchIDL(doc.getDbname(), (short) size, lPartsIDL, model.getCoid(), model.getCompid(), model.getCaenv(), model.getCatab());

		byte[] uuid = new byte[16];

		try {
			uuid = v4Scene3DModel.openAssemblyBranch(assydiridl,ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			throw new Exception();
		} 

		((Document) doc).setUUID(uuid);
		listOfDocuments.addElement(doc);

		return doc;
	}

	protected synchronized VPMDocument openVPMDocument(VPMDocument doc) throws Exception {
		try {
			// A VPM document is opened like a file and then moved by its own matrix. If the move
			// fails, the document stays registered even though the exception propagates.
			doc = (VPMDocument) openFileDocument((Document) doc);
		} catch (Exception e) {
			trace.println("Couldn't open a VPM document: " + ((Document) doc).getPathName());
			throw e;
		}
		ShortHolder ier = new ShortHolder((short) 0);
		try {
			v4Scene3DModel.moveDocument(((Document) doc).getUUID(),doc.getMatrix(),ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			trace.println("Couldn't set the matrix on a VPM document: " + ((Document) doc).getPathName());
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			throw new Exception();
		}

		return doc;
	}

	// Close the document in the argument.
	public synchronized void closeDocument(Document doc) throws Exception {
		byte[] uuid = doc.getUUID();
		ShortHolder ier = new ShortHolder((short) 0);
		trace.println("Close a document");

		boolean loaded = false;
		int index=0;
		for (int i = 0; i < listOfDocuments.size(); i++) {
			// The UUID is matched by array identity, not by content, so only the exact array
			// stored by setUUID during open is found. A caller holding an equal copy of it gets
			// the "not loaded" branch.
			if (((Document) listOfDocuments.elementAt(i)).getUUID() == uuid) {

				trace.println("This document was loaded");

				Vector currentSelection;
				Vector elementSelection;

				// Iterates over snapshots, because the remove calls below change pickSelection and
				// pickElementSelection while the scan is running.
				synchronized (this) {
					elementSelection=(Vector)pickElementSelection.clone();
					currentSelection=(Vector)pickSelection.clone();
				}

				//Scan the elementselection and unselect for this doc
				//avoid ConcurentModificationException
				for (int j=0;j<elementSelection.size();j++) {
					PickStructure pick=(PickStructure)elementSelection.elementAt(j);
					if (doc.isEqual(pick.getPickedDocument())) {
						trace.println("An element of this document was selected. Unselect it");
						removePickedElementFromSelection(pick);
					}
				}

				//Scan the selection and unselect for this doc
				//avoid ConcurentModificationException
				for (int j=0;j<currentSelection.size();j++) {
					PickStructure pick=(PickStructure)currentSelection.elementAt(j);
					if (doc.isEqual(pick.getPickedDocument())) {
						trace.println("This document was selected. Unselect it");
						removePickFromSelection(pick);
					}
				}

				loaded = true;
				index=i;
				break;
			}
		}
		//here our document was identified as loaded
		if (loaded) {
			//--- remove the document from the list of documents
			listOfDocuments.removeElementAt(index);
			support.firePropertyChange("listOfModels",null, this);

			try {
				v4Scene3DModel.closeDocument(uuid,ier);
			} catch (org.omg.CORBA.SystemException sysexcep) {
				// Handle "sysexcep" here
				Object[] arguments = {sysexcep.toString()};
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
				throw sysexcep;
			}
			// treatment of the ier
			if (ier.value != 0) {
				throw new Exception();
			} 
		} else {
			//this document was not loaded
			trace.println("Document isn't loaded yet");
		}

	}

	// Load and display the argument document.
	public DocumentV4 loadDocument(DocumentV4 doc) throws Exception {
		try {
			if (doc instanceof FileDocumentV4) {
				return loadFileDocument((FileDocumentV4) doc);
			} else if (doc instanceof FileSessionV4) {
				return loadFileSession((FileSessionV4) doc);
			} else if (doc instanceof DeclarativeDocumentV4) {
				return loadDeclarativeDocument((DeclarativeDocumentV4) doc);
			} else if (doc instanceof DeclarativeSessionV4) {
				return loadDeclarativeSession((DeclarativeSessionV4) doc);
			}  else if (doc instanceof CDMDocument) {
				return loadCDMDocument((CDMDocument) doc);
			}  else if (doc instanceof AssemblyPath) {
				return loadAssemblyBranch((AssemblyPath) doc);
			}
		} catch (Exception e) {
			CommonSupport.sendNonAckMessage(1,BaseV4Language.getMessagesString("Message_8"));
			throw e;
		}
		return null;
	}

	protected synchronized DocumentV4 loadFileDocument(FileDocumentV4 paramdoc) throws Exception {

		IntHolder paramMnum = new IntHolder(0);
		IntHolder paramJmodelo = new IntHolder(0);

		String filePathName = ((Document) paramdoc).getPathName();

		try {
			v4LoadModel.loadDocument(filePathName, paramMnum, paramJmodelo);
			((DocumentV4) paramdoc).setMnum(paramMnum.value);
			((DocumentV4) paramdoc).setJmodelo(paramJmodelo.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		return (DocumentV4) paramdoc;
	}


	protected synchronized FileSessionV4 loadFileSession(FileSessionV4 doc) throws Exception {
		IntHolder paramMnum = new IntHolder(0);
		ShortHolder ier = new ShortHolder((short) 0);

		try {
			v4LoadModel.loadSession(((Document) doc).getPathName(), paramMnum, ier);
			((DocumentV4) doc).setMnum(paramMnum.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}
		// treatment of the ier
		if (ier.value != 0) {
			String s = "Couldn't load session: " + ier.value;
			CommonSupport.sendNonAckMessage(1,new String(s));
			throw new Exception();
		}

		return doc;
	}


	protected synchronized DeclarativeDocumentV4 loadDeclarativeDocument(DeclarativeDocumentV4 paramdoc) throws Exception {
		IntHolder paramMnum = new IntHolder(0);
		IntHolder paramJmodelo = new IntHolder(0);


		try {
			v4LoadModel.loadDeclarativeDocument("MODEL   ", paramdoc.getDsname(), ((Document) paramdoc).getPathName(), paramMnum, paramJmodelo);
			((DocumentV4) paramdoc).setMnum(paramMnum.value);
			((DocumentV4) paramdoc).setJmodelo(paramJmodelo.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		return paramdoc;
	}

	protected synchronized DeclarativeSessionV4 loadDeclarativeSession(DeclarativeSessionV4 doc) throws Exception {
		IntHolder paramMnum = new IntHolder(0);
		ShortHolder ier = new ShortHolder((short) 0);

		try {
			v4LoadModel.loadDeclarativeSession("SESSION ", doc.getDsname(), ((Document) doc).getPathName(), paramMnum, ier);
			((DocumentV4) doc).setMnum(paramMnum.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}
		// treatment of the ier
		if (ier.value != 0) {
			String s = "Couldn't load session" + ier.value;
			CommonSupport.sendNonAckMessage(1,new String(s));
			throw new Exception();
		}

		return doc;
	}

	protected synchronized CDMDocument loadCDMDocument(CDMDocument paramdoc) throws Exception {
		IntHolder paramMnum = new IntHolder(0);
		IntHolder paramJmodelo = new IntHolder(0);

		CDMDocumentIDL cdmdocidl = new CDMDocumentIDL(paramdoc.getDbname(), paramdoc.getCoid(), paramdoc.getCompid(), paramdoc.getCaenv(), paramdoc.getCatab(), paramdoc.getMatrix());

		try {
			v4LoadModel.loadCDMDocument(cdmdocidl, paramMnum, paramJmodelo);
			((DocumentV4) paramdoc).setMnum(paramMnum.value);
			((DocumentV4) paramdoc).setJmodelo(paramJmodelo.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		return paramdoc;
	}

	protected synchronized AssemblyPath loadAssemblyBranch(AssemblyPath path) throws Exception { 
		IntHolder paramMnum = new IntHolder(0);
		IntHolder paramJmodelo = new IntHolder(0);
		LinkedPart[] linkedParts = path.getLinkedParts();
		int size = linkedParts.length;
		LinkedPartIDL[] lPartsIDL = new LinkedPartIDL[size];
		for (int i = 0; i < size; i++) {
			lPartsIDL[i] = new LinkedPartIDL(linkedParts[i].getCoid(), linkedParts[i].getCompid(), linkedParts[i].getClink(), linkedParts[i].getCaenv(), linkedParts[i].getCatab(), linkedParts[i].getMatrix());
		}
		CDMDocument model = path.getModel();
		AssemblyBranchIDL assydiridl = new AssemblyBranchIDL(path.getDbname(), (short) size, lPartsIDL, model.getCoid(), model.getCompid(), model.getCaenv(), model.getCatab());

		try {
			v4LoadModel.loadAssemblyBranch(assydiridl, paramMnum, paramJmodelo);
			path.setMnum(paramMnum.value);
			path.setJmodelo(paramJmodelo.value);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}
		return path;
	}

	public synchronized void unloadDocument(DocumentV4 paramdoc) throws Exception {
		int jmodel = paramdoc.getMnum();
		int id = paramdoc.getJmodelo(); 

		// A zero Mnum means "not loaded", which loadX never records on success, so unloading twice or
		// before loading does nothing. Sessions record only Mnum, so their Jmodelo stays 0.
		// Both fields are reset to 0 after a successful unload.
		if (jmodel == 0)
			return;

		try {
			v4LoadModel.unloadDocument(jmodel, id);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		paramdoc.setMnum(0);
		paramdoc.setJmodelo(0);

	}

	// Send the screen size to the server
	public void setScreenSize(int width, int height) throws Exception {

		ShortHolder ier = new ShortHolder((short) 0);
		// The ratio is height over width, for example 600/800 = 0.75. A width of 0 gives an
		// infinite or NaN ratio and not an exception, and the width is narrowed to short.
		float ratio = (float) height/width;
		try {
			v4Scene3DModel.setScreenSize(ratio,(short) width,ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			String message = MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments);
			System.out.println("CORBA error while setting size");
			CommonSupport.sendNonAckMessage(1,message);
			throw sysexcep;
		}
	}    

	/**
	 * Packs the viewpoint into the 16-float layout retrieveViewpoint reads back: eye 0-2, sight
	 * 3-5, up 6-8, vertical 9-11, focus 12, near 13, far 14, and clip flag 15 (1 or 0).
	 */
	private synchronized void sendViewpoint(Viewpoint3D vp) throws Exception {
		float[] v = new float[16];
		ShortHolder ier = new ShortHolder((short) 0);

		v[0]=vp.getEyePosition().x;
		v[1]=vp.getEyePosition().y;
		v[2]=vp.getEyePosition().z;
		v[3]=((Vector3D) vp.getSightDirection()).x;
		v[4]=((Vector3D) vp.getSightDirection()).y;
		v[5]=((Vector3D) vp.getSightDirection()).z;
		v[6]=((Vector3D) vp.getUpDirection()).x;
		v[7]=((Vector3D) vp.getUpDirection()).y;
		v[8]=((Vector3D) vp.getUpDirection()).z;
		v[9]=((Vector3D) vp.getVerticalDirection()).x;
		v[10]=((Vector3D) vp.getVerticalDirection()).y;
		v[11]=((Vector3D) vp.getVerticalDirection()).z;
		v[12]=vp.getFocusDistance();
		v[13]=vp.getNearPlaneDistance();
		v[14]=vp.getFarPlaneDistance();
		if (vp.isClipped()) {
			v[15]=1.0f;
		} else {
			v[15]=0.0f;
		}

		//Now send the viewpoint to the server side,
		//necessary before calculation like the bounding sphere etc.

		try {
			v4Scene3DModel.setViewpoint(v,ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			System.out.println("CORBA error while sending viewpoint to server");
			sysexcep.printStackTrace();
			throw sysexcep;
		}

		if (ier.value != 0) {
			throw new Exception();
		}


	}    

	// Compute the bounding sphere of the scene 
	public synchronized BoundingSphere3D getBoundingSphere() throws Exception {
		float[] boundingSphere;

		try {
			boundingSphere = v4Scene3DModel.getBoundingSphere();
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while getting bounding sphere from server\n");
			throw sysexcep;
		}

		// A malformed reply from the server yields null here, whereas the per-model and
		// per-element variants below throw.
		if (boundingSphere==null || boundingSphere.length!=4) {
			//stop immediately
			System.out.println("Returned boundingSphere is null or not in right format");
			return null;
		}

		BoundingSphere3D sphere=new BoundingSphere3D();
		sphere.setCenter(new Point3D(boundingSphere[0],boundingSphere[1],boundingSphere[2]));
		sphere.setRadius(boundingSphere[3]);
		return sphere;
	}
	//Compute the bounding sphere on a given model of the scene 
	public synchronized BoundingSphere3D getBoundingSphereOfModel(PickStructure pick) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);
		float[] boundingSphereOfModel = null;
		boundingSphereOfModel = v4Scene3DModel.getBoundingSphereOfModel(pick.getPickPath(),ier);
		if (ier.value != 0) {
			throw new Exception("Cannot compute bounding sphere for model");
		}

		if (boundingSphereOfModel==null || boundingSphereOfModel.length!=4) {
			//stop immediately
			throw new Exception("Bounding sphere in wrong format");
		}

		BoundingSphere3D sphere=new BoundingSphere3D();
		sphere.setCenter(new Point3D(boundingSphereOfModel[0],boundingSphereOfModel[1],boundingSphereOfModel[2]));
		sphere.setRadius(boundingSphereOfModel[3]);
		return sphere;
	}


	//Compute the bounding sphere on a given element of the scene 
	public synchronized BoundingSphere3D getBoundingSphereOfElement(PickStructure pick) throws Exception {
		ShortHolder ier = new ShortHolder((short) 0);
		float[] boundingSphereOfElement = null;
		boundingSphereOfElement = v4Scene3DModel.getBoundingSphereOfElement(pick.getPickPath(),ier);

		if (ier.value != 0) {
			throw new Exception("Cannot compute bounding sphere for element");
		}

		if (boundingSphereOfElement==null || boundingSphereOfElement.length!=4) {
			//stop immediately
			throw new Exception("Bounding sphere in wrong format");
		}

		BoundingSphere3D sphere=new BoundingSphere3D();
		sphere.setCenter(new Point3D(boundingSphereOfElement[0],boundingSphereOfElement[1],boundingSphereOfElement[2]));
		sphere.setRadius(boundingSphereOfElement[3]);
		return sphere;
	}


	//Private method that gets the viewpoint from the server side	
	private synchronized Viewpoint3D retrieveViewpoint() throws Exception {
		Viewpoint3D viewpoint=null;
		ShortHolder ier = new ShortHolder((short) 0);
		float[] v3d=null;

		try {
			v3d = v4Scene3DModel.getViewpoint(ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			System.out.println("CORBA error while getting viewpoint from server");
			sysexcep.printStackTrace();
			throw sysexcep;
		}

		if (ier.value != 0) {
			//stop here
			throw new Exception();
		}

		// Only the first 16 floats are used. A longer array is accepted.
		if (v3d==null || v3d.length<16) {
			//stop if not correct
			System.out.println("Returned viewpoint is null or not in right format");
			return null;
		}

		//else everything is OK: copy in the structure
		viewpoint=new Viewpoint3D();
		viewpoint.setEyePosition(new Point3D(v3d[0],v3d[1],v3d[2]));
		viewpoint.setSightDirection(new Direction3D(v3d[3],v3d[4],v3d[5]));
		viewpoint.setUpDirection(new Direction3D(v3d[6],v3d[7],v3d[8]));
		viewpoint.setVerticalDirection(new Direction3D(v3d[9],v3d[10],v3d[11]));
		viewpoint.setFocusDistance(v3d[12]);
		viewpoint.setNearPlaneDistance(v3d[13]);
		viewpoint.setFarPlaneDistance(v3d[14]);
		if (v3d[15]!=0f) {
			viewpoint.setClipped(true);
		} else { 
			viewpoint.setClipped(false);
		}

		return viewpoint;
	}


	// Send the current viewpoint to the server and
	// return the reframed viewpoint it computes.
	public synchronized Viewpoint getReframedViewpoint() {
		float[] v3d=null;
		ShortHolder ier =new ShortHolder((short) 0);

		try {
			//send viewpoint on server side
			sendViewpoint((Viewpoint3D)this.getViewpoint());
			v3d=v4Scene3DModel.getReframedViewpoint(ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
		} catch (Exception e) {
			//stop here
			System.out.println("Can't send viewpoint on server side");
			return null;
		}

		if (v3d==null || v3d.length<16) {
			//stop if not correct
			System.out.println("Returned viewpoint is not or not in right format");
			return null;
		}

		//else everything is OK: build the new viewpoint

		Viewpoint3D viewpoint=new Viewpoint3D((Viewpoint3D)this.getViewpoint());
		viewpoint.setEyePosition(new Point3D(v3d[0],v3d[1],v3d[2]));
		viewpoint.setSightDirection(new Direction3D(v3d[3],v3d[4],v3d[5]));
		viewpoint.setUpDirection(new Direction3D(v3d[6],v3d[7],v3d[8]));
		viewpoint.setVerticalDirection(new Direction3D(v3d[9],v3d[10],v3d[11]));
		viewpoint.setFocusDistance(v3d[12]);
		return viewpoint;
	}


	// Return the list of loaded documents.
	public Document[] getListOfDocuments() {
		Document[] docs = new Document[listOfDocuments.size()];
		listOfDocuments.copyInto(docs);
		return docs;
	}

	// Pick at the position (x,y).
	// If an object is picked, return a PickStructure.
	// Else the returned value is null.
	public synchronized PickStructure getPickPath(int x, int y) throws Exception {
		ShortHolder ier = new ShortHolder((short)0);
		Document document = null;
		byte[] uuid;
		PickedInfo pickInfo;
		PickedData[] pickPath;

		try {
			pickInfo = v4Scene3DModel.getPickPath((short) x, (short) y, ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while getting pickpath from server");
			throw sysexcep;
		}

		// treatment of the ier
		if (ier.value != 0) {
			System.out.println("something went wrong on server side for picking");
			throw new Exception();
		}

		pickPath = pickInfo.pickPath;
		int size = pickPath.length;
		// An empty path means nothing was hit, and the method returns null instead of a
		// PickStructure.
		if (size==0) {
			//nothing was picked
			return null;
		}

		//look for the deepest picked node that is a loaded document
		for (int i = size-1; i >= 0; i--) {
			if (pickPath[i].type != 0) {
				uuid = pickPath[i].uuid4DN;
				for (int j = 0; j < listOfDocuments.size(); j ++ ) {
					if (areUUIDEqual(uuid,((Document) listOfDocuments.elementAt(j)).getUUID())) {
						document = (Document) listOfDocuments.elementAt(j);
						break;
					}
				}
				if (document != null) {
					break;
				}
			}
		}

		return new PickStructure(pickInfo.point,document,pickPath,this);

	}

	//Highlight of the scene3D
	private void highlight(PickStructure pick) {
		ShortHolder ier = new ShortHolder((short) 0);
		try {
			v4Scene3DModel.highlight(pick.getPickPath(), ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			System.out.println("CORBA error while highlighting");
		}
		if (ier.value != 0) {
			System.out.println("Couldn't highlight model");
		}
	}

	//Highlight of the scene3D element
	private void highlightElement(PickStructure pick) {
		ShortHolder ier = new ShortHolder((short) 0);
		try {
			v4Scene3DModel.highlightElement(pick.getPickPath(), ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			System.out.println("CORBA error while highlighting element");
		}
		if (ier.value != 0) {
			System.out.println("Couldn't highlight element");
		}

	}

	// Hide / show document
	public synchronized void setShowDocument(boolean display,PickStructure pick) {
		ShortHolder ier = new ShortHolder((short) 0);
		try {
			v4Scene3DModel.setShowDocument(display,pick.getPickPath(),ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			System.out.println("CORBA error while show / no show document");
		}
		if (ier.value != 0) {
			System.out.println("Couldn't show / no show element");
		}
	}


	public synchronized void setShowElement(boolean display,PickStructure pick) {
		ShortHolder ier = new ShortHolder((short) 0);
		try {
			v4Scene3DModel.setShowElement(display,pick.getPickPath(),ier);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			System.out.println("CORBA error while show / no show document");
		}
		if (ier.value != 0) {
			System.out.println("Couldn't show / no show element");
		}
	}

	public synchronized int[] getDocumentRGBAColor(PickStructure pick) {
		//        Get the Color of a Document and stock it in the int array
		ShortHolder ier = new ShortHolder((short) 0);  	//Error
		// The server fills these in R, G, B, A order despite the variable names. On a CORBA
		// failure all four are 0, and a non-zero ier still returns whatever the server wrote.
		ShortHolder Htmp = new ShortHolder((short) 0);	//Red 
		ShortHolder Ltmp = new ShortHolder((short) 0);	//Green
		ShortHolder Stmp = new ShortHolder((short) 0);	//Blue
		ShortHolder Atmp = new ShortHolder((short) 0);	//Opacity

		int[] color = new int[4];

		try {
			v4Scene3DModel.getDocumentRGBAColor(pick.getPickPath(),Htmp,Ltmp,Stmp,Atmp,ier);
			color[0]=Htmp.value;
			color[1]=Ltmp.value;
			color[2]=Stmp.value;
			color[3]=Atmp.value;
		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			//Put 0 in every component on failure
			color[0]=0;
			color[1]=0;
			color[2]=0;
			color[3]=0;

		}

		if (ier.value != 0) {
			System.out.println("ca merde pour obtenir les couleurs");
		}
		return color;
	}


	public synchronized void setDocumentRGBAColor(PickStructure pick, int newRed, int newGreen, int newBlue, int newOpacity) {

		ShortHolder ier = new ShortHolder((short) 0);    //Error 
		try {
			// Components are narrowed to short without range checks.
			v4Scene3DModel.setDocumentRGBAColor(pick.getPickPath(), (short) newRed, (short) newGreen, (short) newBlue, (short) newOpacity,ier);
		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
		}
	}


	// Reframe on a document.
	public synchronized Viewpoint reframeOnDocument(PickStructure pick) throws Exception {
		Viewpoint3D viewpoint=null;
		ShortHolder ier = new ShortHolder((short) 0);
		float[] v3d=null;

		try {
			v3d = v4Scene3DModel.reframeOnDocument(pick.getPickPath(),ier);
		} catch(org.omg.CORBA.SystemException sysexcep) {
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while reframeing on document");
			throw sysexcep;
		}

		if (ier.value != 0) {
			//stop here
			throw new Exception();
		}

		if (v3d==null || v3d.length<16) {
			//stop if not correct
			System.out.println("Returned viewpoint is null or not in right format");
			return null;
		}

		//else everything is OK: build the new viewpoint
		viewpoint=new Viewpoint3D((Viewpoint3D) this.getViewpoint());
		viewpoint.setEyePosition(new Point3D(v3d[0],v3d[1],v3d[2]));
		viewpoint.setSightDirection(new Direction3D(v3d[3],v3d[4],v3d[5]));
		viewpoint.setUpDirection(new Direction3D(v3d[6],v3d[7],v3d[8]));
		viewpoint.setVerticalDirection(new Direction3D(v3d[9],v3d[10],v3d[11]));
		viewpoint.setFocusDistance(v3d[12]);
		return viewpoint;
	}

	// Reframe on an element.
	public synchronized Viewpoint reframeOnElement(PickStructure pick) throws Exception {
		Viewpoint3D viewpoint=null;
		ShortHolder ier = new ShortHolder((short) 0);
		float[] v3d=null;

		try {
			v3d = v4Scene3DModel.reframeOnElement(pick.getPickPath(),ier);
		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while reframing on element");
			throw sysexcep;
		}

		if (ier.value != 0) {
			//stop here
			throw new Exception();
		}

		if (v3d==null || v3d.length<16) {
			//stop if not correct
			System.out.println("Returned viewpoint is null or not in right format");
			return null;
		}

		//else everything is OK: build the new viewpoint
		viewpoint=new Viewpoint3D((Viewpoint3D) this.getViewpoint());
		viewpoint.setEyePosition(new Point3D(v3d[0],v3d[1],v3d[2]));
		viewpoint.setSightDirection(new Direction3D(v3d[3],v3d[4],v3d[5]));
		viewpoint.setUpDirection(new Direction3D(v3d[6],v3d[7],v3d[8]));
		viewpoint.setVerticalDirection(new Direction3D(v3d[9],v3d[10],v3d[11]));
		viewpoint.setFocusDistance(v3d[12]);
		return viewpoint;
	}

	//Add a pick structure in a selection
	public void addPickInSelection(PickStructure pick) {
		//        test if it is already in selection
		if (isPickInSelection(pick) !=null) {
			return;
		}

		pickSelection.addElement(pick);

		if (isHighlightOn) {
			// Highlighting is a toggle on the server, which is why removal calls the same
			// highlight method to clear it.
			highlight(pick);
		}

		System.out.println("Modeller3DModel addPickInSelection");
		fireItemEvent(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,pick,ItemEvent.SELECTED));
	}

	//Test if a pick structure is in selection
	public PickStructure isPickInSelection(PickStructure pick) {
		PickStructure result = null;
		for (int i=0;i<pickSelection.size();i++) {
			PickStructure other = (PickStructure) pickSelection.elementAt(i);
			Document d1 = pick.getPickedDocument();
			Document d2 = other.getPickedDocument();
			if ((d1 == null || d2 == null) ? (d1 == d2 && arePickPathesEqual(pick.getPickPath(), other.getPickPath())) : d1.isEqual(d2)) {
				result = (PickStructure) pickSelection.elementAt(i);
				break;
			}
		}
		return result;
	}

	//Remove a pick structure from selection
	public void removePickFromSelection(PickStructure pick) {

		System.out.println("Remove pick: " + pickSelection.size());
		PickStructure pick2 = isPickInSelection(pick);
		if (pick2 != null) {
			pickSelection.removeElement(pick2);
			if (isHighlightOn) {
				highlight(pick2);
			}

			System.out.println("Modeller3DModel removePickFromSelection");
			fireItemEvent(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,pick2,ItemEvent.DESELECTED));
		} else {
			System.out.println("Pick is not in selection");
		}
	}

	//Update the selection vector from the argument array
	public void setPickSelection(PickStructure[] picks) {
		Vector newPicks=new Vector(0);
		Vector currentPicks=new Vector();

		//create a local copy
		synchronized (this) {
			currentPicks=(Vector)pickSelection.clone();
		}

		if (picks==null) {
			//scan the local currentPicks and remove all the match in pickSelection 
			for (int i=0;i<currentPicks.size();i++) {
				removePickFromSelection((PickStructure)currentPicks.elementAt(i));
			}
			//exit immediately
			return;
		}

		//create as Vector AN INDEPENDENT copy
		for (int i=0;i<picks.length;i++) {
			newPicks.addElement(picks[i]);
		}

		//Compare the vector to set to the currentPicks
		//so that those in excess get removed from pickSelection
		//NB the objects to remove from the original pickSelection
		//object are not in picks but in the local selection picks
		for (int i=0;i<currentPicks.size();i++) {
			// Uses Vector.contains, so PickStructure.equals decides what is kept.
			// isPickInSelection instead compares documents.
			if (!newPicks.contains((PickStructure)currentPicks.elementAt(i))) {
				removePickFromSelection((PickStructure)currentPicks.elementAt(i));
			}
		}

		//Now add the pick element that are in the picks vector but not
		//in the pickSelection vector
		for (int i=0;i<newPicks.size();i++) {
			if (!pickSelection.contains((PickStructure)newPicks.elementAt(i))) {
				addPickInSelection((PickStructure)newPicks.elementAt(i));
			}
		}

	}

	// Return an array of the objects that were picked.
	public PickStructure[] getSelection() {
		PickStructure[] picks = new PickStructure[pickSelection.size()];
		pickSelection.copyInto(picks);
		return picks;
	}

	// Return an array of the elements that were picked.
	public PickStructure[] getElementSelection() {
		PickStructure[] picks = new PickStructure[pickElementSelection.size()];
		pickElementSelection.copyInto(picks);
		return picks;
	}

	// Return an array of the objects that were picked.
	// For the ItemSelectable interface.
	public Object[] getSelectedObjects() {
		return getSelection();
	}


	//Add a pikedData array in a selection
	public void addPickedElementInSelection(PickStructure pick) {
		//        test if it is already in selection
		if (isPickedElementInSelection(pick)!=null) {
			System.out.println ("Picked element is already in selection");
			return;
		}
		pickElementSelection.addElement(pick);
		if (isHighlightOn) {
			highlightElement(pick);
		}
	}

	// Test if a pick with the same path is in selection.
	public PickStructure isPickedElementInSelection(PickStructure pick) {
		PickStructure result = null;
		for (int i=0;i<pickElementSelection.size();i++) {
			if (Modeller3DModel.arePickPathesEqual(pick.getPickPath(),((PickStructure) pickElementSelection.elementAt(i)).getPickPath())) {
				System.out.println ("PickPathes are equal");
				result = (PickStructure) pickElementSelection.elementAt(i);
				break;
			} 
		}
		return result;
	}

	//Remove a picked data array from selection
	public void removePickedElementFromSelection(PickStructure pick) {

		PickStructure pick2 = isPickedElementInSelection(pick);
		if(pick2 != null) {
			pickElementSelection.removeElement(pick2);
			if (isHighlightOn) {
				highlightElement(pick2);
			}

		}
	}

	//Update the selectionElement vector from the set argument
	public void setPickedElementSelection(PickStructure[] selection) {
		Vector newPicks=new Vector(0);
		Vector currentPicks=new Vector();

		synchronized (this) {
			currentPicks=(Vector)pickElementSelection.clone();
		}


		//Optimized on the model of the setSelection methods
		if (selection==null) {
			//scan the local currentPicks and remove all the match in pickElementSelection 
			for (int i=0;i<currentPicks.size();i++) {
				removePickedElementFromSelection((PickStructure)currentPicks.elementAt(i));
			}
			//exit immediately
			return;
		}

		//create as Vector and independent COPY
		//of the selection array
		for (int i=0;i<selection.length;i++) {
			newPicks.addElement(selection[i]);
		}

		//Compare the vector to set to the currentPicks
		//so that those in excess get removed from pickElementSelection
		//NB the objects to remove from the original pickElementSelection
		//object are not in selection but in the local selection currentPicks
		for (int i=0;i<currentPicks.size();i++) {
			if (!newPicks.contains((PickStructure)currentPicks.elementAt(i))) {
				removePickedElementFromSelection((PickStructure)currentPicks.elementAt(i));
			}
		}

		//Now add the pick element that are in the selection vector but not
		//in the pickElementSelection vector
		for (int i=0;i<newPicks.size();i++) {
			if (!pickElementSelection.contains((PickStructure)newPicks.elementAt(i))) {
				addPickedElementInSelection((PickStructure)newPicks.elementAt(i));
			}
		}

	}

	//Retrieve JELE path associated to NUME and NUMELE path
	public synchronized int[] getJelePath(PickedData[] pickData,int docType) throws Exception {
		int catiaLength=0;
		//Count the size
		for (int i=0;i<pickData.length;i++) {
			// Only type 0 nodes contribute. Each one adds its uuidCatia[1] and uuidCatia[2] as a
			// pair, so the array length is 2*catiaLength; for example, 3 such nodes give 6 ints.
			if (pickData[i].type==0) {
				catiaLength++;
			}
		}

		trace.println("Constructing jelePath. CATIA depth: "+catiaLength);

		//Fill the input intparam
		int[] intParam= new int[2*catiaLength];
		int z=0;
		for (int i = 0; i < pickData.length; i++) {
			if (pickData[i].type==0) {
				intParam[z]=pickData[i].uuidCatia[1];
				trace.println("result["+z+"] "+intParam[z]);
				z++;
				intParam[z]=pickData[i].uuidCatia[2];
				trace.println("result["+z+"] "+intParam[z]);
				z++;
			}
		}

		//declare the output list
		int[] jelePath=null;

		try {
			//Call the server side function with the couples (NUME, NUMELE)
			//and the doc type
			jelePath=v4LoadModel.getJelePath(intParam,docType);
		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while getting JELE path");
			throw sysexcep;
		}

		//Return the result if not null
		if (jelePath!=null) 
			return  jelePath;
		else
			return null;
	}

	public synchronized int[] getNumElePath(int[] jelePath, int docType) throws Exception {

		//declare the output list
		int[] numElePath=null;

		try {
			//Call the server side function with the JELE path
			//and the doc type
			numElePath=v4LoadModel.getNumElePath(jelePath, docType);
		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("CORBA error while getting NUMELE path");
			throw sysexcep;
		}

		//Return the result if not null
		if (numElePath!=null)
			return  numElePath;
		else
			return null;	
	}

	//Standard implementation of the Transferable Interface
	public synchronized Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException, IOException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		//else
		if (flavor.equals(CATIADataFlavor.image3DFlavor)==true) {
			ShortHolder ier = new ShortHolder((short)0);
			byte[] imAr=null;
			int h;
			int w;
			Image im=null;
			try {
				//send viewpoint function to server side
				sendViewpoint((Viewpoint3D)this.getViewpoint());
				imAr=v4Scene3DModel.getCompressedImage(ier);
				// These fixed sizes are passed to the decoder but are ignored by it; the real size
				// comes from the stream header.
				w=500;
				h=600;
			} catch (Exception e) {
				Object[] arguments = {e.toString()};
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
				throw new IOException("Can't extract data from server");
			}
			// The image is decoded only after this check, which keeps a failed server call from
			// reaching decodePixelImage with a null or partial array.
			if (ier.value!=0)
				throw new IOException("Can't extract data from server");

			System.out.println("got "+imAr.length+" bytes");

			im=decodePixelImage(imAr,w,h);
			return new Image3D(im);

		} else {
			return null;
		}

	}

	//Frequently used array and references 
	static int[] pixel = new int[0];
	//Decode an image stocked in a flux of pixels
	private Image decodePixelImage(byte[] pbyteTableau, int largeur, int hauteur) {
		// The real width and height of the image are read
		// from the first 8 bytes of the flux
		int width = (pbyteTableau[0] & 0xFF) << 24 | (pbyteTableau[1] & 0xFF) << 16 | (pbyteTableau[2] & 0xFF) << 8 | (pbyteTableau[3] & 0xFF);
		int height = (pbyteTableau[4] & 0xFF) << 24 | (pbyteTableau[5] & 0xFF) << 16 | (pbyteTableau[6] & 0xFF) << 8 | (pbyteTableau[7] & 0xFF);

		System.out.println("Taille image recuperree: "+width+" "+height+" "+pbyteTableau.length);

		// Reallocation of the integer array pixel, which contains the pixels
		// to be drawn on the canvas
		if ((pixel == null) || ( pixel.length != (width*height) ) ) {                 // if the existing array is the good size, use it
			System.out.println("Realloc du tableau de pixel");
			pixel = new int[width*height];                      // otherwise create a new array
		}

		int numeroLigne = 0, numOctet = 8, nombrePixels = width*height;
		int quartet1,quartet2,quartet3,quartet4,quartet5,quartet6;
		// Writing starts at the first pixel of the bottom row. For a 4x3 image that is 12-4 =
		// index 8, and rows are then filled upwards.
		int indiceActuel = nombrePixels-width;
		int couleur1, couleur2;

		// The image is filled from the bottom row upwards; each group of
		// 4 bytes holds two pixels and a repetition count

		if ((width % 2) == 0 ) {                        // if the width of the displayed area (and of the image) is even,
			// there is no difficulty
			for (; numOctet<(pbyteTableau.length-3); numOctet+=4) {

				quartet1 = (pbyteTableau[numOctet] & 0xF0) << 16;
				quartet2 = (pbyteTableau[numOctet] & 0x0F) << 12;
				quartet3 = (pbyteTableau[numOctet+1] & 0xF0);
				quartet4 = (pbyteTableau[numOctet+1] & 0x0F) << 20;
				quartet5 = (pbyteTableau[numOctet+2] & 0xF0) << 8;
				quartet6 = (pbyteTableau[numOctet+2] & 0x0F) << 4;
				// Each nibble lands in the high half of its RGB byte, and the 0x0F low halves plus
				// full alpha are ORed in. A nibble of 0xA therefore becomes 0xAF, and a colour of
				// all zero nibbles becomes 0xFF0F0F0F.
				couleur1 = quartet1 | quartet2 | quartet3 | 0xFF0F0F0F;
				couleur2 = quartet4 | quartet5 | quartet6 | 0xFF0F0F0F;
				pixel[indiceActuel] = couleur1;
				pixel[indiceActuel+1] = couleur2;
				indiceActuel += 2;
				numeroLigne += 2;
				// With an even width a pixel pair never straddles a row. After a row is finished
				// the index is one row past its start, so stepping back 2*width lands on the start
				// of the row above.
				if (numeroLigne==width) {                             // when an entire line is filled,
					numeroLigne=0;                                // set the line counter to zero,
					indiceActuel -= 2*width;                      // and go up to the previous row
				}
				// The pair is written once before this loop, so a count of n writes it n times in
				// total. Counts of 0 and 1 both give exactly one write.
				for (int repetitions=1; repetitions<(pbyteTableau[numOctet+3] & 0xFF); repetitions++) {
					pixel[indiceActuel] = couleur1;
					pixel[indiceActuel+1] = couleur2;
					indiceActuel += 2;
					numeroLigne += 2;
					if (numeroLigne==width) {
						numeroLigne=0;
						indiceActuel -= 2*width;
					}
				}

			}
		} else {
			// With an odd width a pair can straddle two rows. The first colour then ends one row
			// and the second colour starts the row above, and numeroLigne is set to 1 to count
			// that pixel.
			int indice = indiceActuel;
			for (; numOctet<(pbyteTableau.length-3); numOctet+=4) {

				quartet1 = (pbyteTableau[numOctet] & 0xF0) << 16;
				quartet2 = (pbyteTableau[numOctet] & 0x0F) << 12;
				quartet3 = (pbyteTableau[numOctet+1] & 0xF0);
				quartet4 = (pbyteTableau[numOctet+1] & 0x0F) << 20;
				quartet5 = (pbyteTableau[numOctet+2] & 0xF0) << 8;
				quartet6 = (pbyteTableau[numOctet+2] & 0x0F) << 4;
				couleur1 = quartet1 | quartet2 | quartet3 | 0xFF0F0F0F;
				couleur2 = quartet4 | quartet5 | quartet6 | 0xFF0F0F0F;
				pixel[indice] = couleur1;
				numeroLigne++;
				if (numeroLigne==width) {
					indice++;
					numeroLigne=1;
					indice -= 2*width;
					// In the first write of a group, the second colour of a straddling pair is
					// only written when the count byte is non-zero. The repeat loop below always
					// writes it.
					if (pbyteTableau[numOctet+3] != 0) {
						pixel[indice] = couleur2;
						indice++;
					}
				} else {
					pixel[indice+1] = couleur2;
					indice += 2;
					numeroLigne++;
				}
				// This check catches a row that ended exactly on the second colour of the pair.
				if (numeroLigne==width) {
					numeroLigne=0;
					indice -= 2*width;
				}
				for (int repetitions=1; repetitions<(pbyteTableau[numOctet+3] & 0xFF); repetitions++) {
					pixel[indice] = couleur1;
					numeroLigne++;
					if (numeroLigne==width) {
						numeroLigne=1;
						indice++;
						indice -= 2*width;
						pixel[indice] = couleur2;
						indice++;
					} else {
						pixel[indice+1] = couleur2;
						indice += 2;
						numeroLigne++;
					}
					if (numeroLigne==width) {
						numeroLigne=0;
						indice -= 2*width;
					}
				}

			}
		}

		// The scan stride equals width, and the row order is already bottom-up in the buffer, so
		// the image is built directly from the shared pixel array.
		return (Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixel, 0, width)));
	}


	// Notify the listeners that the scene has changed.
	public void sceneHasChanged() {
		support.firePropertyChange("scene3D",null, this);
	}

	// Notify the listeners that the selection of documents has changed.
	// (method does the same that sceneHasChanged if highlight option is true)
	public void selectionHasChanged() {
		if (isHighlightOn) {
			support.firePropertyChange("scene3D",null, this);
		}
	}
	// Return the current index of the viewpoint currently used and stocked.
	public int getCurrentViewpointIndex() {
		return currentViewpointIndex;
	}

	// Return the number of viewpoints that were stored.
	public int getNumberOfStoredViewpoints() {
		return viewpoints.size();
	}

	// Go to the argument viewpoint.
	public void setCurrentViewpointIndex(int i) {
		if (viewpoints.size() == 0) {
			return;
		}

		if (i > viewpoints.size()-1) {
			return;
		}

		if (i < 0) {
			return;
		}

		Viewpoint oldVp = getViewpoint();

		currentViewpointIndex = i;

		Viewpoint vp = getViewpoint();

		support.firePropertyChange("viewpoint", oldVp, vp);
	}

	/**
	 * A null viewpoint is stored and fired as is, but sending it first would fail with a
	 * ClassCastException or NPE that is caught and logged.
	 */
	public void setViewpoint(Viewpoint vp) {

		//orthogonalize by default
		if (vp!=null)
			((Viewpoint3D)vp).orthogonalize();

		Viewpoint oldVp = null;

		//If no viewpoint exists yet, then send it to the server immediately
		if (currentViewpointIndex == -1) {
			oldVp = null;
			try {
				sendViewpoint((Viewpoint3D) vp);
			} catch (Exception e) {
				System.out.println("Problem in first viewpoint initialisation");
			}
		} else {
			//else if currentViewpointIndex!=-1, viewpoint already exist
			oldVp = getViewpoint(); 
		}

		//now increment the currentViewpointIndex and store the viewpoint
		currentViewpointIndex++;

		if (currentViewpointIndex > viewpoints.size()-1) {
			viewpoints.addElement(vp);
		} else {
			viewpoints.setElementAt(vp,currentViewpointIndex);
		}
		support.firePropertyChange("viewpoint", oldVp, vp);

	}

	// Return the current viewpoint.
	public Viewpoint getViewpoint() {
		// With no stored viewpoint yet, this seeds one from the server, or a default on failure.
		// setViewpoint then makes the index 0, so this branch runs once.
		if (currentViewpointIndex == -1) {
			System.out.println("GetViewpoint with no current index");
			Viewpoint3D vp;
			//stock viewpoint, both in server and in local
			try {
				vp=retrieveViewpoint();
			} catch (Exception e) {
				vp=new Viewpoint3D();
			}
			setViewpoint(vp);
			return vp;

		} else {
			return (Viewpoint) viewpoints.elementAt(currentViewpointIndex);
		}
	}

	public Viewpoint getLocalViewpoint() {
		Viewpoint3D globalVpt = (Viewpoint3D) getViewpoint();

		//Building of cosines matrices
		localToGlobalMatrix= new Matrix4x4
		(globalVpt.getRightDirection(),
				globalVpt.getUpDirection(),
				globalVpt.getSightDirection().getOpposedDirection(),
				globalVpt.getEyePosition());

		// Both matrices are cached. setLocalViewpoint uses localToGlobalMatrix, so
		// getLocalViewpoint must have been called first or it fails with an NPE.
		globalToLocalMatrix = localToGlobalMatrix.getInvertedMatrix();

		Viewpoint3D localVpt = new Viewpoint3D (globalVpt);
		//Update the current attributes
		localVpt.setEyePosition(globalToLocalMatrix.multiplyByPoint(globalVpt.getEyePosition()));
		localVpt.setSightDirection(globalToLocalMatrix.multiplyByDirection(globalVpt.getSightDirection()));
		localVpt.setRightDirection(globalToLocalMatrix.multiplyByDirection(globalVpt.getRightDirection()));
		localVpt.setUpDirection(globalToLocalMatrix.multiplyByDirection(globalVpt.getUpDirection()));
		localVpt.setVerticalDirection(globalToLocalMatrix.multiplyByDirection(globalVpt.getVerticalDirection()));

		localVpt.orthogonalize();
		return localVpt;

	}

	public void setLocalViewpoint(Viewpoint lvp) {
		Viewpoint3D local = (Viewpoint3D)lvp;

		Viewpoint3D global = new Viewpoint3D(local);
		//Reconstruct the global viewpoint by doing the inverse
		global.setEyePosition(localToGlobalMatrix.multiplyByPoint(local.getEyePosition()));
		global.setSightDirection(localToGlobalMatrix.multiplyByDirection(local.getSightDirection()));
		global.setRightDirection(localToGlobalMatrix.multiplyByDirection(local.getRightDirection()));
		global.setUpDirection(localToGlobalMatrix.multiplyByDirection(local.getUpDirection()));
		global.setVerticalDirection(localToGlobalMatrix.multiplyByDirection(local.getVerticalDirection()));
		//Update focusDistance
		global.setFocusDistance(local.getFocusDistance());
		global.orthogonalize();

		setViewpoint(global);

	}

	//return global to local matrix
	public Matrix4x4 getGlobalToLocalMatrix() {
		return globalToLocalMatrix;
	}

	//return local to global matrix
	public Matrix4x4 getLocalToGlobalMatrix() {
		return localToGlobalMatrix;
	}

	//Method to handle events restransmission
	public	void			fireItemEvent	(ItemEvent event)
	{
		ItemListener	listener;
		Vector			listenersList;

		// Create the listeners List to avoid Concurrent Access
		listenersList = new Vector();

		// Fill the listeners List by locking the external component
		// update
		synchronized (this)
		{
			// Listeners are notified from a snapshot outside the lock, so a listener may add or
			// remove listeners without a ConcurrentModificationException.
			listenersList = (Vector) itemListeners.clone();
		}

		// For each listeners : update it
		// No lock : the External component update contains lock
		for (int i=0; i<listenersList.size(); i++)
		{
			listener = (ItemListener) listenersList.elementAt(i);
			listener.itemStateChanged(event);
		}
	}

	// Method to add item listeners that will be notified of selection changes
	public void addItemListener(ItemListener x) {
		itemListeners.addElement(x);
	} 

	// Method to remove the listener
	public void removeItemListener(ItemListener x) {
		itemListeners.removeElement(x);
	}

	/**
	 * Compares exactly the first 16 bytes, the size the open methods allocate for a UUID. Shorter
	 * arrays throw ArrayIndexOutOfBoundsException.
	 */
	private static boolean areUUIDEqual(byte[] tab1, byte[] tab2) {
		boolean equal = true;
		for (int i=0;i<16;i++) {
			if (tab1[i] != tab2[i]) {
				equal = false;
				break;
			}
		}
		return equal;
	}

	//test if two picked Path are equal
	public static boolean arePickPathesEqual(PickedData[] tabPD1,PickedData[] tabPD2) {
		boolean equal=true;
		if (tabPD1.length==tabPD2.length) {
			PickedData pd1;
			PickedData pd2;


			for (int i=0;i<tabPD1.length;i++) {
				pd1=tabPD1[i];
				pd2=tabPD2[i];

				//first compare types
				if (pd1.type==pd2.type) {

					//second compare type values
					if (pd1.type==1) {

						//if values are documents, compare uuid4DN
						for (int j=0;j<16;j++) {
							if (pd1.uuid4DN[j]!=pd2.uuid4DN[j]) {
								equal=false;
								break;
							}
						}
					} else {
						//else compare uuidCATIA
						for (int j=0;j<4;j++) {
							if (pd1.uuidCatia[j]!=pd2.uuidCatia[j]) {
								equal=false;
								break;
							}
						}

					}
				} else {
					//difference of type
					equal=false;
					break;
				}
			}

		} else {
			//length are different
			equal= false;
		}
		return equal;
	}

	// Verbs
	public	void	setDithering	(boolean	dithering)
	{
		setVisuOption(dithering,1);
	}

	public	void	setEdgeMode		(boolean	active)
	{
		setVisuOption(active,0);
	}

	public	void	setHRDMode		(boolean	active)
	{
		setVisuOption(active,3);
	}

	public	void	setMeshMode			(boolean	active)
	{
		setVisuOption(active,4);
	}

	public	void	setFlatShading	(boolean	active)
	{
		setVisuOption(active,2);
	}

	private void	setVisuOption	(boolean	active,
			int			visuOption)
	{
		// Calls made before a connection exists are ignored silently. The ints select the
		// VisuOption passed to the server.
		if	(!isConnected)	return;
		//else
		short	state;
		if		(active)	state = (short) 1;
		else				state = (short) 0;

		try
		{
			v4Scene3DModel.setVisuOption(VisuOption.from_int(visuOption),state);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			sysexcep.printStackTrace();
		}
	}

	public	boolean	isFlatShadingAvailable	()
	{
		return (true);
	}

	// Verbs
	//
	// Set the scene background color.
	public	void	setSceneBackgroundColor	(Color color)
	{
		if	(!isConnected)	return;
		//else
		try
		{
			v4Scene3DModel.setSceneBackgroundColor((short) color.getRed(),(short) color.getGreen(),(short)color.getBlue());

		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			sysexcep.printStackTrace();
		}
	}

	// Get the scene background color.
	public	synchronized Color	getSceneBackgroundColor	()
	{
		ShortHolder shortColorRed	= new ShortHolder((short)0);
		ShortHolder shortColorGreen	= new ShortHolder((short)0);
		ShortHolder shortColorBlue	= new ShortHolder((short)0);

		//default color when not connected
		if		(!isConnected)	
			return (java.awt.Color.white);

		//else normal instruction
		try
		{
			v4Scene3DModel.getSceneBackgroundColor(shortColorRed,shortColorGreen,shortColorBlue);

		} catch(org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			sysexcep.printStackTrace();
		}

		System.out.println("scene background: "+shortColorRed.value+" "+shortColorGreen.value+" "+shortColorBlue.value);

		// On a CORBA failure the holders stay 0, so the color is black; white is returned only
		// when not connected.
		return new Color(shortColorRed.value,shortColorGreen.value,shortColorBlue.value);
	}

	public synchronized PickedData[] reconstructPickPath (Document document) throws Exception {
		byte[] uuid = document.getUUID();
		PickedInfo pickInfo;
		try {
			pickInfo = v4Scene3DModel.reconstructPickPath(uuid);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			throw sysexcep;
		}

		return pickInfo.pickPath;
	}

	public byte[] getCurrentScene() throws Exception {
		ShortHolder errorIERHolder = new ShortHolder((short) 0);
		byte[] imAr;
		try {
			imAr = v4Scene3DModel.getCurrentScene(errorIERHolder);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			System.out.println("Can't get current scene: " + sysexcep.toString());
			sysexcep.printStackTrace();
			throw sysexcep;
		}
		if (errorIERHolder.value != 0){
			throw new Exception(new String("Can't get current scene"));
		}
		return imAr;
	}

	public boolean getWireframe() {
		boolean result=false;
		try {
			result=v4Scene3DModel.getWireframe();
		} catch (org.omg.CORBA.SystemException sysexcep) {
			//do nothing
		}
		return result;
	}

	public void setWireframe(boolean isWireframe) {
		try {
			v4Scene3DModel.setWireframe(isWireframe);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			//do nothing
		}
	}

	public float getClashSag() {
		float result=-1f;
		try {
			result=v4Scene3DModel.getClashSag();
		} catch (org.omg.CORBA.SystemException sysexcep) {
			//do nothing
		}
		return result;
	}

	public void setClashSag(float sag) {
		// Any non-positive sag is normalised to -1, the same value getClashSag returns on failure.
		if (sag<=0f)
			sag=-1f;
		try {
			v4Scene3DModel.setClashSag(sag);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			//do nothing
		}
	}

	//Retrieve current clipping state
	public Viewpoint3D getClipping() {
		return (Viewpoint3D)getViewpoint();
	}

	//Set clipping state
	public void setClipping(Viewpoint3D clipping) {
		// Only the clip flag and the near and far planes are taken from the argument; the camera
		// position comes from the current viewpoint.
		Viewpoint3D finalViewpoint=new Viewpoint3D((Viewpoint3D)getViewpoint());
		finalViewpoint.setClipped(clipping.isClipped());   //if clipping is selected
		finalViewpoint.setNearPlaneDistance(clipping.getNearPlaneDistance()); //to avoid losing position of clipped plane
		finalViewpoint.setFarPlaneDistance(clipping.getFarPlaneDistance()); //to avoid losing position of clipped plane
		setViewpoint(finalViewpoint);  //set current viewpoint
		sceneHasChanged();              //and indicate that scene has changed
	}


	// Ask the server to calculate a VRML representation of the model.
	synchronized public	String	generateVRML	(byte[]	parameters)
	throws Exception
	{
		ShortHolder		errorHolder = new ShortHolder((short) 0);
		String			outputData	= null;
		String			result		= null;

		try {
			// Send VRML parameters to the server.
			// Get output recognized as a string.
			outputData = v4Scene3DModel.generateVRML(parameters, errorHolder);
			result = new String(outputData);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_10"), arguments));
			throw sysexcep;
		}
		if (errorHolder.value != 0){
			throw new Exception();
		}

		return (result);
	}

	// Ask the server to calculate the name of a document.
	// And return it to the client.
	synchronized public	String	getDocumentName	(Document	document)
	throws Exception
	{
		if		(document==null)		return	null;
		//else

		if		(document instanceof VPMDocument)	{
			VPMDocument		vpmDocument		= (VPMDocument) document;
			String			documentID		= new String(vpmDocument.getDocumentID());
			String			instanceID		= new String(vpmDocument.getInstanceID());
			StringBuffer	documentRefID	= null;

			documentRefID = new StringBuffer();
			documentRefID.append(documentID);
			documentRefID.append("-");
			documentRefID.append(instanceID);

			return (new String(documentRefID));
		} else {	// Declarative and File document.
			byte[]			uuid				= document.getUUID();
			ShortHolder		errorCodeHolder		= new ShortHolder((short) 0);
			String			docUUID				= null;
			String			docName				= null;

			try
			{
				// Return as a string.
				docUUID	= v4Scene3DModel.getDocumentName(uuid,errorCodeHolder);
				docName	= new String(docUUID);
			}
			catch	(org.omg.CORBA.SystemException sysexcep)
			{
				// Handle error.
				Object[] arguments = {sysexcep.toString()};
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
				System.out.println("Problem while getting document name");
				sysexcep.printStackTrace();
				throw sysexcep;
			}

			if		(errorCodeHolder.value != 0)	throw (new Exception());
			//else

			return (docName);
		}
	}

	// Ask the server to return the list of document in the session in argument.
	public DocumentInSession[] getDocumentsInSession(DocumentV4 sessionDoc)
	throws Exception
	{
		ShortHolder	errorCodeHolder;
		DocumentIDL		docidl[] = null;
		byte[]			uuid;

		errorCodeHolder	= new ShortHolder((short)0);
		uuid = ((Document) sessionDoc).getUUID();

		try {
			// Get the table docidl of DocumentIDL.
			docidl = v4Scene3DModel.getDocumentsInSession(uuid,errorCodeHolder);
		} catch (org.omg.CORBA.SystemException sysexcep) {
			// Handle "sysexcep" here
			Object[] arguments = {sysexcep.toString()};
			CommonSupport.sendNonAckMessage(1,MessageFormat.format(BaseV4Language.getMessagesString("Message_4"), arguments));
			System.out.println("Problem while getting documents in session");
			sysexcep.printStackTrace();
			throw sysexcep;
		}

		// Each DocumentIDL becomes a DocumentInSession of sessionDoc, its name serving as both its
		// name in the session and its path.
		if		((errorCodeHolder.value!=0)||(docidl==null)) throw (new Exception());
		//else

		DocumentInSession[] listOfDocumentsInSession = new DocumentInSession[docidl.length];
		for (int i = 0; i < docidl.length; i++) {
			listOfDocumentsInSession[i] = new DocumentInSession(docidl[i].uuid, docidl[i].name, docidl[i].name, sessionDoc);
		}

		if (sessionDoc instanceof FileSessionV4) {
			((FileSessionV4) sessionDoc).setListOfModels((DocumentV4[]) (Object) listOfDocumentsInSession);
		} else if (sessionDoc instanceof DeclarativeSessionV4) {
			((DeclarativeSessionV4) sessionDoc).setListOfModels((DocumentV4[]) (Object) listOfDocumentsInSession);
		}

		return (listOfDocumentsInSession);
	}

	// Return the state of the highlight mode.
	public	boolean	isHighlightOn()
	{
		return (isHighlightOn);
	}

	// Set the highlight mode option
	public	void	setHighlightOn(boolean	isHighlightOn)
	{
		if(!isConnected) return;
		// Since highlighting toggles, re-applying it to every selected item switches the visual
		// state both when turning the mode off and when turning it on. When the value does not
		// change, nothing is sent.
		if		(this.isHighlightOn&&(!isHighlightOn))	{
			for (int i = 0; i < pickSelection.size(); i ++) {
				highlight((PickStructure) pickSelection.elementAt(i));
			}
			for (int i = 0; i < pickElementSelection.size(); i ++) {
				highlightElement((PickStructure) pickElementSelection.elementAt(i));
			}
			sceneHasChanged();
		} else if (!this.isHighlightOn&&(isHighlightOn)) {
			for (int i = 0; i < pickSelection.size(); i ++) {
				highlight((PickStructure) pickSelection.elementAt(i));
			}
			for (int i = 0; i < pickElementSelection.size(); i ++) {
				highlightElement((PickStructure) pickElementSelection.elementAt(i));
			}
			sceneHasChanged();
		}
		this.isHighlightOn	= isHighlightOn;
	}
}
