/*
 * Wraps DllLib's single-byte reads and writes of native memory, asserting the SYSTEM permission
 * before each call.
 */
package com.lanvebex.catweb.vmnative.ms;

import com.ms.dll.DllLib;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

/****
 * Overrides default permissions. Defines access to Windows dll
 */

public abstract class ReadWrite1
{

public static byte read1(int address, int offset)
{
    PolicyEngine.assertPermission(PermissionID.SYSTEM);
    return DllLib.read1(address, offset);
}

/**
 * Unlike read1, this takes no offset, so address must point straight at the target byte.
 */
public static void write1(int address, byte value)
{
    PolicyEngine.assertPermission(PermissionID.SYSTEM);
    DllLib.write1(address, value);
}
}
