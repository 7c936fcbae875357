package com.lanvebex.catweb.tools.model;

/**
* Implement an hybrid UUID, described as either:
 * - an int[] containing the CATIA ID 
 * - a byte[] containing the classic/N4D Id
 *
 */
public final class UUID { 
	/**
	* Type of the UUID, which is NONE if not initialized
     */    
    public static final int NONE = -1;

    /**
     * Type value for the UUID, if it corresponds to a classic/N4D UUID
     */
    public static final int N4D = 0;

    /**
     * Type value for the UUID, if it corresponds to an hybridized CATIA UUID 
     */
    public static final int CATIA = 1;

    /**
     * type of the UUID
     */
    protected int type = NONE;

    /**
     * CATIA Id
     */
    protected int[] uuid_catia = null;

    /**
     * N4D Id
     */
    protected byte[] uuid_n4d = new byte[NUID_LEN];

    private static final int NUID_LEN=16;

    public UUID() {
      type=NONE;
    }

    // Creates an N4D UUID
    public UUID(byte[] id_n4d)
    {
        if(id_n4d!=null)
        {
            // Copies exactly 16 bytes: a shorter array throws ArrayIndexOutOfBoundsException and
            // bytes past the 16th are ignored.
            System.arraycopy(id_n4d, 0, uuid_n4d, 0, NUID_LEN);
            type=N4D;
        }
        else
            type=NONE;
    }

    // Creates a CATIA UUID with occurence
    public UUID(int[] id_catia)
    {
        // A null input leaves type NONE and no int array, so getIntId() and getCATIAId() return
        // null.
        uuid_catia=null;
        if(id_catia!=null)
        {
        	// Takes a private copy so later changes to the caller's array cannot alter this id.
        	uuid_catia=new int[id_catia.length];
        	System.arraycopy(id_catia, 0, uuid_catia, 0, id_catia.length);
            type=CATIA;
        }
        else
            type=NONE;
    }

    public UUID(UUID T)
    {
        if(T!=null)
        {
        	if(T.type==N4D)
        	{
        		System.arraycopy(T.uuid_n4d, 0, uuid_n4d, 0, NUID_LEN);
        	}
        	else if(T.type==CATIA)
        	{
        		// A CATIA source whose array was released by dispose() is copied as CATIA with a
        		// null array, which toString() handles.
        		if(T.uuid_catia==null)
        		    uuid_catia=null;
        		else
        		{
        			uuid_catia=new int[T.uuid_catia.length];
        			System.arraycopy(T.uuid_catia, 0, uuid_catia, 0, T.uuid_catia.length);
        		}
        	}
        	type=T.type;
        }
        else
            type=NONE;
    }

    /**
     * Releases the internal arrays
     */
    public void dispose()
    {
    	// After this, get() and the equality and isNull() checks throw NullPointerException for an
    	// N4D id, and so does getCATIAId() for a CATIA id; type is left unchanged.
    	uuid_n4d=null;
    	uuid_catia=null;
    }

    /**
     * Gives back the byte[] rep representing the occ
     */
    public byte[] get()
    {
    	// Returns the internal array itself, so writes by the caller change this id.
    	if(type==N4D)
    		return uuid_n4d;
    	else
    		return null;
    }

    /**
     * Gives back the CATIA int[] Id
     */
    public int[] getIntId()
    {
    	if(type==CATIA)
    		return uuid_catia; 
    	else
    		return null;
    }

    /**
     * Returns an Id as defined in CATIA
     */
    public int[] getCATIAId()
    {
    	if(type==CATIA) {
    		int[] occCATIA = null;
    		// Keeps the odd positions for lengths 2 and 4, e.g. {a,b,c,d} gives {b,d}; length 7
    		// keeps positions 1, 3, 4 and 6.
    		if (uuid_catia.length == 2)
    		{
    		      occCATIA = new int[1];
    		      occCATIA[0] = uuid_catia[1];
    		      return occCATIA;
    		}
    		if (uuid_catia.length == 4)
    		{
    		      occCATIA = new int[2];
    		      occCATIA[0] = uuid_catia[1];
    		      occCATIA[1] = uuid_catia[3];
    		      return occCATIA;
    		}
    		if (uuid_catia.length == 7)
    		{
    		      occCATIA = new int[4];
    		      occCATIA[0] = uuid_catia[1];
    		      occCATIA[1] = uuid_catia[3];
    		      occCATIA[2] = uuid_catia[4];
    		      occCATIA[3] = uuid_catia[6];
    		      return occCATIA;
    		}
    		// Any other length returns null, so compareToCATIAId() is false for it.
    		return occCATIA;
    	}
    	else
    		return null;
    }

