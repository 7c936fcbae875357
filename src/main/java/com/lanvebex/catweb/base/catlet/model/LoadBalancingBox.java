/*
 * Reads a properties file from a URL that lists servers, each with a capacity and optional CPU and
 * memory weights. It then queries each listed server over CORBA for its system information, scores
 * it, and returns the reachable servers as host:port strings from highest to lowest score.
 * getOrderedServerList does all the work in one pass: it parses the file into parallel vectors
 * indexed per server, computes one weight per server (-1 when no usable information comes back),
 * and inserts the scored servers into a doubly linked list of LinkedNode kept in descending order.
 * The LockHostChoice flag from the same file is stored in a field, so isHostChoiceLocked reports
 * the value read by the latest getOrderedServerList call.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
  * from a server list URL, this Box ordered the server according to server machine hardware description
  * and opened session users
  * The server list URL content is:
  * "LockHostChoice", "CPUWeight", "MemoryWeight" (NUMBER);
  * for each server:
  * "Server.<name>.Name" (TEXT: server:port), "Server.<name>.MaxUsers" (NUMBER)
  *
  */
public class LoadBalancingBox
{
    /**
     * Trace channel for the per-server diagnostics: user count, memory, CPU powers, capacity and
     * the computed weight.
     */
    private static LightTrace _trace = LightTrace.getInstance("LoadBalancing");
    
    /**
     * Rewritten on every getOrderedServerList call that gets past URL parsing. It is true only
     * when LockHostChoice reads TRUE in any letter case, and false when that key is missing or has
     * any other value.
     */
    private boolean _lockHostChoice = false;
    
    /**
      * defines a servers linked list node
      */
    class LinkedNode
    {       
            /**
              * server parent node
              */
            public LinkedNode _parentNode;
            /**
              * server child node
              */
            public LinkedNode _childNode;
            /**
              * server name (ServerName:ServerPort)
              */
            public String _serverName;

            /**
              * server weight
              */
            public float _serverWeight;
    }    
    
