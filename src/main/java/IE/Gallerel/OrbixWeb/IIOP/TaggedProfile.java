/*
 * Holds one tagged profile of an IOR: a decoded iiopBody when the profile ID is 0, or the raw
 * encoded bytes for any other ID.
 */
package IE.Gallerel.OrbixWeb.IIOP;

/**
* data structure for  tagged profiles
*/
public class TaggedProfile
{ public int profileID;
  public int profileLen;          // length of tagged profile rec.

  public iiopBody profileBody;         	// _CORBA path - members decoded
  public byte[] multiBody;              	// iiopMulti path

  public TaggedProfile()
  {
  }

/**
* delivers Body (converted) from IIOPprofile
*/
public iiopBody getBody()
{ return(profileBody);
}

  public TaggedProfile(TaggedProfile prof)    // clone
  { profileID  = prof.profileID;
    profileLen = prof.profileLen;
    // Deep copy: ID 0 clones the body, any other ID copies profileLen bytes of multiBody.
    if (profileID==0)                          // internet IOP profile
    { profileBody = new iiopBody( prof.profileBody );
      multiBody = null;
    }
    else
    { profileBody = null;
      multiBody = new byte[profileLen];
      System.arraycopy(prof.multiBody,0,multiBody,0,profileLen);
    }
  }

/**
 * Encodes a CDR encapsulation: a byte-order octet, the component count, then the tag, data length
 * and data of each component; profileLen is set to the encoded size.
 */
protected void makeMultiComponentBody(TaggedComponent[] components)
 { CDRcoder coder;
   int cLen = components.length;
   coder = new CDRcoder(1+128*components.length);  // say
   coder.insertCoderSex();
   coder.write_ulong(cLen);
   for (int j = 0; j < cLen; j++)
     { coder.write_ulong(components[j].tag);
       coder.write_ulong(components[j].data.length);
       coder.write_octet_array(components[j].data,0,components[j].data.length);
     }
   profileLen = coder.length();
   multiBody = new byte[ profileLen];
   System.arraycopy(coder.buffer(),0,multiBody,0,profileLen);
 }

 /**
  * Both profiles must have a decoded body; only host, port and object key are copied.
  */
 protected void copyLocation(TaggedProfile prof)
 { getBody().setHost(prof.getBody().host);
   getBody().setPort(prof.getBody().port);
   getBody().setObjectKey(prof.getBody().object());
 }
}
