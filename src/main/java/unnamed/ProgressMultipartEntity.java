/*
 * Extends the Apache multipart entity so that writing the body reports progress. writeTo wraps the
 * target stream in ProgressOutputStream, which forwards each write and then passes the running
 * total of bytes to ProgressListener. Each writeTo call makes a new wrapper, so the count restarts
 * at zero for every write of the body.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public ProgressMultipartEntity(final HttpMultipartMode mode,
			final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public ProgressMultipartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset,final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener=listener;
	}

	@Override
	public void writeTo(final OutputStream outputStream) throws IOException {
		// The listener is called on every write without a null check, so it must be non-null.
		super.writeTo(new ProgressOutputStream(outputStream, listener));
	}

	@Override
	public InputStream getContent() throws IOException, UnsupportedOperationException {
		return super.getContent();
	}

	public static interface ProgressListener {

		void onProgress(long bytes);
	}

	public static class ProgressOutputStream extends FilterOutputStream {
		
		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener=listener;
			this.bytesWritten=0;
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			// Overridden so a block goes through in one write rather than the byte-by-byte
			// default; writing 4096 then 1000 bytes reports 4096 then 5096.
			out.write(buffer, offset, length);
			bytesWritten += length;
			listener.onProgress(bytesWritten);
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			bytesWritten++;
			listener.onProgress(bytesWritten);
		}

	}
}
