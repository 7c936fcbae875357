/*
 * Builds outgoing command messages and parses incoming ones in the same layout: a zero-terminated
 * header equal to EncodingString, a one-character version, an int-prefixed context, an int block
 * count and that many blocks. The two string constructors start a message with one command,
 * addCommand appends further ones, and addArgument always attaches to the latest. getFullStream
 * writes everything through VpmBlockObject and VpmArgObject. The stream constructor reverses this
 * with CreateBlockObject and CreateArgObject, and the getters read the result by block and
 * argument index.
 */
package com.lanvebex.vpm.msgformat;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class VpmMsgManager 
	
{






	
	
    /** 
	 *  Message List of Blocks
	 */
	private Vector			BlockList;

	/**
	 * Message Identifier String
	 */
	private String 			HeaderCode;

	/**
	 * Message Version String
	 */
	private String 			Version;

	/**
	 * Message Context String
	 */
	private String 			Context;


   
    private final static String  EncodingString = "VPM2APPLIMSG";  
    private final static String  VersionCode    = "1";  
    private final static String  VersionCodeUTF = "2";  // UTF8
    private final static int	ContextSize	= 240;
    private final static int    OtherSize   = 16;
    private final static int    CommandSize = 8;
    private final static int    VersionSize = 1;
    private final static int    TypeSize    = 5;
    private final static byte	bEnd		= (byte)0;

    // Debug
    protected static Trace   MsgManagerTrace        = Trace.getInstance ("InteropMsgFormat");


	/**
	 * Shared across instances and filled once by whichever constructor runs first; it decides
	 * whether Version is VersionCodeUTF or VersionCode, independently of VpmArgObject's own field.
	 */
	protected static int _sLevel = -1; // 0 ==> UTF8 
	// 1 ==> Latin 
	
	
	
	
	
	
	// Creation of the message 
	public VpmMsgManager(String commandName, String context)
	{
        MsgManagerTrace.println("Constructor VpmMsgManager");

        HeaderCode = EncodingString;

		if(_sLevel == -1) // init
		{
			String pLevel = "EV5_CV5_NO_UTF";
			
			String pValue = BrowserServices.get().getenv(pLevel);
			
			MsgManagerTrace.println("Level = " + pLevel + "=" + pValue);
			if (pValue == null)
			{
				_sLevel = 0;
			}
			else
			{
				_sLevel = 1;
			}

			MsgManagerTrace.println("UTF8=0 / _sLevel = " + _sLevel);
		}
		
		if(_sLevel == 0)
		{
			Version = VersionCodeUTF;
		}
		else
		{
			Version = VersionCode;
		}
		
		// Shorter contexts are padded with spaces to exactly ContextSize characters, e.g. a
		// 10-character context gets 230 spaces; longer ones are kept whole, so the written length
		// can exceed ContextSize.
		if (context.length()<ContextSize) 
		{
			StringBuffer s=new StringBuffer(ContextSize);
			s.append(context);
			int nbi=ContextSize-context.length();
			char[] temp_c=new char[nbi];
			for (int i=0; i<(temp_c.length); i++)
			{
				temp_c[i]=' ';
			}
			s.append(temp_c,0,temp_c.length);
			Context=new String(s);
		}
		else
		{
			Context = context;
		}
		// Every message built here starts with one block, which addArgument relies on when it
		// takes the last element of BlockList.
		VpmBlockObject block = new VpmBlockObject(commandName);
		BlockList = new Vector();
		BlockList.addElement(block);
	}

	public VpmMsgManager(String commandName)
	{
        MsgManagerTrace.println("Constructor VpmMsgManager");

        HeaderCode = EncodingString;

		if(_sLevel == -1) // init
		{
			String pLevel = "EV5_CV5_NO_UTF";
			
			String pValue = BrowserServices.get().getenv(pLevel);
			
			MsgManagerTrace.println("Level = " + pLevel + "=" + pValue);
			if (pValue == null)
			{
				_sLevel = 0;
			}
			else
			{
				_sLevel = 1;
			}

			MsgManagerTrace.println("UTF8=0 / _sLevel = " + _sLevel);
		}

		
        if(_sLevel == 0)
		{
			Version = VersionCodeUTF;
		}
		else
		{
			Version = VersionCode;
		}
		// A null context is written as length 0 by getFullStream.
		Context=null;

		VpmBlockObject block = new VpmBlockObject(commandName);
		BlockList = new Vector();
		BlockList.addElement(block);
	}

	// Transformation d'un flux en message 
	public VpmMsgManager(DataInputStream input)
	{
		try 
		{
			// The buffer is sized to the bytes available when reading starts; it holds the header
			// and is then reused for the version and the context.
			byte[] array = new byte[input.available()];
       		int nbByte=0;
            MsgManagerTrace.println("Taille du message    = <"+input.available() +">");
			
			// Reads the header up to its zero byte; an empty header makes the constructor return
			// with HeaderCode, Version, Context and BlockList all null.
			array[nbByte]=input.readByte();
			while ((0!=array[nbByte]))
			{
				nbByte++;
				array[nbByte]=input.readByte();
                }
             // ca commence bien!!!!   
             if (nbByte==0) return;
            // note: ne fonctionne pas si UTF8!!!!
			HeaderCode = new String(array,0,nbByte); 

            MsgManagerTrace.println("nbByte     = <"+nbByte +">");
            MsgManagerTrace.println("HeaderCode = <"+HeaderCode +">");

            // Any other header leaves BlockList null, so only a header equal to EncodingString
            // yields readable commands.
            if (HeaderCode.equals(EncodingString))
			{   
				input.read(array,0 ,VersionSize); // on langue le byte
				Version = new String(array,0,VersionSize);
			    MsgManagerTrace.println("Version = <"+Version +">");
				int     nb_ContextBytes = input.readInt();
				MsgManagerTrace.println("Context length = "+nb_ContextBytes);
				// A context length larger than the remaining bytes or the buffer throws, and the
				// empty catch below leaves BlockList null; a length of 0 leaves Context null.
				if (nb_ContextBytes > input.available() || nb_ContextBytes > array.length)
				{
					throw new IOException("Invalid context length: " + nb_ContextBytes);
				}
				if (nb_ContextBytes > 0)
				{
					input.read(array,0 ,nb_ContextBytes);
					Context = new String(array,0,nb_ContextBytes);
				}
				
				MsgManagerTrace.println("Context = <"+Context +">");

				int nbcde=input.readInt();
                MsgManagerTrace.println("Nombre de cmde = "+nbcde);

				BlockList = new Vector();

				// Each block is appended even when CreateBlockObject returns null, or a partial
				// block after a read error.
				for(int j=0; j<nbcde;j++)
				{
					VpmBlockObject blobj=CreateBlockObject(input);
					BlockList.addElement(blobj);
				}
			}

		}
		catch(IOException localException) {}
	}

	// Blocks created from stream 

	private VpmBlockObject CreateBlockObject(DataInputStream in)
	{
		VpmBlockObject blockobj0=null;
		try 
		{
			int nbByte=0;
			byte[] tmparray=new byte[in.available()]; 
			tmparray[nbByte]=in.readByte();
			while ((0!=tmparray[nbByte]))
			{
				nbByte++;
				tmparray[nbByte]=in.readByte();
			}
			String cmd = new String(tmparray,0,nbByte); 
            MsgManagerTrace.println("nbByte     = <"+nbByte +">");
            MsgManagerTrace.println("Command    = <"+cmd +">");
			// Skips the sixteen padding bytes that getBlockStream writes after the command name.
			in.read(tmparray,0,OtherSize);

			int nbarg = in.readInt();
            MsgManagerTrace.println(" NbArg = "+nbarg);
		
			blockobj0= new VpmBlockObject(cmd);
		
			for(int i=0;i<nbarg;i++)
			{
				VpmArgObject vpmobjarg=CreateArgObject(in);
				blockobj0.addArgument(vpmobjarg);
			}
		}
		catch(IOException localException) {}
		// Returns null when the command could not be read; otherwise returns the block with the
		// arguments read so far.
		return blockobj0;
	}

	// Argument created from stream 

	private VpmArgObject CreateArgObject(DataInputStream i)
	{
		String tmp;
		VpmArgObject vpmobj0=null;
		try	
		{
			int nb=0;
			byte[] tmparray=new byte[i.available()];
			tmparray[nb]=i.readByte();
			
			while (0!=tmparray[nb])
			{
				nb++;
				tmparray[nb]=i.readByte();
			}
			String type = new String(tmparray,0,nb);
            MsgManagerTrace.println("   ArgType = <"+type+">");

			int dim = i.readInt();
            MsgManagerTrace.println("   Dim = <"+dim+">");
			// A count above the remaining bytes is rejected before the arrays are allocated, e.g.
			// dim 3 with 10 bytes left passes; the exception is caught below and the method
			// returns null.
			if (dim < 0 || dim > i.available())
			{
				throw new IOException("Invalid argument dimension: " + dim);
			}

			Object [] inputData =new Object[dim];
			int[] enb = new int[dim];


			// An unknown tag reads nothing for its slots and leaves them null.
			for (int j = 0; j < dim; j++)
			{
				// Tags are compared against what getArgStream writes, so byte arrays arrive under
				// the tag byte rather than byte[], and the resulting VpmArgObject keeps that tag.
				if (0==type.compareTo("byte")) 
				{	
					enb[j] = i.readInt();
					// Each byte array is an int length, checked against the remaining bytes,
					// followed by exactly that many bytes read with readFully.
					if (enb[j] < 0 || enb[j] > i.available())
					{
						throw new IOException("Invalid byte array length: " + enb[j]);
					}
					
					byte[] strarb = new byte[enb[j]];
					i.readFully(strarb,0,enb[j]);
					inputData[j] = (Object)strarb;
				}
				else if (0==type.compareTo("int ")) 
				{
					// Int and real values pass through String.valueOf and back, yielding the same
					// value boxed.
					tmp=String.valueOf(i.readInt());
                    MsgManagerTrace.println("   Tmp = <"+tmp+">");

					inputData[j] =(Object)(new Integer(tmp));
				}
				else if (0==type.compareTo("real"))
				{
					tmp=String.valueOf(i.readDouble());
                    MsgManagerTrace.println("   Tmp = <"+tmp+">");

					inputData[j] =(Object)(new Double(tmp));
				}
				else if (0==type.compareTo("char"))
				{
					// Strings are read up to a zero byte into the start of tmparray, overwriting
					// the type name parsed earlier.
					int nbj = 0;
					tmparray[nbj] =i.readByte();
					while (0!=tmparray[nbj])
					{
						nbj++;
						tmparray[nbj] = i.readByte();
					}
					String str = new String(tmparray,0,nbj);
                    MsgManagerTrace.println("Tmp  = <"+str+">");

					inputData[j] = (Object)str;
				}
				else MsgManagerTrace.println("************* UNKNOWN TYPE *************");
			}
			vpmobj0 = new VpmArgObject(type,dim,inputData);
		}
		catch(IOException localException) {}
		return vpmobj0;
	}

	// Command 

	public void addCommand(String commandName)
	{
        MsgManagerTrace.println("addCommand");
		VpmBlockObject block = new VpmBlockObject(commandName);
		BlockList.addElement(block);
	}

	// Append argument to the latest command 

	public void addArgument(Object[] inputData)
	{
        MsgManagerTrace.println("addArgument");
	
		// Attaches to the last block in BlockList, the one most recently added by a constructor or
		// addCommand.
		VpmArgObject argument = new VpmArgObject(inputData);	
		((VpmBlockObject)BlockList.elementAt(BlockList.size()-1)).addArgument(argument);
	}
	
	public void addArgument(Object inputData)
	{
        MsgManagerTrace.println("addArgument");


		// A single value, including a byte[], becomes a one-element argument on the latest block.
		VpmArgObject argument = new VpmArgObject(inputData);	
		((VpmBlockObject)BlockList.elementAt(BlockList.size()-1)).addArgument(argument);
	}

	public boolean isEncodedMessage()
	{
        MsgManagerTrace.println("isEncodedMessage");

		// Always true for messages built by the string constructors; for a parsed stream it tells
		// whether the header matched.
		if (HeaderCode.equals(EncodingString))return true;
		else return false;
	}

	public String getContext()
	{
		return Context;
	}

	public int getNbCommand()
	{ 
		return BlockList.size();
	}

	public String getCommand(int indexblock, int [] nbpar )
	{
		// nbpar must have at least one slot; it receives the block's argument count, while the
		// command name is returned as a new String.
		VpmBlockObject block = (VpmBlockObject)BlockList.elementAt(indexblock);
		String s = new String (block.CommandName);
		nbpar[0] = block.ArgList.size();
		return s; 
	}

	public Object[] getArgument(int indexblock, int indexparm )
	{
		VpmArgObject pparm=(VpmArgObject)((VpmBlockObject)BlockList.elementAt(indexblock)).ArgList.elementAt(indexparm);
		// Returns the argument's own ArgData array, so changes to it alter the stored message.
		return pparm.ArgData;
	}


	// Flux creation from message 

	public void getFullStream(DataOutputStream output)
	{	
		
        MsgManagerTrace.println("getFullStream");
		try 
		{
			output.writeBytes(HeaderCode);
			output.writeByte(0);	// end bEnd
			MsgManagerTrace.println("Message Version = "+Version);
			// Version is one character, matching the VersionSize byte that the stream constructor
			// reads back.
			output.writeBytes(Version);
			if (Context!=null) 
			{
				// The length written is the character count, which equals the bytes written, since
				// writeBytes emits one byte per char.
				output.writeInt(Context.length());
				MsgManagerTrace.println("Context length = "+Context.length());
				output.writeBytes(Context);
			} 
			else output.writeInt(0);

			output.writeInt(BlockList.size());

            MsgManagerTrace.println("Nombre de commandes="+BlockList.size());
			for (int i=0 ; i < BlockList.size() ; i++)
			{
				((VpmBlockObject)BlockList.elementAt(i)).getBlockStream(output);
			}
		} 
		catch (IOException localIOException) {}
	}
}
