/*
 * Builds the activator's AWT console window, a menu bar over an 80-column text area, and turns
 * menu selections into actions. The Diagnostics checkboxes and the diagnostics_level field
 * together hold a bit mask of ORB diagnostics: each checkbox from Low to Detailed stands for one
 * bit (1 to 128), Off clears the mask and Full sets it to 255. Every change goes through
 * set_diagnostics, which updates the checkmarks and the mask and then pushes the mask to the ORB.
 * At construction the menu is first brought into line with the ORB's current level, so what is
 * shown matches what the ORB is doing. The File, Edit and Tools items cover exit, clearing the
 * display, thread listing and garbage collection.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Console.Print_Job;
import IE.Gallerel.OrbixWeb.Console.clipboard;
import IE.Gallerel.OrbixWeb.Console.displayMemory;
import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
* The GuiConsole is the main window for the Orbix Console.
* It creates the menu and parses the menu selections.
*/

public class GuiConsole extends Frame
{
    /**
     * Sum of the bits whose Diagnostics checkbox is ticked; set_diagnostics sends it to the ORB
     * after each change, so it is the level the ORB runs at.
     */
    int
    diagnostics_level = 0 ;

    private ConsoleTextArea console = null ;
    private MenuBar         menubar ;
    private ComponentListener componentListener = null ;
    private Panel            panel = null ;
    protected clipboard      Clipboard = new clipboard() ;
    static final Properties printPrefs = new Properties() ;

    displayMemory
    display_memory = null ;

    /**
     * Diagnostics menu checkboxes; handleEvent tells them apart by object identity, not by label,
     * so the fields must keep the very instances added to the menu.
     */
    CheckboxMenuItem
    _off,
    _low,
    _high,
    _orb,
    _boa,
    _proxy,
    _request,
    _connection,
    _detailed,
    _full,
    _dump_to_file,
    _memory ;

    public String AppName = "Activator" ;
    public String AppVersion = "Version 3.1" ;

    /**
    * Create a console containing a title
    *
    * @param  title    Title of console.
    */

    public GuiConsole( String title )
    {
        super( title ) ;

        // The menu bar is installed before the menus are filled in; items added afterwards still
        // show, because the frame holds a reference to the same MenuBar.
        menubar = new MenuBar() ;
        menubar.setFont(DJGuiConsole.createSystemFont(12));

        setMenuBar( menubar ) ;

        Menu menu ;

        menu = new Menu( "File" ) ;
        menu.setFont(DJGuiConsole.createSystemFont(12));
        menu.add( new MenuItem( "Exit" ) ) ;
        menubar.add( menu ) ;

        menu = new Menu( "Edit" ) ;
        menu.setFont(DJGuiConsole.createSystemFont(12));
        menu.add( new MenuItem( "Clear" ) ) ;
        menubar.add(menu) ;

        Menu menu3 = new Menu( "Tools" ) ;
        MenuItem
        menu1 ;
        menu3.add( menu1 = new MenuItem( "Thread Info" )) ;
        menu3.add( menu1 = new MenuItem( "Garbage Collection" ) ) ;

        menubar.add( menu3 ) ;

        // Each checkbox here maps to one bit in handleEvent and set_diagnostics (Low 1, High 2,
        // ORB 4, BOA 8, Proxy 16, Request 32, Connection 64, Detailed 128), with Off as 0 and Full
        // as 255.
        Menu menu4 = new Menu( "Diagnostics" ) ;
        menu4.add( _off = new CheckboxMenuItem( "Off" )) ;
        menu4.add( _low = new CheckboxMenuItem( "Low" )) ;
        menu4.add( _high = new CheckboxMenuItem( "High" )) ;
        menu4.add( _orb  = new CheckboxMenuItem( "ORB" ) ) ;
        menu4.add( _boa = new CheckboxMenuItem( "BOA" )) ;
        menu4.add( _proxy = new CheckboxMenuItem( "Proxy" ) ) ;
        menu4.add( _request = new CheckboxMenuItem( "Request" ) ) ;
        menu4.add( _connection = new CheckboxMenuItem( "Connection" ) ) ;
        menu4.add( _detailed = new CheckboxMenuItem( "Detailed" ) ) ;
        menu4.add( _full = new CheckboxMenuItem( "Full" ) ) ;
        menubar.add( menu4 ) ;

        panel = new Panel() ;
        panel.setLayout( new GridLayout() ) ;

        console = new ConsoleTextArea( 20, 80 ) ;
        panel.add( console ) ;
        add( panel ) ;

        // Resize events are handed to a listener that holds this frame.
        componentListener = new ResizeListener( this ) ;
        addComponentListener( componentListener ) ;

        // add a window listener
        addWindowListener(new DJWindowListener(this)); ;

        // Must come after all the checkboxes exist, because initDiagnostics and set_diagnostics
        // call setState on them.
        initDiagnostics();
    }

