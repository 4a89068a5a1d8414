/*
 * Chooses what Enter does on list paragraphs: a non-empty paragraph keeps its attributes, while an
 * empty one moves up one level or leaves the list.
 */
package dev.ixlenix.arranger.richtext

/** 空でない段落なら属性を継承し、空段落ならリストの階層を一段階上げる（Outdent） */
object ListEnterStrategy : EnterKeyStrategy {
    override fun execute(context: EnterKeyContext): EnterKeyResult {
        val paragraphText = context.text.substring(context.paragraphRange)
        // A paragraph holding only its newline counts as empty.
        val isEmpty = paragraphText.isEmpty() || paragraphText == "\n"
        if (!isEmpty) return EnterKeyResult.InheritAttributes(context.currentAttributes)

        // 空段落の場合
        val listKey = context.currentAttributes.keys
            .filterIsInstance<BlockTypeAttributeKey<*>>().firstOrNull()
            ?: return EnterKeyResult.ClearAttributes
        val currentLevel = context.currentAttributes.getOrDefault(listKey) as ListIndentLevel
        if (currentLevel.ordinal > 0) {
            // Level2+ → 一段階上げて新段落を継承
            val nextLevel = ListIndentLevel.entries[currentLevel.ordinal - 1]
            // Example: Level3 (ordinal 2) becomes Level2, and all other attributes carry over
            // unchanged.
            return EnterKeyResult.Outdent(context.currentAttributes + (listKey to nextLevel))
        } else {
            // Level1 → 属性をクリア
            return EnterKeyResult.Outdent(context.currentAttributes - listKey)
        }
    }
}
