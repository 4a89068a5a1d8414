package dev.ixlenix.arranger.richtext

/**
 * Identifies one attribute of a rich text; [defaultValue] stands for the attribute when it is unset.
 */
interface AttributeKey<out T> {
    val name: String
    val defaultValue: T
}
