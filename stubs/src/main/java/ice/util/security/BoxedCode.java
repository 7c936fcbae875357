/*
 * Stand-in for ice.util.security.BoxedCode of the ICE browser library: a block of code to run
 * with the library's own rights (see SecurityKit).
 */
package ice.util.security;

public abstract class BoxedCode {

    public abstract Object run();
}
