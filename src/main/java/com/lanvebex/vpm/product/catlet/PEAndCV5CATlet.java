/*
 * Catlet that can forward ENOVIA objects to CATIA V5. handlePortalURL switches it into send-to
 * mode and records the URL's MIME type, and setObjectsForCV5 stores the XNodes to send. Both must
 * happen before sendToCV5, which wraps the stored nodes as EnovDataSource objects and passes them
 * to SendToEditorObject with the plug-in class name and target "CATIAV5". A successful send then
 * clears send-to mode.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class PEAndCV5CATlet extends VpmApplicationCATlet 
             
{

	private SendToEditorObject mySendToCV5;
	/**
	 * Set by handlePortalURL and cleared after a send, so each portal URL allows one send.
	 */
	private boolean mySendToMode;
	/**
	 * Stays empty until a URL arrives; an empty type matches neither the clash nor the penetration
	 * type, so the plain branch of getSelectedDocuments is used.
	 */
	private String mimeType;

	/**
	 * Constructs a <code>PEAndCV5CATlet</code> object.
	 */
	public PEAndCV5CATlet()
	{
		// set catlet name
		setName(VpmLanguage.VPMProductEditorRB.getString("catletName2.MainTitle"));

		mySendToMode = false;
		mySendToCV5 = new SendToEditorObject();
		mimeType = "";
	}

	/**
	 * Only the first URL is read; its arguments are only printed.
	 */
	public void handlePortalURL(PortalURL[] urls)
	{
		System.out.println("\n\n  PEAndCV5CATlet / handlePortalURL = "+urls[0].toString());
		mySendToMode = true;
		String[] args = urls[0].getArgumentList();
		for(int i = 0  ; i<args.length ; i++)
  			System.out.println(" ==> args["+i+" ] = "+args[i]);
  		mimeType = urls[0].getMIMEType();
  		System.out.println("The object type is : "+mimeType);
  		
		super.handlePortalURL(urls);
	}


	/**
	 * Keeps the last non-empty vector; a null or empty vector leaves the previous parts in place.
	 */
	private XNode[] myParts;

	public void setObjectsForCV5(Vector thePartsToCV5)
	{
		System.out.println("\n\n PEAndCV5CATlet / setObjectsForCV5 = "+( (thePartsToCV5!=null)? thePartsToCV5.size() : 0 ));
		if(thePartsToCV5!=null && thePartsToCV5.size()>0)
		{
			myParts = new XNode[thePartsToCV5.size()];
			// The vector's elements must be XNode instances, or copyInto throws
			// ArrayStoreException.
			thePartsToCV5.copyInto(myParts);
			for(int i = 0  ; i<myParts.length ; i++)
  				System.out.println("PEAndCV5CATlet / setObjectsForCV5,  myParts["+i+"] ,  name = "+myParts[i].Nodes[0].Name);
		}
	}

	public void sendToCV5()
	{
		System.out.println("\n\n PEAndCV5CATlet / mySendToMode = "+mySendToMode+",   myParts is null = "+(myParts == null));
		if(mySendToMode && myParts!=null)
		{
			mySendToCV5.sendTo(getSelectedDocuments(myParts),"com.lanvebex.vpm.editor.PlugIn", "CATIAV5");
			// Only the mode is cleared; myParts is kept, so a later URL followed by sendToCV5
			// sends the same parts again unless new ones are set.
			mySendToMode = false;
		}
	}

	/**
	 * Builds one data source per input node, in the same order.
	 */
	private EnovDataSource[] getSelectedDocuments(XNode[] part)
	// get the selected objects in the list
	{
		System.out.println("\n\n PEAndCV5CATlet / getSelectedDocuments = "+part.length);
		EnovDataSource[] Documents = null;

		if (part != null && part.length > 0)
		{
			int max = part.length;
			Documents = new EnovDataSource[max];

			System.out.println("Processing the objects...");
			// Clash and penetration objects pair a document revision with the preceding part instance
			if(mimeType.equals(PortalRegistry.getMIMETypesForExtension("ENOVIA_V509VPMClash").getType()) 
			|| mimeType.equals(PortalRegistry.getMIMETypesForExtension(VpmConstants.GetPenetrationType()).getType()) )
			{
				System.out.println("This object is a "+mimeType+" creating the EnovDataSource...");
				for(int j=0;j<max;j++)
				{
					if( part[j].Type.equals("ENOVIA_VPMDocumentRevision") )
					{
						// A document revision not preceded by a part instance gets no parent
						// instance.
						if(j>0)
						{
							if( part[j-1].Type.equals("VPMBOPartInstance") )
							{
								// For example, [VPMBOPartInstance A, ENOVIA_VPMDocumentRevision B]
								// gives B a source with A as parent and gives A a source with
								// none. [document B, document C] gives neither a parent.
								Documents[j] = new EnovDataSource(part[j], part[j-1], part[j].Type);
							}
							else
							{
								Documents[j] = new EnovDataSource(part[j], null, part[j].Type);
							}
						}
						else
						{
							Documents[j] = new EnovDataSource(part[j], null,part[j].Type);
						}
					}
					else
					{
						Documents[j] = new EnovDataSource(part[j],null,part[j].Type);
					}
				}
			}
			else
			{
				System.out.println("This object is a "+mimeType+" creating the EnovDataSource...");
				for(int j=0;j<max;j++)
				{
					System.out.println("This is a: "+part[j].Type);
					Documents[j] = new EnovDataSource(part[j],null,part[j].Type);
				}
			}
			
			// With several objects, the last source carries all of them
			if( max > 1 )
			{
				// Depends on the last entry being non-null; every branch above sets each
				// entry.
				Documents[max-1].setMultipleObject(part); 
			}	
		}

		return Documents;

	}
}
