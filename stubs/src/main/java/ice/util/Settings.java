/*
 * Stand-in for ice.util.Settings of the ICE browser library: the mark of the classes that hold
 * a group of settings of the ICE network code.
 */
package ice.util;

public interface Settings {
}
