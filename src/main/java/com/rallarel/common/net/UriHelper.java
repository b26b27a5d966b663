/*
 * Builds and rewrites URL strings by passing parts through java.net.URI and then java.net.URL.
 * Every public builder funnels into the private component-based getUri, which forces any path to
 * start with a slash. The result then goes through getUrlAsStringFromUri, which turns the URI into
 * a URL string; a failure at either stage becomes null rather than an exception. The scheme
 * converters parse a whole string, rebuild it under a new scheme and reuse the same final step,
 * while getUrl parses straight to a URL. The class holds no state and cannot be instantiated.
 */
package com.rallarel.common.net;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Builds URL strings by way of URI objects. All methods return null when the
 * URI or URL cannot be built.
 *
 */
public final class UriHelper
{
	/**
	 * Constant <code>HTTP="http"</code>
	 */
	public static final String	HTTP	= "http";										//$NON-NLS-1$
	/**
	 * Constant <code>HTTPS="https"</code>
	 */
	public static final String	HTTPS	= "https";										//$NON-NLS-1$

	private UriHelper()
	{
	}

	// ******************************************************************************
	// HTTP METHODS
	// ******************************************************************************
	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host)
	{
		return getUrlAsStringFromUri (getUri (HTTP, null, host, -1, null, null, null));
	}

	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host, int port)
	{
		return getUrlAsStringFromUri (getUri (HTTP, null, host, port, null, null, null));
	}

	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param file a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host, String file)
	{
		return getUrlAsStringFromUri (getUri (HTTP, null, host, -1, file, null, null));
	}

	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host, int port, String file)
	{
		return getUrlAsStringFromUri (getUri (HTTP, null, host, port, file, null, null));
	}

	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host, String file, String query)
	{
		// The query is written after a "?" that the URI constructor adds itself, so it should be
		// passed without one; characters illegal in a query are quoted, so a space comes out as
		// "%20".
		return getUrlAsStringFromUri (getUri (HTTP, null, host, -1, file, query, null));
	}

	/**
	 * <p>getHttpUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpUrlAsString (String host, int port, String file, String query)
	{
		return getUrlAsStringFromUri (getUri (HTTP, null, host, port, file, query, null));
	}

	// ******************************************************************************
	// HTTPS METHODS
	// ******************************************************************************
	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host)
	{
		// Same as the HTTP overloads apart from the scheme; with a port of -1 the result carries
		// no port at all rather than 443.
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, -1, null, null, null));
	}

	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host, int port)
	{
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, port, null, null, null));
	}

	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param file a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host, String file)
	{
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, -1, file, null, null));
	}

	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host, int port, String file)
	{
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, port, file, null, null));
	}

	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host, String file, String query)
	{
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, -1, file, query, null));
	}

	/**
	 * <p>getHttpsUrlAsString.</p>
	 *
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getHttpsUrlAsString (String host, int port, String file, String query)
	{
		return getUrlAsStringFromUri (getUri (HTTPS, null, host, port, file, query, null));
	}

	/**
	 * <p>getUrlAsString.</p>
	 *
	 * @param protocol a {@link java.lang.String} object.
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getUrlAsString (String protocol, String host, int port, String file)
	{
		// Any scheme may be passed, but the final toURL step needs a protocol handler for it in
		// this JVM; an unknown scheme makes the result null.
		return getUrlAsStringFromUri (getUri (protocol, null, host, port, file, null, null));
	}

	/**
	 * <p>getUrlAsString.</p>
	 *
	 * @param protocol a {@link java.lang.String} object.
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getUrlAsString (String protocol, String host, int port, String file,
	        String query)
	{
		return getUrlAsStringFromUri (getUri (protocol, null, host, port, file, query, null));
	}

	/**
	 * <p>getUrlAsString.</p>
	 *
	 * @param protocol a {@link java.lang.String} object.
	 * @param host a {@link java.lang.String} object.
	 * @param port a int.
	 * @param file a {@link java.lang.String} object.
	 * @param query a {@link java.lang.String} object.
	 * @param ref a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getUrlAsString (String protocol, String host, int port, String file,
	        String query, String ref)
	{
		// The ref becomes the URI fragment and is written after a "#".
		return getUrlAsStringFromUri (getUri (protocol, null, host, port, file, query, ref));
	}

	/**
	 * <p>getUrlAsString.</p>
	 *
	 * @param url a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String getUrlAsString (String url)
	{
		// The string is parsed as a whole, so no slash is added to its path; a string without a
		// scheme, such as "a/b", parses but is not absolute, so toURL fails and the result is
		// null. The string must not be null, because the URI constructor throws
		// NullPointerException for it and only URISyntaxException is caught.
		return getUrlAsStringFromUri (getUri (url));
	}

	// ******************************************************************************
	// HELPER METHODS
	// ******************************************************************************

	private static String getUrlAsStringFromUri (URI uri)
	{
		String httpReturned = null;
		// A null URI means an earlier step failed, so null passes straight through.
		if (uri != null)
		{
			try
			{
				// toURL throws IllegalArgumentException for a URI that is not absolute and
				// MalformedURLException when no handler exists or the URL cannot be built; both
				// map to null.
				httpReturned = uri.toURL ().toString ();
			}
			catch (MalformedURLException | IllegalArgumentException iEx)
			{
				httpReturned = null;
			}
		}
		return httpReturned;
	}

	private static URI getUri (String scheme, String userInfo, String host, int port, String path,
	        String query, String fragment)
	{
		URI uriReturned = null;
		try
		{
			// The path gets its leading slash first because this constructor rejects a relative
			// path when a scheme is given; null parts are left out and illegal characters are
			// quoted.
			uriReturned = new URI (scheme, userInfo, host, port, checkForBeginningSlash (path),
			        query, fragment);
		}
		catch (URISyntaxException iEx)
		{
			uriReturned = null;
		}
		return uriReturned;
	}

	private static URI getUri (String uriAsString)
	{
		URI uriReturned = null;
		try
		{
			// The single-string constructor does no quoting, so the input must already be a legal
			// URI; an unescaped space, for example, throws URISyntaxException and gives null.
			uriReturned = new URI (uriAsString);
		}
		catch (URISyntaxException iEx)
		{
			uriReturned = null;
		}
		return uriReturned;
	}

	/**
	 * <p>getUrl.</p>
	 *
	 * @param urlAsString a {@link java.lang.String} object.
	 * @return a {@link java.net.URL} object.
	 */
	public static URL getUrl (String urlAsString)
	{
		URL urlReturned = null;
		try
		{
			// This skips URI entirely, and URL's parser is more lenient than URI's; it fails with
			// MalformedURLException, for example on a missing or unknown protocol.
			urlReturned = new URL (urlAsString);
		}
		catch (MalformedURLException iEx)
		{
			urlReturned = null;
		}
		return urlReturned;
	}

	// Most the time we would be able to forget the / for the beginning of the path, but
	// sometimes we need it.
	private static String checkForBeginningSlash (String path)
	{
		// Examples: "index.html" becomes "/index.html", "/index.html" is kept, "" becomes "/", and
		// null stays null so the URI gets no path.
		String pathReturned = path;
		if (path == null)
		{
			pathReturned = null;
		}
		else
			if (!path.startsWith ("/"))//$NON-NLS-1$
			{
				pathReturned = "/" + path;//$NON-NLS-1$
			}
		return pathReturned;
	}

	private static URI changeUriScheme (URI uri, String newScheme)
	{
		URI uriReturned = null;
		try
		{
			// A URI without a host, such as an opaque "mailto:" string or a relative reference, is
			// rejected here and gives null.
			if (uri == null || uri.getHost () == null)
			{
				uriReturned = null;
			}
			else
			{
				uriReturned = new URI (newScheme, uri.getUserInfo (), uri.getHost (), uri.getPort (),
				        uri.getPath (), uri.getQuery (), uri.getFragment ());
			}
		}
		catch (URISyntaxException iEx)
		{
			uriReturned = null;
		}
		return uriReturned;
	}

	/**
	 * <p>convertProtocolToHttp.</p>
	 *
	 * @param urlAsString a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String convertProtocolToHttp (String urlAsString)
	{
		// The string must parse as a URI with a host, otherwise the result is null; any existing
		// scheme, https included, is replaced.
		return getUrlAsStringFromUri (changeUriScheme (getUri (urlAsString), HTTP));
	}

	/**
	 * <p>convertProtocolToHttps.</p>
	 *
	 * @param urlAsString a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public static String convertProtocolToHttps (String urlAsString)
	{
		// The port is carried over unchanged, so no default port is swapped in.
		return getUrlAsStringFromUri (changeUriScheme (getUri (urlAsString), HTTPS));
	}

}
