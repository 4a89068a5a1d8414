package dev.ixlenix.arranger.richtext

/**
 * Marker interface for attribute keys that represent a block type.
 */
interface BlockTypeAttributeKey<T : Any> : ParagraphAttributeKey<T>
