package com.rallarel.common.service;

import java.util.List;

/**
 * Service Registry defines the service methods provided by service classes
 */
public interface ServiceRegistryInterface {

	/**
	 * Get all services currently registered
	 * @return List of ServiceDescriptor
	 */
	public abstract List<ServiceDescriptor> getRegisteredServices();

	/**
	 * Get the service for given name
	 * @param name the name of the service
	 * @return ServiceDescriptor matching the name
	 */
	public ServiceDescriptor getRegisteredService(String name);

	/**
	 * 
	 * @param name
	 *            the name of the service
	 * @param definition
	 *            the service definition
	 * @param type
	 *            the service type
	 * @return the name of the registered service
	 */
	public String registerService(String name, ServiceDefinition definition,
			DsmServiceTypeEnum type);
}
