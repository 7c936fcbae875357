package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;
import org.omg.CORBA.SystemException;

public class ItemInstanceModel extends VpmModel implements
		VPMInstanceInterface,
		DocumentEditorListener,
		CADEditorListener,
		ItemInstanceModelInterface,
		StatusBarListener {

	////////////////
	// ATTRIBUTES //
	////////////////
	private UUIDObject key = new UUIDObject();

	// Trace
	private Trace IIModelTrace;

	// contient la valeur du flag 'expandsubstitute' 
	// dans la boite Settings
	private boolean expandSubstituteFlag = false;

	// valeur du flag 'expand sheet mode'
    private boolean expandSheetMode = false;


	// valeur du statut des objets
	private int[] subObjStatus = null;


	// Arbre
	private defaultTreeRepresentation datasTree = null;

	// contient la valeur du flag 'expand documents' (gestion des attachments)
    private int expandDocMode = -15;
    
    // contient la valeur du flag 'expand documents' (gestion des attachments) de Tech Pack Master
    private boolean expandWithTechPacks = false;

	// contient le flag 'show standard part' 
	// dans la boite Settings
	private boolean showStandardPart = true;
	
	// contient le flag des instances identiques
	// dans la boite Settings
	private boolean instIDMode = true;
	
	// Flag: lock the instance on creation
	private static boolean s_lockInstanceOnCreate = false;
	/**
	 * 
	 * @param nodesToTransfer XNode[]
	 * @param owner Owner
	 * @param comment String
	 * @param transferAttachments boolean
	 * @param transferMode int
	 * @return boolean
	 */
	public boolean transferThisInstance(XNode[] nodesToTransfer, Owner owner, String comment, boolean transferAttachments, int transferMode) {
	
		CommonSupport.showWaitingCursor();
	
		// Extract proxy
		String _proxy_person = owner.getPerson();
		String _proxy_org = owner.getOrganization();
		String _proxy_project = owner.getProject();
		try {
			ENOVIAppCommand vdpInstanceTransferCommand = ENOVAppCommandFactory.createCommand("VDPInstanceTransfer");
			vdpInstanceTransferCommand.setXNodeSeqParameter("Param0", nodesToTransfer);
			vdpInstanceTransferCommand.setParameter("Param1", _proxy_person);
			vdpInstanceTransferCommand.setParameter("Param2", _proxy_org);
			vdpInstanceTransferCommand.setParameter("Param3", comment);
			vdpInstanceTransferCommand.setParameter("Param4", transferAttachments);
			vdpInstanceTransferCommand.setParameter("Param5", transferMode);
			vdpInstanceTransferCommand.setParameter("Param6", _proxy_project);
			boolean result = vdpInstanceTransferCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceTransferCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return result;
			}

			// Only nodes of type ENOVIA_VPMItemInstance are reread and refreshed after the
			// transfer. The method returns true even after an exception, so false means only that
			// the server command failed.
			for (int i = 0; i < nodesToTransfer.length; i++) {
				for (int j = 0; j < nodesToTransfer[i].Nodes.length; j++) {
					if (nodesToTransfer[i].Nodes[j].Type.equals("ENOVIA_VPMItemInstance")) {
						Object objectToRefresh = null;
						refreshXNode(getXNode(nodesToTransfer[i].Nodes[j].UUID, "read"));
					}
				}
			}
			CommonSupport.hideWaitingCursor();

		} catch (SystemException e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return true;
	}

	public void transferGeneric(XNode[] XNodes, Owner owner, String description, boolean transfertAttachement) {
		CommonSupport.showWaitingCursor();

		// Extract proxy
		String _proxy_person = owner.getPerson();
		String _proxy_org = owner.getOrganization();
		String _proxy_project = owner.getProject();

		// An empty description is replaced by the localized "transferred_to" text formatted with
		// the target person. A null description throws here, before the waiting cursor is hidden.
		if (description.equals("")){
			Object[] args = new Object[] {_proxy_person};
			description = MessageFormat.format(VpmInstanceLanguage.getWidgetsString("transferred_to"),args);
		}

		try{
			ENOVIAppCommand vdpInstanceGenTransferObjCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGenTransferObj");
			vdpInstanceGenTransferObjCommand.setXNodeSeqParameter("Param0", XNodes);
			vdpInstanceGenTransferObjCommand.setParameter("Param1", _proxy_person);
			vdpInstanceGenTransferObjCommand.setParameter("Param2", _proxy_org);
			vdpInstanceGenTransferObjCommand.setParameter("Param3", description);
			vdpInstanceGenTransferObjCommand.setParameter("Param4", transfertAttachement);
			vdpInstanceGenTransferObjCommand.setParameter("Param5", _proxy_project);
			boolean result = vdpInstanceGenTransferObjCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceGenTransferObjCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return;
			}
			CommonSupport.hideWaitingCursor();
			return;
		} catch (SystemException e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
	}

	/*
	 * flag for expand sheet mode
	 * 
	 */
	public final void setExpandSheetMode( boolean aExpandSheetMode ) {
		this.expandSheetMode = aExpandSheetMode;
	}

	/*
	 * return value of expand sheet mode flag 
	 * 
	 */
	public final boolean getExpandSheetMode() {
		return this.expandSheetMode;
	}

	/*
	 * flag for expand substitute instance
	 * 
	 */
	public final void setExpandSubstituteStatus( boolean aExpandSubstituteStatus ) {

		this.expandSubstituteFlag = aExpandSubstituteStatus;
	}

	/*
	 * return value of expand substitute status 
	 * 
	 */
	public final boolean getExpandSubstituteStatus() {
		return this.expandSubstituteFlag;
	}

	/*
	 * flag for expand documents mode
	 * 
	 */
	public final void setExpandDocMode( int aExpandDocMode ) {
		// Values above 15 or below -15 carry an extra tech-pack bit worth 16: for example 18
		// becomes mode 2 with tech packs on, and -18 becomes -2 with tech packs on. Values from
		// -15 to 15 are stored unchanged and turn tech packs off, so the default of -15 here means
		// no tech packs.
		if (aExpandDocMode > 15) {
			setExpandWithTechPacks(true);
			aExpandDocMode -= 16;
		} else 
		if (aExpandDocMode < -15) {
			setExpandWithTechPacks(true);
			aExpandDocMode += 16;
		} else {
			setExpandWithTechPacks(false);
		}
		// After the adjustment the stored mode is kept within -15..15 only when the input lay
		// within -31..31; a larger input such as 40 is stored as 24.
		this.expandDocMode = aExpandDocMode;
	}

	private void setExpandWithTechPacks(boolean expandWithTechPacks) {
		this.expandWithTechPacks = expandWithTechPacks;
	}

	public boolean getExpandWithTechPacks() {
		return expandWithTechPacks;
	}

	/*
	 * get flag value for expand documents mode
	 * 
	 */
	public final int getExpandDocMode( ) {
		return this.expandDocMode;
	}


	/*
	 * flag for  showStandardPart
	 * 
	 */
	public final void setShowStandardPart( boolean aShowStandardPart ) {

		this.showStandardPart = aShowStandardPart;
	}

	/*
	 * return value of showStandardPart 
	 * 
	 */
	public final boolean getShowStandardPart() {
		return this.showStandardPart;
	}
	
	/*
	 * flag for showInstIDMode
	 * 
	 */
	public final void setInstIDMode (boolean aInstIDMode) {
		this.instIDMode = aInstIDMode;
	}
	
	/*
	 * return value of showInstIdMode
	 * 
	 */
	public final boolean getInstIDMode() {
		return this.instIDMode;
	}

	/*
	 * Rollup Instance dans Instance equivalente si existe
	 */
	public XNode[] addRolledUpInstance(CellTree cellTreeAtPosition, 
	                                   CellTree[] cellTreeTab
	                                   ) {
		XNode _instRollupNodeResultTab[] = null;
		try {
			// loading cursor ... 
			CommonSupport.showWaitingCursor();

			int selectionPosition = 
				 cellTreeAtPosition.getLevel();

			// tableau de XNODE et XNODE cible
			Node selectedPartElementNodeTab[] = 
				 new Node[selectionPosition];

			// Entries 1..level of cellTreeTab are read, so cellTreeTab must hold at least level+1
			// cells; entry 0 is skipped and the last Node of each XNode is taken.
			for (int i=1; i<=selectionPosition; i++) {
				selectedPartElementNodeTab[i-1] = cellTreeTab[i].
					 getXNode().
					 Nodes[cellTreeTab[i].getXNode().Nodes.length-1];
			}
			// info globale de la selection, tableau de BObjectKey
			BObjectKey[] selectedPartElementBObjectKeyTab = 
				 new BObjectKey[selectionPosition];

			for (int i = 0; i < selectionPosition; i++) {
				selectedPartElementBObjectKeyTab[i] = 
					 new BObjectKey(selectedPartElementNodeTab[i].Type, 
	                                selectedPartElementNodeTab[i].UUID
	                                );
			}

			// commande
			ENOVIAppCommand  instRollupCommand = null;
			// This value is overwritten by execute() below; a null returned through the Boolean
			// wrapper would throw on unboxing.
			Boolean isPartNoRollupCommandResult = true;
			instRollupCommand = 
			ENOVAppCommandFactory.createCommand("VDPPartNoRollup");
			instRollupCommand.setBObjectKeySeqParameter("uuidList", 
			                                            selectedPartElementBObjectKeyTab
			                                            );
		  
			// Execution
		 	isPartNoRollupCommandResult = 
			instRollupCommand.execute();
			// if fails 
			if (isPartNoRollupCommandResult == false){
				VpmUtilities.displayVPMErrorDialog(instRollupCommand.getMessages());
				CommonSupport.hideWaitingCursor();
				return null;
			}
			
			// recuperation de l'instance cible 
			XNode rolledIIXnode = 
				  instRollupCommand.getXNodeResult("Result");
			
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("rolledIIXnode = "+rolledIIXnode.getName());
			}

			// est-ce une instance substitute ?
			boolean isSubstituteInstance =
			instRollupCommand.getBooleanResult("SUBSTITUTE_PRESENT");

			if (isSubstituteInstance) {
				String sWarning = VpmLanguage.VPMProductEditorRB.getString("SUBSTITUTEs");
				CommonSupport.sendNonAckMessage(0, sWarning);
			}

			// The result is always a one-element array when the command succeeds; it is null after
			// a failure or an exception.
			_instRollupNodeResultTab = new XNode[1];
			_instRollupNodeResultTab[0] = new XNode();
			_instRollupNodeResultTab[0] = rolledIIXnode;

			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return _instRollupNodeResultTab;
	}


	/*
	 * Cree l'instance substitute sur le serveur
	 */
	public XNode addSubstituteInstance(XNode aSubstitutedXNode, 
	                                   XNode aSubstituteXNode) {
		
		XNode resultXNode = null;

		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		// traitement ...
		try {
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance");
				IIModelTrace.println("++++++++++++++ Instance sur laquelle on cree le substitute"); 	
				VpmUtilities.dumpXNode(aSubstitutedXNode);
				IIModelTrace.println("++++++++++++++ Instance substitute de creation...");
				VpmUtilities.dumpXNode(aSubstituteXNode);
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: appel du serveur...");
			}
			ENOVIAppCommand vdpInstanceCreateSubstitutedInstanceCommand = ENOVAppCommandFactory.createCommand("VDPInstanceCreateSubstitutedInstance");
			vdpInstanceCreateSubstitutedInstanceCommand.setXNodeParameter("Param0", aSubstitutedXNode);
			vdpInstanceCreateSubstitutedInstanceCommand.setXNodeParameter("Param1", aSubstituteXNode);
			// The lock-on-create flag is static, so it is shared by every model instance.
			vdpInstanceCreateSubstitutedInstanceCommand.setParameter("Param2", ItemInstanceModel.s_lockInstanceOnCreate);
			// Execution
			boolean result = vdpInstanceCreateSubstitutedInstanceCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceCreateSubstitutedInstanceCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}
			resultXNode = vdpInstanceCreateSubstitutedInstanceCommand.getXNodeResult("result");
			if (IIModelTrace.getActive()) {
				IIModelTrace.println("++++++++++++++ Instance substitute de creee sur le serveur...");
				VpmUtilities.dumpXNode(resultXNode);
				IIModelTrace.println("++++++++++++++ Methode addSubstituteInstance: fin appel du serveur...");
			}

			XNode[] _instRollupNodeResultTab = new XNode[1];
			_instRollupNodeResultTab[0] = resultXNode;

			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			
			// generation de l'evenement de l'instance
			fireInstanceEvent(
			  new InstanceEvent( aSubstitutedXNode, 
	                             _instRollupNodeResultTab, 
	                             11)
			);
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		return resultXNode;
	}


	   /**
		 * @param aXNode XNode
		 * @return XNode[]
		 * 
		 * 
		 */
		public XNode[] getSubstituteInstances(XNode aXNode) {
			return getSubstituteInstances(aXNode, true);
		}


	/**
	 * @param aXNode XNode
	 * @param bWithEvent boolean
	 * @return XNode[]
	 * 
	 * 
	 */
	public XNode[] getSubstituteInstances(XNode aXNode, boolean bWithEvent) {
		XNode[] substituteInsts = new XNode[0];

		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		// traitement ...
		try {
			ENOVIAppCommand vdpInstanceGetSubstituteCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetSubstitute");
			vdpInstanceGetSubstituteCommand.setXNodeParameter("Param0", aXNode);
			// Execution
			boolean result = vdpInstanceGetSubstituteCommand.execute();
			// A failure returns null, but an exception returns the empty array set above, so
			// callers must handle both.
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceGetSubstituteCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}

			// recuperation du resultat...
			substituteInsts = vdpInstanceGetSubstituteCommand.getXNodeSeqResult("result");
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();

			// generation de l'evenement de l'instance
			if (bWithEvent)
				fireInstanceEvent(
				  new InstanceEvent( aXNode, 
		                             substituteInsts, 
		                             11
		                             )
				);
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}

		return substituteInsts;
	}

	/*
	 * return substituted Instances and their substitutes
	 * 
	 */
	public XNode[] showSubstituteInstances(XNode[] aXNodeTab) {
		// Every input node gets the default status 9000 so that the two-argument overload can be
		// used. statusTab must be at least as long as aXNodeTab.
		int[] statusTab = new int[aXNodeTab.length];
		for (int i=0; i < aXNodeTab.length; i++) {
			statusTab[i] = 9000;
		}
		return showSubstituteInstances(aXNodeTab, statusTab);
	}


	/*
	 * return substituted Instances and their substitutes
	 * 
	 */
	public XNode[] showSubstituteInstances(XNode[] aXNodeTab, int[] statusTab) {

		// nombre d'instances initialement affichees
		int nbNodes = aXNodeTab.length;
		boolean last = false;
		
		
		// Vector contenant tous les noeuds à retourner
		Vector allInstancesVector = new Vector();
		Vector allStatusVectors = new Vector();

		for (int i = 0; i < nbNodes; i++) {
			allInstancesVector.addElement(aXNodeTab[i]);
			allStatusVectors.addElement(new Integer(statusTab[i]));
		}

		// correspond au nombre de substitute a mettre dans le tableau de substitute
		int nbSubstituteInst = 0;

		// on scanne les elements du tableau
		for (int index = nbNodes - 1; index >= 0; index--) {
			XNode nodeInstance = aXNodeTab[index];


			// The count is reset for every node; a missing or non-numeric V_nbsubstitute attribute
			// leaves it at zero, so that node is treated as not substitutable.
			nbSubstituteInst = 0;
			// on verifie s'il s'agit d'une part substituable ou non
			int size = nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList.length;
			// The loop stops at the first attribute that yields a non-zero count; an attribute
			// whose value is zero lets the search continue.
			for (int j = 0; j < size && nbSubstituteInst == 0; j++) {
				if (nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList[j].Name.equals("V_nbsubstitute")) {
					try {
						nbSubstituteInst = 
						((new Integer(VpmUtilities.convertAnyToString(nodeInstance.Nodes[nodeInstance.Nodes.length - 1].AttributeList[j].Value))).intValue());
					} catch (NumberFormatException nfe) {
						System.out.println("V_nbsubstitute is not an integer");
					}
				}
			}

			// traitement des instances substitutables
			if (nbSubstituteInst > 0) {
				// d'abord on recherche la position auquelle il faudra inserer les substitue
				int levelToLookFor = nodeInstance.Nodes[nodeInstance.Nodes.length - 1].Level;
				int levelCurrent = 0;
				int indexCurrent = index;
				boolean trouve = false;

				int nbTmp = allInstancesVector.size();
				while (trouve == false) {
					// Reaching the last vector element means the subtree runs to the end, so the
					// substitutes are appended and the last flag is set for the insert loop below.
					if (indexCurrent == nbTmp - 1) {
						// on incrémente l'index meme si ce n'est pas possible
						// pour eviter d'avoir des cas particuliers
						indexCurrent++;
						trouve = true;
						last = true;
					} else {
						indexCurrent++;
						XNode XNodeTmp = (XNode) allInstancesVector.elementAt(indexCurrent);
						levelCurrent = XNodeTmp.Nodes[XNodeTmp.Nodes.length - 1].Level;
						if ((Math.abs(levelCurrent)) <= levelToLookFor)
							trouve = true;
					}
				}
				// get substitute instance
				XNode[] nodeInstanceSubstituteArray = getSubstituteInstances(nodeInstance);


				int nbInst = nodeInstanceSubstituteArray.length;
				for (int i = 0; i < nbInst; i++) {
					
					// Get instance status
					BObjectKey[ ] bobjectTab = new BObjectKey[]{ 
						new BObjectKey( nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].Type,
		       							nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].UUID)
					};
					// One status request to the server is made for each substitute, and only the
					// first entry of the returned array is used.
					int instStatus = (InstancesStates(bobjectTab))[0];					
					
					// on verifie que cette instance n'existe pas deja
					boolean exists = false;
					// Duplicates are checked only against the nodes given on input, never against
					// substitutes already inserted for another node; a match needs the same name,
					// the same level of the last Node and equal UUIDs.
					for (int j = 0; j < nbNodes; j++) {
						// on s'assure que les level des 2 instances sont identiques
						// et que les uuid des 2 noeuds sont identiques
						if (aXNodeTab[j].Name.equals(nodeInstanceSubstituteArray[i].Name)
								&&  aXNodeTab[j].Nodes[aXNodeTab[j].Nodes.length-1].Level == nodeInstanceSubstituteArray[i].Nodes[nodeInstanceSubstituteArray[i].Nodes.length-1].Level
								&&  Arrays.equals(aXNodeTab[j].getUUID(), nodeInstanceSubstituteArray[i].getUUID()) )
							exists = true;
					}
					if (!exists) {
						if (last) {
							// la derniere instance etait substituable 
							// on doit donc rajouter les copies a la fin du tableau
							allInstancesVector.addElement(nodeInstanceSubstituteArray[i]);
							allStatusVectors.addElement(new Integer(instStatus));
						} else {
							// on rajoute dans la position souhaitee
							allInstancesVector.insertElementAt(nodeInstanceSubstituteArray[i], indexCurrent);
							// The status vector gets the same insert as the node vector so that
							// the two stay aligned index for index.
							allStatusVectors.insertElementAt(new Integer(instStatus), indexCurrent);
						}
					}
				}
				// on remet last à false si c'etait la derniere instance du tableau
				if (last)
					last = false;
			}
		}

		// nouvelle liste a retourner
		int nbTotalInst = allInstancesVector.size();
		XNode[] allInstances = new XNode[nbTotalInst];
		int[] allStatus = new int[nbTotalInst];
		for (int j = 0; j < nbTotalInst; j++){
			try {
				allInstances[j] = (XNode) allInstancesVector.elementAt(j);
				allStatus[j] = ((Integer)allStatusVectors.elementAt(j)).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// This replaces the status array of the model with one that matches the returned node
		// array entry for entry, including substitute statuses.
		subObjStatus = allStatus;
		// retourner
		return allInstances;
	}


	/**
	 * @param aXNode XNode
	 * @param toExpand Object
	 * @param linkProperty int
	 * @return XNode
	 * 
	 */
	public XNode newVersion(XNode aXNode, Object toExpand, int linkProperty){


		Object newObject = null;
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand newVersionCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersion");
			newVersionCommand.setXNodeParameter("Param0", aXNode);
			newVersionCommand.setParameter("Param1", linkProperty);
			boolean result = newVersionCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newVersionCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				String sFlag =
					 VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
				Object[] args =
					 new Object[] {
					VpmLanguage.VPMInstanceEditorRB.
					 getString("error_failed_create_new_version")
				};
				String sMessage = MessageFormat.format(sFlag, args);
				// The failure is signalled as an Error; it is caught by the handler below and
				// thrown again as a new Error that carries only the message.
				throw new Error(sMessage);
			}
			// recuperation du resultat...
			XNode xNewVersion = 
			newVersionCommand.getXNodeResult("result");
			
			
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			
			 
			firePartVerCreated(
			  new PartVerCreatedEvent(this, xNewVersion)
			);
			
			if (toExpand != null) {
				CellTree aTree = (CellTree) toExpand;
				
				XNode xNode = aTree.getXNode();
				boolean bIsAlreadyInSheet = false; 

				// The parent column of the sheet is searched for the edited node's UUID through
				// the shared key object; equality through indexOf depends on how the column
				// elements compare with a UUIDObject.
				Vector parentColumn = datasTree.getTreeSheet().getColumn( datasTree.getIndexOfCellTreeNode() );
				int i = -1;
				key.setUUID(xNode.Nodes[xNode.Nodes.length-1].UUID); 
				i = parentColumn.indexOf(key, i+1 );


				int indexFather = 1; 
				// Children are expected to come right after their parent in the column. index is
				// not advanced inside the loop, so the same cell is tested once for every child.
				int index = i+indexFather; 

				if ( i!=-1 ) {
					int nbChildren = aTree.getNumberOfChildren(false);
					if (nbChildren > 0) {
						Vector ChildrenColumn = new Vector();
						// preparation du vecteur de ChildrenColumn
						for (int iChildren=0; iChildren < nbChildren; iChildren++) {
							ChildrenColumn.addElement( aTree.getChildren( iChildren ) );
						}
			
						for (int iChildren=0; iChildren < nbChildren; iChildren++) {
							CellTree childCellTree = (CellTree) parentColumn.elementAt(index);
							// verification 
							if (childCellTree!=null && ChildrenColumn.contains(childCellTree)) {
								fireInstanceEvent(
										new InstanceEvent(this, childCellTree, 12)
								);
								bIsAlreadyInSheet=true;
							} 
						}
					}
				}
				if (bIsAlreadyInSheet)
					((CellTree)toExpand).setExpandedNode(true);
				 
				// Event type 8 gives the expanded cell the new version; it is fired only when
				// toExpand is not null.
				fireInstanceEvent(new InstanceEvent( toExpand, xNewVersion, 8));
			}

			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			throw new Error(e.getMessage());
		}
	}


	/**
	 * @param aXNode XNode
	 * @param aXNodeSource XNode
	 * @param toExpand Object
	 * @param linkProperty int
	 * @return XNode
	 * 
	 */
	public XNode newVersionFrom(XNode aXNode, XNode aXNodeSource, Object toExpand, int linkProperty) {
		Object newObject = null;
		BObjectKey bObjectKeySource = new BObjectKey( aXNodeSource.Nodes[aXNodeSource.Nodes.length-1].Type,
        											  aXNodeSource.Nodes[aXNodeSource.Nodes.length-1].UUID);
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand newVersionFromCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewVersionFrom");
			newVersionFromCommand.setXNodeParameter("Param0", aXNode);
			newVersionFromCommand.setBObjectKeyParameter("Param1", bObjectKeySource);
			newVersionFromCommand.setParameter("Param2", linkProperty);
			boolean result = newVersionFromCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newVersionFromCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			// recuperation du resultat...
			XNode xNewVersion = newVersionFromCommand.getXNodeResult("result");
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			firePartVerFromCreated(
			  new PartVerFromCreatedEvent(this, xNewVersion)
			);
			if (toExpand != null) {
				fireInstanceEvent(
				  new InstanceEvent( toExpand,
		                             xNewVersion,
		                             8)
				);
			}
			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}

	/**
	 * void newPartMaster(XNode xPartVersion, Object toExpand, int linkProperty)
	 *  return void 
	 *  
	 */
	public void newPartMaster(XNode xPartVersion, Object toExpand, int linkProperty) {

  		Object newObject = null;
		// loading cursor ... 
		CommonSupport.showWaitingCursor();
		try {
			IIModelTrace.println("ItemInstanceModle::newPartMaster()");

			ENOVIAppCommand newPartMasterCommand = 
			 ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
			newPartMasterCommand.setXNodeParameter("Param0", xPartVersion);
			newPartMasterCommand.setParameter("Param1", linkProperty);
		
			boolean result = newPartMasterCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				throw new Error(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
			}
			// recuperation du resultat...
			XNode xNewVersion = 
			 newPartMasterCommand.getXNodeResult("result");
			// A freeze override value of 1 shows the server messages to the user even though the
			// command succeeded.
			int iFreezeOverride = 
			newPartMasterCommand.getIntResult("ResultFreezeOverride");
			if(iFreezeOverride == 1){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
			}
			if (toExpand instanceof CellTree) {
				XNode xNodeSource = null;               
				xNodeSource = ((CellTree)toExpand).getXNode();
				if(xNodeSource!=null ){
					int nb = 0;
					// The levels of the source tree cell are copied onto the new node for the
					// shorter of the two Node paths, so the new node stays at the tree depth of
					// the cell.
					if (xNodeSource.Nodes.length > xNewVersion.Nodes.length)
						nb = xNewVersion.Nodes.length ;
					else
						nb = xNodeSource.Nodes.length;
					for (int i= 0;i<nb;i++){
						xNewVersion.Nodes[i].Level = xNodeSource.Nodes[i].Level;
					}
				}
			}
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			if (toExpand != null) {
				fireInstanceEvent(
				  new InstanceEvent( toExpand,
		                             xNewVersion,
		                             8)
				);
			}
			return;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}
	
	
	/**
	 * @param XNode xPartVersion
	 * @param int linkProperty
	 * @return XNode
	 */
	public XNode newPartMaster2(XNode xPartVersion, int linkProperty) {

  		Object newObject = null;
		try {
			// The waiting cursor is shown here but hidden only on failure or exception; a
			// successful call leaves it shown.
			IIModelTrace.println("ItemInstanceModle::newPartMaster2()");
			// loading cursor ... 
			CommonSupport.showWaitingCursor();

			ENOVIAppCommand newPartMasterCommand = ENOVAppCommandFactory.createCommand("VDPInstanceNewPartMaster");
			newPartMasterCommand.setXNodeParameter("Param0", xPartVersion);
			newPartMasterCommand.setParameter("Param1", linkProperty);

			boolean result = newPartMasterCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
				// loading cursor ... 
				CommonSupport.hideWaitingCursor();
				return null;
			}
			// recuperation du resultat...
			XNode xNewVersion = newPartMasterCommand.getXNodeResult("result");
			int iFreezeOverride = 
			newPartMasterCommand.getIntResult("ResultFreezeOverride");
			if(iFreezeOverride == 1){
				VpmUtilities.displayVPMErrorDialog(newPartMasterCommand.getMessages());
			}
			
			return xNewVersion;
		} catch (Exception e) {
			// loading cursor ... 
			CommonSupport.hideWaitingCursor();
			throw new Error(e.getMessage());
		}
	}


	/**
	 * 
	 * @param aVector Vector
	 */
	public void ChangeInstancesStates(Vector aVector) {
		ChangeInstancesStates(aVector, false);
	}


	/**
	 * 
	 * @param aVector Vector
	 * @param bRevise boolean
	 */
	public void ChangeInstancesStates(Vector aVector,
	                                  boolean bRevise) {
		int nbMarkTab = aVector.size();
		// An empty selection returns at once, so no server call is made and the cursor is not
		// touched.
		if (nbMarkTab == 0)
			return;

		XNode[] instXNodeTab = new XNode[nbMarkTab];
		int[]   statusTab    = new int[nbMarkTab];

		for (int i = 0; i < nbMarkTab; i++) {
			instXNodeTab[i] = ((CellTree) (aVector.elementAt(i))).getXNode();
			// Every selected cell is sent with status code 2.
			statusTab[i]    = 2;
		}
		 
		ChangeInstancesStates(instXNodeTab, statusTab, bRevise);
	}

	  
	/**
	 * 
	 * @param aXNodeTab XNode[]
	 * @param statusTab int[]
	 * @param bRevise boolean
	 */
	public void ChangeInstancesStates(XNode[] aXNodeTab, 
	                                  int[]   statusTab, 
	                                  boolean bRevise) {
		// loading cursor ...
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand vdpInstanceChangeInstancesStatesCommand = 
			ENOVAppCommandFactory.createCommand("VDPInstanceChangeInstancesStates");
			vdpInstanceChangeInstancesStatesCommand.setXNodeSeqParameter("Param0", aXNodeTab);
			vdpInstanceChangeInstancesStatesCommand.setParameter("Param1", new CATIntList(statusTab));
			// The revise flag is sent to the server as the integer 1 or 0.
			vdpInstanceChangeInstancesStatesCommand.setParameter("Param2", (bRevise == true) ? 1: 0);
			// Execution
			boolean result = vdpInstanceChangeInstancesStatesCommand.execute();
			if (result == false){
				VpmUtilities.displayVPMErrorDialog(vdpInstanceChangeInstancesStatesCommand.getMessages());
				// loading cursor ...
				CommonSupport.hideWaitingCursor();
				return;
			}
			// loading cursor ...
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			// loading cursor ...
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
	
	}
}
