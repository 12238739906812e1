/*
 * Models the 8-byte header of the UDP discovery packet: a 4-byte session id, a 2-byte port, and
 * one byte each for flags and length. encode writes those four fields into a new array through
 * PublicFunction.setLong, and parse reads them back from a ByteBuffer in little-endian order. The
 * constructor fills the defaults that ShakeThread broadcasts. The other byte, int and char fields
 * have only accessors; neither encode nor parse touches them.
 */
package com.welteren.gcd10000.core.shake;

import com.welteren.core.utils.PublicFunction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
* udp摇一摇包
*/
public class ShakePacket {

	/**
	 * VERSION is the default flags value and PROTOCOL_PORT the default length value, as the
	 * constructor sets them.
	 */
	public final static byte VERSION = 2;
	public final static byte PROTOCOL_PORT = 91;
	public final static int TYPE_RESPONSE = 0;
	public final static int TYPE_REQUEST = 0;
	
	/*** 会话id */
	private int sessionId;
	/*** 端口 */
	private int port;
	/*** 标志位  */
	private int flags;
	/*** 总长度  */
	private int length;
	/*** 校验和  */
	private int checksum;
	private byte typeByte;
	private byte subTypeByte;
	private byte reserved1;
	private byte reserved2;
	private byte reserved3;
	private byte byte1;
	private byte byte2;
	private byte byte3;
	private byte byte4;
	private byte byte5;
	private int int1 ;
	private int int2 ;
	private int int3 ;
	private int int4 ;
	private int int5 ;
	private int int6 ;
	private char charA;
	private char charB;
	private int intC;
	private int intD;
	private char charValue;

	/**
	 * A fresh packet holds session 0, port 0, flags 2 and length 91, which is the request
	 * ShakeThread sends.
	 */
	public ShakePacket(){
		setSessionId(0);
		setPort(0);
		setFlags(VERSION);
		setLength(PROTOCOL_PORT);
	}
	public static byte[] encode(ShakePacket packt){
		// The inclusive index pairs place the session id in bytes 0-3, the port in 4-5, flags in 6
		// and length in 7, the same offsets parse reads.
		byte[] head = new byte[8];
		PublicFunction.setLong(head, packt.getSessionId(), 0, 3);
		PublicFunction.setLong(head, packt.getPort(), 4, 5);
		PublicFunction.setLong(head, packt.getFlags(), 6, 6);
		PublicFunction.setLong(head, packt.getLength(), 7, 7);
		return head;
	}
	public int getPort() { return port; }
	public int getFlags() { return flags; }
	public int getLength() { return length; }
	public int getChecksum() { return checksum; }

	public int getSessionId() { return sessionId; }

	public void setSessionId(int sessionId) { this.sessionId = sessionId; }
	public void setPort(int port) { this.port = port; }
	public void setFlags(int flags) { this.flags = flags; }
	public void setLength(int length) { this.length = length; }
	public void setChecksum(int checksum) { this.checksum = checksum; }

	public char getCharValue() { return charValue; }
	public byte getTypeByte() { return typeByte; }
	public byte getSubTypeByte() { return subTypeByte; }
	public byte getReserved1() { return reserved1; }
	public byte getReserved2() { return reserved2; }
	public byte getReserved3() { return reserved3; }
	public byte getByte1() { return byte1; }
	public byte getByte2() { return byte2; }
	public byte getByte3() { return byte3; }
	public byte getByte4() { return byte4; }
	public byte getByte5() { return byte5; }
	public int getInt1() { return int1; }
	public int getInt2() { return int2; }
	public int getInt3() { return int3; }
	public int getInt4() { return int4; }
	public int getInt5() { return int5; }
	public int getInt6() { return int6; }
	public char getCharA() { return charA; }
	public char getCharB() { return charB; }
	public int getIntC() { return intC; }
	public int getIntD() { return intD; }

	public void setByte1(byte byte1) { this.byte1 = byte1; }
	public void setByte2(byte byte2) { this.byte2 = byte2; }
	public void setByte3(byte byte3) { this.byte3 = byte3; }
	public void setByte4(byte byte4) { this.byte4 = byte4; }
	public void setByte5(byte byte5) { this.byte5 = byte5; }
	public void setInt6(int int6) { this.int6 = int6; }
	public void setIntC(int intC) { this.intC = intC; }
	public void setIntD(int intD) { this.intD = intD; }
	public void setTypeByte(byte typeByte) { this.typeByte = typeByte; }
	public void setSubTypeByte(byte subTypeByte) {this.subTypeByte = subTypeByte; }
	public void setReserved1(byte reserved1) { this.reserved1 = reserved1; }
	public void setReserved2(byte reserved2) { this.reserved2 = reserved2; }
	public void setReserved3(byte reserved3) { this.reserved3 = reserved3; }
	public void setInt1(int int1) { this.int1 = int1; }
	public void setInt2(int int2) { this.int2 = int2; }
	public void setInt3(int int3) { this.int3 = int3; }
	public void setInt4(int int4) { this.int4 = int4; }
	public void setInt5(int int5) { this.int5 = int5; }
	public void setCharA(char charA) { this.charA = charA; }
	public void setCharB(char charB) { this.charB = charB; }
	public void setCharValue(char charValue) { this.charValue = charValue; }
	
	public static ShakePacket parse(ByteBuffer buf) {
		ShakePacket header = new ShakePacket();
		// duplicate gives a view with its own byte order and position over the same bytes, so
		// setting little-endian leaves the caller's buffer unchanged; the absolute gets below
		// ignore position.
		buf = buf.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		// The buffer must hold at least 8 bytes, or the absolute reads throw
		// IndexOutOfBoundsException.
		header.setSessionId(buf.getInt(0));
		// Masking with 0xFFFF keeps the port unsigned, so bytes 0x90 0xFF read as 65424 rather
		// than -112.
		header.setPort(buf.getShort(4) & 0xFFFF);
		// The 0xFF masks give flags and length the range 0 to 255.
		header.setFlags(buf.get(6) & 0xFF);
		header.setLength(buf.get(7) & 0xFF);
		return header;
	}

}
