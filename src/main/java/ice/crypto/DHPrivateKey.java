/*
 * Holds a Diffie-Hellman private exponent x with its group parameters and gives a raw byte
 * encoding of them. DHKeyPairGenerator creates it, and DHKeyAgreement reads x and p from it.
 */
package ice.crypto;

import java.math.BigInteger;
import java.security.PrivateKey;

public class DHPrivateKey implements PrivateKey {
    BigInteger x;
    DHParameterSpec parameters;

    public DHPrivateKey(BigInteger x, DHParameterSpec parameters) {
        this.parameters=parameters;
        this.x=x;
    }

    public BigInteger getX() {
        return x;
    }

    public DHParameterSpec getParams() {
        return parameters;
    }

    public String getAlgorithm() {
        return "DH";
    }

    public byte[] getEncoded() {
        // Layout: x, then g, then p, each in toByteArray form with no length markers, then four
        // bytes of L, least significant first. L = 511 therefore ends in FF 01 00 00, and sw
        // tracks the write offset.
        byte encoded[]=new byte[x.toByteArray().length+parameters.getG().toByteArray().length+parameters.getP().toByteArray().length+4];
        int sw=0;
        System.arraycopy(x.toByteArray(),0,              encoded,  sw,x.toByteArray().length);                                   sw+=x.toByteArray().length;
        System.arraycopy(parameters.getG().toByteArray(),0,encoded,sw,parameters.getG().toByteArray().length);  sw+=parameters.getG().toByteArray().length;
        System.arraycopy(parameters.getP().toByteArray(),0,encoded,sw,parameters.getP().toByteArray().length);  sw+=parameters.getP().toByteArray().length;
        for(int i=0;i<4;i++)
            encoded[i+sw]=(byte)(parameters.getL()>>>(8*i));
        return encoded;
    }

    public String getFormat() {
        return "raw";
    }

}
