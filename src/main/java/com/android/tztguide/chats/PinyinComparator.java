/*
 * Orders Friend entries for the contact list by the first letter of sortCode. Entries that do not
 * start with A-Z come after all letters, and ties are broken by nickname.
 */
package com.android.tztguide.chats;

import com.android.tztguide.chats.mode.Friend;

import java.util.Comparator;

/**
 * 按首字母给客户排序，“#”排在最后，同一字母按昵称排
 */
public class PinyinComparator implements Comparator<Friend> {

    private static PinyinComparator instance;

    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(Friend o1, Friend o2) {
        // Example: sortCodes "b" and "#x" give 'B' and '#', so the first sorts earlier; two '#'
        // entries fall through to nickname order.
        char a = letterOf(o1.getSortCode());
        char b = letterOf(o2.getSortCode());
        if (a != b) {
            if (a == '#') {
                return 1;
            }
            if (b == '#') {
                return -1;
            }
            return a - b;
        }
        // Null nicknames count as "" and so sort first within their letter.
        String n1 = o1.getNickName() == null ? "" : o1.getNickName();
        String n2 = o2.getNickName() == null ? "" : o2.getNickName();
        return n1.compareTo(n2);
    }

    //首字母转大写，不是 A-Z 的都算 #
    private char letterOf(String sortCode) {
        if (sortCode == null || sortCode.length() == 0) {
            return '#';
        }
        char c = Character.toUpperCase(sortCode.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }
}
