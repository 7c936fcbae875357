/*
 * Rebuilds a query result from a CAT input stream by copying each string it reads, in stream
 * order, to a shared static Writer while summing their UTF-8 byte lengths. SetData must install
 * the writer before readObject runs, and SetLQOptimMode chooses between a single-string payload
 * and the full paginated layout. Both settings are static, so every instance shares them.
 * writeObject sends nothing, so this type only receives data.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.io.IOException;
import java.io.Writer;

public final class VPMNavQueryResultLT implements ENOVIStreamable {
	
	public static Writer _pwriter;
	/**
	 * Running total of UTF-8 bytes passed to the writer; only the full-layout branch resets it to
	 * zero.
	 */
	public int SizeAsString;
	
	public static boolean _LQOptim = false;
	
	protected static final String TraceName = "EnhancedQueryController";

	public VPMNavQueryResultLT() {
	} // Constructeur par défaut

	public void writeObject(CATOutputStream pOutputStream) {
	}

    public Object readObject(CATInputStream pInputStream) {
		final WSTrace trace = WSTraceMgr.startMethod(TraceName, "VPMNavQueryResultLT::readObject()");
		// Optimized mode expects the whole result as one string and leaves the size counter
		// unreset, so it keeps adding across reads.
		if ( _LQOptim ) {
			// a single string
			final String s = pInputStream.readString(); 
			System.out.println("LQOPTIM:The server result:"+s);
			this.WriteResult(s);
		}
        else if(pInputStream != null) {
			SizeAsString = 0;
		   	
	    String s = pInputStream.readString();
	    this.WriteResult(s);
	    
	    s = pInputStream.readString();
        this.WriteResult(s);
        
        s = pInputStream.readString(); // Nb Result
	    	
	    this.WriteResult(s);
	    trace.println("Total Nb Objects (before security) matching the query=" + s );
		
	    s = pInputStream.readString();
	    this.WriteResult(s);
	    	
	    // six strings per page
	    int nbPages = pInputStream.readInt();
	    for (int nIdxPage = 0; nIdxPage < nbPages; nIdxPage++) {
                   this.WriteResult(pInputStream.readString());
                   this.WriteResult(pInputStream.readString());
		   this.WriteResult(pInputStream.readString());
		   this.WriteResult(pInputStream.readString());
		   this.WriteResult(pInputStream.readString());
	   	   this.WriteResult(pInputStream.readString());
         }    	
	    this.WriteResult(pInputStream.readString());

	   // two strings per attribute definition
	   int AttrCount = pInputStream.readInt();
	   // AttrCount also fixes how many name/value pairs each object carries further down, so these
	   // reads must match that loop.
	   for (int pParamIdx = 0; pParamIdx < AttrCount; pParamIdx++) {
		   this.WriteResult(pInputStream.readString());
		   this.WriteResult(pInputStream.readString());
	    }
	   this.WriteResult(pInputStream.readString());
	   trace.println("End Of Pagination nbPages=" + nbPages);

        // Each object is AttrCount name/value pairs followed by three more strings; for example, 2
        // objects with 3 attributes consume 2×(3×2+3)=18 strings.
        final int nbObjects = pInputStream.readInt();
        for (int nIdxObjs = 0; nIdxObjs < nbObjects; nIdxObjs++) {
            // name/value pair for each attribute of the object
            for (int nIdxAttr = 0; nIdxAttr < AttrCount; nIdxAttr++) {
            	final String ParamName = pInputStream.readString();
                final String ParamValue = pInputStream.readString();
                this.WriteResult(ParamName);
                this.WriteResult(ParamValue);
            }
	   	   this.WriteResult(pInputStream.readString());
	   	   this.WriteResult(pInputStream.readString());
           this.WriteResult(pInputStream.readString());
        }

        trace.println("current page : read " + nbObjects + " Objects, each having " + AttrCount
                    + " attributes");

        }

        trace.endMethod();
        return this;
	}

	public String getType() {
		return "VPMNavQueryResultLT";
	}

	public Object getObject() {
		return this;
	}

	public Writer GetResult() {
		return _pwriter;
	}

	public void WriteResult(String value) {
		try {
			// Null and empty strings are skipped, so they reach neither the output nor the size.
			if( value!=null && value.length()>0) {
				_pwriter.write(value);
				// Counts bytes, not characters: "é" adds 2. If write throws, this line is skipped
				// and the count stays unchanged.
				SizeAsString +=value.getBytes("UTF8").length;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Static, so replacing the writer redirects output for all instances at once.
	 */
	public static void SetData(Writer WriterV) {
		_pwriter = WriterV;
	}

	public static void flush() {
		try {
			_pwriter.flush();
		} catch (IOException e) {
		}
	}

	public int getSize() {
	
		return this.SizeAsString;
	}

	/**
	 * Takes effect on the next readObject call of any instance.
	 */
	public static void SetLQOptimMode(boolean mode) {
		final WSTrace trace = WSTraceMgr.startMethod(TraceName, "VPMNavQueryResultLT::SetLQOptimMode()");
		_LQOptim = mode; 
		trace.println("LQOptim:" + _LQOptim);
		System.out.println("LQOptim:" + _LQOptim);
		trace.endMethod();

	}

}
