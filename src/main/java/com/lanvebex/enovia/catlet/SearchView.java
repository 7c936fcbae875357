package com.lanvebex.enovia.catlet;

import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.beans.PropertyChangeEvent;

/**
 * A abstract class defining vpmApplicationSubView basic behaviour.
 *
 */
public abstract class SearchView extends vpmApplicationSubView
{

	/**
	 * Does nothing.
	 */
	public void cleanup(){
	}//cleanup

	/**
	 * Ignores property changes.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		
	}//propertyChange(...)
	
}//SearchView
