/*
 * Holds one typed message argument (a type tag, a count and the values) and serializes it onto a
 * DataOutputStream. The one-value and many-value constructors pick the tag from the Java class of
 * the first value. The three-argument constructor takes the tag as given, as VpmMsgManager does
 * when parsing a stream. getArgStream writes the tag, the count and then each value in the form
 * that tag requires.
 */
package com.lanvebex.vpm.msgformat;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.DataOutputStream;
import java.io.IOException;

public class VpmArgObject
{
	/**
	 * Argument type (eg "int ", "char",...)    
	 */
	// N.B. the fact that ArgType must be a String infers that all application built parameters
	//      must be of the  same type
	public String						ArgType = new String();

	/**
	 * Argument dimension 
	 */
	public int							Dim;

	/**
	 * Argument data content 
	 */
	public Object						ArgData[];




    // Debug
    protected static Trace   ArgObjectTrace        = Trace.getInstance ("InteropMsgFormat");
     
	
	/**
	 * Shared by all instances and set once, on the first char argument written. It is 0 when the
	 * environment variable is unset, making strings length-prefixed UTF-8, and 1 otherwise, making
	 * them zero-terminated; it is separate from VpmMsgManager's field of the same name.
	 */
	protected static int _sLevel = -1; // 0 ==> UTF8 
	// 1 ==> Latin 
	

	public VpmArgObject(Object argobj[])
	{
		int	dim=argobj.length;

		Dim = dim;
		ArgData = new Object [Dim];
		for (int i=0;i<Dim;i++)
		{
			ArgData [i] =  argobj[i];			
		}
        // The tag comes from argobj[0] alone, so the array must be non-empty and every element
        // must be of that class for getArgStream's casts to succeed; byte arrays get no tag here
        // and ArgType stays empty.
        String JavaType = argobj[0].getClass().getName();

        if (JavaType.compareTo("java.lang.Integer")==0)			ArgType = "int ";
		else if (JavaType.compareTo("java.lang.String")==0)		ArgType = "char";
		else if (JavaType.compareTo("java.lang.Double")==0)		ArgType = "real";
        ArgObjectTrace.println("ArgType="+ArgType);

	}

	public VpmArgObject(Object obj )
	{
		ArgObjectTrace.println("On construit argument");
		
		Dim = 1;
		ArgData = new Object [1];
		ArgData [0] =  obj;			
		

		String JavaType = obj.getClass().getName();
        ArgObjectTrace.println("JavaType="+JavaType);

		// Any class other than Integer, String, Double or byte[] leaves ArgType empty, and
		// getArgStream then writes an empty tag and the count but no values.
		if (JavaType.compareTo("java.lang.Integer")==0)			ArgType = "int ";
		else if (JavaType.compareTo("java.lang.String")==0)		ArgType = "char";
		else if (JavaType.compareTo("java.lang.Double")==0)		ArgType = "real";
		else if (obj instanceof byte[])
		{
			ArgType = "byte[]";
		}
	}




	public VpmArgObject(String ArgType, int Dim, Object[] DataIn)
	{
		this.ArgType = ArgType;
		this.Dim = Dim;
		// Copies only the first Dim entries, so DataIn must hold at least that many.
		ArgData = new Object [Dim];
		for (int i=0;i<Dim;i++)
		{
			ArgData [i] = DataIn[i];			
		}
	}

	public void getArgStream(DataOutputStream output)
	{
		
        ArgObjectTrace.println("getArgStream");
        ArgObjectTrace.println("  ArgType = <"+ArgType+">");
		try
		{
			// ARG type 

			if (0==ArgType.compareTo("byte[]"))	
			{
				// byte[] goes out as the four-character tag byte, the same length as the other
				// tags, followed by the zero terminator.
				output.writeBytes("byte");
			}
			else
			{
				output.writeBytes(ArgType);
			}
			output.writeByte(0);

			// ARG dimension 
			output.writeInt(Dim);
			ArgObjectTrace.println("  Dim = "+Dim);

			// ARG data 
			for (int i = 0; i < Dim; i++)
			{
				if (0==ArgType.compareTo("int "))
				{
					int tmp= ((Integer)ArgData[i]).intValue();
					output.writeInt(tmp);			
					ArgObjectTrace.println("   Val = "+tmp);
				}
				else if (0==ArgType.compareTo("char"))
				{
					// Test UTF8 mode
					if(_sLevel == -1) // init
					{
						String pLevel = "EV5_CV5_NO_UTF";
						
						String pValue = BrowserServices.get().getenv(pLevel);
						
						ArgObjectTrace.println("Level = " + pLevel + "=" + pValue);
						if (pValue == null)
						{
							_sLevel = 0;
						}
						else
						{
							_sLevel = 1;
						}

						ArgObjectTrace.println("UTF8=0 / _sLevel = " + _sLevel);
					}

					if(_sLevel == 0)
					{
						byte[] bytes = ((String)ArgData[i]).getBytes("UTF8");
						int nbdata = bytes.length;
						output.writeInt(nbdata);
						output.write(bytes,0,nbdata);
					}
					else
					{
						// writeBytes keeps only the low byte of each char, so this mode carries
						// single-byte text and relies on the trailing zero to mark its end.
						output.writeBytes((String)ArgData[i]);
						output.writeByte(0);
					}
					ArgObjectTrace.println("   Val = "+(String)ArgData[i]);
				}
				else if (0==ArgType.compareTo("byte[]"))			
				{
					// Byte arrays are written as an int length followed by the raw bytes.
					output.writeInt(((byte[])ArgData[i]).length);
					output.write((byte[])ArgData[i],0,((byte[])ArgData[i]).length);
				}
				else if (0==ArgType.compareTo("real"))
				{
					output.writeDouble(((Double)ArgData[i]).doubleValue());
					ArgObjectTrace.println("   Val = "+((Double)ArgData[i]).doubleValue());
				}

			}

		}
		catch(IOException ex)
		{
		}

	} 
}
