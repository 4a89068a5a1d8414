package dev.ixlenix.arranger.richtext

/**
 * Represents the strategy for handling Enter key behavior
 */
interface EnterKeyStrategy {
    /**
     * Execute the strategy
     *
     * @param context Context information when Enter is pressed
     * @return Result indicating how to handle the Enter key
     */
    fun execute(context: EnterKeyContext): EnterKeyResult
}
