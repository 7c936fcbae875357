package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.registry.WinRegistryCommand;
import com.lanvebex.catweb.registry.WinRegistryFileType;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Vector;

//
// Implementation of transferCompletedIF.
//
// This object is used to inform other objects that
// download of files is completed.
//

public class PMtransferComplImpl implements transferCompletedIF {
    /**
     * Always overwritten by one of the constructors.
     */
    private int		number_of_leaves	= 23;
    // in order to know who was waiting for this synchro
    private Vector	tsifV		= new Vector(0);
    private String           []  local_files = null;
    boolean trad = true;
    /**
     * Counts one pending completion per leaf. This mode notifies listeners and opens the files
     * when the count reaches zero.
     */
    public PMtransferComplImpl(PELeaf[] iLa){
        this.number_of_leaves = iLa.length;
    }
    public PMtransferComplImpl(int num_leaves){
        this.number_of_leaves=num_leaves;
        // This mode only counts down; listeners are never notified and files are never opened.
        trad = false;
    }

    // definition of the method declared in transferComplete
    public synchronized void completed(){
        // Each call removes one pending transfer. The actions below run only on the call that
        // brings the count to exactly 0, and further calls take it below 0.
        number_of_leaves--;
        System.out.println("Number of leaves restant="+number_of_leaves);
        if (number_of_leaves == 0 && trad){
            for (int i=0; i< tsifV.size(); i++){
                ((transferServicesIF)tsifV.elementAt(i)).completed(this);

            }

            // setLocalFile must have been called before the last completion in the
            // counting-and-opening mode, or local_files is null here.
            for (int k=0; k<local_files.length; k++)

            {
                /*
                 * now that we have store the file in the local disk, we
                 * are checking the registry for its type and try to load it.
                 */
                System.out.println("local files="+local_files[k]);
                WinRegistryCommand WRC = new WinRegistryCommand();
                WinRegistryFileType WRT = new WinRegistryFileType();
                String mime_type = WRT.getContentType(local_files[k]);
                System.out.println("WinRegistryCommand:" +WRC);

                // The registry result is read as alternating command-name and command-line
                // entries, so the line that follows "open" is its launcher.
                Vector _commands_array = WRC.getAllCommands(mime_type);

                System.out.println("Registry _commands_array = ["
                                + _commands_array + "]");
                /*
                 * the following line will avoid a null pointer exception
                 * if the registry is not accessible
                 */
                if (_commands_array == null)
                    _commands_array = new Vector(0);

                String[] _commands = new String[_commands_array.size()];
                _commands_array.copyInto(_commands);

                // If no "open" entry is found, both slots stay null when exec is called.
                String[] browse_from_win_reg = new String[2];
                for (int i = 0; i < _commands.length; ++i) {
                    if (_commands[i].equals("open")) {
                        // Relies on a value following "open"; a trailing "open" would run past the
                        // end of the array.
                        browse_from_win_reg[0] = _commands[i + 1];
                        browse_from_win_reg[1] = local_files[k];
                        System.out
                                        .println("Registry open with [" + browse_from_win_reg[0] + "]");
                        System.out
                                        .println("File to open       ["
                                                        + browse_from_win_reg[1]
                                                                                                                 + "]");
                    }
                }

                BrowserServices _myBrowserServices = BrowserServices.getBrowserServices();

                try {
                    _myBrowserServices.exec(browse_from_win_reg, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
        System.out.println("<< completed");
    }

    // to add an object waiting for the synchro event
    public void addTransferServicesIF(transferServicesIF t) {
        // Each listener is added only once, so it is notified only once.
        if (!tsifV.contains(t)){
            tsifV.addElement(t);
        }
    }

    public void setLocalFile(String[] files)
    {
        this.local_files = files;
    }

    public synchronized void startDownload(){
        transferServicesIF t;
        System.out.println("start download on"+tsifV.size());
        for (int i=0; i<tsifV.size(); i++){
            t=(transferServicesIF)tsifV.elementAt(i);
            // Only listeners that need an explicit start are started; the others are left to begin
            // on their own.
            if (t.needsExplicitStart()){
                System.out.println("we execute the doemload on"+t);
                t.execute_download(this);
            }
        }
    }

}
