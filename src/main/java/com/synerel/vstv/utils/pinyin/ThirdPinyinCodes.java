package com.synerel.vstv.utils.pinyin;

/**
 * Pinyin codes of the characters U+84B0 to U+9FA5 (see PinyinTable): LOW_BYTES holds the low 8
 * bits of each code, HIGH_BITS the 9th bits, 8 characters to a byte.
 */
final class ThirdPinyinCodes {

    static final byte[] HIGH_BITS = PinyinTable.highBits(14000, 6902);

    static final byte[] LOW_BYTES = PinyinTable.lowBytes(14000, 6902);

    private ThirdPinyinCodes() {
    }
}
