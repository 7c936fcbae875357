/*
 * Identifier made of a source name and an integer position; its string and byte forms both come
 * from the decimal text of that position.
 */
package com.lanvebex.process.accessModel.datas;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

public class IntegerBOuid implements BOuid {
    protected String s_source;
    protected int idx;

    public IntegerBOuid(String s_source,int n) {
        this.s_source=s_source;
        idx=n;
    }

    public void setUID(int n){
        idx=n;
    }

    public String getSourceName() {
        return s_source;
    }

    public String getAsString() {
        return Integer.toString(idx);
    }

    public byte[] getObjectUid() {
       // Bytes use the platform default charset, so position 12 gives the bytes of "12".
       return Integer.toString(idx).getBytes();
    }

}
