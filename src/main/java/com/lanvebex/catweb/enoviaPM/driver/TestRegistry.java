/*
 * Prints what the Windows registry helpers report for a file: its content type from
 * WinRegistryFileType and the commands WinRegistryCommand lists for that type. The constructor
 * ignores its key and runs testHTMLCommands on the fixed name "sample.html". launchDoc does the
 * same for a name passed in.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.registry.WinRegistryCommand;
import com.lanvebex.catweb.registry.WinRegistryFileType;

import java.util.Vector;

//
// The purpose of package is to analyse how script can let us 
// to load a file
//

public class TestRegistry
{
	/**
	 * Field initialisers run before the constructor body, so both helpers exist when
	 * testHTMLCommands is called.
	 */
	private WinRegistryCommand	regCommand	= new WinRegistryCommand ();
	private WinRegistryFileType	regType		= new WinRegistryFileType ();

    /**
     * Single constructor
     */
	public TestRegistry  (String key)
	{
	    testHTMLCommands();
	} // end of TestRegistry
	
	private void launchDoc(String fullFileName)
	{
	    // Catching Throwable also covers a null vector from getAllCommands, so errors are printed
	    // and never reach the caller.
	    try
	    {
	        System.out.println("test document launch ");
	        String fullName	= fullFileName;
		    System.out.println("File name=\"" + fullName + '"');
		    String mimeType	= regType.getContentType (fullName);
		    System.out.println("Mime type=\"" + mimeType + '"');
            Vector commands = regCommand.getAllCommands(mimeType);
            int size					= commands.size ();
            // The count printed is half the vector size because entries come in name/command
            // pairs, so 6 entries print as 3 commands.
            System.out.println("Number of commands=" + size/2);
            for (int i =0; i < size; i++)
            {
                System.out.println(commands.elementAt(i));
            }
            
	    } catch (Throwable e)
	    {
            e.printStackTrace();
        } // end of try-catch
	} // end of launchDoc    
	
	private void testHTMLCommands ()
	{
		try 
		{
			System.out.println("testHTMLCommands()");
			
			String fullName	= "sample.html";
			
		    System.out.println("File name=\"" + fullName + '"');
		    String mimeType	= regType.getContentType (fullName);
		    System.out.println("Mime type=\"" + mimeType + '"');
            Vector commands = regCommand.getAllCommands(mimeType);
            int size			= commands.size ();
            System.out.println("Number of commands=" + size/2);
            for (int i =0; i < size; i++)
            {
                System.out.println(commands.elementAt(i));
            }
		} catch (Throwable e)
	    {
			e.printStackTrace();
	    } // end of try-catch
	} // end of testHTMLCommands

	
} // end of class TestRegistry
