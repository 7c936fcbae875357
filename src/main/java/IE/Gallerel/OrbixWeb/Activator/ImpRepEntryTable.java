/*
 * HashTable whose get casts the stored value to ImpRepEntry.
 */
package IE.Gallerel.OrbixWeb.Activator;

public class ImpRepEntryTable extends HashTable {
    public ImpRepEntry get(java.lang.String serverName) {
	return (ImpRepEntry)super.get(serverName);
    }
}
