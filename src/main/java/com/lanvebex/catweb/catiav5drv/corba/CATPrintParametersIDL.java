/*
 * Plain value struct of print settings: paper size, position, scale, four margins, an optional
 * banner with its position, and a monochrome flag, all public and mutable. clone makes deep copies
 * of the two object fields, and equals compares every field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public final class CATPrintParametersIDL
    implements Cloneable
{
    public float paperWidth;
    public float paperHeight;
    public float posX;
    public float posY;
    public float scale;
    public float leftMargin;
    public float rightMargin;
    public float topMargin;
    public float bottomMargin;
    public NlsString banner;
    public CATBannerPositionIDL bannerPosition;
    public boolean monochrome;

    public CATPrintParametersIDL()
    {
    }

    public CATPrintParametersIDL(float paperWidth, float paperHeight, float posX, float posY, float scale, float leftMargin, float rightMargin, float topMargin, float bottomMargin, NlsString banner, CATBannerPositionIDL bannerPosition, boolean monochrome)
    {
        this.paperWidth = paperWidth;
        this.paperHeight = paperHeight;
        this.posX = posX;
        this.posY = posY;
        this.scale = scale;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.banner = banner;
        this.bannerPosition = bannerPosition;
        this.monochrome = monochrome;
    }

    /**
     * super.clone copies the nine floats and the flag. banner and bannerPosition are cloned
     * separately so the copy shares neither with the original, and null fields stay null.
     */
    public Object clone()
    {
        try
       {
            CATPrintParametersIDL temp = (CATPrintParametersIDL)super.clone();
            if(banner != null)
                temp.banner = (NlsString)banner.clone();
            if(bannerPosition != null)
                temp.bannerPosition = (CATBannerPositionIDL)bannerPosition.clone();
            return temp;
        }
        catch(CloneNotSupportedException e)
        {
            // This cannot normally happen because the class implements Cloneable; it is turned
            // into an unchecked Error so callers need no try block.
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(!(o instanceof CATPrintParametersIDL))
            return false;
        CATPrintParametersIDL temp = (CATPrintParametersIDL)o;
        // Floats are compared with !=, so a NaN field never equals itself and 0.0f equals -0.0f;
        // two objects whose posX is NaN therefore compare unequal.
        if(paperWidth != temp.paperWidth)
            return false;
        if(paperHeight != temp.paperHeight)
            return false;
        if(posX != temp.posX)
            return false;
        if(posY != temp.posY)
            return false;
        if(scale != temp.scale)
            return false;
        if(leftMargin != temp.leftMargin)
            return false;
        if(rightMargin != temp.rightMargin)
            return false;
        if(topMargin != temp.topMargin)
            return false;
        if(bottomMargin != temp.bottomMargin)
            return false;
        // Null-safe check: both null counts as equal, exactly one null as unequal, and otherwise
        // banner.equals decides.
        if(banner != null && !banner.equals(temp.banner) || banner == null && temp.banner != null)
            return false;
        if(bannerPosition != null && !bannerPosition.equals(temp.bannerPosition) || bannerPosition == null && temp.bannerPosition != null)
            return false;
        if(monochrome != temp.monochrome)
            return false;
        return true;
    }
}
