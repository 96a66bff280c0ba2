/*
 * Runs the connection step on its own thread. It loads the guest signer from a URL and opens a
 * FileServerHandle to the host with that signer. It stores the handle in demo.srv, then starts a
 * ListThread on the server's root directory.
 */
package jnfs.demo;

import java.net.URL;
import java.security.Signer;

import jnfs.FileServerHandle;

class ConnectThread extends Thread {
    String host;
    URL signer;

    public ConnectThread(String host, URL signer) {
	this.host = host;
	this.signer = signer;
    }

    public void run() {
	try {
	    demo.label.setText("loading guest's private key...");
	    Signer s = FileServerHandle.loadSigner(signer);
	    demo.label.setText("connecting to server and authenticating guest...");
	    demo.srv = new FileServerHandle(host, s);
	    (new ListThread(demo.srv.getRootDirectoryName())).start();
	}

	catch (Exception e) {
	    demo.label.setText("aborted: " + e);
	    e.printStackTrace();
	    return;
	}
    }
}
