/*
 * Turns a PEM or DER stream into an RSA private key. parsePrivateKey buffers the whole stream,
 * refuses encrypted input and strips any base64 armour. It then walks the DER with DERUtil. If the
 * element after the version is a SEQUENCE, the input is taken as a PrivateKeyInfo and its inner
 * OCTET STRING is unwrapped; otherwise the input itself is the RSAPrivateKey.
 */
package ice.cert;

import cryptix.provider.rsa.CryptixRSAPrivateKeyPatch;

import ice.cryptix.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * Reads an RSA private key, PEM or DER: a PKCS#8 PrivateKeyInfo
 * ("BEGIN PRIVATE KEY") or a bare PKCS#1 RSAPrivateKey ("BEGIN RSA PRIVATE KEY").
 * Encrypted keys are refused.
 */
public class PKCS8PrivateKeyFactory {

    public PrivateKey parsePrivateKey(InputStream in) throws CertificateException {
        final ByteArrayOutputStream bao = new ByteArrayOutputStream();
        int r;
        try {
            // The stream is read to its end one byte at a time; it is not closed here, so the
            // caller still owns it.
            while ((r = in.read()) != -1)
                bao.write(r);
        } catch (IOException ioe) {
            throw new CertificateParsingException("I/O error while parsing: " + ioe.getMessage());
        }
        byte[] b = bao.toByteArray();
        // The check runs on the raw bytes before any decoding, so the word appearing anywhere in
        // the input refuses it.
        if (new String(b).indexOf("ENCRYPTED") >= 0)
            throw new CertificateParsingException("encrypted private keys are not supported");
        // DER input is not base64 and passes through unchanged; PEM input has its marker lines
        // removed before decoding.
        if (Base64.isBase64(b)) {
            try {
                b = Base64.decode(Base64.removeMarkers(b));
            } catch (IllegalArgumentException iae) {
                throw new CertificateParsingException("Wrong base64 encoding: " + iae.getMessage());
            }
        }

        // PrivateKeyInfo: SEQUENCE {version, SEQUENCE {OID, params}, OCTET STRING {RSAPrivateKey}}
        // RSAPrivateKey:  SEQUENCE {version, n, e, d, p, q, ...}
        final DERValue outer = new DERValue();
        DERUtil.decode(b, outer, DERValue.SEQUENCE);
        final DERValue version = new DERValue();
        byte[] rest = DERUtil.decode((byte[])outer.getData(), version, DERValue.INTEGER);
        final DERValue next = new DERValue();
        // No tag is expected here, so the tag of this element decides the form: PKCS#1 has the
        // modulus INTEGER here, PKCS#8 the algorithm SEQUENCE.
        byte[] rest2 = DERUtil.decode(rest, next);
        byte[] rsaKey = b;
        if (next.getTag() == DERValue.SEQUENCE) {
            final DERValue alg = new DERValue();
            DERUtil.decode((byte[])next.getData(), alg, DERValue.OID);
            // Only an algorithm OID whose oidID is 21 is accepted; the algorithm parameters are
            // never read.
            if (((OID)alg.getData()).oidID != 21)
                throw new CertificateParsingException("not an RSA private key: " + alg.getData());
            final DERValue octets = new DERValue();
            DERUtil.decode(rest2, octets, DERValue.OCTET_STRING);
            rsaKey = (byte[])octets.getData();
        }
        final DERValue seq = new DERValue();
        DERUtil.decode(rsaKey, seq, DERValue.SEQUENCE);
        final DERValue v = new DERValue();
        byte[] fields = DERUtil.decode((byte[])seq.getData(), v, DERValue.INTEGER);
        final DERValue n = new DERValue();
        fields = DERUtil.decode(fields, n, DERValue.INTEGER);
        final DERValue e = new DERValue();
        fields = DERUtil.decode(fields, e, DERValue.INTEGER);
        final DERValue d = new DERValue();
        DERUtil.decode(fields, d, DERValue.INTEGER);

        // Only n and d go into the key; e is decoded just to step past it. The key also gets b,
        // the whole decoded input in either form.
        return new CryptixRSAPrivateKeyPatch((BigInteger)n.getData(), (BigInteger)d.getData(), b);
    }
}
