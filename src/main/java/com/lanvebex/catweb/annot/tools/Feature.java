/*
 * Holds one feature's name, type string and optional URL, with an id drawn from
 * IdentifierFactory's feature counter; showURL opens the URL or reports on the panel's status
 * labels why it cannot.
 */
package com.lanvebex.catweb.annot.tools;

import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.view.ModellerPanel;

import java.net.MalformedURLException;
import java.net.URL;

public class Feature implements DataToolsInterface{
	private long identifierInFeature = 0;
	private String url=  null;
	private String type = null;
	
	private String typeName = null;
	
	/**
	 * The first argument is stored as the name and the second as the type.
	 */
	public Feature(String fname, String ftype){
		typeName = fname;
		type = ftype;
	}
	
	public String toString(){
		return "Feature of "+type;
	}

	public void setName(String name){
		this.typeName = name;
	}
	
	public String getName(){
		return typeName;
	}

	
	// DataToolsInterface
	public long getId(){
		return identifierInFeature;
	}

	// DataToolsInterface
	public long setId(){
		// Each call overwrites the stored id with the next value from incFeatId.
		identifierInFeature = IdentifierFactory.instance.incFeatId();
		return identifierInFeature;
	}	
	
	
	public void setURL(String u){
		url = u;
	}
	
	public String getURL(){
		return(url);
	}
	
	public String getType(){
		return(type);
	}
	
	/** 
	 * shows the URL of the feature which has (or not) one
	 */
	public void showURL(ModellerPanel modellerPanel){
			if (url==null)
				modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("No_URL"));
			else{
				modellerPanel.setStatusFlashLabel("");
				try {
					CommonSupport.showURL(new URL(url));
				} 
				catch (Exception e1) {
					// A malformed URL goes to the flash label as an incorrect URL; any other
					// failure while opening goes to the error label. Both append the URL.
					if(e1 instanceof MalformedURLException)
						modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("No_Correct_URL")+url); //$NON-NLS-1$
					else
						modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL")+url);//$NON-NLS-1$
				}
			}
		}
		
		public void deleteURL(){
			url = null;
		}


}
