package IE.Gallerel.OrbixWeb.Activator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages environment variables to pass to child programs launched by the
 * activator.
 */

public class Environment
{

  /**
   * Maps variable name to value. Adding a name that already exists replaces its value.
   */
  private Hashtable environmentEntries = null;
  // Once the environment data has been manipulated by adding or deleting
  // elements from the environment table, this flag will be set to false.
  // The flag will only get set back to true again once we have successfully
  // converted the raw entries into an array of strings so the runtime has
  // access to that data later.
  private boolean arrayValid = false;
  private String[] entriesInArray = null;

  public Environment() {
    environmentEntries = new Hashtable();
    arrayValid = false;
  }

  /**
   * Reads "NAME=VALUE" lines only if the stream reports data ready when constructed. Otherwise the
   * environment starts empty.
   */
  public Environment( InputStream in ) throws IOException {
    environmentEntries = new Hashtable();
    BufferedReader bufReader = new BufferedReader( new InputStreamReader( in ) );


    if ( bufReader.ready() ) {
      String nextEntry = bufReader.readLine();

      while (nextEntry != null) {
        addEntry(nextEntry);
        nextEntry = bufReader.readLine();
      }
    }
  }

  /**
   * Splits at the first '='. For example, "A=b=c" gives name "A" and value "b=c". A line with no
   * '=' is ignored; "=x" is stored under the empty name.
   */
  public void addEntry( String env ) {
    String envVarName = getEnvVarName( env );
    String envVarValue = getEnvVarValue( env );

    if ( envVarName != null) {
      if (envVarValue == null)
        envVarValue = "";
      environmentEntries.put( envVarName,
                              envVarValue );
      arrayValid = false;
    }
  }

  public String getEntry( String envVarName ) {
    String envVarValue = (String)environmentEntries.get( envVarName );

    return envVarValue;
  }

  /**
   * The cached array is rebuilt only after addEntry has changed the table. Repeated calls return
   * the same array instance.
   */
  public String[] toArray() {
    if (arrayValid == false) {

      // The current array version of data was out of date, so generate
      // new array version.
      prepareArrayVersionOfData();
    }
    return entriesInArray;
  }

  public int numEntries() {
    return environmentEntries.size();
  }

  private void prepareArrayVersionOfData() {
    // Create a string array to hold the environment data.
    entriesInArray = new String[environmentEntries.size()];
    copyInto( entriesInArray );
    arrayValid = true;
  }

  /**
   * Order follows Hashtable key order, not insertion order. dataArray needs at least numEntries()
   * slots or an ArrayIndexOutOfBoundsException is thrown. Each slot becomes e.g. "PATH=/bin".
   */
  public void copyInto( String[] dataArray ) {
    Enumeration envVars = environmentEntries.keys();
    int arrayIndex = 0;

    while (envVars.hasMoreElements()) {
      String nextVar = (String)envVars.nextElement();
      String value = (String)environmentEntries.get( nextVar );

      dataArray[arrayIndex] = nextVar + "=" + value;
      arrayIndex++;
    }
  }

  private String getEnvVarName( String line ) {
    // Function to extract the name of the environment variable from the
    // full entry containing the name and value.
    String envVarName =null;
    int equalPosn = line.indexOf("=");

    if (equalPosn != -1) {
      try {
        envVarName = line.substring(0, equalPosn);
      } catch (StringIndexOutOfBoundsException e) {
        // Just ignore the exception and return null value.
      }
    }
    return envVarName;
  }

  private String getEnvVarValue( String line ) {
    // Function to extract the value of the environment variable from the
    // full entry containing the name and value.
    int equalPosn = line.indexOf("=");
    String envVarValue =null;

    if (equalPosn != -1) {
      try {
        envVarValue = line.substring(equalPosn+1);
      } catch (StringIndexOutOfBoundsException e) {
        // Just ignore the exception and return null value.
      }
    }
    return envVarValue;

  }

}
