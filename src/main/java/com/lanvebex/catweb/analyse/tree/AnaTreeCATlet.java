package com.lanvebex.catweb.analyse.tree;

import com.lanvebex.catweb.analyse.event.AnalyseListener;
import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.analyse.model.node.EntityNode;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.view.AnalysePanel;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.controller.TreeCATlet;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Drives two tree models and views: index 0 is the main tree, index 1 holds property nodes. Every
 * method picks the slot with isProperty(), so both arrays must stay the same length of 2.
 */
public class AnaTreeCATlet extends TreeCATlet {
	protected static Trace trace = Trace.getInstance("Analyse");

	private Vector		anaTreeListeners	;

	private Vector		listeners			= new Vector();
    private AnalysePanel		dialog					;

	private Settings 			settings			= null;

	Leaf firstSelLeaf = null;
	
	/////////////////////////////////////////////////////////////////////////
	//	CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////
	///
	public AnaTreeCATlet(	AnalysePanel			dialog,
							Settings 				settings) {

		super();
		
		this.dialog				= dialog;
		this.settings			= settings;
		anaTreeListeners		= new Vector(0);
		
		// Views exist from construction, but models are only created in start(), so any selection
		// call before start() dereferences null slots.
		views 					= new AnaTreeView[2];
		((AnaTreeView[])views)[0]	= new AnaTreeView();
		((AnaTreeView[])views)[1]	= new AnaTreeView();
		models					= new AnaTreeModel[2];
	}
	
	/////////////////////////////////////////////////////////////////////////
	//	INITIALISATION/TERMINAISON DE L'ARBRE 
	/////////////////////////////////////////////////////////////////////////
	///
	/**
	*	Crée les 2 modèles et associe leurs écouteurs respectifs avec chaque vue :
	*	- le LeafListener si vue capable d'en intercepter les evenements
	*	- le ItemListener si vue capable d'en intercepter les evenements
	*	- le PropertyListener si vue capable d'en intercepter les changements de proprietes
	*	
	*	Démarre l'ouverture de l'arbre (ouvre le premier noeud de chaque modèle)
	*/
	public void start() {
		for (int i=0;i<2;i++) {
			// The boolean is true only for the first model, which tells AnaTreeModel which of the
			// two trees it builds.
			models[i] = new AnaTreeModel(this, (i==0), settings);
			((AnaTreeView)views[i]).addLeafListener(this);
			((TreeModel)models[i]).addItemListener((ItemListener)views[i]);
			models[i].addPropertyChangeListener(views[i]);
			((TreeModel)models[i]).openNode(((TreeModel)models[i]).getRootNode());
		}
	}
	
	/**
	*	Supprime les écouteur d'évèvements de chaque modèle
	*/
	public void stop() {
		for (int i=0; i<2; i++){
			((AnaTreeView)views[i]).removeLeafListener(this);
			models[i].removePropertyChangeListener(views[i]);
			((TreeModel)models[i]).removeItemListener((ItemListener)views[i]);
		}
	}
	
	/** 
	*	Nettoie la place mémoire utilisée par les 2 modèles et les 2 vues
	*/
	public void cleanup() {
		for (int i=0;i<2;i++) {
			((AnaTreeModel)models[i]).cleanup();
			// Slots are set to null after cleanup, so start() must run again before any other
			// method is used.
			models[i] = null;
			((AnaTreeView)views[i]).cleanup();
			views[i] = null;
		}
		if (anaTreeListeners != null) {
			anaTreeListeners.removeAllElements();
			anaTreeListeners = null;
		}
		dialog = null;
		if (listeners != null) {
			listeners.removeAllElements();
			listeners = null;
		}
		settings	= null;
	}

	/////////////////////////////////////////////////////////////////////////
	//	GETTERS/SETTERS
	/////////////////////////////////////////////////////////////////////////
	///
	/**
	*	Retourne les vues associées à l'arbre
	*/
	public AnaTreeView[] getTreeViews() {
		
		return (AnaTreeView[])views;
	}

	/**
	*	Retourne les modèles associés à l'arbre
	*/
	public AnaTreeModel[] getTreeModels() {
		
		return (AnaTreeModel[])models;
	}