    /**
     * Gives back the byte[] rep representing the occ
     * 
     * NOTE : get() or getByteId() are synonyms
     * 
     */
    public byte[] getByteId()
    {
    	if(type==N4D)
    		return uuid_n4d;
    	else
    		return null;
    }

    public java.lang.Object clone()
    {
        return new UUID(this);
    }

    public boolean compareToCATIAId(int[] occurence)
    {
    	if(type!=CATIA)
    		return false;
    	if(occurence==null)
    		return false;
    	int[] occCATIA = getCATIAId();
    	if(occCATIA==null)
    		return false;
    	int Length = occCATIA.length;
    	if(Length!=occurence.length)
    		return false;
        for(int i=0; i<Length; i++)
        {
            if( occCATIA[i]!=occurence[i])
            	return false;
        }
        return true;
    }

    public boolean equals(int[] occurence)
    {
    	if(type!=CATIA)
    		return false;
    	if(occurence==null)
    		return false;
        // Compares the full stored array, unlike compareToCATIAId(), which compares only the
        // extracted positions.
        int Length = uuid_catia.length;
    	if(Length!=occurence.length)
    		return false;
        for(int i=0; i<Length; i++)
        {
            if( uuid_catia[i]!=occurence[i])
            	return false;
        }
        return true;
    }

    public boolean equals(byte[] id_n4d)
    {
    	if (id_n4d == null)
    		return false;
        // Arrays of any length other than 16 never match, even when their first 16 bytes do.
        if (id_n4d.length != NUID_LEN)
            return false;
        if(type!=N4D)
        	return false;
        byte[] data = uuid_n4d;
        for(int i=0; i<NUID_LEN; i++)
           if( data[i] != id_n4d[i]) 
            return false;
        return true;
    }

    public boolean equals(Object o)
    {
    	if(o==null)
    		return false;
        if( ! (o instanceof UUID))
            return false;
        if(o==this)
        	return true;
        // Checks first if the types are same
        if(type!=((UUID)o).type)
        	return false;
        if(type==N4D)
        {
        	byte[] data = uuid_n4d;
        	byte[] id_n4d = ((UUID)o).uuid_n4d;
        	for(int i=0; i<NUID_LEN; i++)
        		if( data[i] != id_n4d[i]) 
        			return false;
        }
        else if(type==CATIA)
        {
        	int[] data = uuid_catia;
        	int[] id_catia = ((UUID)o).uuid_catia;
        	int Length = data.length;
        	// Arrays of different length are unequal.
        	if(Length != id_catia.length)
        		return false;
        	for(int i=0; i<data.length; i++)
        		if( data[i] != id_catia[i])
            		return false;
        }
        return true;
    }

    /**
     * Hashes the id that equals compares, so equal ids share a hash.
     */
    public int hashCode()
    {
    	if(type==N4D)
    		return java.util.Arrays.hashCode(uuid_n4d);
    	else if(type==CATIA)
    		return java.util.Arrays.hashCode(uuid_catia);
    	return type;
    }

    public boolean isNull()
    {
    	// An N4D id of all zero bytes counts as null, a CATIA id never does, and NONE always does.
    	if(type==N4D)
    	{
        	for(int i=0; i<NUID_LEN; i++)
        		if( uuid_n4d[i]!= 0)
        			return false;
    	}
    	else if(type==CATIA)
    		return false;
        return true;
    }

    public String toString()
    {
    	StringBuffer stringBuffer = new StringBuffer("UUID(");
    	if(type==N4D)
    	{
        	stringBuffer.append("N4D,");
        	for(int i=0; i<NUID_LEN; i++) {
        		// Negative bytes are sign-extended, so 0x80 prints as ffffff80; values are not
        		// zero-padded.
        		stringBuffer.append(Integer.toHexString(uuid_n4d[i]));
        		if(i<NUID_LEN-1)
        			stringBuffer.append(",");
        	}
    	}
    	else if(type==CATIA)
    	{
        	stringBuffer.append("CATIA,");
        	// in case of that way, the occurence's array could be null        	
        	if(uuid_catia==null)
        		stringBuffer.append("null");
        	else {
            	for(int i=0; i<uuid_catia.length; i++) {
            		stringBuffer.append(uuid_catia[i]);
            		if(i<uuid_catia.length-1)
            			stringBuffer.append(",");
            	}
        	}
    	}
    	else if(type==NONE)
    	{
    		stringBuffer.append("NONE");
    	}
    	stringBuffer.append(")");
    	return stringBuffer.toString();
    }

}
