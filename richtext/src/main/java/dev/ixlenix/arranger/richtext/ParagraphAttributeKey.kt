/*
 * Attribute keys that apply to whole paragraphs, each able to choose its own Enter-key behavior.
 */
package dev.ixlenix.arranger.richtext

sealed interface ParagraphAttributeKey<out T> : AttributeKey<T> {
    /** Enterキー押下時のデフォルト挙動（InheritParagraphStrategyが基本） */
    val enterKeyStrategy: EnterKeyStrategy get() = InheritParagraphStrategy
}
