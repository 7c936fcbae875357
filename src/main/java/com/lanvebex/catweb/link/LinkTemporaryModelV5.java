package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIV4HyperlinkORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIV4HyperlinkORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATLISTCATPathElementORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.NLSStringMatrixHolder;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.remote.util.Trace;

import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * This map stores information about the hyperlinks added.
 */
public class LinkTemporaryModelV5 extends Model
{
	/**
	 * Set by the latest isDocumentV5Linked call and used by getUrl for every document.
	 */
	CATIV4HyperlinkORB urlStub=null;

	/**
	 * Vector of all the document linked.
	 */
	private Vector listOfDocumentNodes;

	/**
	 * Vector of arrays of elements containing links (one array per document)
	 * and vector of all the elements containing links.
	 */
	private Vector listOfArrayOfElementV5;
	private Vector listOfElementV5;

	/**
	 * Vector of array of urls (containing all the urls contained in an element).
	 */
	private Vector listOfArrayOfUrl;

	/**
	 * Constructor.
	 */
	public LinkTemporaryModelV5()
	{
		super();
		listOfDocumentNodes = new Vector(0);
		listOfArrayOfElementV5 = new Vector(0);
		listOfElementV5 = new Vector(0);
		listOfArrayOfUrl = new Vector(0);
	}

	//*********************************************************************
	//              Public  V5 version of interface
	//*********************************************************************
	/**
	 * Update the links structures with the hyperlinks of a document.
	 */
	public boolean isDocumentV5Linked(DocumentNode document)
	{
		//check if document contain hyperlink with catia v5 API
		CATLISTCATPathElementORBHolder hpathElement=new CATLISTCATPathElementORBHolder();
		NLSStringMatrixHolder urllist= new NLSStringMatrixHolder();
		long result=0;
		if(!(document instanceof CatiaV5DocumentNode)) return false;
		CATBaseUnknownORB test= ((CatiaV5DocumentNode)document).getRemoteObject();
		{
			try
			{
				if(test==null){System.err.println("CATIV4HyperlinkORBINT : QI KO");return false;}
				CATBaseUnknownORBHolder inactif_key=new CATBaseUnknownORBHolder();
				// A negative return means the interface is not available; result then stays 0 and
				// the path list is read anyway.
				int ret_func=test.QueryInterfaceORB("CATIV4HyperlinkORBInt",inactif_key);
				if(ret_func>=0)
				{
					urlStub=CATIV4HyperlinkORBHelper.narrow(inactif_key.value);
					if(urlStub==null) return false;
					result=urlStub.getListOfElements(hpathElement,urllist);
					Trace.println("result of getListOfElements = "+result);
				}
			}
	               catch (org.omg.CORBA.SystemException ex)
	               {
	                       Trace.println("System exception:"+ex.toString());
	  			CommonSupport.sendNonAckMessage(1,LinkLanguage.getMessagesString("Link_Connexion_Error"));
				return false;
	               }
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}

               // A result of 2 means the document has no hyperlinks.
               if (result==2) //no URL
                 return false;
		int nb_path=(hpathElement.value == null) ? 0 : hpathElement.value.length;
		CATIAPathElementORB pathElement[] = hpathElement.value;
		CATBaseUnknownORBHolder obj=null;
		if(document instanceof CatiaV5DocumentNode)
		{
			CatiaV5DocumentNode docV5 = (CatiaV5DocumentNode)document;
			CatiaV5Model3DElement tabElements[] = new CatiaV5Model3DElement[nb_path];
			for(int index=0; index < nb_path ; index++)
	             {
	                 	// Null paths leave a null slot in the document's array and add nothing to
	                 	// the flat lists, so listOfElementV5 and listOfArrayOfUrl stay
	                 	// index-aligned.
	                 	if(pathElement[index]!=null)
	                   	{
					pathElement[index].initToLeafObject();
					obj=new CATBaseUnknownORBHolder(null);
					pathElement[index].getNextFatherObject(obj);
					tabElements[index]=new CatiaV5Model3DElement(docV5.getModel(),obj.value);
					tabElements[index].setPathElement(pathElement[index]);
					listOfElementV5.addElement(tabElements[index]);
					listOfArrayOfUrl.addElement(CorbaServices.convertCorbaStringArrayToStringArray(urllist.value[index]));
	                   	}
			} //for(int index=0;index<nb_path;index++)

			listOfDocumentNodes.addElement(document);
			listOfArrayOfElementV5.addElement(tabElements);
			return true;

		} //if(document instanceof CatiaV5DocumentNode)
		return false;

	} //public boolean isDocumentV5Linked(DocumentNode document)

	/**
	 * Returns all the documents containing hyperlinks.
	 */
	public DocumentNode[] getListOfDocumentsV5Linked()
	{
		DocumentNode tabDocuments[]=new DocumentNode[listOfDocumentNodes.size()];
		listOfDocumentNodes.copyInto(tabDocuments);
		return tabDocuments;
	}

