package dev.ixlenix.arranger.richtext

/**
 * Defines the contract for a text span attribute key that applies attributes to a specific range of characters.
 */
public interface SpanAttributeKey<T> : AttributeKey<T>
