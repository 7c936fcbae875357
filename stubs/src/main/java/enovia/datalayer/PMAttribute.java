/*
 * Stand-in for enovia.datalayer.PMAttribute of the ENOVIA PM data layer (the client side of the ENOVIA PM server): one attribute of an
 * instance, its name and value.
 */
package enovia.datalayer;

public class PMAttribute {

    private final String name;
    private final String value;

    PMAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
