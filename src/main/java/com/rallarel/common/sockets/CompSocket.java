/*
 * Client side of a GZIP-compressed, object-serialized socket exchange with one host and port.
 * connectToSocket opens the socket lazily and wraps both streams. sendToSocket writes one message
 * through CompSocketGlobal and finishes the GZIP stream, and recieveFromSocket reads the reply on
 * that same connection. A finished stream cannot carry more data, so the sent flag makes the next
 * send close and reopen the connection; the expected order is send, receive, then send again.
 * Failures return false or null and leave a MessageDescriptor in errorString.
 */
package com.rallarel.common.sockets;

import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This Class is to be used to open and close a GZIPED socket These way we don't
 * have repeat this code as much.
 *
 */
public class CompSocket extends CompSocketGlobal
{
	private Socket				socket		= null;

	private GZIPOutputStream	out			= null;
	private GZIPInputStream		in			= null;

	private boolean				connected	= false;
	private String				host		= null;
	private int					port		= -1;

	/**
	 * Affects sending only; the reader tells encrypted from plain messages by their type either
	 * way.
	 */
	private boolean				encryptData	= false;
	/** A sent message finishes the GZIP stream, so the next one needs a new connection. */
	private boolean				sent		= false;

	/**
	 * <p>Constructor for CompSocket.</p>
	 *
	 * @param iHost a {@link java.lang.String} object.
	 * @param iPort a int.
	 */
	public CompSocket (String iHost, int iPort)
	{
		host = iHost;
		port = iPort;
	}

	/**
	 * <p>connectToSocket.</p>
	 *
	 * @return a boolean.
	 */
	public boolean connectToSocket ()
	{
		if ((socket != null) && (connected))
		{
			return (true);
		}

		// -1 marks an unset port, so a null host or a -1 port falls through to the invalid-host
		// error below.
		if ((host != null) && (port != -1))
		{
			connected = false;

			try
			{
				socket = new Socket (host, port);
				// The output stream is wrapped first because its constructor writes the GZIP
				// header at once, whereas the input wrapper's constructor blocks until it has read
				// the peer's header.
				out = new GZIPOutputStream (socket.getOutputStream ());
				in = new GZIPInputStream (socket.getInputStream ());
			}
			catch (UnknownHostException e)
			{
				// The Socket constructor failed, so no stream exists yet and nothing needs
				// closing.
				errorString = new MessageDescriptor (
						"CommonMessageCatalog", "CompSocket_UnknownHostException", null, host,
						Integer.toString (port), e.getMessage ());
				if (doLog ())
				{
					log ("ERROR connectToSocket: " + errorString);//$NON-NLS-1$
				}
				return (false);
			}
			catch (IOException e)
			{
				// The socket may be open already, when the peer's GZIP header cannot be read.
				closeSocket ();
				errorString = new MessageDescriptor (
						"CommonMessageCatalog", "CompSocket_IOException", null, host,
						Integer.toString (port), e.getMessage ());
				if (doLog ())
				{
					log ("ERROR cconnectToSocket: " + errorString);//$NON-NLS-1$
				}
				return (false);
			}

			if (doLog ())
			{
				log ("connectToSocket: Connect to host -> " + host + ":" + port);//$NON-NLS-1$ //$NON-NLS-2$
			}
			// Set only after both wrappers exist, so a half-built connection is never reused.
			connected = true;
			return (true);
		}

		if (doLog ())
		{
			log ("connectToSocket: Don't have valid host and port -> " + host + ":" + port);//$NON-NLS-1$ //$NON-NLS-2$
		}

		errorString = new MessageDescriptor ("CommonMessageCatalog", "CompSocket_InvalidHostPort",
		        null, host, Integer.toString (port));

		return (false);
	}

	/**
	 * <p>closeSocket.</p>
	 *
	 * @return a boolean.
	 */
	public boolean closeSocket ()
	{
		// Cleared before closing, so even a failed close makes the next connectToSocket build a
		// fresh connection.
		connected = false;
		sent = false;
		try
		{
			if (out != null)
			{
				out.close ();
			}
			if (in != null)
			{
				in.close ();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace ();
		}

		try
		{
			if (socket != null)
			{
				socket.close ();
			}

		}
		catch (IOException e)
		{
			if (doLog ())
			{
				log ("closeSocket: Couldn't close the connection to: -> " + host + ":" + port);//$NON-NLS-1$ //$NON-NLS-2$
			}

			errorString = new MessageDescriptor (
					"CommonMessageCatalog", "CompSocket_CouldntCloseConnection", null, host,
					Integer.toString (port));

			e.printStackTrace ();
			// Returns with the old references still set; connected is already false, so they are
			// replaced on the next connect.
			return (false);
		}
		if (doLog ())
		{
			log ("closeSocket: Closed connection to host -> " + host + ":" + port);//$NON-NLS-1$ //$NON-NLS-2$
		}

		socket = null;
		out = null;
		in = null;
		return (true);
	}

	/**
	 * <p>sendToSocket.</p>
	 *
	 * @param iMessage a {@link java.lang.String} object.
	 * @return a boolean.
	 */
	public boolean sendToSocket (String iMessage)
	{
		try
		{
			// Closing here also discards any reply from the previous connection that was not yet
			// read.
			if (sent)
			{
				closeSocket ();
			}
			if (!connectToSocket ())
			{
				return (false);
			}
			sendSocketMessage (out, iMessage, encryptData);
			sent = true;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace ();
			errorString = new MessageDescriptor (null, null, ioe.toString (), (Object)null);
			return (false);
		}

		return (true);
	}

	/**
	 * <p>recieveFromSocket.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String recieveFromSocket ()
	{
		// After a send the connection is still open, so the reply is read from it; if no
		// connection exists, a new one is opened first and then read.
		if (!connectToSocket ())
		{
			return (null);
		}

		return (readFromSocketBuffer (in, socket));
	}

	/**
	 * <p>isEncryptData.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isEncryptData ()
	{
		return encryptData;
	}

	/**
	 * <p>Setter for the field <code>encryptData</code>.</p>
	 *
	 * @param encryptData a boolean.
	 */
	public void setEncryptData (boolean encryptData)
	{
		this.encryptData = encryptData;
	}

}
