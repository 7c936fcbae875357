package com.lanvebex.vpm.doctree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocData;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.xco.XcoServer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DocumentModel extends Model implements TreeSelectionListener, ChangeListener {
	private XNode             currentOrigin = null;
        private Node              currentPRC;
        private Node              currentCO;
    private BOLockStatus      originLockStatus = null; 
	private EventListenerList listenerList = new EventListenerList();
	private DocTreeNode[]  selectedNodes;
	/**
	 * Static, so all DocumentModel instances share one server. The constructor only starts it
	 * while this field is null.
	 */
	private static XcoServer  comServer;
	public  SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");
	private static final String Primary = "Primary";
	private static final String Secondary = "Secondary";
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
	String marker;

	public DocumentModel (String id, String name, String marker)  {
		super(id, name);
		this.marker = marker;

		// On lance un serveur s'il n'y en a pas d'actif deja
		if (comServer == null) {
			try  {
				comServer = XcoServer.getXcoServer("VPM2CATI");
				comServer.start();
			} catch (IOException error) {
				CATJOptionPane.showMessageDialog(null,
						error.getMessage(),
						"Communications Error",
						0);
			}
		}
		
		// Registered with the global hookup here; cleanup removes it. Every constructed model
		// should be cleaned up, or it stays published.
		Hookup.getGlobalHookup().addPublisher(this);
	}

	public String getMarker() {
        return marker;
    }

	public void cleanup() {
		this.support = null;
		// Clearing the shared static means the next DocumentModel constructed will fetch and start
		// the "VPM2CATI" server again, even though other instances may still exist.
		comServer = null;
		Hookup.getGlobalHookup().removePublisher(this);
	}
	/**
	 * Renvoie le node specifie par les parametres. Les parametres doivent identifier un objet existant.
	 * @param pid byte[16] : identifiant d'un node
	 * @param ptype String : type du node
	 * @return un XNode ou null si le node n'a pu etre determine
	 */
	public XNode getXNode(byte[] pid, String ptype) {
		XNode oNode=null;
		try {
			ENOVIAppCommand
			command=ENOVAppCommandFactory.createCommand("VDPGetXNode");
			/*
			 * Positionnement des parametres d'entree de la commande
			 */
			command.setParameter("Param0",new CATOctetList(pid));
			command.setParameter("Param1",ptype);
			/*
			 * Execution de la commande VDPGetXNode
			 */
			if (command.execute()) {
				/*
				 * result contient le node demande
				 */
				oNode=command.getXNodeResult("Result");
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}

		} 
		catch(Exception e) {
			e.printStackTrace();
		}

		return oNode;
	}

	public void setOrigin(XNode oNode) {
		if (oNode == null) {
			currentOrigin = null;
			originLockStatus = null;
			return;
		}
		
		// Si l'origine est la meme qu'auparavant, ne rien faire.
		if (oNode.equals(currentOrigin)) 
			return;
		
		CommonSupport.showWaitingCursor();
		currentOrigin = oNode;
		// Lock status is fetched before the tree node is built, so the "new origin" event (code 1)
		// already carries it.
		originLockStatus = getLockStatus(currentOrigin);
		DocTreeNode docNode = new DocTreeNode(currentOrigin, null, currentOrigin);
		docNode.setLockStatus(originLockStatus);    
		// Evenement de nouvelle origine
		fireDocumentEvent(new DocumentEvent(this, docNode, 1));

		// On cherche les enfants du node et on les rajoute
		getChildren(docNode);
		// The waiting cursor is only hidden on this normal path. An exception from getChildren
		// would leave it shown.
		CommonSupport.hideWaitingCursor();
	}

	public XNode getOrigin() {
		return currentOrigin;
	}
	public void setCurrentPRC(Node oPRCSelected) {
		currentPRC = oPRCSelected;
	}
	public void setCurrentCO(Node oCOSelected) {
		currentCO = oCOSelected;
	}
	public Node getCurrentPRC() {
		return currentPRC;
	}
	public Node getCurrentCO() {
		return currentCO;
	}
	// TreeSelectionListener
	public void valueChanged(TreeSelectionEvent e) {
		JTree tree = (JTree)e.getSource();

		//Returns all paths in the current selection.
		TreePath[] paths = tree.getSelectionModel().getSelectionPaths();
		// An empty or null selection clears selectedNodes and fires code 4. A non-empty selection
		// fires code 3 with one DocTreeNode per selected path.
		if (paths == null || paths.length == 0) {
			selectedNodes = null;
			fireDocumentEvent(new DocumentEvent(this, selectedNodes, 4));
			return;
		}

		selectedNodes = new DocTreeNode[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// Assumes every node in the JTree model is a DocTreeNode. Any other node type throws
			// ClassCastException here.
			selectedNodes[i] = (DocTreeNode)paths[i].getLastPathComponent();
		}

		fireDocumentEvent(new DocumentEvent(this, selectedNodes, 3));
	}

	// ChangeListener
	public void stateChanged(ChangeEvent e) {
		DocumentTrace.println("Tabbed pane selection changed");
	}

	/**
	 * Returns the array built by the last valueChanged, or null when nothing is selected. Callers
	 * indexing [0] require a current selection.
	 */
	public DocTreeNode[] getSelectedNodes2() {
		return selectedNodes;
	}

	/**
	 * Cherche les enfants de l'objet passe et les renvoie
	 * @param treeNode l'objet dont les enfants sont recherches
	 * @return un tableau de DocTreeNode contenant les enfants de l'objet passe
	 */
	public DocTreeNode[] getChildren(DocTreeNode treeNode) {
		XNode[] aDocumentChildren = null;
		XNode[] aRepresentationChildren = null;
		XNode result = treeNode.getXNode();        
		XNode oParentNode = null;
		XNode ONode=null;
		boolean showApprovedDoc = false;
		if (webtopSettingRepo.isPresent("showApprovedDoc"))
        {
            System.out.println("Repository found");
            try
            {
                showApprovedDoc = webtopSettingRepo.readBoolean("showApprovedDoc");
            } catch (SettingException e)
            {
                e.printStackTrace();
            }
        }
		// The setting is passed to the server as an int: true gives 1, false gives 0. It stays 0
		// when "showApprovedDoc" is absent or unreadable.
		int iShowApprovedDoc = (showApprovedDoc?1:0);
		int objectType = 0;
		int iMarker = 0;        
		// "Primary" and "Secondary" nodes are role markers, not server objects. Children are asked
		// of the marker's parent, and the marker picks objectType and iMarker: 1 for Primary, 2
		// for Secondary. For any other node both stay 0.
		if (treeNode.getXNode().Type.equals(Primary)) {
			iMarker = 1;
			objectType = 1;
			// For a marker node, the tree parent must be a DocTreeNode. A marker at the root would
			// have a null parent and fail here.
			oParentNode = ((DocTreeNode)treeNode.getParent()).getXNode();
		}            
		else if (treeNode.getXNode().Type.equals(Secondary)) {
			iMarker = 2;
			objectType = 2;
			oParentNode = ((DocTreeNode)treeNode.getParent()).getXNode();                    
		}            
		else {                    
			oParentNode = result;
		}
		try  {
			/*
			 * Execution de la commande VDPFolderGetChild (relation Documentation)
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");                    
			command.setXNodeParameter("Param0",oParentNode);
			// The two VDPFolderGetChild calls differ only in Param1: 2 here for Documentation, 1
			// below for Representation. Their results are concatenated in that order.
			command.setParameter("Param1",2);
			command.setParameter("Param2",3);
			command.setParameter("Param3",objectType);
			command.setParameter("Param4",iShowApprovedDoc);
			if (command.execute()) {
				aDocumentChildren = command.getXNodeSeqResult("result");
			} else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				// A server-side failure of either call returns null without firing an event, so
				// callers must accept null besides an array.
				return null;
			}

			/*
			 * Execution de la commande VDPFolderGetChild (relation Representation)
			 */
			ENOVIAppCommand command2 = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");                    
			command2.setXNodeParameter("Param0",oParentNode);
			command2.setParameter("Param1",1);
			command2.setParameter("Param2",3);
			command2.setParameter("Param3",objectType);
			command2.setParameter("Param4",iShowApprovedDoc);
			if (command2.execute()) {
				aRepresentationChildren = command2.getXNodeSeqResult("result");
			} else {
				VpmUtilities.displayVPMErrorDialog(command2.getMessages());
				return null;
			}
		}
		catch(Exception e) {
			// An exception only shows a message. Whatever lists were already fetched are still
			// used below, and a missing list counts as zero children.
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMDocumentRB.getString("ServerXNode.ErrMessage"));
		}
		
		int nbDocs = 0;
		if (aDocumentChildren != null) nbDocs = aDocumentChildren.length;
		
		int nbReps = 0;
		if (aRepresentationChildren != null) nbReps = aRepresentationChildren.length;
		
		// Documentation children fill slots [0, nbDocs), and Representation children fill [nbDocs,
		// nbDocs+nbReps). For example, 3 docs and 2 reps give a length of 5, with reps at 3 and 4.
		// A null server entry leaves its slot null.
		DocTreeNode[] docNodes = new DocTreeNode[nbDocs+nbReps];
		int i,j;
		
		DocumentTrace.println("++++++++++++++++ Nb de docts+folders Documentation sous le node "+"" + result.Name+" =" + nbDocs);
		DocumentTrace.println("++++++++++++++++ Nb de docts+folders Representation sous le node"+"" + result.Name+" =" + nbReps);

		//Ajout des childs qui sont dans la relation Documentation
		//documents et folders confondu. le documentNode.Type contient cette info
		for (i =0 ; i<nbDocs; i++){
			ONode = aDocumentChildren[i];
			if (ONode!=null){
				docNodes[i] = new DocTreeNode(ONode, result, this.getOrigin());
				// Link type 1 marks Documentation children and 2 Representation children, matching
				// the two loops.
				docNodes[i].setTypeLink(1);
				DocumentTrace.println("++++++++++++++++ Node (" + "Documentation" + ") no"+i+" Name=" + ONode.Name +" de type="+ ONode.Type  );
				docNodes[i].setLockStatus(getLockStatus(ONode));
        		// Reads the attribute from Nodes[1], so each child XNode must carry at least two
        		// Nodes entries.
        		String lStrIsExposedBy = VpmUtilities.getAttributeValue("is_ExposedBy", docNodes[i].getXNode().Nodes[1]);
        		// Only the exact value "0" sets exposedBy to true. A null or any other value sets
        		// false.
        		if (lStrIsExposedBy != null && lStrIsExposedBy.equals("0")) 
        			docNodes[i].setExposedBy(true);
        		else
        		    docNodes[i].setExposedBy(false);
			}
		}

		//Ajout des childs qui sont dans la relation Representation
		for (j =0 ; j<nbReps; j++){
			ONode = aRepresentationChildren[j];
			if (ONode!=null){
				// Offset by nbDocs so representation children follow the documentation ones in the
				// same array.
				docNodes[nbDocs+j] = new DocTreeNode(ONode, result, this.getOrigin());
				docNodes[nbDocs+j].setTypeLink(2);
				DocumentTrace.println("++++++++++++++++ Node (" + "Representation" + ") no"+j+" Name=" + ONode.Name+" de type="+ ONode.Type );
				docNodes[nbDocs+j].setLockStatus(getLockStatus(ONode));
        		String lStrIsExposedBy = VpmUtilities.getAttributeValue("is_ExposedBy", docNodes[nbDocs+j].getXNode().Nodes[1]);
        		if (lStrIsExposedBy != null && lStrIsExposedBy.equals("0")) 
        			docNodes[nbDocs+j].setExposedBy(true);
        		else
        		    docNodes[nbDocs+j].setExposedBy(false);
			}
		}
		 
		
		// Marks the node as loaded from the server. pasteUnder only adds pasted children to nodes
		// with this flag.
		treeNode.updatedWithServer = true;        
		// Code 2 carries the parent, the marker value (0, 1 or 2) and the new children. The
		// children array may contain null slots.
		fireDocumentEvent(new DocumentEvent(this, treeNode, iMarker, docNodes, 2));
		return docNodes;
	}

	/**
	 * Cherche les Reports associes a ce Work Package et les renvoie
	 * @param treeNode le Work Package dont les reports sont recherches
	 * @return un tableau de DocTreeNode contenant les reports associes au Work Package
	 */
	public DocTreeNode[] getWPChildren(DocTreeNode treeNode) {
		XNode wpNode = treeNode.getXNode();
		// Reports are fetched for the Work Package's tree parent, not for the Work Package node
		// itself, but they are attached under wpNode.
		XNode oParentNode = ((DocTreeNode)treeNode.getParent()).getXNode();
		XNode[] reports = getWorkPackageReports(oParentNode);

		// No reports gives an empty array, not null, and in that case no event is fired and
		// updatedWithServer is left unchanged.
		if (reports == null || reports.length == 0) {
			return new DocTreeNode[0];
		}
		
		DocTreeNode[] docListNodes = new DocTreeNode[reports.length];
		for (int i = 0; i < reports.length; i++) {
			if (reports[i] != null) {
				docListNodes[i] = new DocTreeNode(reports[i], wpNode, this.getOrigin());
				docListNodes[i].setTypeLink(1);			
				docListNodes[i].setWorkPackageReportDocument(true);
				// WPSTATUS is read from the ENOVIA_VPMDocumentRevision attributes of each report
				// and kept on the node as its status.
				String documentRevisionType  = VpmUtilities.getAttributeValue("WPSTATUS","ENOVIA_VPMDocumentRevision", reports[i]);  
				docListNodes[i].setWorkPackageReportStatus(documentRevisionType);				
				docListNodes[i].setLockStatus(getLockStatus(docListNodes[i].getXNode()));
				// Only plain reports get a tooltip. getMergedWPChildren sets none.
				docListNodes[i].setToolTipText(getToolTipText(reports[i]));
			}
		}

		treeNode.updatedWithServer = true;        
		fireDocumentEvent(new DocumentEvent(this, treeNode, 0, docListNodes, 2));

		return docListNodes;

	}

	/**
	 * Returns the merged Work Package reports attached to the specified Work Package.
	 * @param treeNode the Work Package node
	 * @return the report nodes, or an empty array if there are none
	 */
	public DocTreeNode[] getMergedWPChildren(DocTreeNode treeNode) {
		XNode wpNode = treeNode.getXNode();
		XNode oParentNode = ((DocTreeNode)treeNode.getParent()).getXNode();
		// Same tree-parent lookup as getWPChildren, but through the merged-report command.
		XNode[] reports = getMergedWorkPackageReports(oParentNode);

		// Same empty-result rule as getWPChildren: an empty array, no event.
		if (reports == null || reports.length == 0) {
			return new DocTreeNode[0];
		}

		DocTreeNode[] docListNodes = new DocTreeNode[reports.length];
		for (int i = 0; i < reports.length; i++) {
			if (reports[i] != null) {
				docListNodes[i] = new DocTreeNode(reports[i], wpNode, this.getOrigin());
				docListNodes[i].setTypeLink(1);	
				docListNodes[i].setMergedWorkPackageReportDocument(true);
				String documentRevisionType  = VpmUtilities.getAttributeValue("WPSTATUS","ENOVIA_VPMDocumentRevision", reports[i]);  
				docListNodes[i].setWorkPackageReportStatus(documentRevisionType);
				docListNodes[i].setLockStatus(getLockStatus(docListNodes[i].getXNode()));
			}
		}

		treeNode.updatedWithServer = true;        
		fireDocumentEvent(new DocumentEvent(this, treeNode, 0, docListNodes, 2));

		return docListNodes;
	}

	/**
	 * Collects all the relevent ToolTip information for the specified node.
	 * @param docNode the report node
	 * @return the formatted tooltip text
	 */
	private String getToolTipText(XNode docNode)
	{
       String user = VpmUtilities.getAttributeValue("V_user","ENOVIA_VPMDocumentRevision", docNode);
        String description = VpmUtilities.getAttributeValue("V_description","ENOVIA_VPMDocumentRevision", docNode);
        
        String cModified = VpmUtilities.getAttributeValue("C_modified","ENOVIA_VPMDocumentRevision", docNode);
        // C_modified holds seconds, and Date wants milliseconds. For example, "1000000000" becomes
        // 1000000000000 ms. A null or non-numeric value throws NumberFormatException, which this
        // method does not catch.
        String modified = VpmUtilities.formatDate(new Date(Long.parseLong(cModified) * 1000), VpmUtilities.getDateTimeFormatObject());

        String lockUser = VpmUtilities.getAttributeValue("lockUser","ENOVIA_VPMDocumentRevision", docNode);
        String query = VpmUtilities.getAttributeValue("query","ENOVIA_VPMDocumentRevision", docNode);
        String template = VpmUtilities.getAttributeValue("template","ENOVIA_VPMDocumentRevision", docNode);

        // The order must match the {0}..{5} placeholders of "Workpackage.Report.ToolTip": user,
        // description, modified, lockUser, query, template.
        String[] fmtData = { user, description,
		                     modified, lockUser, query, template };
		
		String tooltip = MessageFormat.format(VpmLanguage.VPMDocumentRB.getString("Workpackage.Report.ToolTip"), fmtData);
		
		return tooltip;
	}

	/**
	 * Positionnement du Current Usage
	 * @param markerUsage non utilise
	 * @param UsageMode non utilise
	 */
	public void setCurrentUsage(int markerUsage, int UsageMode) {
		try  {
			ENOVIAppCommand
			command=ENOVAppCommandFactory.createCommand("VDPBOCommandSetCurrentUsage");
			command.setParameter("Param0",2);
			command.setParameter("Param1",3);

			/*
			 * Execution de la commande VDPBOCommandSetCurrentUsage
			 */
			if (!command.execute())
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		}
		catch(Exception e) {
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMDocumentRB.getString("ServerSetCurrentUsage.ErrMessage"));
		}             

	}

	/**
	 * Ajout d'un folder sur le BO appele oParent
	 * @param oNewFolder  le nouveau Folder  a rajouter
	 */
	public DocTreeNode addNewFolder(XNode oNewFolder, XNode oParent, boolean bRepresentation, boolean addOnServer) {
		System.out.println("LCS addNewFolder");
		try {
			// iRelation is 2 for a representation and 1 for a documentation. The same mapping is
			// used in every add and attach method below.
			int iRelation = 0;
			if (bRepresentation == true) {
				iRelation = 2;
			}
			else {
				iRelation = 1;
			}
			XNode oNewNode = null;
			// addOnServer picks VDPFolderAdd, otherwise VDPFolderAddOnInst. Both get the same
			// parameters, with Param3 fixed at 2 for folders.
			if (addOnServer){
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAdd");
				command.setXNodeParameter("Param0",oParent);
				command.setXNodeParameter("Param1",oNewFolder);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAdd
				 */
				if (command.execute()) {
					oNewNode = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}


			}
			else {

				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
				command.setXNodeParameter("Param0",oParent);
				command.setXNodeParameter("Param1",oNewFolder);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAddOnInst
				 */
				if (command.execute()) {
					oNewNode = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}

			/*
			 * Rajout du node au tree
			 */
			if (oNewNode == null)
				return null;
			DocTreeNode treeNode = new DocTreeNode(oNewNode, oParent, this.getOrigin());
			treeNode.updatedWithServer = true;         
			// The tree link type is set to 2 only when bRepresentation is false. Otherwise it
			// keeps the DocTreeNode default.
			if (bRepresentation == false) 
				treeNode.setTypeLink(2);
			DocTreeNode[] docNodes = {treeNode};		
			// The new folder is announced under the first selected node, so at least one node must
			// be selected. Without one the exception path below reports an add-folder error.
			fireDocumentEvent(new DocumentEvent(this, getSelectedNodes2()[0], docNodes, 2)); 
			return treeNode;                
		}
		catch(Exception e) {
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMDocumentRB.getString("ServerAddFolder.ErrMessage"));
			e.printStackTrace ();
			return null;
		}
	}


	/**
	 * Same server calls as addNewFolder, but it only returns the created XNode. No tree node is
	 * built and no event is fired.
	 */
	public XNode addFolder(XNode oNewFolder, XNode oParent, boolean bRepresentation, boolean addOnServer) {
		System.out.println("LCS addFolder");
		try {
			int iRelation = 0;
			if (bRepresentation == true) {
				iRelation = 2;
			}
			else {
				iRelation = 1;
			}
			XNode oNewNode = null;
			if (addOnServer){
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAdd");
				command.setXNodeParameter("Param0",oParent);
				command.setXNodeParameter("Param1",oNewFolder);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAdd
				 */
				if (command.execute()) {
					oNewNode = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}


			}
			else {

				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
				command.setXNodeParameter("Param0",oParent);
				command.setXNodeParameter("Param1",oNewFolder);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAddOnInst
				 */
				if (command.execute()) {
					oNewNode = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}

			return oNewNode;                
		}
		catch(Exception e) {
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMDocumentRB.getString("ServerAddFolder.ErrMessage"));
			e.printStackTrace ();
			return null;
		}
	}


	/**
	 * Add a new document in the DocTree 
	 * @param newDocument the XNode that represents the document to create
	 * @param doc a String containing the name of the file (whether the file is stored in it or not)
	 * @param storeFile false if all is done offline, true if the document file, whatever it is,
	 * <br> must be uploaded in the Vault
	 * @param parent the XNode that is the parent of the document
	 * @param bRepresentation <b>true</b> if the new node will be a representation 
	 * <br> <b>false</b> if it will be a documentation
	 * @param addOnServer <b>true</b> if all is done online
	 */
	public XNode addDocument(XNode newDocument, String doc, boolean storeFile, XNode parent, boolean bRepresentation, boolean addOnServer) {
        System.out.println("LCS addDocument "+doc+" "+storeFile);
        // A null parent returns null before any server call.
        if (parent == null) return null;
		
		XNode oDocument = null;		
		try {
			int iRelation = 0;
			if (bRepresentation == true) {
				iRelation = 2;
			}
			else {
				iRelation = 1;
			}

			/*
			 * Online creation of the document
			 * attach the document to the wanted parent with the good relation (bRepresentation)
			 */
			if (addOnServer){
				DocumentTrace.println("++++++avant la creation de doc sur serveur!");
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAdd");
				command.setXNodeParameter("Param0",parent);
				command.setXNodeParameter("Param1",newDocument);
				command.setParameter("Param2",iRelation);
				// Documents are added online with Param3 = 1, while the offline command and all
				// folder adds use 2.
				command.setParameter("Param3",1);

				/*
				 * Execution de la commande VDPFolderAdd
				 */
				if (command.execute()) {
					oDocument = command.getXNodeResult("result");
					DocumentTrace.println("++++++creation de doc sur serveur ok!!!");
					// Assumes a successful VDPFolderAdd returns a non-null result. A null result
					// ends in the generic add-document message.
					DocumentTrace.println("++++++Document retourne de NAme:" + oDocument.Name + " et de type:" + oDocument.Type);
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}
			else {
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
				command.setXNodeParameter("Param0",parent);
				command.setXNodeParameter("Param1",newDocument);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAddOnInst
				 */
				if (command.execute()) {
					oDocument = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}

			/* 
			 * Store the file in the vault
			 */
			if (doc.trim().length() > 0) {
				DocumentTrace.println("++++++avant appel du vault");
				saveFileInVault(oDocument, doc, storeFile);
				/*
				 * Don't forget to reload the node 
				 */
				oDocument = getXNode(oDocument.Nodes[oDocument.Nodes.length-1].UUID, oDocument.Type);					
				DocumentTrace.println("++++++appel du vault OK!");
			}

		}
		catch(Exception e) {
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMDocumentRB.getString("ServerAddDocument.ErrMessage"));
			return null;
		}

		return oDocument;
	}




	/**
	 * Same creation steps as addDocument, and on success it also inserts the tree node and
	 * notifies the document editor. On exception it does not return early: oDocument keeps
	 * whatever was reached.
	 */
	public XNode addNewDocument(XNode newDocument, String doc, boolean storeFile, XNode parent, boolean bRepresentation, boolean addOnServer) {
        System.out.println("LCS addNewDocument "+doc+" "+storeFile);
		if (parent == null) return null;

		XNode oDocument = null;	
		try {
			int iRelation = 0;
			if (bRepresentation == true) {
				iRelation = 2;
			}
			else {
				iRelation = 1;
			}

			/*
			 * Online creation of the document
			 * attach the document to the wanted parent with the good relation (bRepresentation)
			 */
			if (addOnServer){
				DocumentTrace.println("++++++avant la creation de doc sur serveur!");
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAdd");
				command.setXNodeParameter("Param0",parent);
				command.setXNodeParameter("Param1",newDocument);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",1);

				/*
				 * Execution de la commande VDPFolderAdd
				 */
				if (command.execute()) {
					oDocument = command.getXNodeResult("result");
					DocumentTrace.println("++++++creation de doc sur serveur ok!!!");
					DocumentTrace.println("++++++Document retourne de NAme:" + oDocument.Name + " et de type:" + oDocument.Type);
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}
			else {
				ENOVIAppCommand
				command=ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
				command.setXNodeParameter("Param0",parent);
				command.setXNodeParameter("Param1",newDocument);
				command.setParameter("Param2",iRelation);
				command.setParameter("Param3",2);

				/*
				 * Execution de la commande VDPFolderAddOnInst
				 */
				if (command.execute()) {
					oDocument = command.getXNodeResult("result");
				}
				else {
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;
				}
			}

			/* 
			 * Store the file in the vault
			 */
			if (doc.trim().length() > 0) {
				DocumentTrace.println("++++++avant appel du vault");
				saveFileInVault(oDocument, doc, storeFile);
				oDocument = getXNode(oDocument.Nodes[oDocument.Nodes.length-1].UUID, oDocument.Type);					
				DocumentTrace.println("++++++appel du vault OK!");
			}

		}
		catch(Exception e) {
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMDocumentRB.getString("ServerAddDocument.ErrMessage"));
		}

		if (oDocument != null) {
			DocTreeNode newNode = new DocTreeNode(oDocument, parent, this.getOrigin());
			// As in addNewFolder, link type 2 is set only for non-representation documents.
			if (!bRepresentation) { 
				newNode.setTypeLink(2);
			}
			DocTreeNode[] docNodes = {newNode};
			// Requires a current selection: the new node is announced under selectedNodes[0].
			// Outside the try block, so an empty selection throws to the caller.
			fireDocumentEvent(new DocumentEvent(this, getSelectedNodes2()[0], docNodes, 2)); 
			// Editor event code 1 announces the added document under its parent.
			fireDocumentEditorEvent(new DocumentEditorEvent(this, oDocument, parent, 1)); 			
		}

		return oDocument;	
	}


	/**
	 * Mise  a jour du node target avec l'information contenue dans le sourceNode
	 * @param source l'objet a utiliser pour la mise  a jour
	 * @param target l'objet  a  mettre  a jour
	 */
	public void updateNode(DocTreeNode target, XNode source) {
		try {
			XNode[] source2 = new XNode[1];
			source2[0] = source;

			/*
			 * Execution de la commande VDPBOCommandUpdate
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPBOCommandUpdate");
			// The update command takes a sequence; the single source is wrapped in a one-element
			// array and the first result replaces the target's XNode.
			command.setXNodeSeqParameter("Param0", source2);
			boolean status = command.execute();
			XNode[] oNodes = null;
			if (!status)
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else {
				oNodes = command.getXNodeSeqResult("Result");
				// A null target still sends the update to the server but changes nothing locally
				// and fires no event.
				if (target != null) {
					target.setXNode(oNodes[0]);
					DocTreeNode changedNode[] = { target };
					// Code 6 signals that the listed nodes' contents changed in place.
					fireDocumentEvent(new DocumentEvent(this, changedNode, 6));
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Issue a VDPCut command on the two specified nodes
	 * @param source premier noeud de la commande
	 * @param target second noeud de la commande
	 */
	public void cutDocumentOrFolder(XNode source, XNode target) {
		try  {
			XNode[] vSources = new XNode[1];
			vSources[0] = source;

			XNode[] vTargets = new XNode[1];
			vTargets[0] = target;
                    
			/*
			 * Execution de la commande VDPCut
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCut");
			command.setXNodeSeqParameter("Param0", vSources);
			command.setXNodeSeqParameter("Param1", vTargets);
			boolean status = command.execute();
			if (!status)
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void cutNode(DocTreeNode docNode) {
		try {
			XNode parent = docNode.getParentXNode();
			// A Primary or Secondary parent is only a marker, so the cut is sent against the
			// grandparent, which is the real server object.
			if (parent.Type.equals(Primary) || parent.Type.equals(Secondary)) {
				parent = ((DocTreeNode)docNode.getParent().getParent()).getXNode();
			}
			XNode source = docNode.getXNode();

			XNode[] vParent = new XNode[1];
			vParent[0] = parent;

			XNode[] vSource = new XNode[1];
			vSource[0] = source;

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCut");
			// Here Param0 is the parent and Param1 the node removed. cutDocumentOrFolder passes
			// its two arguments in the same positions.
			command.setXNodeSeqParameter("Param0", vParent);
			command.setXNodeSeqParameter("Param1", vSource);

			if (!command.execute()) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return;
			}
			DocTreeNode[] docNodes = new DocTreeNode[1];
			docNodes[0] = docNode;
			// Code 5 removes the node from the tree. It fires only after the server cut succeeded.
			fireDocumentEvent(new DocumentEvent(this, docNodes, 5));			            		
			// Only document revisions and TOC versions are open in the document editor, so only
			// they trigger the code 2 removal event.
			if (source.Type.equals("ENOVIA_VPMDocumentRevision") ||
					source.Type.equals("ENOVIA_VPMTOCVersion")) {
				fireDocumentEditorEvent(new DocumentEditorEvent(this, source, parent, 2));
			}

		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Operation de Copy
	 * @param vDocs les noeuds a copier
	 */
	public void copy(XNode[] vDocs) {
		try  {
			/*
			 * Execution de la commande VDPCopySeq
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			command.setXNodeSeqParameter("Param0", vDocs);
			if (!command.execute()) 
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Operation de PasteUnder
	 * @param target  le node  dont le sous truc va etre modifie
	 */
	public void pasteUnder(DocTreeNode target, int iMarker, boolean markerUsage, int position) {
		try  {
			/*
			 * Execution de la commande VDPPaste
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPPaste");
			command.setXNodeParameter("Param0", target.getXNode());
			command.setParameter("Param1", iMarker);
			command.setParameter("Param2", markerUsage);
			command.setParameter("Param3", position);
			boolean status = command.execute();
			XNode[] vNodes = null;
			if (!status)
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			else
				vNodes = command.getXNodeSeqResult("Result");
			/*
			 * Rajout des nodes
			 */
			if ((vNodes != null) && target.updatedWithServer) {
				XNode oParent = target.getXNode();
				// One editor event is reused for every pasted document revision; setDoc swaps the
				// document before each fire.
				DocumentEditorEvent docEvent = new DocumentEditorEvent(this, null, oParent, 1);
				for (int i=0;i<vNodes.length;i++) {
					XNode oChild = vNodes[i];
					DocTreeNode pTreeNode = new DocTreeNode(oChild, target.getXNode(), this.getOrigin());
					// The marker passed to the paste is reused as the link type of the new tree
					// nodes.
					pTreeNode.setTypeLink(iMarker);                    
					DocTreeNode[] docNodes = {pTreeNode};
					fireDocumentEvent(new DocumentEvent(this, target, docNodes, 2));			            	
					if (oChild.Type.equals("ENOVIA_VPMDocumentRevision")) {
						docEvent.setDoc(oChild);
					    fireDocumentEditorEvent(docEvent);
					}
				}
			}
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On test si l'element dans l'arbre peut etre pasted.
	 */
	public boolean isPastable(XNode oTarget, int iRelation) {
		// Any failure, whether the command fails or an exception is thrown, returns false: "not
		// pastable".
		boolean oFlag=false;
		try {
			/*
			 * Execution de la commande VDPIsPastable
			 */
			ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPIsPastable");
			command.setXNodeParameter("Param0",oTarget);
			command.setParameter("Param1",iRelation);
			if (command.execute()) {
				oFlag=command.getBooleanResult("Result");
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}        
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return oFlag;
	}

	/**
	 * Issue a "New Ref" command on the specified TOC node.
	 * @param tocNode the node on which we want to issue the "New Ref" command
	 */
	public void newReference(DocTreeNode tocNode)
	{
		try {
			XNode parent = ((DocTreeNode)tocNode.getParent()).getXNode();

			// The server's current document role must match the marker, 1 for Primary and 2 for
			// Secondary, before the new-ref command runs against the grandparent.
			if (parent.Type.equals(Primary) || parent.Type.equals(Secondary)) {
				// Reapply the parent's original marker
				if (parent.Type.equals(Primary)) setCurrentDocRole(1);
				else setCurrentDocRole(2);
				parent = ((DocTreeNode)tocNode.getParent().getParent()).getXNode();
			}

			VpmUtilities.dumpXNode(tocNode.getXNode());
			VpmUtilities.dumpXNode(parent);

			/*
			 * Make the call
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRefSp");
			command.setXNodeParameter("Param0", parent);
			command.setXNodeParameter("Param1", tocNode.getXNode());
			boolean status = command.execute();
			if (!status) {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return;
			}
			XNode result = command.getXNodeResult("Result");

			/*
			 * Set the corresponding node from server into the current selected node
			 */
			VpmUtilities.dumpXNode(result);

			XNode oldNode = tocNode.getXNode();
			tocNode.setXNode(result);
			/*
			 * Update the tree
			 */
			DocTreeNode changedNode[] = { tocNode };
			fireDocumentEvent(new DocumentEvent(this, changedNode, 6));

			/*
			 * Update the document editor. The node for which we had selected the 
			 * editor has changed. So we should remove it first, and then add it again.
			 */
			fireDocumentEditorEvent(new DocumentEditorEvent(this, oldNode, parent, 2));
			// The add event is tagged with the active CATlet's name.
			DocumentEditorEvent event = new DocumentEditorEvent(this,result,parent, 1, ApplicationController.getInstance().getActiveCATlet().getCATletName());
			// For this window to not ignore its own event
			event.setWasHeard(true);
			fireDocumentEditorEvent(event);
			
			// Save the status from the "results" object
			tocNode.setLockStatus(BOLockStatusUtility.getLockStatus(result));

		} catch (Exception error) {
			error.printStackTrace();
		} 
	}

	/**
	 * Issue a "New Version" command on the specified TOC node.
	 * The function will first convert the current doc file into a doc revision and then issue the New Version command.
	 * @param docNode the node on which we want to issue the "New Version" command
	 * @return the result from the CAA Command
	 */
	public XNode newVersion(DocTreeNode docNode) {
		DocumentTrace.println("Enter DocumentModel.newVersion");
		XNode result = null;
		try 
		{
			XNode parent = ((DocTreeNode)docNode.getParent()).getXNode();
			if (parent.Type.equals(Primary) || parent.Type.equals(Secondary)) 
			{
				// Same marker handling as newReference: set the role, then use the grandparent as
				// the real parent.
				if (parent.Type.equals(Primary)) setCurrentDocRole(1);
				else setCurrentDocRole(2);
				parent = ((DocTreeNode)docNode.getParent().getParent()).getXNode();
			}

			VpmUtilities.dumpXNode(docNode.getXNode());
			VpmUtilities.dumpXNode(parent);

			/*
			 *  Before we issue the New Version Command, we need to convert the 
			 *  current node in the tree from a doc to doc revision.
			 */
			boolean status = true;
			DocumentTrace.println("Converting doc file to doc revision");
			// The command needs a document revision, so the tree node's XNode is converted before
			// the call. The tree node itself keeps its old XNode until success.
			XNode docRevision = VpmUtilities.convertDocFileToDocRevision(docNode.getXNode());
			
			/*
			 * Make the call
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPBOCommandNewVersionSp");
			command.setXNodeParameter("Param0", parent);
			command.setXNodeParameter("Param1", docRevision);
			// The node's link type tells the server which relation the new version belongs to.
			command.setParameter("Param2", docNode.getTypeLink());
			status = command.execute();
			if (!status) 
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return null;
			}
			result = command.getXNodeResult("Result");
			VpmUtilities.dumpXNode(result);

			/*
			 * Set the corresponding node from server into the current selected node
			 */
			docNode.setXNode(result);
			
			// Set the datasource to the resulting node.
			docNode.setDataSource(new EnovDataSource(result, docNode.getOrigin(), result.Type));
			docNode.setLockStatus(getLockStatus(result));

			/*
			 * Update the tree
			 */
			DocTreeNode changedNode[] = { docNode };
			fireDocumentEvent(new DocumentEvent(this, changedNode, 6));

			/*
			 * Update the document editor with the new node.
			 */
			String CATletName = ApplicationController.getInstance().getActiveCATlet().getCATletName();
			DocumentEditorEvent event = new DocumentEditorEvent(this,docNode.getXNode(),parent, 1, CATletName);
			fireDocumentEditorEvent(event);
		} catch (Exception error) {
			error.printStackTrace();
		} 
		DocumentTrace.println("Exit DocumentModel.newVersion");
		// null on any failure, whether the command failed or an exception was thrown. Otherwise it
		// is the node now held by docNode.
		return result;
	}

	/**
	 * Return the list of valid transitions that are either lock or unlock actions that are valid for the specified node
	 * 
	 * @param node the node on which we try to find possible actions
	 * @return a list of Strings. The string that have 'lock' in them are locking actions, 
	 * 		   while the ones that are prefixed by 'unlock' are unlocking actions
	 */
	public String[] getLockTransitions(XNode node) {
		// Returns null when the command fails or returns no list, and an empty array only if the
		// list is empty.
		String[] results=null;
		CommonSupport.showWaitingCursor();
		try {

			/*
			 * Execution de la commande VDPGetValidLockTransitions
			 */
			ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
			command.setXNodeParameter("Param0",node);
			if (command.execute()) {				
				CATStringList actionList=command.getStringListResult("Result");
				if (actionList != null) {
					results=new String[actionList.size()];
					// CATStringList is 1-based, so get(i) for i = 1..size fills
					// results[0..size-1]. For example, size 3 reads get(1), get(2), get(3) into
					// indices 0 to 2.
					for (int i=1;i<=actionList.size();i++) {						
						results[i-1]=(String)actionList.get(i);
					}
				}
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}        
		}
		catch(Exception e) {
			CommonSupport.hideWaitingCursor();
		}
		CommonSupport.hideWaitingCursor();
		return results;		
	}

	/**
	 * Apply a lock action to the specified node
	 * 
	 * @param node
	 * @param strValue action from the list returned from the getLockTransitions method
	 * @return BOLockStatus the new lock status after the action is applied
	 */
	public BOLockStatus applyLockTransition(DocTreeNode node, String strValue) 
	{
		CommonSupport.showWaitingCursor();
		BOLockStatus results = null;
		XNode oNode = node.getXNode();
		// Set a marker to indicate if the node is not lockable.
		boolean lockable=true;
		try {
			/*
			 * Execution de la commande VDPApplyLockTransition
			 */
			ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");
			command.setXNodeParameter("Param0",oNode);
			command.setParameter("Param1",strValue);
			if (command.execute()) {
				// The streamable result is unwrapped through its streamer to get the BOLockStatus.
				BOLockStatus result = (BOLockStatus)((BOLockStatusStreamerLT)(Object)command.getStreamableResult("Result")).getObject();
				results = result;
				// For TP folder versions the cached lockUser attribute is kept in step locally:
				// the current user in upper case on "lock_bobj", and empty on "unlock_bobj".
				if (oNode != null && oNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
				{
					if (strValue.equals("lock_bobj")) 
						VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMTPFolderVersion", oNode, ENOVTypesManager.getCurrentUser().toUpperCase());
					else if (strValue.equals("unlock_bobj")) 
						VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMTPFolderVersion", oNode, "");
				}
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				lockable=false;
			}
		}
		catch(Exception e) {
			CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
		}
		if (results != null) 
			DocumentTrace.println("DocumentModel: applyLockTransition OK Value du lock.substatus="+results.substatus + " et owner="+results.owner);
		else
			DocumentTrace.println("DocumentModel: applyLockTransition OK sur Serveur, mais Value du lock est null!!!!!!!");
			
		if(lockable) {
			node.setLockStatus(results);
			DocTreeNode changedNode[] = { node };
			// Code 7 signals a lock-status change. The editor gets code 3 with the new status.
			fireDocumentEvent(new DocumentEvent(this, changedNode, 7));
			fireDocumentEditorEvent(new DocumentEditorEvent(this,oNode, results, 3));
		}	
		CommonSupport.hideWaitingCursor();
		return results;
	}

	/**
	 * Returns the lock status of the specified node
	 * 
	 * @param node the node whose lock status is requested
	 * @return BOLockStatus the lock status, or null if it could not be retrieved
	 */
	public BOLockStatus getLockStatus(XNode node) {
        BOLockStatus value = null;
		// A null node is answered with null without any server call.
		if (node == null) return null;
		DocumentTrace.println("+++++ appel de getLockStatus sur node:"+node.Name);
		// Dump the node only when tracing is active
		if (DocumentTrace.getActive()) {
		   	VpmUtilities.dumpXNode(node);			
		}
		
		BOLockStatus[] results = null;
		XNode[] vNodes = new XNode[1];
		vNodes[0] = node;
		try 
		{
//			 Conversion des XNode en bObjectKey
			int nbNodes = vNodes.length;
			BObjectKey[] bObjectKeys = new BObjectKey[nbNodes];
			for(int i=0; i<nbNodes; i++) 
				bObjectKeys[i] = new BObjectKey(vNodes[i].Type, vNodes[i].Nodes[vNodes[i].Nodes.length-1].UUID);
			
			/*
			 * Execution de la commande VDPGetLockStatus2
			 */
			ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");	        	
			command.setBObjectKeySeqParameter("Param0",bObjectKeys);
			if (command.execute()) {
				// The command takes and returns sequences, so only the first status is used for
				// the single node.
				results = (BOLockStatus[])((BOLockStatusSeqStreamerLT)(Object)command.getStreamableResult("Result")).getObject();
			}
			else {
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}        
		}
		catch(Exception e) {
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
		}
		// null covers both a failed command and an empty result.
		if (results != null && results.length > 0) {
			value = results[0]; 
		    DocumentTrace.println("DocumentModel: getLockStatus sur"+node.Name + "Value du lock.substatus="+results[0].substatus + " et owner="+results[0].owner);
	    }
	    else DocumentTrace.println("DocumentModel: getLockStatus sur"+node.Name + "Value du lock est null!!!");
         
		return value;
	}

	/**
	 * This function will unlock specified documents.
	 * 
	 * @param nodes array of DocTreeNode's that represents the document to unlock
	 * @return an array of XNode that represents the XNode of the unlocked docs
	 */
	public XNode[] unlockDocuments(DocTreeNode[] nodes) 
	{
		// "0" is the default flag string sent to EDD_Unlock.
		return unlockDocuments(nodes, "0");
	}

	/**
	 * This function will unlock specified documents.
	 *
	 * @param nodes array of DocTreeNode's that represents the document to unlock
	 * @param flag flag string parameter of the command
	 * @return an array of XNode that represents the XNode of the unlocked docs
	 */
	public XNode[] unlockDocuments(DocTreeNode[] nodes, String flag) 
	{
		XNode[] results = null;
		// A null or empty array returns null without a server call.
		if (nodes == null || nodes.length < 1) return null;
		try   {
			CommonSupport.showWaitingCursor();
			/*
			 * Execution de la commande EDD_Unlock
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_Unlock");
            XNode[] dummyNodes = new XNode [nodes.length];
            for (int i = 0; i < dummyNodes.length; ++i)
                dummyNodes[i] = nodes[i].getXNode();
            command.setXNodeSeqParameter("iXNodeSeq", dummyNodes);
            command.setParameter("FlagString", flag);

            boolean status = command.execute();
            // Results are read even when execute reports failure. The error dialog comes only
            // after the nodes are updated, so partial results still reach the tree.
            results = command.getXNodeSeqResult("oXNodeSeq");
            // results[i] is matched to nodes[i] by position, so the server must return them in
            // request order. Extra results would index past nodes.
            for(int i = 0; results != null && i < results.length; i++)
            {
                BOLockStatus lockStatus  = BOLockStatusUtility.getLockStatus(results[i]);
                nodes[i].setLockStatus(lockStatus);
                String server_Status = lockStatus.status;
                // TOC versions are stored as returned. Other types are converted from doc file to
                // doc revision before being put back in the tree.
                if(results[i].Type.equals("ENOVIA_VPMTOCVersion"))
                {
                	// The lockUser attribute is cleared locally only when the server reports
                	// "unlocked".
                	if(server_Status != null && server_Status.equals("unlocked"))
                		VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMTOCVersion", results[i], "");
                	
                	nodes[i].setXNode(results[i]);
                }
                else 
                {
                	if(server_Status != null && server_Status.equals("unlocked"))
                		VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", results[i], "");
                	
                    XNode result = VpmUtilities.convertDocFileToDocRevision(results[i]);
                    nodes[i].setXNode(result);                	
                }
            }
			if (!status)
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception e) 
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
		}
		return results;
	}

	/**
	 * Lock documents
	 *  
	 * @param nodes the nodes that we want to lock
	 */	
	public XNode[] lockDocuments(DocTreeNode[] nodes)
	{
		XNode[] results = null;
		if (nodes == null || nodes.length < 1) return null;
		try   {
			CommonSupport.showWaitingCursor();
			/*
			 * Execution de la commande EDD_Lock
			 */
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_Lock");
			XNode[] dummyNodes = new XNode[nodes.length];
			for (int i = 0; i < dummyNodes.length; ++i)
				dummyNodes[i] = nodes[i].getXNode();
            command.setXNodeSeqParameter("iXNodeSeq", dummyNodes);
            // EDD_Lock always gets the flag string "Flag".
            command.setParameter("FlagString", "Flag");
            
			boolean status = command.execute();
			results = command.getXNodeSeqResult("oXNodeSeq");
			for(int i = 0; results != null && i < results.length; i++)
			{
				BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(results[i]);
				nodes[i].setLockStatus(lockStatus);
				String server_Status  = lockStatus.status;
				if (results[i].Type.equals("ENOVIA_VPMTOCVersion"))
				{
					// The lockUser attribute is set to the current user in upper case only when
					// the server reports "locked".
					if (server_Status != null && server_Status.equals("locked"))
						VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMTOCVersion", results[i], ENOVTypesManager.getCurrentUser().toUpperCase());
					
					nodes[i].setXNode(results[i]);
				} 
				else 
				{
					if(server_Status != null && server_Status.equals("locked"))
						VpmUtilities.setAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", results[i], ENOVTypesManager.getCurrentUser().toUpperCase());
                    
                    XNode result = VpmUtilities.convertDocFileToDocRevision(results[i]);
                    nodes[i].setXNode(result);
				}
			}
			if (!status)
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			CommonSupport.hideWaitingCursor();
		}
		catch(Exception e) 
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
		}
		return results;
	}
	/**
	 * Revise toc and representation on the server
	 * 
	 * @param nodes the nodes that we want to revise
	 */
	public XNode[] reviseTOCS(DocTreeNode[] nodes)
	{
		XNode[] results = null;
		if (nodes == null || nodes.length < 1) return null;
		try 
		{
			
			CommonSupport.showWaitingCursor();
			
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_ReviseTOC");
			XNode[] dummyNodes = new XNode[nodes.length];
			for (int i = 0; i < dummyNodes.length; ++i)
				dummyNodes[i] = nodes[i].getXNode();
            command.setXNodeSeqParameter("iXNodeSeq", dummyNodes);
            command.setParameter("FlagString", "Flag");            
            
			boolean status = command.execute();  
			if (!status)
			{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			} 
			else
			{
				results = command.getXNodeSeqResult("oXNodeSeq");
				// Each revised node is cut from its current place, given the revised XNode,
				// re-attached under the same parent (documentation relation, online) and announced
				// as a new child.
				for (int i = 0; i < results.length; i++)
				{
	               /*
		            * Update the tree.
					*/
					VpmUtilities.dumpXNode(results[i]);
					DocTreeNode currNode = nodes[i];
					// The parent is taken before cutNode so the re-attach uses the original
					// parent.
					XNode parent = ((DocTreeNode)currNode.getParent()).getXNode();
					cutNode(currNode);
					currNode.setXNode(results[i]);
					currNode.setDataSource(new EnovDataSource(results[i], currNode.getOrigin(), results[i].Type));
					currNode.setLockStatus(getLockStatus(results[i]));
					DocTreeNode[] docNodes = {currNode};		
					attachDocument(results[i], parent, false, true);
					fireDocumentEvent(new DocumentEvent(this, (DocTreeNode)currNode.getParent(), 0, docNodes, 2));
				}
			}
			CommonSupport.hideWaitingCursor();
		} 
		catch(Exception e) 
		{
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
		}
		return results;
	}

	/**
	 * This function will save a document file into the vault
	 * @param node le noeud auquel on doit rajouter le document
	 * @param fileName the full pathName du fichier
	 * @param storeFileWithDocument true si le fichier doit etre stocke avec le document
	 */
	public void saveFileInVault(XNode node, String fileName, boolean storeFileWithDocument)
	{
		String extension = "";
		String filename = "";
		String containedDocument = "";

		//Retrieve the extension, the directory and the file name
		int indexLastpoint = fileName.lastIndexOf(".");
		// The extension is everything after the last '.'. For example, "C:\\dir\\a.txt" gives
		// "txt", and a name without '.' gives "".
		if(indexLastpoint >= 0) {
			extension= fileName.substring(indexLastpoint+1);
		}        
		int indexofLastSlash = fileName.lastIndexOf("/");
		// The backslash is only searched when there is no '/' at all. For "C:\\dir\\a.txt" this
		// gives containedDocument "C:\\dir" and filename "a.txt".
		if(indexofLastSlash < 0) indexofLastSlash = fileName.lastIndexOf("\\");
		if(indexofLastSlash >= 0) { 
			// A separator at index 0 (for example "/a.txt") puts the whole string in
			// containedDocument and leaves filename empty. With no separator both stay "".
			if(indexofLastSlash>0){   
				containedDocument = fileName.substring(0, indexofLastSlash);
				filename = fileName.substring(indexofLastSlash+1);
			} else{  
				containedDocument =  fileName;
			}
		}

		DocDesc docDesc;
		// Upload the file in the vault if the boolean storeFileWithDocument is true
        if (storeFileWithDocument) docDesc = new DocDesc(extension,fileName,true);
        else docDesc = new DocDesc(extension, "", true);
		DocData docData = null;
		try {
			/*
			 * "setDocData" appel de la fonction du serveur pour faire reference au file sur le server
			 * en passant en parametre le nom du fichier
			 */            
			DocumentTrace.println("+++++++Appel du setDocData avec extension="+extension);
			Node oNode=new Node();
			oNode.Type=docDesc.Type;
			oNode.Name=docDesc.Path;
			// IsBlob is set true in both branches above, so ChildrenCount is 1 here.
			if (docDesc.IsBlob)
				oNode.ChildrenCount=1;
			else
				oNode.ChildrenCount=0;

	        ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPFolderSetDocData");
			command.setXNodeParameter("Param0",node);
			command.setNodeParameter("Param1",oNode);
			
			if (!command.execute())
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			Node result = command.getNodeResult("result");
			docData.Type=result.Type;
			docData.TransactionId=result.UUID;
			docData.VaultId=result.Ref;

		} catch(Exception e) {
		}
		if(docData!=null){
			DocumentTrace.println("+++++++docData.VaultId="+docData.VaultId);
			DocumentTrace.println("+++++++docData.VaultId.length="+docData.VaultId.length);
		}

		// The server is told about the modification only when the file was actually stored.
		if (storeFileWithDocument) {
            try {
                // Notify modifications on the server
                ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
                command.setXNodeParameter("Param0", node);
                if (!command.execute())
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
            } catch (Exception e)
            {
            }
        }
	}


	/*
	 * Method to retreive a file in the vault
	 */
	public String getFileFromVault(XNode node, String fileName)
	{
		String filePath="";

		DocData docData=null;
		try {
			DocumentTrace.println("++++++Appel du getDocData");
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetDocData");                    
			command.setXNodeParameter("Param0",node);
			if (!command.execute())
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			Node result=command.getNodeResult("result");
			docData.Type=result.Type;
			docData.TransactionId=result.UUID;
			docData.VaultId=result.Ref;
		}
		catch(Exception e) {
		} 
		//On recupere le PathFile, Idtransaction, IdVaulte
		if(docData!=null){
			DocumentTrace.println("+++++++docData.VaultId="+docData.VaultId);
			DocumentTrace.println("+++++++docData.VaultId.length="+docData.VaultId.length);
		}

		return filePath;
	}

	public void addDocumentEventListener(DocumentEventListener listener) {
        // The listener Class is looked up once on first use and cached in a static field. Add,
        // remove and fire must all resolve to the same Class object, or the identity test in the
        // fire loop never matches.
        listenerList.add(
                documentEventListenerClass ==
                    null ? (documentEventListenerClass =
                    loadClass(
                    "com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener")) :
                    documentEventListenerClass,
                listener);
    }
    
    public void removeDocumentEventListener(DocumentEventListener listener) {
        listenerList.remove(
                documentEventListenerClass ==
                    null ? (documentEventListenerClass =
                    loadClass(
                    "com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener")) :
                    documentEventListenerClass,
                listener);
    }
    
    public void fireDocumentEvent(DocumentEvent docEv) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores flat pairs of (listener class, listener), so the loop steps by
        // two from the last pair. The class is at i and the listener at i+1. Listeners added last
        // are notified first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            // The comparison is by identity against the cached Class object, so only pairs
            // registered as DocumentEventListener are called. Editor listeners share the same list
            // and are skipped here.
            if (listeners[i]==
                (documentEventListenerClass ==
                    null ? (documentEventListenerClass =
                    loadClass(
                    "com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener")) :
                    documentEventListenerClass)) {
                ((DocumentEventListener)listeners[i+1]).documentPerformed(docEv);
            }
        }
    }
	
    public void addDocumentEditorListener(DocumentEditorListener l) {
 		listenerList.add(
 				documentEditorListenerClass == null ? (documentEditorListenerClass =
 						loadClass(
 						"com.lanvebex.vpm.event.DocumentEditorListener")) :
 						documentEditorListenerClass,
 						l);
    }
 	
    public void removeDocumentEditorListener(DocumentEditorListener l) {
 		listenerList.remove(
 				documentEditorListenerClass == null ? (documentEditorListenerClass =
 						loadClass(
 						"com.lanvebex.vpm.event.DocumentEditorListener")) :
 						documentEditorListenerClass,
 						l);
    }
 	
    protected void fireDocumentEditorEvent(DocumentEditorEvent docEv) {
 		Object[] listeners = listenerList.getListenerList();
 		DocumentTrace.println("+++++++++Appel des Listeners de DocumentEditor. Nb="+listeners.length);            
 		// Same pair walk as fireDocumentEvent, filtered on DocumentEditorListener instead. Both
 		// listener kinds live in one EventListenerList.
 		for (int i = listeners.length-2; i>=0; i-=2) {
 			if (listeners[i]==
 				(documentEditorListenerClass == null ? (documentEditorListenerClass =
 						loadClass(
 						"com.lanvebex.vpm.event.DocumentEditorListener")) :
 						documentEditorListenerClass)) {
 	            ((DocumentEditorListener)listeners[i+1]).documentEditorPerformed(docEv);    	
 	          }
            }
 	}
 	/**
     * Allows public access to the non public fireDocumentEditorEvent
     */
    public void publicfireDocumentEditorEvent(DocumentEditorEvent docEv) {
        Object[] listeners = listenerList.getListenerList();
        DocumentTrace.println("+++++++++Appel des Listeners de DocumentEditor. Nb="+listeners.length);            
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            // Same filter as fireDocumentEditorEvent, written as a skip. The public variant must
            // notify exactly the same listeners as the protected one.
            if (listeners[i]!=
                (documentEditorListenerClass == null ? (documentEditorListenerClass =
                        loadClass(
                        "com.lanvebex.vpm.event.DocumentEditorListener")) :
                        documentEditorListenerClass))
                continue;
                
                ((DocumentEditorListener)listeners[i+1]).documentEditorPerformed(docEv);            
        }
    }

  public boolean isExposedAsGeometry(XNode xNode)
    {
        // Only part instances and part versions can expose geometry. Any other or null input
        // returns false without a server call.
        boolean result = false;
        if (xNode == null || xNode.Type == null || 
            !(xNode.Type.equals("VPMBOPartInstance") || xNode.Type.equals("ENOVIA_VPMPartVersion"))) 
            return result;
            
        try {
            ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
            command.setXNodeParameter("Param0", xNode);

            /*
             * Execute the command.
             */
            if (!command.execute())
                 VpmUtilities.displayVPMErrorDialog(command.getMessages());
            else result = command.getBooleanResult("Result");
        } catch(Exception e) {
            e.printStackTrace();
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerIsExposedBy.ErrMessage"));    
        }    
        return result;	
    }
    /**
     * Function to check if a document is exposed as geometry for a part.
     * @param treeNode The tree node for the doc.
     * @return result true if the doc is exposed as geometry for its parent part.
     */
    public boolean isExposedAsGeometryByDoc(DocTreeNode treeNode){
        boolean result = false;   
        // In this method "origin" is the document itself, not the tree origin.
        XNode origin = treeNode.getXNode();
        XNode parent = treeNode.getParentXNode();
        // A marker parent is replaced by the grandparent, as in cutNode, so the part is the real
        // server parent.
        if (parent.Type.equals(Primary) || parent.Type.equals(Secondary)) 
			// Use the grandparent when the parent is a marker node
			parent = ((DocTreeNode)treeNode.getParent().getParent()).getXNode();
        return VpmModel.isDocExposedAsGeometryForPart ( 
            	parent, origin);
        
        
     }
    
    /**
	 * This function is used to attach a document to a parent object
	 * @param addedDocument le document a rajouter sous le parent
	 * @param parent le node on l'on veut rajouter le document
	 * @return true si le document a ete rattache
	 */
    public boolean attachDocument(XNode addedDocument, XNode parent, boolean bRepresentation, boolean addOnServer) {
       // Defaults: position 0 and not as geometry.
       return attachDocument( addedDocument,  parent,  bRepresentation,  addOnServer, 0,false);   
    }
    
    public boolean attachDocument(XNode addedDocument, XNode parent, boolean bRepresentation, boolean addOnServer, int position) {
      return attachDocument( addedDocument,  parent,  bRepresentation,  addOnServer, position,false); 
    }
    
    public boolean attachDocument(XNode addedDocument, XNode parent, boolean bRepresentation, boolean addOnServer, int position, boolean asGeometry) {
    	boolean result = false;   
        boolean oRes = false;
        try {
            int iRelation = 0;
            if (bRepresentation == true) iRelation = 2;
            else iRelation = 1;
            if (addOnServer) {
            	DocDirUtil.printXNode(parent, "addedOn xnode coming into attachDocument");
            	DocDirUtil.printXNode(addedDocument, "newDocument xnode coming into attachDocument");
                ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
                command.setXNodeParameter("Param0",parent);
                command.setXNodeParameter("Param1",addedDocument);
                command.setParameter("Param2",iRelation);
                command.setParameter("Param3",1);
                command.setParameter("Param4", position);
                // asGeometry is sent only to the online command. The offline command takes no
                // Param5.
                command.setParameter("Param5", asGeometry);

                if (command.execute()) {
                    if(asGeometry)
                    {
                        oRes = command.getBooleanResult("DefineAsGeometryResult");
                        // A failed geometry definition only warns. The attach itself still counts
                        // as done.
                        if(!oRes)
                            new WarningMessage("Attached document failed to be defined as geometry.",CommonSupport.getMainFrame());
                    }
                    result = true;
                }    
                else {
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
                	return result;
                }
            }
            else {
                ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
                command.setXNodeParameter("Param0",parent);
                command.setXNodeParameter("Param1",addedDocument);
                command.setParameter("Param2",iRelation);
                command.setParameter("Param3",1);
                command.setParameter("Param4", position);
                if (command.execute()) {
                    result = true;
                }
                else {
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
                    return result;
                }
            }

                // Indexation de Document
        	if (addedDocument.Type.compareTo("ENOVIA_VPMTPFolderVersion") == 0) 
			    return result;
			else {
				try {
			        // Notify modifications on the server
			        XNode  param0 = addedDocument;
			        // For a doc file, the notice is sent for a node built from the first two Nodes
			        // entries, named and typed after the second, so addedDocument needs at least
			        // two Nodes.
			        if (addedDocument.Type.compareTo("ENOVIA_VPMDocFile") == 0) {
					    // Build a node from the first two nodes of the doc file
			            Node nodes[] = new Node[2];						
				        nodes[0] =  addedDocument.Nodes[0];
				        nodes[1] =  addedDocument.Nodes[1];
						param0 = new XNode (nodes[1].Name,nodes[1].Type, nodes);
			        } 
			        ENOVIAppCommand command1 = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
	
			        command1.setXNodeParameter("Param0", param0);
			        if (!command1.execute()) {
			            VpmUtilities.displayVPMErrorDialog(command1.getMessages());
                        // A failed notice turns the whole call into false even though the attach
                        // already succeeded. An exception during the notice only shows a message
                        // and keeps result true.
                        return false;
                    }
                }
                catch(Exception e) {
                        CommonSupport.sendNonAckMessage(
                                1, 
                                VpmLanguage.VPMDocumentRB.getString("ServerAttachDocument.ErrMessage"));

                } 
            }
		}
		catch(Exception e) {
			return false;
		}       
        return result;
    }
    
    /**
     * Returns true only when the command executed. Any failure or exception gives false.
     */
    public boolean modifyCurrentRole(int oRole, XNode sourceNode, XNode childNode, int move){
        boolean oRes = false;
        try {
      
            ENOVIAppCommand command = 
             ENOVAppCommandFactory.createCommand("VDPBOCommandUpdateCurrentDocRole");
         command.setParameter("Param0", oRole);
           command.setXNodeParameter("Param1", sourceNode);
            command.setXNodeParameter("Param2", childNode); 
            command.setParameter("Param3", move);
            /*
              * Execution de la commande VDPBOCommandUpdateCurrentDocRole
              */
            if (!command.execute()){
                oRes = false; 
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }
            else
                oRes = true;
        }
        catch(Exception e) {
            oRes = false;
            e.printStackTrace();
            }
        return oRes;
    }
    public void fireEventToRetreiveCurrentData() {
    	XNode source = null;
    	// Code 4 with null document and parent asks editor listeners to report their current data.
    	fireDocumentEditorEvent(new DocumentEditorEvent(this, source, source, 4));
    }
	 /**
    * Positionnement du role courant du document
    * @param theNewRole le nouveau role
    */   
    public void setCurrentDocRole(int theNewRole) { 
        try {
            ENOVIAppCommand command =
                ENOVAppCommandFactory.createCommand("VDPBOCommandSetCurrentDocRole");
            command.setParameter("Param0", theNewRole);
            // Param1 is always 1; only the role changes between calls.
            command.setParameter("Param1", 1);            
            
   /*
              * Execution de la commande VDPBOCommandSetCurrentDocRole
              */
            if (!command.execute()) {
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
            }        
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    public int isUpdatable(XNode oRefNode){
           return isUpdatable(oRefNode, false);
    }
    public int isUpdatable(XNode oRefNode, boolean xProduct) {
        int oRes =0;
        try {
                ENOVIAppCommand command=ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");
                command.setXNodeParameter("Param0",oRefNode);
                command.setParameter("Param1",xProduct);
                if (command.execute()) {                    
                    oRes = command.getIntResult("Result0");
                    // -2 is the failure value: it is returned when the command fails, and a -2
                    // result from a successful command also shows the messages. Any other value is
                    // passed through, and 0 is returned on exception.
                    if(oRes == -2){  
                        VpmUtilities.displayVPMErrorDialog(command.getMessages());                    }                    
                }
                else {
                      VpmUtilities.displayVPMErrorDialog(command.getMessages());
                      oRes = -2;
                      }
        }     	
            catch(Exception e) 	
            {e.printStackTrace();}     	
            System.out.println(" DocumentModel::isUpdatable  ="+oRes);
        return oRes;
    }
	
	public static XNode[] packBo2fromBo5(XNode in[]){
		
		// Only the first element's type is checked. Catalog inputs are returned unchanged, and a
		// null or empty array throws.
		if (in[0].Type.equals("displaytypenodecatalog") || 
		    in[0].Type.equals("CATCatalogDescription"))
		    return in; 
    		XNode packarray[] = new XNode[in.length];	
    	    for(int i=0; i<in.length; i++){
    	        // Each output node keeps only the first two Nodes of its input and takes Name and
    	        // Type from the second. Every input needs at least two Nodes.
    	        packarray[i] = new XNode();
    	        
    	        packarray[i].Nodes = new Node[2];
    	        packarray[i].Nodes[0] = in[i].Nodes[0];
    	    	packarray[i].Nodes[1] = in[i].Nodes[1];
    	    	packarray[i].Name = in[i].Nodes[1].Name;
    	    	packarray[i].Type = in[i].Nodes[1].Type;
    	    }
                   
    		return packarray;    		
    }

    /**
     * Fetches all the Work Package reports associated with the specified node.
     * @param node the node whose reports are requested
     * @return the report nodes
     */
    public XNode[] getWorkPackageReports(XNode node) {

    	// A null node is rejected before any server call. Failures return an empty array, but a
    	// successful command may still give null.
    	if(node == null)
    		throw new IllegalArgumentException();            

        XNode[] results = null;   
        try {
           
    		/*
    		 * Command Call
    		 */
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetWPReports");
    		command.setXNodeParameter("Param0", node);
                if(!command.execute()){
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return new XNode[0];
                }
    		
    		results = command.getXNodeSeqResult("result");

		} catch(Exception e) {
            CommonSupport.sendNonAckMessage(
					1, 
					VpmLanguage.VPMDocumentRB.getString("WorkpackageReports.GetReports.ErrMessage"));
            e.printStackTrace();
            results = new XNode[0];                
        }
		
		return results;
    }
    
    /**
     * This call will build a merged document for the specified folder and the specified Work Package document list.
     * @param folderNode
     * @param docListNodes
     * @return merged document
     */
    public XNode[] regenerateMergedWorkPackageReports(XNode folderNode, XNode[] docListNodes) {

    	if(folderNode == null)
    		throw new IllegalArgumentException();            

    	XNode[] results = null;   
        try
    	{  
    		/*
    		 * Command Call
    		 */
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderRegenerateMergedWPReports");
    		command.setXNodeParameter("Param0", folderNode);
    		command.setXNodeSeqParameter("Param1", docListNodes);
    		
                if(!command.execute()){
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
					// Here a failed command returns null while an exception returns an empty
					// array, so callers must handle both.
					return null;
                }
    		
    		results = command.getXNodeSeqResult("result");

    	} catch(Exception e) {
            e.printStackTrace();
            results = new XNode[0];                
        }
		
		return results;
    }
    
    /**
     * This call will validate the specified document list.
     * 
     * @param folderNode
     * @param docNodes
     */
    public void validateMergedWorkPackageReports(XNode folderNode, XNode[] docNodes) {
    	if(folderNode == null)
    		throw new IllegalArgumentException();            
    	
    	try
    	{    		
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderValidateMergedWPReports");
    		command.setXNodeParameter("Param0", folderNode);
    		command.setXNodeSeqParameter("Param1", docNodes);
    		
    		if(!command.execute()){
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return;
            }
    		
    		// A true result means the server produced messages, so they are shown in a dialog
    		// whose title includes their count. False shows the "no messages" notice.
    		if (command.getBooleanResult("result"))
    		{
			    ValidationDialog dialog = new ValidationDialog(MessageFormat.format(VpmLanguage.VPMDocumentRB.getString("Validate.reports.title"), Integer.toString(command.getMessages().length)), command.getMessages());
        		dialog.displayMessages(VpmLanguage.VPMDocumentRB.getString("Validate.reports.message"));
			} else {
			    CommonSupport.sendNonAckMessage(
            				2, 
            				VpmLanguage.VPMDocumentRB.getString("Validate.reports.no.messages"));
			}
    		
    	} catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the merged Work Package reports attached to the specified folder.
     * @param folderNode the folder node
     * @return the merged report nodes
     */
    public XNode[] getMergedWorkPackageReports(XNode folderNode)
    {
    	if(folderNode == null)
    		throw new IllegalArgumentException();            

    	XNode[] results = null;   
        try {
           
    		/*
    		 * Command Call
    		 */
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderGetMergedWPReports");
    		command.setXNodeParameter("Param0", folderNode);
                if(!command.execute()){
                	VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return new XNode[0];
                }
    		
    		results = command.getXNodeSeqResult("result");

		} catch(Exception e) {
            e.printStackTrace();
            results = new XNode[0];                
        }
		
		return results;
    }
    /**
     * Delete the Work Package Reports associated with the specified folder.
     * @param folderNode
     * @param docNodes
     */
    public void deleteWPReports(XNode folderNode, DocTreeNode[] docNodes)
    {
		// Keys are built from each report's base type and UUID before the call. A null docNodes
		// throws before anything reaches the server.
		BObjectKey objectKeys[] = new BObjectKey[docNodes.length];

		for (int i = 0; i < docNodes.length; i++)
		{
			objectKeys[i] = new BObjectKey(docNodes[i].getXNode().getBaseType(), docNodes[i].getXNode().getUUID());
		}
		
        try
    	{  
    		/*
    		 * Command Call
    		 */
    		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPFolderDeleteWPReports");
    		command.setXNodeParameter("Param0", folderNode);
    		command.setBObjectKeySeqParameter("Param1", objectKeys);
    		
            if(!command.execute())
            {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return;
            }
    		
            // The server returns the keys it actually deleted, and only those nodes are removed
            // from the tree below. If the call throws, objectKeys still holds the keys that were
            // sent.
            objectKeys = command.getBObjectKeySeqResult("Result");

    	} catch(Exception e) {
            e.printStackTrace();
        }
    	
    	// Keys are matched to nodes by UUID bytes. The first match for each key fires a code 5
    	// removal, then moves to the next key.
    	for (int i = 0; i < objectKeys.length; i++)
    		for (int j = 0; j < docNodes.length; j++)
        		if (VpmUtilities.areByteArraysEqual(docNodes[j].getXNode().getUUID(), objectKeys[i].UUID))
        		{
            	    DocTreeNode removedNodes[] = { docNodes[j] };
                    fireDocumentEvent(new DocumentEvent(DocumentModel.this,removedNodes, 5));
            	    break;
        		}
    }
    
    public void newWPReference(DocTreeNode treeNode) 
    { 
        XNode resultNode = null; 
         
        // Now get the top level parent. 
        DocTreeNode topParent = getDocParent(treeNode); 
         
        if ((topParent != null) && (treeNode != null)) 
        { 
            XNode parentNode = topParent.getXNode(); 
             
            XNode nodeToDuplicate = treeNode.getXNode(); 
        
	    try   { 
		    ENOVIAppCommand command = 
		    ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefStep1"); 
        command.setXNodeParameter("Param0", parentNode); 
        command.setXNodeParameter("Param1", nodeToDuplicate); 
		    // Param2 is "host:port" of the authentication server. Param3 tells whether the named
		    // server script is already running for this client.
		    command.setParameter("Param2", 
                                 ServerAuthenticationServices.getAuthenticationHost() + ":" + 
								 ServerAuthenticationServices.getAuthenticationPort()); 
        command.setParameter("Param3", 
                             ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", CommonSupport.getServerHost(), CommonSupport.getClientId()));
            
            
		    if (!command.execute()){ 
		        VpmUtilities.displayVPMErrorDialog(command.getMessages()); 				   
		        }
		    else {               
               resultNode = command.getXNodeResult("Result");
               // Step 1 starts a server-side process. Its pid and status file are what the ping
               // command polls.
               int pid = command.getIntResult("Pid");
               String statusFile = command.getStringResult("StatusFile");
               // Poll the server until the status file reports completion
               boolean finished = false; 
               // Polls every 5 seconds until the ping reports completion. A failed ping removes
               // the partly created node and stops.
               do
               {
                    command = ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefPing");
                    command.setParameter("Param0", pid);
                    command.setParameter("Param1", statusFile); 
                    
                    if (!command.execute()) 
                    { 
                        VpmUtilities.displayVPMErrorDialog(command.getMessages()); 
                        rollbackNewWP(resultNode); 
                        return; 
                    }
                    
                    finished = command.getBooleanResult("Result");
                    
                    // The sleep comes after each ping, so completion is seen at least 5 seconds
                    // after the last check, and the loop blocks the calling thread the whole time.
                    Thread.currentThread().sleep(5000); 
               }
               while(finished == false);
               
               // Call Step2
               command = ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefStep2");
               command.setXNodeParameter("Param0", parentNode);
               command.setXNodeParameter("Param1", nodeToDuplicate);
               command.setXNodeParameter("Param2", resultNode);
               
               
               if (!command.execute()) 
		        { 
		            VpmUtilities.displayVPMErrorDialog(command.getMessages()); 
		            rollbackNewWP(resultNode); 
					return; 
		        } 
		     
		     
               /* 
		              * Set the corresponding node from server into the current selected node 
		             */
               
               if (resultNode != null) 
                   treeNode.setXNode(resultNode); 
                   /* 
		              * Update the tree 
		             */
		             DocTreeNode changedNode[] = { treeNode }; 
		             fireDocumentEvent(new DocumentEvent(this, changedNode, 6)); 
		             
                   /*
                    * Send Message
		              */ 
                   fireDocumentEditorEvent(new DocumentEditorEvent(this, nodeToDuplicate, parentNode, 2));                     
		             DocumentEditorEvent event = new DocumentEditorEvent(this,resultNode,parentNode, 1);                                    
                   // For this window to not ignore its own event 
                   event.setWasHeard(true); 
                   fireDocumentEditorEvent(event);                                                                                                                                                                                                                                                                                               
            } 
	    } catch (Exception e) { 
            CommonSupport.sendNonAckMessage( 
    									1, 
    									VpmLanguage.VPMDocumentRB.getString("CreateNewWPRef.ErrMessage")); 
			// An exception after Step 1 produced a node removes that node again.
			if (resultNode != null)
				rollbackNewWP(resultNode);
			
            e.printStackTrace(); 
        }
		}	    
    }
	
	private void rollbackNewWP(XNode source)
	{       
		try	{
		     XNode[] vHandle = new XNode[1];
			 vHandle[0] = source;
			 
			 /*
			  * Execution de la commande VDPRemoveXNodes - Remove a un XNode from the server.
			  */
			 ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
			 command.setXNodeSeqParameter("Param0", vHandle);
			 // The rollback warning is shown when the removal fails. When it succeeds, the
			 // command's messages are displayed instead.
			 if (!command.execute()) 
			 {
	     	     CommonSupport.sendNonAckMessage(
						0, 
	          		    VpmLanguage.VPMDocumentRB.getString("RollbackNewWPRef.WarnMessage"));
			 }
			 else
                 VpmUtilities.displayErrorMsg(command.getMessages());				 
		} 
		catch(Exception e)
		{
			CommonSupport.sendNonAckMessage(
			     0, 
   		    	 VpmLanguage.VPMDocumentRB.getString("RollbackNewWPRef.WarnMessage"));
 			e.printStackTrace();
		}
	}
    public static DocTreeNode getDocParent(DocTreeNode docNode) 
     { 
         DocTreeNode retValue = null; 
          
         // First let us assume that the node is at least a document revision or doc folder or TOC. 
         // let us crawl up the tree and get the parent till we find the exact parent. 
         XNode tempNode = docNode.getXNode(); 
          
         // Only folder versions, document revisions and doc files have a document parent. Any
         // other type, or a node without an XNode, gives null.
         if (tempNode != null && (tempNode.Type.equals("ENOVIA_VPMTPFolderVersion") || tempNode.Type.equals("ENOVIA_VPMDocumentRevision") || tempNode.Type.equals("ENOVIA_VPMDocFile"))) 
         { 
             retValue = (DocTreeNode)docNode.getParent(); 
              
             if (retValue != null) 
             { 
                 XNode tempParent = retValue.getXNode(); 
                 // One level is skipped when the direct parent is a role marker or a TP folder
                 // version. Only one level is ever skipped.
                 if (tempParent.Type.equals(Primary) || 
                     tempParent.Type.equals(Secondary) || 
                     tempParent.Type.equals("ENOVIA_VPMTPFolderVersion")) 
                 { 
                     retValue = (DocTreeNode)retValue.getParent(); 
                 } 
             } 
         } 
         return retValue; 

    } 

    /**
     * A missing listener class is turned into NoClassDefFoundError, an Error. None of the
     * catch(Exception) blocks in this class will absorb it.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Lazily filled by loadClass and shared by every DocumentModel instance.
     */
    private static Class documentEventListenerClass;

    private static Class documentEditorListenerClass;
}
