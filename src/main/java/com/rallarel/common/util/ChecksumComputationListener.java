/*
 * Callback interface that receives a total byte size, a running count of bytes processed and a
 * completion notice.
 */
package com.rallarel.common.util;

public interface ChecksumComputationListener {

  public void setFileSizeInBytes(long fileSizeInBytes);

  public void setBytesProcessed(long bytesProcessed);

  public void reportCompleted();

}
