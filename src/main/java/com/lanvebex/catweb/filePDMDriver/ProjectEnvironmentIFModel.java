/*
 * Implements the environment interface with fixed answers: a single environment named "default"
 * and a single placeholder information line. showDialog opens no dialog; it only marks the model
 * valid.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;

import java.awt.Frame;

public class ProjectEnvironmentIFModel extends Model implements EnvironmentIF {

	/**
	 * Starts false and becomes true only through showDialog.
	 */
	boolean isValid = false;
	boolean hasChanged = true;
	boolean first = true;
	Frame parentV = null;

	public ProjectEnvironmentIFModel(String id, String resUrl, Frame parentV) {
		super(id, resUrl);
		this.parentV = parentV;
	}

	/**
	 * Each call builds a new one-element array.
	 */
	public String[] getEnvironmentList() {
		String[] environments = new String[1];
		environments[0] = new String("default");
		return environments;
	}

	public String[] getDisplayableInformation() {
		String[] information =  new String[1];
		information[0] = new String("NO INFORMATION FROM MANAGERMODEL");
		return information;
	}	

	public void showDialog() {	
		isValid = true;		
	}	


}
