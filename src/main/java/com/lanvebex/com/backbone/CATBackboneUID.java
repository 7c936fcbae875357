/*
 * Holds a 16-byte identifier as a byte array, and shares rather than copies that array between
 * instances. Both constructors keep a reference to the given array. GenerateVaLUE writes zero into
 * all 16 positions in place, so every holder of the same array sees the change.
 */
package com.lanvebex.com.backbone;

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
//------------------------------------------------------
// Class : CATBackboneUID
//------------------------------------------------------
class CATBackboneUID {
	static int	   SIZE_U_ID = 16;
	public byte[]	   _Valeur;
	// ------------------------------------------------------
	// CATBackboneUID : construction
	// shares the byte[] of the given uid
	// ------------------------------------------------------
	CATBackboneUID(CATBackboneUID iUID) {
		// Both objects share one array, so a later GenerateVaLUE on either one clears the value
		// seen by both.
		_Valeur = iUID._Valeur;
	}
	// ------------------------------------------------------
	// CATBackboneUID : construction
	// taking the byte[] included in...
	// ------------------------------------------------------
	CATBackboneUID(byte[] iBuffer) {
		// The buffer is not checked for length; GenerateVaLUE needs at least 16 bytes or it throws
		// ArrayIndexOutOfBoundsException.
		_Valeur     = iBuffer;
	}
	// ------------------------------------------------------
	// returns the byte[] value
	// ------------------------------------------------------
	byte[] getValue() {
		return _Valeur;
	}
	// Generates the value of the uid (all bytes set to zero)
	void  GenerateVaLUE() { 
		// Index 0 is the most significant byte and index 15 the least significant.
		int i = 0;
		_Valeur[i++] = (byte) 0; // MSB
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0;
		_Valeur[i++] = (byte) 0; // LSB
	}
}

//------------------------------------------------------
// End of Class : CATBackboneUID
//------------------------------------------------------
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
