package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sheet dialog; the sheet-number field exists only when the ENOVIA_R17_UserDefSheetNum parameter
 * is set, otherwise only the description row is built.
 */
public class AddSheetView
    extends JPanel implements ViewInterface {

    private JTextField tfDir;
    private JTextField sheetDesc;

    private final Image image = ImageLoader.loadImagefromClassRoot( DocumentData.getString("mandatoryGif") );


    public AddSheetView() {

        GridBagLayout theGridbag = new GridBagLayout();
        this.setLayout(theGridbag);
        // Any non-null value turns on user-defined sheet numbers, whatever its content.
        if(CommonSupport.getParameter("ENOVIA_R17_UserDefSheetNum") != null){ // If user define sheet number
            ImageIcon imgIcon = new ImageIcon(this.image);
            JLabel imgLabel = new JLabel(imgIcon);

            // Adding mandatory icon
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0; // col
            c.gridy = 0; // row
            c.weightx = 0; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 5);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            theGridbag.setConstraints(imgLabel, c);
            this.add(imgLabel);

            JLabel tagLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterShtNumTag") );

            // Adding Sheet Num Label
            c.gridx = 1; // col
            c.gridy = 0; // row
            c.weightx = 0; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 5, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            theGridbag.setConstraints(tagLabel, c);
            this.add(tagLabel);

            // Adding text field Sheet Num
            this.tfDir = new JTextField(5);
            c.gridx = 2; // col
            c.gridy = 0; // row
            c.weightx = 0; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            theGridbag.setConstraints(this.tfDir, c);
            this.add(this.tfDir);
            // Adding Sheet Desc Label
            tagLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterShtDescTag"));
            c.gridx = 1; // col
            c.gridy = 1; // row
            c.weightx = 0; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            theGridbag.setConstraints(tagLabel, c);
            this.add(tagLabel);
            // Adding Field
            this.sheetDesc = new JTextField(40);
            c.gridx = 2; // col
            c.gridy = 1; // row
            // Only the description column takes weight 1, so it absorbs all extra width; the
            // number field at weight 0 keeps its five-column width.
            c.weightx = 1; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            theGridbag.setConstraints(this.sheetDesc, c);
            this.add(this.sheetDesc);
        } else {  // If user does not define sheet num; For this case we use standard sheet numbers
            JLabel tagLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterShtDescTag") );

            // Adding Sheet Desc Label
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 1; // col
            c.gridy = 0; // row
            c.weightx = 0; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            theGridbag.setConstraints(tagLabel, c);
            this.add(tagLabel);

            // Adding textfield
            this.sheetDesc = new JTextField(40);
            c.gridx = 2; // col
            c.gridy = 0; // row
            c.weightx = 1; // weight in row dim
            c.weighty = 0; // weight in col dim

            c.gridwidth = 1; // nb of col occupied
            c.gridheight = 1; // nb of row occupied

            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            theGridbag.setConstraints(this.sheetDesc, c);
            this.add(this.sheetDesc);
        }

         if ( (System.getProperty("Script") != null ) )
         {
            // sheetDesc is built on both paths, so this name can always be set.
            sheetDesc.setName("_Sheet_ID");
         }

        this.setPreferredSize(new Dimension(350, 100));
    }
  
    public void setDesc(String sDesc) { sheetDesc.setText(sDesc); }
    public Component getGUI() {
        return this;
    }

    public String getText() {

        // Returns "-1" when the number field was never created, so callers can tell that standard
        // sheet numbers are in use.
        if(this.tfDir != null && this.tfDir.getText() != null) {
            return this.tfDir.getText();
        } else {
            return "-1";
        }
    }

    /**
     * Throws NullPointerException unless the user-defined sheet-number parameter was set when the
     * view was built.
     */
    public void setText(String text) {
        this.tfDir.setText(text);
    }

    public String getText1() {
        return this.sheetDesc.getText();
    }

    public void propertyChange(PropertyChangeEvent event) {

    }
}
