/*
 * Handles one incoming backbone command, given its code, length and payload.
 */
package com.lanvebex.vpm.cv5;

import java.io.DataInputStream;

public interface BBCallBackIF
{
  public int onBBCallBack(int cmdCode, int length, DataInputStream dis);
}
