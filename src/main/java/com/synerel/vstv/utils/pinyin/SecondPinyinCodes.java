package com.synerel.vstv.utils.pinyin;

/**
 * Pinyin codes of the characters U+6958 to U+84AF (see PinyinTable): LOW_BYTES holds the low 8
 * bits of each code, HIGH_BITS the 9th bits, 8 characters to a byte.
 */
final class SecondPinyinCodes {

    static final byte[] HIGH_BITS = PinyinTable.highBits(7000, 7000);

    static final byte[] LOW_BYTES = PinyinTable.lowBytes(7000, 7000);

    private SecondPinyinCodes() {
    }
}