    // sync the diagnostics menu with the ORB's current diagnostics level
    private void initDiagnostics()
    {
        // The ORB's level is read as a bit mask. For 5 the branch below ticks Low and calls
        // set_diagnostics(1), giving level 1, then ticks ORB and calls set_diagnostics(4), giving
        // level 5. The ORB is updated after each step and ends at 5.
        int intDiag = _CORBA.Orbix.diag();

        // 0 and 255 map straight onto the Off and Full cases; any other value is built up one bit
        // at a time, each checkbox being ticked before set_diagnostics so that switch_menu_item
        // adds its bit.
        if ((intDiag == 0)|| (intDiag == 255))
            set_diagnostics( intDiag );
        else {	//update internals
            /* low */			if ((intDiag & 1) != 0) { _low.setState(true); set_diagnostics( 1 );}
            /* high */			if ((intDiag & 2) != 0) { _high.setState(true);  set_diagnostics( 2 );}
            /* orb */			if ((intDiag & 4) != 0) { _orb.setState(true);  set_diagnostics( 4 );}
            /* boa */			if ((intDiag & 8) != 0) { _boa.setState(true);  set_diagnostics( 8 );}
            /* proxy */			if ((intDiag & 16) != 0) { _proxy.setState(true);  set_diagnostics( 16 );}
            /* req */			if ((intDiag & 32) != 0) { _request.setState(true); set_diagnostics( 32 );}
            /* conn */ 		if ((intDiag & 64) != 0) { _connection.setState(true);  set_diagnostics( 64 );}
            /* det */			if ((intDiag & 128) != 0) { _detailed.setState(true); set_diagnostics( 128 );}
        }
    }

    /**
    * Get the menubar as built in the constructor.
    *
    * @return      The menubar
    */
    public MenuBar getMenu()
    {
        return menubar ;
    }

    /**
    * This method parses menu selections
    *
    * @param  event     The event that causes the call.
    * @return      true if the event was handled, false otherwise.
    */
    @Override
    public boolean handleEvent( Event event )
    {
        // CheckboxMenuItem is a subclass of MenuItem, so this test must come before the MenuItem
        // branch, or diagnostics checkboxes would be matched by label there and ignored.
        if ( event.target instanceof CheckboxMenuItem ) {
            // Whether the bit is added or taken away depends on the checkbox state when the event
            // arrives, which switch_menu_item reads.
            if ( event.target == _low )
                set_diagnostics( 1 );
            else if ( event.target == _high )
                set_diagnostics( 2 );
            else if ( event.target == _orb )
                set_diagnostics( 4 );
            else if ( event.target == _boa )
                set_diagnostics( 8 );
            else if ( event.target == _proxy )
                set_diagnostics( 16 );
            else if ( event.target == _request )
                set_diagnostics( 32 );
            else if ( event.target == _connection )
                set_diagnostics( 64 );
            else if ( event.target == _detailed )
                set_diagnostics( 128 );
            else if ( event.target == _off )
                set_diagnostics( 0 );
            else if ( event.target == _full )
                set_diagnostics( 255 );
            else if ( event.target == _memory )
                memoryDisplay() ;
            else if ( event.target == _dump_to_file )
                dumpToFile() ;
            else
                return true ;
            // Any CheckboxMenuItem event counts as handled, including one from a checkbox not
            // listed above.
            return true ;
        } else if (event.target instanceof MenuItem ) {
            // Plain menu items are matched by the label string carried in event.arg; labels with
            // no menu item in this window never match and fall through harmlessly.
            if (((String)event.arg).equals("Exit"))	die();
            else if (((String)event.arg).equals("Clear"))
                console.setText("");
            else if (((String)event.arg).equals("Paste"))
                Paste();
            else if (((String)event.arg).equals("Open"))
                Open();
            else if (((String)event.arg).equals("Save"))
                Save();
            else if (((String)event.arg).equals("Print"))
                Print();
            else if (((String)event.arg).equals("Print Memory Usage"))
                printMemory();
            else if (((String)event.arg).equals("Display Memory Usage"))
                memoryDisplay();
            else if (((String)event.arg).equals("Garbage Collection"))
                garbageCollection();
            else if (((String)event.arg).equals("Finalize"))
                _finalize();
            else if (((String)event.arg).equals("Thread Info"))
                threadInfo();
            else if (((String)event.arg).equals("About " + AppName + "..."))
                showAboutBox();
            else
                return false;
            return true ;
        } else return false ;
    }

