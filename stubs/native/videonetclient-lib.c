/* Stand-in for libvideonetclient-lib, a library that com.p2p.protocol.Protocol_APIs loads beside libProtocol_APIs; Java calls none of its functions. */
