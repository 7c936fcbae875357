package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATTrace;

/**
 * Web part that hosts the workspace wizard and keeps its frame title in step with the workspace
 * currently loaded.
 */
public class ENOVWorkspaceSimpleIntegration extends CATUserDialog
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVWorkspaceSimpleIntegration");

	//**********************************************************
	//Constructor
	//**********************************************************
	public ENOVWorkspaceSimpleIntegration(CATDialog parent, String dialogName)
	{
		super(parent, dialogName, "ENOVWorkspaceSimpleIntegration");
	}

	public ENOVWorkspaceSimpleIntegration()
	{
	if(_trace.isActivated())
	_trace.println("2");
	}



	private String _CallingPage="";
	private String WIDfirst;
    // Dialog's frame in which to append to it
    public CATFrame _Frame1;
		

  private boolean historyCheck=false;

	//The ENOVWorkspace Wizard Step Component
	public ENOVWorkspace _Workspace;
	//The web part frame whose title shows the current Workspace
	public CATWebPartFrame _WebPartFrame1;
	//Notification callback from ENOVWorkspace
	public void onWorkspaceModified(CATDialog dialog,CATNotification ntf, Object data)
	{
	if(_trace.isActivated())
	_trace.println("3");
	}
 
	public void onCreate(CATDialog Dialog, CATNotification ntf, Object data)
	{
	 if(_trace.isActivated())
	 _trace.println("4");

     // Requires one of each listed license before the part is used.
     CATJDialogServices.checkLicenses(Dialog,new String[] {"W3N.prd", "LCN.prd"}, new int[] {1, 1} );
     //set the HomeWorkspace Title when there is no Workspace loaded. If there is a Workspace
     // we get the onHookup notification
	 _WebPartFrame1.setTitle(_WebPartFrame1.getNLS("TitleHomeWS",""));
     	// The part starts on the Home workspace until a hookup notification names another one.
     	_Workspace.setWIDFirst("Home");

	 //Set the callback on the CWS ENOVWorkspace static variable
	 CATHookup.getHookup(Dialog.getSession()).addCallback(ENOVWorkspace.getWSNotification(),this,"onHookup",null);
	}

    public String _result="";

	public void onHookup(CATDialog Dialog, CATNotification ntf, Object data)
	{
    // getWSName must not return null; an empty name means the Home workspace.
    _result = ((ENOVWorkspaceNotification)ntf).getWSName();
    if(_trace.isActivated())
	_trace.println("on est passe dans le onHookup de ENOVWorkspaceSimpleIntegration");
	// A non-empty name gets the regular title prefix; an empty one falls back to the Home title.
	if(!_result.equals(""))
	{
    if(_trace.isActivated())
	_trace.println("_result="+_result);
	 _WebPartFrame1.setTitle(_WebPartFrame1.getNLS("Title","")+_result);
	}else
	{
    if(_trace.isActivated())
	_trace.println("_result=null");

	 _WebPartFrame1.setTitle(_WebPartFrame1.getNLS("TitleHomeWS",""));
	}
	 }
}