    // adjusts the diagnostics level by def according to the item's state;
    // reset unchecks the item and clears the level
    void switch_menu_item( CheckboxMenuItem item, int def, boolean reset )
    {
        // Reset sets the whole level to 0, not just this item's bit; set_diagnostics(0) relies on
        // that to clear every bit at once.
        if ( reset ) {

            item.setState(false);
            diagnostics_level = 0;

        } else if ( item.getState() ) {

            // A ticked item adds its bit and an unticked one subtracts it. For example, after Full
            // (255), unticking Low gives 255 - 1 = 254.
            item.setState(true);
            diagnostics_level += def;

        } else {

            item.setState(false);
            diagnostics_level -= def;
        }
    }

    void memoryDisplay()
    {
        // A ticked Memory item starts a new display thread; unticking it stops and interrupts the
        // thread, drops the reference and puts back the default title.
        if ( _memory.getState() ) {

            _memory.setState(true);
            display_memory = new displayMemory(this);
            display_memory.start();

        } else {

            _memory.setState(false);
            if ( display_memory != null ) {
                display_memory.stopDisplay();

                try { display_memory.interrupt(); }
                catch (Exception e) { System.err.println("GuiConsole CurrentThread exception " + e  ) ; }
                display_memory = null;
            }
            setTitle("OrbixWeb Console");
        }
    }

    public void threadInfo()
    {
        // Lists the threads of the parent of the caller's thread group and of its subgroups,
        // printed to standard output.
        ThreadGroup tg = Thread.currentThread().getThreadGroup().getParent();

        System.out.println("\n[ Current thread information ]") ;
        tg.list();
        System.out.println("") ;
    }

    public void printMemory()
    {
        Runtime rt = Runtime.getRuntime() ;

        System.out.println("[ Total memory = " + rt.totalMemory() +
                           "  Free memory = " + rt.freeMemory() + " ]") ;
    }

    public void garbageCollection()
    {
        System.out.println("[ Calling garbage collection ]") ;
        System.gc() ;
    }

    public void _finalize()
    {
        System.out.println("[ Calling finalize ]") ;
        Runtime.getRuntime().runFinalization() ;
    }

    /**
    * Open a file and overwrite the current display.
    */

    public void Open()
    {
        // The load dialog is modal, so show() returns only once the user has picked a file or
        // cancelled.
        FileDialog choose = new FileDialog(this, "Load File", FileDialog.LOAD );
        choose.show();

        // getFile() is null when the dialog was cancelled
        String filename = choose.getFile() == null ? null : choose.getDirectory() + choose.getFile();
        String newText = new String();
        String line = new String();
        if (filename != null)
        {
            // open file.
            FileInputStream file = null ;
            try
            {
                file = new FileInputStream(filename);
            }
            catch( FileNotFoundException e )
            { System.err.println("Error. The file : " + filename + " could not be found"); return; }

            InputStreamReader fileReader = new InputStreamReader( file );
            BufferedReader bufReader = new BufferedReader( fileReader );
            while(true)
            {
                try
                {
                    line = bufReader.readLine() ;
                    // readLine strips line ends, so each line gets "\n" back; a read error stops
                    // the loop and the text read so far is still shown.
                    if (line != null ) { newText = newText + line + "\n" ; }
                    else { break; }
                }
                catch( IOException e )
                {
                    System.err.println(
                        "Error. There was a problem reading from " + filename + "\n" + e.toString() );
                    break;
                }
            }

        }

        // Replaces the whole display with the loaded text rather than appending to it.
        console.setText( newText );
    }

    /**
    * This save the contents of the console to the specified file.
    */

