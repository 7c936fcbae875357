/*
 * Stands in for the server part of the workflow application: the web application whose URLs the
 * workflow graph applet (lcajwfcommon.lcajwfjviewsgraphapplet.ENOVJViewsGrapher) reads its
 * process from and posts its node commands to, and the ENOVIA server that keeps the processes.
 * Neither is in the tree (the tree holds the report processors of the commands,
 * lcajwfgraphcmdimpl.command.WFGraph2*CmdImpl, which need that server's objects and commands).
 * This plain stand-in keeps the processes it is given, as workflow objects (WorkflowObject) in
 * the form the tree's process reader and graph writers read, and answers on localhost, under
 * /workflow/, the way those report processors answer, with the tree's writers:
 *   graph         UUID=process, EDITMODE=true|false: the graph of the process
 *                 (ENOVWFBldGraphXMLWriter, from the process objects);
 *   addactivity   UUID=process, Name=hex of the UTF-8 name, Type=activity type id: a new activity
 *                 attached to the process; answers the activity (ENOVWFBldActivityDetailsXMLWriter);
 *   addtransition UUID=process, From, To (hex of node ids), Type=kind, Condition (hex): a new
 *                 transition; answers it (ENOVWFBldTransitionDetailsXMLWriter);
 *   delete        UUID=activity or transition: detached from its process; answers the status
 *                 (ENOVWFBldGraphXMLErrorWriter);
 *   addsplitjoin  UUID=activity, Split, Join (AND or XOR, empty for none): the split or join of
 *                 the activity is set; answers the activity;
 *   open          UUID=object: the object is opened; answers nothing.
 * Parameters come from the query and from a form body alike. A command that cannot be done (an
 * unknown object, a missing or undecodable value) answers the error messages, as a failed
 * server command does. A process is given as a workflow template file, read with the tree's
 * TemplateReader: each process of its package is kept, its activities under their names.
 * Started with main: the port, then the template files; it prints the applet parameters of each
 * process it keeps.
 */
package com.lanvebex.standin.workflow;

import com.lanvebex.enovworkflow.ewf0graphutil.TemplateReader;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFPackage;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTApplicationActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTInlineBlockActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTLoopActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTManualActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTRouteActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTSubflowActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.command.WFGraph2AddActivityCmdImpl;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVApplicationParamHelper;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldActivityDetailsXMLWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLWriter;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldTransitionDetailsXMLWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

public class WorkflowServer implements HttpHandler
{
    /** The root of the URLs. */
    public static final String ROOT = "/workflow/";

    /**
     * The activity types: id (sent back as Type), name shown by the applet, type of the objects,
     * icon.
     */
    private static final String[][] ACTIVITY_TYPES = {
        { "ManualActivity", "Manual activity", "WFD_ManualActivity", "Person" },
        { "ApplicationActivity", "Application activity", "WFD_ApplicationActivity", "Application" },
        { "ApprovalActivity", "Approval", "WFD_ApprovalActivity", "Approval" },
        { "RouteActivity", "Route", "WFD_RouteActivity", "Route" } };

    /** The transition kinds: id (sent back as Type), name shown by the applet. */
    private static final String[][] TRANSITION_TYPES = {
        { "REGULAR", "Regular" },
        { "OTHERWISE", "Otherwise" },
        { "ERROR", "Error" } };

    /** Every object kept, by uuid. */
    private final Hashtable objects = new Hashtable();
    /** The processes, in the order they were given. */
    private final Vector processes = new Vector();
    private HttpServer server;

    /** Keeps each process of the template and returns them. */
    public synchronized WorkflowObject[] load(InputStream template)
    {
        TemplateReader reader = new TemplateReader(new BufferedInputStream(template));
        reader.load();
        WFPackage pkg = reader.getPackage();
        WorkflowObject[] result = new WorkflowObject[(pkg == null) ? 0 : pkg.getNumProcesses()];
        for (int i = 0; i < result.length; i++)
            result[i] = keep(pkg.getProcess(i));
        return result;
    }

    /** The process, activity or transition of that uuid, or null. */
    public synchronized WorkflowObject getObject(String uuid)
    {
        return (uuid == null) ? null : (WorkflowObject) objects.get(uuid);
    }

