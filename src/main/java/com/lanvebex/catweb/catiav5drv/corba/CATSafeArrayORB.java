/*
 * Holds a CORBA struct made of an array of Any values plus an int array of dimensions.
 * CATSafeArrayORBHelper marshals the two fields in declaration order.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATSafeArrayORB implements Cloneable {

  // CORBA Structure members

    public org.omg.CORBA.Any[] valeur;
    public int[] dim;

    // Constructors

    public CATSafeArrayORB() {
    }

    public CATSafeArrayORB(
      org.omg.CORBA.Any[] valeur,
      int[] dim
                
                ){
        this.valeur = valeur;
        this.dim = dim;
    }

    /**
     * Clones both arrays so changing an array in the copy leaves this object untouched. Array
     * clone is shallow, so the Any elements themselves are shared.
     */
    public Object clone() {
        Object o;
        try {
            o = super.clone();
            CATSafeArrayORB c = (CATSafeArrayORB) o;
            if(valeur != null) c.valeur = valeur.clone();
            if(dim != null) c.dim = dim.clone();
        } catch( CloneNotSupportedException e ) {
            // Cannot occur because the class is Cloneable; it is wrapped in Error so clone
            // declares no checked exception.
            throw new Error( e.getMessage() );
        }
        return o;
    }

    // equals
    public boolean equals (Object object) {
        // Null, or an object that is not a CATSafeArrayORB, compares unequal.
        if (object == null ||
            !(object instanceof CATSafeArrayORB))
            return false;
        CATSafeArrayORB sc = (CATSafeArrayORB)object;


        if ((valeur == null && sc.valeur != null) || 
            (valeur != null && !valeur.equals(sc.valeur))) return false;
        
        if ((dim == null && sc.dim != null) || 
            (dim != null && !dim.equals(sc.dim))) return false;
        
        return true;
    }


}
