package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

/**
 * This class is a base implementation of a BooUID. It's only based on a String
 * but stringvalues needs to be unique. (source table "concat" uid table).
 * 
 */
public class StringBOuid implements BOuid {
	/**
	 *  UID
	 */
	protected String s_uid = null;
	
	/**
	 *  source
	 */
	protected String s_source = null;
	
	/**
	 * create this uid
	 * @param source
	 * @param uid
	 */
	public StringBOuid(String source, String uid){
		s_source = source;
		s_uid = uid;
	}

	/**
	 * set the uid of this object.
	 */
	public void setUID(String uid) {
		s_uid = uid;
	}

	/**
	 * returns the source name
	 */
	public String getSourceName() {
		return s_source;
	}

	/**
	 * get the uid as String
	 */
	public String getAsString() {
		return s_uid;
	}

	/**
	 * get the uid as an array of bytes
	 */
	public byte[] getObjectUid() {
		return s_uid.getBytes();
	}

	public String toString() {
		// ":-:" separates the source from the uid in the text form.
		return s_source+":-:"+s_uid;
	}

  /* overriden from object */
  // hash on the UID string value only
  public int hashCode() {
    // The hash uses the uid alone, matching equals, so uids from different sources with the same
    // string hash alike.
    if (s_uid != null)
      return s_uid.hashCode();
    else
      return 0;
  }

  /* overriden from Object */
  // equal when the UID string values are equal
  public boolean equals(Object anObject) {
    
    // Any BOuid implementation compares equal by its string form; the source name is ignored.
    if (anObject instanceof BOuid) {
      System.out.println("uid="+this.getAsString());
      System.out.println("anObject uid="+((BOuid) anObject).getAsString());
      String suid1 = this.getAsString();
      String suid2 = ((BOuid) anObject).getAsString();
      return suid1.equals(suid2);
    }
    
    return false;
  }

	
	
}
