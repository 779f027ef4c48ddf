/*
 * Holds decoding state, mostly in static fields shared by every instance, for data read bit by bit
 * through the app's DataReader. setMode turns a format number into an internal format for the
 * reader plus pixelFormat, readFormat and readType, with the last two passed through PixelFormat.
 * A load runs in a fixed order: readHeader zeroes the write counters, allocateRecords sizes the
 * arrays for each record type, then readRecord writes each record at the current counter and
 * advances it. Entry types 2 to 11 all go through readEntry into one set of parallel arrays. A
 * separate pixel buffer is sized by allocate and written by setPixel.
 */
package unnamed;

import java.util.Random;

public class GlTextureState
{
    /**
     * Every readBits and readBoolean call here advances this reader, so the order and widths of
     * reads below must match the data exactly, including values that are read only to be
     * discarded.
     */
    public DataReader reader;
    /**
     * Set by setMode along with readFormat and readType; readFormat and readType end up as
     * whatever PixelFormat reports after being given the table values.
     */
    public static int pixelFormat;
    public static int readFormat;
    public static int readType;
    /**
     * Raw argument of the last setMode call, kept even when it fell to the default branch, so
     * getLevel can return a value outside 17 to 38.
     */
    private static int mode;
    /**
     * Length of paletteIndices and paletteNames once a type 16 record has been read; resetCounters
     * sets it back to zero.
     */
    public static int paletteCount;
    public static int frameCount;
    public static int[] paletteIndices;
    public static int[] paletteNames;
    /**
     * Both read as 16-bit values by readHeader.
     */
    public static int entryCount;
    public static int entryLimit;
    /**
     * Filled by type 15 records; indexCount is both the number stored and the next slot written.
     */
    public static int[] indexTable;
    public static int indexCount;
    public static int height;
    public static int width;
    /**
     * Row-major buffer of width times height values, replaced on each allocate call.
     */
    public static int[] pixels;
    public static int recordCount;
    /**
     * groupCount is the allocated size of the three group arrays; groupIndex is the next slot
     * readRecord writes and so the number of groups read so far.
     */
    public static int groupCount;
    public static int[] groupTypes;
    public static int[] groupStarts;
    public static int[] groupEnds;
    public static int groupIndex;
    /**
     * vertexCount is the length of the seven parallel per-entry arrays below, which readEntry
     * fills at slot itemCount.
     */
    public static int vertexCount;
    public static int[] kinds;
    public static int[] offsetsX;
    public static int[] offsetsY;
    public static int[] offsetsZ;
    public static int[] firstIndices;
    public static int[] secondIndices;
    public static boolean[] flags;
    /**
     * Next free slot in the four section arrays, advanced by each type 12 record.
     */
    public static int sectionIndex;
    public static int[] sectionXs;
    public static int[] sectionYs;
    public static int[] sectionStarts;
    public static int[] sectionEnds;
    /**
     * Running number of entries read; it is also the slot that readRecord and readEntry write for
     * types 2 to 11.
     */
    public static int itemCount;
    public Random random;

    /**
     * The random source is unseeded, so nextRandom differs from run to run; the reader is whatever
     * GameApp.reader holds at this moment, and later changes to that field are not seen.
     */
    public GlTextureState() {
        this.random = new Random();
        this.reader = GameApp.reader;
    }

