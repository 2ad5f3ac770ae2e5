/*
 * Bit-level reader over an InputStream that can echo the bits it consumes to an OutputStream, and
 * that can also write flags and unsigned Exp-Golomb codes. Together these let a bitstream be
 * parsed and re-emitted bit for bit with chosen fields rewritten. Reading keeps one byte of
 * look-ahead plus a bit position; writing collects bits into an eight-slot buffer that is packed
 * into a byte. readBits and calls with echo on copy every bit they read, while
 * readUnsignedExpGolomb and readFlag(false) consume bits without copying them. alignAndFlush ends
 * the output.
 */
package com.tencent.liteav.videoconsumer.decoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obfuse.NPStringFog;

public final class ExpGolombStream {

    int bitPos;
    protected ContextModel contextModel = new ContextModel();
    private int[]       buffer          = new int[8];
    private int bufferIndex;
    private int                  currentByte;
    private InputStream          input;
    private int nextByte;
    private final OutputStream output;

    /**
     * Pre-reads two bytes and starts bitPos at 0, so the first bit comes from the first byte.
     * readBit skips echoing when output is null, but the write methods assume it is set.
     */
    public ExpGolombStream(InputStream input, OutputStream output) throws IOException {
        this.input  = input;
        this.output = output;
        this.currentByte = input.read();
        this.nextByte = input.read();
    }

    /**
     * Writes the low count bits of the value, most significant first; for example, value 5 with
     * count 3 writes 1, 0, 1.
     */
    private void writeBits(long bits, int count) throws IOException {
        for (int i = 0; i < count; ++i) {
            writeBit((int) (bits >> (count - i - 1)) & 1);
        }
    }

    /**
     * Bits come most significant first, so bitPos 0 gives bit 7. When all 8 bits are used up it
     * moves to the next byte, and it returns -1 at end of stream instead of a bit.
     */
    private int readBit(boolean outputStream) throws IOException {
        if (bitPos == 8) {
            fetchNextByte();

            if (currentByte == -1) {
                return -1;
            }
        }

        int result = (currentByte >> (7 - bitPos)) & 1;
        ++bitPos;
        if (outputStream && output != null) {
            writeBit(result);
        }
        return result;
    }

    /**
     * Builds the result most significant bit first and echoes each bit; counts above 64 are
     * rejected because the result is a long.
     */
    private long readBits(int bitsCount) throws IOException {
        long result = 0;

        if (bitsCount > 64) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }

        for (int i = 0; i < bitsCount; i++) {
            result = (result << 1) | readBit(true);
        }

