/*
 * Reads a workflow template XML file through TemplateReader, takes the first process of the loaded
 * package, and renders it as applet HTML with AppletWriter into a string that is then printed to
 * standard output. The print overloads dump a process to standard output with its participants,
 * activities and transitions, and each overload hands every contained element to the overload for
 * that element's type. An exception during loading or writing is reported through WSTraceMgr, and
 * the program then exits with status 0.
 */
package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPackage;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFParticipant;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;

public class TestMain
{
    public static void main(String[] args)
    {
        try
        {
            String file = "D:\\graph\\WFTemplate01.xml";
            // The first command-line argument, when present, replaces the default template path.
            if (args.length > 0)
                file = args[0];
            System.out.println("file = " + file);
            BufferedInputStream mainStream = new BufferedInputStream(new FileInputStream(new File(file)));
            TemplateReader reader = new TemplateReader(mainStream);
            reader.load();
            WFPackage mainPkg = reader.getPackage();
            // Only the process at index 0 of the loaded package is rendered, and any further
            // processes in the package are ignored.
            WFProcess mainProcess = mainPkg.getProcess(0);

            AppletWriter writer = new AppletWriter(mainProcess, "http://graphhost.example:8080/WFRun/Applets/GraphViewer");
            StringWriter sw = new StringWriter();
            // The HTML collects in the StringWriter and is printed after one blank line.
            writer.writeAppletHtml("Start", sw);
            System.out.println("");
            System.out.println(sw.toString());
        }
        catch (Exception ve)
        {
            WSTraceMgr.printError(ve);
        }
        // This runs after the catch block, so the exit status is 0 even when loading or writing
        // failed.
        System.exit(0);
    }

    public static void print(WFPackage wfp)
    {
        // Only the first process of the package is printed.
        print(wfp.getProcess(0));
    }

    public static void print(WFProcess proc)
    {
        System.out.println("WFProcess");
        System.out.println("- id = " + proc.getID());
        System.out.println("- name = " + proc.getName());
        
        // Write participants
        int numParticipants = proc.getNumParticipants();
        // Each section prints a header with the element's index and then delegates to the overload
        // for that element's type; a count of zero prints no header at all.
        for (int i = 0; i < numParticipants; i++)
        {
            System.out.println("WFParticipant[" + i + "]");
            print(proc.getParticipant(i));
        }
        // Write activities
        int numActivities = proc.getNumActivities();
        for (int i = 0; i < numActivities; i++)
        {
            System.out.println("WFActivity[" + i + "]");
            print(proc.getActivity(i));
        }
        // Write transitions
        int numTransitions = proc.getNumTransitions();
        for (int i = 0; i < numTransitions; i++)
        {
            System.out.println("WFTransition[" + i + "]");
            print(proc.getTransition(i));
        }
    }

    public static void print(WFParticipant part)
    {
        System.out.println("- id = " + part.getID());
        System.out.println("- name = " + part.getName());
    }

    public static void print(WFActivity act)
    {
        System.out.println("- id = " + act.getID());
        System.out.println("- icon = " + act.getIcon());
    }

    public static void print(WFTransition trans)
    {
        System.out.println("- id = " + trans.getID());
        System.out.println("- from = " + trans.getFrom());
        System.out.println("- to = " + trans.getTo());
    }
}
