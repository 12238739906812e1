/*
 * Holds an I/O control type and data size, both starting at zero, plus a head length constant of
 * 4.
 */
package com.p2p.pppp_api;

public class AVIOCtrlHead {
	int nIOCtrlType = 0;
	int nIOCtrlDataSize = 0;
	public static final int LEN_HEAD = 4;
}
