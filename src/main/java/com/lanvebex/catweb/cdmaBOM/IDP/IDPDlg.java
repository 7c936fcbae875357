/*
 * Abstract Swing dialog built from an IDPDlgDef. The constructor asks the subclass for its editor
 * panel and adds a row of style-dependent buttons beneath it. A button press runs commit or
 * rollback, stores the pressed value as the definition's action and posts a user event carrying
 * the dialog ID to the poster. Modal styles are imitated on a non-modal window by beeping and
 * pulling it to the front whenever it loses focus.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class IDPDlg extends JDialog
implements ActionListener, WindowFocusListener
{
    protected int _style;
    protected String _couplerName;
    protected KButton[] _buttons;
    protected boolean _isModal;
    protected IDPDlgDef _def;
    protected IDPObjectWithEvent _poster;

    public IDPDlg(IDPDlgDef def, String strTransport,
                  Frame parent, IDPObjectWithEvent poster)
    {
       // Created non-modal even for modal styles, so setVisible(true) in showDialog returns at
       // once and the focus listener stands in for blocking.
       super(parent, false);

       JPanel idpDlgPanel;
       JPanel idpButtonPanel;
       GridBagLayout gBagLayout;
       GridBagConstraints gBagCons;

       _def = def;
       _couplerName = strTransport;
       _style = _def.getStyle();
       _isModal = IDPDialog.isModal(_style);
       _poster = poster;

       // The title-bar close button does nothing, so the dialog goes away only when
       // setVisible(false) is called, as in hideDialog.
       setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
       setResizable(true);
       setTitle(_def.getTitle());

       if (_isModal) addWindowFocusListener (this);

       // buildEditorPanel runs inside this constructor, before any subclass field initializers, so
       // an override must not rely on its own fields; buildButtonPanel fills _buttons here.
       idpDlgPanel = buildEditorPanel();
       idpButtonPanel = buildButtonPanel();

       gBagLayout = new GridBagLayout();
       gBagCons = new GridBagConstraints();

       setLayout (gBagLayout);

       gBagCons.ipady = 5;
       gBagCons.gridwidth = 1;
       gBagCons.gridx = 0;
       // gridx 0 with relative gridy stacks the editor panel above the button panel in one column,
       // and LINE_END pushes the buttons to the trailing edge.
       gBagCons.gridy = GridBagConstraints.RELATIVE;

       add (idpDlgPanel, gBagCons);

       gBagCons.anchor = GridBagConstraints.LINE_END;

       add (idpButtonPanel, gBagCons);
    }

    /**
     * A dialog is identified by definition ID and transport name together, so the same ID under
     * another coupler name does not match.
     */
    public boolean is(int id, String transport) 
    {
       return id == _def.getID() && transport.equals(_couplerName);
    }

    protected static class KButton extends JButton
    {
        protected IDPDialog.Button _button;
        private final IDPDlg owner;

        protected KButton(IDPDlg _owner, IDPDialog.Button button)
        {
            super(button.toString());

            owner = _owner;
            _button = button;
        }
    }

    protected JPanel buildButtonPanel()
    {
        JPanel panel;
        GridBagLayout gBagLayout;
        GridBagConstraints gBagCons;
        IDPDialog.Button[] buttons;
        int nButtons;

        buttons = IDPDialog.getButtons(_style);
        nButtons = buttons.length;
        _buttons = new KButton[nButtons];

        panel = new JPanel();
        gBagLayout = new GridBagLayout();
        gBagCons = new GridBagConstraints();

        panel.setLayout (gBagLayout);

        gBagCons.gridwidth = 1;
        gBagCons.gridx = -1;
        gBagCons.gridy = 0;

        gBagCons.insets = new Insets(0, 5, 0, 2);

        // Buttons sit in row 0 at columns 0 to n-1 in the order getButtons returns, with 5 pixels
        // before and 2 after each.
        for(int i=0; i<nButtons; i++)
        {
           gBagCons.gridx = i;

           _buttons[i] = new KButton(this, buttons[i]);
           _buttons[i].addActionListener (this);

           panel.add(_buttons[i], gBagCons);
        }

        return panel;
    }

    public void showDialog(Frame parent)
    {
       // pack comes before setLocationRelativeTo so the final size is known when centring on the
       // parent.
       pack();
       validate();
       setLocationRelativeTo(parent);
       setVisible(true);
    }

    public void hideDialog()
    {
       setVisible(false);
    }

    public IDPDlgDef getDefinition()
    {
       return _def;
    }

    public void actionPerformed(ActionEvent evt)
    {
        int value;

        // Only KButtons are registered with this listener, so the cast holds; value 1 commits, 2
        // rolls back, and any other value is only recorded and posted.
        value = ((KButton) evt.getSource())._button.getValue();

        switch (value)
        {
            case 1:  commit ();   break;
            case 2:  rollback (); break;
            default: break;
        }

        // The action is stored before posting, so it is already set on the definition when the
        // event goes out.
        _def.setAction (value);
        _poster.postUserEvent (_def.getID());
    }

    public void windowGainedFocus (WindowEvent evt)
    {
    }

    public void windowLostFocus (WindowEvent evt)
    {
        if (_isModal)
        {
            Toolkit.getDefaultToolkit().beep();
            toFront();
        }
    }

    public abstract void clearDialog();
    public abstract void updateDialog(IDPDlgAttr[] attrs);

    protected abstract JPanel buildEditorPanel();
    protected abstract void commit ();
    protected abstract void rollback ();

}
