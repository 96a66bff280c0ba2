/*
 * Runs the demo applet in an AWT Frame against the shared test server, with Stub giving it a code
 * base and a guest_url parameter. The test moves through directories by calling demo's static
 * loadFile. After each call, waitFor polls demo's static fetching flag and label until the fetch
 * settles. The static list and area are then compared with the local file system as read by
 * listing. setStub comes before init so the applet can read its parameter, and the frame is shown
 * only after init and start.
 */
package jnfs.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jnfs.ServerFixture;
import org.junit.Test;

/**
 * Browse with the demo applet, hosted as examples/DemoViewer.java hosts it. It needs a display
 * (CI runs the tests under Xvfb).
 */
public class DemoTest {
    /**
     * Only the guest_url parameter has a value; every other name gives null. Code base and
     * document base are both the HTTP root of ServerFixture.HOST.
     */
    private static class Stub implements AppletStub {
	URL guest;

	Stub(URL guest) {
	    this.guest = guest;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() {
	    try {
		return new URL("http://" + ServerFixture.HOST + "/");
	    } catch (java.net.MalformedURLException e) {
		// getCodeBase cannot declare a checked exception, so a malformed URL is rethrown
		// unchecked.
		throw new IllegalArgumentException(e.toString());
	    }
	}
	public String getParameter(String name) {
	    return name.equals("guest_url") ? guest.toString() : null;
	}
	public AppletContext getAppletContext() { return null; }
	public void appletResize(int width, int height) { }
    }

    // Waits for the fetch in progress to end with the label showing path.
    private static void waitFor(String path) throws InterruptedException {
	// At most 400 polls of 50 ms, about 20 seconds; on timeout the assertion below fails and shows
	// the label's actual text.
	for (int i = 0; i < 400 && (demo.fetching || !path.equals(demo.label.getText())); i++) {
	    Thread.sleep(50);
	}
	assertEquals(path, demo.label.getText());
    }

    // ".." first, then the directory's entries in ascending order.
    private static List<String> listing(String dir) {
	String[] names = new File(dir).list();
	// Sorted with String's natural order, which the applet's list must match.
	Arrays.sort(names);
	List<String> items = new ArrayList<String>();
	items.add("..");
	items.addAll(Arrays.asList(names));
	return items;
    }

    @Test
    public void guestListsTheRootOpensDirectoriesAndShowsFiles() throws Exception {
	// Skips rather than fails when no display is available.
	assumeFalse(GraphicsEnvironment.isHeadless());
	ServerFixture.start();
	demo applet = new demo();
	applet.setStub(new Stub(new File(ServerFixture.base, "signer.guest").toURI().toURL()));
	Frame frame = new Frame("demo");
	frame.add(applet);
	applet.init();
	applet.start();
	frame.pack();
	frame.setVisible(true);
	try {
	    waitFor("/");
	    assertEquals(listing("/"), Arrays.asList(demo.list.getItems()));

	    String dir = "/";
	    // An export path of "/a/b" gives "a" then "b", so the label is expected to show "/a" and
	    // then "/a/b".
	    for (String name : ServerFixture.export.getPath().substring(1).split("/")) {
		demo.loadFile(name);
		dir = new File(dir, name).getPath();
		waitFor(dir);
	    }
	    assertEquals(listing(dir), Arrays.asList(demo.list.getItems()));

	    demo.loadFile("hello.txt");
	    waitFor(ServerFixture.path("hello.txt"));
	    assertEquals("hello, world\n\n", demo.area.getText());

	    // Going up from the export is expected to land on ServerFixture.base, its parent.
	    demo.loadFile("..");
	    waitFor(ServerFixture.base.getPath());
	    assertEquals(listing(ServerFixture.base.getPath()), Arrays.asList(demo.list.getItems()));
	} finally {
	    // Disposing in finally closes the window even when an assertion fails.
	    frame.dispose();
	}
    }
}
