/*
 * Stand-in for the P2P connection library's session record (st_PPCS_Session), which cannot be had.
 * PPCS_Check would fill it for a live session; the stand-in network has none, so it stays empty.
 */
package com.p2p.pppp_api;

public class st_PPCS_Session {
}
