package dev.ixlenix.arranger.richtext

/**
 * Marks low-level span and paragraph functions whose callers must opt in.
 */
@RequiresOptIn(message = "Internal Arranger API: it may change without notice.")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class InternalArrangerApi
