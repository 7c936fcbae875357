/*
 * Bridges a native document-management library to Java listeners through a blocking
 * request/response handshake. Each request method clears IsDlgDone, loads its arguments into
 * vBuffer, fires an action command to the registered listeners, then polls every 100 ms until a
 * listener calls setSelection or setCallBack. The method then reads its result back from vBuffer.
 * The shared flag and buffer are volatile because the waiting thread and the replying listener can
 * run on different threads.
 */
package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.oconmgr.JConMgr.OConMgr;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class OConMgr2 extends OConMgr implements ActionListener
{

/**
 * Completion flag of the current request; it is cleared before the command is fired and set only
 * by setSelection or setCallBack.
 */
private volatile boolean IsDlgDone = false ; 
/**
 * Request arguments going out and, after setSelection, the listener's reply vector coming back;
 * setSelection replaces the whole object instead of filling it.
 */
private volatile Vector vBuffer = new Vector();

	private Vector Listeners = new Vector(0);

	private Thread myThread ;

	/**
	 * If the JConMgr library fails to load through a SecurityException or UnsatisfiedLinkError,
	 * the failure is only logged and start is not called.
	 */
	public OConMgr2( )
	{
		boolean Loaded = true ;
		try
		{
			System.out.println("OConMgr ===> loadLibrary JConMgr") ;

			BrowserServices.get().loadLibrary("JConMgr") ;
		}
		catch (SecurityException e)
		{
			System.out.println("Unable to load library [JConMgr] : Security failure") ;
			Loaded = false ;
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println("Unable to load library [JConMgr] : library not found") ;
			Loaded = false ;
		}

		if ( Loaded )
		{
			start() ;
		}
	}
	/**
	 * Blocks in the inherited nativeMethod; when it returns, listeners receive a "ReStart"
	 * command.
	 */
	public void run()
	{
		System.out.println("OConMgr ===> nativeMethod ") ;
		nativeMethod() ; 
            System.out.println("OConMgr ===> nativeMethod returns");
            
            fireAction("ReStart");		
	}
	
	public void actionPerformed(ActionEvent e)
	{
	}
	
	 public void addActionListener(ActionListener listener)
	  {
	    Listeners.addElement(listener);
	  }

	  public void removeActionListener(ActionListener listener)
	  {
	    Listeners.removeElement(listener);
	  }

	  /**
	   * Listeners are called one by one on the calling thread, so a listener that replies
	   * synchronously sets IsDlgDone before the caller reaches its wait loop. The copy lets a
	   * listener add or remove listeners without disturbing this iteration.
	   */
	  public void fireAction(String Command)
	  {
		System.out.println("OConMgr ===> fireAction to java") ;
	    java.util.Vector list;
		synchronized(this)
		{
      		list = (java.util.Vector)Listeners.clone();
    	}

    	ActionEvent evt = new ActionEvent(this,0,Command);

    	for(int i = 0; i<list.size();i++)
		{
      		ActionListener listener = (ActionListener)list.elementAt(i);
      		listener.actionPerformed(evt);
    	}
	}

private String OpenDoc(int Flags,String DocId)
{
	System.out.println("OConMgr::OpenDoc ===> Flags = "+ Flags);
	System.out.println("OConMgr::OpenDoc ===> DocId = "+ DocId);

// This is cleared before fireAction because a synchronous reply happens inside fireAction, and
// clearing it afterwards would lose that reply and wait forever.
IsDlgDone = false;

if (! vBuffer.isEmpty() ) vBuffer.removeAllElements();
vBuffer.addElement(DocId) ;

fireAction("OpenDoc");

// Wait until a listener calls setSelection or setCallBack
while ( !IsDlgDone )
{
	try 
	{ 
		sleep(100); 
		System.out.println("OConMgr ===> is sleeping") ;
	}
	catch (InterruptedException e) 
	{  
		System.out.println("OConMgr ===> caught InterruptedException"); 
	}
} 

	// After setCallBack the buffer still holds the request, so the result is the DocId that was
	// passed in.
	System.out.println("OConMgr ===> OpenDoc "+(String)vBuffer.elementAt(0));
	return (String)vBuffer.elementAt(0) ;

}

private String SelectDoc()
{
    String DocId = "ODM_E_APPSELECT";
	System.out.println("OConMgr::SelectDoc ===> DocId = "+ DocId);

    return (DocId);
}

private String SaveDoc(String DocId)
{

System.out.println("OConMgr::SaveDoc ===> DocId = "+ DocId);
return DocId;
}


/**
 * No action is taken for close requests.
 */
private void CloseDoc(String DocFullPathName,int ReallyClose,int DontSave){
}

private String NewDoc(String DocName, String DocFormat)
{
    System.out.println("OConMgr::NewDoc ===> Standard behaviour");

	return "ODM_E_APPSELECT";
}

private String SaveAs(String DocId, String NewDocId)
{
    System.out.println("OConMgr::SaveAs ===> Standard behaviour");

	return "ODM_E_APPSELECT";
}

private void Activate(int ActivateAction,String DocId)
{

	System.out.println("OConMgr::Activate ===> DocId = "+ DocId);

	// Codes 0 to 5 are only logged; every code returns nothing and triggers no other action.
	switch(ActivateAction)
	{
		case 0:
			System.out.println("OConMgr ===> Action = ODM_NONE") ;
			break;
		case 1:
			System.out.println("OConMgr ===> Action = ODM_DELETE");
			break;
		case 2:
			System.out.println("OConMgr ===> Action = ODM_SHOWATTRIBUTES");
			break;
		case 3:
			System.out.println("OConMgr ===> Action = ODM_EDITATTRIBUTES");
			break;
		case 4:
			System.out.println("OConMgr ===> Action = ODM_VIEWDOC"); 
			break;
		case 5:
			System.out.println("OConMgr ===> Action = ODM_OPENDOC"); 
			break;
		default:
			System.out.println("OConMgr ===> Action = Unknown Action"); 
			break;
	}

}

private String GetDocInfo(String DocId,int Info)
{
	String TheInfo ;

	System.out.println("OConMgr::GetDocInfo ===> DocId = "+ DocId);

	// Every Info code returns this default except 2, which returns "VPM document".
	TheInfo = "some text";

	switch(Info)
	{
		case 1:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_AUTHOR");
			break;
		case 2:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_NAME");
TheInfo ="VPM document";
			break;
		case 3:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_TYPE");
			break;
		case 4:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_TITLETEXT");
			break;
		case 5:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_DMS_DEFINED");
			break;
		case 6:
System.out.println("OConMgr::GetDocInfo ===> item = ODM_CONTENTFORMAT");
			break;
		default:
System.out.println("OConMgr::GetDocInfo ===> item = NOT SUPPORTED");
			break;
		}
		return TheInfo ;
}

private void SetDocInfo(String DocId,int Info, String TheInfo)
{
	System.out.println("OConMgr::SetDocInfo ===> DocId = "+ DocId);
	System.out.println("OConMgr::SetDocInfo ===> Data = "+ TheInfo);

	// Codes 4 and 5 are handled by the default branch here, although GetDocInfo names them.
	switch(Info)
	{
		case 1:
System.out.println("OConMgr::SetDocInfo ===> item = ODM_AUTHOR");
			break;
		case 2:
System.out.println("OConMgr::SetDocInfo ===> item = ODM_NAME");
			break;
		case 3:
System.out.println("OConMgr::SetDocInfo ===> item = ODM_TYPE");
			break;
		case 6:
System.out.println("OConMgr::SetDocInfo ===> item = ODM_CONTENTFORMAT");
			break;
		default:
System.out.println("OConMgr::SetDocInfo ===> item = NOT SUPPORTED");
			break;
	}
}

	private String SaveInVpm(String DocId, String DocContent,String[] Keys, String[] KeyValues)
	{

		IsDlgDone = false;

		if (! vBuffer.isEmpty() ) vBuffer.removeAllElements();
		vBuffer.addElement(DocId) ;
		vBuffer.addElement(DocContent) ;

		// Pairs are appended after DocId and DocContent; for two keys the buffer holds 6 elements.
		// KeyValues must be at least as long as Keys, or indexing throws.
		for (int i=0; i<Keys.length; i++)
		{
			vBuffer.addElement(Keys[i]) ;
			vBuffer.addElement(KeyValues[i]) ;
		}

		fireAction("SaveVpmDocument");

		// Wait until a listener calls setSelection or setCallBack
		while ( !IsDlgDone )
		{
			try 
			{ 
				sleep(100); 
				System.out.println("OConMgr ===> is sleeping") ;
			}
			catch (InterruptedException e) 
			{  
				System.out.println("OConMgr ===> caught InterruptedException"); 
			}
		
		} 

		// A single-element reply is the result. setCallBack leaves at least DocId and DocContent
		// in the buffer, so the result is "".
		if(vBuffer.size()==1)
			return (String)vBuffer.elementAt(0);
		else
			return "";
	}

	private String [] GetCurrentPart()
	{
		IsDlgDone = false;

		// No arguments are sent; after setCallBack the buffer stays empty and a zero-length array
		// is returned.
		if (! vBuffer.isEmpty() ) vBuffer.removeAllElements();

		fireAction("GetCurrentPart");

		// Wait until a listener calls setSelection or setCallBack
		while ( !IsDlgDone )
		{
			try 
			{ 
				sleep(100); 
				System.out.println("OConMgr ===> is sleeping") ;
			}
			catch (InterruptedException e) 
			{  
				System.out.println("OConMgr ===> caught InterruptedException"); 
			}
		} 

		String[] returnValues = new String[vBuffer.size()];
		for (int i=0; i<vBuffer.size(); i++)
			returnValues[i] = (String)vBuffer.elementAt(i);



		return returnValues;
	}

	private String GetAttributeValue(String DocId,String AttrName)
	{

		IsDlgDone = false;

		if (! vBuffer.isEmpty() ) vBuffer.removeAllElements();
		vBuffer.addElement(DocId) ;
		vBuffer.addElement(AttrName) ;

		fireAction("GetAttributeValue");

		// Wait until a listener calls setSelection or setCallBack
		while ( !IsDlgDone )
		{
			try 
			{ 
				sleep(100); 
				System.out.println("OConMgr ===> is sleeping") ;
			}
			catch (InterruptedException e) 
			{  
				System.out.println("OConMgr ===> caught InterruptedException"); 
			}
		} 


		System.out.println("OConMgr ===> contenu de vResult");

		// setCallBack leaves DocId and AttrName, two elements, so it yields "" rather than a
		// value.
		if(vBuffer.size()==1)
			return (String)vBuffer.elementAt(0);
		else
			return "";
	}

	private String [] GetInputListOfValues(String DocId,String AttrName)
	{
		IsDlgDone = false;

		if (! vBuffer.isEmpty() ) vBuffer.removeAllElements();
		vBuffer.addElement(DocId) ;
		vBuffer.addElement(AttrName) ;

		fireAction("GetInputListOfValues");

		// Wait until a listener calls setSelection or setCallBack
		while ( !IsDlgDone )
		{
			try 
			{ 
				sleep(100); 
				System.out.println("OConMgr ===> is sleeping") ;
			}
			catch (InterruptedException e) 
			{  
				System.out.println("OConMgr ===> caught InterruptedException"); 
			}
		} 

		// Every reply element is copied, so after setCallBack the result is just {DocId,
		// AttrName}.
		String[] returnValues = new String[vBuffer.size()];
		for (int i=0; i<vBuffer.size(); i++)
			returnValues[i] = (String)vBuffer.elementAt(i);

		return returnValues;
	}



	/**
	 * The listener's vector becomes the buffer itself, so its later changes are visible through
	 * getSelection.
	 */
	public void setSelection(Vector v)
	{
	   vBuffer = v;
	   IsDlgDone = true;
	}

	/**
	 * Ends the wait without a reply, so the waiting method reads back its own request arguments.
	 */
	public void setCallBack()
	{
		IsDlgDone = true;
	}
	
	public Vector getSelection()
	{
		return vBuffer;
	}
}
