package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.portalbase.dirtymng.DirtyCATletInfo;
import com.lanvebex.portalbase.dirtymng.DirtyCATletManagementIntf;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * This class implements the DirtyCATletManagementIntf interface which is used to get informations about not saved documents.
 * In addition, this class provides many methods update the internal data. (It is used to manage documents saving).
 */
public class DirtyCATletManagementImpl implements DirtyCATletManagementIntf {

	/**
	 * This vector is used to keep the close CATlet while this object exists.
	 */
	private Vector closedDirtyCATlet = null;

	/**
	 * This variable contains the only one instance of this class.
	 */
	private static DirtyCATletManagementImpl  instance = null;
	/**
	 * This method create an insance of the DirtyCATletManagementImpl class.
	 */
	public DirtyCATletManagementImpl() {
		// Each construction replaces the static instance, so addDirtyCATlet always writes to the
		// list of the most recently built object.
		closedDirtyCATlet = new Vector();
		instance = this;
	}

	/**
	 *	 This method returns a list of DirtyCATletInfo object.
	 * It's a description of not saved catlet.
	 * @return a array of DirtyCATletInfo object.
	 */
	public DirtyCATletInfo[] getAllDirtyCATlet() {
		// The result lists dirty displayed CATlets first, then the closed ones in the order they
		// were recorded; for example, 2 displayed and 3 closed give 5 entries with the closed ones
		// at indexes 2 to 4.
		ICATlet[] listOfDisplayedCATlets =  ApplicationController.getInstance().getListOfDisplayedCATlets();	
		Vector not_saved_CATlet_list = new Vector();
		//  add displayed
		for (int i = 0; i < listOfDisplayedCATlets.length; i++) {
			if ((listOfDisplayedCATlets[i] instanceof PersistentCATlet) && (((PersistentCATlet)listOfDisplayedCATlets[i]).isDirty()))
				not_saved_CATlet_list.addElement(new DirtyCATletInfo(listOfDisplayedCATlets[i].getCATletName()));
		}

		// add closed
		DirtyCATletInfo[] listOfDirtyCATlets = new DirtyCATletInfo[not_saved_CATlet_list.size() + closedDirtyCATlet.size()];		
		not_saved_CATlet_list.copyInto(listOfDirtyCATlets);
		for (int i=0;i < this.closedDirtyCATlet.size() ; i++)
			listOfDirtyCATlets[i+not_saved_CATlet_list.size()] = ((DirtyCATletInfo)this.closedDirtyCATlet.elementAt(i));
		return listOfDirtyCATlets;
	}

	/**
	 * This method is used to reset the internal list of dirty CATlet.
	 */
	public void resetDirtyCATletList()	{
		// Clears only the closed CATlets; displayed ones are read again on every call to
		// getAllDirtyCATlet.
		closedDirtyCATlet.removeAllElements();
	}

	/**
	 * This method is used to add a CATlet the the internal list of dirty CATlet if the CATlet is dirty..
	 * @param a ICATlet reference.
	 */
	public static void addDirtyCATlet(ICATlet catlet) {
	
		// Does nothing before an instance exists or when the CATlet is not a dirty
		// PersistentCATlet; calling it twice for the same CATlet records it twice.
		if (!(instance == null) && (catlet instanceof PersistentCATlet) && ((PersistentCATlet)catlet).isDirty()) {		
			// The close time is taken in the application time zone, which updateTimeZone may have
			// changed.
			Date dateunix = Calendar.getInstance(CommonSupport.TIME_ZONE,BaseLanguage.getLocale()).getTime(); 
			DirtyCATletInfo dirtyCATletInfo = new DirtyCATletInfo(catlet.getCATletName(), true, dateunix);
			instance.closedDirtyCATlet.addElement(dirtyCATletInfo);
		}
	}
}
