/*
 * Stand-in for ice.util.memory.MemoryManager of the ICE browser library: says whether a buffer of
 * a given size may be allocated, from the room left in the Java heap.
 */
package ice.util.memory;

public class MemoryManager {

    private static final MemoryManager INSTANCE = new MemoryManager();

    public static MemoryManager getInstance() {
        return INSTANCE;
    }

    /** true when the heap can still grow by the given number of bytes. */
    public boolean canAllocate(int bytes) {
        if (bytes < 0) {
            return false;
        }
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        return rt.maxMemory() - used > bytes;
    }
}
