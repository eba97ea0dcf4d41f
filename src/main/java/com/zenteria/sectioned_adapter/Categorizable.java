package com.zenteria.sectioned_adapter;

/**
 * SectionGenerator groups items by this value; each run of equal strings shares one section
 * header.
 */
public interface Categorizable {
    String getCategory();
}
