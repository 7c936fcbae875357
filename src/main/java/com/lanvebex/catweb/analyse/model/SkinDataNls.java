/*
 * Holds one FaceDataNls and an array of FaceDataNls. clone copies both fields, and equals compares
 * them, with two nulls counting as a match.
 */
package com.lanvebex.catweb.analyse.model;

public final class SkinDataNls 
    implements Cloneable
{
    public FaceDataNls faceData;
    public FaceDataNls faces[];

    public SkinDataNls()
    {
    }

    public SkinDataNls(FaceDataNls faceData, FaceDataNls faces[])
    {
        this.faceData = faceData;
        this.faces = faces;
    }

    public Object clone()
    {
        SkinDataNls o = null;
        try
        {
            o = (SkinDataNls)super.clone();
            if(faceData != null)
                o.faceData = (com.lanvebex.catweb.analyse.model.FaceDataNls)faceData.clone();
            // The array copy is shallow: its FaceDataNls elements are shared with the original.
            if(faces != null)
                o.faces = faces.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Rethrows as an unchecked Error.
            throw new Error(e.getMessage());
        }
        return o;
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof SkinDataNls))
            return false;
        SkinDataNls other = (SkinDataNls)o;
        // faceData matches only if both are null or equals holds. For faces, Arrays.equals below
        // treats two null arrays as equal and a null array against a non-null one as unequal.
        if((faceData!= null && !faceData.equals(other.faceData)) || (faceData== null && other.faceData!= null))
            return false;
        // Element-wise comparison on the array, so distinct arrays with equal contents count as equal.
        if(!java.util.Arrays.equals(faces, other.faces))
            return false;
        return true;
    }
}
