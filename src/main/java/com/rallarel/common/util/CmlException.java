/*
 * Checked exception that keeps a message descriptor so its text can be localized into any locale
 * later. Every constructor funnels into the four-argument one. That constructor fixes the ordinary
 * exception message to the English localization at construction time and uses Error_Unknown when
 * no error id is given.
 */
package com.rallarel.common.util;

import com.selnenia.dsm.services.localization.DsmLocalizationService;
import com.selnenia.dsm.services.localization.MessageDescriptor;

import java.util.Locale;

/**
 * Commons-modeling-layer version of an exception class.  
 * Allows for localized (and translated) exception returns
 * 
 */
public class CmlException extends Exception {

   private static final long   serialVersionUID = 1063429315732099334L;

   /**
    * Error category codes, returned by getErrorId.
    */
   public static final int     Error_Unknown = 1;
   public static final int     ObjectNotAvailable = 2;
   public static final int     StorageCenterError = 3;
   public static final int     FluidFsError = 4;
   public static final int     ParsingError = 5;
   public static final int     InvalidValue = 6;
   
   private MessageDescriptor   msgDescriptor = null;
   private int                 errorId = CmlException.Error_Unknown;
   
   public CmlException(MessageDescriptor md) {
      this(md, null, CmlException.Error_Unknown);
   }
   
   public CmlException(MessageDescriptor md, int errId) {
      this(md, null, errId);      
   }
 
  public CmlException(MessageDescriptor md, Throwable cause){
    this(md, cause, CmlException.Error_Unknown);                
  }
   
  public CmlException(MessageDescriptor md, Throwable cause, int errId){
    super(DsmLocalizationService.get().getLocalizedString(md, Locale.ENGLISH), cause);
    this.msgDescriptor = md;
    this.errorId = errId;          
  }
   
  /**
   * Overrides Throwable's version to localize with the JVM default locale, while getMessage keeps
   * the English text fixed at construction.
   */
  @Override
  public String getLocalizedMessage() {
    return getLocalizedMessage(Locale.getDefault());                
  }

  public String getLocalizedMessage(Locale locale) {
    return DsmLocalizationService.get().getLocalizedString(this.msgDescriptor, locale);
  }

  public int getErrorId() {
    return this.errorId;
  }   
}
