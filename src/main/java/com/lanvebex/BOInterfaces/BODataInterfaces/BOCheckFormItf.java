/*
 * Declares one boolean check each for the next, cancel and previous actions.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces;

public interface BOCheckFormItf {

    public boolean onNext();
    public boolean onCancel();
    public boolean onPrevious();
}
