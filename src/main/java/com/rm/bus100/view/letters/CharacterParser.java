/*
 * Turns a string into lower-case pinyin initials for sorting and indexing. toPinyin walks the text
 * and first tries whole-word entries from PHRASES at each position, then maps single characters:
 * ASCII is lower-cased, level2 answers the listed characters, and any other character is encoded
 * in GB2312 and its two-byte code looked up among the ranges of CODES. Characters that nothing
 * maps are kept as they are.
 */
package com.rm.bus100.view.letters;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音首字母，用于城市、站点按字母排序和索引。
 * <p>
 * GB2312一级汉字（B0A1～D7F9）按拼音排序，所以用各声母第一个汉字的区位码就能查出首字母；
 * 二级汉字按部首排序，地名里常用的几个单独列出；地名里的多音字按词列出。
 */
public class CharacterParser {

    // 各首字母在GB2312里第一个汉字的编码，最后一个是一级汉字的结尾
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
            0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * LETTERS[i] covers codes from CODES[i] up to but not including CODES[i+1]; CODES has one
     * entry more than LETTERS, so its last entry only closes the final range, and there is no
     * range for i, u or v.
     */
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    // 地名里常见的二级汉字（字后面是首字母）
    private static final String LEVEL2 = "亳b濮p漯l衢q泸l儋d婺w溧l邳p莒j郯t泗s睢s涿z邛q犍q岚l岱d崂l泾j"
            + "濉s浏l醴l汨m耒l珙g缙j嵊s鄞y歙s黟y郓y鄄j莘s茌c兖y蕲q沔m秭z岢k隰x邕y涞l鄯s讷n瑷a"
            + "珲h汶w沭s邗h盱x眙y骅h渑m偃y荥x郏j杞q汴b鄢y郾y淇q沅y溆x攸y浔x瓯o嵩s阆l邡f郫p崃l"
            + "宕d旌j綦q筠y枞z";

    // 地名里读音与字典首个读音不同的多音字
    private static final String[][] PHRASES = {{"重庆", "cq"}, {"单县", "sx"}, {"番禺", "py"},
            {"乐清", "yq"}, {"涡阳", "gy"}};

    private static CharacterParser instance;

    private final Map<Character, Character> level2 = new HashMap<Character, Character>();

    /**
     * Lazily created single instance; synchronized so that two threads cannot build two.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        // LEVEL2 is read as pairs of character and letter; a trailing odd character is ignored.
        for (int i = 0; i + 1 < LEVEL2.length(); i += 2) {
            level2.put(LEVEL2.charAt(i), LEVEL2.charAt(i + 1));
        }
    }

    /**
     * 单个汉字的拼音首字母（小写）；不认识的字返回0。
     */
    private char firstLetter(char ch) {
        Character letter = level2.get(ch);
        if (letter != null) {
            return letter;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        if (bytes.length != 2) {
            return 0;
        }
        // Masking with 0xff undoes the sign of Java bytes, so the bytes 0xC1, 0xA2 give the code
        // 0xC1A2.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return LETTERS[i];
            }
        }
        // A code outside every range, below the first entry or from the last entry on, gives 0.
        return 0;
    }

    /**
     * 把字符串转成拼音首字母串，例如"北京"得到"bj"；英文字母转小写，数字、符号和不认识的字原样保留。
     * 空串和null返回"#"，所以结果至少有一个字符。
     */
    public String toPinyin(String chs) {
        if (chs == null || chs.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < chs.length()) {
            String phrase = null;
            for (String[] p : PHRASES) {
                // Phrases are tried before single characters at every position, first match in
                // array order, so 重庆 anywhere in the text becomes cq.
                if (chs.startsWith(p[0], i)) {
                    phrase = p[1];
                    i += p[0].length();
                    break;
                }
            }
            if (phrase != null) {
                sb.append(phrase);
                continue;
            }
            char ch = chs.charAt(i++);
            if (ch < 0x80) {
                sb.append(Character.toLowerCase(ch));
            } else {
                char letter = firstLetter(ch);
                sb.append(letter != 0 ? letter : ch);
            }
        }
        return sb.toString();
    }
}
