/*
 * Builds the initialisation message that a client sends to the bus, and reads one back from a
 * stream. The first constructor stores the type, host, user, class and port, and streamData writes
 * them as fixed-width records: an int type, padded host, user and class fields, the unique id, a
 * zero short, the port and the pid. The stream constructor reads the type, the three text fields
 * and the id in the same order, but not the trailing short, port and pid.
 */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class CATBBMsgInit extends CATBBMessage implements CATIBBStream
{
        String _HostName; 
	static int SIZE_HOST_NAME = 256;
        String _UserName; 
	static int SIZE_USR_NAME = 50;
        String _Class; 
        int _Type;
	byte[] _UniqueId;
	static int S_MsgLen = 528;

        int _Port,_Pid;

        CATBBMsgInit(int Type,String Host,String User,String Class,byte[] id,int Port)
        {
            _Type=Type;
            _HostName=Host;

            // fall back to a default user name when none is given
            if (User == null || User.equals(""))
                _UserName=new String("jdoe");
            else _UserName = User;

            _Class=Class;

            _UniqueId = new byte[CATBackboneHeader.SIZE_U_ID];
            // The id array is filled with the bytes 0 to 15, so SIZE_U_ID must be at least 16.
            for (int i=0;i<16;i++) {_UniqueId[i]=(byte)i;}

            _Port=Port;
            // The pid starts at -1, and streamData sends that value unless the field is changed.
            _Pid=-1;
        }   

        CATBBMsgInit(DataInputStream in)  
        {
            // Any IOException ends reading quietly, so fields after the failure stay null or zero.
            try {
                 // lenread only counts consumed bytes for the trace output.
                 int lenread=0;
                 _Type=in.readInt();  // Type
                 lenread+=4;

                 byte[] b= new byte[SIZE_HOST_NAME]; 
                 in.readFully(b);  
                 // new String keeps all 256 bytes, so the host text still holds the zero byte and
                 // underscore padding that streamData wrote; the platform default charset decodes
                 // it.
                 _HostName =new String(b);
                 lenread+=SIZE_HOST_NAME;

                 b= new byte[SIZE_USR_NAME]; 
                 in.readFully(b);  
                 _UserName =new String(b);
                 lenread+=SIZE_USR_NAME;

		 System.out.println("Len read : "+""+lenread);

                 b= new byte[CATBackboneHeader.SIZE_APP_CLASS]; 
                 in.readFully(b);  
                 _Class =new String(b);
                 lenread+=CATBackboneHeader.SIZE_APP_CLASS;

		 System.out.println("Len read : "+""+lenread);

		 System.out.println("Len read : "+""+lenread);

		 _UniqueId= new byte[CATBackboneHeader.SIZE_U_ID]; 
                 in.readFully(_UniqueId);
                 lenread+=CATBackboneHeader.SIZE_U_ID;

		 System.out.println("Len read : "+""+lenread);

                 System.out.println("Hostname :["+_HostName+"]");
                 System.out.println("Username :["+_UserName+"]");
                 System.out.println("Class    :["+_Class    +"]");
                 System.out.println("Type     : "+""+_Type);
                 System.out.println("Unique Id: "+""+_UniqueId);

		 System.out.println("Len read : "+""+lenread);
                    }
            catch (IOException Ie) {};
        }

	public void unstreamData(DataInputStream in){}

        public void streamData(DataOutputStream out)
        {
           try {
                // a partir de la suite de readInt : faire  (out.write()& Class.getBytes() )
                // on suppose qu'il n'y a pas de CRC
                out.writeInt(_Type);

                int nb=0;

                // Index 0 of the padding buffer stays zero and the rest are underscores, so after
                // the name bytes the field gets a zero terminator and then filler; for example,
                // host "abc" writes 3 bytes, then 253 from nh (one zero and 252 underscores), 256
                // in all.
                byte nh[] = new byte[SIZE_HOST_NAME];
                for (int i=1;i<SIZE_HOST_NAME;i++) {nh[i]=(byte)'_';}
		nh[0]=(byte)0;
                byte[] h=_HostName.getBytes();
                out.write(h,0,h.length);
                out.write(nh,0,SIZE_HOST_NAME-h.length);
                nb=nb+SIZE_HOST_NAME;

                nh = new byte[SIZE_USR_NAME];
                for (int i=1;i<SIZE_USR_NAME;i++) {nh[i]=(byte)'_';}
		nh[0]=(byte)0;
                h=_UserName.getBytes();
                out.write(_UserName.getBytes(),0,h.length);
                out.write(nh,0,SIZE_USR_NAME-h.length);
                nb=nb+SIZE_USR_NAME;

                nh = new byte[CATBackboneHeader.SIZE_APP_CLASS];
                for (int i=1;i<CATBackboneHeader.SIZE_APP_CLASS;i++) {nh[i]=(byte)'_';}
		nh[0]=(byte)0; 
                h=_Class.getBytes();
                out.write(h,0,h.length);
                out.write(nh,0,CATBackboneHeader.SIZE_APP_CLASS-h.length);
                nb=nb+CATBackboneHeader.SIZE_APP_CLASS;

                // Exactly SIZE_U_ID bytes of the id are written.
                out.write(_UniqueId,0,CATBackboneHeader.SIZE_U_ID);
                nb=nb+CATBackboneHeader.SIZE_U_ID;

                // The zero short, port and pid close the record; the stream constructor stops
                // before these fields.
                out.writeShort(0);
                nb=nb+2;
                out.writeInt(_Port);
                nb=nb+4;
                out.writeInt(_Pid);
                nb=nb+4;
          } catch (IOException e) {} 
        }

        /**
         * CATBBMessage.check calls this before sending; it addresses the bus class and replaces
         * the Java class name with CATMessageClass.InitialisationMsg.
         */
        public void setMessageSpecifications()
        {
            setDestinatorAppClass(CATApplicationClass.CATBBBusClass);
            setMessageClass(CATMessageClass.InitialisationMsg);
        }
}
