/*
 * Groups a String name, four double fields and five Data3D fields as public state. clone copies
 * the name and clones each non-null Data3D, so the copy gets its own objects. equals compares all
 * ten fields: the doubles with != and the Data3D fields with Data3D.equals, with null matching
 * only null.
 */
package com.lanvebex.catweb.analyse.model;

public final class FaceData implements Cloneable {

public String name;

public double densite;

public double surface;

public double volume;

public double epaisseur;

public Data3D centreGravite;

public Data3D momentInertie;

public Data3D produitInertie;

public Data3D xmin;

public Data3D xmax;

    // constructors
    public FaceData() {}

    public FaceData(
String $name, double $densite, double $surface, double $volume, double $epaisseur, Data3D $centreGravite, Data3D $momentInertie, Data3D $produitInertie, Data3D $xmin, Data3D $xmax
    ) {
	name = $name;
	densite = $densite;
	surface = $surface;
	volume = $volume;
	epaisseur = $epaisseur;
	centreGravite = $centreGravite;
	momentInertie = $momentInertie;
	produitInertie = $produitInertie;
	xmin = $xmin;
	xmax = $xmax;
    }

public Object clone() {
	try {

// super.clone has already copied the doubles by value. The Data3D references it copied are shared
// with this object until each non-null one is replaced by its own clone below.
FaceData o = (FaceData) super.clone();

if (this.name != null)
	        o.name = new String(this.name);
if (this.centreGravite != null)
        o.centreGravite = (Data3D)this.centreGravite.clone();

if (this.momentInertie != null)
        o.momentInertie = (Data3D)this.momentInertie.clone();

if (this.produitInertie != null)
        o.produitInertie = (Data3D)this.produitInertie.clone();

if (this.xmin != null)
        o.xmin = (Data3D)this.xmin.clone();

if (this.xmax != null)
        o.xmax = (Data3D)this.xmax.clone();

    return o;

        } catch(CloneNotSupportedException ex) {
            // should never happen: Subclass of Cloneable but failed anyway.
            throw new Error(ex.getMessage());
        }
    }


  // Compares for full contents equality (deep)
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (!(obj instanceof FaceData))
      return false;
    FaceData $t = (FaceData)obj;
    if (name != null && !name.equals($t.name) || name == null && $t.name != null)
       return false;
    // The doubles are compared with !=, so 0.0 and -0.0 compare equal, and a NaN in any of them
    // makes an object unequal even to itself.
    if (densite != $t.densite )
      return false;
    if (surface != $t.surface )
      return false;
    if (volume != $t.volume )
      return false;
    if (epaisseur != $t.epaisseur )
      return false;
    // Data3D.equals decides each of the five Data3D fields. Two null references count as a match,
    // while null against non-null does not.
    if (centreGravite != null && !centreGravite.equals($t.centreGravite) || centreGravite == null && $t.centreGravite != null)
       return false;
if (momentInertie != null && !momentInertie.equals($t.momentInertie) || momentInertie == null && $t.momentInertie != null)
       return false;
if (produitInertie != null && !produitInertie.equals($t.produitInertie) || produitInertie == null && $t.produitInertie != null)
       return false;
if (xmin != null && !xmin.equals($t.xmin) || xmin == null && $t.xmin != null)
       return false;
if (xmax != null && !xmax.equals($t.xmax) || xmax == null && $t.xmax != null)
       return false;

    return true;
  }

}
