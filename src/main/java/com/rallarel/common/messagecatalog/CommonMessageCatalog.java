/*
 * Holds the message keys of the common library and a single shared catalog through which they are
 * resolved to text. Loading the class runs initializeMessageCatalog. That method builds the
 * catalog, loads the resource "config.messagecatalog.CommonLibraryMessageCatalog" for the default
 * locale, and registers the catalog with DsmLocalizationService under CommonMessageCatalogId. Each
 * static getMessage overload hands a key, an optional locale and optional arguments to
 * getMessageById on that shared instance, using the inherited nullLocale when no locale is given.
 * The getCmlMessage methods instead wrap the key, catalog and arguments or throwable in a
 * CmlMessage.
 */
package com.rallarel.common.messagecatalog;

import com.rallarel.common.util.CmlMessage;
import com.selnenia.dsm.services.localization.DsmLocalizationCompCatalogProvider;
import com.selnenia.dsm.services.localization.DsmLocalizationProviders;
import com.selnenia.dsm.services.localization.DsmLocalizationService;

import java.util.Locale;

public class CommonMessageCatalog extends CompMessageCatalog
{

    /*
     * Constants, keys for the properties dialog files.
     */
    public static final String Dialog_EnterFileName = "Dialog_EnterFileName";
    /**
     * Every key's value equals its own name, so the constant used in code is exactly the string
     * looked up in the catalog resource.
     */
    public static final String Dialog_HandlerNotFound = "Dialog_HandlerNotFound";
    public static final String Dialog_ErrorSavingFile = "Dialog_ErrorSavingFile";

    public static final String Object_Unknown = "Object_Unknown";
    public static final String Object_None = "Object_None";
    public static final String Object_SaveFile = "Object_SaveFile";
    public static final String Object_NoTitle = "Object_NoTitle";

    public static final String Object_Attribute = "Object_Attribute";
    public static final String Object_Value = "Object_Value";

    public static final String Util_AttachedFile = "Util_AttachedFile";
    public static final String Util_DidntDeleteFile = "Util_DidntDeleteFile";
    public static final String Util_ExCreatingFile = "Util_ExCreatingFile";
    public static final String Util_ExWritingFile = "Util_ExWritingFile";
    public static final String Util_FileTooLongEncrypt = "Util_FileTooLongEncrypt";
    public static final String Util_ExReadingFile = "Util_ExReadingFile";
    public static final String Util_UnableToCreateFile = "Util_UnableToCreateFile";
    public static final String Util_NotNormalFile = "Util_NotNormalFile";
    public static final String Util_csvLong = "Util_csvLong";
    public static final String Util_txtLong = "Util_txtLong";
    public static final String Util_xmlLong = "Util_xmlLong";
    public static final String Util_crptLong = "Util_crptLong";
    public static final String Util_empdLong = "Util_empdLong";
    public static final String Util_xlsLong = "Util_xlsLong";
    public static final String Util_htmLong = "Util_htmLong";
    public static final String Util_pdfLong = "Util_pdfLong";
    public static final String Util_emzipLong = "Util_emzipLong";

    public static final String PwTooShort =
            "PwTooShort";
    public static final String PwTooLong =
            "PwTooLong";
    public static final String PwContainsUsername =
            "PwContainsUsername";
    public static final String PwNotComplex =
            "PwNotComplex";
    public static final String PwWarnMsg =
            "PwWarnMsg";
    public static final String OnlyLettersNumbersInTitle =
            "OnlyLettersNumbersInTitle";
    public static final String NoObjectsToExport =
            "NoObjectsToExport";
    public static final String SaveToAnExcelFile =
            "SaveToAnExcelFile";
    public static final String NoColumnsInExportList =
            "NoColumnsInExportList";
    public static final String NoFilenameToExportWithGiven =
            "NoFilenameToExportWithGiven";
    public static final String ExportedObjectsResultedInNoData =
            "ExportedObjectsResultedInNoData";
    public static final String SaveToAPDFFile =
            "SaveToAPDFFile";
    public static final String FailedToCreatePDFFile =
            "FailedToCreatePDFFile";
    public static final String NoValuesInColumnsExported =
            "NoValuesInColumnsExported";

    public static final String ZipUtil_DirAlreadyExist =
            "ZipUtil_DirAlreadyExist";
    public static final String ZipUtil_FileDoesntExist =
            "ZipUtil_FileDoesntExist";
    public static final String ZipUtil_ErrCreateZipDir =
            "ZipUtil_ErrCreateZipDir";
    public static final String ZipUtil_IOException =
            "ZipUtil_IOException";
    public static final String Exception_InvalidIPAddr =
            "Exception_InvalidIPAddr";
    public static final String Exception_IPAddrNotFoundHost =
            "Exception_IPAddrNotFoundHost";
    public static final String Exception_XMLBadAttrContent = 
            "Exception_XMLBadAttrContent";
    public static final String Exception_IO_SourceFileNonExist = 
            "Exception_IO_SourceFileNonExist";
    public static final String Exception_IO_DirCreateError = 
            "Exception_IO_DirCreateError";
    public static final String Exception_IPAddrFormatInvalid = 
            "Exception_IPAddrFormatInvalid";
    public static final String Exception_IPAddrOutsideRange = 
            "Exception_IPAddrOutsideRange";

