/*
 * Stand-in for com.ms.com._Guid of the Microsoft VM for Java: a COM globally unique id (class or
 * interface id) in its parts, a 32-bit, two 16-bit and eight 8-bit fields.
 */
package com.ms.com;

import java.util.Arrays;

public final class _Guid {

    private final int data1;
    private final short data2;
    private final short data3;
    private final byte[] data4;

    public _Guid(int data1, short data2, short data3, byte b0, byte b1, byte b2, byte b3,
                 byte b4, byte b5, byte b6, byte b7) {
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = new byte[] { b0, b1, b2, b3, b4, b5, b6, b7 };
    }

    public boolean equals(Object o) {
        if (!(o instanceof _Guid)) {
            return false;
        }
        _Guid g = (_Guid) o;
        return data1 == g.data1 && data2 == g.data2 && data3 == g.data3 && Arrays.equals(data4, g.data4);
    }

    public int hashCode() {
        return data1 ^ (data2 << 16) ^ data3 ^ Arrays.hashCode(data4);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append(String.format("%08X-%04X-%04X-", data1, data2 & 0xFFFF, data3 & 0xFFFF));
        for (int i = 0; i < 8; i++) {
            if (i == 2) {
                sb.append('-');
            }
            sb.append(String.format("%02X", data4[i] & 0xFF));
        }
        return sb.append('}').toString();
    }
}
