package com.lanvebex.CATDocumentModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

/**
 *  The Document Persistency Selector is an helper that records which data are modified
 *  in order to determine the storage of the documents.
 *  For each document, the modifications are stored as
 *  <ul>
 *    <li>the document
 *    <li>a list of containers to be totally written
 *    <li>a list of containers, each followed by the list of its modified spec-objects
 *  </ul>
 *  Documents can also be forced to be totally written.
 */
public class DocPersistencySelector
{  	
	/**
	 * Force the storage of given document (forest of containers)
	 */
	protected CATDocument [] _DocumentToBeWritten; 
	/**
	 * Help to store the modification list.
	 * _Data is made of a <br>
	 * sequence of document, list of containers, list of (container, list of features).
	 */
	 protected CATObjectList _Data;
	/**
	 * Creates a <tt>DocPersistencySelector</tt>
	 */
	public DocPersistencySelector(CATDocument doc)
	{
	}

	/**
	 * Creates a <tt>DocPersistencySelector</tt>
	 */
	public DocPersistencySelector()
	{
	}

	/**
	 * Specify a modified container.
	 */
	public void setContainer (CATIContainer [] iContainer)
	{
		if (iContainer==null || iContainer.length==0) return;
		if (_Data == null) _Data = new CATObjectList();
		try { // Global try
			CATIContainer tContainerCur = null;
			// _Data = CATDocument, CATIContainer[], (CATIContainer, CATObject[])[], ...
			int tNbSO=0;
			int tPosContainer=0;
			//LOOP over the document of the containers
			for (int i0=1-1; i0!=iContainer.length; i0++)
			{
				tContainerCur = iContainer[i0];
				if (tContainerCur!=null)
				{
					//Retrieve or create the list of data for this document
					int tPosDocument = _Data.indexOf(((CATIAssociatedDocument)tContainerCur).
					getDocument());
					// indexOf returning 0 is taken to mean "not found"; any other value is the
					// 1-based position of the document.
					if (tPosDocument==0)
					{ // Create the entry.
					  // The new group will start after the current last entry. The three set(0,
					  // ...) calls below must add document, container list and feature slot in
					  // this order to keep the groups of three aligned.
					  tPosDocument=_Data.size()+1;
					  _Data.set(0, ((CATIAssociatedDocument)tContainerCur).getDocument());
					  //Store the container
					  CATObjectList tDataDocument = new CATObjectList();
					  tDataDocument.set(0, tContainerCur);
					  _Data.set(0, tDataDocument);
					  // Reserve the pos of the List of features
					  _Data.set(0,null);
					}
					else
					{
					  // Moves from the document position to its container list.
					  tPosDocument++;
					  CATObjectList tDataDocument =
					  (CATObjectList)_Data.get(tPosDocument);
					  // The container list may still be null when the document was first entered
					  // through setFeatures.
					  if (tDataDocument==null)
					  {
					    tDataDocument = new CATObjectList();
					    _Data.set(tPosDocument, tDataDocument);
					  }
					  //insert the container
					  tDataDocument.set(0, tContainerCur);
					}
				}
			}	
		} // end try
		
		catch (Exception e){ e.printStackTrace(); }
	}

