package com.rallarel.common.util;

import com.rallarel.common.logger.LoggerInterface;
import com.rallarel.common.util.xml.Node;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.xml.bind.DatatypeConverter;

import net.sourceforge.blowfishj.BlowfishECB;

import org.apache.commons.codec.binary.Base64;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class Util {
	private static MessageDescriptor errorStrMsgDesc = null;
	public static final boolean IS_OEM = Util.isOemInstall();
	
	public static final String USER_CONFIG_BASE_DIR =
			System.getProperty("os.name").toLowerCase().startsWith("win")?
				System.getenv("USERPROFILE") + File.separator + "AppData" + File.separator + "Local" + File.separatorChar +
				((IS_OEM)?"EnterpriseManager":"Rallarel"):
				System.getenv("HOME") + File.separator + ".config" + File.separator + "dell";

	final static public Color RALLAREL_BLUE = new Color(0,137,200);
	final static public Color RALLAREL_LIGHT_BLUE = new Color(120, 188, 233);
	final static public Color RALLAREL_GRAY = new Color(125,123,124);
	final static public Color RALLAREL_LIGHT_GRAY = new Color(233,233,233);
	final static public Color RALLAREL_DARK_GRAY = new Color(159,159,159);
	final static public Color RALLAREL_GREEN = new Color(120, 185,55);
	final static public Color RALLAREL_ORANGE = new Color(218,119,34);
	final static public Color RALLAREL_DARK_GREEN = new Color(120,185,55);
	final static public Color RALLAREL_PURPLE = new Color(108,70,151);
	final static public Color RALLAREL_SEA_GREEN = new Color(108,154,118);
	final static public Color RALLAREL_LIGHT_ORANGE = new Color(231,157,19);
	final static public Color RALLAREL_MEDIUM_ORANGE = new Color(212,121,12);
	final static public Color RALLAREL_DARK_ORANGE = new Color(179,79,15);
	final static public Color RALLAREL_PEA_GREEN = new Color(166, 189, 27);
	final static public Color RALLAREL_PINK = new Color(209, 38, 57);
	final static public Color RALLAREL_BROWN = new Color(151, 115, 73);
	final static public Color RALLAREL_BEIGE = new Color(211, 197, 125);
	final static public Color RALLAREL_VERY_LIGHT_BLUE = new Color(217, 241, 255);
	final static public Color RALLAREL_MEDIUM_LIGHT_BLUE = new Color(144, 199, 242);
	final static public Color RALLAREL_MENU_BACK_BLUE = new Color(244, 249, 252);
	final static public Color RALLAREL_YELLOW = new Color(209, 189, 27);
    final static public Color RALLAREL_BRIGHTYELLOW = new Color(255, 153, 0);
	final static public Color RALLAREL_LIGHT_GREEN = new Color(217, 241, 125);
	final static public Color RALLAREL_TABLE_BG_ODD = new Color(233, 233, 233);
	final static public Color RALLAREL_TABLE_OBJECT_BG_EVEN = new Color(225, 225, 225);
	final static public Color RALLAREL_TABLE_OBJECT_BG_ODD = new Color(218, 218, 218);
	final static public Color RALLAREL_TABLE_OBJECT_BG2_EVEN = new Color(210, 210, 210);
	final static public Color RALLAREL_TABLE_OBJECT_BG2_ODD = new Color(202, 202, 202);
	final static public Color DARK_GREEN = new Color(0, 153, 0);
	final static public Color DARK_BLUE = new Color(0, 0, 204);
	final static public Color DARK_YELLOW = new Color(255, 204, 0);
	private static Font DEFAULTFONT =  null;
	public static final int CHECKSUM_READ_BUFFER_SIZE = 32 * 1024;
	public final static int CHECKSUM_COMPUTATION_SLEEP_MS = 3;
	
	public static MessageDescriptor getErrorMsgDesc() {
		return errorStrMsgDesc;
	}

	public static String fileToString(String fileName) {
		String retStr = null;
		File fileObj = new File(fileName);
		if (!fileObj.exists()) {
			fileObj = null;
			return retStr;
		}
		FileInputStream file = null;
		try {
			file = new FileInputStream(fileName);
			int size = file.available();
			byte b[] = new byte[size];
			int bytesRead = file.read(b);
			if (bytesRead < size) return retStr;
			retStr = new String(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {file.close();} catch (IOException e) {e.printStackTrace();}
			}
			file = null;
			fileObj = null;
		}
		return retStr;
	}
	
	/**
	 * Returns a string representing the checksum (a hex string in lower case) of a file identified by the fileName.
	 * Throws a NoSuchAlgorithmException if the algorithm is not supported.
	 * 
	 * This function blocks (does NOT return) until the file is done processing.
	 * For that reason, it should be spawned on a separate thread, or else it could
	 * cause delays.
	 * 
	 * @param fileName
	 * @param algorithm
	 * @return
	 * @throws IOException 
	 * @throws NoSuchAlgorithmException 
	 */
	public static String getChecksumStringForFile(String fileName, String algorithm) throws IOException, NoSuchAlgorithmException{
		return getChecksumStringForFile(new File(fileName), algorithm);
	}
	
	public static String getChecksumStringForFile(String fileName, String algorithm, ChecksumComputationListener listener) throws IOException, NoSuchAlgorithmException{
		return getChecksumStringForFile(new File(fileName), algorithm, listener);
	}
	
	/**
	 * Calls getChecksumStringForFile(File file, algorithm, null);
	 * 
	 * @param file
	 * @param algorithm
	 * @return
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String getChecksumStringForFile(File file, String algorithm)  throws IOException, NoSuchAlgorithmException{
		return getChecksumStringForFile(file, algorithm, null);
	}
	
	/**
	 * Returns a string representing the checksum (a hex string in lower case) of the passed in file.
	 * Throws a NoSuchAlgorithmException if the algorithm is not supported.
	 * 
	 * This function blocks (does NOT return) until the file is done processing.
	 * For that reason, it should be spawned on a separate thread, or else it could
	 * cause delays.
	 * 
	 * @param file
	 * @param algorithm
	 * @return checksum (lower case hex string)
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public static String getChecksumStringForFile(File file, String algorithm, ChecksumComputationListener listener)  throws IOException, NoSuchAlgorithmException{
		InputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[CHECKSUM_READ_BUFFER_SIZE];
		MessageDigest complete = MessageDigest.getInstance(algorithm);
		long cumulativeBytesRead = 0;
		if(listener != null){
			listener.setFileSizeInBytes(file.length());
		}

		int numRead;
		do {
			numRead = fis.read(buffer);
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
				cumulativeBytesRead += numRead;
				
				// only update the listener each time another 20 buffers' worth of bytes has been processed
				if(listener != null && (cumulativeBytesRead % (buffer.length * 20) == 0)){
					listener.setBytesProcessed(cumulativeBytesRead);
					sleep(CHECKSUM_COMPUTATION_SLEEP_MS);
				}
			}
		} while (numRead != -1);
		fis.close();

		byte[] hash = complete.digest();
		StringBuilder checksumStr = new StringBuilder();
		for (int i = 0; i < hash.length; i++) {
			int value = hash[i];
			if(hash[i] < 0){
				value = 256 + hash[i];
			}
			if (value < 16) {
				checksumStr.append("0");
			}
			checksumStr.append(Integer.toString(value, 16));
		}
		
		if(listener != null){
			listener.reportCompleted();
		}
		// Convert the output to lower case
		return checksumStr.toString().toLowerCase();
	}

	public static ArrayList<String> fileToStrings(String fileName) throws IOException {
		ArrayList<String> strings = new ArrayList<String>();
		BufferedReader buffReader = null;
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(fileName);
			buffReader = new BufferedReader(fileReader);
			String line = null;
			while ((line = buffReader.readLine()) != null) {
				strings.add(line);
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if (buffReader != null) {
				try {buffReader.close();} catch (IOException e) {};
			}
			if (fileReader != null) {
				try {fileReader.close();} catch (IOException e) {};
			}
		}
		return strings;
	}
	
	/******************************************************
	 * This method will open a given file and read the contents
	 * into an ArrayList which is loaded in order of line #
	 ******************************************************/
	public static ArrayList<String> fileToStrings(File file) {
		if (!file.exists()) return null;
		ArrayList<String>strings = new ArrayList<String>();
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			// loop through and add the lines to the ArrayList
			while ((line = reader.readLine()) != null) {
                strings.add(line);
            }
			
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {reader.close();} catch (IOException e){};
			}
		}
		return strings;
	}
	
	public static File createFile(String fileName) {
		try {
			File output = new File(fileName);
			if (output.exists()) {
				if (!output.delete()) {
					errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_DidntDeleteFile", null, fileName);
					return null;
				}
			}
			
			if (!output.createNewFile()) {
				errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_UnableToCreateFile", null, fileName);
				return null;
			}
			if (!output.isFile()) {
				errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_NotNormalFile", null, fileName);
				return null;
			}
			
			return output;
		
		} catch (IOException e) {
			errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_ExCreatingFile", null, fileName, e.getMessage());
			return null;
		}
	}
	
	public static boolean stringToFile(String string, String fileName) {
		File output = createFile(fileName);
		if (output == null) return false;
		try {
			BufferedWriter buffOut = new BufferedWriter (new FileWriter(output.getPath(), true));
			buffOut.write(string);
			buffOut.flush();
			buffOut.close();
		} catch (IOException e) {
			errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_ExWritingFile", null, fileName, e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static boolean stringToUTF8File(String string, String fileName) {
		File output = createFile(fileName);
		if (output == null) return false;
		try {
			BufferedWriter buffOut = new BufferedWriter (new OutputStreamWriter(new FileOutputStream(output.getPath()), "UTF-8"));
			buffOut.write(string);
			buffOut.flush();
			buffOut.close();
		} catch (IOException e) {
			errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_ExWritingFile", null, fileName, e.getMessage());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	/**
	 * This method will take a string of data and save it into an encrypted file.
	 * @param passKey 	The blowfish key you wish to encrypt with
	 * @param fileName	The file name including the full path
	 * @param fileText	The string text that you wish to save
	 * @throws IOException	In case there are problems dealing with file
	 */
	public static void saveStringInEncryptedFile(String passKey, String fileName, String fileText) throws IOException {
		saveStringInEncryptedFile( new BlowfishECB(passKey.getBytes(),0,passKey.getBytes().length), fileName, fileText);
	}
	
	public static void saveStringInEncryptedFile(BlowfishECB blowfish, String fileName, String fileText) throws IOException{
		
		// Get the text information and calculate the size of the (File) byte array
		int toSendSize = ((fileText.getBytes().length / 8) + 1) * 8;
		byte[] dataToSend = new byte[toSendSize];
		byte[] dataEncryptSend = new byte[toSendSize];
		byte[] sendDataPre = fileText.getBytes();
		for (int i = 0; i < toSendSize; i++){
			if (sendDataPre.length > i) {
				dataToSend[i] = sendDataPre[i];
			} else {
				// add null characters if needed
				dataToSend[i] = 0;
			}
		}
		
		// encrypt the data
		blowfish.encrypt(dataToSend, 0, dataEncryptSend, 0, toSendSize);
		
		// open an output stream and write the encrypted information to the file
		OutputStream outStream = new FileOutputStream(fileName);
		try {
			outStream.write(dataEncryptSend);
			outStream.flush();
		} catch (IOException ex) {
			throw ex;
		} finally {
			outStream.close();
		}
	}
	
	
	/**
	 * This method will read an encrypted file and convert the contents to a string
	 * @param passKey		This is the Blow Fish Key to use to read the file
	 * @param fileName		The full path file name
	 * @return				Returns the text of the file
	 * @throws CmlException	If the string is too long to handle
	 * @throws IOException if the file can't be read
	 */
	public static String loadStringFromEncryptedFile(String passKey, String fileName) throws IOException, CmlException {
		return loadStringFromEncryptedFile(new BlowfishECB(passKey.getBytes(),0,passKey.getBytes().length), fileName);
	}
	
	public static String loadStringFromEncryptedFile(BlowfishECB blowfish, String fileName) throws CmlException, IOException {
		File file = new File(fileName);
		long length = file.length();
		if (length > Integer.MAX_VALUE) throw new CmlException(new MessageDescriptor("CommonMessageCatalog","Util_FileTooLongEncrypt", null, fileName));
		byte[] bytes = new byte[(int)length];
		int offset = 0;
		int numRead = 0;
		InputStream is = new FileInputStream(file);
		try {
			while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
				offset += numRead;
			}
		} catch (IOException io) {
			throw io;
		} finally {
			is.close();
		}
		if (offset < bytes.length) throw new CmlException(new MessageDescriptor("CommonMessageCatalog","Util_ExReadingFile", null, fileName));

		// decrypt the file contents
		byte[] decodedData = new byte[bytes.length];
		blowfish.decrypt(bytes, 0, decodedData, 0, bytes.length);
		
		// convert the bytes to a string and strip the null padding
		String retStr = new String(decodedData);
		retStr = retStr.replaceAll("\0", "");
		return retStr;
	}
	
	public static Date parseDate (String date, String format) {
		if (format == null || format.equals("")) {
			format = "MM/dd/yyyy hh:mm:ss a";
		}
        SimpleDateFormat myFormatter = new SimpleDateFormat(format, Locale.US);
        try {
            return myFormatter.parse(date);
        } catch (Exception e) {
			return null;
        }
	}
	
	public static void copyFile(String source, String dest) throws CmlException, IOException {
		copyFile(source, dest, false);
	}
	
	public static void copyFile(String source, String dest, boolean saveModifyTime) throws CmlException, IOException {
		File src = new File(source);
		if(!src.exists()){
			throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_SourceFileNonExist", null, src.getAbsolutePath()));
		}
		File dst = new File(dest);
		InputStream in = null;
		OutputStream out = null;
		try{
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			if(saveModifyTime){
				dst.setLastModified(src.lastModified());
			}
		}catch(IOException ex){
			throw ex;
		}finally{
			if ( in != null ){
                try {in.close();} catch (IOException ex) {}
            }
			if ( out != null ){
                try {out.close();} catch (IOException ex) {}
            }
		}
	}
	
	public static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.close();
	}
	
	public static boolean openFileURL(String fileLoc) {
		if (fileLoc.indexOf('"') < 0) {
			// wrap the path in quotes
			fileLoc = "\"" + fileLoc + "\"";
		}
		return openUrlPage(fileLoc);
	}
	
	public static boolean openUrlPage(String url) {
		int os = Util.whichOS();
		if (os == Util.OS_WINDOWS) {
			// on Windows, hand the URL to the default protocol handler
			try {
				logMessage("Util Message: Launch URL Page (URL: " + url + ") [Windows]");
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
				return true;
			} catch (IOException e) {
				logMessage("Util Message: Exception Opening URL Page (URL: " + url + ") [Windows]: " + e.toString());
			}
		}
		url = url.replace('"', ' ').trim();
		if (Desktop.isDesktopSupported()) {
			try {
				URI uri = new URI(url);
				logMessage("Util Message: Launch URL Page (URL: " + url + ") (URI: " + uri + ") [Desktop.browse]");
				Desktop.getDesktop().browse(uri);
				return true;
			} catch (IOException | URISyntaxException e) {
				logMessage("Util Message: Exception Opening URL Page (URL: " + url + ") [Desktop.browse]: " + e.toString());
			}
		}
		
		switch(os) {
		case Util.OS_UNIX_LINUX:
			// try the known browsers in order
			final String[] browsers = {"google-chrome", "firefox", "opera", "epiphany", "konqueror", "conkeror", "midori", "kazehakase", "mozilla" };
			boolean found = false;
			for (String b : browsers) {
				 try {
					 Process which = Runtime.getRuntime().exec(new String[] {"which", b });
					 InputStream is = which.getInputStream();
					 if (is.read() != -1) {
						 logMessage("Util Message: Launch URL Page (URL: " + url + ") [Browswer: " + b + "] [Linux]");
						 if (b.equalsIgnoreCase("firefox")) {
							 Runtime.getRuntime().exec(new String[] { b, "-url", url });
						 } else {
							 Runtime.getRuntime().exec(new String[] { b, url });
						 }
						 found = true;
						 break;
					 }
				 } catch (IOException e) {
					 logMessage("Util Message: Exception Opening URL Page (URL: " + url + ") [Browswer: " + b + "] [Linux]: " + e.toString());
				 }
			}
			if (found) return true;
			// no browser found, fall through and try "open"
			
		case Util.OS_MAC:
			try {
				logMessage("Util Message: Launch URL Page (URL: " + url + ") [Mac]");
				Runtime.getRuntime().exec(new String[] { "open", url });
			} catch (IOException e) {
				 logMessage("Util Message: Exception Opening URL Page (URL: " + url + ") [Mac]: " + e.toString());
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * This method will parse an input stream and return a string if possible
	 * @param in
	 * @return
	 */
	public static String readFromStream(InputStream in) {
		try {
			InputStreamReader isr = new InputStreamReader(in, "UTF8");
			BufferedReader inb = new BufferedReader(isr);
			return readFromReader(inb, 10000);
		} catch (Exception e) {
			logMessage("Util Message: Error Reading from stream: " + e.toString());
			return "";
		}
	}
	
	public static String readFromStream(InputStream in, int bufferSize) {
		try {
			InputStreamReader isr = new InputStreamReader(in, "UTF8");
			BufferedReader inb = new BufferedReader(isr);
			return readFromReader(inb, bufferSize);
		} catch (Exception e) {
			logMessage("Util Message: Error Reading from stream: " + e.toString());
			return "";
		}
	}
	
	/**
	 * This method will parse a Buffered Reader line by line and convert it to a string
	 * @param in
	 * @param bufferSize
	 * @return
	 * @throws IOException
	 */
	public static String readFromReader(BufferedReader in, int bufferSize) throws IOException {
		StringBuilder myBuffer = new StringBuilder(bufferSize);
		String line;
		while ((line = in.readLine()) != null) {
			//If we are gonna go over the buffer then resize the buffer !
			if (myBuffer.length() + line.length() + 1 > myBuffer.capacity()) {
				myBuffer.ensureCapacity(myBuffer.capacity() + bufferSize);
			}
			myBuffer.append(line);
			myBuffer.append("\n");
		}
		in.close();
		return myBuffer.toString();
	}
	
	public static String[] splitString(String value, char separator) {
		List<String> outVector = new ArrayList<String>();
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == separator) {
				outVector.add(temp.toString());
				temp = new StringBuilder();
			} else {
				temp.append(c);
			}
		}
		if (temp.length() != 0) {
			outVector.add(temp.toString());
		}
		String[] split = new String[outVector.size()];
        int i = 0;
		for (String str : outVector) {
			split[i++] = str;
		}
		return split;
	}
	
	public static String[] splitString(String value, char separator, int maxNum) {
		List<String> outVector = new ArrayList<String>();
		StringBuilder temp = new StringBuilder();
		int number = 1;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == separator && number < maxNum) {
				outVector.add(temp.toString());
				temp = new StringBuilder();
				number++;
			} else {
				temp.append(c);
			}
		}
		
		if (temp.length() != 0) outVector.add(temp.toString());
        String[] split = new String[outVector.size()];
        int i = 0;
		for (String str : outVector) {
			split[i++] = str;
		}
		return split;
	}
	
	/**
	 * This method takes a single string and splits it on certain characters
	 * @param value	The string to split
	 * @param separator	The characters that should be used to separate the string
	 * @return		A vector of the string components
	 */
	public static Vector<String> splitString(String value, String separator) {
		Vector<String> outVector = new Vector<String>();
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			String c = value.substring(i, i + 1);
			if (c.equals(separator)) {
				outVector.add(temp.toString());
				temp = new StringBuilder();
			} else {
				temp.append(c);
			}
		}
		if (temp.length() != 0) outVector.add(temp.toString());
		return outVector;
	}
	
	/**
	 * This method takes a single string and splits it on a certain character
	 * @param value	The string to split
	 * @param separator	The character that should be used to split the string
	 * @param convertToSpace Sets out whatever should be replaced with a space
	 * @return		A vector of the string components
	 */
	public static Vector<String> splitString(String value, String separator, String convertToSpace) {
		Vector<String> outVector = new Vector<String>();
		StringBuilder temp = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			String c = value.substring(i, i + 1);
			if (c.equals(separator)) {
				outVector.add(temp.toString().replaceAll(convertToSpace, " "));
				temp = new StringBuilder();
			} else {
				temp.append(c);
			}
		}
		if (temp.length() != 0) outVector.add(temp.toString().replaceAll(convertToSpace, " "));
		return outVector;
	}
	
	/**
	 * This method takes a string and breaks it down into chunks which are one of a given size
	 * @param value
	 * @param size
	 * @return
	 */
	public static Vector<String> splitStringSize(String value, int size) {
		Vector<String> outVector = new Vector<String>();
		String temp;
		int sSize = value.length();
		if (sSize > size) {
			for (int x = 0; x < sSize; x += size) {
				temp = value.substring(x, Math.min(x + size, sSize));
				outVector.add(temp);
			}
		} else {
			// just return a single string
			outVector.add(value);
		}
		
		return outVector;
	}
	
	/**
	 * This method will make a directory on a machine.
	 * @param dir
	 * @throws CmlException if the directory can't be created
	 */
	public static void createDir(String dir) throws CmlException {
		File directory = new File(dir);
		if (directory.exists()) return;
		if (!directory.mkdirs()) throw new CmlException(new MessageDescriptor("CommonMessageCatalog","Exception_IO_DirCreateError", null, directory.getAbsolutePath()));
	}
	
	/**
	 * This method will take a string a length and return the string trimed or padded to that size
	 * @param obj
	 * @param length
	 * @return
	 */
	public static String setStringToLength(Object obj, int length) {
		return setStringToLength(obj.toString(), length);
	}
	
	public static String setStringToLength(String string, int length) {
		StringBuilder ret = new StringBuilder();
		if (string.length() > length) {
			ret.append(string.substring(0, length));
		} else {
			ret.append(string);
			while (ret.length() < length) {
				ret.append(" ");
			}
		}
		return ret.toString();
	}
	
	/**
	 * This method will return a string of the given length made of the given char
	 * @param c
	 * @param length
	 * @return
	 */
	public static String setCharToLength(char c, int length) {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < length; i++) {
			ret.append(c);
		}
		return ret.toString();
	}
	
	/**
	 * Method that will return the absolute path of a given executable if it exists.
	 * @param exeName
	 * @return If the exe can't be found then will return a  null obj
	 */
	public static String getExePath(String exeName) {
		File file = new File(exeName);
		if (!file.exists()) return null;
		return file.getAbsolutePath();
	}
	
	public static String getExeDirPath() {
		File file = new File(".");
		if (!file.exists()) return null;
		String ret = null;
		try {
			ret = file.getCanonicalPath();
		} catch (IOException ie) {
			logMessage("Util Message: Error getting EXE Directory Path: " + ie.toString());
		}
		return ret;
	}
	
	/**
	 * return an int for the OS.
	 */
	public final static int OS_WINDOWS = 1;
	public final static int OS_UNIX_LINUX = 2;
	public final static int OS_MAC = 4;
	public final static int OS_OTHER = 5;
	public static int whichOS() {
		String os = System.getProperty("os.name");
		if (os != null) {
			if (os.startsWith("Windows")) return OS_WINDOWS;
			if ((os.indexOf("nix") >= 0) || (os.indexOf("nux") >= 0)) return OS_UNIX_LINUX;
			if (os.toLowerCase(Locale.US).indexOf("mac") >= 0) return OS_MAC;
		}
		return OS_OTHER;
	}
	
	private static String badString = "";
	/**
	 * Trusts Https Certificates
	 */
	public static void trustHttpsCertificates() throws Exception {
		// Allow unsafe renegotiation and register the available security providers
		System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true");
		boolean connected = false;
		badString = "";
		try{
			Security.addProvider( (Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance());
			connected = true;
		}catch(Exception ex){
			badString += "[Didn't find security provider: com.sun.net.ssl.internal.ssl.Provider -> " + ex.toString() + "] ";
		}
		try {
			Security.addProvider( (Provider)Class.forName("sun.security.provider.Sun").newInstance());
			connected = true;
		}catch(Exception ex){
			badString += "[Didn't find security provider: sun.security.provider.Sun -> " + ex.toString() + "] ";
		}
		try{
			Security.addProvider( (Provider)Class.forName("com.ibm.jsse.JSSEProvider").newInstance());
			connected = true;
		}catch(Exception ex){
			badString += "Didn't find security provider: com.ibm.jsse.JSSEProvider -> " + ex.toString() + "\n";
		}
		if (!connected) {
			logMessage("Util Message: Error trusting certs" + badString);
		}

		TrustManager tm[] = { new X509TrustManager(){
			public X509Certificate[] getAcceptedIssuers() {
				X509Certificate[] x509 = new X509Certificate[0];
				try {
					KeyStore ks = KeyStore.getInstance("JKS");
					TrustManagerFactory tmFactory = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
					tmFactory.init(ks);
					TrustManager[] tmfs = tmFactory.getTrustManagers();
					for (TrustManager tmf : tmfs) {
						if (tmf instanceof X509TrustManager) {
							return ((X509TrustManager) tmf).getAcceptedIssuers();
						}
					}
				} catch (Exception ex) {
					Util.logMessage("Util Message: Exception Trusting Certs: " + ex.toString());
				}
				return x509;
			}
			public void checkClientTrusted(X509Certificate[] certs, String authType){}
			public void checkServerTrusted(X509Certificate[] certs, String authType){}
		}};
		try {
			try {
				// Socket factory used by Axis web service clients
				System.setProperty("org.apache.axis.components.net.SecureSocketFactory", "org.apache.axis.components.net.SunFakeTrustSocketFactory");
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, tm, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				badString += "[Execption Setting Default SSL Socket Factory: " + e.toString() + "]"; 
				logMessage("Util Message: Execption Setting Default SSL Socket Factory: " + e.toString());
			}
		} finally {
			
		}
		HttpsURLConnection.setDefaultHostnameVerifier( new HostnameVerifier(){
			public boolean verify(String urlHostname, SSLSession session){
				return true;
			}
		});
	}
	
	public static String getEnvVar ( String variable ){
		String message = "";
		Properties envVars = null;
		
		try{
			envVars = getEnvVars();
		} catch (IOException e){
			message = e.getMessage();
		}
		
		if ( envVars == null ){
			logMessage("Util Message: Couldn't find environment variables : ".concat(message));
			return null;
		}
		
		return envVars.getProperty(variable);
	}
	
	public static Properties getEnvVars() throws IOException{
		Process p = null;
		Properties envVars = new Properties();
		Runtime r = Runtime.getRuntime();
		String OS = System.getProperty("os.name").toLowerCase(Locale.US);
		
        if (OS.indexOf(  "windows 9" ) > -1) {
            p = r.exec( "command.com /c set" );
        } else if ( (OS.indexOf( "nt" ) > -1) || (OS.indexOf( "windows" ) > -1) ) {
            p = r.exec( "cmd.exe /c set" );
        } else {
            // otherwise assume Unix and use env
            p = r.exec( "env" ); 
        }
        
        InputStreamReader is = new InputStreamReader(p.getInputStream());
        BufferedReader br = new BufferedReader(is);
        String line;
        while ((line = br.readLine()) != null) {
            int idx = line.indexOf('=');
            // skip lines that are not key=value pairs
            if (idx < 0) {
                continue;
            }
            String key = line.substring(0, idx);
            String value = line.substring( idx + 1);
            envVars.setProperty( key, value);
        }
        br.close();
        is.close();
        
        return envVars;
	}
	
	private static String fontName = "Arial";
	private static String fontSize = "3";

	public static String addHTMLTags(String value, String pFontName, String pFontSize, boolean underline, boolean bold ) {
		String startValue = "<html>";
		String closeValue = "</html>";
		if( underline ) {
			startValue += "<u>";
			closeValue = "</u>" + closeValue;
		}
		if( bold ) {
			startValue += "<b>";
			closeValue = "</b>" + closeValue;
		}
		
		return startValue + "<font face='" + pFontName + "' size=" + pFontSize + ">" + value + "</font>" + closeValue;
 	}
	
	public static String addHTMLTags(String value, boolean underline, boolean bold ) {
		String startValue = "<html>";
		String closeValue = "</html>";
		if( underline ) {
			startValue += "<u>";
			closeValue = "</u>" + closeValue;
		}
		if( bold ) {
			startValue += "<b>";
			closeValue = "</b>" + closeValue;
		}
		
		return startValue + "<font face='" + fontName + "' size=" + fontSize + ">" + value + "</font>" + closeValue;
 	}
	
	
	public static String addHTMLTags(String value, boolean doLinkStyle ) {
		String startValue = "<html>";
		String closeValue = "</html>";
		String fontClose = ">";
		if( doLinkStyle ) {
			startValue += "<u>";
			closeValue = "</u>" + closeValue;
			fontClose = " color=blue>";
		}
		
		return startValue + "<font face='" + fontName + "' size=" + fontSize + fontClose + value + "</font>" + closeValue;
 	}
	
	/**
	 * This method will validate an email address.
	 * @param address The email address to parse
	 * @return	true or false depending on the success of the command
	 */
	public static boolean validateEMail(String address) {
		boolean result = false;
		if( (address == null) || (address.trim().length() == 0) ) {
			//empty emails are allowed
			result = true;
		} else {
			Vector<String> parts1, parts2;
			parts1 = splitString(address, "@");   
			if( parts1.size() == 2 ) {
				parts2 = splitString(parts1.get(1), ".");
				if( parts2.size() > 1 ) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * This method will check a given IP address string. 
	 * @param ipAddress	The string to check
	 * @return The IP address string, resolved through DNS if needed
	 * @throws CmlException
	 * @throws Exception
	 */
	public static String validateIpAddress(String ipAddress, boolean skipDns) throws CmlException, Exception {
		//CHECK IF THE STRING COULD BE AN IP
		boolean doDns = false;
		int decCount = 0;
		for( int i = 0; i < ipAddress.length(); i++ ) {
			char c = ipAddress.charAt(i);
			switch( c ) {
			case '0': case '1': case '2': case '3': case '4':
			case '5': case '6': case '7': case '8': case '9':
				break;
			case '.':
				decCount++;
				break;
			default:
				doDns = true;
				break;
			}
		}
		
		if( decCount != 3 ) {
			doDns = true;
		}
		
		//DO DNS LOOKUP
		if (doDns && !skipDns) {
			try {
				return InetAddress.getByName(ipAddress).getHostAddress();
			} catch (Exception e) {
				throw e;
			}
		}
		
		//IN CASE THE STRING WAS AN IP ANYWAY
		if( decCount != 3 ) {
			throw new CmlException(new MessageDescriptor("CommonMessageCatalog","Exception_IPAddrFormatInvalid"));
		}
		return ipAddress;
	}
	
	/**
	 * This method will parse an IP address 
	 * @param ipAddress	The string to parse
	 * @return	The IP address as a long, in string form
	 * @throws Exception
	 */
	public static String validateIpAddressLong(String ipAddress, boolean skipDns) throws Exception {
		return ipAddressToLong(validateIpAddress(ipAddress, skipDns));
	}
	
	/**
	 * This method will check a given file path string for a particular directory name. 
	 * @param msaservicePath	The string to check
	 * @return true if the last directory in the path is msaService; false otherwise
	 */
	public static boolean validateMsaserviceDirPath(String msaservicePath) {
		final String LASTDIR = "MSASERVICE"; // must be uppercase
		boolean result = false;
	
		File msaserviceDir = new File(msaservicePath);
		try {
			if (!msaserviceDir.exists()) return result;
			
			// get canonical path to resolve '.', '..'
			if (msaserviceDir.getCanonicalFile().getName().toString().toUpperCase().equals(LASTDIR)) result = true;				
		} catch (IOException e1) {
		}
		return result;
	}
	
	/**
	 * This method will determine if we are on a VA
	 * @return
	 */
	private static AtomicBoolean onVirtualAppliance = null;
	public static boolean isVirtualAppliance() {
		if( onVirtualAppliance == null ) {
			File f = new File("/etc/em/db/em_auth.db3");
			onVirtualAppliance = new AtomicBoolean(f.exists());
		}
		return onVirtualAppliance.get();
	}
	
	/**
	 * This method will convert an IP address into a long
	 * @param ipAddress		String to convert
	 * @return		Returns the number as a string
	 * @throws CmlException
	 */
	private static String ipAddressToLong(String ipAddress) throws CmlException {
		long longVal = 0;
		String[] parts = ipAddress.split("\\.");
		for(int i = parts.length - 1; i >= 0; i--) {
			int temp;
			try {
				temp = Integer.parseInt(parts[i]);
			} catch(NumberFormatException e) {
				throw e;
			}
			
			if(temp > 255 || temp < 0) {
				throw new CmlException(new MessageDescriptor("CommonMessageCatalog","Exception_IPAddrOutsideRange"));	
			}
			
			if(longVal == 0) {
				longVal = (temp & 0xFF);						
			} else {
				longVal |= (temp & 0xFF);						
			}
			
			if(i != 0) {
				longVal = longVal << 8;	
			}		
		}
		return Long.toString(longVal);		
	}	
	
	/**
	 * This method will parse a hba string to see if it is a properly formatted.
	 * @param hba An hba number
	 * @return depending on the success of the command true or false
	 */
	public static boolean validateFcWwn(String hba) {
		//CHECK THAT THE STRING LENGTH IS ACCEPTABLE
		if (hba.length() != 16) return false;
		for (int i = 0; i < hba.length(); i++) {
			char c = hba.charAt(i);
			switch (c) {
			case '0': case '1': case '2': case '3': case '4':
			case '5': case '6': case '7': case '8': case '9':
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
				break;
			default:
				return false;
			}
		}
		return true;
	}	
	
	public static boolean checkStringForBadXmlChars(String value) {
		if ( (value.indexOf('<') >= 0)
				|| (value.indexOf('>') >= 0) 
				|| (value.indexOf('/') >= 0) 
				|| (value.indexOf('\\') >= 0) 
				|| (value.indexOf('&') >= 0) ) {
			return false;
		}
		return true;
	}
	
	public static boolean deleteFile(String fileName) {		
		File file = new File(fileName);
		if (file.exists()) {	
			if (file.isDirectory()) {
				String [] fileStrs = file.list();
				for (int i = 0; i < fileStrs.length; i++) {
					if (!deleteFile(file.getAbsolutePath() + File.separatorChar + fileStrs[i])) {
						return false;
					}
				}
			}

			if (!file.delete()) {
				errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog", "Util_DidntDeleteFile", null, file.getAbsolutePath());
				return false;
			}
		}
		return true;
	}
	
	public static boolean deleteDirectory(String path) {		
		return deleteFile(path);
	}
	
	public static boolean isFileModified(String filePath, long modifiedInMillis) {
		File file = new File(filePath);
		if (file.exists()) {		
			if (file.isDirectory()) {
				String [] fileStrs = file.list();
				for (int i = 0; i < fileStrs.length; i++) {
					if (isFileModified(file.getAbsolutePath() + File.separatorChar + fileStrs[i], modifiedInMillis)) {
						return true;
					}
				}
			}
			if (System.currentTimeMillis() <=  file.lastModified() + modifiedInMillis) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies a file or directory to a destination.  If a directory is copied it also copies all the sub-
	 * directories and contained files.
	 * 
	 * @param source The file or directory you wish to copy to the destination
	 * @param dest The location where the file or directory should be copied to
	 * @param overwriteFiles If true and dest is a file it will overwrite it
	 * 
	 * @throws IOException
	 * @throws CmlException if source doesn't exist or a destination exists
	 */
	public static void copyFiles(String source, String dest, boolean overwriteFiles) throws IOException, CmlException {
		copyFiles(new File(source), new File(dest), overwriteFiles);
	}
	
	/**
	 * Copies a file or directory to a destination.  If a directory is copied it also copies all the sub-
	 * directories and contained files.
	 * 
	 * @param source The file or directory you wish to copy to the destination
	 * @param dest The location where the file or directory should be copied to
	 * @param overwriteFiles If true and dest is a file it will overwrite it
	 * @param overwriteDirectories If true and dest is a directory it will delete the directory and it's contents.
	 * 
	 * @throws IOException
	 * @throws CmlException if source doesn't exist or a destination exists
	 */
	public static void copyFiles(String source, String dest, boolean overwriteFiles, boolean overwriteDirectories) throws IOException, CmlException {
		copyFiles(new File(source), new File(dest), overwriteFiles, overwriteDirectories);
	}
	
	/**
	 * Copies a file or directory to a destination.  If a directory is copied it also copies all the sub-
	 * directories and contained files.
	 * 
	 * @param sourceLocation The file or directory you wish to copy to the destination
	 * @param targetLocation The location where the file or directory should be copied to
	 * @param overwriteFiles If true this will overwrite any existing files and directories
	 * 
	 * @throws IOException
	 * @throws CmlException if source doesn't exist or a destination file exists and overwriteFiles is false
	 */
	public static void copyFiles(File sourceLocation , File targetLocation, boolean overwriteFiles) throws IOException, CmlException {
		copyFiles(sourceLocation, targetLocation, overwriteFiles, overwriteFiles);
	}
	
	/**
	 * Copies a file or directory to a destination.  If a directory is copied it also copies all the sub-
	 * directories and contained files.
	 * 
	 * @param sourceLocation The file or directory you wish to copy to the destination
	 * @param targetLocation The location where the file or directory should be copied to
	 * @param overwriteFiles If true and the targetLocation is a file this will overwrite the file
	 * @param overwriteDirectories If true and the targetLocation is a directory this will delete the 
	 * directory and it's contents and then copy the source. 
	 * 
	 * @throws IOException
	 * @throws CmlException if source doesn't exist or overwrite is false and a destination exists
	 */
	public static void copyFiles(File sourceLocation , File targetLocation, boolean overwriteFiles, boolean overwriteDirectories) throws CmlException, IOException {
		if (!sourceLocation.exists()) {
			throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_SourceDoesntExist", null, sourceLocation.getAbsolutePath()));
		} 
		if(targetLocation.exists()){
			if(targetLocation.isFile()){
				if(overwriteFiles){
					// remove the file
					Util.deleteDirectory(targetLocation.getAbsolutePath());
				}else{
					throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_DestinationExists", null, targetLocation.getAbsolutePath()));
				}
			}else if(overwriteDirectories){
				// remove the directory
				Util.deleteDirectory(targetLocation.getAbsolutePath());
			}
		}
		
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                if(!targetLocation.mkdirs()){
                	throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_DestDirCreateError", null, targetLocation.getAbsolutePath()));
                }
            }
    		
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyFiles(new File(sourceLocation, children[i]),new File(targetLocation, children[i]), overwriteFiles, overwriteDirectories);
            }
        } else {
        	if(!targetLocation.exists()) {
        		File parentDir = targetLocation.getAbsoluteFile().getParentFile();
        		parentDir.mkdirs();
        		if(!targetLocation.createNewFile()){
        			throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_DestDirCreateError", null, targetLocation.getAbsolutePath()));
        		}
        	}
        	
        	FileChannel source = null;
        	FileChannel destination = null;
        	
        	try {
	        	source = new FileInputStream(sourceLocation).getChannel();
	        	destination = new FileOutputStream(targetLocation).getChannel();
	        	destination.transferFrom(source, 0, source.size());
	        } finally {
	        	 if (source != null) {
	        		source.close();
	        	}
	        	if(destination != null){
	        		destination.close();
	        	}
	        }
        }
	}
	
	
	public static void sleep(long iMilliseconds) {
        try {
            Thread.sleep(iMilliseconds);
        } catch (Exception ex) {
        	if (!(ex instanceof InterruptedException)) {
        		ex.printStackTrace();
        	}
        }
    }
	
	public static void sleepInSeconds(long iSeconds) {
        sleep(iSeconds*1000);
    }
	
	public static void setDefaultFont(Font font) {
		Util.DEFAULTFONT = font;
	}

	/**
	 * Returns the default font, taking it from the first frame if none was set.
	 */
	public static Font getFont() {
		if (Util.DEFAULTFONT == null) {
			Frame[] frames = Frame.getFrames();
			if (frames.length > 0) {
				setDefaultFont(frames[0].getFont());
			} else {
				setDefaultFont(new Font("sansserif", Font.PLAIN, 10));
			}
		}
		return Util.DEFAULTFONT;
	}
	
	/*
	 *	Method to check if all parent objects are visible, so it can be determined if the selected node has been disabled by a parent.
	 */
	public static boolean parentVisible (Component pane) {
		if( !pane.isVisible() ) {
			return false;
		} else if ( pane.getParent() != null ) {
			return parentVisible( pane.getParent() );
		} else {
			return true;
		}
	}
	
	/**
	 * This method will do a refresh on all containers in the subtree rooted at c.
	 * @param c Container
	 */
	public static void doRefresh(Container c, String attrName) {
		int count = c.getComponentCount();
		for (int i = 0; i < count; i++) {	
			try {
				if (c.getComponent(i) instanceof Container) {
					doRefresh((Container)c.getComponent(i), attrName);
				} else if (c.getComponent(i) instanceof JComponent) {
					doRefresh((JComponent)c.getComponent(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This method will do a refresh on all JComponents in the subtree rooted at c.
	 * @param c Container
	 */
	public static void doRefresh(JComponent c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JComponent) {
				doRefresh((JComponent)c.getComponent(i));
			}
		}
	}
	
	public static String createExceptionStackString(Throwable e, String iTitleStr) {
		StackTraceElement[] stacktraces = e.getStackTrace();
		StringBuilder message = new StringBuilder();
		if (iTitleStr != null) {
			message.append(iTitleStr).append("\r\n\r\n");
		}
    	message.append(e.toString()).append("\r\n\r\n");
    	for (int i = 0; i < stacktraces.length; i++) {
    		message.append("\t").append(stacktraces[i].toString()).append("\r\n"); 
    	}
    	return message.toString();
	}
	
	public static String createExceptionStackStringShort(Throwable e) {
		StackTraceElement[] stacktraces = e.getStackTrace();
		StringBuilder message = new StringBuilder();
		if (stacktraces == null) {
			message.append("StackTrace is NULL!");
		} else {
	    	for (int i = 0; i < stacktraces.length; i++) {
	    		message.append(stacktraces[i].toString()).append("\r\n"); 
	    	}
		}
    	return message.toString();
	}
	
	/**
	 * This method checks a string to make sure is of digits only
	 * @param s the string you wish to examine
	 * @return Depending on the result of the loop, true or false
	 */
	public final static boolean isStringNumeric(String s) {
		return isStringNumeric(s, true);
	}
	
	public final static boolean isStringNumeric(String s, boolean allowDouble) {
		if (s.length() == 0) {
			return false;
		}
		char[] numbers = s.toCharArray();
		for (char c : numbers) {
			if ( (c < '0' || c > '9') && (!allowDouble || (c != DecimalFormatSymbols.getInstance().getDecimalSeparator())) ) {
				return false;
			}
			if (c == DecimalFormatSymbols.getInstance().getDecimalSeparator()) {
				allowDouble = false;
			}
		}
		return true;
	}
	
	public static Color darker(Color c, double factor) {
		return new Color(Math.max((int)(c.getRed() * factor), 0), 
				Math.max((int)(c.getGreen() * factor), 0),
				Math.max((int)(c.getBlue() * factor), 0));  
		}
	
	public static void buildConstraints(GridBagConstraints gbc, int gx,
               int gy, int gw, int gh, int wx, int wy, int it, int ib, int il, int ir ) {
		gbc.gridx = gx;
		gbc.gridy = gy;
		gbc.gridwidth = gw;
		gbc.gridheight = gh;
		gbc.weightx = wx;
		gbc.weighty = wy;
		gbc.insets.top = it;
		gbc.insets.left = il;
		gbc.insets.right = ir;
		gbc.insets.bottom = ib;
	}
	
	public static int getStringWidth (String s, Graphics g, Font mFont) {
		int width = 0;
        if( g == null ) {
        	width = getStringWidth(s, mFont);
        } else {
        	if( mFont == null ) {
				width = getStringWidth(s, g);
			} else {
	        	FontMetrics fm = g.getFontMetrics( mFont );
				width = fm.stringWidth( s );
			}
        }
	    return width;
	}
	
	public static int getStringWidth (String s, Graphics g) {
		try {
			if( g == null ) {
				return 10 * s.length();
			}
			
			if( Util.getSystemFont() == null) {
				return 10 * s.length();
			}
			
			FontMetrics fm = null;
			fm = g.getFontMetrics( Util.getSystemFont() );
	        if( fm == null ) {
	        	return 10 * s.length();
	        }
	        
        	int width = fm.stringWidth( s );
        	
			return width;
		} catch( Exception e ) {
			e.printStackTrace();
			return  10 * s.length();
		}
	}
	
	public static int getStringWidth (String s, Font mFont) {
		try {
			if( mFont == null ) {
				if( Util.getSystemFont() == null ) {
					return 10 * s.length();
					
				}
				mFont = Util.getSystemFont();
			}
			
			JLabel label = new JLabel();
			
			label.setFont(mFont);
			FontMetrics fm = label.getFontMetrics( mFont );
			
	        if( fm == null ) {
	        	return 10 * s.length();
	        }
	        
        	int width = fm.stringWidth( s );
        	
			return width;
		} catch( Exception e ) {
			e.printStackTrace();
			return  10 * s.length();
		}
	}
	
	private static Font systemFont = null;
	private static Graphics systemGraphics = null;
	public static Font getSystemFont() {
		if (systemFont == null) {
			Frame[] frames = Frame.getFrames();
			if (frames.length > 0) {
				setSystemFont(frames[0].getFont());
			} else {
				setSystemFont(new Font("sansserif", Font.PLAIN, 0));
			}
		}
		return systemFont;
	}
	public static void setSystemFont(Font font) {
		systemFont = font;
	}
	
	public static void setSystemGraphics(Graphics g) {
		systemGraphics = g;
	}
	public static Graphics getSystemGraphics() {
		return systemGraphics;
	}
	
	/**
	 * This routine calls a .exe from a command prompt. This will block if waitFor is true.
	 * Otherwise, it returns without waiting.
	 */
	public static int runExeFromCommand(String exeName, boolean waitFor) {
		return runExeFromCommand(exeName, null, waitFor, 0);
	}
	
	/**
	 * This routine will run a command on the computer with given arguments.
	 * @param exeName  This is the full path to the executable.
	 * @param arguments  These are the arguments for the executable
	 * @param waitFor  This is whether or not to stop the main Thread and wait for the return code from the .exe
	 * @return  Returns the result of the command; negative on failure
	 */
	public static int runExeFromCommand(String exeName, String[] arguments, boolean waitFor) {
		return runExeFromCommand( exeName, arguments, waitFor, 0);
	}
	
	/**
	 * This routine will run a command on the computer with given arguments.
	 * @param exeName This is the full path to the executable
	 * @param waitFor This is whether or not to stop the main Thread and wait for the return code from the .exe
	 * @param timeout This is how long to wait before stopping the process
	 * @return Returns the result of the command; negative on failure
	 */
	public static int runExeFromCommand(String exeName, boolean waitFor, long timeout) {
		return runExeFromCommand(exeName, null, waitFor, timeout);
	}
	
	/**
	 * This routine will run a command on the computer with the given arguments.
	 * @param exeName This is the full path to the executable
	 * @param waitFor This is whether or not to stop the main Thread and wait for the return code from the .exe
	 * @param timeout This is how long to wait before stopping the process
	 * @return Returns the result of the command; negative on failure
	 */
	public static int runExeFromCommand(String exeName, String[] arguments, boolean waitFor, long timeout) {
		String path;
		if( exeName.contains(" ") ) {
			//concatenate quotes around the path to properly handle spaces in the name
			path = '"' + exeName + '"';
		} else {
			path = exeName;
		}
		ExecutableUtil util = new ExecutableUtil(path, arguments);
		util.setWaitFor(waitFor);
		util.setTimeout(timeout);
		int retVal = util.runCommand();
		if( retVal < 0 ) {
			errorStrMsgDesc = new MessageDescriptor("CommonMessageCatalog","ExecutableException", null, util.getErrorStr());
		}
		return retVal;
	}
	
	public static String getBadString(){
	    return badString;
	}
	
	public static boolean isNumeric(String str){
	    return (Pattern.matches("^[0-9]+$|^[0-9]+$", str) && !Pattern.matches("[^0-9-]", str));
	}
	
	public static String formatXmlNode(String nodeName, Object nodeValue) {
        if (nodeValue == null) {
            return "";
        }

        // the value is encoded by Node.encodeText
        String myText = nodeValue.toString();

        return String.format("<%s>%s</%s>", nodeName, Node.encodeText(myText), nodeName);
    }
	
	/**
	 * This method will check if a port number and netowrk type (i.e. DGRAM or STREAM) matches an already open port
	 * @param port
	 * @param tcp true for a TCP port, false for UDP
	 * @return
	 */
	public static boolean isPortInUse(int port, boolean tcp) {
		ServerSocket ss = null;
		DatagramSocket ds = null;
		try {
			if (tcp) {
				ss = new ServerSocket(port);
				ss.setReuseAddress(true);
			} else {
				ds = new DatagramSocket(port);
				ds.setReuseAddress(true);
			}
			return false;
		} catch (IOException e) {
			return true;
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (ss != null) {
				try {
					ss.close();
				} catch (IOException ex) {}
			}
		}
	}
	
	public static void centerWindow(Component comp) {
		centerWindow( comp, null);
	}
	
	public static void centerWindow(Component comp, Component pFrame) {
		try {
			Component parentFrame = null;
			if (pFrame == null) {
				parentFrame = JOptionPane.getFrameForComponent(comp);
			} else {
				parentFrame = pFrame;
			}
			// The hidden shared owner of an ownerless dialog, or the window itself, is no parent.
			if( parentFrame != null && (parentFrame == comp
					|| parentFrame.getClass().getName().equals("javax.swing.SwingUtilities$SharedOwnerFrame"))){
				parentFrame = null;
			}
			if (parentFrame != null) {
				Dimension parentSize = parentFrame.getSize(); 
				Point p = parentFrame.getLocation();
				p.x += parentSize.width/2;
				p.y += parentSize.height/2;
				p.x -= comp.getWidth()/2;
				p.y -= comp.getHeight()/2;
				if (p.x < 0) {
					p.x = 0;
				}
				if (p.y < 0) {
					p.y = 0;
				}
				comp.setLocation(p.x, p.y);
			} else {
				Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
				Point p = new Point(0,0);
				p.x += parentSize.width/2;
				p.y += parentSize.height/2;
				p.x -= comp.getWidth()/2;
				p.y -= comp.getHeight()/2;
				if (p.x < 0) {
					p.x = 0;
				}
				if (p.y < 0) {
					p.y = 0;
				}
				comp.setLocation(p.x, p.y);
			} 
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public static boolean isValuePresent(long mask, long value) {
	    return (mask & value) == value;
	}
	public static String toLZ(int i, int len) {
		String s = Integer.toString(i);
		return toLZ( s, len);
	}
	public static String toLZ(long l, int len) {
		String s = Long.toString(l);
		return toLZ( s, len);
	}
	public static String toLZ(String s, int len) {
		if (s.length() > len) {
			return s.substring(0, len);
		} else if (s.length() < len) {
			return "000000000000000000000000000".substring(0, len - s.length()) + s;
		}
		return s;
	}
	
	public static String toHEXUpperCase(int i, int len) {
		return toHEX( i, len ).toUpperCase(Locale.US);
	}
	public static String toHEX(long i, int len) {
		String s = Long.toHexString(i);
		if (s.length() > len) {
			return s.substring(0, len);
		} else if (s.length() < len) {
			return "000000000000000000000000000".substring(0, len - s.length()) + s;
		}
		return s;
	}
	
	public static void setSplitPaneDividerColor(JSplitPane splitPane, Color newDividerColor) {
		SplitPaneUI splitUI=splitPane.getUI();
		 if (splitUI instanceof BasicSplitPaneUI) {
			 int divSize=splitPane.getDividerSize();
			 BasicSplitPaneDivider div=((BasicSplitPaneUI)splitUI).getDivider();
			 assert (div!=null);
			 Border divBorder=div.getBorder();
			 Border newBorder=null;
			 Border colorBorder=null;
			 int insetsh=0,insetsv=0;
			 if (divBorder!=null) {
				 Insets i=divBorder.getBorderInsets(div);
				 insetsh=i.left+i.right;
				 insetsv=i.top+i.bottom;
			 }

			 colorBorder=BorderFactory.createMatteBorder(divSize-insetsv, 
			 		  divSize-insetsh, 
					 0, 0, 
					 newDividerColor);

			 if (divBorder==null)
				newBorder = colorBorder;
			 else
				newBorder=BorderFactory.createCompoundBorder(divBorder,colorBorder);
			
			 div.setBorder(newBorder);
		 }
	}
	
	public static String createGoodFileName(String name){
		name = name.replace('?','-');
		name = name.replace('[','-');
		name = name.replace(']','-');
		name = name.replace('*','-');
		name = name.replace('\\','-');
		name = name.replace('/','-');
		name = name.replace('=','-');
		name = name.replace('<','-');
		name = name.replace('>','-');
		name = name.replace(':','-');
		name = name.replace(';','-');
		name = name.replace('"','-');
		name = name.replace(',','-');
		name = name.replace('*','-');
		name = name.replace('.','-');
		
		return name;
	}
	
	public static int convertCelsiusToFahrenheit(int celsius){
		return ((int)(celsius*1.8)+32);
	}

	public static String arrayToString (Object[] array, boolean braces, boolean commas){
		if (array == null){
			return "null";
		}
		
		StringBuilder build = new StringBuilder();
		
		if (braces == true){
			build.append("{");
		}
		
		boolean first = true;
		for (Object str : array){
			if (first == false){
				build.append(commas ? ", " : " ");
			}
			
			first = false;
			build.append(str);
		}
		
		if (braces == true){
			build.append("}");
		}
		
		return build.toString();
	}
	
	public static String arrayToString (long[] array, boolean braces, boolean commas){
		if (array == null){
			return "null";
		}
		
		StringBuilder build = new StringBuilder();
		
		if (braces == true){
			build.append("{");
		}
		
		boolean first = true;
		for (long str : array){
			if (first == false){
				build.append(commas ? ", " : " ");
			}
			
			first = false;
			build.append(str);
		}
		
		if (braces == true){
			build.append("}");
		}
		
		return build.toString();
	}
	
	public static String stringArrayToString (String[] array){
		return arrayToString(array, true, true);
	}
	
	public static String listToString (Collection<? extends Object> array, boolean braces, boolean commas){
		if (array == null){
			return "null";
		}
		
		StringBuilder build = new StringBuilder();
		
		if (braces == true){
			build.append("{");
		}
		
		boolean first = true;
		for (Object str : array){
			if (first == false){
				build.append(commas ? ", " : " ");
			}
			
			first = false;
			build.append(str);
		}
		
		if (braces == true){
			build.append("}");
		}
		
		return build.toString();
	}
	
	public static String stringListToString (Collection<String> array){
		return listToString(array, true, true);
	}

	
	private static String filePathRegExpression = "^([a-zA-Z]:\\\\)";
	private static Pattern filePathPattern = Pattern.compile(filePathRegExpression);
	
	public static boolean validateFilePath(String str){
        return Util.filePathPattern.matcher(str).find();
	}
	
	public static <T> T as (Class<T> clazz, Object o){
        if(clazz.isInstance(o))
            return clazz.cast(o);
        else
            return null;
    }

	/**
	 * This method will take a java string and convert it to a java string suitable for the code. Characters that are normally ASCII
	 * in the NON extended range stay the same, chars of order 128-255 change to \\u00HEX, and chars of order > 255 change to \\u0HEX or \\uHEX.
	 * Special Characters like \ in strings have an escape char \  in front of them.
	 */
	public static String stringToJavaString(String inputString) throws java.io.IOException {
		if (inputString == null) return null;
		
		StringBuilder retStr = new StringBuilder();
		int size = inputString.length();
		for (int i = 0; i < size; i++) {
			char strCh = inputString.charAt(i);
			if (strCh > 255) {
				if (strCh > 4095) {
					retStr.append("\\u" + Integer.toHexString(strCh).toUpperCase());
				} else {
					retStr.append("\\u0" + Integer.toHexString(strCh).toUpperCase());
				}
			} else if (strCh > 127) {
				retStr.append("\\u00" + Integer.toHexString(strCh).toUpperCase());
			} else if (strCh < 32) {
				switch (strCh) {
					case 8: retStr.append('\\');retStr.append('b');break; // backspace BS 1000
					case 9: retStr.append('\\');retStr.append('t');break; // horizontal tab HT 1001
					case 10: retStr.append('\\');retStr.append('n');break; // linefeed LF 1010
					case 12: retStr.append('\\');retStr.append('f');break; // form feed FF 1100
					case 13: retStr.append('\\');retStr.append('r');break; // carriage return CR 1101
					default:
						if (strCh > 15) {
							retStr.append("\\u00" + Integer.toHexString(strCh).toUpperCase());
						} else {
							retStr.append("\\u000" + Integer.toHexString(strCh).toUpperCase());
						}
						break;
				}
			} else {
				switch (strCh) {
					case 34: retStr.append('\\');retStr.append('"');break;  // double quote "     0100010
					case 39: retStr.append('\\');retStr.append('\'');break; // single quote '     0100111
					case 92: retStr.append('\\');retStr.append('\\');break; // blackslash \       1011100
					default: retStr.append(strCh);break;
				}
			}
		}
		return retStr.toString();
	}

	public static void base64ToFile(String encoded, String fileName) throws Exception {
		byte[] decoded = DatatypeConverter.parseBase64Binary(encoded);
		writeFile(decoded, fileName);        
	}
	
	public static void writeFile(byte[] data, String fileName) throws IOException {
        OutputStream out = new FileOutputStream(fileName);
        try {
            out.write(data);
            out.flush();
        } finally {
            out.close();
        }
	}

	public static String fileToBase64(String fileName) throws Exception {
		File file = new File(fileName);
		byte[] bytes = loadFile(file);
        return DatatypeConverter.printBase64Binary(bytes);
	}

	public static byte[] loadFile(File file) throws CmlException, IOException {
	    InputStream is = new FileInputStream(file);
	    // validate the file can be casted to an integer
	    try{
		    // Get the size of the file
		    long length = file.length();
		    // You cannot create an array using a long type.
		    // It needs to be an int type.
		    // Before converting to an int type, check
		    // to ensure that file is not larger than Integer.MAX_VALUE.
		    if (length > Integer.MAX_VALUE) {
		        // File is too large
		        throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_FileTooLarge"));
		    }
		
		    // Create the byte array to hold the data
		    byte[] bytes = new byte[(int)length];
		
		    // Read in the bytes
		    int offset = 0;
		    int numRead = 0;
		    while (offset < bytes.length
		           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
		        offset += numRead;
		    }
		
		    // Ensure all the bytes have been read in
		    if (offset < bytes.length) {
		        throw new CmlException(new MessageDescriptor("CommonMessageCatalog", "Exception_IO_FileNotRead", null, file.getName()));
		    }
		
		    // Return the bytes; the stream is closed in finally
	    	return bytes;
	    }finally{
	    	is.close();
	    }
	}

	public static String getBase64String(String prefix, byte[] bytes) {
		StringBuilder base64Str = new StringBuilder();
		base64Str.append(prefix);
		byte[] base64bytes = Base64.encodeBase64(bytes);
		for(byte b : base64bytes){
			base64Str.append((char)b);
		}
		return base64Str.toString();
	}

	public static String getBase64String(String prefix, String value) {
		StringBuilder base64Str = new StringBuilder();
		base64Str.append(prefix);
		CharBuffer charBuffer = CharBuffer.wrap(value);
		ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
		// Copy only the valid bytes of the buffer, since the backing
		// array may be larger than the encoded data.
		byte[] valueBytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
		
		byte[] base64bytes = Base64.encodeBase64(valueBytes);
		for(byte b : base64bytes){
			base64Str.append((char)b);
		}
		return base64Str.toString();
	}
	public static String createFullyQualifiedSpn(String dataCollectorHostName, String domain, String realm){
		String pString = "HTTP/";
		StringBuilder sb = new StringBuilder(pString).append(dataCollectorHostName);
		String capRealm = realm.toUpperCase();
		if(domain != null){
			sb.append(".").append(domain);
		}
		sb.append("@").append(capRealm);
		
		return sb.toString();
	}
	
	public static String createSpnWithoutRealm(String dataCollectorHostName, String domain){
		String pString = "HTTP/";
		StringBuilder sb = new StringBuilder(pString).append(dataCollectorHostName);
		if(domain != null){
			sb.append(".").append(domain);
		}
		return sb.toString();
	}

	public static String updateFullyQualifiedSpn(String currentSpn, String realm){
		if(currentSpn.contains("@") && currentSpn.split("@")[1].equals(realm.toUpperCase())){
			return currentSpn;
		}
		else{
			return currentSpn + "@" + realm.toUpperCase();
		}
	}

	/**
	 * This method will be used to calculate a composite index to allow names to remain static between upgrades and other over the "wire" style communications
	 * which change the knownDevice index. The index is calculated as controllerIndex * 10000 + slotIndex * 100 + slotPortIndex * 10
	 * @param controllerIndex
	 * @param slotIndex
	 * @param slotPortIndex
	 * @return long value of composite index
	 */
	public static Long getCompositeIndex(long controllerIndex, long slotIndex, long slotPortIndex) {
		return controllerIndex * 10000 + slotIndex * 100 + slotPortIndex * 10;
	}
	
	/**
	 * Logs a message if a logger is set and logging is enabled
	 * @param message
	 */
	protected static LoggerInterface logger = null;
	public static void logMessage(String message) {
		if (logger != null && logger.doLog()) {
			logger.log(message);
		}
	}
	
	public static void logException(String message, Throwable ex) {
		if (logger != null && logger.doLog()) {
			String exMessage = message + " [Ex: " + ex.toString() + "]\r\n" + createExceptionStackStringShort(ex);
			logger.log(exMessage);
		}
	}
	
	public static void setLogger(LoggerInterface logger) {
		Util.logger = logger;
	}
	
	private static volatile Boolean isOem = null; 
	
	/**
	 * Determines whether this is an OEM install.
	 */
	public static boolean isOemInstall() {
		if( isOem == null ) {
			//SINGLETON SAFETY
			synchronized (Util.class) {
				if( isOem == null ) {
		    		String msaserviceDir = System.getProperty("com.rallarel.msaserviceDir");
		    		if (msaserviceDir != null) {
		    			File msaserviceParent = null; 
		    			try {
		    				msaserviceParent = new File(msaserviceDir + "../").getCanonicalFile();
		    			} catch (IOException e) {
		    				e.printStackTrace();
		    				return false;
		    			}
		    			if (msaserviceParent.getName().toUpperCase().equals("ENTERPRISE MANAGER")) {
		    				isOem = Boolean.TRUE;
		    			} else {
		    				isOem = Boolean.FALSE;
		    			}
		    		} else {
			    		URL url = Util.class.getClassLoader().getResource( "config/messagecatalog/OEMCatalog_en_US_dell.properties");
			    		if (url == null) {
			    			isOem = Boolean.TRUE;
			    		} else {
			    			isOem = Boolean.FALSE;
			    		}
		    		}
				}
			}
		}
		return isOem;
	}
	
}
