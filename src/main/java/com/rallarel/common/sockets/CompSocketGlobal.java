/*
 * Shared base for the socket classes. It writes one message per GZIP stream, as a serialized
 * String or, when encryption is requested, as an EncyrptString made by one static Blowfish helper,
 * and it reads such a message back. Errors return null and store a MessageDescriptor in the
 * per-instance errorString. Logging uses static state shared by every instance: debugPrint sends
 * lines to standard output, and an optional listener receives them as well.
 */
package com.rallarel.common.sockets;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.util.blowfish.BlowfishUtil;
import com.selnenia.dsm.services.localization.DsmLocalizationService;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This is the Global socket handler for PH Socket Related items.
 *
 */
public abstract class CompSocketGlobal
{
	public static final String		UNKNOWNSTR			= "Unknown Message";

	protected static final String	COMP_PASSWORD		= "%%%PLACEHOLDER_PASSWORD%%%";	//$NON-NLS-1$
	/**
	 * Created once when the class loads and used for both encrypting and decrypting, so the peer
	 * must hold the same key.
	 */
	private static final BlowfishUtil		blowfish 		= new BlowfishUtil(COMP_PASSWORD);

	protected MessageDescriptor		errorString			= null;
	protected boolean				gotError			= false;

	/**
	 * Static, so setLogListener and setDebugPrint affect every socket in the JVM at once.
	 */
	private static LoggerInterface	logListener			= null;
	private static boolean			debugPrint			= false;

	/**
	 * <p>Getter for the field <code>errorString</code>.</p>
	 *
	 * @return a {@link MessageDescriptor} object.
	 */
	public MessageDescriptor getErrorString ()
	{
		return errorString;
	}

	/**
	 * <p>isGotError.</p>
	 *
	 * @return a boolean.
	 */
	public boolean isGotError ()
	{
		return gotError;
	}

	/**
	 * Writes the message as a serialized object to the GZIP stream, encrypted
	 * if requested, and finishes the stream.
	 */
	protected void sendSocketMessage (GZIPOutputStream gzipout, String iMessage,
	        boolean iEncryptData) throws IOException
	{
		// Null or blank messages are replaced, so the peer always receives a non-empty string.
		if ((iMessage == null) || (iMessage.trim ().length () == 0))
		{
			iMessage = "Unknown Message\n";
		}

		if (doLog ())
		{
			log ("Socket Output:\n" + iMessage);//$NON-NLS-1$
		}

		// A new object stream for each message writes its own stream header, which matches the
		// reader building a fresh ObjectInputStream for every read.
		ObjectOutputStream oos = new ObjectOutputStream (gzipout);

		if (iEncryptData)
		{
			EncyrptString encStr = new EncyrptString (blowfish.encryptString (iMessage));

			if (doLog ())
			{
				log ("Encrypted output:\n" + encStr.getString () + "\n\n");//$NON-NLS-1$ //$NON-NLS-2$
			}

			oos.writeObject (encStr);
		}
		else
		{
			oos.writeObject (iMessage);
		}

		oos.flush ();

		// finish writes the GZIP trailer without closing the socket; after that, no more data can
		// go through this stream.
		gzipout.finish ();
	}

	/**
	 * Reads a plain or encrypted string object from the GZIP stream; returns
	 * null on failure.
	 */
	protected String readFromSocketBuffer (GZIPInputStream iReader, Socket iSocket)
	{
		String inputString = "";//$NON-NLS-1$
		Object received;

		try
		{
			ObjectInputStream ois = new ObjectInputStream (iReader)
			{
				@Override
				protected Class<?> resolveClass (ObjectStreamClass desc) throws IOException,
				        ClassNotFoundException
				{
					// Only EncyrptString resolves. Plain Strings are stored as string records that
					// are read without class resolution, so they still arrive, while any other
					// class raises InvalidClassException, which the IOException handler below
					// catches.
					if (!EncyrptString.class.getName ().equals (desc.getName ()))
					{
						throw new InvalidClassException (desc.getName (),
						        "Unexpected class in socket stream");//$NON-NLS-1$
					}
					return super.resolveClass (desc);
				}
			};
			received = ois.readObject ();

			if (received instanceof String)
			{
				inputString = (String)received;
			}
			else
				if (received instanceof EncyrptString)
				{

					EncyrptString encStr = (EncyrptString)received;

					if (doLog ())
					{
						log ("Encrypted Input:\n" + encStr.getString () + "\n\n");//$NON-NLS-1$ //$NON-NLS-2$
					}

					inputString = blowfish.decryptString (encStr.getString ());
				}
				else
				{
					// Reached when the object is neither type, for example a null reference
					// written by the peer.
					errorString = new MessageDescriptor("CommonMessageCatalog", "CompSocket_ObjectNotString");
					if (doLog ())
					{
						log (DsmLocalizationService.get().getLocalizedString(
								errorString, Locale.ENGLISH));
					}
					return null;
				}
		}
		catch (IOException e)
		{
			e.printStackTrace ();
			errorString = new MessageDescriptor (
					"CommonMessageCatalog", "CompSocket_SocketReadError", null, e.toString (),
					iSocket.getInetAddress ().getHostName ());
			if (doLog ())
			{
				log (DsmLocalizationService.get().getLocalizedString(
						errorString, Locale.ENGLISH));
			}
			return null;
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace ();
			errorString = new MessageDescriptor (
					"CommonMessageCatalog", "CompSocket_SocketReadErrorNonString", null,
					e.toString (), iSocket.getInetAddress ().getHostName ());
			if (doLog ())
			{
				log (DsmLocalizationService.get().getLocalizedString(
						errorString, Locale.ENGLISH));
			}
			return null;
		}
		if (doLog ())
		{
			log ("Socket Input:\n" + inputString);//$NON-NLS-1$
		}

		return (inputString);
	}

	// **************************************************************************
	// * Printing
	// **************************************************************************
	/**
	 * <p>log.</p>
	 *
	 * @param message a {@link java.lang.String} object.
	 */
	public static void log (String message)
	{
		// Standard output and the listener are independent; when both are active, both receive the
		// line.
		if (debugPrint)
		{
			System.out.println ("== PHApiDebug == " + message);//$NON-NLS-1$
		}

		if (logListener != null)
		{
			logListener.log (message);
		}
	}

	/**
	 * <p>doLog.</p>
	 *
	 * @return a boolean.
	 */
	public static boolean doLog ()
	{
		// Callers test this before building log strings. debugPrint alone is enough; otherwise the
		// listener decides, and with neither set this returns false.
		if (debugPrint)
		{
			return (true);
		}

		if (logListener != null)
		{
			return (logListener.doLog ());
		}

		return (false);
	}

	/**
	 * <p>Setter for the field <code>logListener</code>.</p>
	 *
	 * @param listener a {@link com.rallarel.common.logger.LoggerInterface} object.
	 */
	public static void setLogListener (LoggerInterface listener)
	{
		logListener = listener;
	}

	/**
	 * <p>isDebugPrint.</p>
	 *
	 * @return a boolean.
	 */
	public static boolean isDebugPrint ()
	{
		return debugPrint;
	}

	/**
	 * <p>Setter for the field <code>debugPrint</code>.</p>
	 *
	 * @param debug a boolean.
	 */
	public static void setDebugPrint (boolean debug)
	{
		debugPrint = debug;
	}

}
