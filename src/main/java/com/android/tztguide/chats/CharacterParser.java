/*
 * Holds one lazily created CharacterParser; getInstance creates it on the first call and returns
 * that same object afterwards.
 */
package com.android.tztguide.chats;

/**
 * 汉字转拼音的解析器（单例）。
 * 客户的拼音首字母由服务器给出（sortCode），所以这里只保留实例。
 */
public class CharacterParser {

    private static CharacterParser characterParser;

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }
}