	/**
	 * Specify that the listed features are modified.
	 * The document owning the container is automatically stored.
	 */
	public void setFeatures (CATISpecObject [] iSO)
	{
		if (iSO==null || iSO.length==0) return;
		if (_Data == null) _Data = new CATObjectList();
		// Add the features to be written
		int tNbSO=0;
		int tPosDocument;
		CATIContainer tContainerCur;
		for (int i1=0; i1!=iSO.length; i1++)
		{
			// Null entries are skipped, so a null inside the array is accepted.
			if(iSO[i1] ==null) continue;
				   
				    // Fetch the owner
				tContainerCur = iSO[i1].getContainer();
				    // Add the features to be written
				    // Retrieve or create the list of data for this document
				tPosDocument = _Data.indexOf(((CATIAssociatedDocument)tContainerCur).
				getDocument());
				if (tPosDocument==0)
				{ // Create the entry.
				  tPosDocument=_Data.size()+1;
				  _Data.set(0, ((CATIAssociatedDocument)tContainerCur).getDocument());
				  //Store the container
				  CATObjectList tDataDocument = new CATObjectList();
				  CATObjectList tDataContainer =new CATObjectList();
				  tDataDocument.set(0, iSO[i1].getContainer());
				  tDataDocument.set(0, tDataContainer);
				  tDataContainer.set(0, iSO[i1]);
				  // No container to be totally written, then the list of features
				  _Data.set(0,null);
				  _Data.set(0, tDataDocument);
				}
				else
				{
					// The feature list of a group sits two places after its document.
					CATObjectList tDataDocument =
					(CATObjectList)_Data.get(tPosDocument+2);
					int tPosContainer=0;
					if (tDataDocument==null)
					{
						tDataDocument = new CATObjectList();
						_Data.set(tPosDocument+2, tDataDocument);
					}
					else
					{
					  // A container already listed has its spec-object list at the next position.
					  tPosContainer=tDataDocument.indexOf(tContainerCur);
					}
					if (tPosContainer==0)
					{ // Create the entry.
						tDataDocument.set(0, tContainerCur);
						// Reserve the pos of the list of features
						//Store it
						CATObjectList tDataContainer = new CATObjectList();
						tDataContainer.set(0, iSO[i1]);
						// The container must be followed right away by its own list, so the pairs
						// stay container then features.
						tDataDocument.set(0, tDataContainer);
					}
					else
					{ // set it
						((CATObjectList)tDataDocument.get(tPosContainer+1)).set(0, iSO[i1]);
					}
				}
		}
	
	}
	/**
	 * Retrieve the modified feature.
	 * @return : <tt>CATISpecObject []</tt> Selected features.
	 */
	public CATISpecObject [] modifiedFeatures ()
	{
		if (_Data == null) return null;
		CATObjectList tData = new CATObjectList();
		// _Data = Document1, Containers1, Features1, Document2, Containers2, Features2, ....
		// Features = CATIContainer1, (CATSpecObject1, CATSpecObject2, ...), CATIContainer2, ... 
		int tNSize = _Data.size();
		CATIContainer tCont1;
		Object [] tElements = null;
		int tNbElements, k0;
		// Entries of _Data come in groups of three (document, container list, feature list), so
		// the loop steps by 3 and reads the two lists at i1+1 and i1+2. Positions are 1-based
		// here, as all reads in this class use them.
		for (int i1=1; i1<=tNSize; i1+=3)
		{
			// Containers
			CATObjectList tDataContainer = (CATObjectList)_Data.get(i1+1);
			if (tDataContainer != null)
			{// Store the elements of containers
				tNbElements = tDataContainer.size();
				for (k0=1; k0<=tNbElements; k0++)
				{
					tCont1 = (CATIContainer)tDataContainer.get(k0);
					// A container entered as a whole contributes all its members, so one container
					// of 5 members adds 5 spec-objects to the result.
					tElements = tCont1.listMembers();
					for (int i0=0; i0<tElements.length; i0++) tData.set(0, tElements[i0]);
				}
			}
			// Spec-Objects
			CATObjectList tDataFeatures = (CATObjectList)_Data.get(i1+2);
			//Can be null if a container has only been entered.
			if (tDataFeatures == null) continue;
			int tNbFeatures=tDataFeatures.size();
			// The feature list alternates container and spec-object list, so only even positions
			// (2, 4, ...) hold lists of features. Containers sit at odd positions and are not
			// returned here.
			for (int k=2; k<=tNbFeatures; k+=2)
			{  // NOT to enter containers
				CATObjectList tFeatures  =(CATObjectList)tDataFeatures.get(k);
				int tNbSO = tFeatures.size();
				for (int k1=1; k1<=tNbSO; k1++)
				{ 
					tData.set(0, tFeatures.get(k1));
				}
			}
		}
    
		CATISpecObject [] tRet = new CATISpecObject [tData.size()];
		tData.toArray(tRet);
		return tRet;
	}
	/**
	 * Returns the internal list itself, not a copy, so callers see and can change the live
	 * structure.
	 */
	public CATObjectList sortedData ()
	{
		return _Data;
	}
	/**
	 * Retrieve the modified containers.
	 * @return : <tt>CATIContainer []</tt> Selected containers.
	 */
	public CATIContainer [] getContainer ()
	{		
		if (_Data == null) return null;
		CATObjectList tData = new CATObjectList();
		// _Data = Document1, Containers1, Features1, Document2, Containers2, Features2, ....
		// Features = CATIContainer1, (CATSpecObject1, CATSpecObject2, ...), CATIContainer2, ... 
		int tNSize = _Data.size();
		CATIContainer tCont1;
		int tNbElements, k0;
		for (int i1=1; i1<=tNSize; i1+=3)
		{
			// Containers
			CATObjectList tDataContainer = (CATObjectList)_Data.get(i1+1);
			if (tDataContainer != null)
			{
				tNbElements = tDataContainer.size();
				for (k0=1; k0<=tNbElements; k0++)
				{
					tCont1 = (CATIContainer)tDataContainer.get(k0);
					tData.set(0, tCont1);
				}
			}
			// Spec-Objects
			CATObjectList tDataFeatures = (CATObjectList)_Data.get(i1+2);
			if (tDataFeatures == null) continue;
			int tNbFeatures=tDataFeatures.size();
			// Together with the k++ below, this steps by 2 and visits only the containers at odd
			// positions, never the spec-object lists between them.
			for (int k=1; k<=tNbFeatures; k++)
			{  // Skip the lists of features
				tCont1  =(CATIContainer)tDataFeatures.get(k);
				tData.set(0, tCont1);
				k++;
			}
		}
    
		CATIContainer [] tRet = new CATIContainer [tData.size()];
		tData.toArray(tRet);
		return tRet;
	}

