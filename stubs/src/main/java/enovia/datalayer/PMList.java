/*
 * Stand-in for enovia.datalayer.PMList of the ENOVIA PM data layer (the client side of the ENOVIA PM server): a list of instances.
 */
package enovia.datalayer;

import java.util.ArrayList;
import java.util.List;

public class PMList {

    final List<PMInstance> instances = new ArrayList<PMInstance>();

    public int getSize() {
        return instances.size();
    }

    public PMInstance getInstance(int index) {
        return instances.get(index);
    }
}
