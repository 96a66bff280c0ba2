/*
 * Forwards each list action to demo.loadFile with the currently selected item.
 */
package jnfs.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class demoLoadListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
	demo.loadFile(demo.list.getSelectedItem());
    }
}
