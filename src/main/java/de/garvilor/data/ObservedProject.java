/*
 * Observer contract: register and remove ProjectListener objects, and notify them.
 */
package de.garvilor.data;

import de.garvilor.gui.ProjectListener;

public interface ObservedProject {

	void addListener(final ProjectListener listener);
	void removeListener(final ProjectListener listener);
	void notifyListener();
	
}
