package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Header for the Bookmark command.
 */
public class AddBookmarkHeader extends CmdHeader implements DocDirViewChgEventListener
{
	/**
	 * Attach the icon to a DocDir command header.
	 * The header is configured to be a listener of <CODE>DocDirViewChgEvent</CODE>.
	 */
	public void setMasterCATlet(ICATlet cat)
	{
		DocumentCATlet.trace.println("Entering CreateMasterDocumentHeader::setMAsterCATlet()");
		super.setMasterCATlet(cat);
		((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
		// Starts disabled until the first view change event selects a suitable node.
		setEnabled(false);
		DocumentCATlet.trace.println("Exiting AddBookmarkHeader::setMAsterCATlet()");
	}

	/**
	 * Removes itself from listeners and finishes the cleanup.
	 */
	public void cleanup()
	{
		DocumentCATlet.trace.println("Entering AddBookmarkHeader::cleanup()");
		((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
		DocumentCATlet.trace.println("Exiting AddBookmarkHeader::cleanup()");
	}

	/**
	 * Callback method that change the Header state to enabled when only one
	 * document node belonging to the selected nodes.
	 * @param evt information about <CODE>DocDirViewChgEvent</CODE>.
	 */
	public void docDirViewChanged(DocDirViewChgEvent evt)
	{
		DocumentCATlet.trace.println("Entering AddBookmarkHeader::docDirViewChanged()");
		DocumentNode nodes[];
		boolean isDoc = false;

		// The event data is cast to DocumentNode[]; any other payload throws ClassCastException.
		nodes = (DocumentNode[])evt.getEventData();
			// The command is enabled only for a single selection; any other count disables it.
			if (nodes.length == 1)
			{
				// selection changed
				if (evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
				{

						DocumentNode currentNode = nodes[0];
						// Reads the type before the null check below, so a null node fails here
						// and the check never takes effect.
						String nodeType = currentNode.getNode().Type;

						if (currentNode == null)
						{
												setEnabled(isDoc);
							return;
						}

						// Document revisions, folder versions and TOC versions are bookmarkable.
						if (nodeType.equals("ENOVIA_VPMDocumentRevision") || nodeType.equals("ENOVIA_VPMTPFolderVersion") || nodeType.equals("ENOVIA_VPMTOCVersion"))
						{
							isDoc = true;
						}

						// Catalog types are enabled only when their first node is not an Aspect
						// and the SubTyp_65 value is empty.
						if (nodeType.equals("displaytypenodecatalog") || nodeType.equals("CATCatalogDescription") || nodeType.equals("CATCatalogChapter"))
						{
							if (currentNode.getXNode().Nodes[0].DerivedType.equals("Aspect"))
							{
									isDoc = false;
							}
							else
							{
								String subType = currentNode.getStringValue("SubTyp_65");
								if ((subType.equals("")) || (subType.equals(null)))
								{
									isDoc = true;
								}
								else
								{
									isDoc = false;
								}
							}
						}
					// Events of any type other than 1 leave the enabled state unchanged for a
					// single selection.
					setEnabled(isDoc);

				}
			}
			else
			{

									setEnabled(isDoc);

			}

		DocumentCATlet.trace.println("Exiting AddBookmarkHeader::docDirViewChanged(DocDirViewChgEvent)");
	}
}
