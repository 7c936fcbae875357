/*
 * Models a two-branch union keyed by an int tag. Tag 0 holds a Modification and tag 1 holds a
 * two-dimensional NormalValue array, with the payload kept in one untyped field. Each branch
 * setter writes the tag and the payload together, so after a setter the tag matches the stored
 * object. Each getter checks the tag before casting. __default puts the union in a third state
 * with no payload. EffectivityHelper reads and writes through these accessors, and clone and
 * equals branch on the same tag.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

//------------------------------------------------------------------------
// Discriminate Union d'une effectivité
//------------------------------------------------------------------------
public final class Effectivity implements Cloneable {
    // --------------------------Structure des donnees----------------------
    
    private int ___discriminator;
    
    /**
     * Payload for the current branch; null after either constructor and after __default.
     */
    private Object ___value;
    
    // ---------------------------Constructeurs-----------------------------
    public Effectivity() {
    }
    
    public Effectivity(TypeEff ___d) {
	// Sets only the tag; the payload stays null until a branch setter is called.
	___discriminator = ___d.value();
    }
    
    // ----------------------------Discriminent-----------------------------
    
    public TypeEff discriminator() {
	return TypeEff.from_int(___discriminator);
    }
    
 
    //--------------------------------------------------------------
    // Accesseur if is modification
    //--------------------------------------------------------------
    private boolean is_modification(int aDiscriminator) {
	// Only tag 0 selects the modification branch; tag 1 and any other value, including the one set
	// by __default, report false.
	switch (aDiscriminator) {			
	case 0:
	    return true;
	    
	case 1:
	    return false;
	default:
	    return false;
	}
    }
    
    public boolean is_modification() {
    	return is_modification(___discriminator);
    }
    
    //--------------------------------------------------------------
    // Accesseurs Modification
    //--------------------------------------------------------------
    public Modification modification() {
	if (!is_modification()) {
            // Reading the wrong branch throws BAD_OPERATION instead of failing on the cast below
            // with a ClassCastException.
            throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
        }
	return (Modification) ___value;
    }
    
    public void modification(Modification __action) {
	___discriminator = 0;
	___value = __action;
    }
    
    //--------------------------------------------------------------
    // Accesseur if is validated
    //--------------------------------------------------------------
    private boolean is_validatedEffectivity(int aDiscriminator) {
	switch (aDiscriminator) {
	case 0:
	    return false;
	    
	case 1:
	    return true;
	default:
	    return false;
	}
    }
    
    public boolean is_validatedEffectivity() {
    	return is_validatedEffectivity(___discriminator);
    }
 
    //--------------------------------------------------------------
    // Accesseurs validated effectivite
    //--------------------------------------------------------------
    public NormalValue[][] validatedEffectivity() {
	// Only tag 1 passes, so a union last set with modification(...) throws here instead of
	// returning its Modification.
	if (!is_validatedEffectivity())
	    throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
	else
	    return (NormalValue[][]) ___value;
    }
    
    public void validatedEffectivity(NormalValue[][] __action) {
	___discriminator = 1;
	___value = __action;
    }

    public void __default() {
        // Integer.MAX_VALUE is a tag that neither branch matches, so both is_ checks return false
        // and both getters throw.
        ___discriminator = 2147483647;
        ___value = null;
    }
    
    
//--------------------------------------------------------------
// Methodes de Clonage
//--------------------------------------------------------------
    public Object clone() {
	Effectivity result = null;
	int ___d0;
	try {
	    result = (Effectivity) super.clone();
	} catch (CloneNotSupportedException ex) {
	    throw new Error(ex.getMessage());
	}
	// With no payload, the field-by-field copy from super.clone is already complete.
	if (___value == null)
	    return result;
	___d0 = ___discriminator;
	switch (___d0) {
	case 0:
	    result.___value = (Modification) ((Modification) ___value)
		    .clone();
	    break;
	case 1:
	    // Copies the outer array only; the copy's rows are the same NormalValue arrays as the
	    // source's.
	    result.___value = ((NormalValue[][]) ___value)
		    .clone();
	    break;
	}
	return result;
    }
    
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof Effectivity)) {
            return false;
        }
        Effectivity u = (Effectivity)obj;
        if(___discriminator != u.___discriminator) {
            return false;
        }
        // When this payload is null, only the tags are compared, so two unions with equal tags and
        // null payloads compare equal.
        if(___value == null) {
            return true;
        } else {
            // For branch 1 the arrays are compared row by row, element by element.
            return java.util.Objects.deepEquals(___value, u.___value);
        }
    }
    
    
}
