/*
 * Handles the documents that browser nodes stand for, through a DocumentModel built from the
 * constructor's arguments. isDocument is the gate shared by getDocumentNode, lockDocument and
 * unLockDocument. A copy to disk needs this call order: getDocumentNode, then setData, which
 * stores the file in fileNode and hands it to the lazily built ExtractView, then extractFile.
 */
package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.ChangeManagementDocUtil;
import com.lanvebex.enovia.docdir.command.view.ExtractView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The documents of the impact browser, managed through a document directory model: the
 * document a node stands for, the copy of its file to the local disk, its lock.
 */
public class DocumentRTModel
{
	/**
	 * The literal must equal IIRBrowserCATlet.MODEL_TRACE to share that trace channel.
	 */
	protected Trace modelTrace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");

	private DocumentModel documentModel;
	/** File of the document being copied to the local disk, given by setData. */
	private DocumentNode fileNode = null;
	private ExtractView extractView = null;

	public DocumentRTModel(String iServer, String iContext, String iFamilyName, boolean iStartedFromAContext)
	{
		documentModel = new DocumentModel(iServer, iContext, iFamilyName, iStartedFromAContext);
	}

	/**
	 * @return the document (master, revision) the node stands for, read again from the server;
	 *         null when the node is not a document
	 */
	public XNode isDocument(EnovigatorNode iNode)
	{
		XNode xnode = iNode.getXNode();
		if (xnode == null || !ChangeManagementDocUtil.isDoc(xnode))
			return null;
		// The document is looked up on the server by the node's UUID. When that lookup returns
		// null, the node's own XNode is returned instead.
		XNode document = documentModel.getXNode(iNode.getUUID());
		return (document != null) ? document : xnode;
	}

	/**
	 * @return the panel where the user chooses the directory and the name of the local copy
	 */
	public Object getExtractView()
	{
		// It is built lazily, and a single ExtractView is reused for every extraction.
		if (extractView == null)
			extractView = new ExtractView();
		return extractView;
	}

	/**
	 * @return the file of the preferred iteration of the node's document, or null when the node is
	 *         not a document or the document has no file
	 */
	public Object getDocumentNode(EnovigatorNode iNode)
	{
		XNode document = isDocument(iNode);
		if (document == null)
			return null;
		return documentModel.getPreferredNode(document);
	}

	/**
	 * Gives the extract view the file to copy.
	 * @param iObject the file, as given by getDocumentNode
	 */
	public boolean setData(Object iObject)
	{
		// Anything that is not a DocumentNode, including the null that getDocumentNode can return,
		// is rejected and leaves the earlier fileNode in place.
		if (!(iObject instanceof DocumentNode))
			return false;
		fileNode = (DocumentNode)iObject;
		((ExtractView)getExtractView()).setData(fileNode);
		return true;
	}

	/**
	 * Copies the file given by setData to the local path.
	 */
	public boolean extractFile(Object iExtractView, String iPath)
	{
		modelTrace.println("DocumentRTModel::extractFile to " + iPath, 3);
		// The iExtractView argument is not read. The file is always the one stored by the last
		// successful setData, so setData must run first.
		return documentModel.extractFile(fileNode, iPath);
	}

	public void lockDocument(EnovigatorNode iNode)
	{
		XNode document = isDocument(iNode);
		if (document != null)
			documentModel.makeServerCall(new XNode[] { document }, "lock", "ENOVIA_VPMDocumentRevision");
	}

	public void unLockDocument(EnovigatorNode iNode)
	{
		XNode document = isDocument(iNode);
		if (document != null)
			documentModel.makeServerCall(new XNode[] { document }, "unlock", "ENOVIA_VPMDocumentRevision");
	}
}
