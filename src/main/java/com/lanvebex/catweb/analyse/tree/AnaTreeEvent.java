package com.lanvebex.catweb.analyse.tree;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.documents.Document;

/**
 * Bus event carrying selected documents, their types and a state that is one of SELECTED,
 * UNSELECTED or OPENED.
 */
public class AnaTreeEvent extends BusEvent {

	/**
	 * tableau de l'ensemble des news delivrees
	 */
	protected Document[]	listOfDocument;

	/** 
	 * nature news(Factories,..)
	 */
	protected String[]	listOfTypes;

	/**
	 * etat des news (Select,UnSelect,..)
	 */
	protected int state;

	static public final int SELECTED = 0;
	static public final int UNSELECTED = 1;
	static public final int OPENED = 2;

	public AnaTreeEvent(Object source,Document[] listOfDocument, String[] listOfTypes,String action, int state)
	{
		// listOfTypes must be non-null and non-empty, since its first entry is passed as the bus
		// event type.
		super(source, listOfTypes[0], action);
		this.listOfDocument=listOfDocument;
		this.listOfTypes=listOfTypes;
		this.state=state;

	}

	/**
	 * renvoie les news delivrees
	 */
	public Document[] getNews()
	{
		return listOfDocument;
	}

	/**
	 * renvoie l'ensemble des natures 
	 */
	public String[] getListOfCATletTypes()
	{
		return listOfTypes;
	}

	/**
	 * renvoi l'état des news
	 */
	public int getState()
	{
		return state;
	}
}