    private WorkflowObject create(String type)
    {
        WorkflowObject object = new WorkflowObject(UUID.randomUUID().toString().replace("-", "").toUpperCase(), type);
        objects.put(object.getObjectUUID(), object);
        return object;
    }

    private WorkflowObject keep(WFProcess template)
    {
        WorkflowObject process = create("WFD_Process");
        process.setAttrValue("V_id", template.getID());
        process.setAttrValue("V_name", template.getName());
        // The activities go under their names, which the transitions name too.
        Hashtable names = new Hashtable();
        for (int i = 0; i < template.getNumActivities(); i++) {
            WFActivity activity = template.getActivity(i);
            if (activity == null)
                continue;
            String name = (activity.getName() == null || activity.getName().length() == 0) ? activity.getID() : activity.getName();
            names.put(activity.getID(), name);
            WorkflowObject object = create(activityType(activity));
            // The attributes of the template (V_user, V_description, ...) under their names.
            for (int j = 0; j < activity.getNumAttributes(); j++)
                if (activity.getAttributeName(j) != null)
                    object.setAttrValue(activity.getAttributeName(j), activity.getAttributeValue(j));
            object.setAttrValue("V_id", activity.getID());
            object.setAttrValue("V_name", name);
            object.setAttrValue("C_icon", (activity.getIcon() == null || activity.getIcon().length() == 0)
                ? icon(object.getObjectType()) : activity.getIcon());
            object.attach("Process", process);
            process.attach("Activities", object);
        }
        for (int i = 0; i < template.getNumTransitions(); i++) {
            WFTransition transition = template.getTransition(i);
            if (transition == null)
                continue;
            WorkflowObject object = create("WFD_Transition");
            object.setAttrValue("V_id", transition.getID());
            object.setAttrValue("V_name", (transition.getName() == null || transition.getName().length() == 0) ? transition.getID() : transition.getName());
            object.setAttrValue("V_from", names.containsKey(transition.getFrom()) ? names.get(transition.getFrom()) : transition.getFrom());
            object.setAttrValue("V_to", names.containsKey(transition.getTo()) ? names.get(transition.getTo()) : transition.getTo());
            object.setAttrValue("C_kind", transition.isError() ? "ERROR" : "REGULAR");
            object.setAttrValue("V_condition", transition.getCondition());
            object.attach("Process", process);
            process.attach("Transitions", object);
        }
        processes.addElement(process);
        return process;
    }

    /** The object type of an activity of a template, as the template writer of the tree maps it. */
    private static String activityType(WFActivity activity)
    {
        if (activity instanceof WFTLoopActivity)
            return "WFD_LoopActivity";
        if (activity instanceof WFTApplicationActivity)
            return "WFD_ApplicationActivity";
        if (activity instanceof WFTSubflowActivity)
            return "WFD_SubflowActivity";
        if (activity instanceof WFTRouteActivity)
            return "WFD_RouteActivity";
        if (activity instanceof WFTInlineBlockActivity)
            return "WFD_BlockActivity";
        if (activity instanceof WFTManualActivity) {
            String kind = ((WFTManualActivity) activity).getExtendedAttributeValue("ManualActivityType");
            if ("Approval".equals(kind))
                return "WFD_ApprovalActivity";
            if ("Dynamic".equals(kind))
                return "WFD_ApprovalSubflow";
        }
        return "WFD_ManualActivity";
    }

    private static String icon(String type)
    {
        for (int i = 0; i < ACTIVITY_TYPES.length; i++)
            if (ACTIVITY_TYPES[i][2].equals(type))
                return ACTIVITY_TYPES[i][3];
        return "Person";
    }

