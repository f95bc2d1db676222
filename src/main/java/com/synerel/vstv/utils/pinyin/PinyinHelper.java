/*
 * Turns a char into its pinyin string. Chars from 0x4E00 to 0x9FA5 that have a nonzero table index
 * map through PinyinTable.TABLE. '〇' maps to "LING", and any other char comes back as itself. Each
 * char's index is rebuilt by lookupCode from three chunked table pairs, each covering up to 7000
 * chars. The index combines a low byte with a ninth bit.
 */
package com.synerel.vstv.utils.pinyin;

/**
 * @Description:汉字转化拼音
 */

public final class PinyinHelper {

    public static String toPinyin(char ch) {
        // '〇' is tested first because isChinese accepts it even though it lies outside the range
        // that getPinyinIndex covers.
        return isChinese(ch) ? (ch == '〇' ? "LING" : PinyinTable.TABLE[getPinyinIndex(ch)]) : String.valueOf(ch);
    }
    public static boolean isChinese(char ch) {
        // An index of 0 counts as "no pinyin", so such chars fall through unchanged in toPinyin.
        return (0x4E00 <= ch && ch <= 0x9FA5 && getPinyinIndex(ch) > 0) || 0x3007 == ch;
    }

    private static int getPinyinIndex(char ch) {
        short index;
        // The offset picks the table: 0x4E01 gives i = 1 in the first table, and 0x4E00 + 7000
        // gives index 0 of the second.
        int i = ch - 0x4E00;
        if (i >= 0 && i < 7000) {
            index = lookupCode(FirstPinyinCodes.HIGH_BITS, FirstPinyinCodes.LOW_BYTES, i);
        } else if (7000 <= i && i < 14000) {
            index = lookupCode(SecondPinyinCodes.HIGH_BITS, SecondPinyinCodes.LOW_BYTES, i - 7000);
        } else {
            // The third table takes offsets 14000 and up; the largest accepted char, 0x9FA5, gives
            // i = 20901, which is index 6901 here.
            index = lookupCode(ThirdPinyinCodes.HIGH_BITS, ThirdPinyinCodes.LOW_BYTES, i - 14000);
        }
        return index;
    }

    // the low 8 bits come from secondBytes, the 9th bit from the bitmap in firstBytes
    private static short lookupCode(byte[] firstBytes, byte[] secondBytes, int i) {
        // For example, i = 10 takes its low byte from secondBytes[10] and its ninth bit from
        // firstBytes[1] under BIT_MASKS[2]. If that bit is set, 256 is added.
        int firstIndex = i / 8;
        int secondIndex = i % 8;
        short code = (short) (secondBytes[i] & 0xFF);
        return (firstBytes[firstIndex] & PinyinTable.BIT_MASKS[secondIndex]) == 0 ? code : (short) (code | 0x100);
    }

}