    /**
     * Formats 17 to 21, 22 to 26, 27 to 31 and 32 to 36 each share one pixelFormat, and in each
     * group the last format uses a different readFormat and readType; 37 and 38 share pixelFormat
     * but differ in both. Every format gets its own internal format, and any value outside 17 to
     * 38 gets the same values as 17.
     */
    public void setMode(final int format, final boolean swapbytes) {
        mode = format;
        switch (format) {
            case 17: {
                this.reader.setInternalFormat(4103);
                pixelFormat = 4102;
                readFormat = 4099;
                readType = 4097;
                break;
            }
            case 18: {
                this.reader.setInternalFormat(4104);
                pixelFormat = 4102;
                readFormat = 4099;
                readType = 4097;
                break;
            }
            case 19: {
                this.reader.setInternalFormat(4105);
                pixelFormat = 4102;
                readFormat = 4099;
                readType = 4097;
                break;
            }
            case 20: {
                this.reader.setInternalFormat(4106);
                pixelFormat = 4102;
                readFormat = 4099;
                readType = 4097;
                break;
            }
            case 21: {
                this.reader.setInternalFormat(4107);
                pixelFormat = 4102;
                readFormat = 4098;
                readType = 4096;
                break;
            }
            case 22: {
                this.reader.setInternalFormat(5127);
                pixelFormat = 5126;
                readFormat = 5123;
                readType = 5121;
                break;
            }
            case 23: {
                this.reader.setInternalFormat(5128);
                pixelFormat = 5126;
                readFormat = 5123;
                readType = 5121;
                break;
            }
            case 24: {
                this.reader.setInternalFormat(5129);
                pixelFormat = 5126;
                readFormat = 5123;
                readType = 5121;
                break;
            }
            case 25: {
                this.reader.setInternalFormat(5130);
                pixelFormat = 5126;
                readFormat = 5123;
                readType = 5121;
                break;
            }
            case 26: {
                this.reader.setInternalFormat(5131);
                pixelFormat = 5126;
                readFormat = 5122;
                readType = 5120;
                break;
            }
            case 27: {
                this.reader.setInternalFormat(6151);
                pixelFormat = 6150;
                readFormat = 6147;
                readType = 6145;
                break;
            }
            case 28: {
                this.reader.setInternalFormat(6152);
                pixelFormat = 6150;
                readFormat = 6147;
                readType = 6145;
                break;
            }
            case 29: {
                this.reader.setInternalFormat(6153);
                pixelFormat = 6150;
                readFormat = 6147;
                readType = 6145;
                break;
            }
            case 30: {
                this.reader.setInternalFormat(6154);
                pixelFormat = 6150;
                readFormat = 6147;
                readType = 6145;
                break;
            }
            case 31: {
                this.reader.setInternalFormat(6155);
                pixelFormat = 6150;
                readFormat = 6146;
                readType = 6144;
                break;
            }
            case 32: {
                this.reader.setInternalFormat(7178);
                pixelFormat = 7176;
                readFormat = 7171;
                readType = 7169;
                break;
            }
            case 33: {
                this.reader.setInternalFormat(7179);
                pixelFormat = 7176;
                readFormat = 7171;
                readType = 7169;
                break;
            }
            case 34: {
                this.reader.setInternalFormat(7180);
                pixelFormat = 7176;
                readFormat = 7171;
                readType = 7169;
                break;
            }
            case 35: {
                this.reader.setInternalFormat(7181);
                pixelFormat = 7176;
                readFormat = 7171;
                readType = 7169;
                break;
            }
            case 36: {
                this.reader.setInternalFormat(7182);
                pixelFormat = 7176;
                readFormat = 7170;
                readType = 7168;
                break;
            }
            case 37: {
                this.reader.setInternalFormat(8210);
                pixelFormat = 8209;
                readFormat = 8206;
                readType = 8193;
                break;
            }
            case 38: {
                this.reader.setInternalFormat(8211);
                pixelFormat = 8209;
                readFormat = 8205;
                readType = 8192;
                break;
            }
            default: {
                this.reader.setInternalFormat(4103);
                pixelFormat = 4102;
                readFormat = 4099;
                readType = 4097;
                break;
            }
        }
        // readFormat and readType are handed to PixelFormat and then read back from it, so after
        // the call they hold PixelFormat's values rather than the table's; pixelFormat is not
        // passed through.
        PixelFormat.setFormat(readFormat, readType);
        readFormat = PixelFormat.getFormat();
        readType = PixelFormat.getType();
    }

    /**
     * Returns the last format given to setMode as it was passed, not a derived value; zero before
     * any setMode call.
     */
    public int getLevel() {
        return mode;
    }

    /**
     * Math.abs keeps results non-negative except for Integer.MIN_VALUE, whose absolute value is
     * itself, so that one of the 2^32 possible values comes back negative.
     */
    public int nextRandom() {
        return Math.abs(this.random.nextInt());
    }

    /**
     * Zeroes the fill counters for a new load; the arrays keep their contents and length until
     * reallocated. groupIndex and sectionIndex are not cleared here; readHeader clears those.
     */
    public static void resetCounters() {
        recordCount = 0;
        itemCount = 0;
        indexCount = 0;
        groupCount = 0;
        paletteCount = 0;
    }

    /**
     * Reads two 16-bit header values and clears the write positions, so it must run before the
     * records of a load; without it readRecord would keep writing after the previous load's
     * entries and could run past the arrays.
     */
    public void readHeader(final int size) {
        entryCount = this.reader.readBits(16);
        entryLimit = this.reader.readBits(16);
        itemCount = 0;
        groupIndex = 0;
        indexCount = 0;
        sectionIndex = 0;
    }

    /**
     * Replaces pixels with a zero-filled width by height buffer; a zero on either side gives an
     * empty buffer. The product is computed as int, so very large sizes overflow before
     * allocation.
     */
    public void allocate(final int columns, final int rows) {
        width = columns;
        height = rows;
        pixels = new int[height * width];
    }

    /**
     * Row-major index: with width 10, point (3, 2) lands at 2 * 10 + 3 = 23. x is not checked
     * against width, so an x at or past width writes into the next row, and only the array bound
     * stops a write past the end.
     */
    public void setPixel(final int x, final int y, final int value) {
        pixels[y * width + x] = value;
    }

