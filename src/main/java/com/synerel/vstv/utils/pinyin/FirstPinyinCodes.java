package com.synerel.vstv.utils.pinyin;

/**
 * Pinyin codes of the characters U+4E00 to U+6957 (see PinyinTable): LOW_BYTES holds the low 8
 * bits of each code, HIGH_BITS the 9th bits, 8 characters to a byte.
 */
final class FirstPinyinCodes {

    static final byte[] HIGH_BITS = PinyinTable.highBits(0, 7000);

    static final byte[] LOW_BYTES = PinyinTable.lowBytes(0, 7000);

    private FirstPinyinCodes() {
    }
}
