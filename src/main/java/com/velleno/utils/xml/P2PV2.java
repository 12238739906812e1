package com.velleno.utils.xml;

/**
 * One P2P entry of a product list reply: its id, the device's uuid and its push subscription key.
 */
public class P2PV2 {
	public String id;
	public String uuid;
	public String SubKey;
}
