/*
 * Data record of four doubles, five Data3D values, one EntityNls and an EntityNls array.
 * VolumeSurfaceDataNlsHelper.read() fills it field by field, or the all-fields constructor sets
 * everything at once. clone() gives the copy its own nested Data3D and EntityNls objects, and
 * equals() compares every field by value, so clones of the same object compare equal as long as
 * the nested types' clone and equals agree.
 */
package com.lanvebex.catweb.analyse.model;

/** 
* VolumeSurfaceDataNls.java
*/

public final class VolumeSurfaceDataNls implements Cloneable
{
	/**
	 * la densit.
	 */
    public double densite;
	/**
	 * le volume.
	 */
    public double volume;
	/**
	 * la masse.
	 */
    public double masse;
	/**
	 * la surface mouille.
	 */
    public double surfMouillee;
	/**
	 * le cenre de gravit.
	 */
    public Data3D centreGravite;
	/**
	 * les moments d'inertie.
	 */
    public Data3D momentInertie;
	/**
	 * les produits d'inertie.
	 */
    public Data3D produitInertie;
	/**
	 * le point minimum de la bounding box.
	 */
    public Data3D xmin;
	/**
	 * le point maximun de la bounding box.
	 */
    public Data3D xmax;
	/**
	 * l'entit conteneur.
	 */
    public EntityNls entity;
	/**
	 * la liste des primitives de l'entit calcule.
	 */
    public EntityNls[] primitives;

	/**
	 * Constructor VolumeSurfaceDataNls.
	 */
    public VolumeSurfaceDataNls() {}

	/**
	 * Constructor VolumeSurfaceDataNls.
	 */
    public VolumeSurfaceDataNls(double densite_, double volume_, double masse_, double surfMouillee_, Data3D centreGravite_, Data3D momentInertie_, Data3D produitInertie_, Data3D xmin_, Data3D xmax_, EntityNls entity_, EntityNls[] primitives_)
    {
        // References are stored as given: the Data3D, EntityNls and array arguments are not
        // copied, so later changes made by the caller through them show through here.
        densite = densite_;
        volume = volume_;
        masse = masse_;
        surfMouillee = surfMouillee_;
        centreGravite = centreGravite_;
        momentInertie = momentInertie_;
        produitInertie = produitInertie_;
        xmin = xmin_;
        xmax = xmax_;
        entity = entity_;
        primitives = primitives_;
    }

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		
		try {
			// Object.clone copies the four doubles and every reference; the null-checked steps
			// below then replace each non-null reference with its own clone and leave null fields
			// null.
			VolumeSurfaceDataNls o = (VolumeSurfaceDataNls)super.clone();
			
	        if(centreGravite!=null) 
	        	o.centreGravite = (Data3D)centreGravite.clone();
	        if(momentInertie!=null)
	        	o.momentInertie = (Data3D)momentInertie.clone();
	        if(produitInertie!=null)
	        	o.produitInertie = (Data3D)produitInertie.clone();
	        if(xmin!=null)
	        	o.xmin = (Data3D)xmin.clone();
	        if(xmax!=null)
	        	o.xmax = (Data3D)xmax.clone();
	        if(entity!=null)
	        	o.entity = (EntityNls)entity.clone();
	        // Cloning the array copies only its slots: the copy can have elements replaced without
	        // affecting this object, but the EntityNls instances inside are still shared.
	        if(primitives!=null)
	        	o.primitives = primitives.clone();
			
			
			return o;
		} catch(CloneNotSupportedException e) {
			// This class implements Cloneable, so super.clone() is not expected to throw; the
			// checked exception is rethrown as an Error so clone() need not declare it.
			throw new Error(e.getMessage());
		}

		
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if(o==null || !(o instanceof VolumeSurfaceDataNls)) return false;
		
		// Doubles are compared with !=, so a field holding NaN makes an object unequal even to
		// itself, while 0.0 and -0.0 count as equal. Object fields match when both are null or
		// equals() holds; primitives uses Arrays.equals, which needs the same length and
		// element-wise equals, and treats two null arrays as equal.
		VolumeSurfaceDataNls other = (VolumeSurfaceDataNls)o;
		
		// densite
		if(densite!=other.densite)
			return false;
		
		// volume
		if(volume!=other.volume)
			return false;
		
		// masse
		if(masse!=other.masse)
			return false;
		
		// surfMouillee
		if(surfMouillee!=other.surfMouillee)
			return false;
		
		
	       // centreGravite
        if(( (centreGravite != null) && !centreGravite.equals(other.centreGravite) ) || (centreGravite == null && other.centreGravite != null)) 
        	return false;

	       // momentInertie
        if(( (momentInertie != null) && !momentInertie.equals(other.momentInertie) ) || (momentInertie == null && other.momentInertie != null)) 
        	return false;

	       // produitInertie
        if(( (produitInertie != null) && !produitInertie.equals(other.produitInertie) ) || (produitInertie == null && other.produitInertie != null)) 
        	return false;

	       // xmin
        if(( (xmin != null) && !xmin.equals(other.xmin) ) || (xmin == null && other.xmin != null)) 
        	return false;

	       // xmax
        if(( (xmax != null) && !xmax.equals(other.xmax) ) || (xmax == null && other.xmax != null)) 
        	return false;
        
        // entity
        if(( (entity != null) && !entity.equals(other.entity) ) || (entity == null && other.entity != null)) 
        	return false;

        // primitives (compared element by element)
        if(!java.util.Arrays.equals(primitives, other.primitives)) 
        	return false;
		
		
		// Reached only when all eleven fields matched.
		return true;

	}
}
