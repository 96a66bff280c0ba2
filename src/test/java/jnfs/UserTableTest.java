/*
 * Checks that a user table saved to a file loads back with the same users by name. It also checks
 * that load returns null both for a file that does not exist and for one whose contents are not a
 * saved table.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Saving and loading the user table.
 */
public class UserTableTest {
    @Test
    public void saveThenLoadGivesTheSameUsers() throws Exception {
	File dir = Files.createTempDirectory("jnfs").toFile();
	String file = new File(dir, "usertab.obj").getPath();
	UserTable users = new UserTable();
	users.put(new FileSystemUser("ann"));
	users.put(new FileSystemUser("bob"));
	assertTrue(users.save(file));
	UserTable loaded = UserTable.load(file);
	assertEquals("ann", loaded.get("ann").getName());
	assertEquals("bob", loaded.get("bob").getName());
	// A name never put in the table looks up as null.
	assertNull(loaded.get("eve"));
    }

    @Test
    public void missingOrDamagedFileLoadsAsNull() throws Exception {
	File dir = Files.createTempDirectory("jnfs").toFile();
	assertNull(UserTable.load(new File(dir, "none").getPath()));
	File damaged = new File(dir, "damaged");
	ServerFixture.write(damaged, "not a user table");
	assertNull(UserTable.load(damaged.getPath()));
    }
}
