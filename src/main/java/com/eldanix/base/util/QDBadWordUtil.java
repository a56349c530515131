/*
 * Holds the bad-word set in a static volatile field that init refills from the database helper.
 */
package com.eldanix.base.util;

import com.eldanix.base.databases.QDBadWordHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词工具
 * init loads the stored bad-word table into memory.
 */
public class QDBadWordUtil {

    /**
     * Replaced whole by init, which runs on the org worker thread.
     */
    private static volatile Set<String> badWords = new HashSet<>();

    public static void init() {
        // The assignment swaps the reference in one step, and volatile makes the new set visible
        // to other threads.
        badWords = QDBadWordHelper.getAllWords();
    }
}