	/**
	 * Returns the array of elements containing
	 * hyperlinks in a document (the parameter).
	 */
	public CatiaV5Model3DElement[] getPickStructure(DocumentNode document)
	{
		for (int i=0; i<listOfDocumentNodes.size(); i++)
		{
			if (document==(DocumentNode)listOfDocumentNodes.elementAt(i))
				return (CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i);
		}
		return null;
	}

	/**
	* Returns the urls corresponding to a CATIA V5 element
	*
	* @param  element    The CATIA V5 element under the cursor
	* @return		 The urls associated
	*/
	public String[] getUrl(CatiaV5Model3DElement element)
	{
            	String []urlList = null;

			if(listOfElementV5.size()==0) return null;
                // Slot 0 holds the queried element and slots 1..n hold every known element; the
                // stub returns an index into listOfArrayOfUrl, or a negative value when nothing
                // matches.
                CATIAPathElementORB path[]=new CATIAPathElementORB [listOfElementV5.size()+1];
			path[0]=element.getPathElement();
			for(int test=1;test<=listOfElementV5.size();test++)
			{
				path[test]=((CatiaV5Model3DElement)listOfElementV5.elementAt(test-1)).getPathElement();
			}
 			if(urlStub==null) return null;
			int num=urlStub.getListOfUrls(path);
			if(num>=0)
				{
				urlList=new String[((String [])listOfArrayOfUrl.elementAt(num)).length];
				for(int i=0;i<urlList.length;i++)
				{
				urlList[i]=((String [])listOfArrayOfUrl.elementAt(num))[i];
				}

			}
	     return urlList;
	}

	/**
	 * Returns all the urls contained in a document, without
	 * duplicates. For each element containing a hyperlink, the
	 * various urls that it could contain are returned.
	 */
	public String[] getUrl(DocumentNode document)
	{
        	String[] urlListe=null;
        	CatiaV5Model3DElement tabParcoursEle[]=null;
        	Vector v = new Vector(0);
        	int sum_sub_urls_temp = 0;
        	int index_url = 0;
        	for (int i=0; i<listOfDocumentNodes.size(); i++)
            {
        	    if (document==(DocumentNode)listOfDocumentNodes.elementAt(i))
        	    {
            		tabParcoursEle=new CatiaV5Model3DElement[((CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i)).length];
	        	for(int j=0;j<tabParcoursEle.length;j++)
        	   	{
            		      tabParcoursEle[j]=((CatiaV5Model3DElement[])listOfArrayOfElementV5.elementAt(i))[j];
		        }
		    }
		}
		// Null is returned both for an unknown document and for one with no elements.
		if(tabParcoursEle==null || tabParcoursEle.length==0) {return null;}
		for(int index=0;index<tabParcoursEle.length;index++)
		{
			int k=0;
			// Finds the element's slot in the flat list, whose url array shares that index.
			while((k<listOfElementV5.size())&&(tabParcoursEle[index]!=(CatiaV5Model3DElement)listOfElementV5.elementAt(k)) )    
			{
				k++;
			}
            	if (k<listOfElementV5.size())
            	{
				v.addElement(listOfArrayOfUrl.elementAt(k));
			}			
		}
		for(int index=0;index<v.size();index++)
		{
			for(int index2=0;index2<((String [])v.elementAt(index)).length;index2++)
           		{
               			sum_sub_urls_temp++;
			} //for(int index2=0;index2<..)
		} //for(int index=0;index<v.size();index++)
		String[] temp=new String[sum_sub_urls_temp];
		index_url=0;
		for(int index=0;index<v.size();index++)
		{
	           	for(int index2=0;index2<((String [])v.elementAt(index)).length;index2++)
			{
               			temp[index_url]=((String [])v.elementAt(index))[index2];
               			index_url++;
			} 
		}
		v.removeAllElements();
		boolean delete_doublon = false;
		// Keeps only the first occurrence of each url. temp[0] is always kept and placed first,
		// e.g. [a,b,a,c] gives [a,b,c].
		for(int index=1;index<temp.length;index++)
          	{
        		delete_doublon = false;
            		for(int index2=index-1;index2>=0;index2--)
                	{
          			  if((temp[index].compareTo(temp[index2]))==0)
                      		{    
                    		    delete_doublon=true;
                      		}
            		}
            		if(delete_doublon==false)
                	{
                		v.addElement(temp[index]);
                	}

		}
         
            	// No url gathered (only null slots, or none at all): nothing to list.
            	if (temp.length == 0) return null;
            	urlListe = new String[v.size()+1];
            	urlListe[0] = temp[0];
           	if(!v.isEmpty())
           	{ 
	        	for(int index=1;index<=v.size();index++)
        		{
            			urlListe[index] = (String)v.elementAt(index-1);
           		} 
      		}
        	return urlListe;
	}
}
