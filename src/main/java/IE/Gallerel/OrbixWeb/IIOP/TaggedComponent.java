package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

/**
* data structures for components in TaggedProfiles (OrbixWebD "payloads")
*/
public class TaggedComponent
{ public int tag;
  public byte[]  data;

/*
* SSL payload (taggedComponent type 0x00000014)
* distinguished payload - creation, access
*/
  public boolean SSL_decoded;  // cannot get SSL port until decoded correctly
  public int SSL_port;

/*
 * BiDirectional "payload" (taggedComponent type 0xD80) carries no data
 */

/**
 * InboundProxies "payload" (taggedComponent type 0xD81)
 */
  public boolean InboundProxies_decoded;
  public IOR[] InboundProxies_iors = null;

  public TaggedComponent(){}

  /*
   * maker for tagged component decoding
   */
  public TaggedComponent(int aTag, byte[] buffer) {
    tag = aTag;
    data = new byte[buffer.length];
    System.arraycopy(buffer, 0, data, 0, data.length);
  }


  /*
   * copy maker
   */
  public TaggedComponent(TaggedComponent aTC){
    tag = aTC.tag;
    data = new byte[aTC.data.length];
    System.arraycopy(aTC.data, 0, data, 0, data.length);
  }


/**
* decodes an SSL tagged component, recording its port
* no interpretation
*/
public boolean extractSSLTag() {

  // Decodes only once and then keeps the cached port.
  if (tag != TAG_SSL_SEC_TRANS) return(false);  // wrong tagged component

  if (!SSL_decoded)                             // unless done already
   { CDRcoder coder = new CDRcoder();
     coder.beginDecoding(data);                 // _starts_ at the BLOCK
     coder.setCoderSex( coder.read_octet() );
     coder.read_ushort();    // target's required options
     coder.read_ushort();    // target's supported options
     SSL_port = coder.read_ushort();    // target's port no.
     // Ports are read as signed shorts, so e.g. -1 is mapped back to 65535.
     if (SSL_port < 0) SSL_port += 65536;
     SSL_decoded=true;
   }
  return(SSL_decoded);
}

protected boolean extractInboundProxiesTag(){
  if (tag != TAG_INBOUND_PROXIES)
    return false;  // wrong tagged component
  if (data != null && !InboundProxies_decoded) {
    CDRcoder coder = new CDRcoder();
    coder.beginDecoding(data);
    coder.setCoderSex(coder.read_octet());
    int len = coder.read_ulong();
    if (len == 0) {
      InboundProxies_decoded = true;
      return true;
    }
    // Each IOR takes at least one byte, so a count larger than the data length cannot be genuine.
    if (len < 0 || len > data.length)
      return false;  // count cannot fit in the component data
    InboundProxies_iors = new IOR[len];
    for(int i=0; i<len; i++) {
      InboundProxies_iors[i] = new IOR();
      coder.extractIOR(InboundProxies_iors[i], true);
    }
    InboundProxies_decoded = true;
    return true;
  }
  return false;
}


/* maker
 *
 */
public static TaggedComponent makeSSLTag(int port, ORB orb) {
  CDRcoder coder = new CDRcoder(8,orb);

  // we don't do CSIv2 stuff, so there are no extra parts of the SSL tagged component
  int requiredOptions = supportedOptions2 |
     (orb.config().get_SECURITY_AUTHENTICATE_CLIENTS() ? requireClientAuth : 0);
  // Client authentication is added to the supported options only when the configuration asks for
  // it.
  int supportedOptions = supportedOptions2 |
     (orb.config().get_SECURITY_AUTHENTICATE_CLIENTS() ? requireClientAuth : 0);

  coder.insertCoderSex();
  coder.write_ushort((short) requiredOptions);
  coder.write_ushort((short) supportedOptions);
  coder.write_ushort((short) port );

  TaggedComponent tc = new TaggedComponent();
  tc.tag = TAG_SSL_SEC_TRANS;
  tc.data = coder.buffer();
  return tc;
}

/* maker
 *
 */
public static TaggedComponent makeBiDirConnTag() {
  TaggedComponent tc = new TaggedComponent();
  tc.tag = TAG_BIDIR_CONN_FLAG;
  // The bidirectional marker carries no body; its presence alone is the signal.
  tc.data = new byte[0];
  return tc;
}

/* maker
 *
 */
public static TaggedComponent makeInboundProxiesTag(IOR[] iors) {
  CDRcoder coder = new CDRcoder(1024);

  coder.insertCoderSex();
  coder.write_ulong(iors.length);
  for(int i=0; i<iors.length; i++) {
    coder.insertIOR(iors[i], true);
  }

  TaggedComponent tc = new TaggedComponent();
  tc.tag = TAG_INBOUND_PROXIES;
  // The coder buffer can be longer than the data written, so only the written length is copied.
  int len = coder.length();
  tc.data = new byte[len];
  System.arraycopy(coder.buffer(),0,tc.data,0,len);
  return tc;
}

/*
 * get method
 */
public int length()
{ return 8 + ((data != null) ? data.length : 0);
}

/* Constants */

public static final int TAG_BIDIR_CONN_FLAG = 3456;
public static final int TAG_INBOUND_PROXIES = 3457;

  public static final int TAG_SSL_SEC_TRANS   = 20;
  private static final int requireClientAuth = 64;
  private static final int supportedOptions2 = 62;

}
