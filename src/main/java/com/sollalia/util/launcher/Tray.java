/*
 * Puts one icon in the platform system tray when it is constructed, and later shows balloon
 * messages on that icon. The icon field is set only in the constructor, and nothing here removes
 * the icon from the tray.
 */
package com.sollalia.util.launcher;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

/**
 * The icon of a launched server in the system tray, whose tooltip names the server and its
 * version.
 */
public class Tray {

	private final TrayIcon trayIcon;

	/**
	 * Adds the icon to the system tray.
	 *
	 * @param serverName
	 *            name of the server
	 * @param version
	 *            version of the server
	 * @param imagePath
	 *            path of the icon image
	 * @throws AWTException
	 *             if the icon can't be added
	 * @throws UnsupportedOperationException
	 *             if the platform has no system tray
	 */
	public Tray(final String serverName, final String version, final String imagePath) throws AWTException {
		// The tooltip is the server name and the version joined by one space. The toolkit loads
		// the image lazily, so a wrong path raises no error at this point.
		this.trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(imagePath), serverName + " " + version);
		this.trayIcon.setImageAutoSize(true);
		SystemTray.getSystemTray().add(this.trayIcon);
	}

	/**
	 * Shows a message next to the icon.
	 *
	 * @param caption
	 *            caption of the message
	 * @param text
	 *            text of the message
	 * @param messageType
	 *            kind of message
	 */
	public void displayMessage(final String caption, final String text, final TrayIcon.MessageType messageType) {
		this.trayIcon.displayMessage(caption, text, messageType);
	}
}
