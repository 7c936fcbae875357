package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentNode;

import java.util.Vector;

/**
 * This class is related to the CATLET layer. As there are several products in a CATlet,
 * it holds all products information so that at any time it is possible to map a document
 * node with the corresponding BrokenLinks and get all information related to this node.
 * <br>
 * It also allows to handle BrokenLinks stored in multiple products within the same CATlet.
 */
class BrokenLinksCATletData {
	private CommonCATlet currentCATlet = null;
	private Vector brklinksProducts = new Vector();
	private BrokenLinksProductData currentElement = null;

	public BrokenLinksCATletData(CommonCATlet catlet) {
		currentCATlet = catlet;
	}

	/**
	 * Stores in a vector the BrokenLinks coming from the server.
	 */
	public void setCATletData(DocumentNode docNode, String[] dataFromServer) {
		// There is at most one product entry per document node; if a matching entry is found, its
		// data is replaced instead of adding a duplicate.
		int index = searchForDocNode(docNode);
		if (-1 != index) {
			((BrokenLinksProductData) brklinksProducts.elementAt(index))
				.setBrokenLinksInfoFromServer(dataFromServer);
		} else {
			BrokenLinksProductData prodData = new BrokenLinksProductData(currentCATlet, docNode);
			prodData.setBrokenLinksInfoFromServer(dataFromServer);
			brklinksProducts.addElement(prodData);
		}
	}

	/**
	 * Updates the current documentNode and the its children for a productData.
	 */
	public void setDocumentNodeWithChildren(DocumentNode docNode) {
			int index = searchForDocNode(docNode);
			if (-1 != index) {
				((BrokenLinksProductData) brklinksProducts.elementAt(index))
					.setDocumentNodeWithChildren(docNode);
		}
	}

	public boolean isCATletPresent(String CATlet) {
		// Matching is by exact, case-sensitive name; a null currentCATlet or name throws a
		// NullPointerException.
		return currentCATlet.getName().equals(CATlet) ? true : false;
	}

	/**
	 * Searches for a docNode as on a TreePath (full path). Would be faster if based on part 
	 * path but then as the implementation works within the CATlet level, it would imply to
	 * search for the current CATlet name to retrieve files.
	 */
	private int searchForDocNode(DocumentNode docNode) {
		// Linear scan that returns the first product whose document matches, or -1 when there is
		// none.
		int size = 0;
		int index = -1;
		size = brklinksProducts.size();
		for(int i=0;i<size;i++){
			if(((BrokenLinksProductData)brklinksProducts.elementAt(i)).isDocumentPresent(docNode)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Checks if a given docNode has BrokenLinks.
	 */
	boolean hasBrokenLinks(DocumentNode docNode) {
		boolean hasBrklinks = false;

		int index = 0;
		index = searchForDocNode(docNode);
		if(-1 != index){
			// A product counts as having broken links only when its dialog exists; server data
			// alone is not enough.
			if(((BrokenLinksProductData)brklinksProducts.elementAt(index)).getDialog() != null)
				hasBrklinks = true;
		}
		return hasBrklinks;
	}

	/**
	 * Pops up the dialog that displays BrokenLinks information.
	 */
	void showBrokenLinks(DocumentNode docNode) {
		int index = 0;
		index = searchForDocNode(docNode);
		if(-1 != index){
			((BrokenLinksProductData)brklinksProducts.elementAt(index)).showDialog();
		}
	}

	/**
	 * Cleans the stored products data.
	 */

	public void cleanup(){
		int size = brklinksProducts.size();
		// Each product is cleaned before the vector is emptied, so no dialog is left holding data
		// after the entry is dropped.
		for(int i =0;i<size;i++){
			((BrokenLinksProductData)brklinksProducts.elementAt(i)).cleanup();
		}

		brklinksProducts.removeAllElements();
	}

	/**
	 * Removes BrklinksProductData for a closed product.
	 */
	public void removeProductData(DocumentNode node){
		int index = searchForDocNode(node);
		if(-1 != index){
			((BrokenLinksProductData)brklinksProducts.elementAt(index)).cleanup();
			// Removes by index after cleaning; the index is valid because nothing is added to the
			// vector in between.
			brklinksProducts.removeElementAt(index);
		}
	}

	/**
	 * Retrieves the current CATlet name.
	 */
	public String getCATletName(){
		return currentCATlet.getName();
	}
	
}
