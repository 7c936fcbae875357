/*
 * Builds a client-server command by loading one fixed implementation class by name and calling its
 * single-String constructor reflectively. Any failure prints a notice and returns null.
 */
package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSCommand;

import java.lang.reflect.Constructor;

public class ENOVCSCommandFactory 
{
    public static ENOVICSCommand createCSCommand(String name)
    {
        
        // Load the command implementation reflectively
        Class c;
        ENOVICSCommand command = null;
        try {
            c = Class.forName("com.lanvebex.vpm.infrastructure.ENOVCSCommand");
                
            Class[] argsBis = new Class[1];
            // The constructor is looked up by the argument's runtime class, so a null name throws
            // here and the catch returns null.
            argsBis[0] = name.getClass();
            
            Constructor cons = c.getConstructor(argsBis);
            if (cons != null) {
                
                Object[] argsTBis = new Object[1];
                argsTBis[0] = name;
                // A loaded class that does not implement ENOVICSCommand fails this cast, which the
                // catch also handles.
                command= (ENOVICSCommand)cons.newInstance(argsTBis);
            } else {
                System.out.println("Command cannot be instantiated");
            }

        } catch (Exception  e) {
            System.out.println("Command cannot be instantiated");
        }
        return command;
    }
}
