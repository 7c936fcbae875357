/*
 * Picks the one document a snapshot index will be made for and hands it to the inherited
 * setm_pDocument_. setDocuments walks the model's document list and keeps the documents that
 * qualify, expanding overlays into their qualifying drawing components and accepting section cuts.
 * With no candidate it sends a non-ack message, with one it uses that document directly, and with
 * several it lets the user choose in a modal dialog unless the command was aborted.
 * setDocuments_old instead passes on the document manager's whole selection.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.publisher.commonsnapshot.CommonIndexCommand;
import com.lanvebex.catweb.publisher.panels.TooModelDialog;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.util.Vector;

/**
 * Command that allows the creation of Snapshot Indexes
 *
 */
public class IndexCommand extends CommonIndexCommand
{	
	/**
	 * Default constructor
	 */
	public IndexCommand()
	{
		super();
	}
	/**
	 * Copy a list of selected documents in catlet object to snapshot index
	 * object
	 */
	public void setDocuments_old()
	{
		DocumentManager	dm;
		Document []	listOfSelectedDocs;
		/* ----------------- */

		dm = ((CommonModel)this.models[0]).getDocumentManager();
		// Without a document manager setm_pDocument_ is never called, so nothing is passed on.
		if (dm == null)
		{
			return;
		}

		listOfSelectedDocs	= dm.getListOfSelectedDocuments();

		// The whole selection is passed, possibly several documents, whereas each call in
		// setDocuments passes a one-element array.
		setm_pDocument_( listOfSelectedDocs );

		return;
	}

	public void setDocuments()
	{
		Document []	docs;
		Vector 		results;
		// One-element array used only when exactly one candidate remains.
		Document	tabdoc[]   = new Document[1];
		Document	selected[] = null;
		int		cnt1;
		int		cnt;

		/* ----------------- */

		if ( (CommonModel)this.models[0]==null )
			return ;

		docs = ((CommonModel)this.models[0]).getListOfDocuments();

		if ( docs==null )
			return ;
		results=new Vector();
		for (cnt=0 ; cnt<docs.length ; cnt++)
		{
			if ( docs[cnt]==null )	continue;			
			// A document qualifies on its own when its path name is not empty and it has a portal
			// URL; because of the continue, such a document is taken as is, even if it is an
			// overlay or section cut.
			if ( !"".equals(docs[cnt].getPathName()) && docs[cnt].getPortalURLString()!=null)
			{
				results.addElement( (Document)docs[cnt] );
				continue;
			}
			// An overlay that fails that test adds those components that pass the same test; e.g.
			// three components, one without a portal URL, add two entries.
			if ( docs[cnt] instanceof CatiaV5OverlayDocument)
			{
				System.out.println("*** getDocsFromManager -> Overlay document.");
				CatiaV5DrawingDocument[] children = ((CatiaV5OverlayDocument)docs[cnt]).getComponents();
				if ( children!=null )
				{
					// augment result with all children
					for (cnt1=0 ; cnt1<children.length ; cnt1++)
					{
						if ( children[cnt1]!=null )
						{
							if ( !"".equals(children[cnt1].getPathName()) && children[cnt1].getPortalURLString()!=null )
								results.addElement( (Document)children[cnt1] );
						}
					}
				}
				else
					System.out.println("*** getDocsFromManager -> No child node. This document cannot get any Snapshot Index.");
			}
			else if ( docs[cnt] instanceof SectionCutDocument )
			{
				System.out.println("*** getDocsFromManager -> this is a Section Cut");

				// accept a Section Cut
				results.addElement( (Document)docs[cnt] );
			}
			else
			{
				// Any other document is only logged with its path, URL and class, and is left out
				// of the candidates.
				System.out.println("*** setDocuments -> this document can not get any Snapshot Index");
				// this kind of document will not be added to the List
				System.out.println("*** setDocuments -> docs3 pathname = "+docs[cnt].getPathName());
				System.out.println("*** setDocuments -> docs3 PortalURL = "+docs[cnt].getPortalURLString());
				System.out.println("*** getDocsFromManager -> document Class = "+docs[cnt].getClass());
			}
		}
		// With no candidate, the user is told through a non-ack message and no document is set.
		if ( results.size() == 0 )
		{
			System.out.println("*** IndexCommand -> No documents can get any Snapshot Index, please retry");
			CommonSupport.sendNonAckMessage(1, "No Documents can get any Snapshot Index, please retry");
			return ;
		}
		// A single candidate needs no choice, so no dialog is shown.
		if ( results.size() == 1 )
		{
			tabdoc[0] = (Document)results.elementAt(0);
			this.setm_pDocument_( tabdoc );
			return;
		}
		// To display a modal dialog box (document chooser panel)
		docs = new Document[results.size()];
		results.copyInto(docs);
		String Title = PublisherLanguage.getWidgetsString("Label_Selection_Title");
		// Per the comment above, the dialog is modal, so the selected index is read once it has
		// closed.
		TooModelDialog selectdial=new TooModelDialog( null, this, docs, CommonSupport.getMainFrame(), Title, true, false );

		// get the index of the selected document
		cnt = selectdial.getSelectedIndex();
		// An aborted choice leaves the documents unset; the check comes before the index is used
		// on docs.
		if(this.getAbort() == true)
			return;
		selected = new Document[1];
		// The index refers to docs, which holds the candidates in the order they were collected.
		selected[0] = docs[cnt];
		this.setm_pDocument_( selected );
	}
}
