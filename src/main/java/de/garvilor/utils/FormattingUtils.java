/*
 * Supplies a table cell renderer that right-aligns cells and shows numbers in the application's
 * current locale, with at least one fraction digit. Other values are shown as given.
 */
package de.garvilor.utils;

import de.garvilor.controller.MainWindowController;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FormattingUtils {

	public static class DoubleRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		public DoubleRenderer() {
			super();
			setHorizontalAlignment( SwingConstants.RIGHT );
		}

		@Override
		public void setValue(final Object value) {
			Object valueCopy = value;
			if(valueCopy != null && valueCopy instanceof Number) {
				Number numberValue = (Number)valueCopy;
				// A new formatter is built for each cell, so a change of the current locale takes
				// effect on the next repaint; e.g. 2 shows as "2.0" and 1234.5 as "1,234.5" under
				// an English locale.
				NumberFormat formatter = NumberFormat.getNumberInstance(MainWindowController.resourceManager.getCurrentLocale());
				formatter.setMaximumFractionDigits(Integer.MAX_VALUE);
				formatter.setMinimumFractionDigits(1);
	            super.setValue(formatter.format(numberValue.doubleValue()));
			} else {
				super.setValue(valueCopy);
			}
		}
	}

}
