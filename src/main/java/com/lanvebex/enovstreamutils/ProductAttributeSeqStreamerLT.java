/*
 * Streams a ProductAttribute array as an int length followed by each attribute in
 * StreamerUtility's layout, and reads the same layout back into a new array.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class ProductAttributeSeqStreamerLT implements ENOVIStreamable
{
    private ProductAttribute strmPASeq[] = null;

    public ProductAttributeSeqStreamerLT()
    {
    }

    public ProductAttributeSeqStreamerLT(ProductAttribute aAll[])
    {
        strmPASeq = aAll;
    }

    public void writeObject(CATOutputStream out)
    {
        if(out != null)
        {
            // A null array goes out as length 0 and reads back as an empty array. For example,
            // three attributes write 3 followed by three records.
            int aLenOfAttrArray = strmPASeq != null ? strmPASeq.length : 0;
            out.writeInt(aLenOfAttrArray);
            for(int i = 0; i < aLenOfAttrArray; i++)
                StreamerUtility.writeProductAttribute(strmPASeq[i], out);

        }
    }

    public Object readObject(CATInputStream in)
    {
        // Reset first so that a null stream returns null. The loop relies on the length prefix to
        // know how many records follow.
        strmPASeq = null;
        if(in != null)
        {
            int aLenOfAttrArray = in.readInt();
            strmPASeq = new ProductAttribute[aLenOfAttrArray];
            for(int i = 0; i < aLenOfAttrArray; i++)
                strmPASeq[i] = StreamerUtility.readProductAttribute(in);

        }
        return strmPASeq;
    }

    public String getType()
    {
        return (new StringBuilder()).append("ProductAttributeSeqStreamerLT").toString();
    }

    public Object getObject()
    {
        return strmPASeq;
    }
}
