/*
 * Three choices of IP address family preference, kept in declaration order.
 */
package com.rallarel.common.net;

public enum IpVersionEnum
{
	// Keep adding to the enum list below so they are numbered.
	// If adding to the middle of the list then consider numbering all the enumerations
	IPV4_PREFERRED, IPV6_PREFERRED, IPV4_AND_IPV6_PREFERRED
}
