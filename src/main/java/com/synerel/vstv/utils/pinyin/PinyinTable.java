package com.synerel.vstv.utils.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Map;
import java.util.TreeMap;

/**
 * The pinyin syllables and, for every character from U+4E00 to U+9FA5, the index of its first
 * reading, both taken from pinyin4j when the class loads. Syllables are upper case without tone,
 * with "V" for "ü" (e.g. "LV"); index 0 means no reading. The per-character indexes are split
 * into the 7000-character ranges of First/Second/ThirdPinyinCodes.
 */
final class PinyinTable {

    static final int FIRST_CHAR = 0x4E00;
    static final int LAST_CHAR = 0x9FA5;

    /** Bit i of a HIGH_BITS byte holds the 9th bit of the code of the i-th character of its 8. */
    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 0x80};

    static final String[] TABLE;

    /** The TABLE index of each character's first reading, by offset from FIRST_CHAR. */
    private static final short[] CODES = new short[LAST_CHAR - FIRST_CHAR + 1];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String[] readings = new String[CODES.length];
        // Sorted, so the indexes follow the alphabet.
        Map<String, Short> indexes = new TreeMap<String, Short>();
        for (int i = 0; i < readings.length; i++) {
            readings[i] = firstReading((char) (FIRST_CHAR + i), format);
            if (readings[i] != null) {
                indexes.put(readings[i], (short) 0);
            }
        }

        TABLE = new String[indexes.size() + 1];
        TABLE[0] = "";
        short next = 1;
        for (Map.Entry<String, Short> entry : indexes.entrySet()) {
            TABLE[next] = entry.getKey();
            entry.setValue(next);
            next++;
        }
        // Codes are stored in 9 bits.
        if (TABLE.length > 0x200) {
            throw new IllegalStateException("too many pinyin syllables: " + TABLE.length);
        }

        for (int i = 0; i < readings.length; i++) {
            CODES[i] = readings[i] == null ? 0 : indexes.get(readings[i]);
        }
    }

    private static String firstReading(char ch, HanyuPinyinOutputFormat format) {
        try {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bitmap of the 9th code bits of count characters from offset start, 8 to a byte.
     */
    static byte[] highBits(int start, int count) {
        byte[] bits = new byte[(count + 7) / 8];
        for (int i = 0; i < count; i++) {
            if ((CODES[start + i] & 0x100) != 0) {
                bits[i / 8] |= BIT_MASKS[i % 8];
            }
        }
        return bits;
    }

    /**
     * The low 8 code bits of count characters from offset start.
     */
    static byte[] lowBytes(int start, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) CODES[start + i];
        }
        return bytes;
    }

    private PinyinTable() {
    }
}
