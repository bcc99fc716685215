/*
 * Joins okio's Sink and NIO's WritableByteChannel and adds write methods for bytes, strings and
 * numbers, each returning a ByteChannelWriter so calls can chain; buffer() exposes an okio Buffer,
 * and flush is redeclared without a checked exception.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Sink;

public interface ByteChannelWriter extends Sink, WritableByteChannel
{
    ByteChannelWriter writeInt(int value);

    ByteChannelWriter write(byte[] source);

    ByteChannelWriter emit();

    Buffer buffer();

    ByteChannelWriter write(byte[] source, int offset, int byteCount);

    @Override
    void flush();

    ByteChannelWriter write(ByteString bytes);

    ByteChannelWriter writeString(String text);

    ByteChannelWriter writeLong(long value);

    ByteChannelWriter writeDecimalLong(long value);

    ByteChannelWriter writeShort(int value);

    ByteChannelWriter writeByte(int value);
}
