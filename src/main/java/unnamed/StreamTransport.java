/*
 * Adapts plain Java input and output streams to Transport, turning IOExceptions and missing
 * streams into ApiExceptions. Either stream may be absent, so a transport can be read-only,
 * write-only or both, and using a missing side throws ApiException code 1. isOpen always reports
 * true and open does nothing, while close closes and drops both streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamTransport extends Transport {
  protected InputStream inputStream_ = null;
  protected OutputStream outputStream_ = null;

  protected StreamTransport() {}

  public StreamTransport(InputStream inputStream) {
    inputStream_ = inputStream;
  }

  public StreamTransport(InputStream inputStream,
                         OutputStream outputStream) {
    inputStream_ = inputStream;
    outputStream_ = outputStream;
  }

  public StreamTransport(OutputStream outputStream) {
    outputStream_ = outputStream;
  }

  @Override
  public boolean isOpen() {
    return true;
  }

  @Override
  public void open() throws ApiException {
  }

  @Override
  public void close() {
    // Each stream is closed on its own and set to null even when its close fails. Later read,
    // write or flush calls then throw the null-stream ApiException.
    if (inputStream_ != null) {
      try {
        inputStream_.close();
      } catch (IOException iox) {
        iox.printStackTrace();
      }
      inputStream_ = null;
    }
    if (outputStream_ != null) {
      try {
        outputStream_.close();
      } catch (IOException iox) {
        iox.printStackTrace();
      }
      outputStream_ = null;
    }
  }

  @Override
  public int read(byte[] buf, int off, int len) throws ApiException {
    if (inputStream_ == null) {
      throw new ApiException(1,
                             "Cannot read from null inputStream");
    }
    int bytesRead = 0;
    try {
      // May return fewer than len bytes. End of stream (-1) becomes ApiException code 4 instead of
      // a return value, so callers never see a negative count.
      bytesRead = inputStream_.read(buf, off, len);
    } catch (IOException iox) {
      throw new ApiException(0, iox);
    }
    if (bytesRead < 0) {
      throw new ApiException(4);
    }
    return bytesRead;
  }

  @Override
  public void write(byte[] buf, int off, int len)
    throws ApiException {
    if (outputStream_ == null) {
      throw new ApiException(1,
                             "Cannot write to null outputStream");
    }
    try {
      outputStream_.write(buf, off, len);
    } catch (IOException iox) {
      throw new ApiException(0, iox);
    }
  }

  @Override
  public void flush() throws ApiException {
    if (outputStream_ == null) {
      throw new ApiException(1,
                             "Cannot flush null outputStream");
    }
    try {
      outputStream_.flush();
    } catch (IOException iox) {
      throw new ApiException(0, iox);
    }
  }
}
