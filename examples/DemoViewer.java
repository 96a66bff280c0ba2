/*
 * A host for the demo applet jnfs.demo.demo, doing the part of a browser's Java plug-in or an
 * applet viewer and no more: an AppletStub whose code base names the server's host and whose
 * parameter guest_url is the URL of the guest's signer file, a Frame that holds the applet,
 * then init() and start(). Run it in java's source-file mode:
 *
 *     bin/run examples/DemoViewer.java HOST GUEST_SIGNER_URL
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import jnfs.demo.demo;

public class DemoViewer implements AppletStub {
    private String host;
    private String guestUrl;

    DemoViewer(String host, String guestUrl) {
	this.host = host;
	this.guestUrl = guestUrl;
    }

    public boolean isActive() {
	return true;
    }

    public URL getDocumentBase() {
	return getCodeBase();
    }

    public URL getCodeBase() {
	try {
	    return new URL("http://" + host + "/");
	} catch (MalformedURLException e) {
	    throw new IllegalArgumentException("bad host: " + host);
	}
    }

    public String getParameter(String name) {
	return name.equals("guest_url") ? guestUrl : null;
    }

    public AppletContext getAppletContext() {
	return null;
    }

    public void appletResize(int width, int height) {
    }

    public static void main(String[] args) {
	if (args.length < 2) {
	    System.err.println("usage: DemoViewer host guest_signer_url");
	    return;
	}
	demo applet = new demo();
	applet.setStub(new DemoViewer(args[0], args[1]));
	Frame frame = new Frame("jnfs demo");
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	frame.add(applet);
	applet.init();
	applet.start();
	frame.pack();
	frame.setVisible(true);
    }
}
