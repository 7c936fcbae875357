/*
 * Turns DER or Base64 certificate bytes read from a stream into X509Certificate objects. Both
 * public generate methods buffer the whole stream and pass the bytes to a private parser. A single
 * certificate goes straight to parseCertificate. A chain is first sorted by parseCertificateChain,
 * which finds the run of certificates in a bare concatenation or in one of two OID-tagged wrappers
 * and hands that run to parseCertificateList. parseCertificate walks the certificate fields in
 * order, fills a fresh X509Certificate and calls parsePublicKey for the key, and no state is kept
 * between calls.
 */
package ice.cert;

import cryptix.provider.rsa.CryptixRSAPublicKeyPatch;
import cryptix.provider.rsa.RawRSAPublicKey;

import ice.cryptix.Base64;
import ice.crypto.DHParameterSpec;
import ice.crypto.DHPublicKey;
import ice.crypto.DSAParams;
import ice.crypto.DSAPublicKeyImpl;
import ice.crypto.ICEsoft;
import ice.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.PublicKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class X509CertificateFactory {
    
    /**
     * Reads every remaining byte one at a time until read returns -1, then parses only the first
     * DER element, so any later bytes are ignored. The stream is not closed here, and an
     * IOException comes out as a CertificateParsingException carrying its message.
     */
    public X509Certificate generateCertificate(InputStream in) throws CertificateException {
	int r;
	
	final ByteArrayOutputStream bao = new ByteArrayOutputStream();
	
	try {
	    while((r = in.read()) != -1) {
		bao.write(r);  
	    }
	    
	    bao.close();
            
	} catch (IOException ioe) {
	    throw new CertificateParsingException("I/O error while parsing: " +
						  ioe.getMessage());
	}
	
	return parseCertificate(bao.toByteArray());
    }
    
    /**
     * Buffers the stream the same way as generateCertificate, but accepts a bare run of
     * certificates or either wrapped chain form. An empty wrapper yields a zero-length array
     * rather than an error.
     */
    public X509Certificate[] generateCertificates(InputStream in)
	throws CertificateException {
	int r;
	
	final ByteArrayOutputStream bao = new ByteArrayOutputStream();
	
	try {
	    while((r = in.read()) != -1) {
		bao.write(r);
	    }
	    
	    bao.close();
	} catch (IOException ioe) {
	    throw new CertificateParsingException("I/O error while parsing: " +
						  ioe.getMessage());
	}
	
	return parseCertificateChain(bao.toByteArray());
    }
    
    /**
     * Returns a new ICEsoft instance on every call.
     */
    public Provider getProvider() {
	return new ICEsoft();
    }
    
    public String getType() {
	return "X.509";
    }
    
    private X509Certificate[] parseCertificateChain(byte[] b)
	throws CertificateParsingException {
	
	// DER encoded certificate chain assumed to be one of:
	// a) one or more concatenated certificates: cert1 cert2 ...
	// b) SEQUENCE {OID, [tag0] {SEQUENCE {version, SET {digest algs},
	//                                     SEQUENCE {OID, ...}, [tag0] {cert1, cert2,...}, ...rest...}}}
	// c) SEQUENCE {OID, [tag0] {SEQUENCE {cert1, cert2,...}}}
       
	if (Base64.isBase64(b)) {
	    // Base64 input has its markers stripped before decoding, and a malformed body becomes a
	    // CertificateParsingException instead of an IllegalArgumentException.
	    try {
		b = Base64.decode(Base64.removeMarkers(b));
	    } catch (IllegalArgumentException iae) {
		throw new CertificateParsingException("Wrong base64 encoding: " + iae.getMessage());
	    }
	}
	
	final DERValue v1 = new DERValue();
	// v1 is the outer element, read with expected tag 1, and v2 is the first item inside it. b1
	// holds whatever follows v2 within v1.
	DERUtil.decode(b, v1, 1);
	final DERValue v2 = new DERValue();
	final byte[] b1 = DERUtil.decode((byte[])v1.getData(), v2);
	
	// If that first inner item is itself a tag-1 element, the input is treated as form a, and the
	// whole buffer, not v1's content, is split into certificates.
	if (v2.getTag() == 1)
	    return parseCertificateList(b);
	
	if (v2.getTag() == 3 &&
	    ((OID)v2.getData()).oidID == 102) {
	    final DERValue v3 = new DERValue();
	    // Opens the tag-0 wrapper after the OID, then unwraps its single inner element into v3 as
	    // well.
	    DERUtil.decode(b1, v3, 0);	    
	    DERUtil.decode((byte[])v3.getData(), v3);
	    
	    final DERValue v5 = new DERValue();
	    // Steps over the tag-7 version and the tag-2 element after it, then reads the tag-1
	    // sequence whose leading OID must have id 101. b3 is what comes after that sequence.
	    byte[] b2 = DERUtil.decode((byte[])v3.getData(), v5, 7, (byte)2);
	    b2 = DERUtil.decode(b2, v5, 2, (byte)2);
	    final DERValue v4 = new DERValue();
	    final byte[] b3 = DERUtil.decode(b2, v4, 1, (byte)2);
	    final DERValue v6 = new DERValue();
	    DERUtil.decode((byte[])v4.getData(), v6, 3);
	    
	    if (((OID)v6.getData()).oidID != 101)
		throw new CertificateParsingException("Wrong data or encoding not supported.");
	    
	    final DERValue v7 = new DERValue();
	    DERUtil.decode(b3, v7);
	    
	    // An empty array comes back only when the next element has both a tag and a tag number
	    // other than 0, or has length 0. Otherwise its content is the certificate run.
	    if ((v7.getTag() != 0 &&  v7.getTagNumber() != 0) ||
		v7.getLength()  == 0)
		return new X509Certificate[0];
	    
	    return parseCertificateList((byte[])v7.getData());
	}
	
	if (v2.getTag() == 3 &&
	    ((OID)v2.getData()).oidID == 92) {
	    final DERValue v3 = new DERValue();
	    DERUtil.decode(b1, v3, 0);
	    
	    // In form c the element after the OID must carry tag number 0, and its content is one
	    // tag-1 sequence holding the certificates.
	    if (v3.getTagNumber() != 0)
		throw new CertificateParsingException();
	    
	    DERUtil.decode((byte[])v3.getData(), v3, 1);
	    
	    if (v3.getLength() == 0)
		return new X509Certificate[0];
	    
	    return parseCertificateList((byte[])v3.getData());
	}
	
	// Any other first item, or an OID with a different id, is rejected.
	throw 
	    new CertificateParsingException("Wrong data or encoding not supported.");
    }
    
    private X509Certificate[] parseCertificateList(byte[] b)
	throws CertificateParsingException {
	
	final Vector vx509 = new Vector();
	DERValue v = new DERValue();
	
	// Each pass parses the first element of b and then moves b past exactly that element, so the
	// loop ends once the buffer is used up.
	while(b.length>0) {
	    vx509.addElement(parseCertificate(DERUtil.getFirst(b)));
	    b = DERUtil.decode(b,v, 1);
	}
	
	// The Vector is copied in enumeration order, so the certificates keep their input order.
	X509Certificate[] x509 = new X509Certificate[vx509.size()];
	final Enumeration en = vx509.elements();
	
	for(int i=0;en.hasMoreElements(); i++)
	    x509[i] = (X509Certificate)en.nextElement();
	
	return x509;
    }
    
    private X509Certificate parseCertificate(byte[] b) throws CertificateParsingException {
	
	if (Base64.isBase64(b)) {
	    try {
		b = Base64.decode(Base64.removeMarkers(b));
	    } catch (IllegalArgumentException iae) {
		throw new CertificateParsingException("Wrong base64 encoding: " + iae.getMessage());
	    }
	}
	
	final X509Certificate x509 = new X509Certificate();		
	
	final DERValue value = new DERValue();
	final byte[] rest = DERUtil.decode(b, value, 1);
	// encoded keeps only the bytes of the first element, header included. For a 1000-byte buffer
	// where decode leaves 20 bytes after the certificate, encoded gets the first 980.
	x509.encoded = new byte[b.length-rest.length];
	System.arraycopy(b, 0, x509.encoded, 0, x509.encoded.length);
	
	final DERValue tbscert = new DERValue();
	// tbsCertificate keeps the raw first element of the certificate body, separate from the
	// decoded tbscert used below for field parsing.
	x509.tbsCertificate = DERUtil.getFirst((byte[])value.getData());
	byte[] b1 = DERUtil.decode((byte[])value.getData(), tbscert, 1, (byte)2);
	
	final DERValue sigalg = new DERValue();
	b1 = DERUtil.decode(b1, sigalg, 1, (byte)2);
	final DERValue sigoid = new DERValue();
	// Whatever follows the algorithm OID inside sigalg is kept as sigAlgParams, or null when
	// nothing follows it.
	final byte[] sigparams = DERUtil.decode((byte[])sigalg.getData(), sigoid, 3);
	
	x509.sigOID = (OID)sigoid.getData();
	x509.sigAlgParams = sigparams.length>0?sigparams:null;
	
	final DERValue sig = new DERValue();
	DERUtil.decode(b1, sig, 4, (byte)1);
	// The tag-4 signature value arrives as a BigInteger. Its byte array is copied into an array
	// one byte longer, so index 0 stays the zero byte Java puts in new arrays.
	final byte[] sigbytes = ((BigInteger)sig.getData()).toByteArray(); 
	byte[] tmp = new byte[sigbytes.length+1]; // add pad byte
	System.arraycopy(sigbytes, 0, tmp, 1, sigbytes.length);
	x509.signature = tmp;	    
	
	final DERValue field = new DERValue();
	byte[] b2 = DERUtil.decode((byte[])tbscert.getData(), field, (byte)2);
	
	// A class-2 element with tag number 0 is the explicit version wrapper. The stored version is
	// one more than the encoded integer, so an encoded 2 gives version 3, and the next element is
	// then read as the serial number.
	if (field.getDerClass() == 2 && field.getTagNumber() == 0) {
	    final DERValue ver = new DERValue();
	    DERUtil.decode((byte[])field.getData(), ver, 7, (byte)1);
	    x509.version = 1+((BigInteger)ver.getData()).intValue();
	    b2 = DERUtil.decode(b2, field, (byte)2);
	} else {
	    x509.version = 1; // default version
	    // Without the wrapper, the element already read must be the tag-7 serial number.
	    if (field.getTag() != 7)
		throw new CertificateParsingException("unexpected data type (" +
						      DERValue.getTagName(7) +
						      ") in certificate.");
	}
	
	x509.serialNumber = (BigInteger)field.getData();
	
	final DERValue innerSigalg = new DERValue();
	b2 = DERUtil.decode(b2, innerSigalg, 1, (byte)2);

	// The algorithm inside the signed body must equal the outer one as judged by DERValue.equals,
	// and a mismatch rejects the whole certificate.
	if (!innerSigalg.equals(sigalg))
	    throw new CertificateParsingException("signature algorithms inside " +
						  "and outside certificate data don't match.");
	final DERValue issuer = new DERValue();
	b2 = DERUtil.decode(b2, issuer, 1, (byte)2);
	x509.issuerDN = X500Name.parseName((byte[])issuer.getData());
	
	final DERValue validity = new DERValue();
	b2 = DERUtil.decode(b2, validity, 1, (byte)2);
	final DERValue notBefore = new DERValue();
	// Validity holds two tag-8 values read in order, the first into notBefore and the second into
	// notAfter.
	b1 = DERUtil.decode((byte[])validity.getData(), notBefore, 8, (byte)2);
	x509.notBefore = (Date)notBefore.getData();
	final DERValue notAfter = new DERValue();
	DERUtil.decode(b1, notAfter, 8, (byte)1);
	x509.notAfter = (Date)notAfter.getData();
	
	final DERValue subject = new DERValue();
	b2 = DERUtil.decode(b2, subject, 1, (byte)2);
	x509.subjectDN = X500Name.parseName((byte[])subject.getData());
	
	final DERValue keyinfo = new DERValue();
	b2 = DERUtil.decode(b2, keyinfo, 1);
	// A key algorithm that parsePublicKey does not handle leaves publicKey null rather than
	// failing the parse.
	x509.publicKey = parsePublicKey((byte[])keyinfo.getData());
	    
	// Every element left after the key info is treated as an extension container. For each one,
	// the first entry of its tag-1 sequence is examined, and the id of its OID picks the handling.
	while(b2 != null && b2.length > 0) {
	    final DERValue ext = new DERValue();
	    b2 = DERUtil.decode(b2, ext);
	    
	    final byte[] xtension = (byte[])ext.getData();
	    
	    final DERValue extseq = new DERValue();
	    DERUtil.decode(xtension, extseq, 1, (byte)1);
	    final DERValue extval = new DERValue();
	    DERUtil.decode((byte[])extseq.getData(), extval);
	    final DERValue extoid = new DERValue();
	    final byte[] extdata = DERUtil.decode((byte[])extval.getData(), extoid, 3, (byte)2);
	    
	    switch(((OID)extoid.getData()).oidID) {                
		
	    // These ids only produce a trace message, and nothing is stored on the certificate.
	    case 14:
		Debug.trace("subject key id");
		break;
		
	    case 35:
		Debug.trace("object id");
		break;
		
	    case 15:
		Debug.trace("Key usage");
		break;                    
		
	    case 19:
		// The value after the OID may begin with a tag-10 boolean, which is skipped. A tag-5
		// wrapper is then opened, and an empty inner sequence sets -1 and moves on to the next
		// extension through continue.
		try {
		    final DERValue bc = new DERValue();
		    byte[] b3 = DERUtil.decode(extdata, bc);
		    if (bc.getTag() == 10) // skip the critical flag
			b3 = DERUtil.decode(b3, bc);
		    DERValue ca;
		    
		    if (bc.getTag() == 5) {
			final DERValue bcseq = new DERValue();
			DERUtil.decode((byte[])bc.getData(), bcseq);
			ca = new DERValue();
			if (((byte[])bcseq.getData()).length == 0) {
			    x509.setBasicConstraints(-1);
			    continue;
			}
			b3 = DERUtil.decode((byte[])bcseq.getData(), ca, 10, (byte)0);
		    } else
			ca = bc;
		    
		    // When the boolean is true, the next element gives the path length, either directly or
		    // inside a tag-1 element whose tag-10 flag must be true. A false boolean sets -1.
		    if ((Boolean)ca.getData()) {
			final DERValue tmp2 = new DERValue();
			DERUtil.decode(b3, tmp2, (byte)1);
			DERValue pathLen = null;
			if (tmp2.getTag() == 1) {
			    final DERValue flag = new DERValue();
			    DERUtil.decode((byte[])tmp2.getData(), flag, 10, (byte)0);
			    if ((Boolean)flag.getData()) {
				pathLen = new DERValue();
				DERUtil.decode((byte[])tmp2.getData(), pathLen, 7, (byte)1);
			    }
			} else
			    pathLen = tmp2;
			x509.setBasicConstraints(((BigInteger)pathLen.getData()).intValue());
		    } else 
			x509.setBasicConstraints(-1);
		    
		} catch (Exception e) { // a malformed extension does not stop parsing
		    // The stack trace goes to standard error, and the constraint falls back to -1.
		    e.printStackTrace();
		    x509.setBasicConstraints(-1);
		}
		break;
		
	    default:
		Debug.trace("unsupported extension");
	    }		
	}
	
	return x509;
    }
    
    private PublicKey parsePublicKey(byte[] b)
	throws CertificateParsingException {
	final DERValue dv = new DERValue();
	// The key info is a tag-1 sequence followed by a tag-4 key value in b1. Inside the sequence
	// comes the algorithm OID, and any bytes after it are read as a single parameters element.
	final byte[] b1 = DERUtil.decode(b, dv, 1, (byte)2);
	final DERValue algorithm = new DERValue();
	final byte[] b2 = DERUtil.decode((byte[])dv.getData(), algorithm, 3);
	
	DERValue parameters = null;
	
	if (b2.length != 0) {
	    parameters = new DERValue();
	    DERUtil.decode(b2, parameters, (byte)1);
	}
	
	final DERValue keybits = new DERValue();
	DERUtil.decode(b1, keybits, 4, (byte)1);
	// The bytes of the key value's BigInteger are themselves DER and are decoded again below
	// according to the algorithm id.
	final byte[] qkey = ((BigInteger)keybits.getData()).toByteArray();
	
	switch(((OID)algorithm.getData()).oidID) {
	    
	// For id 21 the key bytes hold a tag-1 sequence of two tag-7 integers, modulus then exponent.
	case 21: {
	    final DERValue seq = new DERValue();
	    DERUtil.decode(qkey, seq, 1, (byte)1);
	    final DERValue n = new DERValue();
	    final byte[] b3 = DERUtil.decode((byte[])seq.getData(), n, 7, (byte)2);
	    final DERValue exp = new DERValue();
	    DERUtil.decode(b3, exp, 7, (byte)1);
	    
	    return new CryptixRSAPublicKeyPatch
		(new RawRSAPublicKey((BigInteger)n.getData(), // modulus
				     (BigInteger)exp.getData())); // exponent
	}
		    
	// For id 22 the parameters, when present, must be tag 1 and hold three integers p, q and g.
	// When they are absent, the key gets a DSAParams with all three null. The raw key bytes are
	// passed along with y.
	case 22: {
	    if (parameters!= null && parameters.getTag() != 1)
		throw new CertificateParsingException("unexpected data type (" +
						      DERValue.getTagName(1) +
						      ") in certificate.");
	    
	    DERValue p = null, q=null, g=null;
    
	    if (parameters != null) {                    
		p = new DERValue();
		byte[] b3 = DERUtil.decode((byte[])parameters.getData(), p, 7, (byte)2);
		q = new DERValue();
		b3 = DERUtil.decode(b3, q, 7, (byte)2);
		g = new DERValue();
		DERUtil.decode(b3, g, 7, (byte)1);
	    }
                          
	    final DERValue y = new DERValue();
	    DERUtil.decode(qkey, y, 7, (byte)1);
	    
	    DSAParams dparams = 
		(parameters != null) ?
		new DSAParams
		((BigInteger)p.getData(), (BigInteger)q.getData(), (BigInteger)g.getData()) :
		new DSAParams(null, null, null);
	    
	    return new DSAPublicKeyImpl(
					(BigInteger)y.getData(), dparams, qkey, "X.509");
	}
		
	// For id 23 the parameters hold two integers that go into DHParameterSpec, and the key bytes
	// hold the single public integer.
	case 23: {
	    if (parameters.getTag() != 1)
		throw new CertificateParsingException("unexpected data type (" +
						      DERValue.getTagName(1) +
						      ") in certificate.");
	    
	    final DERValue p = new DERValue();
	    final DERValue val2 = new DERValue();
	    final DERValue val3 = new DERValue();
	    final byte[] b3 = DERUtil.decode((byte[])parameters.getData(), p, 7, (byte)2);
	    DERUtil.decode(b3, val2, 7, (byte)2);
	    DERUtil.decode(qkey, val3, 7, (byte)1);
	    
	    DHParameterSpec dhps = 
		new DHParameterSpec(
				    (BigInteger)p.getData(), (BigInteger)val2.getData());
       
	    return new DHPublicKey((BigInteger)val3.getData(), dhps);          
	}
	}    
	// Any other algorithm id yields null.
	return null;
    }   
         
}
