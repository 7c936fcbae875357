/*
 * Wraps a 58-byte identifier laid out as an 8-byte database name, an 8-byte environment and an
 * 18-byte catab, followed by three 8-byte binary fields: coid, compid and clink. Constructors
 * build the array from a fixed-length text form, a space-separated form or separate parts, and the
 * accessors slice fixed offsets out of it. Environment and catab are cached after their first read
 * and trimmed through a static name table that all instances share; setPrivateUuid clears those
 * caches.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.SpecialUuidIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;

import java.util.Hashtable;

public class CDMAUuid extends Uuid implements SpecialUuidIF
   {

   	private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
	
	private static final byte [] _8byteZero ={0,0,0,0,0,0,0,0};
	private static final byte [] _18byteSpace ={' ',' ',' ',' ',' ',' ',' ',' ',' ', ' ',' ',' ',' ',' ',' ',' ',' ',' '};


	protected String private_env = null;
	protected String _catab = null;
	protected String _env = null;
	/**
	 * Shared by every instance, this cache is keyed by the raw padded field text and holds its
	 * trimmed form, so repeated lookups of the same padded name reuse one String.
	 */
	protected static Hashtable _Hnames = new Hashtable ();
	private byte[] _uuid = null;

	/**
	 * Copies len bytes from offset and returns the cached trimmed text for that raw text, adding
	 * it on first sight. For example, an 8-byte slot holding "DB1" and five spaces maps to "DB1".
	 */
	protected static String getName(byte [] uuid,int offset,int len)
	{
		byte[] a = new byte[len];
		System.arraycopy(uuid,offset,a,0,len);
		String str=new String(a);

		String name = null;
		try {
			name =  (String) _Hnames.get(str);
		
			if ((null == name) ) {
				name=new String(a);
				name = name.trim ();
				_Hnames.put(str,name);
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		return name;	
	}

	public CDMAUuid(String string)        // used to wrap a String (PUBLIC_UD or INSTANCE) to a Uuid
	   {
	   super();
	   _uuid=new byte[58];
	   String uuid=null;
	   //On accepte une chaine soit
	   // 1) sans clink
	   // 2) de longueur 82 ou 66
	   // 3) avec champs separes par 1 ou plusieur blanc
	   // 4) plus un espace en tete
	   if ( (string.length () != 82) && (string.length () != 66) )
		   {
		   // Input whose length is not 82 or 66 is split on runs of spaces and must give exactly
		   // four tokens: database name, environment and catab, each cut or space-padded to 8, 8
		   // and 18 bytes, then the encoded tail. Any other token count leaves uuid empty, so
		   // neither tail branch below copies anything.
		   String[] strTab = string.split(" ++");	
		   uuid="";
		   if ( strTab.length == 4 )
		    {
			byte[] a = strTab[0].getBytes();
			int la=Math.min(8, a.length);
			System.arraycopy(a, 0, _uuid, 0, la);
			if (la < 8)
				System.arraycopy(_18byteSpace, 0, _uuid, 0+la, 8-la);
			a = strTab[1].getBytes();
			la=Math.min(8, a.length);
			System.arraycopy(a, 0, _uuid, 8, la);
			if (la < 8)
				System.arraycopy(_18byteSpace, 0, _uuid, 8+la, 8-la);
			a = strTab[2].getBytes();
			la=Math.min(18, a.length);
			System.arraycopy(a, 0, _uuid, 16, la);
			if (la < 18)
				System.arraycopy(_18byteSpace, 0, _uuid, 16+la, 18-la);
			uuid = strTab[3];
		    }
		   }
	   else
		   {
		   // In the fixed-length form, the first 34 characters are copied as the three text
		   // fields, and characters 34 to 66 are decoded into coid and compid.
		   String str = string;
		   System.arraycopy(str.getBytes(), 0, _uuid, 0, 34);
		   byte[] coid = byteToStringService.fromHexa(str.substring(34, 50));
		   byte[] compid = byteToStringService.fromHexa(str.substring(50, 50+16));
		   System.arraycopy(coid, 0, _uuid, 34, 8);
		   System.arraycopy(compid, 0, _uuid, 42, 8);
		   // An 82-character input also carries a clink, so its tail is 48 characters; a
		   // 66-character input stops at compid with a 32-character tail.
		   if (str.length ()==82 ) uuid = str.substring(34, 82);
		   else
			   {
			   uuid = str.substring(34, 66);
			   }
		   }
	   // A 48-character tail fills coid, compid and clink, 24 bytes from offset 34. A 32-character
	   // tail fills only 16 bytes, and clink is then set to zeros.
	   if (uuid.length()==48)
		   {
           System.arraycopy(byteToStringService.fromHexa(uuid), 0, _uuid, 34, 24);
		   }
	   else
		   if (uuid.length()==32)
			   {
               System.arraycopy(byteToStringService.fromHexa(uuid), 0, _uuid, 34, 16);
		       System.arraycopy(_8byteZero, 0, _uuid, 50, 8);
			   }
	   }


	/**
	 * Keeps the caller's array itself rather than a copy, so later changes by either side show on
	 * both; the slice accessors need at least 58 bytes.
	 */
	public CDMAUuid(byte[] b)        // used to wrap a raw byte array to a Uuid
	   {
	   _uuid=b;
        cdmaTrace.println("CDMAUuid:Length of byte_array:" + String.valueOf(_uuid.length));

       	   }


    public CDMAUuid(String dbname, String csp,String catab,String coid,String compid,String clink)
		{
		byte[] out=new byte[58];
		byte[] a = dbname.getBytes();
		int la=Math.min(8, a.length);
		System.arraycopy(a, 0, out, 0, la);
		if (la < 8)
			System.arraycopy(_18byteSpace, 0, out, 0+la, 8-la);
		a = csp.getBytes();
		la=Math.min(8, a.length);
		System.arraycopy(a, 0, out, 8, la);
		if (la < 8)
			System.arraycopy(_18byteSpace, 0, out, 8+la, 8-la);
		a = catab.getBytes();
		la=Math.min(18, a.length);
		System.arraycopy(a, 0, out, 16, la);
		if (la < 18)
			System.arraycopy(_18byteSpace, 0, out, 16+la, 18-la);
		a = byteToStringService.fromHexa(coid);
		System.arraycopy(a, 0, out, 34, 8);
		a = byteToStringService.fromHexa(compid);
		System.arraycopy(a, 0, out, 42, 8);
		// A null clink yields eight zero bytes. A shorter decoded clink fills only its own length,
		// and the rest of the fresh array stays zero, while a longer one is cut to 8 bytes.
		if (clink==null)
			System.arraycopy(_8byteZero, 0, out, 50, 8);
		else
			{
			a = byteToStringService.fromHexa(clink);
			la=Math.min(8, a.length);
			System.arraycopy(a, 0, out, 50, la);
			}	
		_uuid=out;
		}

	/**
	 * Appends spaces until waitedSize is reached: "AB" with 5 gives "AB" plus three spaces, and a
	 * longer string is returned unchanged.
	 */
	public String completeWithSpace(String aString, int waitedSize)
   {
   StringBuffer buffer = new StringBuffer(waitedSize);
   buffer.append(aString);
   int i=aString.length();
   for (; i < waitedSize ; i++)
      {
      buffer.append(" ");
      }
   return buffer.toString();
   }

	public String getPrivateEnv() 
	{
		if (null == private_env) 
			{
			// Built once as database name, colon and environment, for example "DB1:ENV1", and kept
			// until setPrivateEnv or setPrivateUuid replaces it.
			private_env = new StringBuffer().append(getDBName()).append(":").append(getEnv()).toString();
			}
		return private_env;
	}
	
	public void setPrivateEnv(String LineejCdmaOut) 
	{
		private_env = LineejCdmaOut;
	}
	
	/**
	 * Swaps in a new array and clears the cached environment, catab and private env so they are
	 * recomputed from it.
	 */
	public void setPrivateUuid(byte[] b)
	   {
		_uuid=b;
		private_env = null;
		_env = null;
		_catab = null;
		}

	public byte[] getPrivateUuid()
	   {
		return _uuid;
		}

	public byte[] getCoid() 
		{
		byte[] out=new byte[8];
		System.arraycopy(_uuid, 34, out, 0, 8);
		return out;
		}
		
	public byte[] getCompid() 
	   {
	   byte[] out=new byte[8];
	   System.arraycopy(_uuid, 42, out, 0, 8);
	   return out;
	   }

	public byte[] getCLink() 
		{
		byte[] out=new byte[8];
		System.arraycopy(_uuid, 50, out, 0, 8);
		return out;
		}
	/**
	 * Compares bytes 50 to 57 in order as signed values and returns 1 or -1 at the first
	 * difference, so 0x7F ranks above 0x80. It returns 0 if all eight match, and -2 if either
	 * array is shorter than 58 bytes.
	 */
	public int compareCLink(CDMAUuid aUuid)
		{
		// compare the clink 	
        int result=0;
		if ( (_uuid.length >= 58) && (aUuid._uuid.length >=58) )
		   for (int i=50; ((i < 58) && (result==0)); i=i+1)
			    {
				if (_uuid[i]==aUuid._uuid[i]) 
					{ result=0;
					}
				else if (_uuid[i] > aUuid._uuid[i]) result=1;
				else result=-1;
				}
        else result=-2;
		return result;
		}
   	public void updateCLink(CDMAUuid aUuid)
		{
		byte[] clink=aUuid.getCLink();
        System.arraycopy(clink, 0, _uuid, 50, clink.length);
		}

	/**
	 * Unlike getEnv, this returns the environment slot untrimmed and uncached, padding spaces
	 * included.
	 */
	public String getCDMEnv() 
		{
		byte[] out=new byte[8];
		System.arraycopy(_uuid, 8, out, 0, 8);
		return new String(out);
		}
	

	public String getEnv() 
		{
		if (null == _env) _env = getName(_uuid,8,8);
		return _env;
   		}


	public String getIdent() {
		return new StringBuffer().append(byteToStringService.toHexa(getCoid())).append("+").append(byteToStringService.toHexa(getCompid())).toString();
		}

	public String getDBName() 
		{
		return getName(_uuid, 0,8);
		}
	public String getCatab() 
		{		
		if (null == _catab) _catab = getName(_uuid, 16, 18);
		return _catab;
		}


   /**
    * Return the full string value 
    *
    * Warning: the returned value is localised
    */
   public String toFullString() {
     	return toFullStringNLS ();
   }

   public String toStringInstanceUuid()
	   {
		return toFullStringWithClink ();
	   }

	public String toFullStringWithClink() {
    	return toFullStringNLSWithClink ();
		}

   /**
    * The text fields come out with their padding kept, followed by the coid, compid and clink
    * encodings in the order the String constructor reads them.
    */
   private String toFullStringNLSWithClink()
      {
	   StringBuffer uuidString = new StringBuffer(58);
	   byte[] tmp= new byte[34];

	   System.arraycopy(_uuid, 0, tmp, 0, 34);
	   uuidString.append(new String(tmp));
	   uuidString.append(byteToStringService.toHexa(getCoid()));
	   uuidString.append(byteToStringService.toHexa(getCompid()));
	   uuidString.append(byteToStringService.toHexa(getCLink()));

	   return uuidString.toString();

      }

   private String toFullStringNLS() {
	   StringBuffer uuidString = new StringBuffer(50);
	   byte[] tmp= new byte[34];

	   System.arraycopy(_uuid, 0, tmp, 0, 34);
	   uuidString.append(new String(tmp));
	   uuidString.append(byteToStringService.toHexa(getCoid()));
	   uuidString.append(byteToStringService.toHexa(getCompid()));

	   return uuidString.toString();

   	}

	private String toNLSStringInstanceUuid()
	   {
		return toFullStringNLSWithClink ();
	   }

   /**
    * Returns the uuid name, computed from environment, catab, coid and compid.
    *
    * @return the name of this set of uuid.
    */
	public String getUuidName()
  		{
		StringBuffer buf = new StringBuffer(42);
		byte[] tmp= new byte[26];

		System.arraycopy(_uuid, 8, tmp, 0, 26);
		buf.append(new String(tmp));
		buf.append(byteToStringService.toHexa(getCoid()));
		buf.append(byteToStringService.toHexa(getCompid()));

		return buf.toString();

		}

}
