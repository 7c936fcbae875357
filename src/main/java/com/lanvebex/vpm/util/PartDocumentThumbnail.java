/*
 * Chooses, on a background thread, which node's thumbnail to show and hands it to ThumbnailImage
 * to draw into a button. setThumbNailPreviewImage stores the node and the button and then starts
 * the thread. run picks a node: a document node is used as given, while a part or product node is
 * expanded into its documents through an application command, and one of those is chosen by file
 * extension. A Thread can be started only once, so each instance serves a single call of
 * setThumbNailPreviewImage. getActual returns null until run has created the ThumbnailImage.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.ThumbnailImage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

import javax.swing.ImageIcon;

/** 
 * Class to provide method to manage thumbnail support for Part or Document.<br>
 *
 */
public class PartDocumentThumbnail extends Thread
{
	private XNode xnode = null;
	private ThumbnailImage thumbnailImage = null;
	private CATJButton thumbnailButton = null;
	
    
/**
*	Constructs a PartDocumentThumbnail object.
* 
* 	@param Text
*		first constructor parameter (unused)
*
* 	@param Text2
*		second constructor parameter (unused)
*/
	public PartDocumentThumbnail (String Text, String Text2) 
	{
	}
	
    
	
	/**
	*			method use to display a thumbnail in a Button
	* @param aButton
	* 			Swing button where to display the thumbnial image file
	 * @param theXnode
	*			node to get a thumbnail
	* 
	*/
	public void setThumbNailPreviewImage(CATJButton aButton,XNode theXnode)  
	{
		// Both fields must be set before start(), because run reads them on the new thread.
		xnode = theXnode;
		thumbnailButton = aButton;
		start(); 
	} 
	public void run()
	{
		XNode lXNode = null;
		
		lXNode = getValidThumbnailXnode(xnode);
		if (lXNode != null)
		{
			thumbnailImage = new ThumbnailImage();
			// Nothing is drawn if no button was given.
			if(thumbnailImage != null && thumbnailButton != null){
				thumbnailImage.setThumbNailPreviewImage(thumbnailButton,lXNode); 
			}
		}   
		
		
	}
	
	public ImageIcon getActual()
	{ 
		if(thumbnailImage != null){
			// This gives the image held by the ThumbnailImage; the result can depend on how far
			// run has got.
			return(thumbnailImage.getActImage());
		}
		return null;
	}
    
	//private method to get a valid xnode in order to get its thumbnail
	private synchronized XNode getValidThumbnailXnode(XNode xNodePassed)
	{	
		XNode validXNode =null;
		
		// These three document types can supply a thumbnail directly, so the node itself is used.
		if(xNodePassed.Type.equals("ENOVIA_VPMDocumentRevision") || xNodePassed.Type.equals("ENOVIA_VPMDocFile") || xNodePassed.Type.equals("ENOVIA_VPMDocSecuredFile"))
		{
			validXNode = xNodePassed;
		}
		else if(xNodePassed.Type.equals("ENOVIA_VPMProductClass") || xNodePassed.Type.equals("ENOVIA_VPMProductRootClass") || xNodePassed.Type.equals("ENOVIA_V508GenericComp") || xNodePassed.Type.equals("VPMBOPartInstance") || xNodePassed.Type.equals("ENOVIA_VPMPartVersion")|| xNodePassed.Type.equals("ENOVIA_VPMProductSpecification"))
		{	
			
			// For the listed part and product types, the node is expanded into its attached
			// documents, and one of them is chosen.
			XNode[] allDocIsSpecs = getAllDocumentsForThisXNode(new XNode[] {xNodePassed});
			if(allDocIsSpecs != null)
			{
				Vector availableThumbnailXnodes = new Vector(allDocIsSpecs.length);
				//Part has some Specifications
				int relAttIndex = 1;
				for(int i=0;i<allDocIsSpecs.length;i++)
				{
					XNode tmpXnode = allDocIsSpecs[i];
					if(tmpXnode.Type.equals("ENOVIA_VPMDocumentRevision") || tmpXnode.Type.equals("ENOVIA_VPMDocFile") || tmpXnode.Type.equals("ENOVIA_VPMDocSecuredFile"))
					{
						// The V_extension attribute is read from the attribute list of sub-node 1
						// of each document node.
						ProductAttribute[] attList = tmpXnode.Nodes[relAttIndex].AttributeList;
						for(int j=0;j<attList.length;j++)
						{
							if(attList[j].Name.equals("V_extension"))
							{
								String extension = VpmUtilities.convertAnyToString(attList[j].Value);
								// Only these five extensions are kept as thumbnail candidates.
								if(extension.equals("CATPart") || extension.equals("jpg") || extension.equals("gif") || extension.equals("CATProduct") || extension.equals("model")){
									availableThumbnailXnodes.add(tmpXnode);
								}
								// The search stops at the first V_extension attribute, whether or
								// not it matched.
								break;
							}
						}
					}
				}
				// A single candidate is taken as it is.
				if(availableThumbnailXnodes.size() == 1){
					validXNode = (XNode)availableThumbnailXnodes.get(0);
				}
				else if(availableThumbnailXnodes.size() > 1)
				{
					for(int indX=0;indX<availableThumbnailXnodes.size();indX++)
					{
						XNode tmp = (XNode)availableThumbnailXnodes.get(indX);
						// When there are several candidates, the first one that VpmModel reports
						// as exposed as geometry for the part wins; if none is, the first
						// candidate is used.
						if(VpmModel.isDocExposedAsGeometryForPart(xNodePassed,tmp)){
							validXNode = tmp;
							break;
						}
					}
					if(validXNode == null){
						validXNode = (XNode)availableThumbnailXnodes.get(0);
					}
				}
			}
		}
		// The result is null for any other node type, for an expansion that returned nothing, or
		// when no document had a listed extension.
		return validXNode;
	}
    
	private synchronized XNode[] getAllDocumentsForThisXNode(XNode[] XNodeSeq)
	{
		XNode[] result = null;
		// The waiting cursor is hidden again on each path shown below, including the one that
		// throws.
		CommonSupport.showWaitingCursor();
		ENOVIAppCommand VDPInstanceExpandDocuments = ENOVAppCommandFactory.createCommand("VDPInstanceExpandDocuments");
		VDPInstanceExpandDocuments.setXNodeSeqParameter("Param0",XNodeSeq);
		try {
			VDPInstanceExpandDocuments.setParameter("Param1",9);
		}catch (ENOVDefinitionAlreadyExistsException e) {
			CommonSupport.hideWaitingCursor();
			// A parameter definition failure is rethrown as an Error after the cursor has been
			// restored.
			throw new java.lang.Error(e.getMessage());
		}
		// When the command fails, its messages are shown in an error dialog, and null is returned.
		if(! VDPInstanceExpandDocuments.execute()){
			VpmUtilities.displayVPMErrorDialog(VDPInstanceExpandDocuments.getMessages());
		}else{
			result = VDPInstanceExpandDocuments.getXNodeSeqResult("result");
		}
		CommonSupport.hideWaitingCursor();
		return result;
	}
}
