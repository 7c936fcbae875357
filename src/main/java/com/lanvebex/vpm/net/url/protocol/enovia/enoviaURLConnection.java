/*
 * Resolves a URL to a server object. connect takes the data origin of the split URL as a UUID
 * string, runs a VDPGetXNode command for it and keeps the XNode, which getXNode then returns.
 * getContentType needs no connect because it only reads the URL's arguments. The inherited
 * connected flag makes connect succeed at most once.
 */
package com.lanvebex.vpm.net.url.protocol.enovia;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * Connection of an enovia URL (enovia://host/UUID[.ext]?MIMEType=type&...). An enovia URL
 * designates an object of the database: connecting reads it from the server by its UUID, and
 * fails when it does not exist. The content type is the MIMEType argument of the URL. The
 * object itself is opened by the CATlet of its type, through the portal URL; the connection
 * gives no stream.
 */
public class enoviaURLConnection extends URLConnection
{
    protected static Trace enoviaTrace = Trace.getInstance("EnoviaURL");

    protected SplitPortalURL splitURL;
    private XNode object = null;

    public enoviaURLConnection(URL url, SplitPortalURL splitURL)
    {
        super(url);
        this.splitURL = splitURL;
    }

    /**
     * Reads the object of the URL from the server
     */
    public void connect() throws IOException
    {
        // After a success, repeat calls return at once without another server round trip.
        if (connected)
            return;
        enoviaTrace.println("enoviaURLConnection.connect " + url);
        if (splitURL == null || splitURL.getDataOrigin() == null)
            throw new IOException("No object in the URL " + url);

        String uuid = splitURL.getDataOrigin();
        // A path-style origin such as "/abc" becomes "abc" before it is converted to bytes.
        if (uuid.startsWith("/"))
            uuid = uuid.substring(1);
        try
        {
            ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmd.setParameter("Param0", new CATOctetList(UUIDObject.stringToSeq(uuid)));
            cmd.setParameter("Param1", "read");
            // A false execute leaves object null, which the check below turns into an IOException.
            if (cmd.execute())
                object = cmd.getXNodeResult("Result");
        }
        catch (Exception e)
        {
            // Any failure, including a UUID string that will not convert, becomes an IOException
            // carrying the original message.
            throw new IOException("Object " + uuid + " not read : " + e.getMessage());
        }
        if (object == null)
            throw new IOException("No object " + uuid);
        // Set only after an object was read, so a failed connect can be retried.
        connected = true;
    }

    /**
     * The object of the URL, null until connected
     */
    public XNode getXNode()
    {
        return object;
    }

    /**
     * The MIMEType argument of the URL
     */
    public String getContentType()
    {
        if (splitURL == null)
            return null;
        Hashtable arguments = splitURL.getArguments();
        // Returns null when the URL has no arguments or no MIMEType entry.
        return (arguments == null) ? null : (String) arguments.get("MIMEType");
    }
}