    public static final String Exception_IO_SourceDoesntExist = 
            "Exception_IO_SourceDoesntExist";
    public static final String Exception_IO_DestinationExists = 
            "Exception_IO_DestinationExists";
    public static final String Exception_IO_DestDirCreateError = 
            "Exception_IO_DestDirCreateError";
    public static final String Exception_IO_FileTooLarge = 
            "Exception_IO_FileTooLarge";
    public static final String Exception_IO_FileNotRead = 
            "Exception_IO_FileNotRead";
    
    public static final String Exception_SendToGmail =
            "Exception_SendToGmail";

    public static final String Exception_SmXML_NoXML = 
            "Exception_SmXML_NoXML";

    public static final String Exception_SmXML_Redirection
            = "Exception_SmXML_Redirection";

    public static final String Exception_SmXML_DataNotXML = 
            "Exception_SmXML_DataNotXML";
    public static final String Exception_SmXML_MissingTerm = 
            "Exception_SmXML_MissingTerm";
    public static final String Exception_SmXML_MissingChar = 
            "Exception_SmXML_MissingChar";
    public static final String Exception_SmXML_ExpectedForTag = 
            "Exception_SmXML_ExpectedForTag";
    public static final String Exception_SmXML_FoundExpected = 
            "Exception_SmXML_FoundExpected";
    public static final String Exception_SmXML_AttrProcErr = 
            "Exception_SmXML_AttrProcErr";
    public static final String Exception_SmXML_EndTagMissing =
            "Exception_SmXML_EndTagMissing";

    public static final String CompSocket_ObjectNotString
            = "CompSocket_ObjectNotString";
    public static final String CompSocket_SocketReadError
            = "CompSocket_SocketReadError";
    public static final String CompSocket_SocketReadErrorNonString
            = "CompSocket_SocketReadErrorNonString";
    public static final String CompSocket_InvalidHostPort
            = "CompSocket_InvalidHostPort";
    public static final String CompSocket_UnknownHostException
            = "CompSocket_UnknownHostException";
    public static final String CompSocket_IOException
            = "CompSocket_IOException";
    public static final String CompSocket_CouldntCloseConnection
            = "CompSocket_CouldntCloseConnection";
    public static final String DBConnect_UnableToLookup
            = "DBConnect_UnableToLookup";
    public static final String DBConnect_ConnectionNotSet
            = "DBConnect_ConnectionNotSet";
    public static final String DBConnect_DBQueryTimeout
            = "DBConnect_DBQueryTimeout";
    public static final String DBConnect_NotConnected
            = "DBConnect_NotConnected";
    public static final String DBConnect_NotConnectedToDB
            = "DBConnect_NotConnectedToDB";
    public static final String DBConnect_UnableToDrop
            = "DBConnect_UnableToDrop";
    public static final String DBConnect_NoTablesLoaded
            = "DBConnect_NoTablesLoaded";
    public static final String DBConnect_CloseConnectionError
            = "DBConnect_CloseConnectionError";
    public static final String DBConnect_ConnectionError
            = "DBConnect_ConnectionError";
    public static final String DBConnect_NotAbleToAccess
            = "DBConnect_NotAbleToAccess";
    public static final String FileNotFound
            = "FileNotFound";
    public static final String ExecutableException
            = "ExecutableException";
    public static final String FluidFS_EmptyResponse
            = "FluidFS_EmptyResponse";
    public static final String FluidFS_CommunicationFailure
            = "FluidFS_CommunicationFailure";

    /**
     * The shared instance that every static lookup reads; each call to initializeMessageCatalog
     * replaces it.
     */
    private static CommonMessageCatalog catalog;

    /**
     * Runs when the class initializes, so catalog is set before any static method can run. If
     * loading throws, class initialization fails and later uses of the class fail too.
     */
    static
    {
        initializeMessageCatalog();
    }

    /**
     * Private, so initializeMessageCatalog is the only place instances are created.
     */
    private CommonMessageCatalog()
    {
    }

    /**
     * Synchronized on the class, so two concurrent re-initializations cannot interleave their load
     * and registration steps; the getters read the field without that lock. Each call builds a new
     * catalog and registers a new provider under the same id.
     */
    public static synchronized void initializeMessageCatalog()
    {
        catalog = new CommonMessageCatalog();
        // Loading comes before registration, so the provider is never built around a catalog that
        // has not yet been initialized.
        catalog.initCatalog("config.messagecatalog.CommonLibraryMessageCatalog",
                Locale.getDefault());
        DsmLocalizationService dsmLocalizationService = DsmLocalizationService.get();
        DsmLocalizationCompCatalogProvider catalogProvider =
                new DsmLocalizationCompCatalogProvider(DsmLocalizationProviders.CommonMessageCatalogId, catalog);
        dsmLocalizationService.registerProvider(DsmLocalizationProviders.CommonMessageCatalogId, catalogProvider);
    }

