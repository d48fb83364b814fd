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

  // reads up to length bytes into buffer at offsets[0] and advances that position by the bytes read
  @Override
  public final void a(InputStream stream, int length)
    throws IOException
  {
    try
    {
      // read may return fewer bytes than asked, so it is repeated until length bytes are in or the
      // stream ends; the position moves forward by the bytes actually read.
      int[] position = this.offsets;
      int end = position[0] + length;
      while (position[0] < end)
      {
        int count = stream.read(this.buffer, position[0], end - position[0]);
        if (count < 0)
          break;
        position[0] = (count + position[0]);
      }
      return;
    }
    finally
    {
      // The stream is closed after each call, even when the read throws.
      stream.close();
    }
  }
}
