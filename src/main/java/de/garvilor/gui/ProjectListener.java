package de.garvilor.gui;

import java.util.ArrayList;

/**
 * Listener interface for panels.
 * 
 * 
 */
public interface ProjectListener {
		
		/**
		 * Implements the update action.
		 * 
		 * @param list list of elements
		 */
		public void updateWithData(ArrayList<?> list);

	}