    /**
     * Returns whichever instance is current; a reference taken before a re-initialization keeps
     * pointing at the older catalog.
     */
    public static CommonMessageCatalog getCatalog()
    {
        return catalog;
    }

    /**
     * Passes the inherited nullLocale and leaves the choice of locale for that case to
     * getMessageById.
     */
    public static String getMessage(final String messageId)
    {
        return catalog.getMessageById(nullLocale, messageId);
    }

    /**
     * Uses the caller's locale instead of nullLocale; otherwise identical to the key-only lookup.
     */
    public static String getMessage(final Locale locale, final String messageId)
    {
        return catalog.getMessageById(locale, messageId);
    }

    /**
     * The number is converted with Long.toString, which gives plain decimal digits with no
     * grouping: 1500000 becomes "1500000" and -3 becomes "-3".
     */
    public static String getMessage(final String messageId, final long attr0)
    {
        return catalog.getMessageById(nullLocale, messageId, Long.toString(attr0));
    }

    /**
     * Same conversion as the long overload above, but with the caller's locale.
     */
    public static String getMessage(final Locale locale, final String messageId,
            final long attr0)
    {
        return catalog.getMessageById(locale, messageId, Long.toString(attr0));
    }

    /**
     * Integer.toString is used, so the argument is formatted the same way as in the long overload.
     */
    public static String getMessage(final String messageId, final int attr0)
    {
        return catalog.getMessageById(nullLocale, messageId, Integer.toString(attr0));
    }

    /**
     * Same int conversion, with the caller's locale.
     */
    public static String getMessage(final Locale locale, final String messageId, final int attr0)
    {
        return catalog.getMessageById(locale, messageId, Integer.toString(attr0));
    }

    /**
     * The string argument is passed unchanged.
     */
    public static String getMessage(final String messageId, final String attr0)
    {
        return catalog.getMessageById(nullLocale, messageId, attr0);
    }

    /**
     * Same as the single-string overload, but with the caller's locale.
     */
    public static String getMessage(final Locale locale, final String messageId,
            final String attr0)
    {
        return catalog.getMessageById(locale, messageId, attr0);
    }

    /**
     * Two arguments are passed in the order given, so the first fills the catalog's first
     * substitution.
     */
    public static String getMessage(final String messageId, String attr0, String attr1)
    {
        return catalog.getMessageById(nullLocale, messageId, attr0, attr1);
    }

    public static String getMessage(final Locale locale, final String messageId, String attr0,
            String attr1)
    {
        return catalog.getMessageById(locale, messageId, attr0, attr1);
    }

    /**
     * Three arguments are passed in order after the key.
     */
    public static String getMessage(final String messageId, String attr0, String attr1,
            String attr2)
    {
        return catalog.getMessageById(nullLocale, messageId, attr0, attr1, attr2);
    }

    public static String getMessage(final Locale locale, final String messageId, String attr0,
            String attr1, String attr2)
    {
        return catalog.getMessageById(locale, messageId, attr0, attr1, attr2);
    }

    /**
     * When the argument's static type is String[], Java selects this overload over the Object[]
     * one below because it is more specific.
     */
    public static String getMessage(final String messageId, final String attrList[])
    {
        return catalog.getMessageById(nullLocale, messageId, attrList);
    }

    /**
     * String-array form with the caller's locale.
     */
    public static String getMessage(final Locale locale, final String messageId,
            final String attrList[])
    {
        return catalog.getMessageById(locale, messageId, attrList);
    }

    /**
     * Reached for arrays whose static type is Object[] or a non-String element type; the array is
     * passed straight through.
     */
    public static String getMessage(final String messageId, final Object attrList[])
    {
        return catalog.getMessageById(nullLocale, messageId, attrList);
    }

    /**
     * Object-array form with the caller's locale.
     */
    public static String getMessage(final Locale locale, final String messageId,
            final Object attrList[])
    {
        return catalog.getMessageById(locale, messageId, attrList);
    }

    /**
     * The cast ties the null to the Object[] parameter, so the message carries a null argument
     * array rather than an array holding one null element. A call with only a key resolves here
     * rather than to the varargs overload.
     */
    public static CmlMessage getCmlMessage(final String messageId)
    {
        return new CmlMessage(nullLocale, messageId, catalog, (Object[]) null);
    }

    /**
     * Java prefers fixed-arity matches, so a call with a single Throwable after the key goes to
     * the overload below. Only other argument lists land here: for example, a key plus "disk1"
     * builds a one-element array.
     */
    public static CmlMessage getCmlMessage(final String messageId, final Object... attrList)
    {
        return new CmlMessage(nullLocale, messageId, catalog, attrList);
    }

    /**
     * The throwable is passed before the catalog, matching a different CmlMessage constructor than
     * the one used by the argument-list forms.
     */
    public static CmlMessage getCmlMessage(final String messageId, final Throwable t)
    {
        return new CmlMessage(nullLocale, messageId, t, catalog);
    }

}