    /**
     * Returns null when the URL is malformed or when no server answered with system information.
     * Otherwise it returns one "host:port" entry per answering server, highest weight first. Every
     * listed server is contacted in turn, so the call takes longer as the list grows.
     */
    public String[] getOrderedServerList(String serverListUrl)
    {
        URL serverListURL = null;
        
        try 
        { 
            serverListURL = new URL(serverListUrl); 
        }
        catch (MalformedURLException e) 
        {
            System.err.println("Invalid URL "+serverListUrl);
        } 
        
        // A malformed URL is only reported on stderr; this check is what ends the call.
        if (serverListURL == null) return null;
        
        Properties serverListProperties = new Properties();
        InputStream serverListStream = null;

        /// read server map file
        try 
        {
            // A failed open or load is reported but not fatal: the method continues with whatever
            // was loaded, which for an empty set means no server entries and a null result.
            serverListStream = serverListURL.openStream();
            serverListProperties.load(serverListStream); 
        }
        catch ( Exception e)
        {
            System.err.println("Invalid URL "+serverListUrl);
        }
        finally
        {
            if (serverListStream != null)
            {
                // Close failures are ignored; the stream is closed whether or not loading
                // succeeded.
                try{ serverListStream.close(); }catch(Exception e){}
            }
        }
        
        if (serverListProperties == null) return null;
        
        /// memory and CPU weights (to balance servers)    
        int defaultCPUWeight = 1;
        int defaultMemoryWeight = 1;

        String scpuWeight = (String)serverListProperties.get("CPUWeight");
        if (scpuWeight != null)
        {
            // Integer.decode also accepts hexadecimal (0x...) and leading-zero octal text; an
            // unparsable value keeps the default of 1.
            try{ defaultCPUWeight = Integer.decode(scpuWeight).intValue(); }catch(Exception e){}
        }
        
        String smemWeight = (String)serverListProperties.get("MemoryWeight");
        if (smemWeight != null)
        {
            try{ defaultMemoryWeight = Integer.decode(smemWeight).intValue(); }catch(Exception e){}
        }

        /// read the lock host choice parameter
        String lockH = (String)serverListProperties.get("LockHostChoice");
        if (lockH != null && lockH.toUpperCase().compareTo("TRUE") == 0 )
        {
           _lockHostChoice = true;
        }
        else
        {
           _lockHostChoice = false;
        }        
        
        // Parallel vectors: each matching Server.<name>.Name key appends exactly one element to
        // all five, so index x names the same server in every one of them.
        Vector svName = new Vector();
        Vector svMaxUsers = new Vector();
        Vector svPort = new Vector();
        Vector svMemWeight = new Vector();
        Vector svCPUWeight = new Vector();
        
        ///// extract data...    
        String keyValue;
        // Properties enumerates keys in hash order, not file order, so the order in which servers
        // are scored, and the order of equal weights in the result, is unrelated to the file.
        Enumeration keys = serverListProperties.keys();
        while  ( keys.hasMoreElements() )
        {
            keyValue = (String)keys.nextElement();
            if (keyValue.startsWith("Server.") && keyValue.endsWith(".Name"))
            {
                String name = (String)serverListProperties.get(keyValue);
                String vname = name;
                // The port defaults to 1570 when the value has no colon or the text after the
                // colon does not decode. For example, "alpha:2000" gives host alpha and port 2000,
                // while "alpha" gives port 1570.
                Integer numero = new Integer(1570);
                int posi = vname.indexOf (":");
                if( posi != -1 )
                {
                    String str = vname.substring (posi+1);
                    vname      = vname.substring (0,posi);
                    try{ numero = Integer.decode(str); } catch(Exception e){} ;
                }
                svName.addElement (vname);
                svPort.addElement (numero);
                
                ///// get the server MaxUsers
                int posib =keyValue.lastIndexOf(".Name"); 
                
                // The sibling keys come from the Name key's prefix. For example, Server.s1.Name
                // leads to Server.s1.MaxUsers, and to Server.s1.Capacity when MaxUsers is missing
                // or empty.
                String sMaxUsers =  (String)serverListProperties.get (keyValue.substring(0,posib) + ".MaxUsers");  
                if (sMaxUsers == null || sMaxUsers.length() == 0)
                {
                    sMaxUsers =  (String)serverListProperties.get (keyValue.substring(0,posib) + ".Capacity");
                }
                Integer iMaxUsers = new Integer(1);
                if (sMaxUsers != null)
                {
                    try{ iMaxUsers = Integer.decode(sMaxUsers); }catch(Exception e){}
                }
                // Missing, unparsable, zero or negative capacities all become 1, so the weight's
                // numerator is at least 1.
                if (iMaxUsers.intValue() <= 0) iMaxUsers = new Integer(1);
                svMaxUsers.addElement(iMaxUsers);
                
                ///// get the server CPUWeight
                String sCPUWeight =  (String)serverListProperties.get (keyValue.substring(0,posib) + ".CPUWeight");  
                // Per-server CPUWeight and MemoryWeight override the file-wide defaults read
                // above.
                Integer iCPUWeight = new Integer(defaultCPUWeight);
                if (sCPUWeight != null)
                {
                    try{ iCPUWeight = Integer.decode(sCPUWeight); }catch(Exception e){}
                }
                svCPUWeight.addElement(iCPUWeight);
                
                ///// get the server MemoryWeight
                String sMemoryWeight =  (String)serverListProperties.get (keyValue.substring(0,posib) + ".MemoryWeight");  
                Integer iMemoryWeight = new Integer(defaultMemoryWeight);
                if (sMemoryWeight != null)
                {
                    try{ iMemoryWeight = Integer.decode(sMemoryWeight); }catch(Exception e){}
                }
                svMemWeight.addElement(iMemoryWeight);                                
           }
        }    
        ////////////////////////////////////////////////////////

        String porta[] = new String[svName.size()];
        svName.copyInto (porta);
        Integer numero[] = new Integer[svPort.size()];
        svPort.copyInto (numero);
        Integer maxUsers[] = new Integer[svMaxUsers.size()];
        svMaxUsers.copyInto (maxUsers);
        Integer cpuWeight[] = new Integer[svCPUWeight.size()];
        svCPUWeight.copyInto (cpuWeight);
        Integer memoryWeight[] = new Integer[svMemWeight.size()];
        svMemWeight.copyInto (memoryWeight);
            
        float weight[] = new float[porta.length];
        String servnom;
        
        int nbocc = porta.length;
        _trace.println("Number of servers: "+nbocc);
        
        for( int x = 0 ; x < nbocc ; x++ )
        {
            // -1 marks a server that returned no usable data; the list-building loop below skips
            // such servers.
            weight[x] = -1;
            
            servnom = porta[x];
            
            // A fresh connection is opened per server and shut down at the end of each iteration,
            // whether or not the manager was reached.
            CorbaConnectionHandler corbaConnection = new CorbaConnectionHandler(servnom, numero[x].intValue());
            CATAdminServerManagerIDL pServerMgr = corbaConnection.connectServerManager(false);
            
            if ( pServerMgr != null)
            {        
                SystemInfoIDL sysInfo = null;
                try
                {
                    // Any exception here is printed and leaves the weight at -1.
                    sysInfo = pServerMgr.getSystemInfo();   
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
              
                if (sysInfo != null) 
                {
                    _trace.println("***** host "+servnom+":"+numero[x]+"***********");
                    _trace.println("number of user: "+sysInfo.userNumber);
                    _trace.println("Available memory: "+sysInfo.availableMemory);
           
                    if (sysInfo.cpuPowerList != null)
                    {
                        int cpuNumber = sysInfo.cpuPowerList.length;
                        _trace.println("Number of CPU: "+cpuNumber);
                        for (int icpu = 0; icpu < cpuNumber; icpu++)
                        {
                            _trace.println("CPU power: "+sysInfo.cpuPowerList[icpu]);
                        }
                    }

                    int nbusers = sysInfo.userNumber;
                    // The cast applies to maxUsers before the division, so this is float division:
                    // capacity 20 with 3 users gives 20 / 4 = 5.0.
                    weight[x] = (float)maxUsers[x].intValue() / (nbusers+1);
                    
                    // Only the first CPU is considered
                    float averageLoad = 0;
                    if (sysInfo.cpuPowerList != null && sysInfo.cpuPowerList.length > 0)
                    {
                        // Only cpuPowerList[0] counts, scaled by the CPU weight. Continuing the
                        // example with CPU weight 1 and power 1000, this gives 1000 / 500 = 2.0.
                        averageLoad = (float) cpuWeight[x].intValue()*sysInfo.cpuPowerList[0]/500;
                    }
                    // Adds the memory share: memory weight 1 and available memory 500 give 0.5, so
                    // averageLoad becomes 2.5.
                    averageLoad+=(float) memoryWeight[x].intValue()*sysInfo.availableMemory/1000;
                    // Completes the example: 5.0 * (1 + 2.5) = 17.5. A larger value places the
                    // server earlier in the result.
                    weight[x] = weight[x] * (1 + averageLoad);

                    _trace.println("Server capacity: "+maxUsers[x].intValue());
                    _trace.println("Server weight: "+weight[x]);
                }
            }
            else
            {
                System.err.println("Invalid server "+servnom+":"+numero[x]);
            }

            corbaConnection.shutdown();
        }
        
        boolean inserer = false;
        
        LinkedNode firstNode = null;
        LinkedNode Node;
        LinkedNode newNode;
        
        // build a list ordered by decreasing server weight
        for( int x=0; x < nbocc; x++ )
        {
            if (weight[x] != -1)
            {
                newNode = new LinkedNode();
                newNode._serverName = porta[x]+":"+numero[x];
                newNode._serverWeight = weight[x];
    
                inserer = false;
                if (firstNode == null)
                {
                    firstNode = newNode;
                }
                else
                {
                    Node = firstNode;
        
                    // Walks from the head to the first node with a strictly smaller weight and
                    // links the new node before it; if no node is smaller, the new node goes after
                    // the tail. Because the test is strict, a new node ties after existing equal
                    // weights. For example, inserting 3, 7, 3 gives 7, 3, 3.
                    while (Node != null && !inserer)
                    {
                        if ( Node._serverWeight < newNode._serverWeight)
                        {
                            // When the displaced node is the head, the new node becomes firstNode.
                            if ( Node._parentNode != null)
                                Node._parentNode._childNode = newNode;
                            else
                                firstNode = newNode;
                            
                            newNode._parentNode = Node._parentNode;
                            newNode._childNode = Node;
                            Node._parentNode = newNode;
                            inserer = true;
                        }
                        else
                        {
                            if (Node._childNode == null)
                            {
                                Node._childNode = newNode;
                                newNode._parentNode = Node;
                                inserer = true;
                            }
                            else
                            {
                                Node = Node._childNode;
                            }
                        }
                    }
                }
            }
        }

        if (firstNode != null)
        {
            // The nodes are counted first to size the array, then their names are copied in list
            // order.
            int nbNODE = 0;
            Node = firstNode;
        
            while (Node != null)
            {
                nbNODE ++;
                Node = Node._childNode;
            }
        
            String[] orderedList = new String[nbNODE];

            Node = firstNode;
            for (int x = 0; x < nbNODE; x++)
            {
                orderedList[x] = Node._serverName;
                Node = Node._childNode;
            }
            
            return orderedList;
        }
        else 
            return null;       
    }
    
    /**
     * Returns the LockHostChoice value stored by the most recent getOrderedServerList call; false
     * before any call.
     */
    public boolean isHostChoiceLocked()
    {
       return _lockHostChoice;
    }    
}
