/*
 * Answers where a named server can run, and maintains the two colon-separated locator files that
 * hold that answer. In the host file, a line maps a server name to a comma list of hosts and a
 * comma list of host groups. In the group file, a line maps a group name to its comma list of
 * hosts. lookUp merges a server's own hosts with the hosts of its groups and returns them in
 * random order; when the server has no line, it asks each daemon listed on the IT_daemon line in
 * turn, passing along a route tag and a hop count. The add, delete and list methods each reload
 * the needed file, read or change one field of one line, and, for changes, rewrite the whole file.
 * The constructor must run first, since it sets the static file paths and hop limit that every
 * method reads.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Each method parses the locator files afresh on every call, so edits made to the files between
 * calls take effect without restarting; no parsed contents are kept in fields.
 */
public class LocatorImpl implements Locator
{
    public  static       String Orbix_Port     = null;
    
    /**
     * Full path of the host file; static, so every instance shares it and each new instance
     * overwrites it with the path built from IT_LOCATOR_PATH.
     */
    public  static       String HOST_FILE      = null;
    
    /**
     * Full path of the host group file, built the same way as HOST_FILE and shared the same way.
     */
    public  static       String GROUP_FILE     = null;
    
    /**
     * Field separator passed to ThreeFieldLineFile for both files; in the host file field one is
     * the server name, field two its hosts and field three its groups.
     */
    public  static       String COLON          = ":";
    
    /**
     * Upper bound on the hop count lookUp will pass on; it stays 0 unless the constructor parses a
     * value from IT_LOCATOR_HOPS.
     */
    public  static       byte   IT_MAXHOPS     = 0;

    /**
     * Builds both file paths from IT_LOCATOR_PATH and parses IT_LOCATOR_HOPS as a decimal number
     * of one to three digits; four or more digits are reported as BAD_PARAM with code 10037.
     */
    LocatorImpl ()
    {
        HOST_FILE  = Config.getConfigItem("IT_LOCATOR_PATH") + 
                                          File.separatorChar + "Orbix.hosts";
        GROUP_FILE = Config.getConfigItem("IT_LOCATOR_PATH") +
                                          File.separatorChar + "Orbix.hostgroups";

        // valString must be non-null, because getBytes is called on it directly below.
        String      valString     = Config.getConfigItem("IT_LOCATOR_HOPS");

        String       finalstr    = null;

        finalstr = null;

        // Each digit is read as a raw byte and turned into its value by subtracting 0x30, the
        // character code of '0'.
        byte arr[] = valString.getBytes();
        byte ibuf[] = new byte[arr.length];

        //if max hops is a 1 digit number
        if (arr.length == 1)
        {
            // A single digit is the value itself: "5" gives 5.
            IT_MAXHOPS = (new Integer(arr[0] - 0x30)).byteValue();
        }
        //if max hops is a 2 digit number
        if (arr.length == 2)
        {
            int num1 = 0, num2 = 0;
            num1 = arr[0] - 0x30;
            num2 = arr[1] - 0x30;

            // Two digits combine as tens and units: "12" gives 1*10 + 2 = 12.
            IT_MAXHOPS = (new Integer(num1*(10) + num2)).byteValue();
        }

        //to handle max hops numbers that are 3 digits
        if (arr.length == 3 )
        {
            int num1 = 0, num3 =0, num2 =0;
            num1 = arr[0] - 0x30;
            num2 = arr[1] - 0x30;

            num3 = arr[2] - 0x30;
            // Three digits add a hundreds place: "100" gives 1*100 + 0*10 + 0 = 100.
            IT_MAXHOPS = (new Integer(num1*100 + num2*10 + num3)).byteValue();
        }
        //if maxhops is more than 3 digits it is invalid
        if (arr.length > 3)
        {
      System.out.println("Error: IT_LOCATOR_HOPS must be less than 128");
      DJException.throw_BAD_PARAM_Exception (10037, null);
        }
    }

