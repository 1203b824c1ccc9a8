/*
 * Checked exception for the color mixer code; its four constructors pass an optional message and
 * cause straight to Exception.
 */
package pl.mibedex.colormixer.commons.exception;

public class ColorMixerException extends Exception {
	private static final long serialVersionUID = -3171070809623757305L;

	public ColorMixerException() {
		super();
	}

	public ColorMixerException(String message) {
		super(message);
	}

	public ColorMixerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ColorMixerException(Throwable cause) {
		super(cause);
	}

}
