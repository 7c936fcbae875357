package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentNode;

import java.util.Vector;

/**
 * This class is static and acts as a data storage area that contains broken links information
 * getting from the server and currently displayed on the popup. Vector searches are based 
 * on CATlet name and full path.  
 * <br>
 * Allows also to retrieve information on closings in order to free static ressources.
 */
public class BrokenLinksDataManager {
	/**
	 * This static state is shared by every CATlet in the process; an entry stays until cleanup is
	 * called for its CATlet.
	 */
	private static Vector brkLnksCatlets = new Vector();
	private static BrokenLinksCATletData currentElement = null;

	private BrokenLinksDataManager(){
	}

	/**
	 * Sets static variables.
	 * @param currentCATlet the current CATlet.
	 * @param currentDocNode the current document node.
	 * @param linksInfoFromServer data from server representing a part's broken links.
	 */
	public static void setBrokenLinksInfoFromServer(CommonCATlet currentCATlet, DocumentNode currentDocNode, String[] linksInfoFromServer){
		// Null arguments are silently ignored; otherwise an entry for the CATlet is found or
		// created, so each CATlet has at most one entry.
		if(null != currentCATlet && null != currentDocNode && null != linksInfoFromServer){
			int i = searchForCATlet(currentCATlet.getName());
			if(-1 != i){
				((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).setCATletData(currentDocNode, linksInfoFromServer);
			}
			else{
				BrokenLinksCATletData lnkcatletData = new BrokenLinksCATletData(currentCATlet);
				lnkcatletData.setCATletData(currentDocNode, linksInfoFromServer);
				brkLnksCatlets.add(lnkcatletData);
			}
		}//End if
	}

	/**
	 * Updates the stored document node and its children for a CATlet.
	 * @param currentCATletName the current CATlet name.
	 * @param currentDocNode the current treeNode.
	 */
	public static void setPartNameInfo(String currentCATletName, DocumentNode currentDocNode){
		if(null != currentCATletName && null != currentDocNode){
			int i = searchForCATlet(currentCATletName);
			if(-1 != i){
				((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).setDocumentNodeWithChildren(currentDocNode);
		}
	}
}

	/**
	 * Searches the BrokenLinksCATletData of a CATlet.
	 * @param catletName the name of the CATlet to search for.
	 * @return the index of BrokenLinksCATletData related to the CATlet, or -1.
	 */
	private static int searchForCATlet(String catletName){
		// Returns the first CATlet whose name matches exactly, or -1 when there is none.
		int size = brkLnksCatlets.size();
		int i;
		int index = -1;
		for(i=0;i<size;i++){
			if(((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).isCATletPresent(catletName)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Checks if a given docNode has BrokenLinks.
	 * @param currentCATletName  the current CATlet as a string.
	 * @param currentNode the current treeNode.
	 * @return a boolean value, true if BrkLnksDial != null, false otherwise.
	 */
	public static boolean hasBrokenLinks(String currentCATletName, DocumentNode currentNode){
		boolean hasBrokenLinks = false;

		if(null != currentCATletName && null != currentNode){
			int index = searchForCATlet(currentCATletName);
			if(-1 != index){
				hasBrokenLinks = ((BrokenLinksCATletData)brkLnksCatlets.elementAt(index)).hasBrokenLinks(currentNode);
			}
		}
		return hasBrokenLinks;

	}

	/**
	 * Pops up the brokenlinks dialog on the screen.
	 * @param currentCATletName the current CATlet as string.
	 * @param currentNode the current treeNode.
	 */

	public static void showBrokenLinks(String currentCATletName, DocumentNode currentNode){
		if(null != currentCATletName && null != currentNode){
			int index = searchForCATlet(currentCATletName);
			if(-1 != index){
				((BrokenLinksCATletData)brkLnksCatlets.elementAt(index)).showBrokenLinks(currentNode);
			}
		}
	}

	/**
	 * Cleans all the data related to the given CATlet.
	 */

	public static void cleanup(CommonCATlet currentCATlet){
		if(null!= currentCATlet){
			int i = searchForCATlet(currentCATlet.getName());
			if(i != -1){
				((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).cleanup();
				brkLnksCatlets.removeElementAt(i);
			}
		}
	}

	/**
	 * Cleans docnode related to the current CATlet.
	 * @param currentDocNode the current treenode.
	 */
	public static void cleanupProducts(DocumentNode currentDocNode){
		// Only entries for the CATlet that CommonSupport reports as current are affected, whatever
		// CATlet the node belongs to.
		int size = brkLnksCatlets.size();
		int i = 0;

		for(i = 0 ;i<size;i++){
			if(((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).getCATletName().equals(CommonSupport.getCurrentCATletName())){
				((BrokenLinksCATletData)brkLnksCatlets.elementAt(i)).removeProductData(currentDocNode);
			}
		}
	}
	
}
