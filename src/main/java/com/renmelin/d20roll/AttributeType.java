/*
 * Five attributes, each with a lower-case key for translation lookups and an upper-case
 * abbreviation; the screen indexes them by enum order.
 */
package com.renmelin.d20roll;

public enum AttributeType {
    AGILITY("agi", "AGI"),
    STRENGTH("for", "FOR"),
    INTELLECT("int", "INT"),
    VIGOR("vig", "VIG"),
    PRESENCE("pre", "PRE");

    private final String key;
    private final String abbreviation;

    AttributeType(String key, String abbreviation) {
        this.key = key;
        this.abbreviation = abbreviation;
    }

    public String key() {
        return key;
    }

    public String abbreviation() {
        return abbreviation;
    }

    /**
     * For example, AGILITY gives attribute.d20roll.agi.
     */
    public String translationKey() {
        return "attribute." + D20Roll.MOD_ID + "." + key;
    }
}
