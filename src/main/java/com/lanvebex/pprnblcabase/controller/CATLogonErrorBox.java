package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATErrorBox;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprnblcabase.notifications.CATLogonNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

/**
 * La classe <b>CATLogonErrorBox</b> permet de gérer la boite d'erreur d'init adapter en écartant celle-ci si le logon est réussi.
 */
public class CATLogonErrorBox  extends CATErrorBox
{
	private String _adapterID;	
	protected CATLogonNotification	_logonNotif;

	/**
	 * Constructeur
	 * @param i_parent       parent
	 * @param i_szDialogName nom
	 */
	public CATLogonErrorBox(CATDialog i_parent, String i_szDialogName) 
	{
		super(i_parent, i_szDialogName, "LogonErrorBox"); 
	}


	public CATLogonErrorBox() 
	{}

	public void setAdapterID(String iAdapterID)
	{
		_adapterID = iAdapterID;

		// The notification carries the adapter ID, so the hookup calls back only for successful
		// logons on that adapter. Each call registers one more callback on the session hookup.
		_logonNotif = new CATLogonNotification ("LOGON_OK", iAdapterID);

		CATHookup hookup = CATHookup.getHookup (CATSession.getCurrentSession());

		hookup.addCallback (_logonNotif, this, "onCallback", null);
	}

	/**
	 * Prise en compte du LogonNotify	
	 */
	public void onCallback(CATDialog  iSrcDlg,
			CATNotification iNotif,
			Object  iUsrData)
	{
		CATLogonNotification ptlNotification = (CATLogonNotification)iNotif;

		// The cast expects a CATLogonNotification, and any other notification type throws. The box
		// is closed only when the adapter matches this box's adapter. When setAdapterID was never
		// called, equals against null is false and the box stays open.
		if ((ptlNotification != null) &&
				(ptlNotification.getAdapter().equals(_adapterID)))
		{
			LCAJDialogUtils.unstack(this);
		}
	}

}
