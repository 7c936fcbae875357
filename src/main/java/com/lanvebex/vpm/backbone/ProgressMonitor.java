package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Displays a progress by using a bar
 *
 */
@SuppressWarnings("serial")
public class ProgressMonitor extends CommandDialog
{
	private JProgressBar myBar;
        private JLabel noteLabel;
	private String note;
	private Object message;
	private int min,max;

        /**
         * Creates the dialog.
         * @param message the message used as the dialog title and as the first label.
         * @param note the auxiliary "note" containing informations which can be changed during the process.
         * @param min the minimum value of the progress bar.
         * @param max the maximium value of the progress bar.
         */
        public ProgressMonitor(Object message,String note,int min,int max)
        {
                // The dialog shows at once: visible in the constructor, with closing by the window
                // button disabled.
                super(CommonSupport.getMainFrame(),message.toString());
                Container contentPane=getContentPane();
                // Zero rows with one column stacks the message label, note label and bar
                // vertically with 10-pixel gaps.
                contentPane.setLayout(new GridLayout(0,1,10,10));
                myBar=new JProgressBar();
                myBar.setMinimum(min);
                myBar.setMaximum(max);
                noteLabel=new JLabel(note);
                contentPane.add(new JLabel(message.toString()));
                contentPane.add(noteLabel);
                contentPane.add(myBar);
                this.centerDialog();
                this.setVisible(true);
                this.doNothingOnClose();
        }

        /**
         * Centers the dialog.
         */
        public void centerDialog() {
                this.validate();
                this.pack();
                // With no main frame the dialog keeps its default position after pack.
                Frame f=com.lanvebex.catweb.base.util.CommonSupport.getMainFrame();
                if (f!=null)
                {
                  Point ref=f.getLocationOnScreen();
                  Dimension dim=f.getSize();
                  // Places the dialog centre on the frame centre, clamped to 5 pixels from the
                  // left; e.g. frame x 0 width 800, dialog width 300 gives 250.
                  int a=ref.x+dim.width/2-this.getSize().width/2;
                  if (a<5) a=5;
                  int b=ref.y+dim.height/2-this.getSize().height/2;
                  if (b<5) b=5;
                  this.setLocation(a,b);
                }
        }

        /**
         * Sets the progress bar at a specified value.
         * @param i the specified value.
         */
        public void setProgress(int i) {
                myBar.setValue(i);
        }

        /**
         * Closes the dialog.
         */
        public void close() {
          this.setVisible( false );
          this.dispose();
        }

        /**
         * Checks if the progress is canceled.
         * @return false
         */
        public boolean isCanceled() {
                // Always false: the dialog has no cancel action.
                return false;
        }

        /**
         * Sets the "note".
         * @param note the new note.
         */
        public void setNote(String note) {
                this.note=note;
                // Kept null-safe for calls before the label exists.
                if(noteLabel!=null) {
                  noteLabel.setText(note);
                }
        }
}
