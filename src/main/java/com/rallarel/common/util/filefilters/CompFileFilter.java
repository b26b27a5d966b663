package com.rallarel.common.util.filefilters;

import com.rallarel.common.messagecatalog.CommonMessageCatalog;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class CompFileFilter extends FileFilter {
	/**
	 * Filter type for the CSV file extension
	 */
	public static final int CSV = 1;
	/**
	 * Filter type for the Text file extension
	 */
	public static final int Text = 2;
	/**
	 * Filter type for the XML file extension
	 */
	public static final int XML = 3;
	/**
	 * Filter type for the CRPT file extension
	 */
	public static final int CRPT = 4;
	/**
	 * Filter type for the EMPD file extension
	 */
	public static final int EMPD = 5;
	/**
	 * Filter type for the Excel 97 file extension
	 */
	public static final int Excel = 6;
	/**
	 * Filter type for the HTML file extension
	 */
	public static final int HTML = 7;
	/**
	 * Filter type for the PDF file extension
	 */
	public static final int PDF = 8;
	/**
	 * Filter type for the EMZIP file extension
	 */
	public static final int EMZIP = 9;
	/**
	 * Each shared filter is built once when the class loads, through the int factory, so the
	 * message catalog is read at that point.
	 */
	public static final CompFileFilter gCSVFilter = createFileFilter(CompFileFilter.CSV);
	public static final CompFileFilter gXMLFilter = createFileFilter(CompFileFilter.XML);
	public static final CompFileFilter gTextFilter = createFileFilter(CompFileFilter.Text);
	public static final CompFileFilter gCRPTFilter = createFileFilter(CompFileFilter.CRPT);
	public static final CompFileFilter gEMPDFilter = createFileFilter(CompFileFilter.EMPD);
	public static final CompFileFilter gExcelFilter = createFileFilter(CompFileFilter.Excel);
	public static final CompFileFilter gHTMLFilter = createFileFilter(CompFileFilter.HTML);
	public static final CompFileFilter gPDFFilter = createFileFilter(CompFileFilter.PDF);
	public static final CompFileFilter gEMZIPFilter = createFileFilter(CompFileFilter.EMZIP);
	private String extenstionStr = "";
	private String[] extensionStringlist = null;
	private String description = "";

	/**
	 * Create a file filter for files ending with any of several file extensions
	 * 
	 * @param extensionList
	 * @param desc
	 * @return returns a com.rallarel.common.util.filefilters.CompFileFilter with the desired extensions
	 */
	public static CompFileFilter createFileFilter(String[] extensionList, String desc) {
		return (new CompFileFilter(extensionList, desc));
	}

	/**
	 * Create a basic file filter for files ending with a certain file extension
	 * 
	 * @param extension
	 * @param desc
	 * @return returns a com.rallarel.common.util.filefilters.CompFileFilter with the desired extension
	 */
	public static CompFileFilter createFileFilter(String extension, String desc) {
		return (new CompFileFilter(extension, desc));
	}

	/**
	 * Create a new com.rallarel.common.util.filefilters.CompFileFilter from one of the predefined filters
	 * 
	 * @param filterType
	 *            The filter type as one of the public filter type constants
	 * @return The created com.rallarel.common.util.filefilters.CompFileFilter, or null for an unknown type
	 */
	public static CompFileFilter createFileFilter(int filterType) {
		// Any value outside the constants falls through to the null return, so callers must check
		// the result.
		switch (filterType) {
			case CSV:
				return new CompFileFilter("csv", CommonMessageCatalog.getMessage("Util_csvLong"));
			case Text:
				return new CompFileFilter("txt", CommonMessageCatalog.getMessage("Util_txtLong"));
			case XML:
				return new CompFileFilter("xml", CommonMessageCatalog.getMessage("Util_xmlLong"));
			case CRPT:
				return new CompFileFilter("crpt", CommonMessageCatalog.getMessage("Util_crptLong"));
			case EMPD:
				return new CompFileFilter("empd", CommonMessageCatalog.getMessage("Util_empdLong"));
			case Excel:
				return new CompFileFilter("xls", CommonMessageCatalog.getMessage("Util_xlsLong"));
			case HTML:
				return new CompFileFilter("htm", CommonMessageCatalog.getMessage("Util_htmLong"));
			case PDF:
				return new CompFileFilter("pdf", CommonMessageCatalog.getMessage("Util_pdfLong"));
			case EMZIP:
				return new CompFileFilter("emzip", CommonMessageCatalog.getMessage("Util_emzipLong"));
		}

		return null;

	}
	public CompFileFilter(String extension_in, String desc_in) {
		// Lower-cased because getExtension also lower-cases, which lets accept compare with plain
		// equals. A fixed locale keeps the result the same under any default locale.
		extenstionStr = extension_in.toLowerCase(Locale.ENGLISH);
		description = desc_in;
	}
	/**
	 * Filter for several extensions; the first one is used as the primary extension
	 * 
	 * @param extensionString_in
	 * @param desc_in
	 */
	public CompFileFilter(String[] extensionString_in, String desc_in) {
		// With a single element no list is kept, and matching uses the single-extension path. An
		// empty array fails at index 0 below.
		if (extensionString_in.length > 1) {
			extensionStringlist = new String[extensionString_in.length];
			System.arraycopy(extensionString_in, 0, extensionStringlist, 0, extensionString_in.length);
		}
		extenstionStr = extensionString_in[0].toLowerCase(Locale.ENGLISH);
		description = desc_in;
	}

	/**
	 * Check to see if the file is a valid type for this filter
	 * 
	 * @param file
	 *            The file to check
	 * @return True if it is a valid type, false otherwise
	 */
	@Override
	public boolean accept(File file) {
		if (file == null)
			return (false);

		// Directories are always accepted so a file chooser can still navigate through them.
		if (file.isDirectory())
			return true;

		String extension = getExtension(file);

		// Support multiple extensions
		if (extensionStringlist != null) {
			String fileName = file.getName();
			// A leading dot (".csv", index 0) or a trailing dot ("a.") is rejected, the same rule
			// getExtension applies.
			int dotIndex = fileName.lastIndexOf('.');

			// insure there is atleast 1 dot and the dot isnt the first character
			if ((0 < dotIndex) && (dotIndex < (fileName.length() - 1))) {
				// copy string from 1 after the dot
				String desiredExtension = fileName.substring(dotIndex + 1);

				// Compared ignoring case, so "REPORT.CSV" matches a list entry "csv".
				for (String ex : extensionStringlist) {
					if (desiredExtension.equalsIgnoreCase(ex)) {
						return true;
					}

				}

			}

		}

		else if (extension != null) {
			// Only the part after the last dot counts, so "a.csv.bak" does not match "csv".
			if (extension.equals(extenstionStr))
				return true;

			return false;
		}

		return false;
	}

	/**
	 * Checks to see if the given filename matches this filter. If it does not, then it appends the proper file extension
	 * onto the file.
	 * 
	 * @param fileName
	 * @return filename with the proper file extension suffix
	 */
	public String setExtension(String fileName) {
		// A filter built with an extension list returns the name unchanged. A single-extension
		// "csv" filter turns "report" into "report.csv" and "report.txt" into "report.txt.csv",
		// and leaves "REPORT.CSV" as it is.
		String end = getExtension(fileName);

		// Support multiple extentions
		if (extensionStringlist == null) {

			if ((end == null) || (!end.equalsIgnoreCase(extenstionStr))) {
				fileName = fileName + "." + extenstionStr;
			}
		}

		return fileName;
	}

	/**
	 * Get the extension of a file.
	 */
	public static String getExtension(File file) {
		if (file == null)
			return null;

		return (getExtension(file.getName()));
	}

	/**
	 * returns the extension without the dot, null else
	 * 
	 * @param extString
	 * @return
	 */
	public static String getExtension(String extString) {
		String extension = null;

		// "archive.tar.gz" gives "gz", while ".profile" and "name." give null. A null argument
		// throws NullPointerException.
		int i = extString.lastIndexOf('.');
		if ((i > 0) && (i < extString.length() - 1)) {
			extension = extString.substring(i + 1).toLowerCase(Locale.US);
		}

		return extension;
	}

	/**
	 * 
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * @return the extenstion
	 */
	public String getExtenstionStr() {
		return extenstionStr;

	}
}
