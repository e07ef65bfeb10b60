/*
 * Reads and writes ints, longs, doubles and raw bytes over a caller's byte array in little-endian
 * order, starting at a chosen offset. Each call advances the one shared position, so reads and
 * writes must come in the same order as the byte layout, and getPosition tells how far they have
 * gone.
 */
package com.just.dpn.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class DataBuffer {
	private static final String TAG = "DataReadBuffer";

	ByteBuffer buffer;

	public DataBuffer(byte[] data, int offset, int length) {
		// wrap keeps the caller's array, so writes land in it and callers such as intToBytes can
		// return that array.
		buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.position(offset);
	}

	public DataBuffer(byte[] data) {
		this(data, 0, data.length);
	}

	public final int readInt() throws IOException {
		return buffer.getInt();
	}

	public final long readLong() throws IOException {
		return buffer.getLong();
	}

	public final void readBytes(byte[] data) throws IOException {
		buffer.get(data);
	}

	public double readDouble() {
		return buffer.getDouble();
	}

	public final void writeBytes(byte[] data) {
		buffer.put(data);
	}

	public final void writeInt(int val) {
		buffer.putInt(val);
	}

	public final void writeLong(long val) {
		buffer.putLong(val);
	}

	public final void writeDouble(double val) {
		buffer.putDouble(val);
	}

	public final void writeFloat(float val) {
		buffer.putFloat(val);
	}

	public final void writeByte(byte val) {
		buffer.put(val);
	}

	public final void writeShort(short val) {
		buffer.putShort(val);
	}

	public final int getPosition() {
		return buffer.position();
	}

	public IntBuffer asIntBuffer() {
		return buffer.asIntBuffer();
	}

}
