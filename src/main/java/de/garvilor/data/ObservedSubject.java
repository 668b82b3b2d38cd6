/*
 * Observer contract: register and remove SubjectListener objects, and notify them.
 */
package de.garvilor.data;

import de.garvilor.gui.SubjectListener;

public interface ObservedSubject {
	
	void addListener(final SubjectListener listener);
	void removeListener(final SubjectListener listener);
	void notifyListener();
	
}
