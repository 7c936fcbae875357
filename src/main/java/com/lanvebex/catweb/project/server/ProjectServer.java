/*
 * Starts the project server process. It initialises the ORB, creates the single ProjectFactoryImpl
 * and prints its marker and stringified object reference, then hands control to the ORB's
 * impl_is_ready call.
 */
package com.lanvebex.catweb.project.server;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ProjectServer
{
    /**
     * Null until main creates the factory.
     */
    public  static ProjectFactoryImpl  myFactory = null;

    public static void main(String args[])
    {
        try {
            org.omg.CORBA.ORB.init(args, null);
            myFactory = new ProjectFactoryImpl();
            org.omg.CORBA.Object myProxy = myFactory.getProxy();

            System.out.println("Project server marker = " + _OrbixWeb.Object(myProxy)._marker()) ;
            System.out.println("Project server string = " +_OrbixWeb.Object(myProxy)._object_to_string()) ;
            if (args.length > 0)
            {
                // args[0] is the server name and the optional args[1] a timeout in milliseconds,
                // -1 when omitted; a non-numeric args[1] throws and the process exits.
                int timeOut = (args.length > 1) ? Integer.parseInt(args[1]) : -1;
                System.out.println("Project server args[0]  = " + args[0] + " with TimeOut " + timeOut + "ms");
                _CORBA.Orbix.impl_is_ready(args[0], timeOut);
            }
            else
            {
                _CORBA.Orbix.impl_is_ready(-1);
            }

        }
        catch (Throwable t)
        {
            System.err.println(t.getLocalizedMessage());
            System.err.println(t.getMessage());
            t.printStackTrace(System.err);
            // Any startup failure ends the process with exit status 9.
            System.exit(9);
        }
        System.out.println("Project server OK ");

    }
}
