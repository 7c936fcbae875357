package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm.infra.CATResult;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * The Class PAResult. It holds the result of a PA Model request:
 * -- status (error, short and long messages, tree refresh flag)
 * -- mask if any
 * -- object if any
 */
public class PAResult {

	/* if it is the last step of the mask */
	boolean			b_lastStep		= true;
	/* PA mask if any */
	PAMaskIF	pa_mask			= null;
	/* PA object if any */
	CATISpecObject	spec_object		= null;
	
	/**
	 * When set, this result's status getters read from it and the int and message fields are
	 * ignored.
	 */
	CATResult spec_result;
	/** The ident. */
	String _ident 					= null;
	
	int error;
	String shortMessage;
	String longMessage;
	boolean haveToRefreshTree;

	public PAResult(CATResult spec_result) {
		this.spec_result = spec_result;
	}
	
	public PAResult(int error, String shortMessage, String longMessage,
			boolean haveToRefreshTree) {
		// Status fields are only read when spec_result is null, so this constructor always uses
		// them.
		this(null);
		this.error = error;
		this.shortMessage = shortMessage;
		this.longMessage = longMessage;
		this.haveToRefreshTree = haveToRefreshTree;
	}
	
    /** set a representation id for client. */
    public void setIdent(String ident)         { _ident = ident; }
    
    /** get the representation id for client. */
    public String getIdent()         { return _ident; }
    /**
     * Reads spec_result when present, otherwise the values given to the four-argument constructor.
     */
    public int getError() {
		if (spec_result == null)
			return error;
		else
			return spec_result.getError();
	}

	public String getShortMessage() {
		if (spec_result == null)
			return shortMessage;
		else
			return spec_result.getShortMessage();
	}

	public boolean haveToRefreshTree() {
		if (spec_result == null)
			return haveToRefreshTree;
		else
			return spec_result.refresh();
	}
	
	public String getLongMessage() {
		if (spec_result == null)
			return longMessage;
		else
			return spec_result.getLongMessage();
	}

	/**
	 * Set Last step status
	 */
	public void setLastStep(boolean status) {
		b_lastStep = status;
	}

	/**
	 * Get Last step status
	 */
	public boolean isLastStep() {
		return b_lastStep;
	}

	/**
	 * Set PA mask
	 */
	public void setMask(PAMaskIF mask) {
		pa_mask = mask;
	}

	/**
	 * Get PA mask
	 */
	public PAMaskIF getMask() {
		return pa_mask;
	}

	/**
	 * Set PA object
	 */
	public void setObject(CATISpecObject spec) {
		spec_object = spec;
	}

	/**
	 * Get PA object
	 */
	public CATISpecObject getObject() {
		return spec_object;
	}

	/**
	 * Serializes mask, mask components, result, object and their reference chains from the
	 * portal's document into a byte array.
	 */
	public byte[] getXml(String portalName) {
		byte[] result_ ;
		
		final int DEV = 2, PROD=1;
		// environment is always DEV here, so the reference-chain step below always runs and the
		// document version is set to 2.
		int		environment = DEV;

		// The Result as a Document
		PortalAccessModel pam = ((PortalAccessModel) PortalAccessManager
				.getPortalAccessManager().getPortalAccessModel(portalName));
		CATDocument doc = pam.getDocument();
		DocPersistencySelector selector = new DocPersistencySelector(doc);
		Vector su_vector = new Vector();
		boolean	b_sort = true;
		
		
		if(getMask()!=null){
		// The cast assumes every mask set on this result is a PAMask; any other PAMaskIF throws
		// ClassCastException.
		PAMask pa_mask_ = (PAMask)getMask();
		su_vector.addElement(pa_mask_.spec_mask);
		int nb_ =pa_mask_.getNumberOfAttributes();
		System.out.println(" GetMask() nb "+nb_);
		
		String level = ((DataSettingManager )DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.VPM_CODE_LEVEL");
		// no sort for this code level comparison result
		if(PortalAccessModel.compareLevel(level,"01.05.13") ==  DEV)
			b_sort = false;
		System.out.println("Current level: "+level+" sort ? "+b_sort);

		// add all the attr of the mask
			
				for (int i = 0; i < nb_; i++) {
			// Null components are skipped because every entry is later dereferenced with toString
			// and getContainer.
			if( pa_mask_.getComponent(i)!=null){
				su_vector.addElement( pa_mask_.getComponent(i));
			}
		}
		
	
		}
		// if the result exists : keep the results
		if (spec_result != null) {
			// spec_result is stored as a CATISpecObject here, so copyInto relies on CATResult
			// being one.
			su_vector.addElement(spec_result);
		}

		// if there exist Object put it in the result
		if (spec_object != null)
			su_vector.addElement(spec_object);
		
		// copyInto throws ArrayStoreException if any collected element is not a CATISpecObject.
		CATISpecObject[] specs = new CATISpecObject[su_vector.size()];
		su_vector.copyInto(specs);
		
		System.out.println("Before adding SU");
		for(int i=0,m=specs.length;i<m;i++){
			System.out.println(specs[i].toString());
		}
		// add the chain of references of every object so that the
		// link targets are also present in the xml stream
		if (environment != PROD) {
			Vector v = new Vector();
			for (int i = 0, taille = specs.length; i < taille; i++) {
				v.addElement(specs[i]);
				CATISpecObject sons = specs[i].getReference();
				CATIContainer parent = specs[i].getContainer();
				System.out.println(" getReference() : " + sons);
				// Follows getReference links until null or an object already collected; the
				// contains check also stops reference cycles.
				while (sons != null) {
					if (v.contains(sons)) {
						break;
					}
					else {
						
						// With sorting on, every reference is appended; otherwise references in
						// another container go to the front so they precede their users.
						if (sons.getContainer().equals(parent) || b_sort) {
							v.addElement(sons);
						}
						else {
							v.insertElementAt(sons, 0);
						}
						sons = sons.getReference();
						System.out.println(" getReference() : " + sons);
					}
				}
			}
			CATISpecObject[] temp = new CATISpecObject[v.size()];
			// Reversing puts the deepest references first, e.g. object A referencing B referencing
			// C becomes C, B, A.
			if (b_sort) {
				// reverse the order
				for (int i = v.size() - 1; i >= 0; i--) {
					temp[v.size() - 1 - i] = (CATISpecObject) v.elementAt(i);
				}
			}
			else {
				v.copyInto(temp);
			}
			specs = temp;
		}
		

		System.out.println("After adding SU");
		for(int i=0,m=specs.length;i<m;i++){
			System.out.println("req :"+specs[i].toString());
			System.out.println("req container :"+specs[i].getContainer().toString());
		}
		
		// specs is never null at this point, so the features are always set.
		if (specs != null)
			selector.setFeatures(specs);

		// The result is converted as an Array of bytes


		ByteArrayOutputStream	output		= new ByteArrayOutputStream();		
		// The version must be set before save so the stream is written in that format.
		doc.setVersion(environment);
		doc.save(output, "CATSpecXMLOutputStreamHandler", selector, false);
		result_ = output.toByteArray();
		System.out.println("THE XML :"+output.toString());
		return result_;
	}

	
}
