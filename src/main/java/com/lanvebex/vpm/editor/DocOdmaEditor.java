/*
 * Opens documents through an external ODMA command line. handlePortalURL turns each portal URL
 * into an EnovDataSource by resolving its UUID, and an optional origin UUID, to XNodes, then
 * passes them to one shared instance created on first use. doDefaultAction first checks the
 * Windows registry for a DEFAULT subkey under ODMA32\ENOVIA. If the subkey is there, it starts one
 * process per document, building each command from the shell prefix and the document's URL and
 * pausing two seconds between launches.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.TraceInteroperability;

import java.io.IOException;
import java.text.MessageFormat;

/**
 * ODMA editor allows opening documents managed by odma compliant Document Management System
 */
public class DocOdmaEditor
{
    /**
     * Holds only the most recently started process; each launch overwrites it.
     */
    private Process proc;

    /**
     * Created on the first handlePortalURL call and reused by every later call.
     */
    private static DocOdmaEditor instance;

    public DocOdmaEditor()
    {
    }

    public void doDefaultAction(EnovDataSource employee[], String shell, String plugin_name)
    {
        XNode DataXNode;

        TraceInteroperability.println("DocOdmaEditorTrace: open");

        /*
         * check that the ODMA registry default points to ENOVIA
         */
        if (isODMADefaultValue() == 0)
        {   
            // Without the DEFAULT registry entry, the user gets an error message and no process is
            // started.
            CommonSupport.sendNonAckMessage(1,EditorLanguage.getWidgetsString("VPMInteropODMARegistry.ErrMessage"));
            return;
        }

        if (employee.length > 0)
        {
            TraceInteroperability.println("open called - "+employee.length+" docs to open");
            TraceInteroperability.println("shell = "+shell);
            
            String command = "::ODMA\\ENOVIA\\";
            // Keeps everything in shell before the first %s and appends the ODMA path, so the
            // placeholder and anything after it are dropped; with no placeholder, the whole shell
            // is used. For example, a shell of "prog %s -x" gives "prog ::ODMA\ENOVIA\" followed
            // by the document URL.
            int W = shell.indexOf("%s");
            if (W != -1)
            {
                command = shell.substring(0,W)+command;
            }
            else
            {
                command = shell+command;
            }

            TraceInteroperability.println("command = "+command);

            for (int l = 0; l < employee.length; l++)
            {
                // The document is identified by the UUID of the last entry in the XNode's Nodes
                // array; the editor model turns that UUID into the URL appended to the command.
                DataXNode = employee[l].getXNode();

                //get last UUID node
                byte[] ADocUUID = DataXNode.Nodes[DataXNode.Nodes.length - 1].UUID;
                String EnoviaURL = new V4Object().getEditorModel().getURLFromEnoviaUuid(ADocUUID);
                String complete_command  = command + EnoviaURL;

                try
                {
                    // Runtime.exec(String) splits the command string on whitespace into separate
                    // program arguments.
                    proc = Runtime.getRuntime().exec(complete_command);
                    new ProcessWatcher(shell, proc, false);
                    // The two-second sleep spaces out launches when several documents are opened;
                    // an interrupt only cuts the wait short for this document.
                    Thread.sleep(2000,0);
                }
                catch (IOException ex1)
                {
                    // A launch failure is reported for each document with the localized plugin
                    // name and the shell, and the loop goes on to the next document.
                    CommonSupport.sendNonAckMessage(1,MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropStartApplication1.ErrMessage"),new Object[]{EditorLanguage.getWidgetsString(plugin_name),shell}));
                }
                catch (InterruptedException e) {}

            }
        }
    }

    public static void handlePortalURL(PortalURL[] pURL,String shell, String command)
	{
        TraceInteroperability.println("handlePortalURL in DocOdmaEditor");
        if (instance == null) {
            instance = new DocOdmaEditor(); }
        // data[j] matches pURL[j]. The origin node stays null when the URL carries no origin UUID,
        // and the data source type is taken from the document node.
        EnovDataSource[] data = new EnovDataSource[pURL.length];
        V4Object v4o = new V4Object();
        for (int j = 0; j < pURL.length; j++)
        {
            XNode dataXNode         = v4o.getXNode(EnoviaURL.getUUID(pURL[j]));
            TraceInteroperability.println(" dataXNode="+dataXNode.Name);              
            byte[] OrigineUUID      = EnoviaURL.getOrigineUUID(pURL[j]);
            XNode  OrigineXNodeData = null;
            if (OrigineUUID != null)
            {
                OrigineXNodeData = v4o.getXNode(OrigineUUID);
                TraceInteroperability.println("oriXNode="+OrigineXNodeData.Name);
            }
            
            data[j] = new EnovDataSource(dataXNode, OrigineXNodeData, dataXNode
                .Type);
        }
        
        // The value named command here arrives in doDefaultAction as plugin_name, where it is used
        // only to look up the localized name for the launch error message.
        instance.doDefaultAction(data,shell,command);
    }

    /**
  * Vérifie si le DEFAULT ODMA pointe vers ENOVIA
  */
    private int isODMADefaultValue()
    {
        // Returns 1 when a subkey named exactly DEFAULT (case-sensitive compareTo) is found under
        // ODMA32\ENOVIA, and 0 otherwise, including when the value query returns null. Subkeys are
        // enumerated by index from 0 until enumKey returns null; for example, subkeys A and
        // DEFAULT end the search at index 1 with a result of 1.
        TraceInteroperability.println("-> isODMADefaultValue");
        String sENOVIAKey = "";
        String sODMAKey = "ODMA32\\ENOVIA";
        String sDefaultKey = "DEFAULT";
        String sResult = Win32Registry.get().queryValue(sENOVIAKey, sODMAKey);
        TraceInteroperability.println("sResult = "+sResult);
        if (sResult != null)
        {
            // Search for default
            int Count = 0;
            String sResult2 = null;
            // Count == 0 forces the first pass while sResult2 is still null. After that, the loop
            // only ends through the returns inside it, because a null result already returns 0.
            while (Count == 0 || sResult2 != null)
            {
                sResult2 = Win32Registry.get().enumKey(Count, sODMAKey);
                if (sResult2 == null)
                {
                    // DEFAULT Not found
                    TraceInteroperability.println("DEFAULT key has NOT been found");
                    return 0;
                }
                else if (sResult2.compareTo(sDefaultKey) == 0)
                {
                    TraceInteroperability.println("DEFAULT key has been found ");
                    return 1;
                }
                Count++;
            }
        }
        else
        {
            // ENOVIA not found
            TraceInteroperability.println("ENOVIA key has NOT been found");
        }
        return 0;
    }
}
