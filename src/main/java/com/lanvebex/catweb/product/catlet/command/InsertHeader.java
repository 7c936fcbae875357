package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.CSO;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.CSOEvent;
import com.lanvebex.catweb.base.event.CSOListener;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;
import com.lanvebex.catweb.product.catlet.ModellerProductCATlet;
import com.lanvebex.catweb.product.catlet.model.ModellerProductModel;

/**
 * Header of the insert component command, valid when a single product is selected.
 */
public class InsertHeader extends CmdHeader 
	implements CSOListener {

	/**
	 * Contructor
	 */
	public InsertHeader (){
	}

	/**
	 * Sets the master CATlet and adds the CSO listener.
	 * @param aCatlet		the master CATlet.
	 */
	public void setMasterCATlet (ICATlet aCatlet){
		// Only a ModellerProductCATlet gets the listener and an initial validity, and isValid and
		// cleanup cast to that type.
		super.setMasterCATlet(aCatlet);
		if ( aCatlet instanceof ModellerProductCATlet) {
			((ModellerProductCATlet)aCatlet).getCSO( ).addCSOListener( this );
			// Updates header
			setValid (isValid ());
		}
	}

	/**
	 * Removes the CSO listener.
	 */
	public void cleanup (){
		// The null checks let cleanup run even before a master CATlet is set.
		if ((getMasterCATlet () != null) && (((ModellerProductCATlet)getMasterCATlet ()).getCSO () != null)) {
			((ModellerProductCATlet)getMasterCATlet ()).getCSO ().removeCSOListener(this);
		}
	}

	/**
	 * @return true if the header is valid else false
	 */
	public boolean isValid (){
		boolean valid = false;
		CSO cso = ((ModellerProductCATlet)getMasterCATlet ()).getCSO ();
		// The header is valid only when exactly one object is selected, that object is a
		// PathElement, and the model says it is a product.
		if ( cso.getSize() == 1) {
			Object obj = cso.getElement(0);
			if ( obj instanceof PathElement ) {
				valid = ((ModellerProductModel)getMasterCATlet ().getModel()).isAProduct((PathElement)obj);
			}			 
		}
		return valid;
	}

	/**
	 * Updates the header validity when the CSO changes.
	 */
	public void csoChanged(CSOEvent event) {
		if (event.getSource() instanceof CSO) {
			// For event type 2 the header is first set invalid and then set again from isValid.
			if (event.getType() == CSOEvent.CSO_EMPTY)
				setValid (false);
			setValid (isValid ());
		}
	}
	
}
