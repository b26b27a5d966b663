/*
 * Holds what is needed to look up one localized message: the provider and message ids, a fallback
 * text and optional parameters. Jackson writes a "@type" name property so the object can be
 * rebuilt by type. equals compares all four fields, treating a missing fallback text as empty, and
 * toString resolves the English text through DsmLocalizationService.
 */
package com.selnenia.dsm.services.localization;

import java.util.Locale;

import org.codehaus.jackson.annotate.JsonTypeInfo;

@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class MessageDescriptor {

    private String providerId;
    private String messageId;
    private String defaultString;
    /**
     * May hold a single object, an Object[] from the varargs constructor, a Throwable, or null.
     */
    private Object parameters;

    public MessageDescriptor(String providerId, String messageId, String defaultString, Object parameters) {
        this.providerId = providerId;
        this.messageId = messageId;
        this.defaultString = defaultString;
        this.parameters = parameters;
    }

    public MessageDescriptor(String providerId, String messageId, String defaultString, Object... parameters) {
        // The cast selects the single-Object constructor and stores the whole array; without it
        // this call would resolve to this same constructor.
        this(providerId, messageId, defaultString, (Object)parameters);
    }

    public MessageDescriptor(String providerId, String messageId) {
        // The cast makes the null bind to the single-Object constructor rather than to the varargs
        // one.
        this(providerId, messageId, null, (Object)null);
    }

    public MessageDescriptor(String providerId, String messageId, Throwable exception) {
        this(providerId, messageId, null, exception);
    }

    public MessageDescriptor() {
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDefaultString() {
        // A null fallback reads as "", so equals treats null and "" defaults as the same.
        return defaultString == null ? "" : defaultString;
    }

    public void setDefaultString(String defaultString) {
        this.defaultString = defaultString;
    }

    public Object getParameters() {
        return parameters;
    }

    public void setParameters(Object parameters) {
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof MessageDescriptor) {
            MessageDescriptor compare = (MessageDescriptor)obj;
            result = areStringsEquivalent(providerId, compare.getProviderId());
            result &= areStringsEquivalent(messageId,  compare.getMessageId());
            result &= areStringsEquivalent(getDefaultString(),  compare.getDefaultString());

            // Parameters are compared only after the three string fields match.
            if (result) {
                Object compareParameters = compare.getParameters();

                if (parameters == null) {
                    if (compare.getParameters() != null) {
                        result = false;
                    }
                } else if (parameters instanceof String) {
                    if (compareParameters instanceof String) {
                        result &= areStringsEquivalent((String)parameters, (String)compareParameters);
                    } else {
                        result = false;
                    }
                } else {

                    // For an Object[] from the varargs constructor this is reference identity, so
                    // two distinct arrays with equal contents compare unequal.
                    result &= parameters.equals(compareParameters);
                }
            }
        }

        return result;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null string.
     */
    private boolean areStringsEquivalent(String str1, String str2) {
        boolean result = true;

        if (str1 == null) {
            if (str2 != null) {
                result = false;
            }
        } else {
            result = str1.equals(str2);
        }

        return result;
    }

    @Override
    public String toString() {
        // Gives "" without a message id; otherwise resolves the text in English through the shared
        // service instance.
        return messageId == null ? "" : DsmLocalizationService.get().getLocalizedString(this, Locale.ENGLISH);
    }
}
