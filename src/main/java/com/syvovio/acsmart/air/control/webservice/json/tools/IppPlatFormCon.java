/*
 * Re-exports the LAN platform address and its check address from IConstants for use by the json
 * tools package.
 */
package com.syvovio.acsmart.air.control.webservice.json.tools;

import com.syvovio.acsmart.air.page1.pbqc.IConstants;

/**
 * 局域网平台地址(取自 IConstants).
 */
public class IppPlatFormCon {
	public static final String IPP_IP = IConstants.IPP_IP;
	public static final String IPP_IP_CHECKIP = IConstants.IPP_IP_CHECKIP;
}
