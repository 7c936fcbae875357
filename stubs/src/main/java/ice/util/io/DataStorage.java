/*
 * Stand-in for ice.util.io.DataStorage of the ICE browser library: the place where the ICE SSL
 * code may keep its data between runs (set through SSLSocket.setDataStorage; the tree only holds
 * the reference).
 */
package ice.util.io;

public interface DataStorage {
}
