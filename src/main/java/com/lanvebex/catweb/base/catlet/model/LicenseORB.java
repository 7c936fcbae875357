/*
 * Struct for a license entry: an id, a description, a requested flag, a status with its label, a
 * type, an instance count and a nested array of further LicenseORB entries. clone replaces each
 * non-null reference field with a copy, leaving array elements shared. equals compares all eight
 * fields in declaration order and returns false at the first difference, counting two nulls as
 * equal.
 */
package com.lanvebex.catweb.base.catlet.model;

final public class LicenseORB implements Cloneable{
public String id;

    public String description;

    public boolean requested;

    public LicenseStatusORB status;

    public String statusLabel;

    public LicenseTypeORB type;

    /**
     * Carried as a CORBA short, so its range is -32768 to 32767; nothing in this class ties it to
     * instances.length.
     */
    public short nbInstances;

    /**
     * Entries of this same type, so one license can hold a tree of nested instances.
     */
    public LicenseORB[] instances;

    public LicenseORB(){}

    public LicenseORB(String id, String description, boolean requested, LicenseStatusORB status, String statusLabel, LicenseTypeORB type, short nbInstances, LicenseORB[] instances) {
        this.id = id;
        this.description = description;
        this.requested = requested;
        this.status = status;
        this.statusLabel = statusLabel;
        this.type = type;
        this.nbInstances = nbInstances;
        this.instances = instances;
    }

    public Object clone(){
        try{
            // super.clone already copies requested and nbInstances by value; only the reference
            // fields below need replacing.
            LicenseORB theClone =  (LicenseORB) super.clone();
            if (this.id != null){
                theClone.id = new String(this.id);
            }
            if (this.description != null){
                theClone.description = new String(this.description);
            }
            if (this.status != null){
                // status and type become whatever their own clone methods return.
                theClone.status = (LicenseStatusORB) this.status.clone();
            }
            if (this.statusLabel != null){
                theClone.statusLabel = new String(this.statusLabel);
            }
            if (this.type != null){
                theClone.type = (LicenseTypeORB) this.type.clone();
            }
            if (this.instances != null){
                // The new array holds the same LicenseORB element references; nested entries are
                // not cloned.
                theClone.instances = this.instances.clone() ;
            }
            return theClone;
        }
        catch (CloneNotSupportedException e){
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj){
        if ((obj == null) || (!(obj instanceof LicenseORB)))
            return false;
        LicenseORB objS = (LicenseORB) obj;
        if ((this.id != null && !this.id.equals(objS.id)) ||
            (this.id == null && objS.id != null)){
            return false;
        }
        if ((this.description != null && !this.description.equals(objS.description)) ||
            (this.description == null && objS.description != null)){
            return false;
        }
        // Primitive fields compare directly; reference fields use the null-aware test, where e.g.
        // a null statusLabel equals only another null statusLabel.
        if ((this.requested != objS.requested)){
            return false;
        }
        if ((this.status != null && !this.status.equals(objS.status)) ||
            (this.status == null && objS.status != null)){
            return false;
        }
        if ((this.statusLabel != null && !this.statusLabel.equals(objS.statusLabel)) ||
            (this.statusLabel == null && objS.statusLabel != null)){
            return false;
        }
        if ((this.type != null && !this.type.equals(objS.type)) ||
            (this.type == null && objS.type != null)){
            return false;
        }
        // Two entries with the same instances array but different counts are still unequal here.
        if ((this.nbInstances != objS.nbInstances)){
            return false;
        }
        if ((this.instances != null && !this.instances.equals(objS.instances)) ||
            (this.instances == null && objS.instances != null)){
            return false;
        }
        return true;
    }
}
