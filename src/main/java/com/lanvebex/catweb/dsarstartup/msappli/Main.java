/*
 * Starts the application on the Microsoft JVM: unless the ODTENV property is "true", it first
 * sends standard output and error to a javalog.txt log, then prints the VM build and hands control
 * to DSARStartup.main2.
 */
package com.lanvebex.catweb.dsarstartup.msappli;

import com.lanvebex.catweb.dsarstartup.DSARStartup;
import com.lanvebex.catweb.dsarstartup.LogFileOutputStream;
import com.ms.util.SystemVersionManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

public final class Main
{
    public static void main(String[] args)
    {
        //
        // Ignore the output collection in ODT environments.
        //
        if (!"true".equals(System.getProperty("ODTENV"))) {
            try {
                // Without log.location the log is opened as javalog.txt relative to the working
                // directory.
                String log = System.getProperty("log.location");
                LogFileOutputStream out;
                if (log == null)
                    out = new LogFileOutputStream("javalog.txt");
                else
                    out = new LogFileOutputStream(
                        log + File.separator + "javalog.txt");
                BufferedOutputStream bf = new BufferedOutputStream(out);
                // Autoflush is on, so each println reaches the log even though output is buffered.
                PrintStream ps = new PrintStream(bf, true);
                out.setPrintStream(ps);
                System.setOut(ps);
                System.setErr(ps);
                ps.flush();
            } catch (IOException e) {}
        }
        // com.ms.util is only present on the Microsoft JVM, so this line ties startup to that VM.
        Properties props = SystemVersionManager.getVMVersion();
        String vbuild = props.getProperty("BuildIncrement");
        System.out.println("Using Microsoft JVM build " + vbuild);
        DSARStartup.main2(args);
    }
}
