/*
 * Heading levels H1 through H6, plus Unspecified, HeadingKey's default value.
 */
package dev.ixlenix.arranger.richtext

enum class HeadingLevel {
    H1,
    H2,
    H3,
    H4,
    H5,
    H6,
    Unspecified,
}