	/**
	*	Sur evt :
	*	- ouverture de noeud (2) : ferme le noeud s'il est ouvert, sinon crée
	*	  un event selection puis ouvre le noeud dans le modèle proprietaire
	*	- sélection (0) : sélectionne les noeuds dans le modèle proprietaire
	*	  puis crée un event selection
	*	- désélection (1) : désélectionne dans le modèle proprietaire
	*	- bascule (3) : ouvre ou ferme le noeud
	*/
	public void leafStateChanged(LeafEvent e)
	{
		Node node		= (Node)e.getItem();
		int index		= 0;
		
		if (node != null)
		{
			AnaNode anaNode = (AnaNode)node;
			// A null node keeps index 0, but state 2 and 3 still call node.isOpen() and so need a
			// non-null item.
			index = (anaNode.isProperty())?1:0;
		}
		
		if (e.getStateChange() == 2)
		{
			if (node.isOpen())
				((TreeModel)models[index]).closeNode(node);
			else
			{
				// A click from the main view is sent as a one-node array; from the other view the
				// single-node overload is used, which may add the main tree's current selection.
				if (e.getSource()==views[0])
				{
					AnaNode[] anaNodeTmp = new AnaNode[1];
					anaNodeTmp[0]=(AnaNode)node;
					fireSelectionEvent(anaNodeTmp);
				}
				else
				fireSelectionEvent((AnaNode)node);
				
				((AnaTreeModel)models[index]).openNode(node);
			}
		}
		else if (e.getStateChange()	== 0)
		{
			Object[] items = e.getItemSelectable().getSelectedObjects();
			// An empty selection fires no event and leaves the model unchanged.
			if (items==null || items.length == 0) return;

			AnaNode[] nodes = null;

			/***************************************************************************************
				1. Multiselection de l'arbre ??
			*/
			if (((AnaTreeView)views[index]).isMultiSelectionMode() == false)
			{
				nodes 		= new AnaNode[1];
				nodes[0] 	= (AnaNode)items[0];
			}
			/***************************************************************************************
				2. Sinon, le multiselect par CTRL ou SHIFT vient de l'arbre naturelle
			*/
			else
			{		
				Vector vNodes = new Vector();
				
				// selection déjà existante de l'arbre N/P
				Leaf[] currentN_P_Selection = ((TreeModel)models[0]).getSelection();
				
				if (currentN_P_Selection.length > 0)
				{
					AnaNode currentNode = (AnaNode)currentN_P_Selection[0];
				}
				
				int len					= items.length;	
				boolean naturalNature	= false; 
				
				// test si des entites font partie de la multi-selection
				for (int i=0; i<len;i++)
				{
					// If any entity node is in the selection, non-entity nodes are dropped below.
					if((AnaNode)items[i] instanceof EntityNode) { naturalNature = true;	}	
				}
				
				// si des entites sont selectionnees, les autres noeuds sont ignores
				for (int i=len; i>0;i--) {
					AnaNode nextNode = (AnaNode)items[i-1];
					
					if (!naturalNature || nextNode instanceof EntityNode)
						vNodes.addElement(nextNode);
				}
				
				// With one new item the existing main-tree selection is appended after it; with
				// several, only the remembered first leaf is appended, so it can appear twice if
				// it is also in items.
				if (len == 1) 
				{								
					for (int j=0; j<currentN_P_Selection.length	; j++)
						vNodes.addElement((AnaNode)currentN_P_Selection[j]);
				}
				else if (firstSelLeaf != null)
				{
					vNodes.addElement((AnaNode)firstSelLeaf);
				}
				
				nodes = new AnaNode[vNodes.size()];
				vNodes.copyInto(nodes);
				
				// A single-node result becomes the anchor reused by later multi-item selections.
				if (nodes.length == 1)
					firstSelLeaf = nodes[0];
			}

			((TreeModel)models[index]).setSelection(nodes);

			fireSelectionEvent(nodes);
		}
	
		else if (e.getStateChange()	== 1)
		{
			Object[] items = e.getItemSelectable().getSelectedObjects();
			// Unlike state 0, a null array from getSelectedObjects is not checked here.
			for (int j=0;j<items.length;j++)
				((TreeModel)models[index]).removeSelection((Leaf)items[j]);
		}
		else if (e.getStateChange() == 3)
		{
			if (node.isOpen())
				((TreeModel)models[index]).closeNode(node);
			else
				((AnaTreeModel)models[index]).openNode(node);
		}
	}

	/**
	*	Sélectionne le Leaf (voir selectLeaves(Leaf[]))
	*/
	public void selectLeaves(Leaf leaf)
	{
		if (leaf != null)
		{
			Leaf[] leaves = new Leaf[1];
			leaves[0] = leaf;
			selectLeaves(leaves);
		}
	}

