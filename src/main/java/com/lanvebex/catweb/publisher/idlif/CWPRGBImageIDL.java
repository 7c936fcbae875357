/*
 * A mutable image value holding a width, a height and a byte array of pixel data as public fields,
 * with a copying clone and value equality.
 */
package com.lanvebex.catweb.publisher.idlif;

import java.util.Arrays;

public final class CWPRGBImageIDL
	implements java.lang.Cloneable
{
    public int m_Width_;
    public int m_Height_;
    public byte m_Pixels_[];

    public CWPRGBImageIDL()
    {
    }

    /**
     * The pixel array is kept by reference, so later changes the caller makes to it show through
     * this object.
     */
    public CWPRGBImageIDL(int width, int height, byte pixels[])
    {
        m_Width_ = width;
        m_Height_ = height;
        m_Pixels_ = pixels;
    }

    public Object clone()
    {
        try
        {
            CWPRGBImageIDL copy = (CWPRGBImageIDL) super.clone();
            // The pixel array gets its own copy, so the clone and the original can change pixels
            // independently.
            if(m_Pixels_ != null)
                copy.m_Pixels_ = m_Pixels_.clone();
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(Object obj)
    {
        if((obj == null) || !(obj instanceof CWPRGBImageIDL))
        {
            return false;
        } else
        {
            CWPRGBImageIDL other = (CWPRGBImageIDL)obj;
            if(m_Width_ != other.m_Width_)
                return false;
            if(m_Height_ != other.m_Height_)
                return false;
            // Arrays.equals compares contents element by element and treats two null arrays as
            // equal.
            if(!Arrays.equals(m_Pixels_, other.m_Pixels_))
                return false;
            return true;
        }
    }
}
