/*
 * Reads the first line of the file named by the doorsfilename property and splits it at "-". The
 * third part becomes an escaped module name in a one-line DXL script written to c:\logondoors.dxl.
 * The first two parts become the -p and -u arguments of a command written to c:\calldoors.bat,
 * which is then executed. All of this work happens in the constructor.
 */
package com.lanvebex.enovia.doorsinfo;

import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

public class NavigatetoDoors	  {
	
		public NavigatetoDoors(){
		
	
			try{
				doorsfilename_ = System.getProperty("doorsfilename");
			
			    System.out.println("The filename is :"+doorsfilename_);
			    content = new RandomAccessFile(doorsfilename_,"r").readLine();
			    System.out.println("The content of the file is "+content);

//	Split the line into its "-" separated parts
			    ev5doc=content;
			    residue=ev5doc;
			    String item4;
				Vector v=new Vector();
			// Trace for "a-b-c": pass one adds "a" and leaves residue "b-c"; pass two adds "b" and
			// leaves "c"; the loop then stops, and "c" is appended afterward. A line with no "-"
			// makes substring(0,-1) throw.
			do {
				item4=residue.substring(0,residue.indexOf("-"));
				residue=residue.substring(residue.indexOf("-")+1,residue.length());
				if(residue.indexOf("-")!=0)
					lastelem=residue;
				v.addElement(item4);
		    	}
			while(residue.indexOf("-")>0);
	
			v.addElement(lastelem);

			// dxlString escapes the third part so it fits inside a DXL string, e.g. a\b"c becomes
			// a\\b\"c.
			String log="Module m=edit(\""+ dxlString(v.elementAt(2).toString().trim()) +'"'+",true)";
			FileWriter fwwrite=new FileWriter("c:\\logondoors.dxl");
			for(int asc=0;asc<log.length();asc++)
				fwwrite.write(log.charAt(asc));
			fwwrite.close(); 
			// A double quote in the first two parts throws here, after the DXL file has already
			// been written.
			String progcont1=  " -H " + '"' + "c:\\progra~1\\doors"+'"' + " -d " + '"' + "c:\\progra~1\\doors\\data" + '"' + " -p " +'"'+ batchArgument(v.elementAt(0).toString().trim()) +'"' + " -u " + '"'+  batchArgument(v.elementAt(1).toString().trim())+'"' + " -dxl " + '"'+ "#include " +'\\'+'"'+ "c:\\\\logondoors.dxl" + '\\'+'"'+'"';
			String progcont2= "c:\\progra~1\\doors\\bin\\doors ";
			String progcont=progcont2+progcont1;
			System.out.println("The command is :"+progcont);	
			FileWriter fw=new FileWriter("c:\\calldoors.bat");
			for(int a=0;a<progcont.length();a++)
				fw.write(progcont.charAt(a));
			fw.close(); 

			// exec starts the batch file without waiting for it to finish.
			r.exec("c:\\calldoors.bat");	
		}
			catch(Exception e)
			{
				System.out.println("Eror "+e);
				e.printStackTrace(System.out);
			}
		}
	/**
	 * Rejects double quotes, which would close the quoted argument, and doubles percent signs so
	 * that, for example, 50% reaches the command as a literal 50%.
	 */
	private static String batchArgument(String value)
	{
		if (value.indexOf('"') >= 0)
			throw new IllegalArgumentException("Quote character not allowed in command argument");
		return value.replace("%", "%%");
	}

	private static String dxlString(String value)
	{
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String args[])
	{
		NavigatetoDoors dp=new NavigatetoDoors();	
	}
    Runtime r = Runtime.getRuntime();  
	private String doorsfilename_=null;
	private String content=null;
	private String progcont=null;
	private String progcont1=null;
	private String progcont2=null;
	private String ev5doc=null;
	private String residue=null;
	private String lastelem=null;

}
