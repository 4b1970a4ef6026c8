package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * 可直接访问内部缓冲区的字节数组输出流
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {

	public ExposedByteArrayOutputStream() {
		super();
	}

	/**
	 * @param size the initial size
	 *
	 * @see ByteArrayOutputStream#ByteArrayOutputStream(int)
	 * @throws IllegalArgumentException if size is negative
	 */
	public ExposedByteArrayOutputStream(int size) {
		super(size);
	}

	/**
	 * Returns the live backing array, not a copy. Only the first getCount() bytes are valid, and a
	 * later write that grows the stream replaces the array.
	 */
	public byte[] getBuffer() {
		return buf;
	}

	public int getCount() {
		return count;
	}

}
