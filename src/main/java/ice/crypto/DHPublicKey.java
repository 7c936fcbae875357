/*
 * Holds a Diffie-Hellman public value y = g^x mod p with its group parameters and gives a raw byte
 * encoding of them. The peer passes it to DHKeyAgreement.engineDoPhase, which reads y from it.
 */
package ice.crypto;

import java.math.BigInteger;
import java.security.PublicKey;

public class DHPublicKey implements PublicKey {
    BigInteger y;
    DHParameterSpec parameters;

    public DHPublicKey(BigInteger y, DHParameterSpec parameters) {
        this.parameters=parameters;
        this.y=y;
    }

    public BigInteger getY() {
        return y;
    }

    public DHParameterSpec getParams() {
        return parameters;
    }

    public String getAlgorithm() {
        return "DH";
    }

    public byte[] getEncoded() {
        // Same layout as the private key, with y first: y, g, p back to back without lengths, then
        // L as four little-endian bytes, such as 00 04 00 00 for L = 1024.
        byte[] encoded=new byte[y.toByteArray().length+parameters.getG().toByteArray().length+parameters.getP().toByteArray().length+4];
        int sw=0;
        System.arraycopy(y.toByteArray(),0,              encoded,  sw,y.toByteArray().length);                                   sw+=y.toByteArray().length;
        System.arraycopy(parameters.getG().toByteArray(),0,encoded,sw,parameters.getG().toByteArray().length);  sw+=parameters.getG().toByteArray().length;
        System.arraycopy(parameters.getP().toByteArray(),0,encoded,sw,parameters.getP().toByteArray().length);  sw+=parameters.getP().toByteArray().length;
        for(int i=0;i<4;i++)
            encoded[i+sw]=(byte)(parameters.getL()>>>(8*i));
        return encoded;
    }

    public String getFormat(){
        return "raw";
    }

}
