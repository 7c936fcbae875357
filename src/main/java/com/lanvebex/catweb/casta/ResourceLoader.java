/*
 * Serves a bundled resource whose path arrives as the request's parameter string. It reads the
 * resource fully through ResourceServices and returns the bytes, with the path's extension as the
 * result type. It returns null when the path is rejected or the read fails.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class ResourceLoader
implements RequestPerform
{
  
  private static Trace trace = Trace.getInstance("Casta.Core");

    public ResultObject perform(RequestObject req)
    {
        ResultObject ro = null;

        trace.println("[ResourceLoader:perform] Beginning");

        String resourceloc = req.getParameters();
        
        trace.println("[ResourceLoader:perform] Location:"+resourceloc);

        // A path with a .. segment between slash or backslash separators is refused before any
        // lookup.
        if( resourceloc == null || hasParentSegment(resourceloc) )
        {
          trace.println("[ResourceLoader:perform] Ending KO");
          return ro;
        }

        int extindx = resourceloc.lastIndexOf(".");
        // With no dot, lastIndexOf gives -1 and the extension becomes the whole path.
        String extension = resourceloc.substring(extindx+1,resourceloc.length());
  
        // Style resources are looked up relative to the parent folder
        String resourceGoodies = resourceloc;
        if( resourceloc.startsWith("/styles") )
        {
          // For example, /styles/a.css is read as ../styles/a.css; this prefix is added after the
          // segment check, so the check does not refuse it.
          resourceGoodies = ".."+resourceloc;
        }
        
        
        
        trace.println("[ResourceLoader:perform] Extension:"+resourceGoodies);

        BufferedInputStream buffstream = null;
        try
        {
          buffstream = 
            ResourceServices.getInstance().getResourceAsBufferedStream(resourceGoodies);
          DataInputStream dis = new DataInputStream(buffstream);
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] buf = new byte[4096];
          int n;
          // Reads in 4096-byte chunks until the end of the stream, so the whole resource is held
          // in memory.
          while( (n = dis.read(buf)) != -1 )
          {
            bos.write(buf, 0, n);
          }
          byte[] content = bos.toByteArray();
          trace.println("[ResourceLoader:perform] Ending OK");
          ro = new ResultObject(content, extension, null);
        }
        catch(Exception e)
        {
          e.printStackTrace();
          trace.println("[ResourceLoader:perform] Ending KO");
        }
        finally
        {
          // The stream is closed on every path, and a failure to close is ignored so the result
          // still stands.
          if( buffstream != null )
          {
            try
            {
              buffstream.close();
            }
            catch(IOException e)
            {
            }
          }
        }
        return ro;
    }

    private static boolean hasParentSegment(String path)
    {
        StringTokenizer st = new StringTokenizer(path, "/\\");
        while( st.hasMoreTokens() )
        {
          if( "..".equals(st.nextToken().trim()) )
          {
            return true;
          }
        }
        return false;
    }

}
