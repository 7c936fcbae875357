/*
 * Builds and decodes a fixed-width 58-byte identifier. Bytes 0-7 hold the database name, 8-15 the
 * environment and 16-33 the catab, each as space-padded text; three 8-byte sequences follow for
 * coid at 34, compid at 42 and clink at 50. One constructor packs these fields from strings and
 * the other accepts ready bytes; both hand the array to setPrivateUuid, which caches the trimmed
 * text fields. The getters slice the raw bytes on every call, and the string forms rebuild the
 * layout from the cached text plus the byteToStringService rendering of the sequences. updateCLink
 * writes into the stored array in place.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.SpecialUuidIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;

public class CDMAUuid extends Uuid implements SpecialUuidIF {
	private static Trace cdmaTrace   = Trace.getInstance("CDMA-Driver");

	/**
	 * Raw identifier. When the object is built from bytes this is the caller's own array, so
	 * changes made by updateCLink are also seen by that caller.
	 */
	private byte[] uuid = null;
	private String env = null;
	/**
	 * Set by setPrivateUuid to dbname + ":" + env, for example "DB1:ENV". setPrivateEnv can
	 * overwrite it, and a later setPrivateUuid resets it.
	 */
	private String private_env = null;
	private String dbname = null;
	private String catab = null;

	/**
	 * Takes the bytes as they are. setPrivateUuid reads up to index 41, so an array shorter than
	 * 42 bytes throws ArrayIndexOutOfBoundsException; getCompid needs 50 bytes.
	 */
	public CDMAUuid( byte[] b  ) {

		uuid = b;

		cdmaTrace.println("CDMAUuid:Length of byte_array:"+b.length);

		setPrivateUuid(b);
	}

	public CDMAUuid( String db_name, String cdm_env, String a_catab, String coid, String comp, String clink) {
		String full_db_name = db_name;
		String full_env = cdm_env;
		String full_catab = a_catab;

		String id_client = coid;
		String id_comp = comp;
		String num_clink = clink;

		// A missing clink falls back to a fixed sixteen-character default before conversion.
		if(num_clink == null) {
			num_clink = "0000000000000000";
		}
		int i = 0;

		// DATABASE TRUCK 
		i = full_db_name.length();	 		
		// Each text field is right-padded with spaces to its width, so "DB1" becomes "DB1" plus
		// five spaces. Longer text is not cut here, but the fixed-length copies below keep only
		// the first 8, 8 or 18 bytes.
		while(i < 8) {
			full_db_name = full_db_name + " ";
			i = full_db_name.length();
		}
		//--------------------------------------------------

		// ENVIRONNEMENT CDM TRUCK 
		i = full_env.length();	 		
		while(i < 8) {
			full_env = full_env+" ";
			i = full_env.length();
		}
		//--------------------------------------------------

		// CATAB TRUCK 
		i = full_catab.length();
		while(i < 18) {
			full_catab = full_catab + " ";
			i = full_catab.length();
		}
		//--------------------------------------------------

		byte[] array = new byte[58];

		// INIT OF BYTE ARRAY
		java.lang.System.arraycopy( full_db_name.getBytes(),  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				0,                                                 // start pos. in dest
				8);     // Nb of copied characters
		java.lang.System.arraycopy( full_env.getBytes(),  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				8,                                                 // start pos. in dest
				8);    // Nb of copied characters
		java.lang.System.arraycopy( full_catab.getBytes(),  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				16,                                                 // start pos. in dest
				18);    // Nb of copied characters
		//--------------------------------------------------
		byteToStringService conv_bts = new byteToStringService();      

		// Each converted sequence must have at least 8 bytes, because exactly 8 are copied from
		// it; a shorter result makes arraycopy throw IndexOutOfBoundsException.
		byte[] coid_seq = conv_bts.stringToSeq(id_client);
		byte[] compid_seq = conv_bts.stringToSeq(id_comp);
		byte[] clink_seq = conv_bts.stringToSeq(num_clink);

		java.lang.System.arraycopy( coid_seq,  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				34,                                                // start pos. in dest
				8);    // Nb of copied characters

		java.lang.System.arraycopy( compid_seq,  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				42,                                                // start pos. in dest
				8);    // Nb of copied characters

		java.lang.System.arraycopy( clink_seq,  // src array
				0,                                                 // start pos. in src
				array,                                             // dest array
				50,                                                // start pos. in dest
				8);    // Nb of copied characters

		uuid = array;

		setPrivateUuid(uuid);
	}

	/**
	 * Right-pads with spaces up to num characters: "AB" with 5 gives "AB   ". A string that is
	 * already at least num long comes back unchanged.
	 */
	public String completeWithSpace(String s1, int num) {
		int i = s1.length();

		while(i < num) {
			s1 = s1 + " ";
			i = s1.length();
		}

		return s1;
	}

	public String getPrivateEnv() {
		return private_env;
	}

	public void setPrivateEnv(String s) {
		private_env= s;
	} 

	/**
	 * Replaces the stored array and refreshes the cached dbname, env, catab and private_env from
	 * its text fields. The padding is trimmed, so "DB1     " is cached as "DB1".
	 */
	public void setPrivateUuid(byte[] b) {
		byte[]  int_uuid = b;
		uuid = int_uuid;

		// Get BaseDonnee
		byte[] base_database = new byte[8];
		int i =0;
		while(i<8) {
			base_database[i] = uuid[i];
			i++;
		}
		dbname = new String(base_database);
		dbname = dbname.trim();


		// Get Environment
		byte[] cdm_env = new byte[8];
		i = 0;

		while(i<8) {
			cdm_env[i] = uuid[8+i];
			i++;
		}
		String clip_env = new String(cdm_env);
				
		clip_env = clip_env.trim();
		
		// Get Catab
		byte[] b_catab = new byte[18];
		i = 0;

		while(i<18) {
			b_catab[i] = uuid[16+i];
			i++;
		}
		catab = new String(b_catab);
		catab = catab.trim();
		
		
		private_env = dbname+":"+clip_env;

		env = clip_env;

		// Get coid
		i =0;
		String coid = new String("");
		while(i<8) {
			coid = coid + uuid[34+i];
			i++;
		}

		byte[] spare = new byte[8];

		i = 0;
		while(i<8) {
			i++;
		}


	}

	public byte[] getPrivateUuid() {
		return uuid;
	}

	/**
	 * Returns a new 8-byte copy of bytes 34-41, so callers cannot alter the identifier through it.
	 */
	public byte[] getCoid() {
		byte[] coid = new byte[8];

		int i = 0;

		while(i<8) {
			coid[i] = uuid[34+i];
			i++;
		}
		return coid;
	}

	public byte[] getCompid() {
		byte[] compid = new byte[8];

		int i = 0;

		while(i<8) {
			compid[i] = uuid[42+i];
			i++;
		}
		return compid;
	}

	public byte[] getCLink() {
		byte[] clink = new byte[8];

		int i = 0;

		// An identifier of 50 bytes or fewer has no clink and yields eight zero bytes. Any longer
		// array must hold all 58 bytes, or the copy throws.
		if(uuid.length > 50) {

			while(i<8) {
				clink[i] = uuid[50+i];
				i++;
			}

			return clink;
		} else { return clink; }

	}

	/**
	 * Copies the other identifier's clink bytes into positions 50-57 of this array in place. This
	 * array needs all 58 bytes, and the cached text fields are left unchanged.
	 */
	public void updateCLink(CDMAUuid id2) {

		   byte[] clink = id2.getCLink();

		   java.lang.System.arraycopy( clink,  // src array
                        0,                                                 // start pos. in src
                        uuid,                                             // dest array
                        50,                                                // start pos. in dest
                        clink.length);    // Nb of copied characters

		}

	/**
	 * Unlike getEnv, returns the raw 8 bytes as text with their padding kept.
	 */
	public String getCDMEnv() {
		byte[] env = new byte[8];

		int i = 0;

		while(i<8) {
			env[i] = uuid[8+i];
			i++;
		}
		return new String(env);
	}

	public String getEnv() {
		return env;
	}

	/**
	 * Joins the rendered coid and compid with a plus sign; clink is not included.
	 */
	public String getIdent() {
		byte[] coid = getCoid();
		byte[] compid = getCompid();

		byteToStringService conv_bts = new byteToStringService();      

		String str_coid = conv_bts.seqToString(coid);
		String str_compid = conv_bts.seqToString(compid);

		return str_coid+"+"+str_compid;
	}


	public String getDBName() {
		return dbname;
	}

	public String getCatab() {
		return catab;
	}

	  public String toFullString() {

                       return toFullStringNLS();
        }//end toFullString


        public String toStringInstanceUuid() {
        	return toFullStringWithClink();
        }


        public String toFullStringWithClink() {
                     return toFullStringNLSWithClink();
        }//end toFullStringWithClink

        /**
         * Rebuilds the 58-byte layout as text from the cached trimmed fields. It pads dbname to 8
         * characters, appends env and pads to 16 in total, appends catab and pads to 34, then adds
         * the rendered coid, compid and clink. Example: dbname "DB1", env "ENV" and catab "X" give
         * 34 characters before the sequences.
         */
        private String toFullStringNLSWithClink() {
                try {
                        String temp;

                        temp = dbname;
                        int i = temp.length();
                        while (i < 8) {
                                temp = temp + " ";
                                i = temp.length();
                        }

                        temp = temp + env;
                        i = temp.length();
                        while (i < 16) {
                                temp = temp + " ";
                                i = temp.length();
                        
                        }

                        temp = temp + catab;
                        i = temp.length();
                        while (i < 34) {
                                temp = temp + " ";
                                i = temp.length();
                        }



                        byte[] coid =  getCoid();
            byte[] compid = getCompid();
                      byte[] clink = getCLink();

            byteToStringService bts = new byteToStringService() ;
                        temp = temp +  bts.seqToString(coid) + bts.seqToString(compid) + bts.seqToString(clink) ;

                        return  temp;
                }//try
                catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }//end toFullStringNLSWithClink


         /**
          * Uses the same layout as the clink variant but stops after compid.
          */
         private String toFullStringNLS() {
                try {
                        String temp;

                        temp = dbname;
                        int i = temp.length();
                        while (i < 8) {
                                temp = temp + " ";
                                i = temp.length();
                        }

                        temp = temp + env;
                        i = temp.length();
                        while (i < 16) {
                                temp = temp + " ";
                                i = temp.length();
                        }

                        temp = temp + catab;
                        i = temp.length();
                        while (i < 34) {
                                temp = temp + " ";
                                i = temp.length();
                        }



                        byte[] coid =  getCoid();
            byte[] compid = getCompid();

            byteToStringService bts = new byteToStringService() ;
                        temp = temp +  bts.seqToString(coid) + bts.seqToString(compid) ;

                        return  temp;
                }//try
                catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }//end toFullStringNLS


    	  private String toNLSStringInstanceUuid() {
       		return toFullStringNLSWithClink();
    	 }

	 /**
	  * Unlike the full strings, this omits the database name. It takes the untrimmed environment
	  * padded to 8 characters, adds catab and pads to 26 characters in total, then appends the
	  * rendered coid and compid.
	  */
	 public String getUuidName() {

                String env = getCDMEnv();

                int i = env.length();

                while(i<8) {
                   env = env+" ";
                   i = env.length();
                }

                env = env+ getCatab();

                i = env.length();
                while (i<8+18) {
                   env = env+" ";
                   i = env.length();
                }

                byteToStringService bts = new byteToStringService();
                byte[] coid_seq = getCoid();

                String coid = bts.seqToString(coid_seq);

                env = env+coid;

                byte[] compid_seq = getCompid();

                String compid = bts.seqToString(compid_seq);

                env =env+compid;

                return env;
        }

}
