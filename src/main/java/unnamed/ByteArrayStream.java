/*
 * Read-only Transport over a slice of a byte array. read copies bytes from a moving cursor and
 * advances it until the end index is reached, while write always throws. setRange sets both
 * indexes, and skip moves the cursor.
 */
package unnamed;

/**
 * byte永长字數字碼內建式堰裝器
 */
public final class ByteArrayStream extends Transport {
	/**
	 * 碼元堰裝器
	 */
	private byte[] buffer;
	/**
	 * 下一容入索引戳
	 */
	private int limit;
	/**
	 * 結束索引戳
	 */
	private int offset;

	public ByteArrayStream() {
	}

	public ByteArrayStream(final byte[] buffer) {
		setBuffer(buffer);
	}

	/**
	 * @param buffer    位元數字碼堰裝器
	 * @param offset    起始索引戳
	 * @param available 最大有效存容量
	 */
	public ByteArrayStream(final byte[] buffer, final int offset, final int available) {
		setRange(buffer, offset, available);
	}

	public void setBuffer(final byte[] buffer) {
		setRange(buffer, 0, buffer.length);
	}

	public void setRange(final byte[] buf, final int offset, final int available) {
		this.buffer = buf;
		limit = offset;
		// For example, setRange(buf, 4, 10) gives cursor 4 and end 14, so available() is 10.
		this.offset = offset + available;
	}

	public void release() {
		buffer = null;
	}

	@Override
	public void close() {
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public void reset() throws ApiException {
	}

	@Override
	public int read(final byte[] buf, final int offset, int available) throws ApiException {
		final int w = available();
		// The request is clamped to what remains: with 10 bytes left, asking for 20 copies 10 and
		// returns 10, and with nothing left it returns 0 and copies nothing.
		if (available > w) available = w;
		if (available > 0) {
			System.arraycopy(buffer, limit, buf, offset, available);
			skip(available);
		}
		return available;
	}

	@Override
	public void write(final byte[] buf, final int offset, final int length) throws ApiException {
		throw new UnsupportedOperationException("No writing allowed!");
	}

	@Override
	public byte[] getBuffer() {
		return buffer;
	}

	@Override
	public int getOffset() {
		// Returns the current read cursor, not the start passed to setRange.
		return limit;
	}

	@Override
	public int available() {
		return offset - limit;
	}

	@Override
	public void skip(final int size) {
		limit += size;
	}
}
