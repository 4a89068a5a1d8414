package dev.ixlenix.arranger.richtext

/**
 * Paragraph-level key for alignment. Not a block type, so Enter inherits it.
 */
interface AlignmentAttributeKey<T> : ParagraphAttributeKey<T>
