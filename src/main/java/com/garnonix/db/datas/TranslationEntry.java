/*
 * Holds one cached translation row with plain getters and setters, which TranslationEntryDao reads
 * and writes.
 */
package com.garnonix.db.datas;

/**
 * A cached translation (greenDAO entity, table TRANSLATION_ENTRY): a source text, the language
 * it was translated into and the translated text.
 */
public class TranslationEntry {
    /**
     * Null until the entity is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    private String srcText;
    private String dstLang;
    private String translationText;

    /**
     * Gives an empty entity with every field null, which the DAO can then fill in place.
     */
    public TranslationEntry() {
    }

    /**
     * Argument order matches the column order the DAO reads from a cursor, with id first.
     */
    public TranslationEntry(Long id, String srcText, String dstLang, String translationText) {
        this.id = id;
        this.srcText = srcText;
        this.dstLang = dstLang;
        this.translationText = translationText;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getDstLang() {
        return dstLang;
    }

    public void setDstLang(String dstLang) {
        this.dstLang = dstLang;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }
}
