/*
 * Stand-in for enovia.tools.CacheStorageInterface of the ENOVIA PM client tools: a store that
 * keeps objects under keys it hands out, each restored once.
 */
package enovia.tools;

public interface CacheStorageInterface {

    String storeObject(Object object);

    Object restoreObject(String key);
}
