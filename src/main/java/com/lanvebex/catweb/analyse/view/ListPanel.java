/*
 * Shows a labelled list of strings and a button that writes the same strings, one per line, to a
 * temporary text file and opens it through CommonSupport.showURL. The text built in the
 * constructor is also what getFeatureString returns.
 */
package com.lanvebex.catweb.analyse.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

public class ListPanel extends EditPanel
    implements ActionListener
{
    private Label label;
    private List list;
    private String text = "";
    private Button button;

    public ListPanel( String name, String[] stringList )
    {
        label = new Label( name );

        list = new List();
        button = new Button( "..." );
        // Only the list gets custom constraints in the inherited grid bag layout.
        gblayout.setConstraints( list, getListConstraints() );
        add( label );
        add( button );
        button.addActionListener( this );
        add( list );
        list.removeAll();

        // The text is built in step with the list, each item followed by a newline, so the file
        // and getFeatureString match the displayed entries.
        for( int i = 0; i < stringList.length; i++ )
        {
            list.add( stringList[ i ] );
            text += stringList[ i ] + "\n";
        }

    }

    private GridBagConstraints getListConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 1, 5, 1, 5 );
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 3;
        // The list spans the rest of the row and three rows; with fill BOTH and both weights at
        // 1.0, it takes the extra space as the panel grows.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        return gbc;
    }

    /**
     * Ecrit le contenu de la liste dans un fichier temporaire et l'affiche
     */
    public void actionPerformed( ActionEvent event )
    {
        BrowserServices bs = BrowserServices.get();
        String tmpDir =
            new StringBuffer().append( bs.getTempPath() ).append( "AnlsComment.txt" ).toString();
        File file = bs.getFile( tmpDir );
        try
        {
            FileOutputStream fos = bs.newFileOutputStream( file );
            OutputStreamWriter osw;
            // The file is written as UTF-8 and closed before the URL is opened, so the viewer
            // reads the complete content.
            PrintWriter pw = new PrintWriter( osw = new OutputStreamWriter( fos, "UTF8" ),
                    true );
            pw.write( text );
            pw.flush();
            osw.flush();
            fos.flush();
            fos.close();
            // The URL is built by adding "file:" in front of the path, plus a slash if the path
            // does not start with one.
            tmpDir = new StringBuffer().append( tmpDir.startsWith( "/" ) ? "file:" : "file:/" )
                    .append( tmpDir ).toString();
            CommonSupport.showURL( new URL( tmpDir ) );
        }
        catch( Exception e )
        {
            // Any failure, whether in writing or in opening the URL, is only printed, and the
            // panel is left unchanged.
            e.printStackTrace();
        }
    }

    public String getFeatureString()
    {
        return text;
    }
}
