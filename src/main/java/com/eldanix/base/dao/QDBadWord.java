/*
 * Stores one word of a word list together with its type. The boxed Long id stays null until a
 * value is set, which lets an entry with no id be told apart from one with id 0.
 */
package com.eldanix.base.dao;

/**
 * A sensitive word. The id is assigned by the database on insert.
 */
public class QDBadWord {

    /**
     * 主键 自增
     */
    private Long id;

    /**
     * 类型
     */
    private String type;

    /**
     * 敏感词
     */
    private String word;

    public QDBadWord(Long id, String type, String word) {
        this.id = id;
        this.type = type;
        this.word = word;
    }

    /**
     * Leaves id, type and word all null.
     */
    public QDBadWord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
