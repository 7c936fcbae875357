/*
 * Value struct for an instance: a root string, an eight-byte coid root, a variable-length oid and
 * a list of attribute values, copied by clone and compared field by field in equals.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class Instance
implements Cloneable
{
    public String caenvRoot;
    public byte[] coidRoot;
    public byte[] oid;
    public String[] attributeValues;
    
    public Instance(){}
    
    public Instance(String caenvRoot, byte[] coidRoot, byte[] oid, String[] attributeValues)
    {
        this.caenvRoot = caenvRoot;
        this.coidRoot = coidRoot;
        this.oid = oid;
        this.attributeValues = attributeValues;
    }
    
    /**
     * Copies every non-null field so the clone shares no arrays with this object; the Strings
     * inside attributeValues are still shared.
     */
    public Object clone()
    {
        try{
            Instance obj = (Instance)super.clone();
            
            if (caenvRoot != null)
                obj.caenvRoot = new String(caenvRoot);
            if (coidRoot != null){
                obj.coidRoot = new byte[coidRoot.length]; 
                System.arraycopy(coidRoot, 0, obj.coidRoot, 0, coidRoot.length);
            }
            if (oid != null)
                obj.oid = oid.clone();
            if (attributeValues != null)
                obj.attributeValues = attributeValues.clone();
            return obj;  
        }catch(CloneNotSupportedException  e){
            throw new Error(e.getMessage());
        }
    }
    
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof Instance))return false;
        Instance value = (Instance)obj;
        // Two null roots count as equal; a null root against a non-null one does not.
        if((caenvRoot != null && !caenvRoot.equals(value.caenvRoot)) || (caenvRoot == null && value.caenvRoot != null))return false;
        if((coidRoot == null && value.coidRoot != null) || (coidRoot != null && value.coidRoot == null))return false;
        if(coidRoot != null){
            // Only the first eight bytes of coidRoot are compared, the Coid array length.
            for(int i = 0; i < 8; i++){
                if(coidRoot[i] != value.coidRoot[i])return false;
            }
        }
        // Arrays.equals compares contents, so two distinct oid arrays holding the same bytes are
        // equal.
        if((oid != null && !java.util.Arrays.equals(oid, value.oid)) || (oid == null && value.oid != null))return false;
        if((attributeValues != null && !java.util.Arrays.equals(attributeValues, value.attributeValues)) || (attributeValues == null && value.attributeValues != null))return false;
        return true;
    }

}
