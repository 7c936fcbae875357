/*
 * Carries one certificate problem as a numeric type, a message and two optional values for what
 * was found and what was expected. Instances are only created inside ice.ssl because the
 * constructor is package-private; CertificateManager fills in the type and message and passes null
 * for the other two.
 */
package ice.ssl;

/**
 * Certificate error info objects are used to supply the application
 * with additional info about the certificate errors .
 */

public class CertificateErrorInfo
{
    /* Error types */
    public static final int PARSING_ERROR              = 0;
    public static final int NOT_TRUSTED_CA             = 1;
    public static final int INVALID_SIGNATURE          = 2;
    public static final int NOT_MATCHING_HOST_NAME     = 3;
    public static final int EXPIRED_DATE               = 4;
    public static final int NOT_YET_VALID_DATE         = 5;

    /**
     * One of the type constants above, from 0 to 5.
     */
    int id;
    String message;
    Object faulty;
    /**
     * Set together with faulty; both may be null, so callers must check before using them.
     */
    Object shouldBe;

    CertificateErrorInfo(int id,
			 String message,
			 Object faulty,
			 Object shouldBe)
    {
	this.id = id;
	this.message = message;
	this.faulty = faulty;
	this.shouldBe = shouldBe;
    }

    /**
     * Returns an error identifier. The error type is indicated by the id.
     * Currently, possible error identifiers are:
     *    PARSING_ERROR
     *    NOT_TRUSTED_CA
     *    INVALID_SIGNATURE
     *    NOT_MATCHING_HOST_NAME
     *    EXPIRED_DATE
     *    NOT_YET_VALID_DATE
     */
    public int getId()
    {
	return id;
    }
	
    public String getMessage()
    {
	return message;
    }

    /**
     * Returns the certificate part as a String or Date object which was
     * considered to be erroneous. (e.g. the user's host name
     * for NOT_MATCHING_HOST_NAME error)
     */
    public Object getFaulty() { return faulty; }
    /**
     * Returns the certificate part as a String or Date object which
     * was expected to match faulty (e.g. the user's URL for
     * NOT_MATCHING_HOST_NAME error)
     */
    public Object getShouldBe() { return shouldBe; }
}
