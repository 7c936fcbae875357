/*
 * Shows a modal AWT dialog in which the user walks the file system one directory at a time and
 * picks a folder. The constructor settles the start directory. getFolder builds and shows the
 * dialog, blocks until OK, Cancel or a window close, and returns the last listed directory or
 * null. populateList redraws the list, path field, up button and drive choice, and records the
 * listed directory in startDir, which the navigation actions read.
 */
package com.lanvebex.portalapplications.editBriefcase;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

/**
 * Simple JAVA Directory Browser/Chooser
 */
public class DirectoryDialog
    extends WindowAdapter
    implements ActionListener, ItemListener
{
  /**
   * Passed to setDirsListBackground, where true selects the normal list colour and false the red
   * no-access colour; ACCESS_ERROR also serves as false to hide the drive choice.
   */
  private static final boolean ACCESS_OK          = true;
  private static final boolean ACCESS_ERROR       = false;
  private static Trace trace = Trace.getInstance("Briefcase");
  private static String strOk =
      BriefcaseLanguage.getWidgetsString("ok");
  private static String strCancel =
      BriefcaseLanguage.getWidgetsString("cancel");
  private static String strFiles =
      BriefcaseLanguage.getWidgetsString("file(s)");
  private static String CD           = ".";
  private static String PD           = "..";
  /**
   * Static, so every dialog shares it; it stays null except on Windows, where each constructor
   * sets it to white.
   */
  private static Color lstBgColor = null;
  private static Color lstNoAccessBgColor = Color.red;

  private Frame parent;
  private Dialog frame;
  private String title;
  private String startDir;
  private boolean CANCEL  = false;

  private boolean OS_WIN = false;

  private Button btnOk;
  private Button btnCancel;
  private Button btnUp;
  private TextField txtDir;
  private List     lstDirs;
  private Choice  chcDrives;

  public DirectoryDialog(Frame parentFrame, String title, String initialPath)
  {
    super();
    
    OS_WIN = false;
    // 2 is the Windows OS type id
    if(BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS)
      OS_WIN = true;

    trace.println("OS_WIN = " + OS_WIN);
    if(OS_WIN)
      lstBgColor = Color.white;

    this.parent   = parentFrame;
    this.title    = title;

    // A missing start path falls back to the working directory, and a file starts in its parent; a
    // file with no parent leaves startDir as an empty string after chopDir.
    File s = new File(initialPath);
    if (!s.exists()) {
      s = new File(CD);
    }

    if (!s.isDirectory()) {
      startDir = s.getParent();
    }
    else {
      startDir = s.getAbsolutePath();
    }
    startDir = chopDir(startDir);
  }

  public String getFolder()
  {
    init();
    // startDir holds the directory most recently listed by populateList, so the answer is wherever
    // the user stood when pressing OK.
    return CANCEL ? null : chopDir(startDir);
  }
  
  private void init()
  {
    this.frame = new Dialog(parent, this.title, true);
    this.frame.addWindowListener(this);
    this.frame.add(createGUI());
    this.frame.pack();
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dim = frame.getSize();
    // Centres the dialog: for example, a 400-pixel-wide dialog on a 1920-pixel screen gets x =
    // (1920 - 400) / 2 = 760.
    this.frame.setLocation((screen.width-dim.width)/2, (screen.height-dim.height)/2);
    this.frame.setBackground(SystemColor.control);
    // Fills the lists before setVisible, because for a modal dialog that call does not return
    // until the dialog is disposed.
    postInit();
    this.frame.setVisible(true);
  }

  private void postInit()
  {
    setDirsListBackground(true);
    populateDrivesList();
    populateList(startDir);
    Font font = this.btnUp.getFont();
    if(font != null)
      this.btnUp.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    this.chcDrives.transferFocus();
    this.lstDirs.requestFocus();
  }

  private Component createGUI()
  {
    this.btnOk    = new Button(strOk);
    this.btnCancel    = new Button(strCancel);
    this.btnUp    = new Button(PD);
    this.btnOk.setActionCommand("cok");
    this.btnOk.addActionListener(this);
    this.btnCancel.setActionCommand("ccancel");
    this.btnCancel.addActionListener(this);
    this.btnUp.setActionCommand("cup");
    this.btnUp.addActionListener(this);
    this.txtDir   = new TextField(30);
    this.txtDir.setEditable(false);
    this.lstDirs  = new List(10);
    this.lstDirs.add("test1");
    // An AWT List fires an action on a double-click or Enter, which opens the chosen entry through
    // _selectedAction.
    this.lstDirs.addActionListener(this);
    
    this.chcDrives = new Choice();
    this.chcDrives.addItemListener(this);

    Panel fenPrinc = new Panel();
    if(!OS_WIN)
      fenPrinc.setBackground(Color.lightGray);
    fenPrinc.setLayout(new BorderLayout());

    Panel panDirUp = new Panel();
    BorderLayout dirUpBorderLayout = new BorderLayout();
    trace.println("dirUpBorderLayout.getHgap() = " + dirUpBorderLayout.getHgap());
    trace.println("dirUpBorderLayout.getVgap() = " + dirUpBorderLayout.getVgap());
    dirUpBorderLayout.setHgap(2);
    dirUpBorderLayout.setVgap(2);
    panDirUp.setLayout(dirUpBorderLayout);
    panDirUp.add(this.txtDir, BorderLayout.CENTER);
    panDirUp.add(this.btnUp, BorderLayout.EAST);
    fenPrinc.add(panDirUp, BorderLayout.NORTH);

    Panel panSelection = new Panel();
    panSelection.setLayout(new BorderLayout());
    panSelection.add(this.lstDirs, BorderLayout.CENTER);
    panSelection.add(this.chcDrives, BorderLayout.SOUTH);
    fenPrinc.add(panSelection, BorderLayout.CENTER);

    Panel panBtn = new Panel();
    panBtn.add(this.btnOk);
    panBtn.add(this.btnCancel);
    fenPrinc.add(panBtn, BorderLayout.SOUTH);

    return fenPrinc;
  }
  
  private void setDirsListBackground( boolean access )
  {
    boolean go  = true;
    Color color = this.lstDirs.getBackground();
    if(access)
    {
      // Colours are compared by reference, and nothing is set when the list already has the normal
      // colour; on systems other than Windows that colour is null, which makes the list inherit
      // its parent's background.
      if (color == this.lstBgColor)
        go = false;
      else
        color =  this.lstBgColor;
    }
    else
      color =this.lstNoAccessBgColor;

    if (go)
      this.lstDirs.setBackground(color);  
  }

  public void windowClosing(WindowEvent e)
  {
    // Closing the window counts as Cancel.
    _closeAction();
  }
  
  public void itemStateChanged(ItemEvent e)
  {    
    if(e.getSource() instanceof Choice)
    {
  	  // Selecting a drive such as C:\ lists that drive's root.
  	  populateList(chcDrives.getSelectedItem());
      chcDrives.transferFocus();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if(source instanceof Button)
    {
      String cmd = ((Button)source).getActionCommand();
      if(cmd.equals("cok"))
      {
        _okAction();
      }
      else
      if(cmd.equals("ccancel"))
      {
        _closeAction();
      }
      else
      if(cmd.equals("cup"))
      {
  	    _upAction();
      }
    }
    else
    if(source instanceof List)
    {
      _selectedAction();
    }
  }
  
  private void _selectedAction()
  {
    File path = new File (this.startDir);
    String name = this.CD;
    // formatListItem indents each entry, so the entry must be trimmed before it is compared with
    // .. or used to build a path.
    String selectedDir = lstDirs.getSelectedItem().trim();
   
    if ( selectedDir.equals(this.PD) )
      name = correctNewDir( path.getParent(), this.startDir );
    else 
      name = new File( path, selectedDir ).getAbsolutePath();
    
    populateList( name );
  } 
  
  private void _upAction()
  {
    File path = new File (this.startDir);
    String name = this.CD;
    name = correctNewDir (path.getParent (), this.startDir);
    populateList(name);
  }
  
  private void _okAction()
  {
    this.CANCEL = false;
    this.frame.dispose();
  }

  private void _closeAction()
  {
    this.CANCEL = true;
    this.frame.dispose();
  }
  
  /**
   * Null gives an empty string; a trailing dot is cut and a separator is added when missing, so
   * "/home/x/." gives "/home/x/" and "/a" gives "/a/".
   */
  private String chopDir(String dir)
  {
    String result = "";
    if(dir == null)
      return result;
      
    String temp;
    if(dir.endsWith(this.CD))
      temp = dir.substring(0, dir.length()-1);
    else if ( dir.endsWith( this.PD ) )
      temp = dir.substring(0, dir.length()-2);
    else
      temp = dir;
    if(!temp.endsWith(File.separator))
      temp = dir + File.separator;
    
    return temp;
  }

  private String correctNewDir( String newDir, String currentDir) 
  {
    // A null parent means the current path is a root; populateList ignores null, so the listing
    // stays as it is.
    if ( newDir == null )
      return null;

    // When the parent is exactly one character shorter than the current path, the parent's own
    // parent is returned instead, which moves one more level up.
    if ( (newDir.trim().length()) == (currentDir.trim().length() - 1) )
      return new File( newDir ).getParent();
    
    return newDir; 
  }
  
  private void setDriveFromDir(String directory)
  {
    String drv = this.getDriveName(directory.toUpperCase());
    if (drv != null)
      chcDrives.select(drv);
  }
  
  private String getDriveName(String directory)
  {
    if(!this.OS_WIN)
      return null;
      
    String dir = directory.trim();
    // Only a colon at index 1 counts as a drive, so C:\TEMP gives C:\; setDriveFromDir upper-cases
    // the directory before this check.
    int pos = dir.indexOf(":");
    if(pos != -1)
    {
      if(pos == 1)
      {
        String result = dir.substring(0,1);
        return result + ":\\";
      }
    }
      
    return null;
  }

  private void populateList(String directory)
  {
    if (directory  == null)
      return;
    
    Vector folders = new Vector();
    File path = new File(directory);

    // A path that does not exist leaves the list and startDir unchanged and sets the drive choice
    // back to the drive of the path shown in the text field.
    if(!path.exists())
    {
  	  setDriveFromDir(this.txtDir.getText());
  	  return;
    }
   
    setDirsListBackground(this.ACCESS_OK);
    setDriveFromDir(directory);
    this.txtDir.setText(chopDir(directory));

    // Every directory except a root has a parent, so .. is offered and the up button is enabled
    // only below a root.
    if (path.getParent() != null) {
      folders.addElement(PD);
      this.btnUp.setEnabled(true);
    }
    else
      this.btnUp.setEnabled(false);

    String[] contents = path.list();

    // File.list returns null when the directory cannot be read; the list then turns red and keeps
    // its previous entries.
    if (contents == null) {
      setDirsListBackground(this.ACCESS_ERROR);
    }
    else {
      int numDirs = 0;
      for (int i = 0 ; i < contents.length; i++) {
        File f  = new File(path, contents[i]);
        if (f.isDirectory()) {
          numDirs++;
          folders.addElement(f.getName());
        }
      }
      String tab[] = new String[folders.size()];
      folders.copyInto(tab);
      tri(tab);
      this.lstDirs.setVisible(false);
      this.lstDirs.removeAll();
      for(int i=0; i<tab.length; i++)
      {
        this.lstDirs.add(formatListItem(tab[i]));
      }
      this.lstDirs.setVisible(true);
      // With no subdirectories, the title gains the number of entries, for example " [12 file(s)]"
      // with the localized label for twelve files.
      frame.setTitle(numDirs == 0 ? this.title + " [" + contents.length + " "+this.strFiles+"]" : this.title);
    }
    if(this.lstDirs.getItemCount() > 0)
      lstDirs.select(0);
    // startDir is stored without chopDir; getFolder applies chopDir when it returns the value.
    startDir = directory;
  }
  
  private String formatListItem( String dir )
  {
    StringBuffer buf = new StringBuffer(dir.length()+2);
    buf.append("  ");
    buf.append(dir);
    return buf.toString();
  }

  private void populateDrivesList()
  {
    Vector vector = this.enumerateDrives();
    int nb = vector.size();
    // The drive choice is shown only when more than one drive is found; on other systems the
    // vector is empty, so the choice is always hidden there.
    if(nb > 1)
    {
      for(int i=0; i<nb; i++)
        this.chcDrives.add((String)vector.elementAt(i));
    }
    else
    {
      this.chcDrives.setEnabled(this.ACCESS_ERROR);
      this.chcDrives.setVisible(this.ACCESS_ERROR);
    }
  }

  private Vector enumerateDrives()
  {
    Vector v = new Vector();
    if(OS_WIN)
    {
      String [] roots = {"A:\\",
                         "B:\\",
                         "C:\\",
                         "D:\\",
                         "E:\\",
                         "F:\\",
                         "G:\\",
                         "H:\\",
                         "I:\\",
                         "J:\\",
                         "K:\\",
                         "L:\\",
                         "M:\\",
                         "N:\\",
                         "O:\\",
                         "P:\\",
                         "Q:\\",
                         "R:\\",
                         "S:\\",
                         "T:\\",
                         "U:\\",
                         "V:\\",
                         "W:\\",
                         "X:\\",
                         "Y:\\",
                         "Z:\\"};
      // A:\ is added without probing, while each other letter is added only if its root exists as
      // a directory.
      v.addElement(roots[0]);
      for(int i=1; i<roots.length; i++)
      {
        File f = new File(roots[i]);
        if(f.exists())
        {
          if(f.isDirectory())
            v.addElement(roots[i]);
        }
      }
    }
    return v;
  }

  // heap sort, ascending order
  private void tri(String robinet[])
  {
    // Heap sort in place: builds a max-heap by sifting down each parent from index length/2 - 1 to
    // 0, then repeatedly swaps the root to the end of a shrinking heap. For example, ["b","a","c"]
    // becomes ["c","a","b"] after the build, ["b","a","c"] after the first swap, and ["a","b","c"]
    // after the last swap.
    tracetri(robinet);
    int i;
    for(i=(robinet.length/2)-1; i>=0; i--)
    {
      descente(i, robinet.length, robinet);
      tracetri(robinet);
    }
    // Arrays of zero or one element are already sorted; the loop stops at 2 because a two-element
    // heap holds its larger value at index 0, so one final swap finishes the sort.
    if(robinet.length > 1)
    {
      for(i=robinet.length-1; i>=2; i--)
      {
        String tmp = robinet[0];
        robinet[0] = robinet[i];
        robinet[i] = tmp;
        descente(0, i, robinet);
        tracetri(robinet);
      }
      String tmp = robinet[0];
      robinet[0] = robinet[1];
      robinet[1] = tmp;
    }
  }

  private void descente(int pere, int n, String robinet[])
  {
    int j;
    int cPere = pere;
    // Sifts the held value down a heap made of the first n elements. The children of k sit at 2k+1
    // and 2k+2, and the larger child moves up while it exceeds the held value, which is then
    // written into the last vacated slot.
    String kPere = robinet[cPere];
    int fils = cPere*2+1;
    while(fils<n)
    {
      if(fils < n-1)
      {
        if(robinet[fils].compareTo(robinet[fils+1]) < 0)
          fils++;
      }
      j = fils;
      if(kPere.compareTo(robinet[j]) >= 0)
        break;
      robinet[cPere] = robinet[j];
      cPere = j;
      fils = cPere*2+1;
    }
    robinet[cPere] = kPere;
  }

  private void tracetri(String robinet[])
  {
    // Writes a separator line and then each element to standard output; tri calls it before
    // sorting and after each sift step.
    System.out.println("?????????????????????");
    for(int i=0; i<robinet.length; i++)
      System.out.println(robinet[i]);
  }
}
