package com.zenteria.sectioned_adapter;

/**
 * SectionGenerator groups items by this value; equal strings share one section header.
 */
public interface Categorizable {
    String getCategory();
}
