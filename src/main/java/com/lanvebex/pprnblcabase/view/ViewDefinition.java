package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.CATColumnSort;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ViewDefinition {

	protected Vector vAttrOrder;
	protected Vector vAttrShow;
	protected Hashtable hSortInfo;
        protected boolean bIsNotSorted;

	public ViewDefinition(Vector iAttrOrder, Vector iAttrShow, Hashtable iSortInfo){
		vAttrOrder = iAttrOrder;
		vAttrShow = iAttrShow;
		hSortInfo = iSortInfo;
	}


        public boolean isNotSorted()  { return bIsNotSorted; }
        public void setNotSorted()  { bIsNotSorted = true; }

	public Vector getTypeAttrs() {return vAttrOrder;}
	public Vector getvViewAttr() {return vAttrShow;}

        public void setvViewAttr(Vector iAttrSet) { vAttrShow = iAttrSet; }
        public Hashtable getSortInfo() {return hSortInfo;}

	/**
	 * Throws when the attribute order vector is empty.
	 */
	public ENOVIAttribute getFirstAttribute() {return (ENOVIAttribute) vAttrOrder.elementAt(0);}

	/**
	 * This method compares *this* with the view definition given as parameter.
	 * Return value indicates whether the List needs to be refreshed.
	 * iSortOrderIncluded - if it is "true" then the sort order is also taken into account.
	 **/
	public boolean isListRefreshNeeded(ViewDefinition iView, boolean iSortOrderIncluded) {

		boolean lRet = false;

		// Compare the NEW (iView) with the EXISTING one
		// a. If the ATTRS are CHANGED
		lRet = isShownAttrChanged(iView);

		// b. If the SORT Order is CHANGED
		if( iSortOrderIncluded ){
			// Sort order is compared only when the shown attributes are unchanged, because the
			// result is already true otherwise.
			lRet = lRet || isSortOrderChanged(iView);
		}

		return lRet;
	}

	protected boolean isShownAttrChanged(ViewDefinition iView) {

		boolean lRet = false;

		Vector lAttrShow = iView.getvViewAttr();

		// This is faster to compare the sizes than enumerate the whole vectors
		if( lAttrShow.size() != vAttrShow.size() ) {
			lRet = true;
		} else {
			// compare every element
			int lSize = lAttrShow.size();
			for(int i = 0; i < lSize; i++){
				if( ! ((ENOVIAttribute) lAttrShow.elementAt(i)).equals( (ENOVIAttribute) vAttrShow.elementAt(i) ) )
					return true;
			}
		}

		return lRet;
	}


	public boolean isSortOrderChanged(ViewDefinition iView) {

                // Switching between sorted and not-sorted counts as a change regardless of the
                // sort tables.
                if( this.isNotSorted() != iView.isNotSorted() )
                    return true;

		boolean lRet = false;

		Hashtable lSortInfoNew = iView.getSortInfo();
                // getSortInfo() may return null
                if( lSortInfoNew == null || hSortInfo == null )
                    return true;

                // Equal sizes plus every new key present in the existing table means both hold the
                // same attribute set, so only directions remain to compare.
                if( lSortInfoNew.size() != hSortInfo.size() )
                    return true;

                Enumeration lEnum = lSortInfoNew.keys();
                while( lEnum.hasMoreElements() ){
                    ENOVIAttribute lAttr = (ENOVIAttribute) lEnum.nextElement();
                    CATColumnSort lColSortExist = null;

                    if( ( lColSortExist = (CATColumnSort) hSortInfo.get(lAttr) ) == null )
                        return true;
		    
		    CATColumnSort lColSortNew = (CATColumnSort) lSortInfoNew.get(lAttr);
                    // Only the ascending flag is compared; other column sort fields are not
                    // considered.
                    if( lColSortNew._ascending != lColSortExist._ascending )
                        return true;
                                    
                }

		return lRet;
	}

}
