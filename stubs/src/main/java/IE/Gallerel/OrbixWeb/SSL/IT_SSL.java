/*
 * Stands in for IE.Gallerel.OrbixWeb.SSL.IT_SSL of the OrbixWeb runtime, which the tree uses but
 * does not hold: the SSL settings of an ORB. Of it the tree reads the invocation policy, a sum of
 * IT_SSLInvocationOptions, taken from the configuration item IT_SSL_INVOCATION_POLICY (names
 * joined by '|' or ','), by default secure and insecure accept and insecure connect.
 */
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import java.util.StringTokenizer;

public class IT_SSL
{
    private final ORB _orb;

    public IT_SSL(ORB orb)
    {
        _orb = orb;
    }

    public int getInvocationPolicy()
    {
        String spec = _orb.getConfigItem("IT_SSL_INVOCATION_POLICY");
        if (spec == null || spec.trim().length() == 0)
            return IT_SSLInvocationOptions.IT_SECURE_ACCEPT | IT_SSLInvocationOptions.IT_INSECURE_ACCEPT
                | IT_SSLInvocationOptions.IT_INSECURE_CONNECT;
        int policy = 0;
        StringTokenizer st = new StringTokenizer(spec, "|, ");
        while (st.hasMoreTokens()) {
            String t = st.nextToken();
            if (t.equals(IT_SSLInvocationOptions.IT_SECURE_ACCEPT_STRING))
                policy |= IT_SSLInvocationOptions.IT_SECURE_ACCEPT;
            else if (t.equals(IT_SSLInvocationOptions.IT_INSECURE_ACCEPT_STRING))
                policy |= IT_SSLInvocationOptions.IT_INSECURE_ACCEPT;
            else if (t.equals(IT_SSLInvocationOptions.IT_SPECIFIED_INSECURE_CONNECT_STRING))
                policy |= IT_SSLInvocationOptions.IT_SPECIFIED_INSECURE_CONNECT;
            else if (t.equals(IT_SSLInvocationOptions.IT_SECURE_CONNECT_STRING))
                policy |= IT_SSLInvocationOptions.IT_SECURE_CONNECT;
            else if (t.equals(IT_SSLInvocationOptions.IT_INSECURE_CONNECT_STRING))
                policy |= IT_SSLInvocationOptions.IT_INSECURE_CONNECT;
            else if (t.equals(IT_SSLInvocationOptions.IT_SPECIFIED_SECURE_CONNECT_STRING))
                policy |= IT_SSLInvocationOptions.IT_SPECIFIED_SECURE_CONNECT;
        }
        return policy;
    }
}
