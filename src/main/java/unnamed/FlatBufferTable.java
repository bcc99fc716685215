/*
 * Reads FlatBuffers-style tables from a ByteBuffer. init locates the table and its vtable, then
 * offset, indirect, vector and vectorLength turn stored relative offsets into absolute buffer
 * positions.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class FlatBufferTable {
    public ByteBuffer buffer;
    public int bufferPos;
    public int vtableLength;
    public int vtableStart;
    public BufferHelper bufferHelper = BufferHelper.getInstance();

    public int indirect(int i) {
        return i + this.buffer.getInt(i);
    }

    // Field offset from the vtable, or 0 when the vtable has no entry for it
    public int offset(int i) {
        return i < this.vtableLength ? this.buffer.getShort(this.vtableStart + i) : 0;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.bufferPos = i;
            // The int at the table start is a signed distance back to the vtable, whose first
            // short gives the vtable length in bytes.
            this.vtableStart = i - byteBuffer.getInt(i);
            this.vtableLength = this.buffer.getShort(this.vtableStart);
        } else {
            this.bufferPos = 0;
            this.vtableStart = 0;
            this.vtableLength = 0;
        }
    }

    public int vector(int i) {
        i += this.bufferPos;
        // Adds 4 to skip the int length prefix, so the result points at the first element.
        return i + this.buffer.getInt(i) + 4;
    }

    public int vectorLength(int i) {
        i += this.bufferPos;
        i += this.buffer.getInt(i);
        return this.buffer.getInt(i);
    }
}
