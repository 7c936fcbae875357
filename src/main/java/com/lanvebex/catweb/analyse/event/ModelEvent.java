/*
 * Describes a change in the analysis model: an integer nature from the constants below, optional
 * pick values (mnum, jele, wsp), an optional server factory, and the tree nodes involved.
 * Constructors chain: the array and single-node forms both start from the two-argument one, and
 * the five- and six-argument forms add the tree-selection flag and then an explicit result node.
 * Fields that are not passed keep their defaults until the setters fill them.
 */
package com.lanvebex.catweb.analyse.event;

import com.lanvebex.catweb.analyse.model.node.AnaNode;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import java.util.EventObject;

public class ModelEvent extends EventObject {
	
	
	/**
	 * Selection natures run from 0 to 7, and BIND_SERVER sits apart at 20; listeners switch on
	 * these values, so they must stay distinct.
	 */
	public static final int SEL_CHANGED 		= 0;
	public static final int SEL_WORKING 		= 1;
	public static final int SEL_MODEL_ERROR 	= 2;
	public static final int SEL_ROOT 			= 3;
	public static final int SEL_SOLID_ERROR 	= 4;
	public static final int SEL_SKIN_ERROR	 	= 5;
	public static final int SEL_GEOM_ERROR 	= 6;
	public static final int SEL_REP_ERROR 		= 7;
	

	public static final int BIND_SERVER 		= 20;

	private int iNature;

	private int iWsp;
	private int iJele;
    private int iMnum;

    private CATGlobalFactoryIDL globalFactory;
	
	// noeud(s) associ?(s) au ModelEvent                              
	private AnaNode[] tabVisuNodes;

	// noeud s?lectionn? dans l'arbre, qui correspond ? l'?v?nement
	private AnaNode resultNode;
	
	/**
	 * Starts false, and the tree flag below starts true, unless a five- or six-argument
	 * constructor says otherwise.
	 */
	private boolean isUpdated = false;

	// indique si le noeud ? ?t? s?lectionn? dans l'arbre (context menu, redo, etc)
	private boolean isSelectFromTree = true;


	public ModelEvent(Object newSource, int iNature) {
		super(newSource);
		this.iNature = iNature;
	}
    
    /**
     * Selection-only form: the nature is forced to SEL_CHANGED, no nodes are attached, and
     * getResultNode returns null.
     */
    public ModelEvent(Object newSource, int mnum, int jele, int wsp) {
    super(newSource);
    this.iMnum = mnum;
    this.iJele = jele;
    this.iWsp = wsp;
    this.iNature = ModelEvent.SEL_CHANGED;
	}

	public ModelEvent(
		Object newSource,
		int iNature,
		AnaNode[] tabVisuNodes,
		boolean isUpdated) {

		this(newSource, iNature);

		// can be null (no visualisation)
		this.tabVisuNodes = tabVisuNodes;
        // The result node defaults to the first element, so a non-null array must hold at least
        // one entry.
        if (tabVisuNodes != null)
            resultNode = tabVisuNodes[0];
        
		this.isUpdated = isUpdated;
	}

	public ModelEvent(
		Object newSource,
		int iNature,
		AnaNode resultNode,
		boolean isUpdated) {

		this(newSource, iNature);

		// A single node is wrapped in a one-element array, so getVisuNodes returns an array for
		// this form even when resultNode is null.
		tabVisuNodes = new AnaNode[1];
		tabVisuNodes[0] = resultNode;

		this.resultNode = resultNode;

		this.isUpdated = isUpdated;
	}

	public ModelEvent(
		Object newSource,
		int iNature,
		AnaNode[] tabVisuNodes,
		boolean isUpdated,
		boolean isSelectFromTree) {

		this(newSource, iNature, tabVisuNodes, isUpdated);
		this.isSelectFromTree = isSelectFromTree;
	}

	public ModelEvent(
		Object newSource,
		int iNature,
		AnaNode resultNode,
		boolean isUpdated,
		boolean isSelectFromTree) {

		this(newSource, iNature, resultNode, isUpdated);
		this.isSelectFromTree = isSelectFromTree;
	}

	// cas high level d'exception : on connait le construit ? ajouter
	public ModelEvent(
		Object newSource,
		int iNature,
		AnaNode[] tabVisuNodes,
		AnaNode resultNode,
		boolean isUpdated,
		boolean isSelectFromTree) {

		// appelle le contructeur ? 5 args
		this(newSource, iNature, tabVisuNodes, isUpdated, isSelectFromTree);

		// Replaces the first-element default set by the array constructor, so the result node need
		// not be the head of tabVisuNodes.
		this.resultNode = resultNode; // surcharge
	}


	
    /**
     * Must be set before a BIND_SERVER event is dispatched, because its handlers pass this factory
     * to each node.
     */
    public void setGlobalFactory(CATGlobalFactoryIDL globalFactory) {
        this.globalFactory = globalFactory;
    }

	/**
	 * Lets an event built with a nature constructor carry pick values too; the nature is left
	 * unchanged.
	 */
	public void setSelection(int mnum, int jele, int wsp) {
		this.iMnum = mnum;
		this.iJele = jele;
		this.iWsp = wsp;
	}




	public boolean isUpdated() {
		return isUpdated;
	}

	public boolean isSelectFromTree() {
		return isSelectFromTree;
	}

	public int getNature() {
		return iNature;
	}

	public AnaNode[] getVisuNodes() {
		return tabVisuNodes;
	}

	public AnaNode getResultNode() {
		return resultNode;
	}

	public int getMnum() {
		return iMnum;
	}

	public int getJele() {
		return iJele;
	}

	public int getWsp() {
		return iWsp;
	}
    
    public CATGlobalFactoryIDL getGlobalFactory()  {
        return globalFactory;
    }

} // ModelEvent
