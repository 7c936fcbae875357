/*
 * Holds one FaceData and an array of FaceData. clone copies the single FaceData and the array, and
 * equals compares both fields, with two nulls counting as a match.
 */
package com.lanvebex.catweb.analyse.model;

public final class SkinData 
    implements Cloneable
{
    public FaceData faceData;
    public FaceData faces[];

    public SkinData()
    {
    }

    public SkinData(FaceData faceData, FaceData faces[])
    {
        this.faceData = faceData;
        this.faces = faces;
    }

    public Object clone()
    {
        SkinData o = null;
        try
        {
            o = (SkinData)super.clone();
            if(faceData != null)
                o.faceData = (com.lanvebex.catweb.analyse.model.FaceData)faceData.clone();
            // The array copy is shallow, so the clone and the original share the FaceData
            // elements.
            if(faces != null)
                o.faces = faces.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Rethrows as an unchecked Error, so clone declares no checked exception.
            throw new Error(e.getMessage());
        }
        return o;
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof SkinData))
            return false;
        SkinData other = (SkinData)o;
        // faceData matches only if both are null or equals holds; null on one side only fails.
        if((faceData != null && !faceData.equals(other.faceData)) || (faceData == null && other.faceData != null))
            return false;
        // Array contents are compared element by element.
        if((faces != null && !java.util.Arrays.equals(faces, other.faces)) || (faces == null && other.faces != null))
            return false;
        return true;
    }
}
