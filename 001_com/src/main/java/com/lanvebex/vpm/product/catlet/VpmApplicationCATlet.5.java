package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import javax.swing.JOptionPane;

public class VpmApplicationCATlet extends
	EnovJCATlet implements 
	DocumentEditorListener,
	ProductEditorListener,
	InstanceEventListener,
	productComponentEventListener,
	PersistentState,
	ContextualMenuListener,
	PersistentCATlet,
	VPMCurrentConfigContext,
	BOListener,
	BeanAggregateInterface, 
	ComponentListener, VpmApplicationCATletInterface,
	IConfig, PortalURLHandler,ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener,ENOVIPESession, custoListener,custoSource 
{
	private IdentificationPanel myIdPanel_ = null;
	private productClass PRC ;	
	private String actionName , CHName;
	private Node PSNode;
	/* XNode representation of Frozen Configuration (action) */
	private XNode actionXNode = null;

    /* XNode representation of Frozen Configuration (action) */
    protected XNode tmpCurrentAction = null;
	
	// Activation DMU Filtre
	GenericContainer PEDMUFilterContainer= null;

	private boolean alreadyOpened = false;
	
	/** Trace */
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	private boolean bHandleServerRestart = false;
	
	/**
	 * Returns the elements that match one of the objects to highlight
	 * (compared from the second object on); a single element is always returned.
	 */
	private Vector filterX(XNode objsToHighLight[],
			XNode  none_DMU_lement[]) {
		
		Vector finalArray = new Vector();
		Vector nameArray = new Vector();
		
		if(none_DMU_lement==null)
			return finalArray;
		
		int none_Dmu_el=none_DMU_lement.length;
		int length2=objsToHighLight.length;
		
		for(int i=0;i<none_Dmu_el;i++){
			// Comparison starts at index 1, so objsToHighLight[0] is never matched. When the input
			// holds a single element, result starts as false and that element always goes into the
			// returned vector.
			int j=1;
			boolean result= true;
			if(none_Dmu_el==1)
				result=false;
			for (;j<length2 && result; j++){
				VPMAppCATletTrace.println(" filtreX before compare " + result);
				result&=!UUIDObject.compareOctetSeq(objsToHighLight[j].Nodes[objsToHighLight[j].Nodes.length-1].UUID, none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].UUID); 	
						
				VPMAppCATletTrace.println("Object Name: " +  none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].Name);
				VPMAppCATletTrace.println(" filtreX after compare "+result);				
			}
			

			// Elements that match none of the highlight objects go only into nameArray, which is
			// never returned. Only the elements that match one of them are returned.
			if(result){
				result=true;
				// rajoute aux autres a envoyer dans catia, donc à selectionner
				nameArray.addElement(none_DMU_lement[i].Nodes[none_DMU_lement[i].Nodes.length-1].Name);
			} else {
				// Not send - not to be selected
				finalArray.addElement(none_DMU_lement[i]);
			}
			
		}
		
		return finalArray;
	}
	
	
	/**
	 * Compute number of parts to be located based on filters
	 */
	public long computeLocatePartCount(XNode[] objsToHighlight){
		/*
		 * If the number of parts to be located is more than the send_to_max_parts setting,
		 * allow user to decide if SendTo process needs to be continued
		 * OR
		 * Terminate the SendTo process 
		 */
		Vector nameArrRet = new Vector();
		long nbNodes = 0;
		if(this.alreadyOpened){
			int stopOnMax ;
			Integer maxParts;
			String maxPartsStr = VpmUtilities.customPE.getProperty("send_to_max_parts");
			try{
				maxParts = new Integer(maxPartsStr);
			}catch(NumberFormatException nfe){
				maxParts = new Integer(9999);
			}
			// This check runs only when a product is already open. A missing or non-numeric
			// send_to_max_parts setting falls back to a limit of 9999.
			if (objsToHighlight.length > maxParts.intValue()) {
				String stopOnMaxStr = VpmUtilities.customPE
						.getProperty("stop_on_max_parts");
				try {
					// A missing or non-numeric stop_on_max_parts setting counts as 1, which ends
					// the process without asking the user.
					stopOnMax = new Integer(stopOnMaxStr).intValue();
				} catch (NumberFormatException nfe) {
					stopOnMax = 1;
				}
				String diagMessage = VpmLanguage.VPMProductEditorRB
						.getString("max.parts.exceeded.msg.main")
						+ " " + maxParts.intValue() + ".";
				if (stopOnMax == 1) {
					diagMessage += VpmLanguage.VPMProductEditorRB
							.getString("max.parts.exceeded.msg.terminate");
					CATJOptionPane
							.showMessageDialog(
									this,
									diagMessage,
									VpmLanguage.VPMProductEditorRB
											.getString("max.parts.exceeded.title"),
									JOptionPane.ERROR_MESSAGE);
					return nbNodes;
				} else {
					diagMessage += VpmLanguage.VPMProductEditorRB
							.getString("max.parts.exceeded.msg.continue");
					int sendToRet = CATJOptionPane
							.showConfirmDialog(
									this,
									diagMessage,
									VpmLanguage.VPMProductEditorRB
											.getString("max.parts.exceeded.title"),
									JOptionPane.YES_NO_OPTION);
					// A result of 1 is NO_OPTION in a YES_NO dialog, so declining returns a count
					// of 0 and stops the SendTo process.
					if (sendToRet == 1) {
						return nbNodes;
					}
				}
			}

		}
		// For an empty array the count is 0. A null array would already have failed at the length
		// check above whenever a product is open.
		if (objsToHighlight == null || objsToHighlight.length == 0){
			return nbNodes;
		}
		else{
			try{
				/*
				 * If already opened (and not a clash or penetration action), the parts of the
				 * current context are sent to the server together with the objects to highlight
				 */
				XNode[] parts= null;
				XNode[] newParts = null;
				// Clash actions and penetration actions replace the current context. For all other
				// objects, the parts already in context are placed first and the objects to
				// highlight follow. For example, 3 context parts and 2 objects give a 5-element
				// array, with the objects at index 3 and 4.
				if(this.alreadyOpened 
					&& !objsToHighlight[0].Type.equals("ENOVIA_V509VPMClash") 
					&& !(objsToHighlight[0].Type.equals("ENOVIA_AFLAction") && objsToHighlight[0].Nodes[objsToHighlight[0].Nodes.length - 1 ].DerivedType.equals(VpmConstants.GetPenetrationType()))
				  ){
					
					parts = getProductContextModel().getContextOn();
					if ( parts != null )
					{
						int partsCnt = parts.length;
						newParts = new XNode[partsCnt + objsToHighlight.length];
						System.arraycopy(parts, 0, newParts, 0, partsCnt);
						System.arraycopy(objsToHighlight, 0, newParts, partsCnt, objsToHighlight.length);
					}
				}
				XNode[] xn_returnedParts = null;				
				if (newParts == null)
				{		
					VPMAppCATletTrace.println("Using parts");
					xn_returnedParts= getProductContextModel().putContextOn(objsToHighlight);
					if (xn_returnedParts == null)
						return nbNodes;
				} else {
					VPMAppCATletTrace.println("Using newContextOn");
					xn_returnedParts= getProductContextModel().putContextOn(newParts);	
					if (xn_returnedParts == null)
						return nbNodes;
				}
				if (xn_returnedParts == null)
					return nbNodes;
				if(!this.alreadyOpened){
					/*
					 * If Not Opened earlier, we are dealing with new product instances
					 */
					VPMAppCATletTrace.println("Already opened == false");
					PRC = new productClass(getProductContextModel().getCurrentPRC());

				}
				else
					if(this.alreadyOpened){
						VPMAppCATletTrace.println("Already opened == true");
						// A product may be marked as opened while PRC is still unset. In that case
						// the flag is cleared and PRC is taken from the current context, the same
						// way as for a new product.
						if(PRC == null){
							/*
							 * Set PRC with the opened product instance
							 */ 
							this.alreadyOpened = false;
							PRC = new productClass(getProductContextModel().getCurrentPRC());
						}
					}
		
				//Get the II model only
				instanceClassView instanceView = (instanceClassView)getSubView(instanceClassView.class);
				if(instanceView != null ){
					XNode[] internalVector = getProductContextModel().getIITreeFromFilters(false);	
					int occs = internalVector.length;
					VPMAppCATletTrace.println("Number of objsToHighlight is "+objsToHighlight.length);
					VPMAppCATletTrace.println(" \t #######printing what the server brought back");
					if (VPMAppCATletTrace != null)
					{
						for (int i = 0; i < occs; i++)
						{
							VPMAppCATletTrace.println("\t "
									+ "Name = " + internalVector[i].Nodes[internalVector[i].Nodes.length-1].Name);					
						}			
					}
					VPMAppCATletTrace.println(" \t #######end printing what the server brought back");
					VPMAppCATletTrace.println(" \t #######printing what needs to be hightlighted");
					if (VPMAppCATletTrace != null)
					{
						for (int i = 0; i < objsToHighlight.length; i++)
						{
							VPMAppCATletTrace.println("\t "
									+ "Name = " + objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].Name);					
						}			
					}
					VPMAppCATletTrace.println(" \t #######end printing what needs to be hightlighted");
					
					int occCount = internalVector.length;
					// Each object is counted at most once: the inner loop stops at the first tree
					// occurrence whose last-node UUID matches. Objects missing from the filtered
					// instance tree are not counted.
					boolean bFound = false;
					
					/**
					 * Deja ici a ce point les pieces selectionnes, ce sont les pieces a rechercher dans le modele d'instance
					 * de l'arbre
					 */
					if(objsToHighlight.length > 0){
						/**
						 * Boucle sur les pieces selectionnes, les pieces tries de la recherche
						 */
						for(int i=0; i<objsToHighlight.length;i++){
							/**
							 * Boucle sur les pieces de l'arbre (model d'instance)
							 */
							bFound = false;
							for (int k = 0; k < occCount; k++){
								bFound = UUIDObject.compareOctetSeq( objsToHighlight[i].Nodes[objsToHighlight[i].Nodes.length-1].UUID, internalVector[k].Nodes[internalVector[k].Nodes.length-1].UUID);
								if(bFound){
									VPMAppCATletTrace.println("Object found: " + internalVector[k].Nodes[internalVector[k].Nodes.length-1].Name);
									break;
								}
							}
							if(bFound)
								nbNodes++;
						}
						VPMAppCATletTrace.println("LocatePartCount=" + nbNodes);
					}			
				}
			}
			catch(java.lang.OutOfMemoryError  oome){
				String mess = VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog");
				CommonSupport.sendNonAckMessage(1,mess);
			}
		
		}
		return nbNodes; 	
		
	}

	/**
	 * Returns the index of key in values, or the key's own value when values is null
	 * and key is an Integer; -1 otherwise.
	 */
	private int returnCode(Object key, Object[] values ){
		
		// A null key gives -1. If values is non-null but holds a null entry, calling equals on
		// that entry throws a NullPointerException.
		if (key == null)
			return -1;
		
		if (values == null){
			if (key instanceof Integer)
				return ((Integer)key).intValue();
			else
				return -1;
		}
			
		int len = values.length;
		for (int i = 0; i < len; i++){
			Object value = values[i];
			if (value.equals(key))
				return i;
		}
		return -1;
	}
	/**
	 * Charge le produit en contexte
	 * @param savedBinaryContext Contexte precedemment sauvegarde
	 */
	private void loadContext ( byte[] savedBinaryContext )
	{
		Trace tt = VpmUtilities.getTimeTrace();

		// The context ID is set before the model loads, using the same saved bytes.
		setCurrentContextID(savedBinaryContext);
		
		CommonSupport.showWaitingCursor();	
		this.displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
		
		try
		{
			getProductContextModel().loadContext(savedBinaryContext);
			XNode[] objectsToSendTo = getProductContextModel().getSendToCATIAObjects();
			if(objectsToSendTo !=null 
					&& objectsToSendTo.length > 0){
				// Each object sent to CATIA is built from Nodes[0] and Nodes[1], so every XNode
				// here must hold at least two nodes.
				int retC = CATJOvalButtonPane.showConfirmDialog(this, "Do you want to send objects to CATIA", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if(retC == JOptionPane.YES_OPTION){
					
					EnovDataSource[] source = new EnovDataSource[objectsToSendTo.length];
					for (int i=0; i < objectsToSendTo.length; i++)
					{					
						VPMAppCATletTrace.println("Dump CATIA Object :" + i);
						VpmUtilities.dumpXNode(objectsToSendTo[i]);

						Node[] objectsToBeSent = new Node[1];
						objectsToBeSent[0] = objectsToSendTo[i].Nodes[0];
						String tp = objectsToSendTo[i].Nodes[0].Type; 
						// Part and product instances are sent as item instances
						if(objectsToSendTo[i].Nodes[0].Type.equals("VPMBOPartInstance")){
							objectsToSendTo[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
							tp = "VPMBOPartInstance";
						}else if(objectsToSendTo[i].Nodes[0].Type.equals("VPMBOProductInstance")){
							objectsToSendTo[i].Nodes[0].Type = "ENOVIA_VPMItemInstance";
							tp = "VPMBOProductInstance";
						}
						XNode xnodeToBeSent = new XNode(objectsToSendTo[i].Nodes[0].Name,
								                        tp,
								                        objectsToBeSent
								                       );
						
						VPMAppCATletTrace.println("------> Dumping Original Object :" + i);
						VpmUtilities.dumpXNode(xnodeToBeSent);
						
						Node[] objectsOrigin = new Node[1];
						objectsOrigin[0] = objectsToSendTo[i].Nodes[1];
						String tp1 =  objectsToSendTo[i].Nodes[1].Type;
						if(objectsToSendTo[i].Nodes[1].Type.equals("VPMBOPartInstance")){
							objectsToSendTo[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
							tp1 = "VPMBOPartInstance";
						}else if(objectsToSendTo[i].Nodes[1].Type.equals("VPMBOProductInstance")){
							objectsToSendTo[i].Nodes[1].Type = "ENOVIA_VPMItemInstance";
							tp1 = "VPMBOProductInstance";
						}
						XNode xnodeOrigin = new XNode(objectsToSendTo[i].Nodes[1].Name,
				                						tp1,
				                						objectsOrigin
				                					 );
						
						VPMAppCATletTrace.println("------> Dumping Origin Object :" + i);
						VpmUtilities.dumpXNode(xnodeOrigin);
						
						source[i] = new EnovDataSource(xnodeToBeSent, 
								                       xnodeOrigin,
								                       xnodeToBeSent.Type);
					}
					
					SendToEditorObject sToEditObj = new SendToEditorObject();
					sToEditObj.sendTo(source, "com.lanvebex.vpm.editor.PlugIn", "CATIAV5");	
				}

			}
			
			// This runs whether or not the user agreed to send objects to CATIA.
			doLoadContext();
		}
		catch(VPMServerException vpmEx)
		{
			VpmUtilities.displayVPMErrorDialog(vpmEx);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// The update-context notice is shown and cleared even when loading failed above.
		if(getProductContextModel().getUpdateCtxRequired())
		{
			String msg = VpmLanguage.VPMProductEditorRB.getString("updateCtx.InfoMessage");
			CommonSupport.sendNonAckMessage(2,msg);
			getProductContextModel().setUpdateCtxRequired(false);
		}
		
		tt.println("FIN de loadContext");
		CommonSupport.hideWaitingCursor();
		this.hideStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("loadMsg.InfoMessage"));
	}
	
	/**
	 * Charge les donnees CATlet sauvegardes dans le bcp de l'editeur
	 */
	private void doLoadContext() throws Exception
	{
		byte[] savedBinaryContext = null;
		Trace tt = VpmUtilities.getTimeTrace();
		
		tt.println("get Binary datas ... ");
		byte[] binaryCatlet = getProductContextModel().getBinaryData();
		if(binaryCatlet == null) return;
		
		tt.println("LoadSessionCommand Nb octets remontes "+ binaryCatlet.length);
		tt.println("Decompression .....");
		
		ByteArrayInputStream bais = null;
		GZIPInputStream gzis      = null;
		ObjectInputStream ois     = null;
		
		try
		{
			try
			{
				bais    = new ByteArrayInputStream(binaryCatlet);
				gzis    = new GZIPInputStream(bais);
				// The stream only resolves the class named "[B", a byte array; any other class in
				// the saved data fails with InvalidClassException before it can be built, and that
				// exception is caught below as an IOException.
				ois     = new ObjectInputStream(gzis) {
					protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!"[B".equals(desc.getName()))
							throw new InvalidClassException(desc.getName(), "unexpected class in saved context");
						return super.resolveClass(desc);
					}
				};
				savedBinaryContext = (byte[])(byte[])ois.readObject();
			}
			finally
			{
				// Closing the outermost stream also closes the streams it wraps, so only the first
				// one that was created needs closing here.
				if (ois != null)        ois.close();
				else if (gzis != null)  gzis.close();
				else if (bais != null)  bais.close();
			}
		}
		catch (IOException ioEx)
		{
			// A read failure is only printed and savedBinaryContext stays null, so loadState below
			// still runs, with null.
			ioEx.printStackTrace();
		}
		
		tt.println("Decompression OK");
		this.loadState(savedBinaryContext);
		tt.println("Catlet loaded OK");
		
		PRC = new productClass(getProductContextModel().getCurrentPRC());		

		String coObj = getProductContextModel().getCurrentCO();
		// The configuration is pushed to the server only when a current CO name is present and
		// non-empty.
		if ((coObj != null)&&(coObj.length() > 0))
		{
			getConfigModel().getPRCChildren(PRC);
			CHName = getProductContextModel().getCurrentCH();
			PSNode = getProductContextModel().getCurrentPS();
			setConfigOnServer();
		}
		
			
		// Restauration des filtres de visualisation DMU
		tt.println("Restauration d'un DMU filter = "+(PEDMUFilterContainer != null));

		// This uses the container restored by loadState, so it must run after loadState.
		if (PEDMUFilterContainer != null)
		{
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}
		
		// restauration des PCO
		getProductComponentModel().setListOfPCo(getProductContextModel().getPCoTree());
		tt.println("Restauration des PCos OK");

		/* set the filters appropriately */
		if (getFilterModel() != null)
			setFilter(getFilterModel().isFilterDefined(PRC));

		//display the IS
		if ( (instanceClassView)getSubView(instanceClassView.class) != null){
			((instanceClassView)getSubView(instanceClassView.class)).setTreeIS(getProductContextModel().getISXTree());
		}

		filterTreeNode[] dmuFilterRoot = {
			new DMUFilterRoot(true)
		};
		
		dmuFilterRoot[0].setCurrentConfigContext(this);
		
		GenericContainer gc = getDMUFilterContainer();
		if(gc != null)
		{
			((DMUFilterRoot) dmuFilterRoot[0]).mergeGenericContainerWithFilter(gc);
			dmuFilterRoot[0].setFilter();
		}
		
		instanceClassView view = (instanceClassView)getSubView(instanceClassView.class);
		// This assumes the instance view exists. The earlier checks for a null view do not protect
		// this line.
		view.getTreeRep().getTreeSheet().preferredLayout();
		
		
		tt.println("Restauration des IS OK");
		
	}

	/**
	 * Retourne le produit courant au sein du catlet.
	 * @return productClass
	 */
	public productClass getCurrentProductRootClass() {
		return PRC;
	}

	public void setCurrentProduct(VpmXNodeInterface productXNode) {
	}
	

	/** 
	* Returns the base name of the CATlet - without any modifications to it
	*/
	public String getBaseCATletName() {
		// While a server command is being cancelled, the full title is returned unchanged, with no
		// query to the model.
		if(ENOVServerCommandManager.isCommandCancelInProgress()) {
			return this.getCATletName();
		}
		
		String name = "";
		String actionDisplayName = null;

		XNode tmpAction = getItemInstanceModel().getCurrentAction();
		if (tmpAction != null && tmpAction.Name.length() != 0) {
			actionDisplayName = tmpAction.Name;
			String catletTitle = this.getCATletName();
			int idx = catletTitle.indexOf(" (");
			
			// When an action is current, the name is the title up to " (". If the title has no "
			// (", the name stays empty.
			if(idx >= 0)
				name = catletTitle.substring(0, idx);
		} else {
			name = this.getCATletName();
		}
		
		VPMAppCATletTrace.println("Base CATlet name is "+name);
		return name;
	}

	public XNode getAction() {
		if(getItemInstanceModel() != null){
			XNode action = getItemInstanceModel().getCurrentAction();
			// An action whose name is empty counts as no action. If the model returns a null
			// action here, this line throws a NullPointerException.
			if (action.Name.length() != 0)
				return action;
			else
				action = null;
		}

		return null;

	}
	
	public void setAction(final XNode action) {
		tmpCurrentAction = action;
	}
	
	public String getCurrentAction() {
		return actionName;
	}


	
	public String getCurrentMod() {
		// This requires myIdPanel_ to be set, since it is null at construction.
		return myIdPanel_.getCurrentModName();
	}

	public XNode getCurrentActionXNode()
	{
		return actionXNode;
	}
	
	public void setCurrentActionXNode(XNode node)
	{
		this.actionXNode = node;
	}
	
	/**
	 * Gére le redémarrage du serveur
	 * La configuration est réapliquée sur le serveur
	 */
	private void handleServerRestart(){
		
		VPMAppCATletTrace.println("handleServerRestart");
		
		/* establish context based on current frozen configuration (action xnode) */
		XNode action = null;
		String currAction = getCurrentAction();
		// A null or empty action name skips action lookup, and the new context ID is then built
		// with a null action.
		if (currAction != null && ! currAction.equals(""))
		{
			VPMAppCATletTrace.println("handle current action: " + currAction);
			
			XNode actionXNode = getCurrentActionXNode();
			if (actionXNode == null)
			{
				VPMAppCATletTrace.println("No actionXnode, just action name -- get it from server via query by name");
				action = getItemInstanceModel().getActionXNode(currAction);
			}
			else
			{
				VPMAppCATletTrace.println("actionXnode already stored in catlet.");
				// The stored action is fetched again by the UUID of its last node, so the server
				// returns its current state.
				action = ItemInstanceModel.getXNode(actionXNode.Nodes[actionXNode.Nodes.length - 1].UUID, "", false);
			}
		
			myIdPanel_.setToolTipText();
		}
		
		
		VPMAppCATletTrace.println("establish new context id");
		getProductContextModel().newContextID(action);
		
		/* reapply the filter container */
		if(PEDMUFilterContainer != null )
		{
			VPMAppCATletTrace.println("reset the filters");
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}	
			
		/* reset the contexts name on Save Context icon */
				
		XNode ctxToDisplay = getProductContextModel().getCurrentContextXNode();
		
		if(null != ctxToDisplay)
		{
			VPMAppCATletTrace.println("reset the context name on Save Context icon");
			firePropertyChange("Saved Context", null, null);
		}
		
		/* make sure handle server restart flag is reset */
		bHandleServerRestart = false;
		
	}

    public void serverRestarted() {
		super.serverRestarted();
	
		VPMAppCATletTrace.println("serverRestarted");
		bHandleServerRestart = true;
		// An inactive catlet only records the restart. The context is rebuilt only when the catlet
		// is active.
		if (getActivationStatus())
			handleServerRestart();
	}
}
