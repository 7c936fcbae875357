/*
 * Wraps one ProductAttribute so it can be written to and read back from a CATOutputStream or
 * CATInputStream, with StreamerUtility doing the actual encoding in both directions.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class ProductAttributeStreamerLT implements ENOVIStreamable
{

        /**
         * Holds the attribute to write, or the one produced by the last readObject call, which
         * getObject then returns.
         */
        private ProductAttribute        strmPA              = null;
        private static Trace            StreamerTrace           = null;

        static
        {
                StreamerTrace = Trace.getInstance("Streamers");
        }

        public ProductAttributeStreamerLT ()
        {

        }

        public ProductAttributeStreamerLT(ProductAttribute pa)
        {
                strmPA = pa;
        }

        public void writeObject(CATOutputStream os)
        {
                StreamerUtility.writeProductAttribute(strmPA, os);
        }

        public Object readObject(CATInputStream is)
        {
                // Replaces any attribute given to the constructor, so one instance can be reused
                // for successive reads.
                strmPA = StreamerUtility.readProductAttribute(is);

                return strmPA;
        }


        public String getType()
        {
                // Fixed type tag, identical to the class name.
                return "ProductAttributeStreamerLT";
        }

        public Object getObject()
        {
                return strmPA;
        }

}