	/**
	 * Retrieve the modified docs and the docs forced to be written.
	 * @return : <tt>CATDocument []</tt> Selected documents
	 */
	public CATDocument [] modifiedDocuments ()
	{
		if (_Data == null) return null;
		CATObjectList tData = new CATObjectList();
		// _Data = Document1, Containers1, Features1, Document2, Containers2, Features2, ....
		int tNSize = _Data.size();
		// With the two increments below, i1 takes 1, 4, 7, ..., the document slot of each group of
		// three.
		for (int i1=1; i1<=tNSize; i1++)
		{
			// Documents
			tData.set(0, _Data.get(i1));
			
			i1++;
			i1++;
		}
   		//Add the document to be written
		if (_DocumentToBeWritten != null) for (int i=0; i< _DocumentToBeWritten.length; i++) tData.set(0, _DocumentToBeWritten[i]);
		
		CATDocument [] tRet = new CATDocument [tData.size()];
		tData.toArray(tRet);
		return tRet;
	}
	  /**
	 * Reset data base for a new document to be treated
	 */
	public void reset()
	{
		// Drops all recorded data. The read methods then return null until something is entered
		// again.
		_Data = null;
		_DocumentToBeWritten= null;
	}
	  /**
	 * Specify a list of documents which are forced to be written.
	 */
	public void setDocuments(CATDocument [] iDocumentToBeWritten)
	{
		// Keeps the array reference given. A null argument clears the forced documents.
		_DocumentToBeWritten = iDocumentToBeWritten;
	}
	  /**
	 * Return the list of documents which are forced to be written.
	 */
	public CATDocument [] getDocuments()
	{
		return _DocumentToBeWritten;
	}
	/**
	 * String representation
	 */
	public String toString ()
	{
		StringBuffer aSB = new StringBuffer("Data stored:\n");
		if (_DocumentToBeWritten != null)
		{
			aSB.append("Doc to be totally written: ");
			for (int k=0; k<_DocumentToBeWritten.length; k++)
				aSB.append(_DocumentToBeWritten[k].getStorageName());
		}
		aSB.append("\n");
		if (_Data != null)
		{
			int tNSize = _Data.size();
			CATObjectList tListDoc;
			for (int i1=1; i1<=tNSize; i1+=3)
			{
				CATDocument tDoc1 = (CATDocument)_Data.get(i1);
				// Containers
				tListDoc = (CATObjectList)_Data.get(i1+1);
				if (tListDoc!= null)
				{
					aSB.append("Container to be totally written in ");
					aSB.append(tDoc1.getStorageName());
					aSB.append(":\n");
					int tNbElements = tListDoc.size();
					for (int k0=1; k0<=tNbElements; k0++)
					{
						aSB.append(((CATSpecContainer)tListDoc.get(k0)).getName());
						aSB.append(" ");
					}
				}
	
				aSB.append("\n");
				// Spec-Objects
				tListDoc = (CATObjectList)_Data.get(i1+2);
				if (tListDoc!= null)
				{
					int tNbCont = tListDoc.size();
					for (int kk=1; kk<=tNbCont; kk++)
					{
				  		CATSpecContainer tCF = (CATSpecContainer)tListDoc.get(kk);
				  		aSB.append("Features to be written in ");
				  		aSB.append(tCF.getName());
				  		// Jumps from the container to its spec-object list. Each pass of the loop
				  		// handles one container and list pair.
				  		kk++;
				  		aSB.append(": ");
				  		CATObjectList tData = (CATObjectList)tListDoc.get(kk);
				  		int tNbFeatures = tData.size();
				  		for (int k=1; k<=tNbFeatures; k++)
				  		{
				    		CATISpecObject tS = (CATISpecObject)tData.get(k);
				    		aSB.append(tS.getName());
				    		aSB.append(" ");
				    		aSB.append(tS.getUUID());
				    		aSB.append(" ");
				  		}
				  		aSB.append("\n");
				  		
				  	}
				}
			}
		}
		return aSB.toString();
	}
}