        return result;
    }

    /**
     * Moves the look-ahead byte into place and reads a new one; at end of stream nextByte becomes
     * -1 and becomes the current byte on the next fetch.
     */
    private void fetchNextByte()
            throws IOException {
        currentByte = nextByte;
        nextByte = input.read();
        bitPos = 0;
    }

    /**
     * A full buffer is written out only when a ninth bit arrives, so the last complete byte stays
     * buffered until another bit is written or alignAndFlush runs.
     */
    private void writeBit(int bit) throws IOException {
        if (bufferIndex == 8) {
            bufferIndex = 0;
            flushByte();
        }
        buffer[bufferIndex++] = bit;
    }

    /**
     * Counts zeros up to the first 1, then reads that many bits and adds 2^prefix - 1, echoing all
     * of them. For example, bits 00101 give prefix 2 and suffix 01, so the result is 3 + 1 = 4; a
     * lone 1 gives 0.
     */
    private int readExpGolomb() throws IOException {
        int prefix = 0;

        while (readBit(true) == 0) {
            prefix++;
        }

        int result = 0;
        if (prefix > 0) {
            result = (int) ((1 << prefix) - 1 + readBits(prefix));
        }

        return result;
    }

    /**
     * Buffer slot 0 becomes the most significant bit of the byte.
     */
    private void flushByte() throws IOException {
        int result = buffer[0] << 7 | buffer[1] << 6 | buffer[2] << 5
                | buffer[3] << 4 | buffer[4] << 3 | buffer[5] << 2
                | buffer[6] << 1 | buffer[7];
        output.write(result);
    }

    /**
     * Reads 8 bits and echoes them.
     */
    public final long readByte() throws IOException {
        long value = readBits(8);
        String.valueOf(value);
        return value;
    }

    /**
     * Skipped bits are still echoed, so skipped fields are copied to the output unchanged.
     */
    public final void skipBits(int bitsCount) throws IOException {
        if (bitsCount > 64) {
            throw new IllegalArgumentException(NPStringFog.decode(""));
        }

        for (int i = 0; i < bitsCount; i++) {
            readBit(true);
        }
    }

    /**
     * Passing false keeps the flag out of the output, so a different value can then be written
     * with writeFlag.
     */
    public final boolean readFlag(boolean outputStream) throws IOException {
        return readBit(outputStream) == 1;
    }

    /**
     * Decodes the same way as readExpGolomb but echoes nothing, leaving the caller to write this
     * field itself, for example with writeExpGolomb.
     */
    public final int readUnsignedExpGolomb() throws IOException {
        int prefix = 0;

        while (readBit(false) == 0) {
            prefix++;
        }

        int result = 0;
        if (prefix > 0) {
            if (prefix > 64) {
                throw new IllegalArgumentException(NPStringFog.decode(""));
            }

            long sum = 0;
            for (int i = 0; i < prefix; ++i) {
                sum = (sum << 1) | readBit(false);
            }

            result = (int) ((1 << prefix) - 1 + sum);
        }

        return result;
    }

    public final void writeFlag(boolean bit) throws IOException {
        writeBit(bit ? 1 : 0);
    }

    /**
     * Reads one code through readExpGolomb, so its bits are echoed, and returns that method's
     * value.
     */
    public final int readSignedExpGolomb() throws IOException {
        int value = readExpGolomb();
        String.valueOf(value);
        return value;
    }

    public final void skipBitRun(int bits) throws IOException {
        skipBits(bits);
    }

    // sizeof(scalingList) should equal sizeOfMatrix
    public final void readScalingList(int sizeOfMatrix) throws IOException {
        int[] scalingList = new int[sizeOfMatrix];

        // Both scales start at 8. Once nextScale reaches 0, no more deltas are read and every
        // remaining entry repeats lastScale.
        int nextScale = 8;
        int lastScale = 8;

        for (int j = 0; j < sizeOfMatrix; j++) {
            if (nextScale != 0) {
                // 有符号指数哥伦布映射
                int code = readExpGolomb();
                // Maps the code to a delta: odd codes give positive values and even codes give
                // negative ones, so code 1 gives +1, code 2 gives -1 and code 3 gives +2.
                int sign = code & 1;
                int deltaScale = ((code >> 1) + sign) * ((sign << 1) - 1);
                String.valueOf(deltaScale);
                // Adding 256 before the modulo keeps the result in 0..255 for any delta down to
                // -256; for example, last 8 with delta -10 gives 254.
                nextScale = (lastScale + deltaScale + 256) % 256;
            }

            final int resultScale = (0 == nextScale) ? lastScale : nextScale;

            lastScale = resultScale;
            scalingList[j] = resultScale;
        }
    }

    /**
     * Consumes one Exp-Golomb code and echoes its bits, as readExpGolomb does, but discards the
     * value.
     */
    public final void skipExpGolombPrefix() throws IOException {
        int prefix = 0;

        while (readBit(true) == 0) {
            prefix++;
        }

        if (prefix > 0) {
            skipBits(prefix);
        }
    }

    /**
     * Finds n with 2^n - 1 <= value < 2^(n+1) - 1 by trying n from 0 to 14, then writes n zeros, a
     * 1, and value - (2^n - 1) in n bits. For example, 4 gives n = 2 and the bits 00101.
     */
    public final void writeExpGolomb(int value) throws IOException {
        int bitsCount = 0;
        int prevValue = 0;

        for (int i = 0; i < 15; i++) {
            int currValue = (1 << i) + prevValue;
            if (value < currValue) {
                bitsCount = i;
                break;
            }
            prevValue = currValue;
        }

        writeBits(0, bitsCount);
        writeBit(1);
        writeBits(value - prevValue, bitsCount);
    }

    /**
     * Writes a 1 stop bit, fills with zeros up to the byte boundary and emits that byte at once.
     * With 3 bits buffered, the stop bit lands in slot 3 and slots 4 to 7 become 0; an already
     * aligned stream gets a whole extra byte, 10000000.
     */
    public final void alignAndFlush() throws IOException {
        writeBit(1);
        writeBits(0, 8 - bufferIndex);
        for (int i = bufferIndex; i < 8; i++) {
            buffer[i] = 0;
        }
        bufferIndex = 0;
        flushByte();
    }

}
