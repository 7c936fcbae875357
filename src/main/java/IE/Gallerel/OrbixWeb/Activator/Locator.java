/*
 * Interface that maps server names to hosts and groups: lookUp fills a string sequence holder for
 * a server, protocol and group, and the other operations add, delete or list hosts and groups,
 * each reporting its outcome as a boolean.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

public interface Locator {
    public boolean lookUp(java.lang.String serverName, stringSeqHolder hosts, byte protocol, java.lang.String group);
    public boolean addHostsToServer(java.lang.String serverName, java.lang.String hosts[]);
    public boolean addHostsToGroup(java.lang.String groupName, java.lang.String hosts[]);
    public boolean addGroupsToServer(java.lang.String serverName, java.lang.String groups[]);
    public boolean delHostsFromServer(java.lang.String serverName, java.lang.String hosts[]);
    public boolean delHostsFromGroup(java.lang.String groupName, java.lang.String hosts[]);
    public boolean delGroupsFromServer(java.lang.String serverName, java.lang.String groups[]);
    /**
     * The list comes back through the holder argument.
     */
    public boolean listHostsInServer(java.lang.String serverName, stringSeqHolder hostList);
    public boolean listHostsInGroup(java.lang.String groupName, stringSeqHolder hostList);
    public boolean listGroupsInServer(java.lang.String serverName, stringSeqHolder groupList);
}
