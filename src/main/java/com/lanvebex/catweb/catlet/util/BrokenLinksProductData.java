package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.tools.text.StringUtility;

import java.util.Vector;

/**
 * Class used for displaying a Broken Links Dialog.
 */
class BrokenLinksProductData 
{
	private DocumentNode m_docNode = null;
	private BrokenLinksDialog dlg = null;
	private CommonCATlet m_currentCATlet = null;
	private String[] m_BrokenLinksListFromServer;
	private Vector docNodeBrokenLinks = new Vector();

	private Vector psBrkLinks = new Vector();

	/**
	 * Constructor.
	 */
	public BrokenLinksProductData(CommonCATlet currentCATlet, DocumentNode docNode)
	{
		m_currentCATlet = currentCATlet;
		m_docNode = docNode;
	}
	
	/**
	 * Displays the Dialog..
	 */
	void showDialog() 
	{
		// The dialog is created only when at least one broken link matched; the first call builds
		// it, later calls redisplay the existing one.
		if (psBrkLinks.size() > 0) 
		{
			if (dlg != null) 
			{
				dlg.showDlg();	
			}
			else 
			{
				String title = ViewerLanguage.getWidgetsString("BrokenLinksDlgTitle");
				dlg = new BrokenLinksDialog(title, m_currentCATlet, psBrkLinks);	
			}
		}	
	}
	
	/**
	 * The list of broken links received from the server.
	 */
	public void setBrokenLinksInfoFromServer(String[] brkListFromServer)
	{
		m_BrokenLinksListFromServer = brkListFromServer;
	}
	
	/**
	 * Populates informations of a broken link and computes the sheet data.
	 */
	public void setDocumentNodeWithChildren(com.lanvebex.catweb.catlet.documents.DocumentNode docNode)
	{
		// Extraction must run before matching, and matching before display, since each step reads
		// the list the previous one filled.
		extractBrokenLinksFromDocNode(docNode);
		computeSheetData();
		showDialog();
	}
	
	/**
	 * Check if the data retrieved for a particular document.
	 */
	public boolean isDocumentPresent(DocumentNode docNode)
	{
		// Documents are matched by path name only, so two nodes on the same path count as the same
		// document.
		String m_docNodePathName = m_docNode.getDocument().getPathName();
		String pathName = docNode.getDocument().getPathName();
		return m_docNodePathName.equals(pathName);
	}

	/**
	 * This method compares the broken links name sent by the server to the ones 
	 * retrieved by the client. If the names match the data is correct.
	 */
	private void computeSheetData() 
	{
		// Each broken link found in the tree is looked up by file name in the server list; a match
		// adds one sheet row with the server's full entry.
		int brkLinkLen = docNodeBrokenLinks.size();
		
		for (int i = 0; i < brkLinkLen; i++) 
		{
			int j=0;
			PartNameInfo psInfo =(PartNameInfo) docNodeBrokenLinks.elementAt(i);	
			while (j < m_BrokenLinksListFromServer.length) 
			{
				// Expects the server list to be set; an empty array matches no link.
				String strBrkLkFile = m_BrokenLinksListFromServer[j]; 
				// The server entry carries a path, while the client name holds only a file name,
				// so the path is stripped before comparing.
				String uniformBrkLkFile = StringUtility.removePath(strBrkLkFile);
				if (psInfo.getFileName().equals(uniformBrkLkFile)) 
				{ 
					psBrkLinks.addElement(new SheetData(psInfo.getPartName(),
					 m_BrokenLinksListFromServer[j]));
					break;
				} 
				else 
				{
					j++;
					
					// Reaching the end of the server list means this link has no server entry; it
					// is logged and skipped.
					if (j == m_BrokenLinksListFromServer.length && i < brkLinkLen) 
					{
						System.out.println(psInfo.getFileName() +
						" is not present in the Broken Links list available from server side.");
						break;
					}
				}	
			}
		}	
	}

	/**
	 * Method to extract broken links from a document node.
	 */
	private void extractBrokenLinksFromDocNode(DocumentNode docNodeD3)
	{
		// Walks the whole subtree depth-first; any node whose display name contains "[" is
		// recorded as a broken link.
		int size = docNodeD3.numChildren();

		for(int i = 0; i < size; i++) 
		{
			DocumentNode node = docNodeD3.getChild(i);
			String name = node.getDisplayName();
			
			if(name.indexOf("[") != -1) 
				{
					docNodeBrokenLinks.addElement(new PartNameInfo(name));
				}
			if (node.numChildren() > 0) extractBrokenLinksFromDocNode(node);		
		}				
	}
	
	/**
	 * Clears the data.
	 */
	public void cleanup() 
	{
		if (dlg!= null) 
		{
			dlg.clean();
		}
		dlg = null;
		m_docNode = null;
		m_currentCATlet = null;
		m_BrokenLinksListFromServer = null;
		// The lists are emptied rather than replaced, so the object can be filled again after
		// cleanup.
		docNodeBrokenLinks.removeAllElements();
		psBrkLinks.removeAllElements();
	}
	/**
	 * Access to the dialog reference.
	 */
	public BrokenLinksDialog getDialog() 
	{
		return dlg;
	}
}
