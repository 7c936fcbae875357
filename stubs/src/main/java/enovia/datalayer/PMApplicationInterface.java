/*
 * Stand-in for enovia.datalayer.PMApplicationInterface of the ENOVIA PM data layer (the client side of the ENOVIA PM server): what the data
 * layer asks of the application (showing return codes and errors, its locale and properties,
 * being told that the connection ended).
 */
package enovia.datalayer;

import java.util.Locale;

public interface PMApplicationInterface {

    void displayRC(PMReturnCode rc, int verbosityLevel);

    void displayErrorMessage(String message, int verbosityLevel);

    void terminate();

    Locale getLocale();

    String getProperty(String key, String defaultValue);

    String getExternal(String key, String defaultValue);
}
