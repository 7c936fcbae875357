/*
 * Runs a frame with an NSIE6WebBrowser in the center and a top panel holding a URL field and go
 * and Stop buttons, all handled by one actionPerformed. The constructor shows the frame, then goes
 * home when no URL is given, or navigates to the URL. main takes the optional first argument as
 * the URL and prints any Throwable thrown during construction.
 */
package com.lanvebex.catweb.vmnative.ie6.WebBrowser;

import com.lanvebex.catweb.vmnative.browser.ns.NSIE6WebBrowser;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class IE6WebBrowserDemo implements ActionListener
{
    private NSIE6WebBrowser	_webBrowser = null;
    private TextField		_tf = null;
    private Button  		_bt =  null;
    private Button  		_btStop = null;

    public IE6WebBrowserDemo(String url)
    {
	Frame		fr = new Frame();

	fr.setLayout(new BorderLayout());
	fr.setTitle("Internet Explorer inside Java Canvas");
	fr.addWindowListener (new WindowAdapter()
	    {
		public void windowClosing(WindowEvent evt)
		{
		    Window win = evt.getWindow();
		    win.dispose(); 
		    // Closing the window disposes it and ends the VM with status 1.
		    System.exit(1);
		}
	    });

	_webBrowser = new NSIE6WebBrowser();

	Panel		pan = new Panel(); ;
	_tf = new TextField(100);
	pan.add(_tf, BorderLayout.WEST);

	Panel		panBt = new Panel(); ;
	_bt = new Button("go");
	_bt.addActionListener(this);
	_btStop = new Button("Stop");
	_btStop.addActionListener(this);
	panBt.add(_bt);
	panBt.add(_btStop);
	pan.add(panBt, BorderLayout.EAST);

	fr.add(_webBrowser, BorderLayout.CENTER);
	fr.add(pan, BorderLayout.NORTH);

	fr.setBounds(50,50, 1000,900);
	fr.setVisible(true);
	fr.show();
	if (url == null)
	    _webBrowser.goHome();
	else
	    _webBrowser.navigate2(url,0,null,null,null);
    }
    public void actionPerformed(ActionEvent ev)
    {
	if (ev.getSource() == _bt)
	{
	    // The location is read before navigate2 is issued, and leading and trailing whitespace is
	    // trimmed from the typed URL.
	    System.out.println("Before go LocationUrl=" + 
		    _webBrowser.getLocationURL(_webBrowser.getHWND()));
	    _webBrowser.navigate2(_tf.getText().trim(),0,null,null,null);
	}
	    else if (ev.getSource() == _btStop)
		_webBrowser.stop();
    };
    public static void main(String[] args)
    {
	System.out.println("IE6WebBrowserDemo");
	String	url = null;
	// With no argument, url stays null, which selects goHome in the constructor.
	if (args.length > 0)
	    url = args[0];
	try
	{
	    IE6WebBrowserDemo	demoWeb = new IE6WebBrowserDemo(url);
	}
	catch (Throwable exception)
	{
	    exception.printStackTrace();
	}
    }
}
