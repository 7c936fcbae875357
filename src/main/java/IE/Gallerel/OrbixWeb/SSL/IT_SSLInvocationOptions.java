/*
 * Holds SSL invocation option flags as distinct powers of two, so options can be combined with
 * bitwise OR and tested with AND. Each flag is paired with a String constant that spells the
 * flag's own name.
 */
package IE.Gallerel.OrbixWeb.SSL;

public final class IT_SSLInvocationOptions
{

    public IT_SSLInvocationOptions()
    {
    }

    public static final int IT_SECURE_ACCEPT = 1;
    public static final int IT_INSECURE_ACCEPT = 2;
    public static final int IT_SPECIFIED_INSECURE_CONNECT = 4;
    /**
     * The connect flags are not declared in numeric order: 8 is IT_INSECURE_CONNECT and 16 is
     * IT_SECURE_CONNECT.
     */
    public static final int IT_SECURE_CONNECT = 16;
    public static final int IT_INSECURE_CONNECT = 8;
    public static final int IT_SPECIFIED_SECURE_CONNECT = 32;
    public static final String IT_SECURE_ACCEPT_STRING = "IT_SECURE_ACCEPT";
    public static final String IT_INSECURE_ACCEPT_STRING = "IT_INSECURE_ACCEPT";
    public static final String IT_SPECIFIED_INSECURE_CONNECT_STRING = "IT_SPECIFIED_INSECURE_CONNECT";
    public static final String IT_SECURE_CONNECT_STRING = "IT_SECURE_CONNECT";
    public static final String IT_INSECURE_CONNECT_STRING = "IT_INSECURE_CONNECT";
    public static final String IT_SPECIFIED_SECURE_CONNECT_STRING = "IT_SPECIFIED_SECURE_CONNECT";
}
