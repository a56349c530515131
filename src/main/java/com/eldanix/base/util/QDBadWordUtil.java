package com.eldanix.base.util;

import android.text.TextUtils;

import com.eldanix.base.databases.QDBadWordHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 敏感词工具
 * init loads the stored bad-word table into memory; findBadWords checks text against it.
 */
public class QDBadWordUtil {

    /**
     * Replaced whole by init, which runs on the org worker thread.
     */
    private static volatile Set<String> badWords = new HashSet<>();

    public static void init() {
        badWords = QDBadWordHelper.getAllWords();
    }

    /**
     * The loaded bad words that occur in content, each once; empty when none does.
     */
    public static List<String> findBadWords(String content) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        for (String word : badWords) {
            if (!TextUtils.isEmpty(word) && content.contains(word)) {
                result.add(word);
            }
        }
        return result;
    }
}
