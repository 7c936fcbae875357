/*
 * Value object that pairs a name with an int array of layers, with deep copying and member-wise
 * equality.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public final class CATLayerFilterORB implements Cloneable{

	// Data Members:
	//--------------
	public NlsString name;

	public int[] layers;

	// Constructors:
	//--------------
	public CATLayerFilterORB() {
	}

	public CATLayerFilterORB(NlsString name, int[] layers) {
		this.name = name;
		this.layers = layers;
	}

	public Object clone() {
		try {
			// super.clone() cannot throw here because the class implements Cloneable, so the catch
			// only turns an impossible case into an Error. The name and layers are copied
			// afterwards, so the clone shares neither with the original.
			CATLayerFilterORB result_p = (CATLayerFilterORB) super.clone();

			if (this.name != null) {
				result_p.name = (NlsString)this.name.clone();
			}
			if (this.layers != null) {
				result_p.layers = this.layers.clone();
			}
			return result_p;
		} catch (CloneNotSupportedException error_p) {
			throw new Error(error_p.getMessage());
		}
	}

	/**
	 * Each member is checked in turn, and a null member only matches null. name is compared with
	 * NlsString.equals and layers with Arrays.equals, so {1,2} equals {1,2} but not {2,1}.
	 */
	public boolean equals(Object obj) {
		// return true iff all data members are equal.
		boolean result = true;

		if ((obj != null) && (obj instanceof CATLayerFilterORB)) {
			CATLayerFilterORB other = (CATLayerFilterORB)obj;

			/* test data members values equality */
			
			/* name */
			if ((this.name != null)
			&& (!this.name.equals(other.name))) {
				result = false;
			
			} else if ((this.name == null)
			     && (other.name != null)) {
				result = false;
			}

			/* layers */
			if ((this.layers != null)
			&& (!java.util.Arrays.equals(this.layers, other.layers))) {
				result = false;
			
			} else if ((this.layers == null)
			     && (other.layers != null)) {
				result = false;
			}
		
		} else {
			result = false;
		}
		return result;
	}
}
