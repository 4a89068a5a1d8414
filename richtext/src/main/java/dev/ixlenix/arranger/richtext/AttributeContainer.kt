/*
 * Stores attribute values as an immutable map. Every change returns a new container, and equality
 * compares the map contents, so spans with equal attributes compare equal.
 */
package dev.ixlenix.arranger.richtext

/**
 * An immutable set of attribute values, equal by content.
 */
@ConsistentCopyVisibility
data class AttributeContainer private constructor(private val values: Map<AttributeKey<*>, Any>) {
    val keys: Set<AttributeKey<*>> get() = values.keys

    fun isEmpty(): Boolean = values.isEmpty()

    fun isNotEmpty(): Boolean = values.isNotEmpty()

    /**
     * The unchecked cast relies on values being added only through the typed pair plus or by
     * merging containers built that way.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: AttributeKey<T>): T? = values[key] as T?

    fun <T> getOrDefault(key: AttributeKey<T>): T = get(key) ?: key.defaultValue

    operator fun <T : Any> plus(entry: Pair<AttributeKey<T>, T>): AttributeContainer =
        AttributeContainer(values + entry)

    /** The values of [other] win over these. */
    operator fun plus(other: AttributeContainer): AttributeContainer = AttributeContainer(values + other.values)

    /**
     * Removing an absent key returns a container equal to this one.
     */
    operator fun minus(key: AttributeKey<*>): AttributeContainer = AttributeContainer(values - key)

    fun filterSpanAttributes(): AttributeContainer =
        AttributeContainer(values.filterKeys { it is SpanAttributeKey<*> })

    fun filterParagraphAttributes(): AttributeContainer =
        AttributeContainer(values.filterKeys { it is ParagraphAttributeKey<*> })

    companion object {
        // The shared empty instance is returned by empty().
        private val EMPTY = AttributeContainer(emptyMap())

        fun empty(): AttributeContainer = EMPTY
    }
}
