package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.protocol.AsciiBinaryURLConnection;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.AsciiTransferRequired;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Services;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Vector;

/**
* URL handler lanching a native shell command to deal with
* files locally stored and reachable with an URL with the "file" protocol.<br>
* If local file URL (URL with FILE protocol) is not available, this class
* downloads in a temporary directory and uses its filename as argument for
* the shell command line
* <p>
* If shell command cannot deal with multiple arguments, the command can
* use the "%1" string to pass each file name on each command executed
*/
public class NativeShellCommand implements PortalURLHandler
  {
  /**
   * Command line used to start the handler; null makes handlePortalURL return at once without
   * touching the URLs.
   */
  private String     shell;
  private String     ddeExec;
  private String     ddeTopic;
  private String     ddeAppli;
  private String     ddeIfExec;
  /**
   * Set as a side effect of replaceArgsInCmd: how many arguments the last substituted command
   * consumed. The launch loops read it to decide which files remain.
   */
  private int        remainArgsIndex = 0;
  /**
   * Shared across instances and incremented without synchronization, so it only helps keep
   * temporary names distinct within one thread.
   */
  private static int token = 0;

  // Debugging
  private static Trace trace = Trace.getInstance("NativeShellCommand");

  /**
   * Constructs an empty NativeShellCommand.
   */

  public NativeShellCommand()
    {
    trace.println("NativeShellCommand constructor");
    }
  /**
   * Sets the command to launch the shell
   */

  public void setShell(String p)
    {
    shell = p;
    }

  /**
   * Gets the command to launch the shell
   * @return the command
   */

  public String getShell()
    {
    return shell;
    }

  /**
   * Sets the ddeExec.
   */

  public void setDDEExec(String p)
    {
    ddeExec = p;
    }

  /**
   * Gets the ddeExec.
   */

  public String getDDEExec()
    {
    return ddeExec;
    }

  /**
   * Sets the ddeTopic.
   */

  public void setDDETopic(String p)
    {
    ddeTopic = p;
    }

  /**
   * Gets the ddeTopic.
   */

  public String getDDETopic()
    {
    return ddeTopic;
    }

  /**
   * Sets the ddeAppli.
   */

  public void setDDEApplication(String p)
    {
    ddeAppli = p;
    }

  /**
   * Gets the ddeAppli.
   */

  public String getDDEApplication()
    {
    return ddeAppli;
    }

  /**
   * Sets the ddeIfExec.
   */

  public void setDDEIfExec(String p)
    {
    ddeIfExec = p;
    }

  /**
   * Gets the ddeIfExec.
   */

  public String getDDEIfExec()
    {
    return ddeIfExec;
    }

  /**
   * Allows to manage Launching product
   */
  public void handlePortalURL(final PortalURL[] urls)
    {
    if (shell == null)
      {
      trace.println("No shell to launch to handle the urls !!!!");
      return;
      }

    CommonSupport.showWaitingCursor();

    try
    {
      // Get the PortalURL

      String[] files = new String[urls.length];

      // First of all, check if it's local file or if we must download it !!!

     for ( int i = 0; i < urls.length; i++)
        {
        // Only the "file" protocol, in any letter case, is used in place; every other protocol is
        // downloaded to the temporary directory first.
        if ((urls[i].getProtocol().toUpperCase().compareTo("FILE") == 0) )
          {
          files[i] = urls[i].getFile ();
          }
        else
          {
          // Local data (on disk) not available.
          // Download data in temp directory and launch shell command
          // with this file
  
          trace.println("Data not on local disk. Have to download them: " + urls[i].toString());
          trace.println("getDataOrigin : " + urls[i].getDataOrigin());
          trace.println("getDataExtension : " + urls[i].getDataExtension());
  
          if (trace.getActive())
            {
              for (String argName: urls[i].getArgumentList()) 
                {
                String valueOfArgument = urls[i].getValueOfArgument(argName);
                trace.println("ARGS : " + argName + " / " + valueOfArgument);
                }
            }
          InputStream inputStream = null;
  
          try {
            URLConnection urlConnection = urls[i].openConnection();
            if (urlConnection != null)
              {
              // Ascii mode is chosen only when the connection supports it and the data extension
              // is registered as needing ascii transfer.
              if ((urlConnection instanceof AsciiBinaryURLConnection) && (AsciiTransferRequired.getInstance().isAsciiTransferRequired(urls[i].getDataExtension()) == true))
                {
                ((AsciiBinaryURLConnection) urlConnection).setAsciiMode(true);
                trace.println("ascii mode for URL:" + urlConnection);
                }
              else
                {
                trace.println("binary mode for URL:" + urlConnection);
                }
              inputStream = urlConnection.getInputStream();
              }
            }
          catch(Exception ex)
            {
              trace.println("Can't download data to temporary directory");
              if (trace.getActive()) ex.printStackTrace();
            }
  
          if (inputStream != null)
            {
            // Unique name in the temporary directory
            String basename = BrowserServices.get ().getTempPath () + Calendar.getInstance().getTime().getTime() + token++;

            // Get the real file name and try to use it

            try
            {
              String msafValue = urls[i].getValueOfArgument("DocumentNickname");
              String realName;

              // DocumentNickname is URL-decoded before use; the plain Nickname fallback is used as
              // given.
              if((msafValue != null) && (msafValue.length() != 0))
                {
                  realName = URLDecoder.decode(msafValue);
                }
              else
                {
                  realName = urls[i].getValueOfArgument("Nickname");
                }

              if (realName != null && realName.length() > 0)
                {
                  // Cut the '.extension' of the file

                  realName = replaceSpecialCharacters(realName, false).trim();

                  int idx = realName.lastIndexOf(".");

                  if (idx >=0)
                    {
                      realName = realName.substring(0, idx).trim();
                    }

                  // The stem is capped at 100 characters to keep the final path within file system
                  // limits.
                  if (realName.length() > 100)
                  {
                    realName = realName.substring(0, 100);
                  }
                }

              if (realName != null && realName.length() > 0)
                {
                  trace.println("a la place? " + realName);
                 // The unique basename becomes a directory holding the file under its real name;
                 // if mkdirs fails, the unique name itself is used as the file name.
                 if (BrowserServices.get ().getFile (basename).mkdirs ())
                   {
                    basename += (File.separator + realName);
                    trace.println("on utilise le vrai nom " + basename);
                   }
                }
              }
            catch(Exception ex)
              {
                // Nothing to do.
              }

            // Add the extension
            String realExt = null;

            // Extension priority: data extension, then the Extension argument, then the first
            // extension registered for the MIMEType argument.
            if (urls[i].getDataExtension() != null)
              {
                realExt = urls[i].getDataExtension();
              }
            else
              {
                String extension = urls[i].getValueOfArgument("Extension");
                if (extension != null)
                  {
                    realExt = extension;
                  }
                else
                  {
                    String mimePtf = urls[i].getValueOfArgument("MIMEType");
                    if (mimePtf != null)
                      {
                      PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForType(mimePtf);
                      if (mimeTypes != null)
                        {
                        String[] extensions = mimeTypes.getExtensionsList();
                        if (extensions != null && extensions.length > 0)
                          {
                          realExt = extensions[0];
                          }
                        }
                      }
                  }
              }

            if (realExt != null)
              {
              basename = basename + "." + replaceSpecialCharacters(realExt, false).trim();
              }

            OutputStream osWriter = null;
            File fileTmp = BrowserServices.get ().getFile(basename);

            try {
              osWriter = BrowserServices.get ().newFileOutputStream(fileTmp);
              }
            catch(IOException ioEx)
              {
              trace.println("Can't open an outputStream on " + fileTmp.getAbsolutePath());
              if (trace.getActive()) ioEx.printStackTrace();
              }
    
            final int bufSize = 1024;
            final byte[] buff = new byte[bufSize];
            int nbBytesRead   = -1;
            trace.println("Begin to write data");
    
            try
              {
  
              // Loop ends on a read of 0 or -1; a stream that returns 0 before its end would cut
              // the copy short.
              while((nbBytesRead = inputStream.read(buff)) > 0) {osWriter.write(buff, 0, nbBytesRead);}
              }
            catch(Exception ex)
              {
  
              ex.printStackTrace();
              }
  
            try { inputStream.close(); } catch(Exception ex) {/*Nothing to do*/}
            try { osWriter.close()   ; } catch(Exception ex) {/*Nothing to do*/}
    
            trace.println("Data downloaded in " + fileTmp.getAbsolutePath());
            files[i] = fileTmp.getAbsolutePath();
            }
        else
          {
          // Download failed, so the URL's file part is passed to the application unchanged.
          trace.println("Data can't be downloaded. Give url directly to application");
          files[i] = urls[i].getFile ();
          }
        }
      }

    if (getDDEExec() != null)
      {
      // DDE use a special command.
      // Format of the DDE comamnd : { [%<Position in the command line>] | [%*] | [%L] }.
      // %<N> = Nth command line argument.
      // %* = Arguments from the second one on.
      // %L = All arguments (when not followed by a letter or a digit)
      // Multiple arguments that are on the rest of the command line : space separated

      Win32Services win32Services = BrowserServices.get ().getWin32Services();
      String ddeCommand;

      // Each pass consumes as many files as the command's placeholders used; the rest are sent in
      // later passes.
      while (files.length > 0)
      {
      ddeCommand = replaceArgsInCmd(getDDEExec(), files);

      trace.println("... remainArgsIndex =" + remainArgsIndex);
      int oldRemainArgsIndex = remainArgsIndex;

      trace.println("Sending DDE command to [" + getDDEApplication() + "/" + getDDETopic() + "]: " + ddeCommand);
      // No conversation means the DDE server is not running yet, so it is started with the shell
      // command and the DDE command is sent again.
      if (win32Services.sendDDECommand(getDDEApplication(), getDDETopic(), ddeCommand) == Win32Services.DDEERR_NO_CONV_ESTABLISHED)
        {
        // Start the application and ignore the error (because we have
        // to send the ddeCommand two times.
        // Launch application with the same the arugment (files) but with the ddeIfExec
 
        try {
          // This call resets remainArgsIndex to what the shell command consumed, which may differ
          // from the ddeExec count.
          String shellCommand = replaceArgsInCmd(getShell(), files);
          trace.println("... remainArgsIndex =" + remainArgsIndex);
          String[] ddeArgs = new QuotedStringTokenizer(shellCommand).getTokens();

          if (trace.getActive())
            {
            System.out.println("DDE server is not started. Launch it with command: [" + shellCommand + "]");
            System.out.print(" tokenized:");
              for (int i = 0; i < ddeArgs.length; i++)
                {
                System.out.print(" [" + ddeArgs[i] + "]");
                }
            System.out.println("");
            }

          BrowserServices.get ().execAndWaitForInputIdle(ddeArgs);

          // With no ddeIfExec, the ddeExec command built above is resent and its consumed count
          // restored.
          if ((getDDEIfExec() == null) || (getDDEIfExec().equals("none") == true))
            {
            // Not specified or no command will be launched.
            // Continue to second pass with the same command !
            remainArgsIndex = oldRemainArgsIndex;
            }
          else if ((getDDEIfExec() != null) && (getDDEIfExec().equals("*") == true))
            {
            // Exception : Resend the ddecommand without ddeIfExec (DDEExec with arguments
            ddeCommand = "*";
            }
          else
            {
            ddeCommand = replaceArgsInCmd(getDDEIfExec(), files);
            }

          trace.println("... remainArgsIndex =" + remainArgsIndex);
          trace.println("Resending DDE command: " + ddeCommand);

          int count = 0;
          int ret   = 0;
          int maxcount = 10;
          long sleep   = 100;
          // Retries up to 10 times, 100 ms apart, about one second in all, while the started
          // server is not yet accepting conversations.
          do
          {
          try { Thread.sleep(sleep); } catch(InterruptedException ie) { ; }
          
          ret=win32Services.sendDDECommand(getDDEApplication(), getDDETopic(), ddeCommand);
          count++;
          } while (ret == Win32Services.DDEERR_NO_CONV_ESTABLISHED &&
            count < maxcount);
    
          if (ret == Win32Services.DDEERR_NO_ERROR)
          {
          trace.println("DDE command successfuly sent after " + count +
            " tries.");
          }
        else
          {
          trace.println("DDE command failed.");
          }
      } catch(IOException ioEx) {ioEx.printStackTrace (); return;}
      }

      // A count of 0 ends the loop: nothing was consumed, so a further pass would resend the same
      // files forever.
      if ((remainArgsIndex < files.length) && (remainArgsIndex != 0))
        {
        String[] remainArgs = new String[files.length - remainArgsIndex];
        System.arraycopy(files, remainArgsIndex, remainArgs, 0, remainArgs.length);
        trace.println("...remainArgs.length = " + remainArgs.length);
        files = remainArgs;
        }
        else
        {
        files = new String[0];
        }
      }
    }
    else
      {
      // Not DDE application .... Only use shell command.
      // Format of the shell command : { [%<Position in the command line>] | [%*] | [%L] }.
      // %<N> = Nth command line argument.
      // %* = Arguments from the second one on, space separated
      // %L = All arguments (when not followed by a letter or a digit)
      // Multiple arguments that are on the rest of the command line : space separated
      String cmd;
 
      while (files.length > 0)
      {
      cmd = replaceArgsInCmd(shell, files);

      trace.println("... remainArgsIndex =" + remainArgsIndex);
      try
      {
        String[] cmdArgs = new QuotedStringTokenizer(cmd).getTokens();

        if (trace.getActive())
          {
          System.out.println("Command to execute: [" + cmd +"]");
          System.out.print(" tokenized:");
          for (int i = 0; i < cmdArgs.length; i++)
            {
            System.out.print(" [" + cmdArgs[i] + "]");
            }
          System.out.println("");
          }

        BrowserServices.get().exec(cmdArgs, null);
        }
      catch(IOException ioEx) {ioEx.printStackTrace();}

      // A command that consumed nothing is run once and then aborted, which avoids relaunching it
      // endlessly.
      if (remainArgsIndex >= files.length)
        {
        files = new String[0];
        }
      else if (remainArgsIndex == 0)
        {
        System.out.println("Error : arguments could not be consumed by the shell command \"" + shell + "\" => aborting");
        files = new String[0];
        }
      else
        {
         // gestion des arguments non consommes

        String[] remainArgs = new String[files.length - remainArgsIndex];
        System.arraycopy(files, remainArgsIndex, remainArgs, 0, remainArgs.length);
        trace.println("...remainArgs.length = " + remainArgs.length);
        files = remainArgs;
        }
      }
      }
    }catch(Throwable th){th.printStackTrace();}
    finally{
      CommonSupport.hideWaitingCursor();
    }
    }

  /**
   * Quotes the given String
   *
   * @param arg the String to quote
   * @param quote the quote character
   * @return the quoted String
   */

  private static final String quoteArg(String arg, char quote)
    {
    // The tokenizer has no escape sequence, so a '"' inside an argument
    // would change how the command line is split into tokens.
    String ret = arg.replace("\"", "");
    // An argument is quoted only when it holds a blank and the placeholder is not already inside
    // quotes, so it stays one token.
    if ((quote != '\"') && ((ret.indexOf(' ') != -1) || (ret.indexOf('\t') != -1)))
      {
      ret = "\"" + ret + "\"";
      }

    return ret;
    }

  /**
   * Replaces the arguments into the given command
   *
   * @param cmd the command that uses arguments like %1, %2, ... , %L or %*
   * @param args the arguments to use into the command
   * @return the command corresponding to the arguments.
   */

  private final String replaceArgsInCmd(String cmd, String[] args)
    {
    int i = 0;
    int index;
    String   replacement;   // The string replacing the '%x' part
    int startIndex = 0;

    trace.println("replaceArgsInCmd <= cmd=" + cmd + "    remainArgsIndex=" + remainArgsIndex);
    if (trace.getActive())
      {
      for (i = 0; i < args.length; i++)
        {
        trace.println("replaceArgsInCmd <= args[" + i + "] = <" + args[i] + "> ");
        }
      }
    i = 0;
    remainArgsIndex = 0;
    // The test is "> 0", so a '%' in the first position of the command is never substituted and
    // ends the scan.
    while ((index = cmd.indexOf('%', startIndex)) > 0)
      {
      char   c1, c0;

      c1 = ' ';
      c0 = ' ';
      if ((index + 1) < cmd.length())
        {
        c1 = cmd.charAt(index+1);
        }

      if (index > 0)
        {
        c0 = ' ';

        // Get the caracter just before the % : (character-1)
        // Decide the quote char : if an even number of " is found in the string
        // before, then it's a ' ' (space char), otherwise it's a '"'
        String    cmdSubStr = cmd.substring(0, index);
        int       nbQuotes  = 0;
        // Counts the '"' characters before the placeholder; an odd count means the placeholder
        // lies inside a quoted section.
        while (cmdSubStr.indexOf("\"") >= 0)
          {
          nbQuotes ++;
          if ((cmdSubStr.indexOf("\"") + 1) < cmdSubStr.length())
            {
            cmdSubStr = cmdSubStr.substring(cmdSubStr.indexOf("\"")+1, cmdSubStr.length());
            }
          else
            {
            cmdSubStr = "";
            }
          }

        trace.println("replaceArgsInCmd - nbsp=" + nbQuotes);

        if ((nbQuotes % 2) == 0)
          {
          c0 = ' ';
          }
        else
          {
          c0 = '"';
          }
        }
      
      trace.println("replaceArgsInCmd - index " + index + ": c0=[" + c0 + "], c1=[" + c1 + "] ");

      replacement = null;
      if ((c1 >= '1') && (c1 <= '9'))
        {
        // argument's position
        i = 1;
        // Only one digit is read, so %1 to %9 map to indexes 0 to 8; an out-of-range position
        // becomes an empty string.
        int argNum = ((int)c1) - ((int)'1');
        if (argNum < args.length)
          {
          replacement = quoteArg(args[argNum], c0);
          remainArgsIndex += 1;
          }
        }
      else if (c1 == '*')
        {
        i = 1;
        // %* starts from the second argument, e.g. three files give "f2 f3" and count 2 as
        // consumed.
        for (int argIndex = 1 ; argIndex < args.length ; argIndex++)
          {
          if (replacement == null)
            {
            replacement = quoteArg(args[argIndex],c0);
            }
          else
            {
            replacement += " " + quoteArg(args[argIndex], c0);
            }
          remainArgsIndex += 1;
          }
        }
      else
        {
        char cnext = ' ';
        if ((index + 2) < cmd.length())
          {
          cnext = cmd.charAt(index+2);
          }

        if (c1 == 'L')
          {
          // %L followed by a letter or digit is not a placeholder; it is removed like any other
          // unknown '%x'.
          if (Character.isLetterOrDigit(cnext) == false)
            {
            i = 1;
            for (int argIndex = 0; argIndex < args.length ; argIndex++)
              {
              if (replacement == null)
                {
                replacement = quoteArg(args[argIndex], c0);
                }
              else
                {
                replacement += " " + quoteArg(args[argIndex], c0);
                }
              remainArgsIndex += 1;
              }
            }
          }
        }
      // Every '%x' pair, known or not, is removed, so a literal '%' cannot be kept in the command.
      if (replacement == null)
        {
        replacement = "";
        }

      // On remplace le '%x' par args en deleguant
      cmd = cmd.substring(0,index) + replacement + cmd.substring(index + 2);

      // Restart after the replacement
      startIndex = index + replacement.length() + 1;
      }
      trace.println("replaceArgsInCmd => cmd=" + cmd + "    remainArgsIndex=" + remainArgsIndex);

    return cmd;
    } 

  /**
   * Replaces the special characters of the given String by the '_' character
   *
   * @param label the string to filter
   * @param includeSlash if false, '/' and '\' become '_'
   * @return the given String with the special characters replaced.
   */

  private static final String replaceSpecialCharacters(String label, boolean includeSlash)
    {
    // Maps characters not allowed in Windows file names, and control characters 0x00 to 0x1F, to
    // '_'.
    int i;
    char[] tmp = new char[label.length()];

    label.getChars(0, tmp.length, tmp, 0);

    for (i = 0 ; i < tmp.length ; i++)
      {
      switch(tmp[i])
        {
        case '/' :
        case '\\' :
          if (includeSlash)
            {
            break;
            }
          // should continue intentionnaly
        case '*' :
        case ':' :
        case '?' :
        case '\"' :
        case '<' :
        case '>' :
        case '|' :
        // Spaces are replaced as well, so derived file names need no quoting on the command line.
        case (char)0x20 :
          tmp[i] = '_';
          break;
        default:
          if (tmp[i] <= 0x1F)
            {
            tmp[i] = '_';
            }
          break;
        }
      }

    return new String(tmp);
    }

  /**
   * Splits a command line on blanks and tabs, keeping double-quoted runs whole with their quote
   * characters; there are no escape sequences.
   */
  class QuotedStringTokenizer
    {
    private String  str;
    private Vector  words;
    private int     idx;
    private char    curChar;

    public QuotedStringTokenizer(String s)
      {
      str = s;
      }

    /**
     * Return all tokens from this tokenizer
     */
    public String[] getTokens()
      {
      words = new Vector();

      // idx starts at -1 because readChar advances before reading; each word starts on the first
      // non-blank character.
      for (idx = -1; readChar(true) == true;)
        {
        String word = readWord();
        if ((word != null) && (word.length() > 0))
          {
          words.addElement(word);
          }
        }

      String[] tokens = new String[words.size()];
      words.copyInto(tokens);
      return tokens;
     }

    private boolean isBlank(char ch)
      {
      return ((ch == ' ') || (ch == '\t'));
      }

    private boolean readChar(boolean skipBlanks)
      {
      idx++;
      if (idx >= str.length())
        {
        return false;
        }

      curChar = str.charAt(idx);

      if ((skipBlanks == true) && isBlank(curChar))
        {
        // Recursion depth grows with each run of blanks, so very long runs of blanks use deeper
        // stacks.
        return readChar(true);
        }
      return true;
      }

    private String readWord()
      {
      StringBuffer buf = new StringBuffer(10);
      boolean quoted = false;

      do
        {
        if (quoted == false)
          {
          if (isBlank(curChar))
            {
            break;
            }
          else if (curChar == '"')
            {
            quoted = true;
            buf.append(curChar);
            }
          else
            {
            buf.append(curChar);
            }
          }
        else
          {
          if (curChar == '"')
            {
            quoted = false;
            buf.append(curChar);
            // A closing quote ends the token even when more text follows, e.g. a"b c"d gives a"b
            // c" then d.
            break;
            }
          else
            {
            buf.append(curChar);
            }
          }
        } while(readChar(false) == true);

        return buf.toString();
      }
    }
  }
