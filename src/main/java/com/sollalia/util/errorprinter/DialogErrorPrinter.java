/*
 * Wraps a modal Swing option dialog whose only option is the configured button text. The call
 * returns only when the user presses that button or closes the window. A display is needed, since
 * JOptionPane throws HeadlessException in a headless JVM.
 */
package com.sollalia.util.errorprinter;

import javax.swing.JOptionPane;

/**
 * Shows an error message in a dialog that the user closes with a single button.
 */
public class DialogErrorPrinter {

	private final String title;

	private final String buttonText;

	/**
	 * @param title
	 *            title of the dialog
	 * @param buttonText
	 *            text of the button that closes it
	 */
	public DialogErrorPrinter(final String title, final String buttonText) {
		this.title = title;
		this.buttonText = buttonText;
	}

	/**
	 * Shows the message and waits until the dialog is closed.
	 *
	 * @param message
	 *            the error message
	 */
	public void printMessage(final String message) {
		JOptionPane.showOptionDialog(null, message, this.title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
				null, new Object[] { this.buttonText }, this.buttonText);
	}
}
