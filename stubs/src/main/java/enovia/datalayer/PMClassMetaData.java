/*
 * Stand-in for enovia.datalayer.PMClassMetaData of the ENOVIA PM data layer (the client side of the ENOVIA PM server): the description of a PM
 * class, known here by its name.
 */
package enovia.datalayer;

public class PMClassMetaData {

    private final String name;

    PMClassMetaData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
