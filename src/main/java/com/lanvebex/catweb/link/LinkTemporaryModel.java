/*
 * Gathers hyperlink data for V4 documents from a CORBA pick-url service and answers url lookups
 * from it. The constructor binds the service into the static pickUrl, which every instance shares,
 * so each new instance rebinds it. isDocumentV4Linked must run for a document before any lookup
 * can find it. It appends the document, its link triples, its urls and its linked scene elements
 * to four parallel vectors, all at one common index. The getUrl overloads match a document or
 * scene node by identity, read urls from group children, or match picked data against the stored
 * triples.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.model.CORBAElement3D;
import com.lanvebex.catweb.remote.model.CORBAModel3D;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;

import java.util.Vector;

import org.omg.CORBA.SystemException;

public class LinkTemporaryModel extends Model
{
	private RemoteModel3D model;
	private DocumentLoader documentLoader;

	private Vector listOfDocumentNodes;
	/**
	 * Each entry is an int array read as three ints per link. Int 3k is resolved to an element
	 * path, and ints 3k+1 and 3k+2 are compared with picked data. The url for link k sits at
	 * position k of the matching listOfTabUrl entry.
	 */
	private Vector listOfTabJele;
	private Vector listOfElements; 	// Arrays of linked elements, one per linked document
	private Vector listOfTabUrl;

	private static CATPickUrlNlsIDL pickUrl = null;

	public LinkTemporaryModel(String markerServer, String modelName, Model model3D)
	{
		super(modelName, markerServer);
		// Throws ClassCastException unless model3D is a RemoteModel3D.
		this.model=(RemoteModel3D)model3D;
		documentLoader=this.model.getDocumentLoader();


		listOfDocumentNodes = new Vector(0);
		listOfTabJele = new Vector(0);
		listOfElements = new Vector(0);
		listOfTabUrl = new Vector(0);


		try
		{
			// If binding fails, pickUrl is reset to null, and later lookups report no link.
			CATPickUrlFactoryNlsIDL pur = CATPickUrlFactoryNlsIDLHelper.narrow(CATGlobalFactoryIDLHelper.bind(getMarkerServerCATIA(), markerServer)
					.createFactory("CATPickUrlFactoryNlsIDLImplementation", "CW0PICK"));
			pickUrl = pur.create();

		}
		catch (org.omg.CORBA.SystemException ex)
		{
			Trace.println("System exception:"+ex.toString());
			CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Connexion_Error"));
			pickUrl = null;
		}
	}

	public boolean isDocumentV4Linked(DocumentNode docNode)
	{
		Trace.println("LinkTemporaryModel isDocumentV4Linked");
		int nbJele;
		JeleListHolder jeleListHolder = new JeleListHolder();
		NLSStringSeqHolder urlListHolder = new NLSStringSeqHolder();
		DocumentV4 doc;
		doc = (DocumentV4)docNode.getDocument();
		// With no service, the document counts as unlinked and no vector changes.
		if (pickUrl == null)
			return false;

		try
		{
			nbJele = pickUrl.getUrlList(doc.getMnum(), jeleListHolder, urlListHolder);
			Trace.println("LinkTemporaryModel mnum "+doc.getMnum()+ " nbJele "+nbJele);
		}
		catch (org.omg.CORBA.SystemException ex)
		{
			Trace.println("System exception:"+ex.toString());
			CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Link_Connexion_Error"));
			return false;
		}

		// A count of zero or less leaves all four vectors untouched. Calling this twice for one
		// document appends it twice.
		if (nbJele<1)
			return false;
		else
		{
			// Update all the vectors used to store hyperlink information
			listOfDocumentNodes.addElement(docNode);
			listOfTabJele.addElement(jeleListHolder.value);
			String tabUrl[];
			tabUrl = CorbaServices.convertCorbaStringArrayToStringArray(urlListHolder.value);
			listOfTabUrl.addElement(tabUrl);

			// Sized for every link, but filled from slot 0 only with elements that were actually
			// added. It is trimmed below when some fail.
			CORBAElement3D tabElements[] = new CORBAElement3D[nbJele];
			int index=0;
			for (int i=0;i<nbJele;i++)
			{
				Trace.println("add element "+i+" in model "+docNode.getDocument().getPathName());
				int[] tmpNumele={jeleListHolder.value[3*i]};
				int[] numEles;
				try
				{
		                    numEles=documentLoader.getNumElePath(tmpNumele,doc);
						CORBAElement3D element3D;
						Node node3D;
						CORBAModel3D m=(CORBAModel3D)docNode.getSceneNode();
						node3D=m.addChild(PickPathUtilities.concatenatePickPath(m.getPickPath(),numEles));

						// A null node, or one that is not a CORBAElement3D, gets no url and does
						// not advance index. For example, with nbJele=3 and link 1 failing, the
						// stored array is [e0,e2]. So an element's position there need not equal
						// its link position k.
						if (node3D==null)
						{
							Trace.println("***********************************");
							Trace.println("could not add new element");
						}
						else if (node3D instanceof CORBAElement3D)
						{
							element3D=(CORBAElement3D)node3D;
	                                   // The url is taken by link position i, not by the compacted
	                                   // index.
	                                   element3D.setUrl(tabUrl[i]);
	                                   tabElements[index]=element3D;
	                                   index++;
						}

				}
				catch (org.omg.CORBA.SystemException ex)
				{
					// A CORBA failure on one element is logged, and the remaining links are still
					// tried.
					Trace.println("could not add element "+i+" in model "+docNode.getDocument().getPathName());
				}
			}
			// Logs the allocated length, not the number of elements added.
			Trace.println("elements contains "+tabElements.length);
			if(index<nbJele){
	                CORBAElement3D newTabElements[] = new CORBAElement3D[index];
	                System.arraycopy(tabElements, 0, newTabElements, 0, index);
	                listOfElements.addElement(newTabElements);}
	    		else listOfElements.addElement(tabElements);

			return true;
		}
	}

	public DocumentNode[] getListOfDocumentsV4Linked()
	{
		DocumentNode docTable[]=new DocumentNode[listOfDocumentNodes.size()];
		// Documents come back in registration order, and a document registered twice appears
		// twice.
		listOfDocumentNodes.copyInto(docTable);
		return docTable;
	}

	public String[] getUrl(DocumentNode document)
	{
		String []urlList = null;
		// The loop does not stop at a match, so for a document registered more than once the last
		// registration's urls win. An unregistered document yields null. The result is a fresh
		// array, so callers cannot alter the stored one.
		for (int i=0;i<listOfDocumentNodes.size();i++)
		{
			if (document==(DocumentNode)listOfDocumentNodes.elementAt(i))
			{
				urlList = new String[((String [])listOfTabUrl.elementAt(i)).length];
				for (int j=0;j<urlList.length;j++)
				{
					urlList[j]=((String [])listOfTabUrl.elementAt(i))[j];
				}
			}
		}
		return urlList;
	}

	public String[] getUrl(Group group)
	{
		// Counts first, then fills. For children with urls [a, null, b], the result is [a, b]. If
		// no child has a url, the result is null.
		int nbGroup = 0;
		for (int i=0;i<group.numChildren();i++){ 
			if (group.getChild(i).getUrl()!=null) nbGroup++;
		}  
		if (nbGroup==0) return null;

        	String []urlList = new String[nbGroup];

		int cptUrlList = 0;
		for (int i=0;i<group.numChildren();i++)
		{
			Node currentNode = group.getChild(i);
			if (currentNode.getUrl()!=null)
			{
				urlList[cptUrlList]=currentNode.getUrl();
				cptUrlList++;
			}
		}
		return urlList;
	}
	
	public String getUrl(DocumentNode document, PickedData pickedData[]) {
    
	    if (pickedData==null){
	      return null;
	    } else {
	        // Picked entries 0 and 1 are skipped, so arrays shorter than three give null. For jele
	        // {7,11,12, 8,21,22} and urls {u0,u1}, a picked entry with uuidCatia[1]=21 and
	        // uuidCatia[2]=22 matches k=1 and returns u1. The first match found is returned.
	        for (int i=2; i<pickedData.length; i++) {
        		for (int j=0;j<listOfDocumentNodes.size();j++)
        		{
        			if (document==(DocumentNode)listOfDocumentNodes.elementAt(j))
        			{
                                  for(int k=0; k<((String [])listOfTabUrl.elementAt(j)).length; k++){
                                    if ((pickedData[i].uuidCatia[1]==((int[])listOfTabJele.elementAt(j))[3*k+1] ) &&
                                        pickedData[i].uuidCatia[2]==((int [])listOfTabJele.elementAt(j))[3*k+2] ){
                                      return ((String [])listOfTabUrl.elementAt(j))[k];
                                    }
                                  } // end for(int k=0; k<((String [])listOfTabUrl.elementAt(j)).length; k++)
                              } // end if (document==(DocumentNode)listOfDocumentNodes.elementAt(j))
        		} // end for (int j=0;j<listOfDocumentNodes.size();j++)
          } // End for (int i=2; i<pickedData.length; i++)
	     } // End else
		return null;
	}

	public String getUrl(Node node)
	{
		// Reads the url stored on the node itself, such as one set during isDocumentV4Linked.
		return node.getUrl();
	}


	public String getUrl(Node node, PickedData pickedData[])
	{
    
	    if (pickedData==null)
	      {
	        return null;
	      }
	    else
	      {
	        for (int i=2; i<pickedData.length; i++)
	          {
        		for (int j=0;j<listOfDocumentNodes.size();j++)
        		  {
        			// Same matching as the document overload, but it selects registrations whose
        			// document's scene node is this node.
        			if (node==((DocumentNode)listOfDocumentNodes.elementAt(j)).getSceneNode())
        			  {
                                  for(int k=0;k<((String [])listOfTabUrl.elementAt(j)).length; k++){
                                    if ((pickedData[i].uuidCatia[1]==((int[])listOfTabJele.elementAt(j))[3*k+1] ) &&
                                        (pickedData[i].uuidCatia[2]==((int[])listOfTabJele.elementAt(j))[3*k+2] ) ) {
                                      return ((String [])listOfTabUrl.elementAt(j))[k];
                                    }
                                  } //end for(int k=0;k<((String [])listOfTabUrl.elementAt(j)).length; k++)
                              } // End if (node==((DocumentNode)listOfDocumentNodes.elementAt(j)).getSceneNode())
        		} // End for (int j=0;j<listOfDocumentNodes.size();j++)
            } // end for (int i=2; i<pickedData.length; i++)
       } // End else
       return null;
	}

/**
	 * Return the table of elements holding links
	 * in one document (the parameter).
	 */
	public CORBAElement3D[] getPickStructure(DocumentNode document) {
	    // Returns the first registration's array as stored, not a copy.
	    for (int i=0; i<listOfDocumentNodes.size(); i++) {
	      if (document==(DocumentNode)listOfDocumentNodes.elementAt(i)) {
	        return (CORBAElement3D[])listOfElements.elementAt(i);
	      }
	    }
	    return null;
	  }
}
