/*
 * A data record for a linked part: three byte arrays (coid, compid, clink), two strings (caenv,
 * catab) and a float matrix. clone() copies every non-null array into a fresh one, so the clone
 * and the original share no array storage. equals compares the arrays element by element over
 * fixed lengths: 8 for each byte array and 12 for matrix.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class LinkedPartVPMIDL
	implements java.lang.Cloneable
{

	/**
	 * equals compares only coid[0] to coid[7]. compid and clink follow the same 8-element rule.
	 */
	public byte[] coid;

	public byte[] compid;

	public byte[] clink;

	public String caenv;

	public String catab;

	/**
	 * equals compares only the first 12 entries.
	 */
	public float[] matrix;

	public LinkedPartVPMIDL()
	{
	}

	public LinkedPartVPMIDL
		(
		byte [] init1,
		byte [] init2,
		byte [] init3,
		String  init4,
		String  init5,
		float[] init6
		)
	{
		coid = init1;
		compid = init2;
		clink = init3;
		caenv = init4;
		catab = init5;
		matrix = init6;
	}	

    public Object clone()
    {
            Object o = null;
            try
            {
                    // super.clone copies field references only. The steps below replace each
                    // non-null array with its own copy.
                    o = super.clone();
                    LinkedPartVPMIDL value = (LinkedPartVPMIDL) o;
                    
                    if(coid!= null)
                    {
                        value.coid = new byte[coid.length];
                        System.arraycopy(coid,0,value.coid,0,coid.length);
                    }
                    
                    if(compid!= null)
                    {
                        value.compid = new byte[compid.length];
                        System.arraycopy(compid,0,value.compid,0,compid.length);
                    }
                    
                    if(clink!= null)
                    {
                        value.clink = new byte[clink.length];
                        System.arraycopy(clink,0,value.clink,0,clink.length);
                    }
                    
                    if(caenv!= null)
                    {
                        // Gives the clone a separate String object with the same characters.
                        value.caenv = new String(caenv);
                    }
                    
                    if(catab!= null)
                    {
                        value.catab = new String(catab);
                    }
                    
                    if(matrix!= null)
                    {
                        value.matrix = new float[matrix.length];
                        System.arraycopy(matrix,0,value.matrix,0,matrix.length);
                    }
                    
            }
            catch(CloneNotSupportedException ex)
            {
                throw new Error(ex.getMessage());
            }
            return o;    
    }
    
    public boolean equals(Object value)
    {
        if (value == null || !(value instanceof LinkedPartVPMIDL))
            return false;
        LinkedPartVPMIDL _LPobj = (LinkedPartVPMIDL)value;
        
        
       // coid check
       if((coid == null && _LPobj.coid != null)
         || (coid != null && _LPobj.coid == null))
       {
        return false;
       }
       if(coid != null )
       {
        // Both arrays need at least 8 elements here. For example, two 10-byte coids that differ
        // only at index 9 compare equal.
        for(int i = 0; i < 8; i++)
        {
            if(coid[i] != _LPobj.coid[i])
            {
                return false;
            }
        }
        
       }
    
       // compid check
       if((compid == null && _LPobj.compid != null)
         || (compid != null && _LPobj.compid == null))
       {
        return false;
       }
       if(compid != null )
       {
        for(int i = 0; i < 8; i++)
        {
            if(compid[i] != _LPobj.compid[i])
            {
                return false;
            }
        }
       }

       // clink check
       if((clink == null && _LPobj.clink != null)
         || (clink != null && _LPobj.clink == null))
       {
        return false;
       }
       if(clink != null )
       {
        for(int i = 0; i < 8; i++)
        {
            if(clink[i] != _LPobj.clink[i])
            {
                return false;
            }
        }
       }
       
       
       // caenv check
       if(caenv != null && !caenv.equals(_LPobj.caenv)
         || caenv == null && _LPobj.caenv != null)
       {
        // Strings are compared with equals. Two null strings count as equal, and null versus
        // non-null does not.
        return false;
       }
       
       // catab check
       if(catab != null && !catab.equals(_LPobj.catab)
         || catab == null && _LPobj.catab != null)
       {
        return false;
       }
       
       
       // matrix check
       if((matrix == null && _LPobj.matrix != null)
         || (matrix != null && _LPobj.matrix == null))
       {
        return false;
       }
       if(matrix != null )
       {
        // Floats are compared with !=, so a NaN entry makes two matrices unequal even to
        // themselves, while 0.0f and -0.0f match.
        for(int i = 0; i < 12; i++)
        {
            if(matrix[i] != _LPobj.matrix[i])
            {
                return false;
            }
        }
       }


       return true;   
    }    
}
