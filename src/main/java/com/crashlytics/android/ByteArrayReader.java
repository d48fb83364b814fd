package com.crashlytics.android;

import com.crashlytics.android.internal.au_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads from a stream into a shared buffer, with the write position held in offsets[0].
 */
final class ByteArrayReader implements au_2
{
  private byte[] buffer;
  private int[] offsets;

  ByteArrayReader(v owner, byte[] buffer, int[] offsets)
  {
    this.buffer = buffer;
    this.offsets = offsets;
  }

  // reads length bytes into buffer at offsets[0] and advances that position
  @Override
  public final void a(InputStream stream, int length)
    throws IOException
  {
    try
    {
      // The position moves forward by length even when read returns fewer bytes, so a short read
      // leaves a gap in the buffer.
      stream.read(this.buffer, this.offsets[0], length);
      int[] position = this.offsets;
      position[0] = (length + position[0]);
      return;
    }
    finally
    {
      // The stream is closed after each call, even when the read throws.
      stream.close();
    }
  }
}
