/*
 * Builds the confirmation page shown after an object is created, driven by the GUI event that Init
 * receives once CheckDriver passes. Execute looks up the created object by the ObjectUuid
 * parameter, converts it to a PELeaf, parks it in dataObjectStore under a timestamp key and sets
 * HistoryLevel for back navigation. It then tries to select a newly created part or object in the
 * navigator tree from two attributes, and fires an object-created update only when neither
 * attribute gives a value. Last it fills the renderer with a heading, a message and action links
 * whose listeners capture the leaf and the renderer field.
 */
package com.lanvebex.vpm1.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;
import com.lanvebex.vpm1.renderer.catlet.VPMGUIListenerHelper;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIEvent;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUILabel;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUILink;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class VPMSuccessCreatePage extends VPMGUIListenerHelper implements VPMGUIListener
{
	private static Trace        vpmTrace      = Trace.getInstance("VPMCreateObject");
	/**
	 * Taken from the event source; the anonymous listeners read this field when clicked, so it
	 * must still hold the renderer after Execute returns.
	 */
	private VPMPageRenderCATlet oPageRenderCATlet = null;

	/**
	 * Labels are resolved once, when the class loads.
	 */
	private static String str_message = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
    
    private static String str_bookmarkIt     = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
    private static String str_bookmarkItIn = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
    private static String str_copyIt     = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
    private static String str_close      = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back       = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");

	public void Execute(final VPMGUIEvent myEvent)
	{

		oPageRenderCATlet           = (VPMPageRenderCATlet)myEvent.getSource();
		Hashtable parameters        = myEvent.getParameters();
		
		vpmTrace.println("\n\n\n\n\n");
		vpmTrace.println("----------------------------------------------------------------------");
		vpmTrace.println(" SuccessCreateServlet : PARAMETERS = "+parameters);
		vpmTrace.println("----------------------------------------------------------------------");

		//contextual string
		String theContext = (String) parameters.get("Context");
		// Context is decoded only when present; a null context is passed on unchanged to the
		// conversion.
		if ( theContext != null )
			theContext = URLDecoder.decode(theContext);

		vpmTrace.println(" $$ SuccessCreateServlet / theContext = "+theContext);
		
		Object todo = PortalAccessObjectStore.get((String)parameters.get("ObjectUuid"));
		vpmTrace.println(" $$ SuccessCreateServlet / obj = "+todo);
	
		PELeaf obj = null;
		// An object that is not a CATISpecObject is cast to CATSpecObject, so any other type fails
		// here with ClassCastException.
		if ( todo instanceof CATISpecObject )
			obj = vpmDataServices.fromSPCToPELeaf ( (CATISpecObject)todo , null , theContext);
		else
			obj = vpmDataServices.fromSPCToPELeaf ( (CATSpecObject)todo , null , theContext);

		vpmTrace.println(" $$ SuccessCreateServlet created_object "+obj);
		
		String ret = null;
		try
		{
		    // The temporary key is the current time in milliseconds as a decimal string, so a time
		    // of 123456789 gives the key "123456789".
		    ret = new Long(System.currentTimeMillis()).toString();
		}
		catch(Exception e) { 
		e.printStackTrace();}

		if (ret==null)
		    ret = "no_temp";

		// The key also goes into TempUuid, and the leaf is read back through that parameter below.
		dataObjectStore.put(ret, obj);
		parameters.put("TempUuid", ret);

		String back = (String) parameters.get("BackButton");

		// The match ignores case, so "TRUE" and "true" both enable back navigation.
		if ( back!=null && back.toLowerCase().compareTo("true") == 0)
		{
			// A result of 2 from the version comparison gives -2; any other result gives -3, which
			// BackValue may replace.
			if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.08") == 2)
			{
				parameters.put ("HistoryLevel", "-2");	
			}
			else
			{
				parameters.put("HistoryLevel", "-3");
				if ( parameters.get("BackValue") != null )
				{
					String backValue = (String)parameters.get("BackValue");
					
					try
					{
						// Parsing only validates: a BackValue of "-4" is stored as that string,
						// while "abc" throws, is swallowed and leaves "-3".
						Integer.parseInt(backValue);
						parameters.put("HistoryLevel", backValue);	
					}
					catch(Throwable t)
					{}
				}
			}
		}

		final PELeaf leaf = (PELeaf)dataObjectStore.get((String) parameters.get("TempUuid") );

		// If we have created a part then this object has an attribute that contains the
		// uuid of the created part.
		String objectUuidToSelect = null;
		String propertyValueToSelect = null;
		// Both selection blocks share this key and the environment, so if both attributes resolve
		// to leaves, the second put replaces the first leaf.
		String sessionKey = "Create"+System.currentTimeMillis();
		Hashtable environment = new Hashtable();
		environment.put("_Decision","1");
		
		// Any exception in this block, including a failed cast of the object, is caught and only
		// traced; a UUID read before the failure stays set.
		try
		{
			CATISpecAttrKey attrib = ((CATSpecObject ) todo).getAttrKey("_NewCreatedPartUUID");
			if( attrib != null )
			{
				// Reads the first value of the attribute.
				objectUuidToSelect = ( (CATSpecObject) todo).getString(attrib,0);
			}
			
			if( objectUuidToSelect != null)
			{
				PELeaf referencedLeaf = null;
				PELeaf mainLeaf = vpmDataServices.fromSPCToPELeaf( (CATSpecObject) todo);
				// Check whether created part is the main leaf or not.
				if( objectUuidToSelect.equalsIgnoreCase( mainLeaf.getUuid().toFullString() ))
				{
					referencedLeaf = mainLeaf;
				}
				else
				{
					// Otherwise the first query result is used; a null or empty result means
					// nothing is selected.
					PELeaf[] references =  vpmQueryServices.queryFromUUID( new String[]{ objectUuidToSelect });
					if(references!= null && references.length > 0)
					{
						referencedLeaf = references[0];
					}
				}
				
				// Have done the automatic selection as if the user has created it
				// Select the created leaf in the navigator tree
				if(referencedLeaf != null)
				{
					dataObjectStore.put(sessionKey, referencedLeaf);
					environment.put("_MyLeaf",referencedLeaf );
					vpmTreeServices.refreshWebTree( referencedLeaf, objectUuidToSelect,"Create.SU",sessionKey,environment);
				}
			}
		}
		catch(Exception e)
		{
			vpmTrace.print("The key _NewCreatedPartUUID not found.");
		}
		// Same selection as above, driven by the created-object attribute.
		try
		{
			CATISpecAttrKey attrib = ((CATSpecObject ) todo).getAttrKey("_NewCreatedObjectUUID");
			if( attrib != null )
			{
				propertyValueToSelect = ( (CATSpecObject) todo).getString(attrib,0);
			}
			
			if( propertyValueToSelect != null)
			{
				PELeaf referencedLeaf = null;
				PELeaf mainLeaf = vpmDataServices.fromSPCToPELeaf( (CATSpecObject) todo);
				// Check whether created object is the main leaf or not.
				if( propertyValueToSelect.equalsIgnoreCase( mainLeaf.getUuid().toFullString() ))
				{
					referencedLeaf = mainLeaf;
				}
				else
				{
					PELeaf[] references =  vpmQueryServices.queryFromUUID( new String[]{ propertyValueToSelect });
					if(references!= null && references.length > 0)
					{
						referencedLeaf = references[0];
					}
				}
				
				// Have done the automatic selection as if the user has created it
				// Select the created leaf in the navigator tree
				if(referencedLeaf != null)
				{
					dataObjectStore.put(sessionKey, referencedLeaf);
					environment.put("_MyLeaf",referencedLeaf );
					vpmTreeServices.refreshWebTree( referencedLeaf, propertyValueToSelect,"Create.SU",sessionKey,environment);
				}
			}
		}
		catch(Exception e)
		{
			vpmTrace.print("The key _NewCreatedObjectUUID not found.");
		}
		
		// The update fires only when neither attribute produced a value; a value that found no
		// leaf still suppresses it.
		if(objectUuidToSelect == null && propertyValueToSelect == null )
		{
			VPM1UpdatesHandler.GetInstance().FireObjectCreated(obj);
		}
		
		// Heading and title both use the name of the stored leaf.
		oPageRenderCATlet.AddHeading(leaf.getName());
		oPageRenderCATlet.setTitle(leaf.getName());
		oPageRenderCATlet.AddComponent(new VPMGUILabel(str_message));

		// The back link is added only when BackLevel is given; a non-integer value makes parseInt
		// throw NumberFormatException, which this method does not catch.
		if (parameters.get("BackLevel")!=null)
		{
		    // We have One back action
			final int backLevel = Integer.parseInt((String)parameters.get("BackLevel"));		
			
		ActionListener actionBack = new ActionListener() 
		{
				public void actionPerformed(ActionEvent e) 
				{
					oPageRenderCATlet.GotoHistory(backLevel);
				}
			};
			
			VPMGUILink backLink = new VPMGUILink(str_back,actionBack);
			oPageRenderCATlet.AddComponent(backLink);
		}

		// Marks the leaf to be restored, then bookmarks it in the project that is current at click
		// time.
		ActionListener GetBookmarkInProject = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				leaf.putInternalProperty("hasToBeRestored","true");
				String theProject = CommonSupport.getCurrentProjectName();
				CommonSupport.addBookmarkInProject(leaf,theProject);
			}			
		};
        VPMGUILink bookmarkinproject = new VPMGUILink(str_bookmarkItIn,GetBookmarkInProject);
        
		oPageRenderCATlet.AddComponent(bookmarkinproject);
		
		
		// Same marking, then a bookmark through the overload that takes no project.
		ActionListener GetBookmark = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				leaf.putInternalProperty("hasToBeRestored","true");
				CommonSupport.addBookmarkInProject(leaf);
			}			
		};
        VPMGUILink bookmark = new VPMGUILink(str_bookmarkIt,GetBookmark);
        
		oPageRenderCATlet.AddComponent(bookmark);


		ActionListener GetCopy = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The clipboard manager is looked up from the global directory each time the link
				// is clicked.
				DataClipboardManager clipboardManager = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
				
				clipboardManager.put(leaf);
			}			
		};
		
		VPMGUILink copy = new VPMGUILink(str_copyIt,GetCopy);
		oPageRenderCATlet.AddComponent(copy);
		
		ActionListener actionClose = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Closes the renderer through its hard close.
				oPageRenderCATlet.CloseRendererHard();
			}			
		};
		
		VPMGUILink close = new VPMGUILink(str_close,actionClose);
		oPageRenderCATlet.AddComponent(close);
	}
	
	/**
	 * Nothing is rendered when CheckDriver fails; otherwise the renderer is set and Execute builds
	 * the page from the same event.
	 */
	public void Init(final VPMGUIEvent myEvent)
	{
		if ( ! CheckDriver() )
			return;
		
		oPageRenderCATlet = (VPMPageRenderCATlet)myEvent.getSource();
		Execute(myEvent);
	}
	
	/**
	 * Clean and Close hold no cleanup; the stored leaves stay in dataObjectStore.
	 */
	public void Clean() {}
	
	public void Close() {}
}
