/*
 * Implements the security interface without a real check: showDialog only marks the user as
 * checked, isUserChecked reports that flag, and the displayable information echoes it.
 * Constructing the model hides the shared waiting message.
 */
package com.lanvebex.catweb.filePDMDriver;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;

import java.awt.Frame;

public class ProjectSecurityIFModel extends Model implements SecurityIF {

	Frame parentV;
	boolean abort = false;
	boolean first = true;
	boolean check = false;

	public ProjectSecurityIFModel(String id, String resUrl, Frame parentV) {
		super(id, resUrl);
		CommonSupport.hideWaitingMessage();
		this.parentV = parentV;
	}

	public void showDialog() {
		check= true;
	}	


	public boolean isUserChecked() {
		if (first)
			first = false;

		// False until showDialog has run.
		return check;
	}

	public String[] getDisplayableInformation() {
		String[] information = new String[1];
		information[0] = new String("The user is checked with value " + check);
		return information;
	}

} //end ProjectSecurityIFModel
