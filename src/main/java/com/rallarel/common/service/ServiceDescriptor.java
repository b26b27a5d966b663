/*
 * Pairs a service name with its definition and type in one serializable value. The three fields
 * are set once in the constructor and only read afterwards, so a descriptor never changes after it
 * is built.
 */
package com.rallarel.common.service;

import java.io.Serializable;

/**
 * A service registered with a ServiceRegistryInterface: its name, definition and type.
 */
public class ServiceDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;
	private final String name;
	private final ServiceDefinition definition;
	private final DsmServiceTypeEnum type;

	public ServiceDescriptor(String name, ServiceDefinition definition, DsmServiceTypeEnum type) {
		this.name = name;
		this.definition = definition;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public ServiceDefinition getDefinition() {
		return definition;
	}

	public DsmServiceTypeEnum getType() {
		return type;
	}
}
