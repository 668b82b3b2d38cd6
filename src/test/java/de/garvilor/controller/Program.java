/*
 * Starts the main window on the Swing event dispatch thread and hands out its input controllers,
 * read by reflection from the private inputItemcontroller list. onEdt runs work on that thread and
 * waits for it, rethrowing in the caller any exception a Callable threw there. answerNextDialog
 * polls from a daemon thread for a showing option pane and answers it, so it must be called before
 * the action that opens the modal dialog. close disposes of the window.
 */
package de.garvilor.controller;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program's window as RunSmart does and hands out its controllers.
 */
final class Program {

	private Program() {
	}

	static MainWindowController start() throws Exception {
		return onEdt(new Callable<MainWindowController>() {
			@Override
			public MainWindowController call() {
				// The window is built inside onEdt, so its Swing components are created on the
				// event dispatch thread.
				return new MainWindowController();
			}
		});
	}

	/** The input controllers in list order, as MainWindowController holds them. */
	@SuppressWarnings("unchecked")
	static List<ListController> inputs(MainWindowController program) throws Exception {
		// Reflection on the field name, so renaming that field in MainWindowController breaks
		// every test that uses this.
		Field field = MainWindowController.class.getDeclaredField("inputItemcontroller");
		field.setAccessible(true);
		return (List<ListController>) field.get(program);
	}

	/** The input controller of the given type. */
	static <T extends ListController> T input(MainWindowController program, Class<T> type) throws Exception {
		// The first controller that is an instance of the type is returned, so a subclass of the
		// requested type would also match.
		for (Object controller : inputs(program)) {
			if (type.isInstance(controller)) {
				return type.cast(controller);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static <T> T onEdt(final Callable<T> call) throws Exception {
		// The references carry the result and the failure from the event dispatch thread back to
		// the caller, since invokeAndWait returns neither.
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					result.set(call.call());
				} catch (Exception e) {
					// Only Exception is caught here. Errors such as a failed assertion escape
					// invokeAndWait wrapped in an InvocationTargetException.
					failure.set(e);
				}
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	static void onEdt(final Runnable run) throws Exception {
		// Exceptions thrown by the runnable reach the caller wrapped in an
		// InvocationTargetException from invokeAndWait.
		SwingUtilities.invokeAndWait(run);
	}

	/**
	 * Answers the next modal option dialog with the option at the given index, from another
	 * thread, as a user would.
	 */
	static void answerNextDialog(final int optionIndex) {
		Thread answer = new Thread(new Runnable() {
			@Override
			public void run() {
				// Up to 200 attempts 50 ms apart, about ten seconds. If no pane shows up, the
				// thread ends without answering.
				for (int tries = 0; tries < 200; tries++) {
					for (Window window : Window.getWindows()) {
						// Only the first showing dialog that contains a JOptionPane is answered,
						// once, and then the thread returns.
						if (window instanceof JDialog && window.isShowing()) {
							final JOptionPane pane = findPane(window);
							if (pane != null) {
								// The value is set on the event dispatch thread, which closes the
								// pane as a button press would.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										Object[] options = pane.getOptions();
										// A pane with its own options gets the option object at
										// that index. A standard pane gets the Integer itself,
										// where 0 is YES_OPTION and 1 is NO_OPTION.
										pane.setValue(options != null ? options[optionIndex] : Integer.valueOf(optionIndex));
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// A daemon thread, so a dialog that never appears does not keep the JVM alive.
		answer.setDaemon(true);
		answer.start();
	}

	/**
	 * Depth-first search through nested containers, returning the first pane found or null.
	 */
	private static JOptionPane findPane(java.awt.Container container) {
		for (java.awt.Component component : container.getComponents()) {
			if (component instanceof JOptionPane) {
				return (JOptionPane) component;
			}
			if (component instanceof java.awt.Container) {
				JOptionPane pane = findPane((java.awt.Container) component);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	static void close(final MainWindowController program) throws Exception {
		onEdt(new Runnable() {
			@Override
			public void run() {
				program.getView().dispose();
			}
		});
	}
}
