/*
 * Names the transport protocol a service definition uses.
 */
package com.rallarel.common.service;

public enum DsmServiceProtocolType
{
	RMI, SOAP, REST, OTHER
}
