package ice.ssl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cryptix.provider.rsa.CryptixRSAPublicKeyPatch;
import cryptix.provider.rsa.RawRSAPublicKey;

import ice.crypto.DHPublicKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.junit.Test;

/**
 * The ephemeral DH key a server sends with a DHE_RSA suite, signed with the key of its certificate.
 */
public class ServerKeyExchangeTest {

    private static final byte[] PARAMS = {0, 1, 23, 0, 1, 5, 0, 1, 8}; // p = 23, g = 5, Ys = 8

    @Test
    public void acceptsOnlyParametersSignedByTheCertificateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair server = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();

        SessionState sesState = exchange(server, server.getPrivate());
        assertTrue(sesState.serverPublicKey instanceof DHPublicKey);

        try {
            exchange(server, other.getPrivate());
            fail("parameters signed by another key were accepted");
        } catch (IOException expected) {
        }
    }

    private static SessionState exchange(KeyPair certificate, PrivateKey signer) throws Exception {
        SessionState sesState = new SessionState();
        sesState.nowProto = 3;
        RSAPublicKey pub = (RSAPublicKey) certificate.getPublic();
        sesState.serverPublicKey = new CryptixRSAPublicKeyPatch(
            new RawRSAPublicKey(pub.getModulus(), pub.getPublicExponent()));
        ConnectionState conState = new ConnectionState();
        Arrays.fill(conState.clientRandom, (byte) 1);
        Arrays.fill(conState.serverRandom, (byte) 2);

        byte[] signed = Util.concat(Util.concat(conState.clientRandom, conState.serverRandom), PARAMS);
        Signature rsa = Signature.getInstance("NONEwithRSA");
        rsa.initSign(signer);
        rsa.update(MessageDigest.getInstance("MD5").digest(signed));
        rsa.update(MessageDigest.getInstance("SHA").digest(signed));
        byte[] sig = rsa.sign();

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(PARAMS);
        body.write(Util.toByteArray(sig.length, 2));
        body.write(sig);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(ServerHandshake.SERVER_KEY_EXCHANGE);
        message.write(Util.toByteArray(body.size(), 3));
        body.writeTo(message);

        HandshakeState handState = new HandshakeState();
        handState.keyExchange = 9; // DHE_RSA
        handState.data = message.toByteArray();
        new ServerKeyExchange(null, sesState, conState, handState);
        return sesState;
    }
}
