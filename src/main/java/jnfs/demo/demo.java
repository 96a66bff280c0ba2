/*
 * Applet front end. init lays out a file list, a read-only text area and a status label, then
 * starts a ConnectThread for the code-base host and the guest_url parameter. Threads share state
 * through the static fields. loadFile turns a selected name into a path and starts a ListThread
 * unless the fetching flag is set.
 */
package jnfs.demo;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jnfs.FileServerHandle;

/**
  A demonstration JNFS/RMI/JDK1.1 client applet.

  @see FileServerHandle

 */

public class demo extends Applet {
    static TextArea area;
    static List list;
    static FileServerHandle srv;
    static String current_dir;
    static Label label;
    static boolean fetching;		// guarded by mutex
    static Object mutex = new Object();
    private final static String rcsid = "$Id: demo.java,v 1.13 1997/05/20 19:08:05 dev Exp $";

    public void init() {
	setLayout(new BorderLayout(15, 5));

	demo.list = new List();
	demo.list.addActionListener(new demoLoadListener());
	add(demo.list, "West");

	demo.area = new TextArea(20, 40);
	demo.area.setEditable(false);
	add(demo.area, "East");

	demo.current_dir = null;

	demo.label = new Label("connecting to server...");
	add(demo.label, "North");
	try {
	    (new ConnectThread(getCodeBase().getHost(),
			       new URL(getParameter("guest_url")))).start();
	}

	catch (MalformedURLException mue) {
	    label.setText("aborted: bad url " + getParameter("guest_url"));
	}

	// shrink the applet to its preferred size
	System.err.println(getPreferredSize());
	resize(getPreferredSize());
    }

    public static void loadFile(String fname) {
	System.err.println("loadFile: current_dir=" + current_dir +
			   ", filename=" + fname);

	// The test and the set happen together under mutex, so two selections made at once cannot both
	// start a fetch.
	synchronized (mutex) {
	    if (fetching == true) return;
	    else fetching = true;
	}

	// srv or current_dir is null until the connection and first listing finish. The flag is
	// cleared here so later selections are not blocked.
	if ((srv == null) || (fname == null) || (current_dir == null)) {
	    fetching = false;
	    return;
	}

	if (fname.equals("..")) {
	    // ".." maps to the parent of the current directory. At the root, getParent returns null
	    // and nothing is fetched.
	    fname = (new File(current_dir)).getParent();
	    if (fname == null) {
		fetching = false;
		return;
	    }
	} else {
	    fname = (new File(current_dir, fname)).getPath();
	    if (fname == null) {
		fetching = false;
		return;
	    }
	}

	(new ListThread(fname)).start();
    }
}
