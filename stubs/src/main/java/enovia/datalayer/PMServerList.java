/*
 * Stand-in for enovia.datalayer.PMServerList of the ENOVIA PM data layer (the client side of the ENOVIA PM server): a query on a PM class
 * (attributes to select, where clauses, order) whose result rows are read from the server when
 * the list is opened.
 */
package enovia.datalayer;

import java.util.ArrayList;
import java.util.List;

public class PMServerList extends PMList {

    private final PMClassMetaData metaData;
    private final List<String> selects = new ArrayList<String>();
    private final List<String> wheres = new ArrayList<String>();
    private final List<String> orderBys = new ArrayList<String>();
    private int totalRowsOnServer;

    public PMServerList(PMClassMetaData metaData) {
        this.metaData = metaData;
    }

    public void addSelect(String attribute) {
        selects.add(attribute);
    }

    public void addWhere(String clause) {
        wheres.add(clause);
    }

    public void addOrderBy(String attribute) {
        orderBys.add(attribute);
    }

    /** Runs the query on the server and reads the first rows. */
    public PMReturnPackage openList() {
        instances.clear();
        totalRowsOnServer = 0;
        return PMDataLayer.call(metaData.getName(), "select " + selects + " where " + wheres + " order by " + orderBys);
    }

    /** Rows the last query found on the server, of which getSize() were read. */
    public int getTotalRowsOnServer() {
        return totalRowsOnServer;
    }
}