    /**
     * Must run for a record type before readRecord is called for it, because readRecord writes
     * into these arrays with no null or length check; count must cover every record of that type
     * that follows. Types 13 and 16 need nothing here, and type 16 allocates its own arrays while
     * reading.
     */
    public void allocateRecords(final int type, final int count) {
        switch (type) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11: {
                // All entry types 2 to 11 share one set of arrays, so allocating for any of them
                // discards entries already read for another.
                this.allocateArrays(count);
                break;
            }
            case 12: {
                sectionXs = new int[count];
                sectionYs = new int[count];
                sectionStarts = new int[count];
                sectionEnds = new int[count];
                break;
            }
            case 14: {
                groupCount = count;
                groupTypes = new int[count];
                groupStarts = new int[count];
                groupEnds = new int[count];
                break;
            }
            case 15: {
                indexTable = new int[count];
                break;
            }
        }
    }

    /**
     * The itemCount parameter shadows the static counter: the static one is always written as
     * GlTextureState.itemCount, while plain itemCount here is the caller's second value. For types
     * 2 to 11 the only difference is the width of the kind field, 4, 5 or 6 bits, read before the
     * rest of the entry.
     */
    public void readRecord(final int type, final int itemOff, final int itemCount) {
        switch (type) {
            case 2: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(4);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 3: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(6);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 4: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(4);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 5: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(5);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 6: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(4);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 7: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(5);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 8: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(5);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 9: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(4);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 10: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(4);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 11: {
                kinds[GlTextureState.itemCount] = this.reader.readBits(6);
                this.readEntry(itemOff, itemCount);
                break;
            }
            case 12: {
                // The caller's two values become the section position; only the two ranges below
                // come from the stream.
                sectionXs[sectionIndex] = itemOff;
                sectionYs[sectionIndex] = itemCount;
                // The two 16-bit values are stored scaled by 24, so a read of 3 becomes 72.
                sectionStarts[sectionIndex] = this.reader.readBits(16) * 24;
                sectionEnds[sectionIndex] = this.reader.readBits(16) * 24;
                ++sectionIndex;
                break;
            }
            case 13: {
                frameCount = this.reader.readBits(16);
                break;
            }
            case 14: {
                // The 4-bit group type is read from the stream, while the start and end come from
                // the caller's two values.
                groupTypes[groupIndex] = this.reader.readBits(4);
                groupStarts[groupIndex] = itemOff;
                groupEnds[groupIndex] = itemCount;
                ++groupIndex;
                break;
            }
            case 15: {
                // Only the caller's first value is stored; nothing is read from the stream for
                // this type.
                indexTable[indexCount] = itemOff;
                ++indexCount;
                break;
            }
            case 16: {
                // Palette names are consecutive ids starting at the one read from the stream: with
                // a first id of 40 and a count of 3, strings 40, 41 and 42 are read, and each
                // index is the first two characters of its string parsed by DataReader.parseInt.
                // Each string must have at least two characters or substring throws.
                paletteCount = this.reader.readBits(16);
                if (paletteCount > 0) {
                    paletteIndices = new int[paletteCount];
                    paletteNames = new int[paletteCount];
                    paletteNames[0] = this.reader.readBits(16);
                    paletteIndices[0] = DataReader.parseInt(this.reader.readString(paletteNames[0]).substring(0, 2), 0);
                    for (int idx = 1; idx < paletteCount; ++idx) {
                        paletteIndices[idx] = paletteIndices[idx - 1] + 1;
                        paletteNames[idx] = paletteNames[idx - 1] + 1;
                        paletteIndices[idx] = DataReader.parseInt(this.reader.readString(paletteNames[idx]).substring(0, 2), 0);
                    }
                }
                else {
                    // With no palette the following 16-bit field is still consumed and discarded,
                    // keeping the read position the same as in the case where a first name id is
                    // read.
                    this.reader.readBits(16);
                }
                break;
            }
        }
    }

    /**
     * Reads one entry at the static itemCount: three 16-bit offsets, a flag, then a choice bit.
     * When the choice bit is set the two indices come from the caller and the two 16-bit stream
     * values are read only to skip them; otherwise the stream values are used, so the stream holds
     * the same fields either way.
     */
    private void readEntry(final int first, final int second) {
        offsetsX[GlTextureState.itemCount] = this.reader.readBits(16);
        offsetsY[GlTextureState.itemCount] = this.reader.readBits(16);
        offsetsZ[GlTextureState.itemCount] = this.reader.readBits(16);
        flags[GlTextureState.itemCount] = this.reader.readBoolean();
        if (this.reader.readBoolean()) {
            firstIndices[GlTextureState.itemCount] = first;
            secondIndices[GlTextureState.itemCount] = second;
            this.reader.readBits(16);
            this.reader.readBits(16);
        }
        else {
            firstIndices[GlTextureState.itemCount] = this.reader.readBits(16);
            secondIndices[GlTextureState.itemCount] = this.reader.readBits(16);
        }
        // Advancing only after every field is written keeps all seven arrays in step at the same
        // slot.
        ++GlTextureState.itemCount;
    }

    /**
     * Sets vertexCount and replaces all seven per-entry arrays with zero-filled ones of that
     * length; itemCount is left alone, so readHeader or resetCounters must clear it before filling
     * starts.
     */
    private void allocateArrays(final int recordCount) {
        vertexCount = recordCount;
        kinds = new int[vertexCount];
        offsetsX = new int[vertexCount];
        offsetsY = new int[vertexCount];
        offsetsZ = new int[vertexCount];
        flags = new boolean[vertexCount];
        firstIndices = new int[vertexCount];
        secondIndices = new int[vertexCount];
    }
}