    /**
     * Fills hostNames with the hosts a server may run on and returns true, or leaves an empty
     * array and returns false when nothing is found. routeTag is a semicolon list of hosts already
     * visited, and hops is how many further forwards are allowed. A negative hops, an unreadable
     * file, or a server with neither hosts nor groups ends at the empty result. A null serverName
     * is reported as BAD_PARAM 12021.
     */
    public boolean lookUp(
            String serverName,
            stringSeqHolder hostNames,
            byte hops,
            String routeTag
            ) throws SystemException
    {

        if (serverName != null)
        {

             // The local host is appended to the route tag when it is not already there, or when
             // the tag is null.
             if (routeTag == null || !checkRouteTag(routeTag, _CORBA.Orbix.myHost()))
             {
                 String myHost = _CORBA.Orbix.myHost();

                 //strip trailing NUL characters from the host name
                 while (myHost.endsWith("\0"))
                 {
                     myHost = myHost.substring(0, myHost.length() - 1);
                 }

                 // With the local host in the tag, the daemon loop below skips this host if it
                 // appears in the daemon list.
                 routeTag = routeTag + ";" + myHost ;
             }

            // A negative hop count means the forwarding budget is spent, so control goes straight
            // to the empty result.
            if (hops >= 0)
            {

                try {

                    boolean grpempty, hstempty;

                    grpempty = hstempty = false;

                    String[] hostslist = null;

                    String[] grouphostslist = null;

                    String[] allhostslist = null;

                    IT_daemon p = null;

                    Vector Hosts = new Vector();

                    // The caller's count is capped by the configured limit: with IT_MAXHOPS 3, an
                    // incoming 10 becomes 3.
                    if (hops > IT_MAXHOPS)
                    {
                        hops = IT_MAXHOPS;
                    }

                    // Loads the host file and finds the line whose first field equals serverName;
                    // null means the server has no line.
                    ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);
                    ThreeFieldLine  HostRecord = HostList.withField1(serverName);

                    if (HostRecord != null)
                    {
                        try
                        {
                            // Any NullPointerException while reading or splitting the hosts field
                            // marks the direct host list as empty rather than failing the lookup.
                            hostslist = DefImplFinder.splitString(HostRecord.getField2(),",");

                        }
                        catch (NullPointerException ex)
                        {
                            hstempty = true;
                        }
                        try
                        {
                            // Each group named in field three is looked up in the group file and
                            // its hosts gathered. A group with no line gives a null record, and
                            // the resulting NullPointerException marks the whole group list empty,
                            // which also drops hosts already gathered from earlier groups.
                            String[] Hgroups = DefImplFinder.splitString (HostRecord.getField3(), ",");

                            ThreeFieldLineFile HostgroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);

                            String temphostslist = "";

                            // Groups are taken in field order, and their hosts keep that order
                            // until the shuffle below.
                            for (int i = 0; i < Hgroups.length; i++)
                            {
                              ThreeFieldLine HostgroupRecord = HostgroupList.withField1(Hgroups[i]);

                              String tHosts = HostgroupRecord.getField2();
                              // Group host strings are concatenated with a comma between them,
                              // so for "a,b" and "c" the joined text is "a,b,c".
                              temphostslist = temphostslist + (i > 0 ? "," : "") + tHosts;
                            }

                            // The joined text is split once, so hosts from all groups end up in
                            // one array.
                            grouphostslist = DefImplFinder.splitString(temphostslist,",");
                        }
                        catch (NullPointerException ex1)
                        {
                            grpempty = true;
                        }
                        // The two flags choose the result. If both lists are present, they are
                        // concatenated with the direct hosts first. If only one is present, it is
                        // used alone. If both are empty, allhostslist stays null and the method
                        // falls through to return false.
                        if (  !( grpempty) && !(hstempty)  )
                        {
                            allhostslist = new String[hostslist.length+grouphostslist.length];
                            System.arraycopy(hostslist, 0, allhostslist, 0, hostslist.length);
                            System.arraycopy(grouphostslist, 0,
                                             allhostslist, hostslist.length, grouphostslist.length);
                        }
                        if( !(grpempty)  && (hstempty) )
                            allhostslist = grouphostslist;

                        if(  (grpempty)  && !(hstempty)  )
                            allhostslist = hostslist;

                        if (allhostslist != null)
                        {

                            // The merged list is shuffled by repeated random picks without
                            // replacement.
                            Random rand = new Random();

                            String[] randhostlist = new String[allhostslist.length];

                            // hostleft counts the hosts still in the Vector and bounds each pick.
                            int hostleft = allhostslist.length;

                            for (
                                  int i = 0;
                                  i < allhostslist.length;
                                  i++
                                )
                            {
                                Hosts.addElement(allhostslist[i]);
                            }

                            for (
                                int i = 0;
                                i < randhostlist.length;
                                i++
                                )
                            {
                                // Picks an index among the remaining hosts and removes that host,
                                // so none is chosen twice. With [a,b,c], a pick of 1 takes b and
                                // leaves [a,c] with hostleft 2, and so on until the Vector is
                                // empty. A host listed both directly and through a group stays as
                                // two entries.
                                int randhostpos = java.lang.Math.abs(rand.nextInt())%hostleft;
                                hostleft--;

                                randhostlist[i] = (String)Hosts.elementAt(randhostpos);
                                Hosts.removeElementAt(randhostpos);
                            }

                            // The shuffled array is the answer; returning here skips the
                            // empty-array assignment at the end.
                            hostNames.value = randhostlist;

                            return true;

                        }

                    }
                    else
                    {

                          // A NullPointerException anywhere in the daemon search ends it without a
                          // message, and the method falls through to the empty result.
                          try
                          {
                                // The server has no line, so the special IT_daemon line is read
                                // instead; its second field names other locator daemons to ask.
                                HostRecord = HostList.withField1("IT_daemon");
                                stringSeqHolder daemons = new stringSeqHolder();

                                if (HostRecord != null)
                                {
                                    String[] daemonlist = DefImplFinder.splitString(HostRecord.getField2(), ",");

                                    if (daemonlist != null)
                                    {

                                        IT_daemon daemon = null;
                                        boolean serverFound = false;

                                        // Daemons are tried in file order, and the first that
                                        // reports success ends the search.
                                        for (int i = 0; i < daemonlist.length; i++)
                                        {
                                          // Reset on each pass, so a daemon skipped because it is
                                          // already on the route counts as not found.
                                          serverFound = false;

                                          // A daemon already in the route tag has been visited for
                                          // this request and is skipped, which stops lookups from
                                          // looping between daemons.
                                          if(  !checkRouteTag(routeTag, daemonlist[i])  )
                                          {

                                            // Binds to the IT_daemon object on that host so the
                                            // same lookUp can be made there.
                                            daemon = IT_daemonHelper.bind("0:IT_daemon", daemonlist[i]);

                                            // The tag and hop count change before the call and
                                            // stay changed for later daemons in the loop, so each
                                            // daemon asked uses up one hop. With hops 2 and
                                            // daemons d1 and d2, d1 is asked with 1 and d2 with 0,
                                            // and d2's tag already holds d1.
                                            routeTag = routeTag + ";" + daemonlist[i];

                                            hops--;

                                            // The remote call fills the same hostNames holder, so
                                            // a successful answer is passed back as it arrived.
                                            serverFound = daemon.lookUp(serverName, hostNames, hops, routeTag);

                                          }

                                          if(serverFound)
                                          {

                                                return true;
                                          }

                                      }
                                  }
                              }
                          }
                          catch (NullPointerException ex2)
                          {
                          }
                    }


                }
                    catch  (IOException ex3)
                {

                    // A file that cannot be read is only logged; the method still returns false
                    // with an empty list.
                    System.out.println("Failed to access either " + HOST_FILE + " or " + GROUP_FILE);

                }

            }

        }
        else
        {
            //Raise IT_LOCATOR::BAD_PARAM Exception if server name is not specified
            DJException.throw_BAD_PARAM_Exception (12021, null);
        }

        // Paths that find no host end here, leaving an empty array rather than null in the holder.
        hostNames.value = new String[0];
        return false;
    }

    /**
     * Appends hosts to field two of serverName's line and rewrites the host file. A host already
     * in the field is reported as BAD_OPERATION 10521, a server with no line as 10523, and a null
     * argument as BAD_PARAM 12021. An IOException is logged and yields false.
     */
    public boolean addHostsToServer(
            String serverName,
            String[] hostsToAdd
            )throws SystemException
    {

    if ((serverName != null) && (hostsToAdd != null))
    {

         try {

                   ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                    ThreeFieldLine HostRecord = HostList.withField1(serverName);

                    String[] hosts = null;

                    if (HostRecord != null)
                    {
                        String[] newhosts;

                        //read server entry
                        try
                        {
                            // The duplicate check compares every new host with every existing one
                            // before the record is changed or the file written.
                            hosts = DefImplFinder.splitString(HostRecord.getField2(), ",");

                            //check in hostlist to add if already an entry

                            for (int i = 0; i < hostsToAdd.length; i++)
                            {
                                for (int j = 0; j < hosts.length; j++)
                                {
                                    if (hostsToAdd[i].equals(hosts[j]))
                                    {
                                        //raise exception where host entry exists
                                        DJException.throw_BAD_OPERATION_Exception (10521, hostsToAdd[i]);
                                    }
                                }
                            }

                            //copy the entry to be added into the array of current hosts

                            newhosts = new String[hosts.length+hostsToAdd.length];
                            // New hosts go after the existing ones: "a,b" plus {c} gives "a,b,c".
                            System.arraycopy(hosts, 0, newhosts, 0, hosts.length);
                            System.arraycopy(hostsToAdd, 0,newhosts, hosts.length, hostsToAdd.length);
                        }
                        catch(NullPointerException ex)
                        {
                            //if host field is empty set the field to the hosts to be added.
                            newhosts = hostsToAdd;
                        }

                        // This replaces the field in memory only; nothing reaches disk until
                        // HostList.write.
                        HostRecord.setField2(DefImplFinder.joinString(newhosts,',',false,false));
                    }
                    else
                    //raise bad operation exception - server not registered in host file
                    {
                        DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                        return  false;
                    }
                    //rewrite the host file
                    HostList.write(HOST_FILE);

                    return true;
        }
            catch (IOException ex)
        {
            System.out.println("Could not access " + HOST_FILE);
        }

            return false;
    }
    //Raise IT_LOCATOR::BAD_PARAM Exception if an argument is not specified
    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }

    return false;

    }

    /**
     * Does for the group file what addHostsToServer does for the host file: it appends hosts to
     * the named group's field two after the same duplicate check, and reports a group with no line
     * as BAD_OPERATION 10525.
     */
    public boolean addHostsToGroup(
            String groupName,
            String[] hostsToAdd
            )throws SystemException
    {

    //host group name and hosts to add must be set
    if ((groupName != null) && (hostsToAdd != null))
    {
         try {

                    ThreeFieldLineFile HostgroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);
                    //read group entry
                    ThreeFieldLine HostgroupRecord = HostgroupList.withField1(groupName);

                    String[] hosts = null;
                    if (HostgroupRecord != null)
                    {
                        String[] newhosts;

                        try
                        {
                            hosts = DefImplFinder.splitString(HostgroupRecord.getField2(), ",");

                            //check in hostlist to add if already an entry

                            for (int i = 0; i < hostsToAdd.length; i++)
                            {
                                for (int j = 0; j < hosts.length; j++)
                                {
                                    if (hostsToAdd[i].equals(hosts[j]))
                                    {
                                        //raise exception where host entry exists
                                        DJException.throw_BAD_OPERATION_Exception (10521, hostsToAdd[i]);
                                    }
                                }
                            }

                            //copy the entry to be added into the array of current hosts

                            newhosts = new String[hosts.length+hostsToAdd.length];
                            // For a group holding "x" and new hosts {"y","z"}, the field becomes
                            // "x,y,z".
                            System.arraycopy(hosts, 0, newhosts, 0, hosts.length);
                            System.arraycopy(hostsToAdd, 0,newhosts, hosts.length, hostsToAdd.length);
                        }
                        catch(NullPointerException ex)
                        {
                            //if host field is empty set the field to the hosts to be added.
                            newhosts = hostsToAdd;
                        }

                        HostgroupRecord.setField2(DefImplFinder.joinString(newhosts, ',', false, false));
                    }
                    else
                    {
                    //raise bad operation exception - group not registered in group file
                        DJException.throw_BAD_OPERATION_Exception (10525, groupName);
                        return  false;
                    }
                    //rewrite the group file
                    HostgroupList.write(GROUP_FILE);
                    // True is returned only after the whole group file has been rewritten.
                    return true;
            }
        catch(IOException ex)
        {
        System.out.println("Could not access " +  GROUP_FILE);
        }

        return false;
    }
