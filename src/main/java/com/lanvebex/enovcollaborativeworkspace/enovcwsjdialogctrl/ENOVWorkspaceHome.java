/*
 * Controls the workspace home page. onCreate checks licenses, decides whether a back button leads
 * to a calling page, subscribes onHookup to ENOVWorkspace's notification, and opens the embedded
 * workspace on the ID decoded from the current document or on "Home". Later notifications update
 * the frame title and _result, which getWSName returns, and onBacktoApp reactivates the calling
 * page.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;

public class ENOVWorkspaceHome extends CATUserDialog
{
 public CATWebPartFrame _WebPartFrame1;
 public ENOVWorkspace _Workspace;
 public CATDialogFrame _DialogFrame1;

 public CATFrame _Frame1;
 public CATButton _Button1;
 /**
  * Page reactivated by onBacktoApp: the session's "CallingPage" value, or "WorkspaceHome" when
  * none is set.
  */
 private String _CallingPage = "";
 
 private String WIDfirst;

 /**
  * Last workspace name received through onHookup; empty until the first notification.
  */
 public String _result = "";


private static CATTrace _trace = CATTrace.getTrace("WorkspaceHome");


	public ENOVWorkspaceHome(CATDialog iParent, String iName)
	{
		super(iParent, iName, "ENOVWorkspaceHome");
	} // ENOVWorkspaceHome

	public ENOVWorkspaceHome()
	{
	
	}// ENOVWorkspaceHome()



	/**
	 * Callback for a workspace modification; does nothing.
	 */
	public void onWorkspaceModified(CATDialog iDialog,
									CATNotification iEvtDat,
									Object iUserDat)
	{

	} // onWorkspaceModified



	public String getWSName()
	{

	
	return _result;
	} // getWSName



	public void setTitle(String iTitle)
	{
		
	
		// The frame title is the NLS "Title" prefix followed by iTitle.
		_DialogFrame1.setTitle(_DialogFrame1.getNLS("Title", "") + iTitle);
		
	}



	public void onCreate(CATDialog iDialog,
						 CATNotification iEvtDat,
						 Object iUsrDat)
	{
	
		// One license of each listed product is checked before the dialog is set up.
		CATJDialogServices.checkLicenses(iDialog, new String[]{"W3N.prd", "LCN.prd" }, new int[]{1, 1});

		// The back button is shown only when the session names a calling page.
		if(_Frame1.getSession().getProperty("CallingPage")!= null )
		{
		  _Button1.setVisibility(true);
		  
		  _CallingPage = (String)_Frame1.getSession().getProperty("CallingPage");
		}
		else {
			 _CallingPage = "WorkspaceHome";
			 _Button1.setVisibility(false);
		}
		
		
		// ** Hookup PortalNotification 
		CATHookup atthook = CATHookup.getHookup(iDialog.getSession()) ;
		atthook.addCallback(ENOVWorkspace.getWSNotification(), this, "onHookup", null);		     		
		_WebPartFrame1.setTitle(_DialogFrame1.getNLS("WebPartTitle", ""));
		// The current document is decoded from binary to get the first workspace ID, or "" when no
		// document is attached.
		String iWIDfirst = (CATDocumentManager.getDocument(iDialog) != null) ? new String(CATUtilities.decodeBinary(CATDocumentManager.getDocument(iDialog))) : "";
		
			if(_trace.isActivated())	
				_trace.println("WIDFirst :" + iWIDfirst + "|");	
	
			if(_trace.isActivated())
				_trace.println("_Workspace.getCurrentWSName="+_Workspace.getCurrentWSName());
			if(!iWIDfirst.equals(""))
			{
				
				_Workspace.setWIDFirst(iWIDfirst);
			  
			  if(_trace.isActivated())	  
				 _trace.println("_Workspace.getCurrentWSName()="+_Workspace.getCurrentWSName())	;
			  
			  _DialogFrame1.setTitle(_DialogFrame1.getNLS("Title", "") +_Workspace.getCurrentWSName());
			  
			}
			else
			{			
			  // Without an ID the workspace opens on "Home" and the frame gets the home title
			  // instead of a name.
			  _Workspace.setWIDFirst("Home");
			  
			  _DialogFrame1.setTitle(_DialogFrame1.getNLS("TitleHomeWS", ""));
			}
	}


	public void onHookup(CATDialog iDialog,
						 CATNotification iEvtDat,
						 Object iUsrDat)
	{
	  
		// The cast assumes every notification on this callback is an ENOVWorkspaceNotification,
		// whose first vector element is the name.
		_result = ((ENOVWorkspaceNotification)iEvtDat).getWSName();
	
		if(_trace.isActivated())	
		    _trace.println("Dans le hookup de WorkspaceHome");

		// An empty name switches the title back to the home form.
		if(!_result.equals("")) 
		{
		  if(_trace.isActivated())
		  	_trace.println("_result="+_result);

		  _DialogFrame1.setTitle(_DialogFrame1.getNLS("Title", "") +_result);
		}
		else
		{
		  if(_trace.isActivated())
		  	_trace.println("_result="+ null);	
	
		
		  _DialogFrame1.setTitle(_DialogFrame1.getNLS("TitleHomeWS", ""));
		}
	}



	public void onBacktoApp(CATDialog iDialog,
							CATNotification iEvtDat,
							Object iUsrDat)
	{
		CATDocumentManager docmng = CATDocumentManager.getDocumentManager(iDialog);
		
		// Splits at the first hyphen into a document name and its argument: "Search-42-a"
		// activates "Search" with "42-a", while "Search" alone activates with "".
		if(_CallingPage.indexOf("-")>-1) //This is the case where a URI is sent such as xxx-yyyyyyy
		{
			docmng.activate(_CallingPage.substring(0,_CallingPage.indexOf("-")),_CallingPage.substring(_CallingPage.indexOf("-")+1));
		}
		else
		{
			docmng.activate(_CallingPage,"");
		}		
	}

   
}
