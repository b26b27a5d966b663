/*
 * Provider ids, used as keys when registering providers and carried in each MessageDescriptor to
 * choose one. DsmLocalizationService matches CommonMessageCatalogId to load that catalog on
 * demand.
 */
package com.selnenia.dsm.services.localization;

/**
 * Abstract and holding only static constants, so it serves purely as a namespace and is never
 * instantiated.
 */
public abstract class DsmLocalizationProviders {
	public static final String ClientCatalogId = "ClientCatalog";
	public static final String CmlUiLoginMessageCatalogId = "CmlUiLoginMessageCatalog";
	/**
	 * This value ends in Id while the others do not; the service's map matches the exact string,
	 * so descriptors must carry it exactly as written here.
	 */
	public static final String CmlUiMessageCatalogId = "CmlUiMessageCatalogId";
	public static final String CmlUiOemCatalogId = "CmlUiOemCatalog";
	public static final String CommonMessageCatalogId = "CommonMessageCatalog";
	public static final String CommonUiMessageCatalogId = "CommonUiMessageCatalog";
	public static final String DataCollectorCatalogId = "DataCollectorCatalog";
	public static final String DCAutomatedReportsCatalogId = "DCAutomatedReportsCatalog";
	public static final String DcManagerMessageCatalogId = "DcManagerMessageCatalog";
	public static final String EMCommonCatalogId = "EMCommonCatalog";
	public static final String EmSetupApiCatalogId = "EmSetupApiCatalog";
	public static final String OsMessageCatalogId = "OsMessageCatalog";
	public static final String PhoneHomeApiCatalogId = "PhoneHomeApiCatalog";
	public static final String ScApiMessageCatalogId = "ScApiMessageCatalog";
	public static final String SceApiMessageCatalogId = "SceApiMessageCatalog";
	public static final String ScAlertMessageCatalogId = "ScAlertMessageCatalog";
	public static final String FluidFsApiMessageCatalogId = "FluidFsApiMessageCatalog";
	public static final String ApiLocalizationProviderId = "ApiLocalizationProvider";
}
