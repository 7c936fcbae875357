/*
 * Value struct with the same root string, eight-byte coid root and oid as Instance but without
 * attribute values; clone copies and equals compares the same way Instance does.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class LightInstance
implements Cloneable
{
    public String caenvRoot;
    public byte[] coidRoot;
    public byte[] oid;
    
    public LightInstance(){}
    
    public LightInstance(String caenvRoot, byte[] coidRoot, byte[] oid)
    {
        this.caenvRoot = caenvRoot;
        this.coidRoot = coidRoot;
        this.oid = oid;
    }
    
    public Object clone()
    {
        try{
            LightInstance obj = (LightInstance)super.clone();
            
            // new String gives the clone its own String object with the same characters.
            if (caenvRoot != null)
                obj.caenvRoot = new String(caenvRoot);
            // The byte arrays are copied, not shared, so changing the clone's coidRoot or oid
            // leaves this object unchanged.
            if (coidRoot != null){
                obj.coidRoot = new byte[coidRoot.length]; 
                System.arraycopy(coidRoot, 0, obj.coidRoot, 0, coidRoot.length);
            }
            if (oid != null)
                obj.oid = oid.clone();
            return obj;  
        }catch(CloneNotSupportedException  e){
            throw new Error(e.getMessage());
        }
    }
    
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof LightInstance))return false;
        LightInstance value = (LightInstance)obj;
        if((caenvRoot != null && !caenvRoot.equals(value.caenvRoot)) || (caenvRoot == null && value.caenvRoot != null))return false;
        if((coidRoot == null && value.coidRoot != null) || (coidRoot != null && value.coidRoot == null))return false;
        if(coidRoot != null){
            // Only indexes 0 through 7 are compared, the fixed Coid length.
            for(int i = 0; i < 8; i++){
                if(coidRoot[i] != value.coidRoot[i])return false;
            }
        }
        // A null oid equals only another null oid.
        if((oid != null && !java.util.Arrays.equals(oid, value.oid)) || (oid == null && value.oid != null))return false;
        return true;
    }

}
