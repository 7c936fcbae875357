/*
 * Stand-in for ice.util.ICEException of the ICE browser library: an I/O failure of the ICE code
 * named by three numbers (area, kind, severity), e.g. 2.1.2 for a refused buffer allocation.
 */
package ice.util;

import java.io.IOException;

public class ICEException extends IOException {

    public ICEException(int area, int kind, int severity) {
        super("ICE error " + area + "." + kind + "." + severity);
    }
}
