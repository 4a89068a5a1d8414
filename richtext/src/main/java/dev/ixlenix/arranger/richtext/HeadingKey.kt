/*
 * Heading block key valued by HeadingLevel; its Enter strategy always yields ClearAttributes.
 */
package dev.ixlenix.arranger.richtext

/**
 * Heading level (paragraph level)
 */
object HeadingKey : BlockTypeAttributeKey<HeadingLevel> {
    override val name = "heading"
    override val defaultValue = HeadingLevel.Unspecified
    override val enterKeyStrategy: EnterKeyStrategy = HeadingEnterStrategy
}
