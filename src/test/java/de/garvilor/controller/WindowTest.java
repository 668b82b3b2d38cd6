package de.garvilor.controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that drive the program's window: each test gets a new window, closed after
 * it, and a temporary folder.
 */
public abstract class WindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected MainWindowController program;

	@Before
	public void startProgram() throws Exception {
		program = Program.start();
	}

	@After
	public void closeProgram() throws Exception {
		Program.close(program);
	}
}