	/**
	*	Sélectionne les Leaf dans le modèle correspondant à la nature
	*	du premier noeud (modèle propriété ou modèle arbre), puis affiche
	*	le premier noeud dans la vue de l'arbre.
	*	Si le modèle arbre est utilisé, la sélection du modèle propriété est vidée.
	*/
	public void selectLeaves(Leaf[] leaves)
	{
		if (leaves != null && leaves.length > 0)
		{
			// The first leaf alone decides the target model, so a mixed array is put entirely into
			// that one model.
			int index = (((AnaNode)leaves[0]).isProperty())?1:0;
			
			((TreeModel)models[index]).setSelection(leaves);
			if (index==0)
				((TreeModel)models[1]).setSelection(null);
				
			((AnaTreeView)views[0]).displaySelectedItemInFrame(leaves[0], dialog.getTreeLeftPanel());
		}
	}
	
	/**
	*	Pour chaque Leaf, désélectionne l'objet graphique associé
	*	du modèle arbre, puis vide la sélection du modèle propriété
	*/
	public void unselectLeaf(Leaf[] leaves)
	{
		if (leaves != null)
			for (int i=0;i<leaves.length;i++)
				((TreeModel)models[0]).removeSelection(leaves[i]);
		((TreeModel)models[1]).setSelection(null);
	}

	/**
	*	Vide la sélection du modèle arbre
	*/
	public void unselectAll()
	{
		((TreeModel)models[0]).setSelection(null);
	}

	/////////////////////////////////////////////////////////////////////////
	//	Override les méthodes liées à l'activation/désactivation
	/////////////////////////////////////////////////////////////////////////
	///
	protected void activate()
	{
	}
	
	protected void deactivate()
	{
	}
	
	/////////////////////////////////////////////////////////////////////////
	//	Gere la liste des écouteurs d'évenements Selection/Deselection.
		
	/**
	 * ajout d'un écouteur d'un noeud d'évenements de l'arbre de l'analyse 
	 */
	public synchronized void addAnaTreeListener(AnaTreeListener listener)
	{
		anaTreeListeners.addElement(listener);
	}

	/**
	 * retrait d'un écouteur d'un noeud d'évenements de l'arbre de l'analyse 
	 */
	public synchronized void removeAnaTreeListener(AnaTreeListener l)
	{
		anaTreeListeners.removeElement(l);
	}
	
	/**
	*	Crée et dispatch l'évenement selection vers les écouteurs 
	*/
	private void fireSelectionEvent(AnaNode anaNode)
	{
		Leaf[] nodes = ((TreeModel)models[0]).getSelection();
		int len = 1;
		int index = 0;
		
		if (anaNode != null)
			index = (anaNode.isProperty())?1:0;
		
		// In multi-selection mode the array grows by the current main selection; with 2 selected
		// nodes len becomes 3, with anaNode at slot 0.
		if (((AnaTreeView)views[index]).isMultiSelectionMode()) len += nodes.length;
		
		AnaNode[] anaNodes = new AnaNode[len];
		anaNodes[0] = anaNode;
		
		if (((AnaTreeView)views[index]).isMultiSelectionMode())
		{
			int i = 1;
			for (i=1;i<anaNodes.length;i++) anaNodes[i] = (AnaNode)nodes[i-1];
		}
		fireSelectionEvent(anaNodes);
	}
	
	private void fireSelectionEvent(AnaNode[] anaNodes)
	{
		// Iterates over a copy so listeners may add or remove themselves during dispatch without
		// disturbing the loop.
		Vector listenerList	= (Vector)listeners.clone();
		boolean dataAdd = true;
		
		// dataAdd is false only when the first node is a property node; a null or empty array
		// keeps it true.
		if (anaNodes != null && anaNodes.length > 0)
			dataAdd = !anaNodes[0].isProperty();

		for (int i = 0; i < listenerList.size(); i++)
		((AnalyseListener)listenerList.elementAt(i)).actionPerformed(anaNodes,null,dataAdd,true);
	}
	
	public synchronized void addSelectionListener(AnalyseListener listener)
	{
		listeners.addElement(listener);
	}
	
	public synchronized void removeSelectionListener(AnalyseListener listener)
	{
		listeners.removeElement(listener);
	}

	/**
	*	Surcharge de TreeCATlet
	*/
	public void contextualMenuSelected(ContextualMenuEvent event) {}	
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {}	
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {}	
}
