/*
 * Streams a SpecExpression as three fields, shared domain, shared position and expression, in the
 * same order for both writing and reading. Position is written as an int and cast back to a short
 * when read.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class SpecExpressionStreamerLT implements ENOVIStreamable
{
        /**
         * Holds the expression to write, or the one from the last read.
         */
        private SpecExpression          strmSpecExpression       =null;


        public SpecExpressionStreamerLT ()
        {

        }

        public SpecExpressionStreamerLT(SpecExpression se)
        {
                strmSpecExpression=se;
        }


        public void writeObject (CATOutputStream os)
        {
            // With nothing set, a new default SpecExpression is stored in the field and written,
            // so the stream always gets all three fields.
            if ( strmSpecExpression == null )
                strmSpecExpression = new SpecExpression();

                // With a null stream nothing is written.
                if (strmSpecExpression!=null && os!=null)
                {
                                os.writeString(strmSpecExpression.sharedDomain);
                                os.writeInt(strmSpecExpression.sharedPosition);
                                os.writeString(strmSpecExpression.expression);
                }
        }

        public Object readObject (CATInputStream is)
        {
                // A read with a null stream leaves the field null, and getObject then returns
                // null.
                strmSpecExpression=null;

                if (is!=null)
                {
                        strmSpecExpression = new SpecExpression();
                        strmSpecExpression.sharedDomain=is.readString();
                        // The int read is narrowed to short, matching how writeObject widened it.
                        strmSpecExpression.sharedPosition=(short)is.readInt();
                        strmSpecExpression.expression=is.readString();
                }

                return strmSpecExpression;
        }

        public String getType()
        {
                return "SpecExpressionStreamerLT";
        }

        public Object getObject()
        {
                return strmSpecExpression;
        }
}
