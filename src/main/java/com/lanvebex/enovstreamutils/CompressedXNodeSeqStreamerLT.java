/*
 * Reads a sequence of XNode values whose entries sit behind a compressed block. It reads the
 * count, inflates the block with java.util.zip and splices the result back into the input stream's
 * buffer. It then parses the nodes one by one from the rewritten buffer. Only the reading side and
 * the type name are defined on top of XNodeSeqStreamerLT.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class CompressedXNodeSeqStreamerLT extends XNodeSeqStreamerLT
{
    public CompressedXNodeSeqStreamerLT()
    {
        super();
    }

    public CompressedXNodeSeqStreamerLT(XNode[] strmXNodeSeq)
    {
        super(strmXNodeSeq);
    }

    /**
     * The result is the inherited strmXNodeSeq, cleared first so that a null stream returns null.
     * A negative count makes the array allocation throw NegativeArraySizeException.
     */
    public Object readObject(CATInputStream iStream)
    {
        strmXNodeSeq = null;
        if(iStream != null)
        {
            int strmXNodeSeqSize = iStream.readInt();
            strmXNodeSeq = new XNode[strmXNodeSeqSize];

            //A non-empty sequence is stored compressed.
            if(strmXNodeSeqSize>0)
            {
                // This must run before the loop, because readXNode parses from the buffer that
                // uncompressStream replaces. A count of zero reads no block length at all.
                uncompressStream(iStream);
            }
            for(int i = 0; i < strmXNodeSeqSize; i++) {
                strmXNodeSeq[i] = StreamerUtility.readXNode(iStream);
            }
        }
        return strmXNodeSeq;
    }

    private void uncompressStream(CATInputStream iStream) 
    {
        //Create an Inflater
        int size = iStream.readInt();
        byte[] input = iStream.getBuffer();
        int offset = iStream.getCursor();
        if (input == null || size < 0 || offset < 0 || offset > input.length || size > input.length - offset) {
            throw new IllegalStateException("Truncated compressed node sequence");
        }
        Inflater decompressor = new Inflater();
        decompressor.setInput(input, offset, size); 
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // inflate data.
        try {
            byte[] buffer = new byte[32768];
            while (!decompressor.finished()) {
                int count = decompressor.inflate(buffer);
                // A zero-byte result while the inflater still wants input or a preset dictionary
                // means the block ended before the compressed stream was complete. Without this
                // check the loop would spin forever.
                if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }
                bos.write(buffer, 0, count);

            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Corrupt compressed node sequence", e);
        } finally {
            decompressor.end();
        }
        try {
            bos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // replace the compressed block with the inflated bytes, keeping what follows it
        byte[] newbuffer = bos.toByteArray();
        // Bytes before the cursor are dropped. For example, a 100-byte buffer with cursor 20 and a
        // 30-byte block that inflates to 200 bytes gives 200 + 100 - 30 - 20 = 250 bytes: the
        // inflated data first, then the 50 trailing bytes.
        byte[] result = new byte[newbuffer.length+iStream.getBuffer().length-size-iStream.getCursor()];
        System.arraycopy(newbuffer,0,result,0,newbuffer.length);
        System.arraycopy(iStream.getBuffer(), size+iStream.getCursor(), result, newbuffer.length, iStream.getBuffer().length-size-iStream.getCursor());
        iStream.setBuffer(result);
    }

    public String getType() {
        return "CompressedXNodeSeqStreamerLT";
    }

}
