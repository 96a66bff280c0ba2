/*
 * Fetches one remote path on its own thread. A directory refills the shared list with ".."
 * followed by its entries in ascending order. A file is streamed into the text area. Every
 * outcome, including an exception, clears demo.fetching so a later selection can start.
 */
package jnfs.demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;

import jnfs.RemoteFile;
import jnfs.RemoteFileReader;

class ListThread extends Thread {
    String filename;

    public ListThread(String fname) {
	filename = fname;
    }

    public void run() {
	demo.label.setText("fetching " + filename);

	try {
	    RemoteFile f = demo.srv.getFile(new File(filename));

	    if (f.isDirectory()) {
		demo.current_dir = f.getPath();

		String []s = f.list();

		demo.list.removeAll();
		demo.list.add("..");

		if (s != null) {
		    // The entries pass through a StringHeap so that repeated extractMin calls return them
		    // in String.compareTo order.
		    StringHeap sh = new StringHeap(s);

		    while (!sh.isEmpty()) {
			demo.list.add(sh.extractMin());
		    }
		}

		demo.label.setText(demo.current_dir);
		demo.fetching = false;
	    } else {
		demo.area.setText("");

		RemoteFileReader rfr = demo.srv.getFileReader(f);
		Reader br = new BufferedReader(rfr);
		char buf[] = new char[4096];
		int nread;
		long t1 = 0, t2 = 0;

		t1 = System.currentTimeMillis();

		// read returns -1 at end of stream, and the loop stops on any count that is not positive.
		while ((nread = br.read(buf)) > 0) {
		    demo.area.append(new String(buf, 0, nread));
		}
		br.close();

		demo.area.append("\n");
		demo.label.setText(f.getPath());
		demo.fetching = false;
		t2 = System.currentTimeMillis() - t1;
		System.err.println(t2);
	    }
	}

	catch (Exception e) {
	    demo.label.setText("aborted: " + e);
	    e.printStackTrace();
	    demo.fetching = false;
	    return;
	}
    }
}
