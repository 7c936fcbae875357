/*
 * Passes a message with the receiver meant to get it, so delivery can move to the main thread.
 */
package com.lanvebex.com.backbone;

public interface CATIMainThreadJumper {
    void Jump(CATBBMessage iMsg,  CATIMessageReceiver iReceiver);
}
