/*
 * Serializable contract for a service definition: it reports which protocol it uses.
 */
package com.rallarel.common.service;

import java.io.Serializable;

/**
 * This interface defines a service, it is used by the ServiceRegistry
 */
public interface ServiceDefinition extends Serializable {

	DsmServiceProtocolType getProtocolType ();

}