    public void Save()
    {
        FileDialog choose = new FileDialog(this, "Save File", FileDialog.SAVE );
        choose.show();

        // getFile() is null when the dialog was cancelled
        String filename = choose.getFile() == null ? null : choose.getDirectory() + choose.getFile() ;
        if (filename != null)
        {
            // Open the file
            FileOutputStream file = null;
            try
            {
                // The chosen file is created or truncated, and the console text then replaces its
                // contents.
                file = new FileOutputStream(filename);
            }
            catch (IOException e)
            { System.err.println( "Error. Can't create file : " + filename + ("."));  return; }

            OutputStreamWriter fileWriter = new OutputStreamWriter( file );
            BufferedWriter bufWriter = new BufferedWriter(fileWriter);
            String text = console.getText();
            try
            {
                bufWriter.write( text,
                                 0,
                                 text.length() );
                // Flushes the buffered writer before closing it so the whole text reaches the
                // file.
                bufWriter.flush();
                bufWriter.close();
            }
            catch( IOException e )
            {
                System.err.println(
                    "Error. There was a problem writing to " + filename + "\n" + e.toString() );
            }
        }
    }

    /**
    * This toggles dumping of the console output into a file.
    *
    */

    public void dumpToFile()
    {
        // The checkbox state decides the direction: ticked starts writing console output to a
        // file, unticked stops it.
        if ( _dump_to_file.getState() ) {				// start!
            _dump_to_file.setState(true);
            console.dumpToFile( true ) ;
        } else {						// clear
            _dump_to_file.setState(false);
            console.dumpToFile( false ) ;
        }
    }

    /**
    * This Prints the contents of the console.
    */

    public void Print()
    {
        // Prints the console text as it stands when Print is chosen.
        Print_Job pjob = new Print_Job( this );
        pjob.print( console.getText() );

    }

    public void Close()
    {
        die();
    }

    void Copy()
    {
        Clipboard.addEntry( console.getSelectedArea() ) ;
    }

    void Paste()
    {
        // Inserts the latest clipboard entry at the caret instead of replacing the selection.
        String ent = Clipboard.getEntry();

        console.insert( ent, console.getCaretPosition() );
    }

    /**
    * This shows the about box.
    */

    private void showAboutBox()
    {
        AboutDialog about = new AboutDialog( this, false );
        about.show();
    }

    /**
     * Called with one of 0, 1, 2, 4, 8, 16, 32, 64, 128 or 255; any other value changes no
     * checkmark but still resends the current level.
     */
    void set_diagnostics( int set_level )
    {
        switch (set_level)
        {
        case 0:
            _off.setState(true) ;
            _full.setState(false) ;
            // Off is ticked first, so this call adds 0; the reset calls that follow untick every
            // other item and set the level to 0.
            switch_menu_item( _off, 0, false );
            switch_menu_item( _low, 0, true );
            switch_menu_item( _high, 0, true );
            switch_menu_item( _orb, 0, true );
            switch_menu_item( _boa, 0, true );
            switch_menu_item( _proxy, 0, true );
            switch_menu_item( _request, 0, true );
            switch_menu_item( _connection, 0, true );
            switch_menu_item( _detailed, 0, true );
            switch_menu_item( _full, 0, true );
            break;
        // A single-bit item untick Off and Full, because the level is then neither 0 nor
        // necessarily 255.
        case 1:
            switch_menu_item( _low, 1, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 2:
            switch_menu_item( _high, 2, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 4:
            switch_menu_item( _orb, 4, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 8:
            switch_menu_item( _boa, 8, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 16:
            switch_menu_item( _proxy, 16, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 32:
            switch_menu_item( _request, 32, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 64:
            switch_menu_item( _connection, 64, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        case 128:
            switch_menu_item( _detailed, 128, false );
            _off.setState(false) ;
            _full.setState(false) ;
            break;
        // Full ticks every bit item and sets the level outright to 255 instead of summing, so bits
        // already ticked are not counted twice.
        case 255:
            _off.setState(false) ;
            _low.setState(true) ;
            _high.setState(true) ;
            _orb.setState(true) ;
            _boa.setState(true) ;
            _proxy.setState(true) ;
            _request.setState(true) ;
            _connection.setState(true) ;
            _detailed.setState(true) ;
            _full.setState(true) ;
            diagnostics_level = 255 ;
            break;
        default:
            break ;
        }

        // Runs for every case, so the ORB always gets the level the menu now shows.
        _CORBA.Orbix.setDiagnostics( diagnostics_level ) ;

    }

    /**
     * Does nothing here; the Exit item and Close both end up here, so overriding it changes how
     * the window shuts down.
     */
    protected void die()
    {
    }

    protected void resize()
    {
        // Lays the panel out again so the text area fills the new frame size.
        doLayout() ;
    }
}
