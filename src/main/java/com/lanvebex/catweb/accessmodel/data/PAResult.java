/*
 * Carries the outcome of one portal step. That outcome is either a CATResult, whose error,
 * messages and refresh flag are read through, or explicit values passed to the second constructor.
 * It also holds an optional mask, a created spec object and an ident. getXml serializes the mask,
 * its components, the result and the object, together with their reference chains, into XML bytes
 * through the model's document. cleanup removes the spec object and the request that owns the
 * result, and clears both fields.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class PAResult {

	boolean		b_lastStep = true;
	PAMaskIF		pa_mask = null;
	CATISpecObject	spec_object = null;
	CATResult		spec_result = null;
	String		_ident = null;

	int	error;
	String shortMessage;
	String longMessage;
	boolean haveToRefreshTree;
	
	public PAResult( CATResult spec_result) {
		this.spec_result = spec_result;
	}
	
	/**
	 * Leaves spec_result null, so the getters return these stored values.
	 */
	public PAResult( int _error, String _shortMessage, String _longMessage, boolean _haveToRefreshTree) {
		this(null);
		error = _error;
		shortMessage = _shortMessage;
		longMessage = _longMessage;
		haveToRefreshTree = _haveToRefreshTree;
	}

	/**
	 * Each field is cleared before its removal, so a second call finds nothing left to remove; any
	 * exception is printed, not thrown.
	 */
	public void cleanup() {
		try {
			CATSpecRequest theReq;			 
			if ( spec_object != null) {
				CATSpecObject	toBeDel = (CATSpecObject)spec_object;
				spec_object = null;
				toBeDel.setStartUp(new CATSpecObject());
				toBeDel.internalRemove(true);
			}
			
			if ( spec_result != null) {
				theReq = (CATSpecRequest)spec_result.getOwner();
				spec_result = null;
				if ( theReq != null) { 
					theReq.internalRemove(true);
				} 
			}
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	public void setIdent( String _ident) {
		this._ident = _ident;
	}
	
	public String getIdent() {
		return _ident;
	}

	public int getError() {
		if ( spec_result == null) 
			return error;
		else 
			return spec_result.getError();
	}

	public String getShortMessage() {
		if ( spec_result == null) 
			return shortMessage;
		else return spec_result.getShortMessage();
	}		

	public boolean haveToRefreshTree() {
		if ( spec_result == null) 
			return haveToRefreshTree;
		else 
			return spec_result.refresh();
	}

	public String getLongMessage() {
		if ( spec_result == null)
			return longMessage;
		else
			return spec_result.getLongMessage();
	}
	
	public void setLastStep( boolean b_val) {
		b_lastStep = b_val;
	}
	
	public boolean isLastStep() {
		return b_lastStep;
	}

	public void setMask( PAMaskIF mask) {
		pa_mask = mask;
	}

	public PAMaskIF getMask() {
		return pa_mask;
	}
	
	public void setObject ( CATISpecObject object) {
		spec_object = object;
	}
	
	public CATISpecObject getObject() {
		return spec_object;
	}		

	/**
	 * Collects features in this order: the mask, its non-null components, the result, then the
	 * object. For each one, it appends that feature's reference chain until it reaches a null or
	 * an already collected reference. The mask must be a PAMask, because its spec_mask field is
	 * read directly.
	 */
	public byte[] getXml(String modelId)
	{
		// Fixed at 2, so the reference-chaining block always runs, and this value is also written
		// as the document version before saving.
		int version = 2;
		PortalAccessModel PAmodel;
		
		PAmodel = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel(modelId);
		CATDocument doc = PAmodel.getDocument();
		// Selector used to generate the output stream
		DocPersistencySelector selector = new DocPersistencySelector(doc);
		CATISpecObject[] sel = null;
		
		Vector <CATISpecObject>chainOfSU = new Vector<CATISpecObject>();
		boolean b_ignoreDiffCont = true;
		
		if (getMask() != null) {
			PAMask lmask;
			lmask = (PAMask) getMask();
			chainOfSU.addElement(lmask.spec_mask);
			       
			int nb = lmask.getNumberOfAttributes();
			System.out.println(" GetMask() nb "+nb);
			String curLevel = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_CODE_LEVEL");
			// When compareLevel returns 2, references held in another container are put at the
			// front of the chain instead of the end, and the chain is later kept in that order.
			if (PortalAccessModel.compareLevel(curLevel, "01.05.13") == 2 ) {
								b_ignoreDiffCont = false;
			}
			System.out.println("Current level: " + curLevel + " sort ? " + b_ignoreDiffCont);

			for (int _i=0; _i<nb;_i++) {
				if (lmask.getComponent(_i)!= null)
					chainOfSU.addElement(lmask.getComponent(_i));
			}
		}
		if (spec_result != null)
			chainOfSU.addElement((CATISpecObject)spec_result);
		if (spec_object != null)
			chainOfSU.addElement(spec_object);
		
		sel = new CATISpecObject[chainOfSU.size()];
		chainOfSU.copyInto(sel);
		
		System.out.println("Before adding SU");
		for (int i=0; i<sel.length; i++)
			System.out.println(sel[i].toString());

		if (version != 1)
		{
			Vector <CATISpecObject>chain = new Vector<CATISpecObject>();
			CATISpecObject	lk = null;
			CATIContainer container = null;

			for (int i = 0; i < sel.length; i++)
			{
				// Chainage de l'element dans le chain avec son contenant et ses reference en amont
				chain.addElement(sel[i]);
				lk = sel[i].getReference();
				container = sel[i].getContainer();
				System.out.println(" getReference() : "+lk);
				// The contains check stops duplicates and cycles: for example, object X
				// referencing R, which references null, yields the chain X, R.
				while(lk != null && (!chain.contains(lk)))
				{
					if(!lk.getContainer().equals(container) && !b_ignoreDiffCont)
						chain.insertElementAt(lk, 0);
					else
						chain.addElement(lk);
					lk = lk.getReference();
					System.out.println(" getReference() : "+lk);
				}
			}
			
			CATISpecObject[]tmp = new CATISpecObject[chain.size()];
			// When containers are ignored, the whole chain is reversed so references come before
			// what refers to them: the chain X, R becomes R, X.
			if (b_ignoreDiffCont) {
				for ( int _i = chain.size()-1; _i>=0; _i--)
					tmp[chain.size()-1-_i] = chain.elementAt(_i);
				sel = tmp;
			} else {
				chain.copyInto(tmp);
				sel = tmp;
			}
		}
		
		System.out.println("After adding SU");
		for (int i=0; i<sel.length; i++) {
			System.out.println("req :"+sel[i].toString());
			System.out.println("req container :"+sel[i].getContainer().toString());
			}
				
		if (sel != null)
		    selector.setFeatures(sel);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.setVersion(version);
		// Saves only the selected features to an in-memory stream with the XML handler, and the
		// resulting bytes are returned.
		doc.save(out, "CATSpecXMLOutputStreamHandler", selector, false);
		byte[] result = out.toByteArray();
		System.out.println("THE XML :"+out.toString());
		return result;
	}

}
