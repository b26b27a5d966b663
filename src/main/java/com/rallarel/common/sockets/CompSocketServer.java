/*
 * Accepts TCP connections on a daemon thread and handles each connection on its own thread, using
 * the message reading and sending of CompSocketGlobal. Each connection carries one request and one
 * answer over GZIP streams and is then closed. startServer must run before stopServer, because
 * serverSocket stays null until then. Calling stopServer ends the accept loop.
 */
package com.rallarel.common.sockets;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The server side of the component sockets. It listens on a port and, for each connection, reads
 * the one message a CompSocket sends, hands it to the CompSocketListener and sends back what the
 * listener returns, encrypted when encryption is set.
 *
 */
public class CompSocketServer extends CompSocketGlobal implements Runnable
{
	private final int					port;
	private final CompSocketListener	listener;
	/**
	 * Stays null until startServer. Once set, the accept loop runs for as long as this socket
	 * stays open.
	 */
	private ServerSocket				serverSocket	= null;
	/**
	 * Read by every handler thread as it sends its answer, so a change applies to answers sent
	 * after it.
	 */
	private boolean						encryptData		= false;

	/**
	 * <p>Constructor for CompSocketServer.</p>
	 *
	 * @param iPort the port to listen on
	 * @param iListener the listener that answers each message
	 */
	public CompSocketServer (int iPort, CompSocketListener iListener)
	{
		port = iPort;
		listener = iListener;
	}

	/**
	 * Opens the port and accepts connections on a background thread.
	 *
	 * @throws IOException if the port cannot be opened
	 */
	public void startServer () throws IOException
	{
		serverSocket = new ServerSocket (port);
		Thread thread = new Thread (this, "CompSocketServer:" + port);//$NON-NLS-1$
		// A daemon thread does not keep the JVM running after the main thread ends.
		thread.setDaemon (true);
		thread.start ();
	}

	/**
	 * Closes the port; connections already accepted are still answered.
	 */
	public void stopServer ()
	{
		try
		{
			// Closing makes the blocked accept throw, which ends the loop in run.
			serverSocket.close ();
		}
		catch (IOException e)
		{
			e.printStackTrace ();
		}
	}

	@Override
	public void run ()
	{
		// The loop ends only when the socket is closed. Any other accept failure is logged and the
		// loop keeps going.
		while (!serverSocket.isClosed ())
		{
			try
			{
				final Socket socket = serverSocket.accept ();
				// One thread per connection, so a slow listener does not hold up accept. The new
				// thread takes the daemon flag of the accept thread.
				new Thread (new Runnable ()
				{
					@Override
					public void run ()
					{
						handleConnection (socket);
					}
				}).start ();
			}
			catch (IOException e)
			{
				// After stopServer, accept fails because the socket is closed. The isClosed check
				// keeps that expected failure out of the log.
				if (doLog () && !serverSocket.isClosed ())
				{
					log ("CompSocketServer accept failed on port " + port + ": " + e);//$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	private void handleConnection (Socket socket)
	{
		try
		{
			// The client reads the server's GZIP header before it sends, so the output goes first.
			GZIPOutputStream out = new GZIPOutputStream (socket.getOutputStream ());
			GZIPInputStream in = new GZIPInputStream (socket.getInputStream ());
			String message = readFromSocketBuffer (in, socket);
			// A null message gets no answer. The socket is still closed in the finally block.
			if (message != null)
			{
				sendSocketMessage (out, listener.handleInputFromSocket (message,
				        socket.getInetAddress ().getHostName ()), encryptData);
			}
		}
		catch (IOException e)
		{
			if (doLog ())
			{
				log ("CompSocketServer connection failed: " + e);//$NON-NLS-1$
			}
		}
		finally
		{
			try
			{
				// Always closes, so each connection serves exactly one request and one answer.
				socket.close ();
			}
			catch (IOException e)
			{
				// Nothing to do about it.
			}
		}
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