//  Raise IT_LOCATOR::BAD_PARAM Exception if an argument is not specified
    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }
    return false;
    }

    /**
     * Appends group names to field three of serverName's line, checked against the groups already
     * there; a repeat is reported as BAD_OPERATION 10522 and an unknown server as 10523. Names are
     * not checked against the group file, so a server can list a group with no line yet, and
     * lookUp then treats that server's whole group list as empty.
     */
    public boolean addGroupsToServer(
            String serverName,
            String[] groupsToAdd
            ) throws SystemException
    {

    if ((serverName != null) && (groupsToAdd != null))
    {
         try {

                    ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                    //read record

                    ThreeFieldLine HostRecord = HostList.withField1(serverName);

                    String[] groups = null;

                    if (HostRecord != null)
                    {
                        String[] newgroups;

                        try
                        {
                            // Reads field three, which holds group names, rather than field two.
                            groups = DefImplFinder.splitString(HostRecord.getField3(), ",");

                            //check in group list to add if already an entry

                            for (
                                    int i = 0;
                                    i < groupsToAdd.length;
                                    i++
                                )
                            {
                              for(
                                    int j = 0;
                                    j < groups.length;
                                    j++
                                )
                              {
                                if (groupsToAdd[i].equals(groups[j]))
                                {
                                  DJException.throw_BAD_OPERATION_Exception (10522, groupsToAdd[i]);
                                }
                              }
                            }

                            //copy the group entry to be added into the group list
                            newgroups = new String[groups.length+groupsToAdd.length];
                            // Existing groups keep their order, and new ones follow them.
                            System.arraycopy(groups, 0, newgroups, 0, groups.length);
                            System.arraycopy(groupsToAdd, 0, newgroups, groups.length, groupsToAdd.length);
                        }
                        catch(NullPointerException ex)
                        {
                            //if group field is empty set the field to the groups to be added.
                            newgroups = groupsToAdd;
                        }

                        // Only field three is replaced; the server's hosts in field two are left
                        // as they were.
                        HostRecord.setField3(DefImplFinder.joinString(newgroups, ',', false, false));
                    }
                    else
                    {
                        DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                        return  false;
                    }
                    //rewrite the file
                    HostList.write(HOST_FILE);

                    return true;
            }
        catch(IOException ex)
        {
        System.out.println("Could not access " +  HOST_FILE);
        }
            return false;
    }

    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }
    return false;
    }

    /**
     * Removes the given hosts from field two of serverName's line and rewrites the host file.
     * Names not present are ignored rather than reported. An unknown server is reported as
     * BAD_OPERATION 10523 and a null argument as BAD_PARAM 12021.
     */
    public boolean delHostsFromServer(
            String serverName,
            String[] hostsToDelete
            ) throws SystemException
    {

        //server name and hosts to delete must be set
        if ((serverName != null) && (hostsToDelete != null))
        {
             try {

                        ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                        //read server entry
                        ThreeFieldLine HostRecord = HostList.withField1(serverName);

                        String[] hosts = null;

                        String newhosts = null;

                        if (HostRecord != null)
                        {
                            try
                            {
                                hosts = DefImplFinder.splitString(HostRecord.getField2(), ",");

                                // finalhosts has room for every host; only the entries kept are
                                // joined.
                                String[] finalhosts = new String[hosts.length];

                                // index counts the hosts kept so far and is also the next free
                                // slot in finalhosts.
                                int index = 0;

                                boolean foundflag = false;

                                for (int i = 0; i < hosts.length; i++)
                                {
                                    foundflag = false;

                                    // Each existing host is compared with every name to delete;
                                    // the inner loop does not stop at the first match, which does
                                    // not change the result.
                                    for (int j = 0; j < hostsToDelete.length; j++)
                                    {
                                        if (hosts[i].equals(hostsToDelete[j]))
                                        {
                                            foundflag = true;
                                        }
                                    }

                                    if (!foundflag)
                                    {
                                        // If a name to delete is listed twice in the field, both
                                        // copies are removed.
                                        finalhosts[index++] = hosts[i];
                                    }

                                }

                                // firstEntries trims the unused tail so no null slots are joined.
                                // With "a,b,c" and {"b"}, finalhosts is [a,c,null] and index is 2,
                                // so the field becomes "a,c".
                                newhosts = DefImplFinder.joinString(firstEntries(finalhosts, index),',',false,false);
                            }

                            catch(NullPointerException ex)
                            {
                                ;
                            }

                            // If the field could not be read, newhosts is still null and the field
                            // is set to null; if every host was deleted, it gets the join of an
                            // empty array.
                            HostRecord.setField2(newhosts);
                        }
                        else
                        {
                            //raise bad operation exception - server not registered in host file
                            DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                            return false;
                        }
                            //rewrite the host file
                        HostList.write(HOST_FILE);
                        return true;
                }

                catch(IOException ex)
            {
                    System.out.println("Could not access " + HOST_FILE);
            }

            return false;

    }

    else
    {
        DJException.throw_BAD_PARAM_Exception(12021, null);
    }

    return false;
    }

    /**
     * Applies the same removal as delHostsFromServer to the named group's field two in the group
     * file; an unknown group is reported as BAD_OPERATION 10525.
     */
    public boolean delHostsFromGroup(
            String groupName,
            String[] hostsToDelete
            ) throws SystemException
    {

    //host group name and hosts to delete must be set
    if ((groupName != null) && (hostsToDelete != null))
    {
         try {
                    ThreeFieldLineFile HostgroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);

                    //read group entry
                    ThreeFieldLine HostgroupRecord = HostgroupList.withField1(groupName);

                    String[] hosts = null;

                    String newhosts = null;

                    if (HostgroupRecord != null)
                    {
                        try
                        {
                        hosts = DefImplFinder.splitString(HostgroupRecord.getField2(), ",");
                        String[] finalhosts = new String[hosts.length];

                        boolean foundflag = false;

                        int index = 0;

                        for (int i = 0; i < hosts.length; i++)
                        {
                            foundflag = false;

                            for (int j = 0; j < hostsToDelete.length; j++)
                            {
                            if (hosts[i].equals(hostsToDelete[j]))
                            {
                                foundflag = true;
                            }
                            }
                            if (!foundflag)
                                finalhosts[index++] = hosts[i];
                            }

                            // For group hosts "x,y,x" and {"x"}, only y is kept, index is 1, and
                            // the field becomes "y".
                            newhosts = DefImplFinder.joinString(firstEntries(finalhosts, index), ',', false, false);
                        }
                        catch (NullPointerException ex)
                        {
                        ;
                        }
                        // A group whose field could not be read gets null here, as in
                        // delHostsFromServer.
                        HostgroupRecord.setField2(newhosts);
                    }
                    else
                    {
                        //raise bad operation exception - group not registered in group file
                        DJException.throw_BAD_OPERATION_Exception (10525, groupName);
                        return false;
                    }
                    //rewrite the group file
                    HostgroupList.write(GROUP_FILE);
                    return true;
            }
        catch(IOException ex)
        {
        System.out.println("Could not access " + GROUP_FILE);
        }

        return false;
    }

    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }

    return false;
    }

    /**
     * Removes group names from field three of serverName's line. The group file itself is not
     * touched, so deleting a group here only unlinks it from this server.
     */
    public boolean delGroupsFromServer(
            String serverName,
            String[] groupsToDelete
            ) throws SystemException
    {
        //server name and groups to delete must be set
        if ((serverName != null) && (groupsToDelete != null))
        {
             try {

                    ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                    //read server entry
                    ThreeFieldLine HostRecord = HostList.withField1(serverName);

                    String[] Hgroups = null;

                    String newgps = null;

                    if (HostRecord != null)
                    {

                        try
                        {
                            Hgroups = DefImplFinder.splitString(HostRecord.getField3(), ",");

                            String[] finalHgps = new String[Hgroups.length];

                            boolean foundflag = false;

                            int index = 0;

                            for (int i = 0; i < Hgroups.length; i++)
                            {
                              foundflag = false;

                              for (int j = 0; j < groupsToDelete.length; j++)
                              {
                                if (Hgroups[i].equals(groupsToDelete[j]))
                                {
                                    foundflag = true;
                                }
                              }

                              if (!foundflag)
                                  finalHgps[index++] = Hgroups[i];
                            }
                            // With groups "g1,g2" and {"g1"}, index ends at 1 and the field
                            // becomes "g2".
                            newgps = DefImplFinder.joinString(firstEntries(finalHgps, index), ',', false, false);
                        }
                        catch(NullPointerException ex)
                        {
                          ;
                        }

                        // Only field three is replaced, so the server's hosts stay as they were.
                        HostRecord.setField3(newgps);

                    }
                    else
                    {
                        //raise bad operation exception - server not registered in host file
                        DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                        return false;
                    }
                    //rewrite the host file
                    HostList.write(HOST_FILE);
                    return true;
            }

        catch(IOException ex)
        {
                System.out.println("Could not access " + HOST_FILE);
        }

        return false;
    }

    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }
    return false;
    }


    /**
     * Returns the hosts in field two of serverName's line through listHosts. An empty field gives
     * a null value and false, and an unknown server is reported as BAD_OPERATION 10523. An
     * IOException is logged and yields false with listHosts left unchanged.
     */
    public boolean listHostsInServer (
            String serverName,
            stringSeqHolder listHosts
            ) throws SystemException
    {
        if (serverName != null)
        {
             try {

                    ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                    ThreeFieldLine HostRecord = HostList.withField1(serverName);

                        if (HostRecord != null)
                        {
                            try
                            {
                            // Only the server's own hosts are listed; hosts reached through its
                            // groups are not merged in, unlike lookUp.
                            listHosts.value = DefImplFinder.splitString(HostRecord.getField2(), ",");
                            return true;
                            }
                            catch(NullPointerException ex)
                            {
                            // Unlike lookUp, which leaves an empty array, a failed read here
                            // leaves null in the holder.
                            listHosts.value = null;
                            return false;
                            }
                        }
                        
                        /* couldn't find the server in host file */
                        DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                        return false;
                }

              catch(IOException ex)
              {
                System.out.println("Could not access " + HOST_FILE);
              }
        }

      else
      {
        DJException.throw_BAD_PARAM_Exception (12021, null);
      }

      return false;
    }

    /**
     * Returns the hosts in field two of the named group's line in the group file. An empty field
     * gives null and false, and an unknown group is reported as BAD_OPERATION 10525.
     */
    public boolean listHostsInGroup(
            String groupName,
            stringSeqHolder listHosts
            ) throws SystemException
    {
    if (groupName != null)
    {

         try {

                    ThreeFieldLineFile HostgroupList = new ThreeFieldLineFile(GROUP_FILE, COLON);

                    //read group entry
                    ThreeFieldLine HostgroupRecord = HostgroupList.withField1(groupName);

                    if (HostgroupRecord != null)
                    {
                        try
                        {
                        listHosts.value = DefImplFinder.splitString(HostgroupRecord.getField2(), ",");
                        return true;
                        }
                        catch(NullPointerException ex)
                        {
                        listHosts.value = null;
                        return false;
                        }
                    }

                    /* couldn't find the group in group file */
                    DJException.throw_BAD_OPERATION_Exception (10525, groupName);
                    return false;
            }

          catch(IOException ex)
          {
            System.out.println("Could not access " + GROUP_FILE);
          }
    }

    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }

    return false;

    }

    /**
     * Returns the group names in field three of serverName's line, not the hosts of those groups.
     * An empty field gives null and false, and an unknown server is reported as BAD_OPERATION
     * 10523.
     */
    public boolean listGroupsInServer(
            String serverName,
            stringSeqHolder listGroups
            ) throws SystemException
    {

    if (serverName != null)
    {
         try {

                      ThreeFieldLineFile HostList = new ThreeFieldLineFile(HOST_FILE, COLON);

                      ThreeFieldLine HostRecord = HostList.withField1(serverName);

                    if (HostRecord != null)
                    {
                        try
                        {
                            listGroups.value = DefImplFinder.splitString(HostRecord.getField3(), ",");
                            return true;
                        }
                        catch(NullPointerException ex)
                        {
                        listGroups.value = null;

                        return false;
                        }
                    }
                    /* couldn't find the server in host file */
                    DJException.throw_BAD_OPERATION_Exception (10523, serverName);
                    return false;
            }

          catch(IOException ex)
          {
            System.out.println("Could not access " + HOST_FILE);
          }
    }

    else
    {
        DJException.throw_BAD_PARAM_Exception (12021, null);
    }
    return false;
    }

    /**
     * Returns a new array holding the first count entries of items; count must lie between 0 and
     * items.length, and 0 gives an empty array.
     */
    private static String[] firstEntries(String[] items, int count)
    {
        String[] result = new String[count];
        System.arraycopy(items, 0, result, 0, count);
        return result;
    }

    /**
     * Tells whether host is one of the semicolon-separated names in routeTag. Trailing NULs are
     * removed from host before comparing, and an empty tag never matches. A NullPointerException,
     * as from a null host or tag, counts as a match, so callers skip that host.
     */
    private boolean checkRouteTag(String routeTag, String host) throws SystemException
    {

        try
        {
            //strip trailing NUL characters from the host name
            while (host.endsWith("\0"))
            {
                host = host.substring(0, host.length() - 1);
            }

            String[] tag = DefImplFinder.splitString(routeTag, ";");

            // This is checked after the split, so an empty tag returns false whatever the split
            // produced.
            if (routeTag.equals(""))
            {
                return false;
            }

            for (int i = 0; i < tag.length; i++)
            {

                // Names are compared exactly, so "hostA" does not match "hosta".
                if (tag[i].equals(host))
                {
                    return true;
                }
            }
        }
    catch (NullPointerException ex)
        {
                return true;
        }

        return false;

    }


}
