package com.rallarel.common.sockets;

/**
 * This is the listener that should be passed off to the CompSocketServer... <br/>
 * This listener will have the CompSocketServer pass in the data received ... and
 * let the listener do what they want with it.
 *
 */
public interface CompSocketListener
{

	/**
	 * <p>handleInputFromSocket.</p>
	 *
	 * @param inputString a {@link java.lang.String} object.
	 * @param requestedSite a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public String handleInputFromSocket (String inputString, String requestedSite);

}
