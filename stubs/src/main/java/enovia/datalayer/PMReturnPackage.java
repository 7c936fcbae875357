/*
 * Stand-in for enovia.datalayer.PMReturnPackage of the ENOVIA PM data layer (the client side of the ENOVIA PM server): all return codes of one
 * server call; the overall one is the worst (lowest number).
 */
package enovia.datalayer;

public class PMReturnPackage {

    private final PMReturnCode[] codes;

    public PMReturnPackage(PMReturnCode[] codes) {
        this.codes = codes.clone();
    }

    public PMReturnCode[] getAllRCs() {
        return codes.clone();
    }

    public PMReturnCode getOverallRC() {
        PMReturnCode worst = null;
        for (PMReturnCode rc : codes) {
            if (worst == null || rc.getNumber() < worst.getNumber()) {
                worst = rc;
            }
        }
        return worst == null ? new PMReturnCode(0, null) : worst;
    }
}
