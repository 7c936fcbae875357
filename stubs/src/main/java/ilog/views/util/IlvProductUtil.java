/*
 * Stand-in for ilog.views.util.IlvProductUtil of the ILOG JViews graph library: the registration of
 * the application that deploys the library. The stand-in needs no
 * deployment key; it only keeps the registered name.
 */
package ilog.views.util;

public class IlvProductUtil {

    private static String application;

    public static synchronized void registerApplication(String name) {
        application = name;
    }
}
