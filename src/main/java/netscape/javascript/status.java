/*
 * Applet that marks, on its page's window, which product names found in one document also appear
 * in an index. init reads the INDEX file, resolved against the code base, into a growing array. It
 * then scans the DOC file for product references and sets a window member named after each one to
 * "yes" or "no". The array and its count i are shared only between the two read loops in init, and
 * start calls init again, so both files are read anew.
 */
package netscape.javascript;

import java.applet.Applet;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

public  class      status   extends Applet   {  String    DOC = null  ;

    String  INDEX   =   null   ;
    URL     AppletURL     =     null     ;
    String   DirBase    =     null   ;
    String     LeLien    =    null     ;
    String           ligne         =         null      ;
    String           lig           =    null     ;
	String    navigator    =   null   ;
    int              endIndex      ;
    int              startIndex    ;
    boolean trouve   =   false   ;
    boolean lien_en_cours   =   false   ;


    public void init(){DOC   =    getParameter("DOC")   ;
                       INDEX   =   getParameter("INDEX")  ;
					   AppletURL  =   getCodeBase()    ;
					   DirBase    =      AppletURL.toString()    ;
                       // Starts with 20 slots and doubles when full, so storing the 21st name
                       // grows it to 40.
                       String tab[] = new String[20];
                       int ii = tab.length ;
                       int i=0;
					   try
                       {
					                  	URL urlIndex  =  new URL (AppletURL, INDEX);
			                            InputStream f1   =  urlIndex.openStream() ;
			                            BufferedReader BF1  =  new BufferedReader(new InputStreamReader(f1));
							   			while((ligne  =  BF1.readLine())  != null )
										{     if (i >= ii)
											   {   
                                                   String[] tab_temp =  new String[ii*2];
 									               System.arraycopy(tab, 0, tab_temp, 0, tab.length);
									               tab = tab_temp;
                                                   ii = tab_temp.length ;
											   }                                 
					                       // Stored names are the 1st, 3rd, 5th and so on lines of
					                       // the index file.
					                       tab[ i ]  =  ligne;
										   // every other line of the index is skipped
										   BF1.readLine();
										  i++;
					                   }
						}
					    catch (Exception e)
						{
                         // A failure while reading the index ends init before DOC is read.
                         System.out.println("Error  :  " + e.getMessage());
						 return ;
						}
		

					   try
                       {  
					                  	URL urlIndex  =  new URL (AppletURL, DOC);
			                            InputStream f1   =  urlIndex.openStream() ;
			                            BufferedReader BF1  =  new BufferedReader(new InputStreamReader(f1));
                                        JSObject win = JSObject.getWindow(this);
							   			while((ligne  =  BF1.readLine())  != null )
										{   
	                                     	// il ne faut que:    =\"product :	
								            endIndex  =  0   ;						
							                // The name starts 11 characters after the start of the
							                // ="product match, which is two characters past that
							                // 9-character marker, and runs to the next single
							                // quote. Lines that lack either part are skipped.
							                startIndex  =   ligne.indexOf("=\"product" ,  endIndex)   ;
							                endIndex  =   ligne.indexOf("'"  ,   startIndex + 11);
								            if ( endIndex < 0 || startIndex < 0 )
								            {
									           continue;	
								            }
                            lien_en_cours = true;
								            lig =   "" ;
								            lig  =   ligne.substring(startIndex + 11,  ligne.indexOf("'"  , startIndex + 11));
								            trouve  =  false;
                                            // Linear search over the i stored names, using exact,
                                            // case-sensitive string comparison.
                                            for (int j=0; j < i   ; j++)
                                            {
                                               if (lig.compareTo(tab[j]) == 0)
		                                           {trouve = true;
								               break;}
							                }
                                          if (!trouve) 
										  {
					          // setMember makes the name a property of the page's window. If
					          // getWindow found no window, win is null, and the resulting
					          // exception is caught below and ends the scan.
					          win.setMember(lig, "no");
								  }
						          else
							          win.setMember(lig, "yes");
				         	    }

				         
						}
					    catch (Exception e)
						{
                      System.out.println("Error  :  " + e.getMessage());
						}



			    }


     public void  start()      {	 init();}
     public  void destroy()    {}
	 public void paint(Graphics g){	 }

	 public void le_temps(String id)   {
		 Calendar dd = Calendar.getInstance();
		 System.out.println(id + "  :  " + dd.getTime());

	};

	 }//  class
