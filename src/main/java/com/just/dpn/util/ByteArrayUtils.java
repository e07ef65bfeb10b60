/*
 * Byte-array helpers for wrapping arrays as streams or ordered ByteBuffers, draining streams,
 * region comparison and search, little-endian int and long conversion, hex encoding and decoding,
 * and copying or joining arrays. indexOf is built on regionMatches. The int and long readers and
 * writers all go through a DataBuffer set to little-endian order, so bytes made by intToBytes are
 * read back unchanged by readIntAt.
 */
package com.just.dpn.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 
 * byte转换和操作工具类
 * 
 */
public class ByteArrayUtils {
    private static final String TAG = "ByteArray";

    /**
     * 把字节数组封装为DataInputStream
     * 
     * @param data
     *            需要进行读取的字节数组
     * @return DataInputStream对象
     */
    static final DataInputStream toDataInputStream(byte[] data) {
        // Closing a ByteArrayInputStream has no effect, so the returned stream can still read all
        // of data.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            bais.close();
        } catch (IOException e) {
            // pass
        }

        return dis;
    }
    /**
     * 将二进制数据封装成ByteBuffer
     * 
     * @param data
     *            字节数组
     * @param byteOrder
     *            字节序 {ByteOrder#LITTLE_ENDIAN,ByteOrder#BIG_ENDIAN}
     */
    public static final ByteBuffer wrapBuffer(byte[] data, ByteOrder byteOrder) {

        // The buffer shares data with the caller rather than copying it, and the order must be set
        // here because a new ByteBuffer starts big-endian.
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(byteOrder);
        return bb;
    }

    /**
     * 将二进制数据封装成ByteBuffer(零拷贝)
     * 
     * @param data
     *            字节数组
     * @param byteOrder
     *            字节序 {ByteOrder#LITTLE_ENDIAN,ByteOrder#BIG_ENDIAN}
     * @param offset
     *            起始位置
     * @param length
     *            长度
     */
    static final ByteBuffer wrapBuffer(byte[] data, ByteOrder byteOrder, int offset, int length) {

        // position starts at offset and limit at offset + length, while capacity stays
        // data.length.
        ByteBuffer bb = ByteBuffer.wrap(data, offset, length);
        bb.order(byteOrder);
        return bb;
    }
    /**
     * 将io流中的剩余内容一次性取出
     * 
     * @param stream
     *            需要操作的输入流
     * @param offset
     *            起始位置 ( <= 0 则从开始读取)
     * @return value为null时表示操作失败
     */
    public static final byte[] readStreamBytes(InputStream stream, int offset) {

        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            // The first offset bytes are read into a scratch array and dropped; a stream shorter
            // than offset simply yields an empty result.
            if (offset > 0) {
                byte[] skip = new byte[offset];
                // read may return fewer bytes than asked, so it is repeated until offset is skipped.
                int skipped = 0, n;
                while (skipped < offset && (n = stream.read(skip, skipped, offset - skipped)) != -1) {
                    skipped += n;
                }
            }
            int numBytes = 0;
            while ((numBytes = stream.read(buffer)) != -1) {
                bos.write(buffer, 0, numBytes);
            }

            stream.close();

            return bos.toByteArray();
        } catch (IOException e) {
            // pass
        }

        return null;
    }

  

    /**
     * 比较两个字节数组是否范围相同
     * 
     * @param _this
     *            字节数组1
     * @param toffset
     *            字节数组1起始位置
     * @param other
     *            字节数组2
     * @param ooffset
     *            字节数组2起始位置
     * @param len
     *            长度
     * @return value为true时表示相同
     */
    public static boolean regionMatches(byte[] _this, int toffset, byte[] other, int ooffset, int len) {
        // Out-of-range offsets or a negative len give false rather than an exception; a len of 0
        // within range gives true.
        if (len < 0 || toffset < 0 || toffset > _this.length || ooffset < 0 || ooffset > other.length
            || toffset + len > _this.length || ooffset + len > other.length)
            return false;
        for (int i = 0; i < len; i++)
            if (_this[toffset + i] != other[ooffset + i])
                return false;
        return true;
    }

    /**
     * 查找字节数组2在字节数组1中首次出现的位置
     * 
     * @param _this
     *            字节数组1
     * @param tarray
     *            字节数组2
     * @return -1表示未找到
     */
    public static int indexOf(byte _this[], byte[] tarray) {

        // Tries each start position of _this, and regionMatches gives false once fewer than
        // tarray.length bytes remain. E.g. {1, 2, 3, 2, 3} and {2, 3} give 1; an empty tarray
        // gives 0 unless _this is also empty, which gives -1.
        for (int i = 0; i < _this.length; i++) {
            if (regionMatches(_this, i, tarray, 0, tarray.length))
                return i;
        }
        return -1;
    }

    /**
     * 将字节数组转换成int
     * 
     * @param data
     *            字节数组
     * @param offset
     *            起始位置
     * @return value为0表示转换失败
     */
    public static int readIntAt(byte[] data, int offset) {
        try {
            // Reads four bytes little-endian from offset: {1, 0, 0, 0} at 0 gives 1.
            DataBuffer db = new DataBuffer(data, offset, data.length - offset);
            return db.readInt();
        } catch (IOException e) {
            return 0;
        }
       
    }

    /**
     * 将字节数组转换成long
     * 
     * @param data
     *            字节数组
     * @param offset
     *            起始位置
     * @return value为0表示转换失败
     */
    public static long readLongAt(byte[] data, int offset) {
        try {
        	// Same as readIntAt, but reads eight little-endian bytes.
        	DataBuffer db = new DataBuffer(data, offset, data.length - offset);
            return db.readLong();
        } catch (IOException e) {
            return 0;
        }
        
    }
    /**
     * 将int转换为长度为4的byte数组
     * 
     * @param val
     *            待转的int
     */
    public static byte[] intToBytes(int val) {
    	byte data[] = new byte[4];
        // DataBuffer writes straight into data, which is why data itself is returned; 0x01020304
        // becomes {04, 03, 02, 01}.
        DataBuffer db = new DataBuffer(data, 0, 4);
        db.writeInt( val);
        return data;
        
    }

    /**
     * 将long 转换为长度为8的字节数组
     * 
     * @param val
     *            需要转换的long型数值
     */
    public static byte[] longToBytes(long val) {
    	byte data[] = new byte[8];
        // Writes into data in little-endian order, so 1L becomes 1 followed by seven zeros.
        DataBuffer db = new DataBuffer(data, 0, 8);
        db.writeLong( val);
        return data;
    }



    /**
     * 将 字节数组转换为 十六进制字符串
     * 
     * @param data
     *            字节数组
     */
    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    /**
     * 将 字节数组转换为 十六进制字符串
     * 
     * @param data
     *            字节数组
     * @param offset
     *            起始位置
     * @param length
     *            长度
     */
    public static String toHexString(byte[] data, int offset, int length) {
        StringBuffer hex = new StringBuffer();
        for (int i = offset; i < offset + length; i++) {
            for (int j = 0; j <= 1; j++) {
                // j = 0 shifts by 4 for the high nibble and j = 1 takes the low one. The mask
                // drops the sign bits that a negative byte gains when widened, so (byte) 0xAB
                // gives "ab" with lowercase letters.
                int val = (data[i] >>> 4 * (1 - j)) & 0x0f;
                if ((0 <= val) && (val <= 9)) {
                    hex.append((char) ('0' + val));
                } else {
                    hex.append((char) ('a' + val - 10));
                }
            }
        }

        return hex.toString();
    }

    /**
     * 十六进制字符串转换成字节数组
     * 
     * @param s
     *            十六进制字符
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Two hex digits form one byte: "1f" gives (1 << 4) + 15 = 31, and Character.digit
            // accepts either case.
            result[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }

        return result;
    }

    /**
     * 将16进制字符串转换成二进制字节数组
     * 
     * @param s
     *            十六进制字符
     * @param offset
     *            起始位置
     * @param length
     *            长度
     */
    public static byte[] hexToBytes(String s, int offset, int length) {
        // length counts characters, so the result holds length / 2 bytes read from s starting at
        // offset.
        byte result[] = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            result[i / 2] = (byte) ((Character.digit(s.charAt(i + offset), 16) << 4) + Character
                .digit(s.charAt(i + offset + 1), 16));
        }

        return result;
    }

    public static byte[] concat(byte[] first, int first_length, byte[] second, int second_length) {
        // Takes the first first_length bytes of first and the first second_length bytes of second:
        // lengths 3 and 2 give a 5-byte array with second starting at index 3.
        byte[] result = new byte[first_length + second_length];
        System.arraycopy(first, 0, result, 0, first_length);
        System.arraycopy(second, 0, result, first_length, second_length);
        return result;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return concat(first, first.length, second, second.length);
    }
    
    /**
     * Unlike Arrays.copyOfRange, the third argument is a count, not an end index: from 2 and
     * length 3 copies indices 2 to 4.
     */
    public static byte[] copyOfRange(byte original[], int from, int length) {
	byte[] copy = new byte[length];
	System.arraycopy(original, from, copy, 0, length);
	return copy;
    }
    
    public static byte[] copyBytes(byte [] original) {
	return copyOfRange(original,0,original.length);
    }
    
    public static byte[] copyOfLength(byte original[], int length) {
	byte[] copy = new byte[length];
	// Truncates or pads with zeros: a 3-byte original and length 5 leave the last two bytes 0.
	System.arraycopy(original, 0, copy, 0, Math.min(length, original.length));
	return copy;
    }
}
