/*
 * Stand-in for enovia.datalayer.PMException of the ENOVIA PM data layer (the client side of the ENOVIA PM server): a server call failed;
 * rc says how.
 */
package enovia.datalayer;

public class PMException extends RuntimeException {

    public final PMReturnCode rc;

    public PMException(PMReturnCode rc) {
        super(String.valueOf(rc));
        this.rc = rc;
    }
}