    /** Listens on the port of localhost (0: a free one) and returns the port. */
    public synchronized int start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop()
    {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The URL of the root, on the port the server listens on. */
    public String getURL()
    {
        return "http://localhost:" + server.getAddress().getPort() + ROOT;
    }

    /** The parameters of the workflow graph applet for the process. */
    public String[][] getAppletParameters(WorkflowObject process)
    {
        String root = getURL();
        return new String[][] {
            { "WEBAPPURL", root },
            { "UUID", process.getObjectUUID() },
            { "SERVERDATAURL", root + "graph?UUID=" + process.getObjectUUID() },
            { "ADDACTIVITYURL", root + "addactivity?" },
            { "ADDTRANSITIONURL", root + "addtransition?" },
            { "DELETEURL", root + "delete?" },
            { "ADDSPLITJOINURL", root + "addsplitjoin?" },
            { "OPENOBJECTURL", root + "open?" },
            { "EDITMODE", "true" } };
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        try {
            String command = exchange.getRequestURI().getPath().substring(ROOT.length());
            Hashtable parameters = new Hashtable();
            readParameters(exchange.getRequestURI().getRawQuery(), parameters);
            readParameters(new String(readAll(exchange.getRequestBody()), "ISO-8859-1"), parameters);
            String answer;
            synchronized (this) {
                answer = answer(command, parameters);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, (bytes.length == 0) ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Adds the name=value pairs of a query or form body; empty pairs are skipped. */
    private static void readParameters(String text, Hashtable parameters) throws IOException
    {
        if (text == null)
            return;
        for (StringTokenizer pairs = new StringTokenizer(text, "&"); pairs.hasMoreTokens();) {
            String pair = pairs.nextToken();
            int equals = pair.indexOf('=');
            if (equals <= 0)
                continue;
            parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
    }

    /** The answer to the command, or null when there is no such command. */
    private String answer(String command, Hashtable parameters)
    {
        WorkflowObject object = getObject((String) parameters.get("UUID"));
        if ("graph".equals(command))
            return graph(object, "true".equals(parameters.get("EDITMODE")));
        if ("addactivity".equals(command))
            return addActivity(object, parameters);
        if ("addtransition".equals(command))
            return addTransition(object, parameters);
        if ("delete".equals(command))
            return delete(object);
        if ("addsplitjoin".equals(command))
            return addSplitJoin(object, (String) parameters.get("Split"), (String) parameters.get("Join"));
        if ("open".equals(command)) {
            if (object != null)
                System.out.println("Workflow: open " + object.getObjectType() + " " + object.getAttrString("V_name"));
            return "";
        }
        return null;
    }

    private static String error(String message)
    {
        return new ENOVWFBldGraphXMLErrorWriter(new String[] { message }, false).generateXML();
    }

    private static boolean isProcess(WorkflowObject object)
    {
        return object != null && "WFD_Process".equals(object.getObjectType());
    }

    private static Vector types(String[][] table)
    {
        Vector types = new Vector();
        for (int i = 0; i < table.length; i++) {
            ENOVApplicationParamHelper type = new ENOVApplicationParamHelper();
            type.setId(table[i][0]);
            type.setName(table[i][1]);
            types.addElement(type);
        }
        return types;
    }

    private String graph(WorkflowObject process, boolean editMode)
    {
        if (!isProcess(process))
            return error("No process of that UUID.");
        String xml = new ENOVWFBldGraphXMLWriter(process, null, editMode, types(ACTIVITY_TYPES), types(TRANSITION_TYPES),
            Locale.getDefault()).generateXML("BEGIN", true);
        return (xml == null) ? error("The graph of the process cannot be written.") : xml;
    }

    private String addActivity(WorkflowObject process, Hashtable parameters)
    {
        if (!isProcess(process))
            return error("No process of that UUID.");
        String name = WFGraph2AddActivityCmdImpl.decodeHexString((String) parameters.get("Name"));
        if (name == null || name.length() == 0)
            return error("The activity has no name.");
        String type = (String) parameters.get("Type");
        String[] activityType = null;
        for (int i = 0; i < ACTIVITY_TYPES.length; i++)
            if (ACTIVITY_TYPES[i][0].equals(type))
                activityType = ACTIVITY_TYPES[i];
        if (activityType == null)
            return error("No activity type " + type + ".");
        if (isNode(process, name))
            return error("The process already has an activity " + name + ".");
        WorkflowObject activity = create(activityType[2]);
        activity.setAttrValue("V_id", name);
        activity.setAttrValue("V_name", name);
        activity.setAttrValue("C_icon", activityType[3]);
        activity.attach("Process", process);
        process.attach("Activities", activity);
        return new ENOVWFBldActivityDetailsXMLWriter(activity, true).generateXML();
    }

    private static WorkflowObject[] related(WorkflowObject object, String relation)
    {
        Object[] related = object.getRelatedObjects(relation);
        WorkflowObject[] result = new WorkflowObject[related.length];
        System.arraycopy(related, 0, result, 0, related.length);
        return result;
    }

    /** True when the id is that of a node of the graph of the process. */
    private static boolean isNode(WorkflowObject process, String id)
    {
        if ("BEGIN".equals(id) || "END".equals(id))
            return true;
        WorkflowObject[] activities = related(process, "Activities");
        for (int i = 0; i < activities.length; i++)
            if (id.equals(activities[i].getAttrString("V_name")))
                return true;
        return false;
    }

    private String addTransition(WorkflowObject process, Hashtable parameters)
    {
        if (!isProcess(process))
            return error("No process of that UUID.");
        String from = WFGraph2AddActivityCmdImpl.decodeHexString((String) parameters.get("From"));
        String to = WFGraph2AddActivityCmdImpl.decodeHexString((String) parameters.get("To"));
        String kind = (String) parameters.get("Type");
        if (from == null || to == null || !isNode(process, from) || !isNode(process, to))
            return error("The transition does not join two activities of the process.");
        boolean known = false;
        for (int i = 0; i < TRANSITION_TYPES.length; i++)
            known |= TRANSITION_TYPES[i][0].equals(kind);
        if (!known)
            return error("No transition type " + kind + ".");
        WorkflowObject transition = create("WFD_Transition");
        transition.setAttrValue("V_id", from + "-" + to);
        transition.setAttrValue("V_name", from + "-" + to);
        transition.setAttrValue("V_from", from);
        transition.setAttrValue("V_to", to);
        transition.setAttrValue("C_kind", kind);
        transition.setAttrValue("V_condition", WFGraph2AddActivityCmdImpl.decodeHexString((String) parameters.get("Condition")));
        transition.attach("Process", process);
        process.attach("Transitions", transition);
        return new ENOVWFBldTransitionDetailsXMLWriter(transition).generateXML();
    }

    private String delete(WorkflowObject object)
    {
        WorkflowObject[] process = (object == null) ? new WorkflowObject[0] : related(object, "Process");
        if (process.length == 0)
            return error("No activity or transition of that UUID.");
        if (!process[0].detach("Activities", object) && !process[0].detach("Transitions", object))
            return error("The object is not in its process.");
        object.detachAll("Process");
        objects.remove(object.getObjectUUID());
        return new ENOVWFBldGraphXMLErrorWriter(null, true).generateXML();
    }

    private String addSplitJoin(WorkflowObject activity, String split, String join)
    {
        if (activity == null || related(activity, "Process").length == 0
            || !isProcess(related(activity, "Process")[0]) || "WFD_Transition".equals(activity.getObjectType()))
            return error("No activity of that UUID.");
        boolean hasSplit = split != null && split.length() > 0;
        boolean hasJoin = join != null && join.length() > 0;
        if ((hasSplit && !("AND".equals(split) || "XOR".equals(split))) || (hasJoin && !("AND".equals(join) || "XOR".equals(join))))
            return error("A split or join is AND or XOR.");
        if (hasSplit) {
            WorkflowObject restriction = create("WFD_Split");
            restriction.setAttrValue("V_kind", split);
            activity.detachAll("Split");
            activity.attach("Split", restriction);
        }
        if (hasJoin) {
            WorkflowObject restriction = create("WFD_Join");
            restriction.setAttrValue("V_kind", join);
            activity.detachAll("Join");
            activity.attach("Join", restriction);
        }
        return new ENOVWFBldActivityDetailsXMLWriter(activity, true).generateXML();
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 2) {
            System.out.println("usage: WorkflowServer <port> <template file>...");
            System.exit(2);
        }
        WorkflowServer server = new WorkflowServer();
        Vector kept = new Vector();
        for (int i = 1; i < args.length; i++) {
            InputStream in = new FileInputStream(new File(args[i]));
            try {
                WorkflowObject[] loaded = server.load(in);
                for (int j = 0; j < loaded.length; j++)
                    kept.addElement(loaded[j]);
            } finally {
                in.close();
            }
        }
        server.start(Integer.parseInt(args[0]));
        System.out.println("Workflow server on " + server.getURL());
        for (int i = 0; i < kept.size(); i++) {
            WorkflowObject process = (WorkflowObject) kept.elementAt(i);
            System.out.println("Process " + process.getAttrString("V_name") + ":");
            String[][] parameters = server.getAppletParameters(process);
            for (int j = 0; j < parameters.length; j++)
                System.out.println("  " + parameters[j][0] + "=" + parameters[j][1]);
        }
    }
}
