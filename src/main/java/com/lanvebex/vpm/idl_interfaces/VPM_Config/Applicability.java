/*
 * Holds one applicability record, a node in CV paired with an array of Effectivity values, and
 * gives it copy and value-equality behaviour so the helper and holder classes beside it can
 * marshal and compare it.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

import java.util.Arrays;

//------------------------------------------------------------------------
// Structure définissant une Applicabilité
//------------------------------------------------------------------------
public final class Applicability implements Cloneable {
	
	// --------------------------Structure des donnees----------------------
	public NlsXNode CV;
	
	/**
	 * May be null; clone skips a null array, and equals treats null as equal only to another null.
	 */
	public Effectivity Effs[];
	
	// --------------------------Constructeurs------------------------------
	public Applicability () {
	}
	
	public Applicability (NlsXNode aCV,Effectivity[] aEffs){
		CV=aCV;
		Effs=aEffs;
	}
	
	// --------------------------Clonage------------------------------------
	public Object clone() {
		try {
			// super.clone copies both references as they are; the steps below replace them so the
			// copy does not share CV or the Effs array with the source.
			Applicability copy = (Applicability)super.clone();
			
			if(CV != null) {
				copy.CV=(NlsXNode)CV.clone();
			}
			if(Effs != null) {
				// Array clone copies the slots only, so the copy and the source still point to the
				// same Effectivity objects.
				copy.Effs = Effs.clone();
			}
			return copy;
		} catch(CloneNotSupportedException e) {
			throw new Error(e.getMessage());
		}
	}
	
	// --------------------------Egalite------------------------------------
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof Applicability))
			return false;
		
		Applicability other = (Applicability)obj;
		
		// A null CV on this side matches only a null CV on the other side; a non-null CV defers to
		// NlsXNode.equals.
		if(this.CV != null && !this.CV.equals(other.CV))
			return false;
		else if(this.CV == null && other.CV != null)
			return false;
		
		// Arrays.equals compares contents element by element, so two distinct arrays with equal
		// elements are treated as equal.
		if(this.Effs != null && !Arrays.equals(this.Effs, other.Effs))
			return false;
		else if(this.Effs == null && other.Effs != null)
			return false;
		
		return true;
	}
	
}
