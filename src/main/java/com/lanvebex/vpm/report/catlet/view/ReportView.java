/*
 * Builds a report-selection panel with two single-selection lists, one for views and one for
 * layouts, plus export/print radio buttons and an attribute button that starts hidden, and sends
 * the user's choice to registered ReportEventListeners. setView fills the view list from
 * ReportSettings for one MIME type and records a {raw name, displayed alias} row for each view in
 * viewAliasList. A selection in the view list is fired as a "setSelectedObject" property change,
 * and propertyChange handles that name by loading the chosen view's layouts the same way.
 * actionPerformed maps the displayed names back to raw names and fires a ReportEvent. An
 * "openSaveFileDialog" property change asks for a destination and moves the exported file there.
 * getGUI must run before setView, because setView validates myPanel when an "Attributes" view
 * exists.
 */
package com.lanvebex.vpm.report.catlet.view;

import com.lanvebex.PortalNative.PLNtools.SecurityServices;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.report.catlet.event.ReportEvent;
import com.lanvebex.vpm.report.catlet.event.ReportEventListener;
import com.lanvebex.vpm.report.catlet.object.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class ReportView extends JSplitPane
                          implements ViewInterface, ActionListener, ListSelectionListener {

   //=====================================================================
   // Members
   //=====================================================================

   private   JPanel               myPanel = null;
   /**
    * Trace channel named "Report"; every method in this class logs its progress through it.
    */
   private   Trace                trace = Trace.getInstance( "Report" );
   /**
    * Supplies the views for each MIME type and the layouts for each view; it is created in the
    * constructor, so the null check in setView passes once construction is done.
    */
   private   ReportSettings       _settings = null;
   /**
    * Set by setView; used for layout lookups and copied into every ReportEvent.
    */
   private   String               _mimeType;
   /**
    * Created lazily by addReportListener; while it is null, the fire methods only log "no
    * listener".
    */
   protected Vector               _reportListenerList;
   /**
    * The view list shows trimmed display names (aliases), not the raw names that ReportSettings
    * returns.
    */
   private   JList                list1 = new JList ( );
   private   DefaultListModel     listModel1 = new DefaultListModel();
   private   JScrollPane          scrollPane1 = new JScrollPane ( );
   /**
    * The layout list is refilled each time a "setSelectedObject" change is handled.
    */
   private   JList                list2 = new JList ( );
   private   DefaultListModel     listModel2 = new DefaultListModel();
   private   JScrollPane          scrollPane2 = new JScrollPane ( );
   private   JRadioButton         radioExport = new JRadioButton ( );
   private   JRadioButton         radioPrint = new JRadioButton ( );
   /**
    * Last report type computed by actionPerformed: "Adhoc", "Export" or "Print".
    */
   private   String               type = "";
   /**
    * Stays invisible until setView finds an "Attributes" view, and disabled until that view is
    * selected.
    */
   private   CATJOvalButton       buttonAttributes  = new CATJOvalButton( );
   /**
    * Rows of String[2] {raw view name, displayed alias}, rebuilt by setView; it stays null until
    * setView runs, and actionPerformed and propertyChange iterate it.
    */
   private   Vector               viewAliasList;
   /**
    * Same row layout for the layouts of the current view; it is rebuilt on every
    * "setSelectedObject" change and stays null before the first one.
    */
   private   Vector               layoutAliasList;




   //=====================================================================
   // Constructor
   //=====================================================================
   public ReportView() {
      // The split pane is vertical; the list panel is built separately by getGUI.
      super ( JSplitPane.VERTICAL_SPLIT );
      // Publisher subscribing

      Hookup subscriber = Hookup.getGlobalHookup();
      subscriber.addPublisher( this );
      // Created before setView can be called, since setView skips all loading when _settings is
      // null.
      _settings = new ReportSettings() ;
      this.trace.println("ReportView.ct()");
   }


   //=====================================================================
   // Implementation of the interface ViewInterface
   //=====================================================================
   @Override
   public Component getGUI() {
      trace.println ("ReportView.getGUI()");
      // Built only once; later calls return the same panel, so listeners are not registered twice.
      if (myPanel == null) {
         JPanel flow = null;
         JPanel flowRadios = null;
         myPanel = new JPanel ( new BorderLayout() );
         flow = new JPanel ( new FlowLayout( ) );
         flowRadios = new JPanel( new FlowLayout( ) );
         radioExport.setText( VpmLanguage.ReportingEditorRB.getString("ReportDialog.ExportRadioLabel") );
         radioPrint.setText( VpmLanguage.ReportingEditorRB.getString("ReportDialog.PrintRadioLabel") );
         buttonAttributes.setText( VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectAttributes") );
         buttonAttributes.addActionListener(this);
         ButtonGroup groupRadio = new ButtonGroup();
         groupRadio.add( radioExport );
         groupRadio.add( radioPrint  );
         flowRadios.add(radioExport);
         flowRadios.add(radioPrint);
         flowRadios.setBorder(new EtchedBorder());
         flow.add(flowRadios);
         flow.add(buttonAttributes);
         buttonAttributes.setOpaque(false);
         // The attribute button is hidden and disabled here; setView and propertyChange enable it
         // only for the "Attributes" view.
         buttonAttributes.setEnabled(false);
         buttonAttributes.setVisible(false);
         myPanel.add ( flow, BorderLayout.NORTH );
         // Selects Print as the default mode; the ButtonGroup keeps the two radios mutually
         // exclusive.
         radioPrint.doClick();
         // One row with two columns and a 20-pixel horizontal gap, so the views sit on the left
         // and the layouts on the right.
         JPanel panelListes = new JPanel ( new GridLayout(1, 2, 20, 0) );
         listModel1.clear();
         listModel2.clear();
         list1.setModel(listModel1);
         list2.setModel(listModel2);
         list1.setSelectionMode (ListSelectionModel.SINGLE_SELECTION );
         list2.setSelectionMode (ListSelectionModel.SINGLE_SELECTION );
         // Both lists report to valueChanged, but only changes in list1 lead to any action.
         list1.addListSelectionListener(this) ;
         list2.addListSelectionListener(this) ;
         list1.setCellRenderer (new DefaultListCellRenderer());
         list2.setCellRenderer (new DefaultListCellRenderer());
         scrollPane1.getViewport().setView(list1);
         scrollPane1.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
         scrollPane1.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
         scrollPane2.getViewport().setView(list2);
         scrollPane2.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
         scrollPane2.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

         scrollPane1.setAlignmentX(JList.CENTER_ALIGNMENT);
         scrollPane2.setAlignmentX(JList.CENTER_ALIGNMENT);


         EtchedBorder etchedB = new EtchedBorder();
         TitledBorder viewsBorder = new TitledBorder(etchedB, VpmLanguage.ReportingEditorRB.getString("ReportDialog.ViewsListTitle") );

         scrollPane1.setBorder( viewsBorder );

         EtchedBorder etchedB2 = new EtchedBorder();
         TitledBorder layoutsBorder = new TitledBorder( etchedB2, VpmLanguage.ReportingEditorRB.getString("ReportDialog.LayoutsListTitle") );


         scrollPane2.setBorder( layoutsBorder );

         panelListes.add(scrollPane1);
         panelListes.add(scrollPane2);
         myPanel.add ( panelListes, BorderLayout.CENTER );
      }
      return myPanel;
   }

   // ==========================================================
   // Listeners for buttons choice
   // ==========================================================
   @Override
   public void actionPerformed(ActionEvent e) {
      this.trace.println( "In view's actionPerformed" );

      // The attribute button starts an ad hoc selection; every other action source is treated as a
      // request to run the report.
      if ( e.getSource() == buttonAttributes)
      {
         this.trace.println( "View : Click on attribute-selection button" );
         fireAdhocReportSelected();
      }
      else
      {
         String cViewSelected  = null;
         String cLayoutSelected  = null;

         int index    = list1.getSelectedIndex();

         // An index of -1 means nothing is selected; the user gets a message and no event is
         // fired.
         if ( index == -1 )
         {
            CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage") );
            return;
         }
         else
         {
            cViewSelected =  (String)listModel1.getElementAt(index);
            // Reverse lookup from the displayed alias to the raw name. For example, with a row
            // {"Where Used","Used In"} and "Used In" selected, cViewSelected becomes "Where Used".
            // The loop does not stop at the first match, and later rows are compared against the
            // already replaced value.
            for ( int i = 0; i < this.viewAliasList.size(); i++)
            {
               String[] aliasRow = (String[])this.viewAliasList.elementAt(i);
               if (aliasRow[1].equals( cViewSelected ) )
               {
                  cViewSelected = aliasRow[0];
               }
            }
         }

         index = list2.getSelectedIndex();
         if ( index == -1 )
         {
            CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage") );
            return;
         }
         else
         {
            cLayoutSelected =  (String)listModel2.getElementAt(index);
            // Same reverse lookup for the layout; a display name that matches no alias is kept as
            // it is.
            for ( int i = 0; i < this.layoutAliasList.size(); i++)
            {
               String[] aliasRow = (String[])this.layoutAliasList.elementAt(i);
               if (aliasRow[1].equals( cLayoutSelected ) )
               {
                  cLayoutSelected = aliasRow[0];
               }
            }
         }

         this.trace.println( "cViewSelected = "+cViewSelected );
         this.trace.println( "cLayoutSelected = "+cLayoutSelected );
         if ((cViewSelected != null) && (cLayoutSelected != null ))
         {
            // The raw "Attributes" view always gives an ad hoc report, whatever radio is selected;
            // for other views the radio decides between Export and Print.
            if ( cViewSelected.equals( "Attributes" ) )
            {
               type = "Adhoc";
            }
            else
            {
               if ( radioExport.isSelected() )
               {
                  type = "Export";
               }
               else
               {
                  type = "Print";
               }
            }
            this.trace.println ( "Type is " + type );

            // Send a ReportEvent
            ReportEvent x = new ReportEvent ( this );
            // The event carries the MIME type, the raw view and layout names, and the computed
            // type.
            x.setData(_mimeType, cViewSelected, cLayoutSelected, type );
            fireReportEvent(x);
         }
         else
         {
            CommonSupport.sendNonAckMessage(1, VpmLanguage.ReportingEditorRB.getString("ReportDialog.SelectErrMessage") );
         }
      }
   }

   // ==========================================================
   // Listeners for BeanEvents
   // ==========================================================
   @Override
   public void propertyChange( PropertyChangeEvent event ) {
      this.trace.println( "PROPERTY CHANGE EVENT : " + event.getPropertyName () );
      // The new value is the displayed name of the selected view; indexOf finds its position in
      // the view list.
      if ( event.getPropertyName().equals("setSelectedObject") ) {

         String cSelected = null ;
         String cLayout = null ;
         Vector cLayouts = new Vector ();
         int nbLayouts = 0 ;
         this.trace.println( "ReportView::propertyChange() : -> setSelectedObject");
         int index = listModel1.indexOf(event.getNewValue());
         cSelected = null;
         cLayout = null;
         // The old layouts are cleared first, so layouts from the previous view never mix with the
         // new ones.
         listModel2.clear();

         list1.setSelectedIndex (index);
         cSelected = (String)listModel1.getElementAt(index);
         for ( int i = 0; i < this.viewAliasList.size(); i++)
         {
            String[] aliasRow = (String[])this.viewAliasList.elementAt(i);
            if (aliasRow[1].equals( cSelected ) )
            {
               cSelected = aliasRow[0];
            }
         }
         // Layouts are looked up with the raw view name, which is why the alias is reversed first.
         cLayouts = _settings.getLayouts(_mimeType, cSelected) ;
         nbLayouts = cLayouts.size() ;
         this.trace.println( "ReportView - selected View :"+cSelected+" - nb of Layouts = "+nbLayouts );
         // For "Attributes" the attribute button is enabled, Export is forced and Print is
         // disabled, so the user cannot pick Print for an ad hoc report.
         if (cSelected.equals ( "Attributes" ) )
         {
         // All attributes button is on, must choose Export mode
            buttonAttributes.setEnabled(true);
            radioExport.doClick();
            radioPrint.setEnabled(false);
         }
         else
         {
            // "Where Used" is also export only, but it has no attribute selection.
            if (cSelected.equals( "Where Used" ) )
            {
               // Where used mode only export
               radioExport.doClick();
               radioPrint.setEnabled(false);
               buttonAttributes.setEnabled(false);
            }
            else
            {
               // For every other view Print is enabled again; the current radio choice is left as
               // it is.
               buttonAttributes.setEnabled(false);
               radioPrint.setEnabled(true);
            }
         }
         this.layoutAliasList = new Vector();

         for ( int x = 0; x < nbLayouts; x++ ) {
            String[] aliasRow = new String[2];
            aliasRow[0] = (String)cLayouts.elementAt ( x ) ;
            // The resource key is the raw name with spaces replaced by underscores, so "Where
            // Used" is looked up as "Where_Used".
            String cTempValue = aliasRow[0].replace(' ','_');
            String alias = "";
            try
            {
               alias = VpmLanguage.ReportingEditorRB.getString( cTempValue );
            }
            catch( Exception e)
            {
               // Any exception from the lookup counts as "no alias", so the raw name is displayed.
               alias = "";
            }
            if (( alias == null ) || ( alias.equals("") ) )
            {
               aliasRow[1] = aliasRow[0];
            }
            else
            {
               // The alias is written back into cLayouts, so the filling loop below displays the
               // alias instead of the raw name.
               cLayouts.setElementAt(alias,x);
               aliasRow[1] = alias;
            }

            this.layoutAliasList.addElement(aliasRow);
         }

         if ( nbLayouts > 0 )
         {
            for ( int x = 0; x < nbLayouts; x++ ) {
               cLayout = (String)cLayouts.elementAt ( x ) ;
               this.trace.println( "ReportView cLayout :"+cLayout );
               listModel2.addElement( cLayout.trim() );
            }
         }
         list2.setModel(listModel2);
         scrollPane2.revalidate();
         // Preselects the first layout, so a report can run without a second click.
         list2.setSelectedIndex(0);
      }

      // ====================== CLOSE SAVES FILE DIALOG ========================
      if ( event.getPropertyName().equals("openSaveFileDialog") ) {

         this.trace.println( "ReportView - exported file :"+event.getNewValue() );
         // The new value is the path of the already exported file; the old value is the MIME type
         // used to build the chooser's filter.
         String exportedPath = event.getNewValue().toString();
         String mimeFileType = event.getOldValue().toString();
         File exportedFile = new File(exportedPath);
         String userHome = SecurityServices.get().getSystemProperty("user.home");
         this.trace.println( "ReportView - user home directory :"+userHome );
         // If user.home is unavailable, the chooser opens at the exported file's path instead.
         if (userHome == null ) { userHome = exportedPath; }

         JFileChooser fdlSave = new JFileChooser( userHome);

         // On Java versions other than 1.4, remove two controls from the chooser's second panel

         boolean isAbove1_4 = false;
         try {
            String javaPropsVersion = System.getProperty("java.version");
            // The flag is true whenever the version string does not contain "1.4"; for example,
            // "1.8.0" gives true and "1.4.2" gives false.
            if ((javaPropsVersion != null)
                    && (javaPropsVersion.indexOf("1.4") < 0)) {
                isAbove1_4 = true;

            }

         } catch (Exception e1) {
            this.trace.println( "ReportView - Version check failed" );

         }

          if (isAbove1_4) {
         Component[] thisComponents = fdlSave.getComponents();
         if (thisComponents != null) {
             if (thisComponents.length > 1) {
                 // The length checks mean that a chooser with two or fewer top-level components,
                 // or twelve or fewer controls in that panel, is left unchanged.
                 JPanel panelI = (JPanel) thisComponents[1];
                 Component[] buttons = panelI.getComponents();
                 if (buttons != null) {
                     if (buttons.length > 12) {
                         // The array was captured before the removals, so buttons[12] still refers
                         // to the intended control after buttons[11] is removed.
                         panelI.remove(buttons[11]);
                         panelI.remove(buttons[12]);
                     }
                 }
             }
         }
         }

         // Kept so that the code below can tell whether the user switched to the report-specific
         // filter.
         FileFilter defaultFilter = fdlSave.getAcceptAllFileFilter();
         fdlSave.addChoosableFileFilter(new ReportGenericFileFilter (mimeFileType));  // filter the file format

         int retVal = fdlSave.showSaveDialog (myPanel);
         if ( retVal == JFileChooser.APPROVE_OPTION)
         {
            File newSaveFile = fdlSave.getSelectedFile();

            String cErrorMessage = VpmLanguage.ReportingEditorRB.getString( "ReportDialog.SaveFileErrMessage" );

            if ( newSaveFile != null )
            {
               String extension = "";

               // An extension is appended only when the user chose a filter other than "all
               // files"; that filter is cast to ReportFileFilter to read its extension.
               if ( fdlSave.getFileFilter() != defaultFilter )
               {
                  ReportFileFilter filter = (ReportFileFilter)fdlSave.getFileFilter();
                  extension = filter.getFilterExtension();
               }
               // setExtension leaves names that already have an extension unchanged.
               newSaveFile = setExtension (newSaveFile, extension);
               this.trace.println( "Export - newSaveFile : "+newSaveFile );
               // Overwriting needs confirmation, with No as the default. Any answer other than Yes
               // (index 0), including closing the popup, aborts before the dialog is closed. On
               // Yes the old file is deleted first, so the rename in moveFile can succeed.
               if (newSaveFile.exists()) {
            String[] options = new String[2];
            options[0] = VpmLanguage.ReportingEditorRB.getString( "FileExistsPop.YesLabel" );
            options[1] = VpmLanguage.ReportingEditorRB.getString( "FileExistsPop.NoLabel" );
                   int response = CATJOvalButtonPane.showOptionDialog(null, VpmLanguage.ReportingEditorRB.getString( "FileExistsPop.Message" ),
                VpmLanguage.ReportingEditorRB.getString( "FileExistsPop.Title" ), 0, 2, null, options, options[1]);
            if (response != 0) return;
            newSaveFile.delete();
        }

               // A failed move only shows the error message; the flow still continues to close the
               // dialog.
               if ( !moveFile(exportedFile, newSaveFile ) )
               {
                  this.trace.println( "Can't create File "+newSaveFile );
                  CommonSupport.sendNonAckMessage( 1 , cErrorMessage );
               }
            }
            else
            {
               this.trace.println( "Can't create File "+newSaveFile );
               CommonSupport.sendNonAckMessage( 1 , cErrorMessage );
            }
            this.trace.println( "Export - saving the file "+exportedPath );
            // "closeDialog" is fired after every approved save, whether the move succeeded or not.
            this.firePropertyChange("closeDialog" , null, null );
         }
         else
         {
            // On cancel, no file is moved and the dialog stays open.
            this.trace.println( "Export - cancel" );
         }
      }

      // "stopCatlet" and "closeDialog" are passed on unchanged to this view's own property
      // listeners.
      if ( event.getPropertyName().equals("stopCatlet") )
      {
         this.firePropertyChange("stopCatlet" , null, null );
      }
      if ( event.getPropertyName().equals("closeDialog") )
      {
         this.firePropertyChange("closeDialog" , null, null );
      }
   }

   private boolean moveFile(File from, File to){
      // A rename is tried first because it needs no copying; if it fails, for example across file
      // systems, the file is copied and the source is deleted.
      if ( from.renameTo(to) )
      {
         return (true);
      }
      else
      {
         InputStream in = null;
         OutputStream out = null;
         try
         {
        in = new FileInputStream(from);
        out = new FileOutputStream(to);

        // buffer
        byte[] buf = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.flush();
        in.close();
             out.close();
        // The result is false when the source cannot be deleted, even though the destination copy
        // is already complete.
        if (!from.delete()) {
           return false;
        }
        return true;
         }
         catch( IOException ex )
         {
            // Any I/O failure during the copy is reported as false; the caller turns that into the
            // save error message.
            return(false);
         }
      }
   }

   // ===========================================
   // implementations
   // ===========================================
   @SuppressWarnings("unchecked")
public void setView(String mimeType) {
      // Rebuilds the view list from scratch; if _settings or mimeType is null, both the list and
      // viewAliasList stay empty.
      _mimeType = mimeType;
      this.viewAliasList = new Vector();
      Vector cViews = new Vector () ;
      int nbViews = 0 ;
      String cView = null ;
      listModel1.clear();
      if (( _settings != null) && ( _mimeType != null ) ) {
         cViews = _settings.getViews( _mimeType ) ;
         nbViews = cViews.size() ;
         this.trace.println( "nb views = "+nbViews );
         for ( int x = 0; x < nbViews; x++ )
         {
            String[] aliasRow = new String[2];
            cView = (String)cViews.elementAt ( x ) ;
            if (cView.equals(("Attributes")))
            {
               // Shows the attribute button only when "Attributes" is among the views; myPanel
               // must already exist, so getGUI has to be called first.
               buttonAttributes.setVisible(true);
               myPanel.validate();
            }
            aliasRow[0] = cView;
            // The alias key is derived the same way as for layouts: spaces become underscores.
            String cTempValue = aliasRow[0].replace(' ','_');
            String alias = "";
            try
            {
               alias = VpmLanguage.ReportingEditorRB.getString( cTempValue );
            }
            catch( Exception e)
            {
               alias = "";
            }
            if (( alias == null ) || ( alias.equals("") ) )
            {
               aliasRow[1] = aliasRow[0];
            }
            else
            {
               cViews.setElementAt(alias,x);
               aliasRow[1] = alias;
            }

            this.viewAliasList.addElement(aliasRow);
         }

         cView = null;
         if ( nbViews > 0 ) {
            for ( int x = 0; x < nbViews; x++ ) {
               cView = (String)cViews.elementAt ( x ) ;
               this.trace.println( "View = "+cView );
               // Display names are trimmed here, but the alias rows keep the untrimmed values.
               listModel1.addElement( cView.trim() );
            }
         }
         this.list1.setModel(listModel1);
         scrollPane1.revalidate();

         if ( nbViews > 0 )
         {
            // Selecting the first view triggers valueChanged, which fires "setSelectedObject" for
            // that view.
            this.list1.setSelectedIndex(0);
         }

      }
   }
   public void setCustomView(String mimeType, String customView) {
      this.trace.println( "ReportView::setCustomView" );
      // setView still runs first so that viewAliasList and the attribute button are set up; then
      // the view list is replaced by the single custom entry and the layouts are cleared.
      setView(mimeType);
      listModel1.removeAllElements();
      listModel1.addElement( customView );
      list1.setModel( listModel1 );
      listModel2.removeAllElements();
      scrollPane1.revalidate();
   }
   /**
    * Returns the number of entries in the view list; after setCustomView this is 1.
    */
   public int getViewSize() {
      int nbViews = 0;
      if ( listModel1!=null )
         nbViews  = listModel1.getSize();
      return ( nbViews );
   }


   // ===================================================================
   // Events
   // ===================================================================
   protected synchronized void fireReportEvent ( ReportEvent report ) {
      this.trace.println("*** ReportView - fireReportEvent ");
      if ( _reportListenerList != null )
      {
         // Listeners are called in registration order while the lock is held, so adding or
         // removing a listener waits until dispatch ends.
         for ( int i = 0 ; i < _reportListenerList.size() ; i++ )
         {
            this.trace.println("   fireEvent #"+i);
            ( ( ReportEventListener ) _reportListenerList.elementAt ( i )).reportPerformed ( report ) ;
         }
      }
      else
      {
         this.trace.println("  no listener");
      }
   }
   protected synchronized void fireAdhocReportSelected ( ) {
      this.trace.println("*** ReportView - fireAdhocReportSelected ");
      if ( _reportListenerList != null )
      {
         // Same dispatch as fireReportEvent, but it calls adhocReportSelected with no event
         // object.
         for ( int i = 0 ; i < _reportListenerList.size() ; i++ )
         {
            this.trace.println("   fireEvent #"+i);
            ( ( ReportEventListener ) _reportListenerList.elementAt ( i )).adhocReportSelected ( ) ;
         }
      }
      else
      {
         this.trace.println("  no listener");
      }
   }
   public synchronized void addReportListener( ReportEventListener listener ) {
      this.trace.println("*** ReportView - addReportListener ");
      if ( _reportListenerList == null )
         _reportListenerList = new Vector ();
      // Duplicates are not checked, so a listener added twice is called twice;
      // removeReportListener removes only one occurrence at a time.
      _reportListenerList.addElement ( listener );
   }
   public synchronized void removeReportListener( ReportEventListener listener ) {
      this.trace.println("*** ReportView - removeReportListener ");
      if ( _reportListenerList != null )
         _reportListenerList.removeElement ( listener );

   }
   // ========================================================
   // listener of list1
   // ========================================================
   public void valueChanged(ListSelectionEvent se) {
      // Only selection changes in the view list are published; changes in the layout list are read
      // later by actionPerformed.
      if ( se.getSource() == list1 )
      {
         // An index of -1 occurs when the selection is cleared, for example when the model is
         // emptied, and is ignored.
         if( list1.getSelectedIndex() != -1 ) {
            // A new item has been selected ...
            firePropertyChange("setSelectedObject" , null,
            listModel1.getElementAt(list1.getSelectedIndex()) );
         }
      }
   }

   public static File setExtension(File FileName, String Extension) {
      File file = null;

      String name = FileName.getName();
      String path = FileName.getPath();

      // lastIndexOf greater than 0 means the name has a dot after its first character:
      // "report.txt" is returned unchanged, while ".profile" counts as having no extension.
      int length = name.lastIndexOf('.');
      // The file is also returned unchanged when no extension was given.
      if ((length > 0) || (Extension == "")) {
         return (FileName);
      }

      // For example, "/tmp/report" with extension "CSV" becomes "/tmp/report.csv"; the extension
      // is always lowercased.
      String newExtension = path + "." + Extension.toLowerCase();
      SecurityServices services = SecurityServices.get();
      file = services.newFile(newExtension);

      return(file);
   }


} // end ReportView
